/*
 * Shows a ranking list of type RANK_TYPE_ADOPTED as an activity, optionally filtered to one game.
 * onCreate only sets the layout and skin. The views are wired in init, which runs from
 * onActivityDisplayFinished, registers this class as the list's data source and starts the first
 * refresh. The list then calls doRefresh or doLoadMore, which send a request through HttpHelper
 * with mHandler, and the reply arrives in handleHttpResponse. Shared state is mGameId, which the
 * game selector changes, and the mTop and mBottom cursors, which are saved from each successful
 * reply and sent back on the next load-more.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.ui.NewBaseActivity;
import com.seldaro.yxgllib.ui.adapter.ActiveRankingListAdapter;
import com.seldaro.yxgllib.ui.widget.SelectGameAndTagView;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 采纳榜
 */
public class AcceptUsersRankingListFragment extends NewBaseActivity implements  MessagePage.MessagePageDataSource{
	
	public static final String KEY_GAME_ID = "game_id";
	
	private MessagePage mMessage;
	private SelectGameAndTagView mSelectGameAndTagView;
	private View                mMask;
	private ActiveRankingListAdapter mAdapter;
	private ImageView mBack;
	
	
	/**
	 * Game filter sent with every request; 0 means all games, matching the "all" label in
	 * setSelectGameData and the all-follow choice in the selector.
	 */
	private int    mGameId;
	
	 
	

	/**
	 *  获取定位置
	 */
	private CSProto.PagingParam mTop;
	/**
	 * Both cursors are replaced by every successful reply and are sent back only when loading
	 * more; until the first reply they are null.
	 */
	private CSProto.PagingParam mBottom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accept_users_ranking_list_layout);
		setConvertView(R.id.accept_rank_parent);
		applySkin();
	}
	
	@Override
	public void onActivityDisplayFinished() {
		super.onActivityDisplayFinished();
		init();
		setSlashFunction(0, R.id.accept_rank_parent);
	}
	
	
	/**
	 * Without an intent or the extra, mGameId stays 0, so all games are ranked.
	 */
	private void initArgument() {
		if (getIntent() != null) {
			mGameId = getIntent().getIntExtra(KEY_GAME_ID, 0);
		}
	}
	


	/**
	 * mMask must already be found, since it gets a click listener here; init looks it up just
	 * before calling this.
	 */
	private void initSelectGameAndTagView() {
		setSelectGameData();
		mMask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectGameAndTagView.closeSelectGame();
			}
		});
		mSelectGameAndTagView.setOnSelectGameListener(new SelectGameAndTagView.OnSelectGameListener() {

			@Override
			public void onSelectModeChanged(int mode) {
				 
			}

			@Override
			public void onSelectGameOpenStateChanged(boolean isOpen) {
				// The mask is visible only while the selector is open, and tapping it closes the
				// selector.
				if (isOpen) {
					mMask.setVisibility(View.VISIBLE);
				} else {
					mMask.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAcceptBtnClick() {
				 
			}

			@Override
			public void onItemClick(CSProto.FamilyStruct fs, boolean isAllFollow) {
				if (isAllFollow) {
					mGameId = 0;
				} else {
					mGameId = fs.getGameId();
				}
				// Restarts the list's refresh after the filter change, so the next request carries
				// the new mGameId.
				mMessage.setRefreshing();
			}
		});
	}

	private void setSelectGameData() {
		List<CSProto.FamilyStruct> list = new ArrayList<CSProto.FamilyStruct>();
		List<Integer> followGameIds = new ArrayList<Integer>();
		List<CSProto.FamilyStruct> follwedList = AppEngine.getInstance().getFamilyDataManager().getFollowedFamilies(true, true);
		List<CSProto.FamilyStruct> unFollowedList = AppEngine.getInstance().getFamilyDataManager().getFollowedFamilies(false, true);
		list.addAll(follwedList);
		list.addAll(unFollowedList);
		for (CSProto.FamilyStruct fs : follwedList) {
			followGameIds.add(fs.getGameId());
		}
		
		// The name is searched in both followed and unfollowed families; if no game id matches,
		// the selector label is not set here.
		if (mGameId != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (mGameId == list.get(i).getGameId()) {
					mSelectGameAndTagView.setSelectGameName(list.get(i).getGameRealName());
					break;
				}
			}
		} else {
			mSelectGameAndTagView.setSelectGameName(getString(R.string.mine_order_indicator_all));
		}
		
		mSelectGameAndTagView.setData(follwedList,unFollowedList, true);
	}

	private void init() {
		initArgument();

		mMessage = (MessagePage) findViewById(R.id.messagePage);
	    mSelectGameAndTagView = (SelectGameAndTagView) findViewById(R.id.sortindicator);
	    mSelectGameAndTagView.setTagsGone();

	    // The 60-pixel top margin leaves room for the selector bar; when the bar is hidden the
	    // list fills the whole area.
	    if(AppEngine.getInstance().getAppConfig().isDingZhiBanVersion()){
			mSelectGameAndTagView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, 0);
			mMessage.setLayoutParams(lp);
		}else{
			mSelectGameAndTagView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 60, 0, 0);
			mMessage.setLayoutParams(lp);
		}
		mMask = findViewById(R.id.mask);

		initSelectGameAndTagView();

		mBack = (ImageView) findViewById(R.id.ivBack);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The data source and adapter are set before performRefresh starts the first load.
		mMessage.setDataSource(this);
		mAdapter = new ActiveRankingListAdapter(this,false);
		mMessage.setAdapter(mAdapter);
		mMessage.performRefresh();

	}

	@Override
	public void handleHttpResponse(Message msg) {

		// The progress dialog is dismissed before the outcome is checked, so it closes on failures
		// too.
		removeProgressDialog();
		if (checkNetworkMsg(msg)) {
			int cmdId = msg.arg1;
			if (cmdId == 1801) {
				CSProto.GetRankListSC sc = (CSProto.GetRankListSC) msg.obj;
				// On success the new cursors are stored, and the items go to the adapter along
				// with whether this was a pull-down refresh. Only pulling from the end stays
				// enabled, and an empty item list reports false to completeRefresh.
				if (null != sc && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					mTop = sc.getTop();
					mBottom = sc.getBottom();
					mAdapter.setDataList(sc.getRankItemsList(), sc.getSlide() == CSProto.eSlide.SLIDE_DOWN);
					mMessage.completeRefresh(sc.getRankItemsList().size() > 0, true);
					mMessage.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					// A null or failed reply disables pulling altogether and shows a toast.
					mMessage.completeRefresh(false, true);
					mMessage.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
					Toast.makeText(getContext(), getString(R.string.get_data_failed), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// On a network failure msg.obj carries the command id as an Integer rather than a
			// reply; only 1801 is handled.
			if (msg.obj != null) {
				int cmdId = (Integer) msg.obj;

				if (cmdId == 1801) {
					Toast.makeText(getContext(), WBApplication.getSelf().getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					mMessage.completeRefresh(true, false);
				}
			}
			
		}

	}

	private void laodData(CSProto.eSlide slide) {
		// A refresh sends null cursors so the list starts again from the top; a load-more sends
		// the cursors from the last successful reply.
		if (slide == CSProto.eSlide.SLIDE_DOWN) {
			HttpHelper.getUsersRankingList(mHandler, mGameId, CSProto.eRankType.RANK_TYPE_ADOPTED, slide, null, null);
		} else {
			HttpHelper.getUsersRankingList(mHandler, mGameId, CSProto.eRankType.RANK_TYPE_ADOPTED, slide, mTop, mBottom);
		}

	}



	@Override
	public boolean doLoadMore() {
		laodData(CSProto.eSlide.SLIDE_UP);
		return true;
	}

	@Override
	public boolean doRefresh() {
		laodData(CSProto.eSlide.SLIDE_DOWN);
		return true;
	}

}
