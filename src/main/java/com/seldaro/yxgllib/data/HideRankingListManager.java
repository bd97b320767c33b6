/*
 * Holds one process-wide flag, false until set, that tells callers whether a ranking list should
 * be shown.
 */
package com.seldaro.yxgllib.data;

public class HideRankingListManager {
	private boolean mIsNeedShowRankingList = false;
	private static HideRankingListManager mInstance = null;
	
	//{ {单例
	public static HideRankingListManager getInstance() {
		// Created on the first call and reused afterwards.
		if(mInstance == null) {
			mInstance = new HideRankingListManager();
		}
		return mInstance;
	}
	public void setIsNeedShowRankList(boolean isNeedShowRankList) {
		mIsNeedShowRankingList = isNeedShowRankList;
	}
	public boolean getIsNeedShowRankList() {
		return mIsNeedShowRankingList;
	}
	
}
