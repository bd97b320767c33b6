/*
 * Static device and app helpers: a JSON summary of device, app version and screen size, a lookup
 * of an installed package by a piece of its name, and a connectivity check. The screen size lives
 * in static fields. setScreenSize must run before getBaseInfo, or both sizes are reported as 0.
 * getBaseInfo reads the context from AppEngine, so it needs AppEngine.init first.
 */
package com.seldaro.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.JsonObject;
import com.seldaro.yxgl.engine.AppEngine;

public class Utils {
	private static int sScreenWidth;
	private static int sScreenHeight;

	public static void setScreenSize(int w, int h) {
		sScreenWidth = w;
		sScreenHeight = h;
	}

	/** JSON of model, OS version, package, version name and screen size. */
	public static String getBaseInfo() {
		Context context = AppEngine.getInstance().getContext();
		JsonObject json = new JsonObject();
		json.addProperty("model", Build.MODEL);
		json.addProperty("os_version", Build.VERSION.RELEASE);
		json.addProperty("package", context.getPackageName());
		// If the package lookup fails, version_name is left out and the other fields are still
		// returned.
		try {
			json.addProperty("version_name",
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		json.addProperty("screen_width", sScreenWidth);
		json.addProperty("screen_height", sScreenHeight);
		return json.toString();
	}

	/**
	 * Returns the first installed package whose name contains the identifier, in the order the
	 * package manager lists them. Returns null for a null or empty identifier or when nothing
	 * matches.
	 */
	public static String getPackageNameMatchered(Context context, String identifier) {
		if (identifier == null || identifier.length() == 0) {
			return null;
		}
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.contains(identifier)) {
				return info.packageName;
			}
		}
		return null;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network, as when none is connected, counts as offline.
		return info != null && info.isConnected();
	}
}
