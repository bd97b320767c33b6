/*
 * Checks that the card-guide screen shows a new-article badge per card group, and that tapping
 * each card clears its badge and opens that group's child list. The families file makes child
 * group 20+k a child of groups[k], and the feed gives group k exactly k+1 topics. The test
 * launches the main screen and waits for the counts. It then opens the card screen through its
 * tile and walks the five cards in order.
 */
package com.seldaro.hszz.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldaro.hszz.R;
import com.seldaro.hszz.ServerTestCase;
import com.seldaro.yxgllib.data.CardGroupNewManager;
import com.seldaro.yxgllib.data.SpecialAreaGroupListManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CardsGroupGonglueActivityTest extends ServerTestCase {
	@Test
	public void badgesShowCountsAndTapZeroesThenOpensChildGroups() throws Exception {
		int[] groups = { 1196, 1229, 1230, 1231, 1232 };
		int[] cards = { R.id.allCards, R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour };
		int[] badges = { R.id.newArticleNum, R.id.newArticleNumOne, R.id.newArticleNumTwo, R.id.newArticleNumThree,
				R.id.newArticleNumFour };
		int[] titles = { R.string.all_card, R.string.card_low, R.string.card_middle, R.string.card_hign, R.string.card_legend };
		// The families text is left open so the loop can add one groups entry per card; the
		// closing brace is added when the file is written.
		StringBuilder family = new StringBuilder("families { game_id: 106"), feeds = new StringBuilder();
		// tid runs across both loops, so each topic gets a distinct tid and time from 1 to 15.
		// Group k gets k+1 topics, e.g. k=0 gets tid 1 and k=4 gets tids 11 to 15.
		for (int k = 0, tid = 0; k < 5; k++) {
			family.append(" groups { group_id: ").append(20 + k).append(" parent_id: ").append(groups[k]).append(" }");
			for (int n = 0; n <= k; n++) {
				feeds.append(HomeActionsTest.feed(++tid, "COMMUNITY topic { tid: " + tid + " group_id: " + groups[k] + " }"));
			}
		}
		data("families.txtpb", family + " }");
		data("feeds.txtpb", feeds.toString());
		View tile = launch().findViewById(R.id.cardsGonglue);
		// The badges are read when the screen is set up, so the tile is tapped only once the last
		// group's count has reached its five topics.
		waitFor(() -> CardGroupNewManager.getInstance().getCardGroupNewNum(1232) == 5);
		tile.performClick();
		// The tile click only records an intent; opened checks that it names CardsGroupGonglue,
		// and the same intent is used to build the screen.
		CardsGroupGonglueActivity screen = Robolectric.buildActivity(CardsGroupGonglueActivity.class,
				HomeActionsTest.opened("CardsGroupGonglue")).setup().get();
		for (int k = 0; k < 5; k++) {
			TextView badge = screen.findViewById(badges[k]);
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals(String.valueOf(k + 1), badge.getText().toString());
			// Each card tap must hide its badge and zero the stored count. It must also open
			// SpecialGroup with that card's title, having first set the group list to the child
			// group 20+k.
			screen.findViewById(cards[k]).performClick();
			assertEquals(View.GONE, badge.getVisibility());
			assertEquals(0, CardGroupNewManager.getInstance().getCardGroupNewNum(groups[k]));
			Intent i = HomeActionsTest.opened("SpecialGroup");
			assertEquals(screen.getString(titles[k]), i.getStringExtra("title"));
			assertEquals(20 + k, SpecialAreaGroupListManager.getInstance().getGroupList().get(0).getGroupId());
		}
	}
}
