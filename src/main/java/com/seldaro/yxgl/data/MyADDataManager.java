/*
 * Keeps an in-memory ad list merged by ad id; access to the list is synchronized, and readers
 * receive copies.
 */
package com.seldaro.yxgl.data;

import CSProtocol.CSProto.AdStruct;

import java.util.ArrayList;
import java.util.List;

public class MyADDataManager {
	private final List<AdStruct> mAdList = new ArrayList<AdStruct>();

	/** An ad with a held id replaces it in place; others are appended. */
	public synchronized void addAdList(List<AdStruct> ads) {
		for (AdStruct ad : ads) {
			int i = 0;
			// Scans linearly for each incoming ad. If one batch repeats an id, the later ad
			// overwrites the earlier one in the same slot.
			while (i < mAdList.size() && mAdList.get(i).getAdId() != ad.getAdId()) {
				i++;
			}
			if (i < mAdList.size()) {
				mAdList.set(i, ad);
			} else {
				mAdList.add(ad);
			}
		}
	}

	public synchronized List<AdStruct> getAdList() {
		return new ArrayList<AdStruct>(mAdList);
	}

	public List<AdStruct> getAdListInMemoery() {
		return getAdList();
	}
}
