package com.seldaro.yxgllib.manager;

import android.content.Context;
import android.text.TextUtils;

import com.seldaro.yxgllib.utils.IntentForwardUtils;

/** The url another app opened this one with, shown once as a web page. */
public class ThridPartOpenWanbaManager {
	private static final ThridPartOpenWanbaManager mInstance = new ThridPartOpenWanbaManager();

	private String mUrl;

	public static ThridPartOpenWanbaManager getInstance() {
		return mInstance;
	}

	public void setThridPartValue(String url) {
		mUrl = url;
	}

	public void handleThridPartValue(Context context) {
		String url = mUrl;
		mUrl = null;
		if (!TextUtils.isEmpty(url)) {
			IntentForwardUtils.gotoWebActivity(context, url);
		}
	}
}
