/*
 * A frame with a head image that fills it and a small text flag pinned to the bottom right corner.
 * setHeadAndFlag loads the user's head url through the image loader with a circle option and sets
 * whether the flag shows.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto.UserInfo;
import CSProtocol.CSProto.eUserFlag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.utils.ImageLoaderUtils;

/**
 * A round head image with a "V" flag for V users.
 */
public class HeadView extends FrameLayout {

	/**
	 * Passed unchanged to ImageLoaderUtils.getCircleOption.
	 */
	private static final int RADIUS = 27;

	private ImageView mHead;
	private TextView mFlag;

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHead = new ImageView(context);
		addView(mHead, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFlag = new TextView(context);
		mFlag.setText("V");
		mFlag.setTextSize(9);
		mFlag.setTextColor(Color.WHITE);
		mFlag.setBackgroundColor(0xFFFF8800);
		// Stays hidden until a V user is set.
		mFlag.setVisibility(GONE);
		// Added after the head image so it draws above it.
		addView(mFlag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT
				| Gravity.BOTTOM));
	}

	public void setHeadAndFlag(UserInfo userInfo, Context context) {
		ImageLoader.getInstance().displayImage(userInfo.getHeadUrl(), mHead, ImageLoaderUtils.getCircleOption(RADIUS));
		// Set on every call, so a reused view hides the flag again for a user who is not V.
		mFlag.setVisibility(userInfo.getUserFlag() == eUserFlag.USER_FLAG_V ? VISIBLE : GONE);
	}
}
