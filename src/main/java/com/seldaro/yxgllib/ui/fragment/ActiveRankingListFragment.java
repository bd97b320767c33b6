/*
 * Fragment showing either the active-user or the active-expert ranking for one game, chosen by its
 * arguments. onCreateView inflates the layout and runs init, which reads the arguments and
 * attaches the adapter and an item click handler. init then registers this class as the list's
 * data source and starts the first refresh. The list calls doRefresh or doLoadMore, which request
 * data through loadData. handleHttpResponse fills the adapter and keeps the mTop and mBottom
 * cursors that the next load-more sends back.
 */
package com.seldaro.yxgllib.ui.fragment;

import CSProtocol.CSProto;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.WBApplication;
import com.seldaro.yxgllib.ui.adapter.ActiveRankingListAdapter;
import com.seldaro.yxgllib.ui.widget.msglist.MessagePage;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

/**
 * 活跃榜单
 */
public class ActiveRankingListFragment extends BaseFragment implements MessagePage.MessagePageDataSource {

	public final static String KEY_GAME_ID = "game_id";
	public final static String KEY_IS_ACTIVE_USERS = "is_active_users";

	/**
	 * 区分是活跃用户还是活跃专家
	 */
	private boolean isActiveUsers;

	/**
	 * 列表页获取data
	 */
	private ActiveRankingListAdapter mAdapter;
	private MessagePage mMessage;
	private int mGameId;

	/**
	 * 获取定位置
	 */
	private CSProto.PagingParam mTop;
	/**
	 * Replaced on every successful reply; null until the first one arrives.
	 */
	private CSProto.PagingParam mBottom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.active_rankinglist_layout, container, false);
		init(mRoot);
		applySkin();
		return mRoot;
	}

	/**
	 * With no arguments both fields keep their defaults, and a missing key reads as 0 or false
	 * from the bundle, so game 0 and the expert ranking are used.
	 */
	private void initArguments() {
		if (getArguments() != null) {
			mGameId = getArguments().getInt(KEY_GAME_ID);
			isActiveUsers = getArguments().getBoolean(KEY_IS_ACTIVE_USERS);
		}
	}

	private void init(View root) {
		initArguments();

		mMessage = (MessagePage) root.findViewById(R.id.listView);
		mAdapter = new ActiveRankingListAdapter(getContext(), true);
		mMessage.setAdapter(mAdapter);
		mMessage.setOnListViewItemClickListener(new MessagePage.OnListViewItemClickListener() {

			@Override
			public void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position counts the list's header views, so they are subtracted to get
				// the adapter index; with one header, position 1 maps to item 0.
				CSProto.RankItem rankItem = mAdapter.getItem(position - mMessage.getHeaderViewsCount());
				if (rankItem != null) {

					IntentForwardUtils.gotoUserCenterActivity(getContext(), rankItem.getUserInfo().getUserId(), String
							.valueOf(rankItem.getUserInfo().getYsxUid()), rankItem.getUserInfo().getUserFlag().getNumber());
				}
			}
		});
		mMessage.setDataSource(this);
		mMessage.performRefresh();
	}

	@Override
	public void handleHttpResponse(Message msg) {
		if (checkNetworkMsg(msg)) {
			int cmdId = msg.arg1;
			if (cmdId == 1801) {
				CSProto.GetRankListSC sc = (CSProto.GetRankListSC) msg.obj;
				// On success the cursors are saved, and the adapter is told whether this was a
				// pull-down refresh. Pulling then stays enabled only from the end, and an empty
				// item list reports false to completeRefresh.
				if (null != sc && sc.getRet() == CSProto.eRetCode.RET_SUCCESS) {
					mTop = sc.getTop();
					mBottom = sc.getBottom();
					mAdapter.setDataList(sc.getRankItemsList(), sc.getSlide() == CSProto.eSlide.SLIDE_DOWN);
					mMessage.completeRefresh(sc.getRankItemsList().size() > 0, true);
					mMessage.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					// A null or failed reply disables pulling and shows a toast.
					mMessage.completeRefresh(false, true);
					mMessage.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
					Toast.makeText(getContext(), getString(R.string.get_data_failed), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// On a network failure msg.obj holds the command id as an Integer; for 1801 a toast is
			// shown and the refresh is closed with completeRefresh(false, true).
			if (msg.obj != null) {
				int cmdId = (Integer) msg.obj;

				if (cmdId == 1801) {
					Toast.makeText(getContext(), WBApplication.getSelf().getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					mMessage.completeRefresh(false, true);
				}
			}
			
		}

	}

	@Override
	public boolean doLoadMore() {
		loadData(CSProto.eSlide.SLIDE_UP, isActiveUsers);
		return true;
	}

	@Override
	public boolean doRefresh() {
		loadData(CSProto.eSlide.SLIDE_DOWN, isActiveUsers);
		return true;
	}

	/**
	 * 
	 * @param slide
	 * @param isUser
	 *            是否是用户，true为用户，false为专家
	 */
	private void loadData(CSProto.eSlide slide, boolean isUser) {
		// A refresh sends null cursors to start from the top; a load-more sends the cursors from
		// the last successful reply. The rank type follows isUser, which both callers take from
		// isActiveUsers.
		if (slide == CSProto.eSlide.SLIDE_DOWN) {
			if (isUser) {
				HttpHelper.getUsersRankingList(mHandler, mGameId, CSProto.eRankType.RANK_TYPE_ACTIVE_USER, slide, null, null);
			} else {
				HttpHelper.getUsersRankingList(mHandler, mGameId, CSProto.eRankType.RANK_TYPE_ACTIVE_EXPERT, slide, null, null);
			}
		} else {
			if (isUser) {
				HttpHelper.getUsersRankingList(mHandler, mGameId, CSProto.eRankType.RANK_TYPE_ACTIVE_USER, slide, mTop, mBottom);
			} else {
				HttpHelper.getUsersRankingList(mHandler, mGameId, CSProto.eRankType.RANK_TYPE_ACTIVE_EXPERT, slide, mTop, mBottom);
			}
		}

	}

}
