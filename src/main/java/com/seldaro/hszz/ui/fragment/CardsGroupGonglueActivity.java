/*
 * Screen listing card groups as one "all" entry plus four tiers, each with a badge counting new
 * articles from CardGroupNewManager. onCreate loads the layout, and init binds the views, sets
 * click handlers and fills the badges. A tap hides that entry's badge, resets its stored count to
 * zero and opens the special group screen. The group list for that screen is built from the
 * engine's family data and handed over through SpecialAreaGroupListManager.
 */
package com.seldaro.hszz.ui.fragment;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldaro.hszz.R;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.data.CardGroupNewManager;
import com.seldaro.yxgllib.data.SpecialAreaGroupListManager;
import com.seldaro.yxgllib.ui.NewBaseActivity;
import com.seldaro.yxgllib.utils.CommonUtils;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

import java.util.List;

public class CardsGroupGonglueActivity extends NewBaseActivity implements View.OnClickListener {
	
	/**
	 * Group IDs used both as keys for the new-article counts and as parent IDs when
	 * gotoGroupArticle collects child groups.
	 */
	public static final int ALL_CARD = 1196; // 全部
	public static final int CARD_LOW = 1229; //低级
	public static final int CARD_MIDDLE = 1230;   //中级
	public static final int CARD_HIGN = 1231;  //高级
	public static final int CARD_LEGEND = 1232;  //传奇

	private ImageView mBack;
	private RelativeLayout mAllCards;
	private RelativeLayout mCardOne;
	private RelativeLayout mCardTwo;
	private RelativeLayout mCardThree;
	private RelativeLayout mCardFour;
	private TextView mNewArtile;
	private TextView mNewArticleOne;
	private TextView mNewArticleTwo;
	private TextView mNewArticleThree;
	private TextView mNewArticleFour;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_group_layout);
		init();
	}
	
	private void init(){
		mBack = (ImageView) this.findViewById(R.id.ivBack);
		mAllCards = (RelativeLayout) this.findViewById(R.id.allCards);
		mCardOne = (RelativeLayout) this.findViewById(R.id.cardOne);
		mCardTwo = (RelativeLayout) this.findViewById(R.id.cardTwo);
		mCardThree = (RelativeLayout) this.findViewById(R.id.cardThree);
		mCardFour = (RelativeLayout) this.findViewById(R.id.cardFour);
		mNewArtile = (TextView) this.findViewById(R.id.newArticleNum);
		mNewArticleOne = (TextView) this.findViewById(R.id.newArticleNumOne);
		mNewArticleTwo = (TextView) this.findViewById(R.id.newArticleNumTwo);
		mNewArticleThree = (TextView) this.findViewById(R.id.newArticleNumThree);
		mNewArticleFour = (TextView) this.findViewById(R.id.newArticleNumFour);
		// Back only finishes this activity.
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAllCards.setOnClickListener(this);
		mCardOne.setOnClickListener(this);
		mCardTwo.setOnClickListener(this);
		mCardThree.setOnClickListener(this);
		mCardFour.setOnClickListener(this);
		// Badges are computed only here, at creation; onClick hides a badge directly instead of
		// re-reading the counts.
		setBadgeVisble(mNewArtile ,CardGroupNewManager.getInstance().getCardGroupNewNum(ALL_CARD));
		setBadgeVisble(mNewArticleOne ,CardGroupNewManager.getInstance().getCardGroupNewNum(CARD_LOW));
		setBadgeVisble(mNewArticleTwo ,CardGroupNewManager.getInstance().getCardGroupNewNum(CARD_MIDDLE));
		setBadgeVisble(mNewArticleThree ,CardGroupNewManager.getInstance().getCardGroupNewNum(CARD_HIGN));
		setBadgeVisble(mNewArticleFour ,CardGroupNewManager.getInstance().getCardGroupNewNum(CARD_LEGEND));
	}

	private void setBadgeVisble(TextView newArtile, int cardGroupNewNum) {
		// Any non-zero count is shown as text: 3 shows "3", and -1 would also show. Zero uses
		// GONE, so the badge takes no layout space.
		if (cardGroupNewNum != 0) {
			newArtile.setVisibility(View.VISIBLE);
			newArtile.setText(String.valueOf(cardGroupNewNum));
		} else {
			newArtile.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void handleHttpResponse(Message msg) {
	}

	@Override
	public void onClick(View v) {
		// Every tier follows the same steps. Hide its badge, then zero its stored count so the
		// badge stays hidden when the screen is rebuilt, then open its group list under a
		// localized title. Clicks from any other view fall through with no effect.
		switch(v.getId()){
		case R.id.allCards:
			mNewArtile.setVisibility(View.GONE);
			CardGroupNewManager.getInstance().setNewNumZero(ALL_CARD);
			gotoGroupArticle(ALL_CARD,WBApplication.getSelf().getString(R.string.all_card));
			break;
		case R.id.cardOne:
			CardGroupNewManager.getInstance().setNewNumZero(CARD_LOW);
			mNewArticleOne.setVisibility(View.GONE);
			gotoGroupArticle(CARD_LOW,WBApplication.getSelf().getString(R.string.card_low));
			break;
		case R.id.cardTwo:
			mNewArticleTwo.setVisibility(View.GONE);
			CardGroupNewManager.getInstance().setNewNumZero(CARD_MIDDLE);
			gotoGroupArticle(CARD_MIDDLE,WBApplication.getSelf().getString(R.string.card_middle));
			break;
		case R.id.cardThree:
			mNewArticleThree.setVisibility(View.GONE);
			CardGroupNewManager.getInstance().setNewNumZero(CARD_HIGN);
			gotoGroupArticle(CARD_HIGN,WBApplication.getSelf().getString(R.string.card_hign));
			break;
		case R.id.cardFour:
			mNewArticleFour.setVisibility(View.GONE);
			CardGroupNewManager.getInstance().setNewNumZero(CARD_LEGEND);
			gotoGroupArticle(CARD_LEGEND,WBApplication.getSelf().getString(R.string.card_legend));
			break;
		}
	}
	
    private void gotoGroupArticle(int gid, String gtitle) {

        // Looks up the family tree for the game ID from the engine's config, which is 106 with
        // HSZZAppConfig.
        CSProto.FamilyStruct fs = AppEngine.getInstance().getFamilyDataManager().getFamilyStruct(AppEngine.getInstance().getAppConfig().getGameID());
        // Keeps only the groups under gid, so each tier's screen lists just that tier's children.
        List<CSProto.GroupStruct> llist = CommonUtils.getChildGroupList(fs, gid);
        // The list travels through this singleton because the forward call below carries only the
        // title and game ID, so it has to be set before the next screen starts.
        SpecialAreaGroupListManager.getInstance().setGroupList(llist);
        IntentForwardUtils.gotoSplecialGroupActivity(getContext(), gtitle, AppEngine.getInstance().getAppConfig().getGameID());
    }

}
