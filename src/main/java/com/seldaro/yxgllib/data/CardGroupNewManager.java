/*
 * Singleton holding the per-group new-item counts and persisting each group's last tid.
 * setCardGroupsNewNum replaces the counts and writes the tids, and getNewestTids parses them back
 * from Settings.
 */
package com.seldaro.yxgllib.data;

import CSProtocol.CSProto.GroupBadge;

import android.text.TextUtils;

import com.seldaro.yxgl.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-group counts of the badge reply (319); its newest tids are stored in reply order for the
 * next start to send.
 */
public class CardGroupNewManager {
	static CardGroupNewManager mInstance = null;

	private final List<GroupBadge> mBadges = new ArrayList<GroupBadge>();

	public static synchronized CardGroupNewManager getInstance() {
		if (mInstance == null) {
			mInstance = new CardGroupNewManager();
		}
		return mInstance;
	}

	public void setCardGroupsNewNum(List<GroupBadge> badges) {
		mBadges.clear();
		mBadges.addAll(badges);
		List<Integer> tids = new ArrayList<Integer>();
		for (GroupBadge badge : badges) {
			tids.add(badge.getLastTid());
		}
		// For example, badges with last tids 7 and 12 are stored as 7,12.
		AppEngine.getInstance().getSettings().setNewestTids(TextUtils.join(",", tids));
	}

	/**
	 * Returns 0 both for an unknown group and for a group whose count was cleared.
	 */
	public int getCardGroupNewNum(int groupId) {
		for (GroupBadge badge : mBadges) {
			if (badge.getGroupId() == groupId) {
				return badge.getNum();
			}
		}
		return 0;
	}

	public void setNewNumZero(int groupId) {
		for (int i = 0; i < mBadges.size(); i++) {
			if (mBadges.get(i).getGroupId() == groupId) {
				// Protobuf messages are immutable, so the entry is replaced by a rebuilt copy with
				// num 0; every entry with that group id is cleared.
				mBadges.set(i, mBadges.get(i).toBuilder().setNum(0).build());
			}
		}
	}

	public List<GroupBadge> getGroupbadge() {
		// Returns the live list, so callers see later replacements and their own changes affect
		// it.
		return mBadges;
	}

	/** Empty before the first badge reply. */
	public List<Integer> getNewestTids() {
		List<Integer> tids = new ArrayList<Integer>();
		String stored = AppEngine.getInstance().getSettings().getNewestTids();
		if (!TextUtils.isEmpty(stored)) {
			for (String tid : stored.split(",")) {
				tids.add(Integer.valueOf(tid));
			}
		}
		return tids;
	}
}
