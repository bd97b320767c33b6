/*
 * Reports the active network as a small code: nothing connected, Wi-Fi, or any other connected
 * type.
 */
package com.seldaro.yxgllib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoManager {
	/** 0 no network, 1 Wi-Fi, 2 mobile or other. */
	public static int getUserNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
