/*
 * Wraps a pull-to-refresh list that starts with both pull directions on and turns each pull into a
 * request to a MessagePageDataSource. Each started request must be answered with completeRefresh,
 * which stops the spinner, records failure and drops pull-up when no more data remains. A TextView
 * serves as the list's empty view and shows the loading, failure or empty text, gated by three
 * flags and a message resource.
 */
package com.seldaro.yxgllib.ui.widget.msglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldaro.yxgllib.R;

/**
 * A pull-to-refresh list: pull down asks the data source to refresh, pull up to load more; an
 * empty view shows loading, failure or the empty message.
 */
public class MessagePage extends FrameLayout {

	private PullToRefreshListView mList;
	private TextView mEmptyView;
	private MessagePageDataSource mDataSource;
	/**
	 * mUseEmptyView gates the empty view as a whole; the other two flags choose whether it shows
	 * in the idle and the loading state.
	 */
	private boolean mUseEmptyView = true;
	private boolean mEmptyViewEnable = true;
	private boolean mLoadingViewEnable = true;
	private boolean mLoading;
	/**
	 * Set by completeRefresh and kept until the next completion, so the failure text stays after a
	 * failed load.
	 */
	private boolean mFailed;
	private int mEmptyMsg = R.string.yx_empty;

	public interface MessagePageDataSource {
		/** @return false if no refresh was started */
		boolean doRefresh();

		/** @return false if no load was started */
		boolean doLoadMore();
	}

	public interface OnListViewItemClickListener {
		void onListViewItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public MessagePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new PullToRefreshListView(context, Mode.BOTH);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mEmptyView = new TextView(context);
		mEmptyView.setGravity(Gravity.CENTER);
		// Not yet attached as the empty view; updateEmptyView attaches it on the first load or
		// setter call.
		mEmptyView.setTextColor(0xFF999999);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(false);
			}
		});
	}

	private void load(boolean refresh) {
		mLoading = true;
		updateEmptyView();
		// With no source, or a source that starts nothing, the request is completed at once as a
		// success with more data, so the spinner stops and the pull mode is kept.
		if (mDataSource == null || !(refresh ? mDataSource.doRefresh() : mDataSource.doLoadMore())) {
			completeRefresh(true, true);
		}
	}

	private void updateEmptyView() {
		boolean show = mUseEmptyView && (mLoading ? mLoadingViewEnable : mEmptyViewEnable);
		// Text priority is loading, then failure, then the configured empty message.
		mEmptyView.setText(mLoading ? R.string.yx_loading : mFailed ? R.string.yx_load_failed : mEmptyMsg);
		// Whether the view has a parent is taken as whether it is attached, so setEmptyView runs
		// only when that differs from the wanted state.
		if (show != (mEmptyView.getParent() != null)) {
			mList.setEmptyView(show ? mEmptyView : null);
		}
	}

	public void addHeaderView(View view) {
		mList.getRefreshableView().addHeaderView(view);
	}

	/**
	 * Counts the list's own loading header too, so a click position less this is the adapter index.
	 */
	public int getHeaderViewsCount() {
		return mList.getRefreshableView().getHeaderViewsCount();
	}

	public PullToRefreshListView getPullToRefreshable() {
		return mList;
	}

	public void setAdapter(ListAdapter adapter) {
		mList.setAdapter(adapter);
	}

	public void setDataSource(MessagePageDataSource dataSource) {
		mDataSource = dataSource;
	}

	/**
	 * Shows the refreshing state and asks the data source to refresh.
	 */
	public void setRefreshing() {
		mList.setRefreshing();
		load(true);
	}

	public void performRefresh() {
		setRefreshing();
	}

	/**
	 * Ends the refreshing state; without more data pulling up is turned off.
	 */
	public void completeRefresh(boolean hasMore, boolean success) {
		mLoading = false;
		mFailed = !success;
		mList.onRefreshComplete();
		if (!hasMore) {
			Mode mode = mList.getMode();
			// Only the pull-up direction is dropped: BOTH becomes PULL_FROM_START, PULL_FROM_END
			// becomes DISABLED, and other modes stay. Nothing here turns it back on, so pull-up
			// after that needs setRefreshMode.
			mList.setMode(mode == Mode.BOTH ? Mode.PULL_FROM_START : mode == Mode.PULL_FROM_END ? Mode.DISABLED : mode);
		}
		updateEmptyView();
	}

	public void setRefreshMode(Mode mode) {
		mList.setMode(mode);
	}

	public void setEmptyViewEnable(boolean enable) {
		mEmptyViewEnable = enable;
		updateEmptyView();
	}

	public void setUseEmptyView(boolean use) {
		mUseEmptyView = use;
		updateEmptyView();
	}

	public void setLoadingViewEnable(boolean enable) {
		mLoadingViewEnable = enable;
		updateEmptyView();
	}

	public void setEmptyMsg(int resId) {
		mEmptyMsg = resId;
		updateEmptyView();
	}

	public void setOnListViewItemClickListener(final OnListViewItemClickListener listener) {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onListViewItemClick(parent, view, position, id);
			}
		});
	}
}
