// Stand-in for the SlidingMenu library (served by no registry): a FrameLayout holding the behind view, hidden while sliding is off.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		removeAllViews();
		addView(view);
	}

	public void setSlidingEnabled(boolean enabled) {
		setVisibility(enabled ? VISIBLE : INVISIBLE);
	}
}
