// Stand-in for the Umeng push SDK (no registry serves it): it only logs.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final PushAgent sInstance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return sInstance;
	}

	public void enable() {
		Log.d("PushAgent", "enabled");
	}

	public void onAppStart() {
		Log.d("PushAgent", "app start");
	}
}
