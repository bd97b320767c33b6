/*
 * Building this view also shows it. The constructor adds one text view per item with its icon on
 * the left, wraps itself in a focusable popup, measures itself and shows the popup beside the
 * anchor. A tap on an action dismisses the popup first, then reports the position to the listener
 * set afterwards through setOnActionListener.
 */
package com.seldaro.yxgllib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A row of actions shown in a popup to the left of the anchor; a tap reports the item's position.
 */
public class MoreActionView extends LinearLayout {

	private PopupWindow mPopup;
	private OnActionClickLister mListener;

	public interface OnActionClickLister {
		void onItemClick(int position);
	}

	public static class MoreActionItem {
		public int mIconRes;
		public String mText;

		public MoreActionItem(int iconRes, String text) {
			mIconRes = iconRes;
			mText = text;
		}
	}

	public MoreActionView(Context context, View anchor, List<MoreActionItem> items) {
		super(context);
		setBackgroundColor(0xEE333333);
		// 10 dp converted to pixels; at a density of 2.0 this is 20 px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			// Copied into a final local so that each click listener keeps its own index.
			final int position = i;
			TextView action = new TextView(context);
			action.setText(items.get(i).mText);
			action.setTextColor(Color.WHITE);
			action.setGravity(Gravity.CENTER_VERTICAL);
			action.setCompoundDrawablesWithIntrinsicBounds(items.get(i).mIconRes, 0, 0, 0);
			action.setPadding(padding, padding, padding, padding);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPopup is assigned below, before any tap can reach this listener, because
					// the actions only become tappable once the popup is shown.
					mPopup.dismiss();
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			addView(action);
		}
		// Being focusable, with a transparent background and outside touch on, lets a tap outside
		// or Back close the popup.
		mPopup = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setOutsideTouchable(true);
		// Measured without limits so the offsets below can use the popup's own size before any
		// layout pass.
		measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// The x offset of minus its width places the popup left of the anchor's left edge. The y
		// offset lifts it from below the anchor so their centers line up. Worked example: with an
		// anchor 40 px high and a popup 60 px high, y = -(40 + 60) / 2 = -50, which puts the
		// popup's top 10 px above the anchor's top.
		mPopup.showAsDropDown(anchor, -getMeasuredWidth(), -(anchor.getHeight() + getMeasuredHeight()) / 2);
	}

	public void setOnActionListener(OnActionClickLister listener) {
		mListener = listener;
	}
}
