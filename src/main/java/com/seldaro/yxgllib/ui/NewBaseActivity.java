/*
 * Base activity whose main-thread handler passes every message to the subclass's
 * handleHttpResponse. onResume registers the activity with the engine and posts
 * onActivityDisplayFinished on the first resume only. It also offers skinning of a chosen root
 * view, a swipe-to-close gesture and dismissal of a progress dialog the subclass shows.
 */
package com.seldaro.yxgllib.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.seldaro.yxgl.communication.HttpHelper;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgl.lib.skin.SkinEngine;

public abstract class NewBaseActivity extends FragmentActivity {

	/**
	 * Bound to the main looper, so replies sent here run on the UI thread whichever thread sends
	 * them.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleHttpResponse(msg);
		}
	};

	protected Dialog mProgressDialog;
	private View mConvertView;
	private boolean mDisplayed;

	protected abstract void handleHttpResponse(Message msg);

	/**
	 * Called once, after the first onResume has been handled.
	 */
	public void onActivityDisplayFinished() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEngine.getInstance().setCurrActivity(this);
		if (!mDisplayed) {
			// The flag is never reset, so a later pause and resume does not post the callback
			// again.
			mDisplayed = true;
			// Posting instead of calling directly lets the rest of the current resume pass finish
			// first.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onActivityDisplayFinished();
				}
			});
		}
	}

	public boolean checkNetworkMsg(Message msg) {
		return msg.what == HttpHelper.MSG_SUCCESS;
	}

	public Context getContext() {
		return this;
	}

	public void setConvertView(int viewId) {
		mConvertView = findViewById(viewId);
	}

	public void applySkin() {
		// If no view was chosen through setConvertView, the whole window decor view is skinned.
		SkinEngine.getInstance().applySkin(mConvertView != null ? mConvertView : getWindow().getDecorView());
	}

	/**
	 * A fling to the right on the view closes the activity.
	 */
	public void setSlashFunction(int type, int viewId) {
		final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// The down event must be claimed, or the detector never sees the rest of the
				// gesture and onFling is not called.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a rightward fling whose horizontal travel is more than twice its vertical
				// travel closes the activity. For example, 300 px right and 100 px down closes it,
				// but 150 px right and 100 px down does not. e1 can be null when the down event
				// was not seen.
				if (e1 != null && velocityX > 0 && e2.getX() - e1.getX() > 2 * Math.abs(e2.getY() - e1.getY())) {
					finish();
					return true;
				}
				return false;
			}
		});
		findViewById(viewId).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	public void removeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared so that a second call does nothing.
			mProgressDialog = null;
		}
	}
}
