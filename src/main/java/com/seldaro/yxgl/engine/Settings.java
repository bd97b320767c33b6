/*
 * Typed accessors over one private SharedPreferences file named settings. Writes use apply, so
 * memory updates at once and the file is written asynchronously. Getters fall back to defaults: 0
 * for ids, times and counts, true for the first-run flag, a local server URL, an empty tid string
 * and a null splash URL.
 */
package com.seldaro.yxgl.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	private final SharedPreferences mPrefs;

	public Settings(Context context) {
		mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Each put opens and applies its own editor, so several setters called in a row are separate
	 * writes.
	 */
	private void put(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}

	private void put(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	private void put(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public int getUserId() {
		return mPrefs.getInt("user_id", 0);
	}

	public void setUserId(int userId) {
		put("user_id", userId);
	}

	public void setTestServerUrlType(int type) {
		put("server_url_type", type);
	}

	public int getAppVersion() {
		return mPrefs.getInt("app_version", 0);
	}

	public void setAppVersion(int version) {
		put("app_version", version);
	}

	public boolean getIsFirstFlag() {
		return mPrefs.getBoolean("is_first", true);
	}

	public void setIsFirstFLag(boolean isFirst) {
		mPrefs.edit().putBoolean("is_first", isFirst).apply();
	}

	public long getCheckInTime() {
		return mPrefs.getLong("check_in_time", 0);
	}

	public void setCheckInTime(long ms) {
		put("check_in_time", ms);
	}

	public long getAlertCheckInTime() {
		return mPrefs.getLong("alert_check_in_time", 0);
	}

	public void setAlertCheckInTime(long ms) {
		put("alert_check_in_time", ms);
	}

	public void setShowPopUpTime(long ms) {
		put("show_pop_up_time", ms);
	}

	public String getServerUrl() {
		// With no stored URL, requests go to port 8731 on the device itself.
		return mPrefs.getString("server_url", "http://localhost:8731");
	}

	public void setServerUrl(String url) {
		put("server_url", url);
	}

	public int getRecommendRefreshTime() {
		return mPrefs.getInt("refresh_time", 0);
	}

	public void setRecommendRefreshTime(int time) {
		put("refresh_time", time);
	}

	public int getLaunchCount() {
		return mPrefs.getInt("launch_count", 0);
	}

	public void setLaunchCount(int count) {
		put("launch_count", count);
	}

	/** Comma-separated, in the order of the last badge reply. */
	public String getNewestTids() {
		return mPrefs.getString("newest_tids", "");
	}

	public void setNewestTids(String tids) {
		put("newest_tids", tids);
	}

	public String getNextSplashUrl() {
		// Returns null when the URL was never set or when null was stored.
		return mPrefs.getString("next_splash_url", null);
	}

	public void setNextSplashUrl(String url) {
		put("next_splash_url", url);
	}
}
