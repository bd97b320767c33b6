/*
 * Process-wide singleton that owns the app context, configuration, common handler, settings and
 * data managers. The getters return null until init runs, and code such as HttpHelper and
 * FeedsDataManager reads settings and context through it. init rebuilds every manager, so a second
 * call drops all earlier in-memory state. init then starts the family and ad requests, whose
 * replies arrive on the common handler.
 */
package com.seldaro.yxgl.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.data.FamilyDataManager;
import com.seldaro.yxgl.data.LoginInfoManager;
import com.seldaro.yxgl.data.MyADDataManager;
import com.seldaro.yxgl.data.SplashImageManager;
import com.seldaro.yxgl.event.EventController;

public class AppEngine {
	/** Resource-limit mode: no banner, video entry or game launcher. */
	public static boolean sIsResLimit = false;

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final AppEngine mInstance = new AppEngine();

	private Context mContext;
	private AppConfigBase mAppConfig;
	private Handler mCommonHandler;
	private Settings mSettings;
	private FamilyDataManager mFamilyDataManager;
	private LoginInfoManager mLoginInfoManager;
	private MyADDataManager mMyADDataManager;
	private SplashImageManager mSplashImageManager;
	/**
	 * Also created here, so getEventController works before init. init then replaces it, and
	 * listeners added earlier stay with the old instance.
	 */
	private EventController mEventController = new EventController();
	private Activity mCurrActivity;

	public static AppEngine getInstance() {
		return mInstance;
	}

	/** Creates all state anew, then asks for the families (305) and ads (306) for the common handler. */
	public void init(Activity activity, AppConfigBase config, Handler commonHandler) {
		// The application context is kept instead of the activity so it does not depend on the
		// activity's lifetime; the activity itself is held separately as the current one.
		mContext = activity.getApplicationContext();
		mAppConfig = config;
		mCommonHandler = commonHandler;
		mSettings = new Settings(mContext);
		mFamilyDataManager = new FamilyDataManager();
		mLoginInfoManager = new LoginInfoManager(mSettings);
		mMyADDataManager = new MyADDataManager();
		mSplashImageManager = new SplashImageManager(mSettings);
		mEventController = new EventController();
		mCurrActivity = activity;
		// Sent only after all managers exist, so a reply handled on the common handler can reach
		// them.
		HttpHelper.getFamilyList(commonHandler);
		HttpHelper.getAdList(commonHandler, config.getGameID());
	}

	public Context getContext() {
		return mContext;
	}

	public AppConfigBase getAppConfig() {
		return mAppConfig;
	}

	public Handler getCommonHandler() {
		return mCommonHandler;
	}

	public Settings getSettings() {
		return mSettings;
	}

	public EventController getEventController() {
		return mEventController;
	}

	/**
	 * Returns the same object as getEventController.
	 */
	public EventController getEventDispatcher() {
		return mEventController;
	}

	public FamilyDataManager getFamilyDataManager() {
		return mFamilyDataManager;
	}

	public LoginInfoManager getLoginInfoManager() {
		return mLoginInfoManager;
	}

	public MyADDataManager getMyADDataManager() {
		return mMyADDataManager;
	}

	public SplashImageManager getSplashImageManager() {
		return mSplashImageManager;
	}

	public Activity getCurrActivity() {
		return mCurrActivity;
	}

	public void setCurrActivity(Activity activity) {
		mCurrActivity = activity;
	}
}
