/*
 * An empty LinearLayout for use in XML layouts; it adds no behavior to its parent class.
 */
package com.seldaro.yxgllib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecommendLiveView extends LinearLayout {

	public RecommendLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
