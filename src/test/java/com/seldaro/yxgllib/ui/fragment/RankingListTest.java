/*
 * Tests the accept ranking activity and the active-user and expert ranking fragments against a
 * ranks.txtpb of 17 users, which start() seeds before MainActivity launches. acceptRanking() opens
 * the accept ranking for game 106 and loads both of its pages. The tests then check row contents,
 * recycled rows, load-more past the end, failed or foreign HTTP replies and the intents started by
 * clicks. pullUp fakes a pull from the end through the list's own listener, while expect and row
 * read the list through its adapter and skip header views.
 */
package com.seldaro.yxgllib.ui.fragment;

import static org.junit.Assert.*;

import CSProtocol.CSProto.*;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.*;
import com.seldaro.hszz.ServerTestCase;
import com.seldaro.hszz.ui.MainActivity;
import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RankingListTest extends ServerTestCase {
	/**
	 * Index 1 gives every user game 106 (G1), index 2 adds G2 for users 2 and 3, and index 3 adds
	 * G3 and G4 for user 3 alone.
	 */
	private static final String[] GAMES = { "", "game_infos { game_id: 106 game_name: \"G1\" }",
			" game_infos { game_id: 7 game_name: \"G2\" }", " game_infos { game_name: \"G3\" } game_infos { game_name: \"G4\" }" };

	private MainActivity mMain;

	private MainActivity start() throws Exception {
		StringBuilder ranks = new StringBuilder();
		for (int u = 1; u <= 17; u++) {
			// Users 1 to 12 are adopted, 13 to 16 are active users and 17 is the only active
			// expert. rank_value 100 - u ranks lower ids first, from 99 for user 1 down to 83 for
			// user 17, and ysx_uid is u + 50.
			String type = u <= 12 ? "ADOPTED" : u <= 16 ? "ACTIVE_USER" : "ACTIVE_EXPERT";
			ranks.append("rank_items { rank_type: RANK_TYPE_" + type + " rank_value: " + (100 - u) + " user_info { user_id: " + u
					+ " ysx_uid: " + (u + 50) + " } " + GAMES[1] + (u == 2 || u == 3 ? GAMES[2] : "") + (u == 3 ? GAMES[3] : "") + "}");
		}
		data("ranks.txtpb", ranks.toString());
		return mMain = launch();
	}

	private static PullToRefreshListView ptr(View root, int id) {
		return ((MessagePage) root.findViewById(id)).getPullToRefreshable();
	}

	/**
	 * Waits until the list's RankItem entries, in order, hold exactly these user ids.
	 */
	private static void expect(ListView list, List<Integer> users) {
		waitFor(() -> {
			List<Integer> got = new ArrayList<>();
			for (int i = 0; i < list.getCount(); i++) {
				if (list.getItemAtPosition(i) instanceof RankItem) {
					got.add(((RankItem) list.getItemAtPosition(i)).getUserInfo().getUserId());
				}
			}
			return got.equals(users);
		});
	}

	private static List<Integer> users(int from, int to) {
		List<Integer> list = new ArrayList<>();
		for (int u = from; u <= to; u++) {
			list.add(u);
		}
		return list;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Loads more as a pull from the end does, and waits for the reply, which turns pulling from the end back on. */
	private static void pullUp(PullToRefreshListView ptr) {
		// Disabling first lets the wait below detect the reply. Otherwise the mode could already
		// be PULL_FROM_END, and the wait would return before any data arrived.
		ptr.setMode(PullToRefreshBase.Mode.DISABLED);
		// Calls the end-pull listener directly, read by reflection, instead of faking a touch
		// drag.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(ptr, "mOnRefreshListener2").onPullUpToRefresh(ptr);
		waitFor(() -> ptr.getMode() == PullToRefreshBase.Mode.PULL_FROM_END);
	}

	/**
	 * The first reply holds adopted users 1 to 10, and one load-more adds 11 and 12, all 12
	 * adopted users.
	 */
	private Activity acceptRanking() throws Exception {
		start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptUsersRankingListFragment.class).putExtra("game_id", 106);
		Activity activity = Robolectric.buildActivity(AcceptUsersRankingListFragment.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.messagePage) != null);
		PullToRefreshListView ptr = ptr(activity.getWindow().getDecorView(), R.id.messagePage);
		expect(ptr.getRefreshableView(), users(1, 10));
		pullUp(ptr);
		expect(ptr.getRefreshableView(), users(1, 12));
		return activity;
	}

	@Test
	public void acceptRankingLoadsMoreShowsAreasAndGoesBack() throws Exception {
		Activity activity = acceptRanking();
		PullToRefreshListView ptr = ptr(activity.getWindow().getDecorView(), R.id.messagePage);

		// Rows 0, 1 and 2 are users 1, 2 and 3, with one, two and three games. User 3's fourth
		// game, G4, has no slot among the three areas.
		String[] areas = { "G1", "G1 | G2", "G1 | G2 | G3" };
		for (int r = 0; r < areas.length; r++) {
			String got = "";
			for (int id : new int[] { R.id.area1, R.id.spilt1, R.id.area2, R.id.spilt2, R.id.area3 }) {
				// Empty area slots hold '-', which the replace drops, so only game names and
				// separators remain.
				got += text(row(ptr.getRefreshableView(), r), id).replace("-", "");
			}
			assertEquals(areas[r], got);
		}
		ListAdapter adapter = ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
		((com.seldaro.yxgllib.ui.adapter.ActiveRankingListAdapter) adapter).setDataList(Arrays.asList(RankItem.getDefaultInstance()), false);
		View recycled = row(ptr.getRefreshableView(), 0);
		assertEquals("-", text(adapter.getView(12, recycled, null), R.id.area1));
		activity.findViewById(R.id.ivBack).performClick();
		assertTrue(activity.isFinishing());
	}

	/** A reply to another command changes nothing; a failed ranking reply ends the refresh with a toast. */
	private static void failedAndForeignReplies(MessagePage page, java.util.function.Consumer<Message> handler) {
		PullToRefreshListView ptr = page.getPullToRefreshable();
		PullToRefreshBase.Mode mode = ptr.getMode();
		// Arg1 1802 is a different command, so the handler must leave the pull mode unchanged and
		// show no toast.
		handler.accept(Message.obtain(null, HttpHelper.MSG_SUCCESS, 1802, 0, GetRankListSC.getDefaultInstance()));
		assertEquals(mode, ptr.getMode());
		assertNull(ShadowToast.getTextOfLatestToast());
		// A refresh is started first, so the test can see the failed 1801 reply end it.
		page.setRefreshing();
		handler.accept(Message.obtain(null, HttpHelper.MSG_SUCCESS, 1801, 0, GetRankListSC.newBuilder().setRet(eRetCode.RET_FAIL).build()));
		assertFalse(ptr.isRefreshing());
		assertEquals(page.getContext().getString(R.string.get_data_failed), ShadowToast.getTextOfLatestToast());
		// Clears the toast so that the null check at the start of the next call holds again.
		ShadowToast.reset();
	}

	@Test
	public void failedRankingRepliesEndTheRefresh() throws Exception {
		// AcceptUsersRankingListFragment is an Activity here, so its handler is taken straight
		// from the object that acceptRanking returns.
		AcceptUsersRankingListFragment accept = (AcceptUsersRankingListFragment) acceptRanking();
		failedAndForeignReplies(accept.findViewById(R.id.messagePage), accept::handleHttpResponse);
		ActiveRankingListFragment active = new ActiveRankingListFragment();
		Bundle args = new Bundle();
		// Without is_active_users the fragment lists experts, which is user 17 alone.
		args.putInt("game_id", 106);
		mMain.startFragment(active, args);
		waitFor(() -> active.getView() != null);
		expect(ptr(active.getView(), R.id.listView).getRefreshableView(), Arrays.asList(17));
		failedAndForeignReplies(active.getView().findViewById(R.id.listView), active::handleHttpResponse);
	}

	@Test
	public void loadMorePastTheEndKeepsTheCursor() throws Exception {
		// acceptRanking has already loaded all 12 adopted users, so two further pulls must add
		// neither duplicates nor gaps. pullUp still returns each time because each reply turns
		// end-pulling back on.
		PullToRefreshListView ptr = ptr(acceptRanking().getWindow().getDecorView(), R.id.messagePage);
		pullUp(ptr);
		pullUp(ptr);
		expect(ptr.getRefreshableView(), users(1, 12));
	}

	@Test
	public void activeRankingShowsMedalsThenRanksAndOpensUserCentre() throws Exception {
		MainActivity main = start();
		ActiveRankingListFragment users = new ActiveRankingListFragment(), experts = new ActiveRankingListFragment();
		Bundle args = new Bundle();
		args.putInt("game_id", 106);
		args.putBoolean("is_active_users", true);
		main.startFragment(users, args);
		// A new Bundle leaves out is_active_users, so the second fragment gets the expert list.
		args = new Bundle();
		args.putInt("game_id", 106);
		main.startFragment(experts, args);
		waitFor(() -> experts.getView() != null);
		ListView list = ptr(users.getView(), R.id.listView).getRefreshableView();
		expect(list, users(13, 16));
		expect(ptr(experts.getView(), R.id.listView).getRefreshableView(), Arrays.asList(17));

		// Rows 0 to 2 (users 13 to 15) show a medal and '-' for the rank. Row 3, user 16, shows
		// its rank number 4 as text.
		for (int r = 0; r < 4; r++) {
			assertEquals(r < 3 ? View.VISIBLE : View.GONE, row(list, r).findViewById(R.id.mostActiveUsers).getVisibility());
			assertEquals(r < 3 ? "-" : "4", text(row(list, r), R.id.rankingNum));
		}
		// Position header+1 is user 14, whose ysx_uid 64 (14 + 50) is passed as a string.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent i = nextStarted();
		assertEquals("com.seldaro.yxgllib.ui.UserCenterActivity", i.getComponent().getClassName());
		assertEquals(14, i.getIntExtra("user_id", 0));
		assertEquals("64", i.getStringExtra("ysx_uid"));
	}
}
