/*
 * Tests the home fragment inside MainActivity against the local server. It covers feed refresh and
 * caching, load more, and recommend data (banner, splash, refresh time). It also covers banner
 * auto-switching across pause and resume, card-group new counts and the dot, the public-number
 * header, pop-up and banner ads, and event-driven refreshes. The helpers all read through the
 * fragment's pull-to-refresh list: titles joins feed-row titles, find returns the first row view
 * holding an id, and pages counts banner pages.
 */
package com.seldaro.hszz.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldaro.hszz.R;
import com.seldaro.hszz.ServerTestCase;
import com.seldaro.hszz.ui.MainActivity;
import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.data.FeedsDataManager;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.data.CardGroupNewManager;
import com.seldaro.yxgllib.data.PublicNumberAccountListManager;
import com.seldaro.yxgllib.ui.widget.BannerWithIndicator;
import com.seldaro.yxgllib.ui.widget.PopUpAdDialog;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class NewHSZZHomeFragmentTest extends ServerTestCase {
	private MainActivity mActivity;

	/**
	 * Calling start again relaunches the activity on the same data files, which several tests use
	 * to observe cached or stored state.
	 */
	private void start() throws IOException {
		mActivity = launch();
	}

	/**
	 * Topic t has time t, tid t and title "t"+t. For example, items(1, 3, 0) gives three topics in
	 * group 0, shown newest first as "t3 t2 t1".
	 */
	private static String items(int from, int to, int group) {
		String s = "";
		for (int t = from; t <= to; t++) {
			s += "items { type: BODY_TYPE_COMMUNITY game_id: 106 time: " + t + " topic { tid: " + t + " title: \"t" + t
					+ "\" group_id: " + group + " } }";
		}
		return s;
	}

	private void image() throws IOException {
		// The pop-up and under-banner ads point at /img/a.png, so the stub picture is copied into
		// the served data directory first.
		new File(mData, "img").mkdir();
		Files.copy(Paths.get("stubs/data/img/ad.png"), new File(mData, "img/a.png").toPath());
	}

	private NewHSZZHomeFragment home() {
		return (NewHSZZHomeFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.root);
	}

	private PullToRefreshListView ptr() {
		return ((MessagePage) home().getView().findViewById(R.id.lscs_messagepage)).getPullToRefreshable();
	}

	private View find(int id) {
		ListView lv = ptr().getRefreshableView();
		// The loop has no bound; it relies on some row containing the id.
		for (int i = 0;; i++) {
			View v = lv.getAdapter().getView(i, null, lv).findViewById(id);
			if (v != null) {
				return v;
			}
		}
	}

	private String titles() {
		ListView lv = ptr().getRefreshableView();
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		String s = "";
		// Only rows between the headers and footers are feed rows.
		for (int i = a.getHeadersCount(); i < a.getCount() - a.getFootersCount(); i++) {
			s += " " + ((TextView) a.getView(i, null, lv).findViewById(R.id.title)).getText();
		}
		return s.trim();
	}

	private int pages() {
		return ((BannerWithIndicator) find(R.id.home_banner)).getBanner().getAdapter().getCount();
	}

	private static long popUpTime() {
		// Reads the stored value straight from the "settings" preferences; 0 means no pop-up has
		// been recorded.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getLong("show_pop_up_time", 0);
	}

	private static int num(int group) {
		return CardGroupNewManager.getInstance().getCardGroupNewNum(group);
	}

	@Test
	public void feedRefreshShowsServerItemsAndCachesFirstPage() throws Exception {
		data("feeds.txtpb", items(1, 3, 0));
		start();
		waitFor(() -> titles().equals("t3 t2 t1"));
		waitFor(() -> FeedsDataManager.getFeeds(0).size() == 3);
		assertFalse(ptr().isRefreshing());
	}

	@Test
	public void cachedPageShownWhenServerDownAndFailureEndsSpinnerWithToast() throws Exception {
		data("feeds.txtpb", items(1, 3, 0));
		start();
		waitFor(() -> FeedsDataManager.getFeeds(0).size() == 3);
		// With the server stopped, the relaunch shows the cached page at once. The refresh then
		// fails with the network_error toast, and the spinner stops.
		mServer.stop();
		start();
		assertEquals("t3 t2 t1", titles());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(mActivity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ptr().isRefreshing());
	}

	@Test
	public void loadMoreAppendsNextPageUntilEndWithoutRecaching() throws Exception {
		String all = "t12 t11 t10 t9 t8 t7 t6 t5 t4 t3 t2 t1";
		data("feeds.txtpb", items(1, 12, 0));
		start();
		// The first page ends at t3, ten items from t12. A second load more finds nothing,
		// switches the mode to PULL_FROM_START and leaves the cache at those ten.
		waitFor(() -> titles().equals(all.substring(0, all.indexOf(" t2"))));
		home().doLoadMore();
		waitFor(() -> titles().equals(all));
		assertEquals(Mode.BOTH, ptr().getMode());
		home().doLoadMore();
		waitFor(() -> ptr().getMode() == Mode.PULL_FROM_START);
		assertEquals(all, titles());
		assertEquals(10, FeedsDataManager.getFeeds(0).size());
	}

	@Test
	public void recommendKeepsRefreshTimeFillsBannerAndNextSplash() throws Exception {
		// The first flash has end_time 1 and is passed over, so the next splash is /img/s.png on
		// the server. The refresh time is in seconds and must be within 60 of now.
		data("recommend.txtpb", "ads { ad_id: 1 } ads { ad_id: 2 } flashs { pic_url: \"/img/old.png\" end_time: 1 }"
				+ " flashs { pic_url: \"/img/s.png\" }");
		start();
		waitFor(() -> pages() == 2);
		assertEquals(System.currentTimeMillis() / 1000, settings().getRecommendRefreshTime(), 60);
		assertEquals(mServer.getUrl() + "/img/s.png", AppEngine.getInstance().getSplashImageManager().getNextSplashUrl());
	}

	@Test
	public void recommendAdsMergeByIdIntoBanner() throws Exception {
		data("recommend.txtpb", "ads { ad_id: 1 } ads { ad_id: 2 }");
		start();
		waitFor(() -> pages() == 2);
		// The second fetch returns ids 2 and 3; merged by id with 1 and 2, the banner has three
		// pages.
		restart("recommend.txtpb", "ads { ad_id: 2 } ads { ad_id: 3 }");
		home().doRefresh();
		waitFor(() -> pages() == 3);
	}

	@Test
	public void bannerSwitchingStopsOnPauseAndRestartsOnResume() throws Exception {
		data("recommend.txtpb", "ads { ad_id: 1 } ads { ad_id: 2 } ads { ad_id: 3 }");
		start();
		waitFor(() -> pages() == 3);
		BannerWithIndicator.Banner banner = ((BannerWithIndicator) find(R.id.home_banner)).getBanner();
		int page = banner.getCurrentItem();
		// Just over 4 s of idle changes the page, and the assignment inside assertNotEquals keeps
		// the new page. While paused, 8.2 s leave it unchanged; after resume it changes again.
		idle(4100);
		assertNotEquals(page, page = banner.getCurrentItem());
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(mActivity);
		idle(8200);
		assertEquals(page, banner.getCurrentItem());
		in.callActivityOnResume(mActivity);
		idle(4100);
		assertNotEquals(page, banner.getCurrentItem());
	}

	@Test
	public void cardGroupBadgeSendsStoredNewestTidsInOrder() throws Exception {
		// One topic in group 1196 (tid 5) and one in 1232 (tid 7) give a count of 1 each and show
		// the dot. After relaunch with tid 8 added, 1196 counts 0 and 1232 counts only the new
		// topic.
		String feeds = items(5, 5, 1196) + items(7, 7, 1232);
		data("feeds.txtpb", feeds);
		start();
		waitFor(() -> num(1196) == 1);
		assertEquals(1, num(1232));
		assertEquals(View.VISIBLE, find(R.id.hasNew).getVisibility());
		restart("feeds.txtpb", feeds + items(8, 8, 1232));
		start();
		waitFor(() -> num(1232) == 1);
		assertEquals(0, num(1196));
		assertEquals(View.VISIBLE, find(R.id.hasNew).getVisibility());
	}

	@Test
	public void firstRunSendsZeroTidsAndNoNewCountHidesDot() throws Exception {
		data("feeds.txtpb", items(5, 5, 1196));
		// Five stored tids, one per card group, yet tid 5 still counts on the first launch. The
		// second launch counts 0 and hides the dot once all five badge entries arrive.
		settings().setNewestTids("9,9,9,9,9");
		start();
		waitFor(() -> num(1196) == 1);
		start();
		waitFor(() -> CardGroupNewManager.getInstance().getGroupbadge().size() == 5);
		assertEquals(0, num(1196));
		assertEquals(View.GONE, find(R.id.hasNew).getVisibility());
	}

	@Test
	public void publicNumberHeaderShowsFirstAccountAndTapOpensList() throws Exception {
		// The account for game 7 is left out, leaving two for game 106; the header shows the
		// first, Ann.
		data("advanced_users.txtpb", "items { user_info { user_name: \"Zed\" } game_id: 7 }"
				+ " items { user_info { user_id: 1 user_name: \"Ann\" } title: \"hi\" game_id: 106 }"
				+ " items { user_info { user_id: 2 user_name: \"Bob\" } game_id: 106 }");
		start();
		waitFor(() -> PublicNumberAccountListManager.getInstance().getAccountItems().size() == 2);
		View header = find(R.id.wanba_publicnumber);
		assertEquals("Ann", ((TextView) header.findViewById(R.id.yx_name)).getText().toString());
		View badge = header.findViewById(R.id.yx_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		header.performClick();
		assertEquals("com.seldaro.yxgllib.ui.PublicNumberAccountListActivity", nextStarted().getComponent().getClassName());
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void popUpAdShownToFollowerAndBannerAdsSet() throws Exception {
		// The follower sees the pop-up dialog and a stored pop-up time. The banner holds only the
		// Banner ad, and with no Banner_Under ad the under banner stays hidden.
		image();
		data("families.txtpb", "families { game_id: 106 } followed_game_ids: 106");
		data("ads.txtpb", "ads { ad_id: 1 place: PopUp main_pic_url: \"/img/a.png\" } ads { ad_id: 2 place: Banner }");
		start();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopUpAdDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(popUpTime() > 0);
		assertEquals(1, pages());
		assertEquals(View.GONE, find(R.id.under_ad_banner).getVisibility());
	}

	@Test
	public void noPopUpWithoutFollowedFamilyAndUnderBannerShown() throws Exception {
		image();
		data("families.txtpb", "families { game_id: 106 }");
		data("ads.txtpb", "ads { ad_id: 1 place: PopUp main_pic_url: \"/img/a.png\" }"
				+ " ads { ad_id: 3 place: Banner_Under main_pic_url: \"/img/a.png\" }");
		start();
		ImageView under = (ImageView) find(R.id.under_ad_banner);
		assertEquals(View.VISIBLE, under.getVisibility());
		waitFor(() -> under.getDrawable() != null);
		// Gives any pop-up time to appear before asserting there is none.
		idle(100);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, popUpTime());
		restart("ads.txtpb", "");
		// Refetching an empty ad list hides the under banner again.
		HttpHelper.getAdList(AppEngine.getInstance().getCommonHandler(), 106);
		waitFor(() -> under.getVisibility() == View.GONE);
	}

	@Test
	public void loginAndFamilyEventsRefreshList() throws Exception {
		data("feeds.txtpb", items(1, 1, 0));
		start();
		waitFor(() -> titles().equals("t1"));
		for (int e : new int[] { 1016, 1023 }) {
			// The new feed's single topic is numbered after the event id, so the title "t1016"
			// shows that the list refreshed in response to that event.
			restart("feeds.txtpb", items(e, e, 0));
			event(e, null, 0, 0);
			waitFor(() -> titles().equals("t" + e));
		}
	}
}
