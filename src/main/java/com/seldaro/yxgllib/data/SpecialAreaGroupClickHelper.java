/*
 * Handles a tap on a special-area group by storing the groups to show and opening the
 * special-group screen for the game.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto.GroupStruct;

import android.content.Context;

import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.utils.CommonUtils;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialAreaGroupClickHelper {
	/** Special-group screen with the group's children, or the group itself if it has none. */
	public static void onGroupClick(Context context, GroupStruct group, int gameId) {
		List<GroupStruct> list = CommonUtils.getChildGroupList(
				AppEngine.getInstance().getFamilyDataManager().getFamilyStruct(gameId), group.getGroupId());
		// A group without children is shown alone, so in this branch the stored list is never
		// empty.
		if (list.isEmpty()) {
			list = new ArrayList<GroupStruct>();
			list.add(group);
		}
		SpecialAreaGroupListManager.getInstance().setGroupList(list);
		IntentForwardUtils.gotoSplecialGroupActivity(context, group.getGroupName(), gameId);
	}
}
