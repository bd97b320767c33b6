package com.seldaro.yxgllib;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seldaro.yxgllib.manager.ShareManager;

import java.io.File;

public class WBApplication extends Application {
	private static WBApplication sSelf;

	public static WBApplication getSelf() {
		return sSelf;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sSelf = this;
		ShareManager.shootCachePath = new File(getCacheDir(), "shoot.png").getPath();
		// A new application object (as in each Robolectric test) gets a loader bound to it.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
