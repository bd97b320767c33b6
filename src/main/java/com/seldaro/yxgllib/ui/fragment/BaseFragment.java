/*
 * Base fragment that gives subclasses a root view for skinning, a main-thread handler for replies
 * and a set of empty hooks. onPause and onResume call onFragmentPause and onFragmentResume after
 * the framework's own work, so subclasses override the hooks instead of the lifecycle methods.
 */
package com.seldaro.yxgllib.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.lib.skin.SkinEngine;
import com.seldaro.yxgllib.ui.BaseActivity;

public class BaseFragment extends Fragment {

	protected View mRoot;
	protected String mPageName;

	/**
	 * Replies reach handleHttpResponse only while the fragment is added.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (isAdded()) {
				handleHttpResponse(msg);
			}
		}
	};

	/**
	 * Returns the hosting activity, or null while the fragment is not attached.
	 */
	public Context getContext() {
		return getActivity();
	}

	public BaseActivity getBaseActivity() {
		// Null when the host is not a BaseActivity or the fragment is detached, so callers check
		// the result before using it.
		return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
	}

	public boolean checkNetworkMsg(Message msg) {
		return msg.what == HttpHelper.MSG_SUCCESS;
	}

	public void handleHttpResponse(Message msg) {
	}

	public void handleBroadcast(Message msg) {
	}

	public void onFragmentResult(Message msg) {
	}

	public void onFragmentPause() {
	}

	public void onFragmentResume() {
	}

	@Override
	public void onPause() {
		super.onPause();
		onFragmentPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		onFragmentResume();
	}

	public void applySkin() {
		// Subclasses must set mRoot first, as SplashFragment does in onCreateView; until then it
		// is null.
		SkinEngine.getInstance().applySkin(mRoot);
	}
}
