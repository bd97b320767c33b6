/*
 * Base activity that shows fragments in the window's content area, with a sliding menu that can be
 * placed behind it. onCreate builds the menu, and onResume registers the activity as the engine's
 * current one. handlePushInfo copies the launch intent's push extra and data url into their
 * one-shot managers, which act on them later.
 */
package com.seldaro.yxgllib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.manager.PushManager;
import com.seldaro.yxgllib.manager.ThridPartOpenWanbaManager;
import com.seldaro.yxgllib.ui.fragment.BaseFragment;

public class BaseActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEngine.getInstance().setCurrActivity(this);
	}

	/**
	 * The behind view goes under the content set so far.
	 */
	public void setBehindContentView(int layoutResId) {
		// Inflated without a parent, so the layout root's own layout params are not applied.
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, null));
		// Later calls only swap the menu view. The parent check keeps the menu from being added a
		// second time, which would throw.
		if (mSlidingMenu.getParent() == null) {
			((ViewGroup) findViewById(android.R.id.content)).addView(mSlidingMenu, 0);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public int getContianerViewId() {
		return android.R.id.content;
	}

	public void replaceFragment(Fragment fragment, Bundle args) {
		if (args != null) {
			fragment.setArguments(args);
		}
		// Replace removes whatever fragments sit in the container. commitAllowingStateLoss lets
		// this run even after state is saved, though the change can then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(getContianerViewId(), fragment)
				.commitAllowingStateLoss();
	}

	public void startFragment(BaseFragment fragment, Bundle args) {
		if (args != null) {
			fragment.setArguments(args);
		}
		// Added on top of the current fragment and put on the back stack, so Back removes it and
		// shows the one below.
		getSupportFragmentManager().beginTransaction().add(getContianerViewId(), fragment).addToBackStack(null)
				.commitAllowingStateLoss();
	}

	public void handlePushInfo() {
		Intent intent = getIntent();
		String pushInfo = intent.getStringExtra("push_info");
		// When the extra or the data is missing nothing is overwritten, so a value set earlier
		// stays pending.
		if (pushInfo != null) {
			PushManager.getInstance().setPushInfo(pushInfo);
		}
		if (intent.getData() != null) {
			ThridPartOpenWanbaManager.getInstance().setThridPartValue(intent.getData().toString());
		}
	}
}
