/*
 * Base list adapter over mDataList: count and item come from that list, and each item's id is just
 * its position.
 */
package com.seldaro.yxgllib.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class WBBaseAdapter<T> extends SkinSupportAdapter {

	protected List<T> mDataList = new ArrayList<T>();

	public WBBaseAdapter(Context context) {
		super(context);
	}

	public void setDataList(List<T> list) {
		// Copies the given list, so later changes to the caller's list do not reach the adapter
		// until it is set again.
		mDataList = new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Null outside the list.
	 */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
