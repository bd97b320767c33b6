/*
 * Lazily created holder of ad info, filtered by placement on each query.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto.AdInfo;
import CSProtocol.CSProto.eAdPlace;

import java.util.ArrayList;
import java.util.List;

public class AdInfoMananger {
	/**
	 * Package-visible so it can be set back to null, which makes the next getInstance start empty.
	 */
	static AdInfoMananger mInstance = null;

	private List<AdInfo> mAdList = new ArrayList<AdInfo>();

	public static synchronized AdInfoMananger getInstance() {
		if (mInstance == null) {
			mInstance = new AdInfoMananger();
		}
		return mInstance;
	}

	public void setAdList(List<AdInfo> list) {
		// Copies the list, so later changes to the caller's list do not affect the stored ads.
		mAdList = new ArrayList<AdInfo>(list);
	}

	/** The first ad for the place, or null. */
	public AdInfo getAavailableAdInfo(eAdPlace place) {
		// Builds the whole filtered list only to take its first entry in stored order.
		List<AdInfo> list = getFeedAdInfoList(place);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<AdInfo> getFeedAdInfoList(eAdPlace place) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		for (AdInfo ad : mAdList) {
			if (ad.getPlace() == place) {
				list.add(ad);
			}
		}
		return list;
	}

	public List<AdInfo> getBannerAdInfoList() {
		return getFeedAdInfoList(eAdPlace.Banner);
	}
}
