package com.seldaro.yxgl.lib;

public class GlobalConfig {
	/** False in a release build; a dev build sets it. */
	public static boolean sIsDev = false;

	public static boolean isDev() {
		return sIsDev;
	}
}
