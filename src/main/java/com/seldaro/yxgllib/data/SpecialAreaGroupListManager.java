/*
 * Keeps one process-wide list of group structs: getInstance creates the single instance on first
 * call under the class lock, and setGroupList stores the caller's list itself, not a copy, for
 * getGroupList to return.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto.GroupStruct;

import java.util.ArrayList;
import java.util.List;

public class SpecialAreaGroupListManager {
	static SpecialAreaGroupListManager mInstance = null;

	private List<GroupStruct> mGroupList = new ArrayList<GroupStruct>();

	public static synchronized SpecialAreaGroupListManager getInstance() {
		if (mInstance == null) {
			mInstance = new SpecialAreaGroupListManager();
		}
		return mInstance;
	}

	public void setGroupList(List<GroupStruct> list) {
		mGroupList = list;
	}

	public List<GroupStruct> getGroupList() {
		return mGroupList;
	}
}
