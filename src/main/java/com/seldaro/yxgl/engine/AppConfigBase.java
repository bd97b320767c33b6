/*
 * Abstract per-app configuration: each concrete app supplies its game, database, group ids,
 * fragments, home buttons, channel flags and third-party keys. The base class keeps the context it
 * was built with and a game id stored by setGameID.
 */
package com.seldaro.yxgl.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class AppConfigBase {
	protected Context mContext;
	/**
	 * Set only through setGameID. getGameID is abstract, so each subclass decides whether it
	 * returns this value.
	 */
	protected int mGameID;

	public AppConfigBase(Context context) {
		mContext = context;
	}

	/** The game the special-area screen is opened for. */
	public void setGameID(int gameId) {
		mGameID = gameId;
	}

	/**
	 * AppEngine.init passes this id to the ad list request, command 306.
	 */
	public abstract int getGameID();
	public abstract String getDBName();
	public abstract int getRawDBId();
	public abstract int getBlockId();
	public abstract int getBluePrintBlockId();
	public abstract int getJuniorGroupId();
	public abstract int getSeniorGroupId();
	public abstract Fragment getSpecialAreaFragment();
	public abstract Bitmap getHomeBtnIcon(int iconBtnViewId);
	public abstract String getHomeBtnTitle(int iconBtnViewId);
	public abstract String getWeChatAppId();
	public abstract String getXiaoMiDownloadHint();
	public abstract String getXiaoMiDownloadUrl();
	public abstract String getPackageNameForPlugin();
	public abstract String getPushAppId();
	public abstract String getPushAppKey();
	public abstract boolean isXiaoMiChannel();
	public abstract boolean isSkipHome();
	public abstract boolean isDingZhiBanVersion();
	public abstract String getGameName();
	public abstract int getDefaultSpalshDrawable();
	public abstract View getDZBHeaderView();
	public abstract Fragment getMainFragment();
}
