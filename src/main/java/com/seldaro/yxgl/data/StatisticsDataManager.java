/*
 * Builds the launch statistic by raising a persisted launch counter on each call.
 */
package com.seldaro.yxgl.data;

import CSProtocol.CSProto.StatItem;

import com.seldaro.yxgl.engine.Settings;
import com.seldaro.yxgl.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDataManager {
	public static final String KEY_LAUNCH = "launch";

	/** Counts one more launch; the item is the launch count so far. */
	public static List<StatItem> getStatistics() {
		Settings settings = AppEngine.getInstance().getSettings();
		// Every call counts as a launch, so two calls in one start add 2. For example, a stored 4
		// becomes 5, and the item carries 5.
		int count = settings.getLaunchCount() + 1;
		settings.setLaunchCount(count);
		List<StatItem> list = new ArrayList<StatItem>();
		list.add(StatItem.newBuilder().setKey(KEY_LAUNCH).setCount(count).build());
		return list;
	}
}
