/*
 * Drives the main screen's home actions: the shortcut tiles, the enter-game button, feed row taps,
 * the per-row more menu, and the daily check-in reminder. Each test writes server data files with
 * data or restart, launches MainActivity, and inspects results through Robolectric shadows.
 * Started intents are checked with opened, popup menus are reached through menu and tap, and
 * dialogs and toasts are read from their shadows. feed and opened are package-visible because the
 * card-guide test uses them too.
 */
package com.seldaro.hszz.ui.fragment;

import CSProtocol.CSProto.GroupStruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldaro.hszz.R;
import com.seldaro.hszz.ServerTestCase;
import com.seldaro.hszz.ui.MainActivity;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.data.SpecialAreaGroupListManager;
import com.seldaro.yxgllib.ui.adapter.FeedListAdapter;
import com.seldaro.yxgllib.ui.widget.MoreActionView;
import com.seldaro.yxgllib.ui.widget.WanbaEggSignDialog;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;
import com.seldaro.yxgllib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActionsTest extends ServerTestCase {
	/**
	 * Game 106 with group 1194 and three child groups. Their parent ids pair them with the tiles:
	 * gameNews expects 5, strategicAnalysis 6 and sodierData 7.
	 */
	private static final String FAMILY = "families { game_id: 106 groups { group_id: 1194 group_name: \"s\" }"
			+ " groups { group_id: 5 parent_id: 1201 } groups { group_id: 6 parent_id: 1197 }"
			+ " groups { group_id: 7 parent_id: 1194 } }";
	/**
	 * Adds followed_game_ids so the user follows game 106; the reminder tests use FAMILY alone as
	 * the unfollowed case.
	 */
	private static final String FOLLOWED = FAMILY + " followed_game_ids: 106";
	private MainActivity mActivity;

	/**
	 * body is appended to "BODY_TYPE_", so it must begin with the type name. For example, feed(2,
	 * "VIDEO video { vid: 5 }") yields type BODY_TYPE_VIDEO followed by the video field.
	 */
	static String feed(int time, String body) {
		return "items { game_id: 106 time: " + time + " type: BODY_TYPE_" + body + " }";
	}

	/** The screen an Intent opens: the URL of a view Intent, else the activity's short name. */
	static Intent opened(String screen) {
		// For other intents, the regex strips the package and a trailing "Activity", so
		// "com.seldaro.yxgllib.ui.SpecialGroupActivity" compares as "SpecialGroup".
		Intent i = nextStarted();
		assertEquals(screen, Intent.ACTION_VIEW.equals(i.getAction()) ? i.getDataString()
				: i.getComponent().getClassName().replaceAll(".*\\.|Activity$", ""));
		return i;
	}

	private void start(String families, String feeds) throws Exception {
		data("families.txtpb", families);
		data("feeds.txtpb", feeds);
		mActivity = launch();
	}

	private ListView list() {
		return ((MessagePage) mActivity.findViewById(R.id.lscs_messagepage)).getPullToRefreshable().getRefreshableView();
	}

	private FeedListAdapter feeds() {
		// The list has header views, so its adapter is a HeaderViewListAdapter; it is unwrapped to
		// reach the FeedListAdapter.
		return (FeedListAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
	}

	private ViewGroup menu(int row) {
		// A fresh row view is built only to click its more button; the menu is the latest popup's
		// content, and its children are indexed as in the tests (0 like, 1 reply).
		feeds().getView(row, null, list()).findViewById(R.id.more).performClick();
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void tap(int row, int item) {
		menu(row).getChildAt(item).performClick();
		// Lets work posted by the menu item run before the caller asserts.
		idle(100);
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		start(FOLLOWED, feed(1, "COMMUNITY topic { tid: 1 group_id: 1196 }"));
		View dot = mActivity.findViewById(R.id.hasNew);
		// The dot appears because the feed holds a topic in group 1196; it must be gone once the
		// tiles, including the card guide, have been visited.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// Each row is the view id, the screen it should open, and the group id expected first in
		// the group list, or 0 when the list should stay empty.
		Object[][] tiles = { { R.id.gameNews, "SpecialGroup", 5 }, { R.id.strategicAnalysis, "SpecialGroup", 6 },
				{ R.id.sodierData, "SpecialGroup", 7 }, { R.id.cardsGonglue, "CardsGroupGonglue", 0 },
				{ R.id.loveAccount, "Love", 0 }, { R.id.video, "Video", 0 }, { R.id.tv_ds_title, "DsDetail", 0 } };
		for (Object[] t : tiles) {
			// The list is cleared before each tap so a value left by the previous tile cannot
			// satisfy the check.
			SpecialAreaGroupListManager.getInstance().setGroupList(new ArrayList<>());
			mActivity.findViewById((Integer) t[0]).performClick();
			opened((String) t[1]);
			List<?> groups = SpecialAreaGroupListManager.getInstance().getGroupList();
			assertEquals(t[2], groups.isEmpty() ? 0 : ((GroupStruct) groups.get(0)).getGroupId());
		}
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void enterGameOffersTheDownloadWhenTheGameIsMissing() throws Exception {
		// With no families file written, tapping enter shows no dialog.
		mActivity = launch();
		mActivity.findViewById(R.id.tvEnterGame).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		// Once the family has a game identifier and download URL, the positive button of the
		// dialog opens the URL as a view intent.
		restart("families.txtpb", "families { game_id: 106 game_identifier: \"x.y\" game_download_url: \"http://dl/\" }");
		mActivity = launch();
		View enter = mActivity.findViewById(R.id.tvEnterGame);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		opened("http://dl/");
	}

	@Test
	public void feedRowTapOpensByTypeAndDimension() throws Exception {
		// Times run from 6 down to 1, one row per body type or dimension. Each expected row gives
		// the screen and, where present, an extra key and value; vid is checked as the string "5",
		// while tid and qid are ints.
		start(FOLLOWED, feed(6, "COMMUNITY topic { tid: 1 jump_url: \"http://j/\" }")
				+ feed(5, "COMMUNITY dimen: BODY_DIMEN_GAME topic { tid: 2 }")
				+ feed(4, "COMMUNITY dimen: BODY_DIMEN_PLAT topic { tid: 3 }")
				+ feed(3, "QUORA question { qid: 4 game_info { game_id: 106 } }")
				+ feed(2, "VIDEO video { vid: 5 }") + feed(1, "AD ad_info { ad_id: 6 click_url: \"http://ad/\" }"));
		waitFor(() -> feeds().getCount() == 6);
		Object[][] rows = { { "http://j/" }, { "ArticleDetail", "tid", 2 }, { "CommunityDetail", "tid", 3 },
				{ "AskDetail", "qid", 4 }, { "VideoWatching", "vid", "5" }, { "http://ad/" } };
		for (int i = 0; i < rows.length; i++) {
			// performItemClick positions include header views, so the row index is offset by the
			// header count.
			list().performItemClick(null, list().getHeaderViewsCount() + i, i);
			Intent in = opened((String) rows[i][0]);
			if (rows[i].length > 1) {
				assertEquals(rows[i][2], in.getExtras().get((String) rows[i][1]));
			}
		}
	}

	@Test
	public void likeSendsAndNextFeedShowsItLiked() throws Exception {
		// The user id is set before launch so the like request goes out as user 5.
		settings().setUserId(5);
		start(FOLLOWED, feed(1, "COMMUNITY topic { tid: 1 }"));
		waitFor(() -> feeds().getCount() == 1);
		ViewGroup menu = menu(0);
		assertTrue(menu instanceof MoreActionView);
		assertEquals(mActivity.getString(R.string.showmore_zan), ((TextView) menu.getChildAt(0)).getText());
		menu.getChildAt(0).performClick();
		waitFor(() -> mActivity.getString(R.string.article_support_suc).equals(ShadowToast.getTextOfLatestToast()));
		((MessagePage) mActivity.findViewById(R.id.lscs_messagepage)).setRefreshing();
		waitFor(() -> feeds().getItem(0).getTopic().getStatusSet().getLiked());
		assertEquals(mActivity.getString(R.string.showmore_already_zan), ((TextView) menu(0).getChildAt(0)).getText());
		tap(0, 0);
		assertEquals(mActivity.getString(R.string.already_support), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuPathsByLoginAndNetworkAndTag() throws Exception {
		start(FOLLOWED, feed(2, "COMMUNITY dimen: BODY_DIMEN_GAME topic { tid: 1 tags { tag_id: 9 tag_name: \"g\" } }")
				+ feed(1, "COMMUNITY dimen: BODY_DIMEN_PLAT topic { tid: 2 }"));
		waitFor(() -> feeds().getCount() == 2);
		List<Message> logins = new ArrayList<>();
		// Collects event 1016. A like tap while logged out leads to login status 2, user id 10001,
		// one event and no toast.
		AppEngine.getInstance().getEventController().addUIEventListener(1016, logins::add);
		tap(0, 0);
		assertEquals(2, AppEngine.getInstance().getLoginInfoManager().getLoginStatus());
		assertEquals(10001, settings().getUserId());
		assertEquals(1, logins.size());
		assertNull(ShadowToast.getTextOfLatestToast());
		tap(0, 1);
		assertTrue(opened("ArticleDetail").getBooleanExtra("is_reply", false));
		tap(1, 1);
		assertTrue(opened("CommunityDetail").getBooleanExtra("is_reply", false));
		// Resetting the status makes the next reply tap fire event 1016 again and start no
		// activity.
		AppEngine.getInstance().getLoginInfoManager().setLoginStatus(0);
		tap(0, 1);
		assertEquals(2, logins.size());
		assertNull(nextStarted());
		// A null active network makes the like item show no_connection.
		shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(0, 0);
		assertEquals(mActivity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		feeds().getView(0, null, list()).findViewById(R.id.tag).performClick();
		assertEquals(9, opened("BrowseTag").getIntExtra("tag_id", 0));
	}

	/**
	 * Launches, then idles 1500 ms so a delayed reminder can appear; it returns null when none was
	 * shown.
	 */
	private Dialog reminder() throws Exception {
		mActivity = launch();
		idle(1500);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void checkInReminderButtonsOpenPageAndStoreTime() throws Exception {
		settings().setUserId(5);
		data("families.txtpb", FOLLOWED);
		WanbaEggSignDialog dialog = (WanbaEggSignDialog) reminder();
		// The positive button opens GetWanbaDan and stores today as the alert time. That time is
		// cleared before relaunching so a new dialog appears, and the negative button stores the
		// time without opening anything.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		opened("GetWanbaDan");
		assertTrue(CommonUtils.isToday(settings().getAlertCheckInTime()));
		settings().setAlertCheckInTime(0);
		Dialog first = dialog;
		dialog = (WanbaEggSignDialog) reminder();
		assertNotSame(first, dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertNull(nextStarted());
		assertTrue(CommonUtils.isToday(settings().getAlertCheckInTime()));
	}

	@Test
	public void noReminderWhenSignedOutUnfollowedCheckedInOrReminded() throws Exception {
		// User 5 with the unfollowed family gets no reminder.
		data("families.txtpb", FAMILY);
		settings().setUserId(5);
		assertNull(reminder());
		restart("families.txtpb", FOLLOWED);
		long day = 86400000L;
		// Each row is user id, check-in time, alert time: signed out, checked in now, reminded
		// now, and an alert time two days ahead. Each row must yield no dialog.
		long[][] times = { { 0, 0, 0 }, { 5, System.currentTimeMillis(), 0 }, { 5, 0, System.currentTimeMillis() },
				{ 5, 0, System.currentTimeMillis() + 2 * day } };
		for (long[] t : times) {
			settings().setUserId((int) t[0]);
			settings().setCheckInTime(t[1]);
			settings().setAlertCheckInTime(t[2]);
			assertNull(reminder());
		}
	}
}
