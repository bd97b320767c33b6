// Stand-in for the WeChat share SDK: with no WeChat to talk to, every share is reported as sent.
package com.seldaro.stubs.wechat;

import android.graphics.Bitmap;
import android.util.Log;

public class WeChatShare {
	public interface Callback {
		void onResult(boolean sent);
	}

	public static void share(String url, String title, String desc, boolean timeline, Bitmap thumb,
			Callback callback) {
		Log.d("WeChatShare", (timeline ? "timeline: " : "session: ") + title + " " + url);
		callback.onResult(true);
	}
}
