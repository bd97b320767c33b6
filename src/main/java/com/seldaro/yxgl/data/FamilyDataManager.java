/*
 * Holds the family list and the followed game ids in memory. setFamilies replaces both with
 * copies, and each lookup scans the list in order.
 */
package com.seldaro.yxgl.data;

import CSProtocol.CSProto.FamilyStruct;

import java.util.ArrayList;
import java.util.List;

public class FamilyDataManager {
	private List<FamilyStruct> mFamilies = new ArrayList<FamilyStruct>();
	private List<Integer> mFollowedIds = new ArrayList<Integer>();

	public void setFamilies(List<FamilyStruct> families, List<Integer> followedIds) {
		mFamilies = new ArrayList<FamilyStruct>(families);
		mFollowedIds = new ArrayList<Integer>(followedIds);
	}

	/**
	 * Linear search by game id; the first match wins, and null is returned when none matches.
	 */
	public FamilyStruct getFamilyStruct(int gameId) {
		for (FamilyStruct fs : mFamilies) {
			if (fs.getGameId() == gameId) {
				return fs;
			}
		}
		return null;
	}

	public List<Integer> getFollowedFamilyIDs() {
		return mFollowedIds;
	}

	/** A new list of the families whose followed state equals followed. */
	public List<FamilyStruct> getFollowedFamilies(boolean followed, boolean copy) {
		List<FamilyStruct> list = new ArrayList<FamilyStruct>();
		for (FamilyStruct fs : mFamilies) {
			// contains compares Integers by value, so a family is kept exactly when the presence
			// of its game id among the followed ids equals followed.
			if (mFollowedIds.contains(fs.getGameId()) == followed) {
				list.add(fs);
			}
		}
		return list;
	}
}
