/*
 * Singleton holding the loaded public account items and two paging cursors.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto.AdvancedUserItem;
import CSProtocol.CSProto.PagingParam;

import java.util.ArrayList;
import java.util.List;

public class PublicNumberAccountListManager {
	static PublicNumberAccountListManager mInstance = null;

	private List<AdvancedUserItem> mAccountItems = new ArrayList<AdvancedUserItem>();
	private PagingParam mTop;
	private PagingParam mBottom;

	public static synchronized PublicNumberAccountListManager getInstance() {
		if (mInstance == null) {
			mInstance = new PublicNumberAccountListManager();
		}
		return mInstance;
	}

	public void setPublicNumberList(List<AdvancedUserItem> list) {
		// Replaces the list with a copy; getAccountItems returns that stored list itself, not a
		// copy.
		mAccountItems = new ArrayList<AdvancedUserItem>(list);
	}

	public List<AdvancedUserItem> getAccountItems() {
		return mAccountItems;
	}

	public void setTopAndBottom(PagingParam top, PagingParam bottom) {
		mTop = top;
		mBottom = bottom;
	}
}
