/*
 * Holds the push payload until handlePushInfo consumes it. The field is cleared before the check,
 * so a second call does nothing, and only a non-empty, all-digit string opens the article detail
 * screen.
 */
package com.seldaro.yxgllib.manager;

import android.content.Context;
import android.text.TextUtils;

import com.seldaro.yxgllib.utils.IntentForwardUtils;

/** The push payload (an article tid) of the launch, opened once. */
public class PushManager {
	private static final PushManager mInstance = new PushManager();

	private String mPushInfo;

	public static PushManager getInstance() {
		return mInstance;
	}

	public void setPushInfo(String pushInfo) {
		mPushInfo = pushInfo;
	}

	public void handlePushInfo(Context context) {
		String info = mPushInfo;
		mPushInfo = null;
		if (!TextUtils.isEmpty(info) && TextUtils.isDigitsOnly(info)) {
			IntentForwardUtils.gotoArticleDetailActivity(context, Integer.parseInt(info), false);
		}
	}
}
