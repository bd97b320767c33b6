/*
 * Chooses the splash picture from the flash list and persists its URL in Settings, where
 * getNextSplashUrl reads it back.
 */
package com.seldaro.yxgl.data;

import CSProtocol.CSProto.FlashStruct;

import com.seldaro.yxgl.engine.Settings;

import java.util.List;

public class SplashImageManager {
	private final Settings mSettings;

	public SplashImageManager(Settings settings) {
		mSettings = settings;
	}

	/** Stores the picture of the first flash valid now (seconds, 0 = open), else none. */
	public void calculateNextSplash(List<FlashStruct> flashs) {
		// Times are compared in seconds; for example, begin 100 with end 0 is valid from second
		// 100 on with no end.
		long now = System.currentTimeMillis() / 1000;
		String url = null;
		for (FlashStruct flash : flashs) {
			if ((flash.getBeginTime() == 0 || flash.getBeginTime() <= now)
					&& (flash.getEndTime() == 0 || now <= flash.getEndTime())) {
				url = flash.getPicUrl();
				break;
			}
		}
		// With no valid flash, null is stored, which clears the key, so getNextSplashUrl then
		// returns null.
		mSettings.setNextSplashUrl(url);
	}

	public String getNextSplashUrl() {
		return mSettings.getNextSplashUrl();
	}
}
