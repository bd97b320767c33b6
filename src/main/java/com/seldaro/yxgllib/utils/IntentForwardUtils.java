/*
 * Each public method builds one Intent and hands it to start, which adds the new-task flag when
 * needed and logs rather than throws when nothing handles the intent. Most targets are explicit
 * components built from a name by ui, so a screen that is not in the app only shows up as a log
 * line; the shorter overloads fill defaults and delegate to the fullest form.
 */
package com.seldaro.yxgllib.utils;

import CSProtocol.CSProto.TagItem;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.seldaro.yxgllib.ui.fragment.AcceptUsersRankingListFragment;

/**
 * Screens of the larger program are named by class ({@code com.seldaro.yxgllib.ui.<Name>Activity}),
 * the callers' values as extras; web pages and ad links open as ACTION_VIEW of the URL.
 */
public class IntentForwardUtils {
	/**
	 * E.g. "ArticleDetail" gives com.seldaro.yxgllib.ui.ArticleDetailActivity; nothing checks that
	 * such a class exists before starting.
	 */
	private static Intent ui(Context context, String name) {
		return new Intent().setClassName(context, "com.seldaro.yxgllib.ui." + name + "Activity");
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context such as the application requires a new
		// task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WLog.d("IntentForwardUtils", "no screen for " + intent);
		}
	}

	public static void gotoWebActivity(Context context, String url) {
		// An implicit view intent: the system picks the app that handles the URL's scheme.
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void gotoAdLink(Context context, String url) {
		// Ad links get the same treatment as web pages.
		gotoWebActivity(context, url);
	}

	public static void gotoAcceptRankingActivity(Context context, int gameId) {
		// Unlike the others, this names a class object directly and passes the game id under that
		// class's key.
		start(context, new Intent(context, AcceptUsersRankingListFragment.class).putExtra(
				AcceptUsersRankingListFragment.KEY_GAME_ID, gameId));
	}

	public static void gotoArticleDetailActivity(Context context, int tid, boolean isReply) {
		start(context, ui(context, "ArticleDetail").putExtra("tid", tid).putExtra("is_reply", isReply));
	}

	public static void gotoCommunityDetailActivity(Context context, int tid) {
		gotoCommunityDetailActivity(context, tid, false);
	}

	public static void gotoCommunityDetailActivity(Context context, int tid, boolean isReply) {
		start(context, ui(context, "CommunityDetail").putExtra("tid", tid).putExtra("is_reply", isReply));
	}

	public static void goToAskDetailActivity(Context context, int qid, int gameId, boolean isElited) {
		// Passes isReply as false and keeps isElited.
		goToAskDetailActivity(context, qid, gameId, false, isElited);
	}

	public static void goToAskDetailActivity(Context context, int qid, int gameId, boolean isReply, boolean isElited) {
		start(context, ui(context, "AskDetail").putExtra("qid", qid).putExtra("game_id", gameId)
				.putExtra("is_reply", isReply).putExtra("is_elited", isElited));
	}

	public static void gotoAskListActivity(Context context, int gameId, int type) {
		start(context, ui(context, "AskList").putExtra("game_id", gameId).putExtra("type", type));
	}

	public static void gotoVideoActivity(Context context, int gameId) {
		start(context, ui(context, "Video").putExtra("game_id", gameId));
	}

	public static void gotoVideoDetailActivity(Context context, int vid, boolean isReply) {
		start(context, ui(context, "VideoDetail").putExtra("vid", vid).putExtra("is_reply", isReply));
	}

	public static void gotoVideoWatchingActivity(Context context, String vid) {
		// Here the video id is a String, unlike the int vid of gotoVideoDetailActivity, so the two
		// "vid" extras differ in type.
		start(context, ui(context, "VideoWatching").putExtra("vid", vid));
	}

	public static void gotoLoveActivity(Context context, int gameId) {
		start(context, ui(context, "Love").putExtra("game_id", gameId));
	}

	public static void gotoShopActivity(Context context) {
		start(context, ui(context, "Shop"));
	}

	public static void gotoStrategyDiagram(Context context) {
		start(context, ui(context, "StrategyDiagram"));
	}

	public static void gotoDsDetailActivity(Context context) {
		start(context, ui(context, "DsDetail"));
	}

	public static void gotoGetWanbaDanActivity(Context context) {
		start(context, ui(context, "GetWanbaDan"));
	}

	public static void gotoPublicNumberAccountListActivity(Context context) {
		start(context, ui(context, "PublicNumberAccountList"));
	}

	public static void gotoSplecialGroupActivity(Context context, String title, int gameId) {
		start(context, ui(context, "SpecialGroup").putExtra("title", title).putExtra("game_id", gameId));
	}

	public static void gotoBrowseTagActivity(Context context, TagItem tag) {
		// Only the tag's id and name travel as extras, not the tag object.
		start(context, ui(context, "BrowseTag").putExtra("tag_id", tag.getTagId())
				.putExtra("tag_name", tag.getTagName()));
	}

	public static void gotoBrowseRewardActivity(Context context, int rewardNum) {
		start(context, ui(context, "BrowseReward").putExtra("reward_num", rewardNum));
	}

	public static void gotoZqActivity(Context context, int gameId, int ysxGameId, String gameName) {
		start(context, ui(context, "Zq").putExtra("game_id", gameId).putExtra("ysx_game_id", ysxGameId)
				.putExtra("game_name", gameName));
	}

	public static void gotoUserCenterActivity(Context context, int userId, String ysxUserId, int userFlag) {
		// The tab defaults to 0.
		gotoUserCenterActivity(context, userId, ysxUserId, userFlag, 0);
	}

	public static void gotoUserCenterActivity(Context context, int userId, String ysxUserId, int userFlag, int tab) {
		start(context, ui(context, "UserCenter").putExtra("user_id", userId).putExtra("ysx_uid", ysxUserId)
				.putExtra("user_flag", userFlag).putExtra("tab", tab));
	}

	public static void gotoShareActivity(Context context, String title, String desc, String url,
			boolean fromWeb, int shareType, int contentType) {
		start(context, ui(context, "Share").putExtra("title", title).putExtra("desc", desc)
				.putExtra("url", url).putExtra("from_web", fromWeb).putExtra("share_type", shareType)
				.putExtra("content_type", contentType));
	}
}
