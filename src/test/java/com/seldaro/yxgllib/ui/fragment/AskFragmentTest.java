/*
 * Tests the question-list fragment against seeded data: four questions, with questions 1, 2 and 4
 * for game 106 and question 3 for game 107. start() seeds questions.txtpb and families.txtpb
 * through data(), sets the rank flag, starts the fragment and waits until the list shows 1, 2 and
 * 4. Each test then drives the sort-mode buttons, the game bar, row clicks and app events, and
 * checks the rows, the started intents and the login state through the expect, row and selector
 * helpers. The rank flag lives on a singleton shared by all tests, so it is cleared after each
 * one.
 */
package com.seldaro.yxgllib.ui.fragment;

import static org.junit.Assert.*;

import CSProtocol.CSProto.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.seldaro.hszz.ServerTestCase;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.data.HideRankingListManager;
import com.seldaro.yxgllib.login.LoginManager;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.util.*;

import org.junit.After;
import org.junit.Test;

public class AskFragmentTest extends ServerTestCase {
	private AskFragment mFragment;

	/**
	 * Only questions 1, 2 and 4 have game 106, and expect(1, 2, 4) is their order by falling
	 * ask_time (30, 20, 10). Question 3 is the newest at 40 but belongs to game 107, so it must
	 * stay out.
	 */
	private void start(boolean showRank) throws Exception {
		data("families.txtpb", "families { game_id: 106 game_real_name: \"A\" } families { game_id: 107 game_real_name: \"B\" }"
				+ " followed_game_ids: 107");
		data("questions.txtpb", "items { qid: 1 ask_time: 30 hot_value: 1 game_info { game_id: 106 } status_set { elited: true }"
				+ " solved_id: 9 recent_answers { content: \"a\" } }"
				+ "items { qid: 2 ask_time: 20 hot_value: 5 game_info { game_id: 106 } reward_num: 5 }"
				+ "items { qid: 3 ask_time: 40 hot_value: 9 game_info { game_id: 107 } status_set { elited: true } }"
				+ "items { qid: 4 ask_time: 10 hot_value: 3 game_info { game_id: 106 } status_set { elited: true } }");
		HideRankingListManager.getInstance().setIsNeedShowRankList(showRank);
		mFragment = new AskFragment();
		launch().startFragment(mFragment, null);
		expect(1, 2, 4);
	}

	/**
	 * The flag is held by a singleton and would otherwise carry into the next test.
	 */
	@After
	public void hideRank() {
		HideRankingListManager.getInstance().setIsNeedShowRankList(false);
	}

	private ListView list() {
		return ((MessagePage) mFragment.getView().findViewById(R.id.messagepage)).getPullToRefreshable().getRefreshableView();
	}

	/**
	 * Polls until the QuestionItem entries, in list order, equal qids exactly, skipping headers
	 * and other entries. A null view counts as an empty list, so a detached fragment fails the
	 * wait instead of throwing inside it.
	 */
	private void expect(Integer... qids) {
		waitFor(() -> {
			List<Integer> got = new ArrayList<>();
			for (int i = 0; mFragment.getView() != null && i < list().getCount(); i++) {
				if (list().getItemAtPosition(i) instanceof QuestionItem) {
					got.add(((QuestionItem) list().getItemAtPosition(i)).getQid());
				}
			}
			return got.equals(Arrays.asList(qids));
		});
	}

	/**
	 * Builds a fresh row for the i-th data item: it offsets by the header count and passes no view
	 * to reuse.
	 */
	private View row(int i) {
		return list().getAdapter().getView(i + list().getHeaderViewsCount(), null, list());
	}

	/**
	 * In these tests child 0 holds the sort-mode buttons (its child 1) and the accept-ranking
	 * button (its child 2), and child 1 holds the game bar.
	 */
	private ViewGroup selector(int child) {
		return (ViewGroup) ((ViewGroup) mFragment.getView().findViewById(R.id.sortindicator)).getChildAt(child);
	}

	@Test
	public void asksConfiguredGameInEachSortModeAndOpensRows() throws Exception {
		start(true);
		ViewGroup modes = (ViewGroup) selector(0).getChildAt(1);
		// Mode 1 orders by hot_value, so 5, 3 and 1 give questions 2, 4, 1.
		modes.getChildAt(1).performClick();
		expect(2, 4, 1);
		// Mode 2 keeps only elited questions, still newest first: 1 (ask_time 30), then 4
		// (ask_time 10).
		modes.getChildAt(2).performClick();
		expect(1, 4);
		modes.getChildAt(0).performClick();
		expect(1, 2, 4);

		// Position header+1 is the second question, qid 2 of game 106, and the intent must carry
		// both values.
		list().performItemClick(null, list().getHeaderViewsCount() + 1, 0);
		Intent i = nextStarted();
		assertEquals("com.seldaro.yxgllib.ui.AskDetailActivity", i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("qid", 0));
		assertEquals(106, i.getIntExtra("game_id", 0));

		// Question 2 has reward_num 5, so its row shows the reward text, while question 1 has no
		// reward and hides it.
		TextView reward = row(1).findViewById(R.id.offerReward);
		assertEquals(View.VISIBLE, reward.getVisibility());
		assertEquals("悬赏5", reward.getText().toString());
		assertEquals(View.GONE, row(0).findViewById(R.id.offerReward).getVisibility());
		// Question 1 has solved_id 9 and shows the accept mark. Rebinding the same view to
		// unsolved question 2 must hide the mark again, so a reused row keeps no stale state.
		View accepted = row(0);
		assertEquals(View.VISIBLE, accepted.findViewById(R.id.accept).getVisibility());
		list().getAdapter().getView(list().getHeaderViewsCount() + 1, accepted, list());
		assertEquals(View.GONE, accepted.findViewById(R.id.accept).getVisibility());
	}

	@Test
	public void replyNeedsLoginAndEventsChangeTheList() throws Exception {
		start(false);
		// With the rank flag off, the sort indicator is hidden.
		assertEquals(View.GONE, mFragment.getView().findViewById(R.id.sortindicator).getVisibility());
		ViewGroup games = (ViewGroup) selector(1).getChildAt(0);
		// The game bar has one child more than there are families. The 2 seeded families give 3
		// children, the 3 set next give 4, and an empty list gives 1 after event 1023.
		assertEquals(3, games.getChildCount());
		FamilyStruct fs = FamilyStruct.getDefaultInstance();
		AppEngine.getInstance().getFamilyDataManager().setFamilies(Arrays.asList(fs, fs, fs), new ArrayList<>());

		// The first reply click starts nothing and logs in, and the bar only reaches 4 children
		// after this click. The second click, now logged in, opens the reply screen for question
		// 1.
		row(0).findViewById(R.id.reply).performClick();
		assertNull(nextStarted());
		assertTrue(LoginManager.getInstance().isLogin());
		assertEquals(4, games.getChildCount());
		row(0).findViewById(R.id.reply).performClick();
		Intent i = nextStarted();
		assertEquals(1, i.getIntExtra("qid", 0));
		assertTrue(i.getBooleanExtra("is_reply", false));

		AppEngine.getInstance().getFamilyDataManager().setFamilies(new ArrayList<>(), new ArrayList<>());
		event(1023, null, 0, 0);
		assertEquals(1, games.getChildCount());

		// Events 1056 and 1044 each bring back the full newest-first list 1, 2, 4 after an event
		// 1054 has narrowed it.
		event(1054, null, 2, 0);
		expect(1, 4);
		event(1056, null, 0, 0);
		expect(1, 2, 4);
		event(1054, null, 1, 0);
		expect(2, 4);
		event(1044, null, 0, 0);
		expect(1, 2, 4);
	}

	@Test
	public void acceptRankButtonOpensConfiguredGameRanking() throws Exception {
		start(true);
		((ViewGroup) selector(1).getChildAt(0)).getChildAt(1).performClick();
		// Picking the second entry of the game bar leaves the list on game 106's three questions.
		expect(1, 2, 4);
		// The accept-ranking button shows because start(true) set the rank flag, and the intent it
		// starts carries game 106.
		View accept = selector(0).getChildAt(2);
		assertEquals(View.VISIBLE, accept.getVisibility());
		accept.performClick();
		Intent i = nextStarted();
		assertEquals(AcceptUsersRankingListFragment.class.getName(), i.getComponent().getClassName());
		assertEquals(106, i.getIntExtra("game_id", 0));
	}
}
