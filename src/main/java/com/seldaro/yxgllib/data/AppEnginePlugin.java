package com.seldaro.yxgllib.data;

import android.app.Activity;

import com.seldaro.yxgllib.manager.PushManager;
import com.seldaro.yxgllib.manager.ThridPartOpenWanbaManager;

/** At app start the library's data holders start empty and no payload is pending. */
public class AppEnginePlugin {
	private static final AppEnginePlugin mInstance = new AppEnginePlugin();

	public static AppEnginePlugin getInstance() {
		return mInstance;
	}

	public void init(Activity activity) {
		AdInfoMananger.mInstance = null;
		CardGroupNewManager.mInstance = null;
		PublicNumberAccountListManager.mInstance = null;
		SpecialAreaGroupListManager.mInstance = null;
		PushManager.getInstance().setPushInfo(null);
		ThridPartOpenWanbaManager.getInstance().setThridPartValue(null);
	}
}
