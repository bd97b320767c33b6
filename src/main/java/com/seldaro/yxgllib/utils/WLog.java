/*
 * Forwards debug messages to Android's Log under the given tag.
 */
package com.seldaro.yxgllib.utils;

import android.util.Log;

public class WLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
