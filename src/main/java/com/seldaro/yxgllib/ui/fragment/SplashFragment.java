/*
 * Builds its view as a single image. The configured default drawable is set first so something
 * shows at once, and the next splash url, if there is one, is loaded over it. A delayed post on
 * the base handler then swaps in the configured main fragment.
 */
package com.seldaro.yxgllib.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgl.engine.AppEngine;

/**
 * Shows the next splash image (or the app's default) for 1.5 s, then the main fragment.
 */
public class SplashFragment extends BaseFragment {

	private static final long SPLASH_TIME = 1500;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(AppEngine.getInstance().getAppConfig().getDefaultSpalshDrawable());
		String url = AppEngine.getInstance().getSplashImageManager().getNextSplashUrl();
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, image);
		}
		mRoot = image;
		// The delay runs from view creation, not from when the image finishes loading.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The post is not cancelled when the fragment goes away, so this check avoids
				// using a missing activity after detach.
				if (getBaseActivity() != null) {
					getBaseActivity().replaceFragment(AppEngine.getInstance().getAppConfig().getMainFragment(), null);
				}
			}
		}, SPLASH_TIME);
		return mRoot;
	}
}
