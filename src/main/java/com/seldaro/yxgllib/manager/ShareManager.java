package com.seldaro.yxgllib.manager;

import android.graphics.Bitmap;
import android.os.Message;

import com.seldaro.stubs.wechat.WeChatShare;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.event.EventDispatcherEnum;

public class ShareManager {
	/** Where a screenshot to be shared is written; set when the application starts. */
	public static String shootCachePath;

	private static final ShareManager mInstance = new ShareManager();

	private int mCurrentShareType;

	public static ShareManager getInstance() {
		return mInstance;
	}

	/** The result comes back as UI_EVENT_SHARE_WX_SUC with a Boolean. */
	public void shareToWX(String url, String title, String desc, boolean timeline, Bitmap thumb) {
		mCurrentShareType = timeline ? 2 : 1; // 1 chat, 2 timeline
		WeChatShare.share(url, title, desc, timeline, thumb,
				new WeChatShare.Callback() {
					@Override
					public void onResult(boolean sent) {
						Message msg = AppEngine.getInstance().getEventDispatcher().obtainMessage(EventDispatcherEnum.UI_EVENT_SHARE_WX_SUC);
						msg.obj = Boolean.valueOf(sent);
						AppEngine.getInstance().getEventDispatcher().dispatchMessage(msg);
					}
				});
	}

	public int getCurrentShareType() {
		return mCurrentShareType;
	}
}
