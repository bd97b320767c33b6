/*
 * A RelativeLayout whose first child is a full-size image stretched to fill it without keeping its
 * aspect ratio, serving as a background beneath any other children; it also stores a game id and a
 * group id set by callers.
 */
package com.seldaro.yxgllib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A tile with a background image, tied to a game and a group.
 */
public class SupportPercentRelativeLayout extends RelativeLayout {

	private ImageView mImage;
	private int mGameId;
	private int mGroupId;

	public SupportPercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImage = new ImageView(context);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Index 0 keeps the image first in drawing order, so children added afterwards are drawn
		// on top of it.
		addView(mImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageResource(int resId) {
		mImage.setImageResource(resId);
	}

	public void setGameId(int gameId) {
		mGameId = gameId;
	}

	public void setGroupId(int groupId) {
		mGroupId = groupId;
	}
}
