/*
 * Holds the login status in memory, starting from whether a user id is stored.
 */
package com.seldaro.yxgl.data;

import com.seldaro.yxgl.engine.Settings;

public class LoginInfoManager {
	public static final int STATUS_LOGGED_IN = 2;

	private int mLoginStatus;

	/** A stored user id means signed in before. */
	public LoginInfoManager(Settings settings) {
		// Status starts at 0 when the stored id is 0, which is the Settings default.
		mLoginStatus = settings.getUserId() != 0 ? STATUS_LOGGED_IN : 0;
	}

	public int getLoginStatus() {
		return mLoginStatus;
	}

	public void setLoginStatus(int status) {
		mLoginStatus = status;
	}
}
