/*
 * Inflates a header row with an account's head image, name and latest title, and shows an unread
 * badge when new content carries a title other than the one shown. Nothing here hides the badge
 * except an explicit setReadBadgeVisible(false) call.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto.UserInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldaro.yxgllib.R;

/**
 * The public-number header: account head and name, its newest title, and an unread badge shown
 * when a new title arrives.
 */
public class WanbaPublicNumberView extends LinearLayout {

	private HeadView mHead;
	private TextView mName;
	private TextView mTitle;
	private TextView mBadge;

	public WanbaPublicNumberView(Context context) {
		this(context, null);
	}

	public WanbaPublicNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// Ten density-independent pixels in device pixels, e.g. 20 on a density 2 screen; the cast
		// drops any fraction.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		LayoutInflater.from(context).inflate(R.layout.yx_public_number, this);
		mHead = (HeadView) findViewById(R.id.yx_head);
		mName = (TextView) findViewById(R.id.yx_name);
		mTitle = (TextView) findViewById(R.id.yx_title);
		mBadge = (TextView) findViewById(R.id.yx_badge);
	}

	public void setNewestArticleTitle(String title) {
		mTitle.setText(title);
	}

	public void setPublicNumberContent(UserInfo userInfo, String title) {
		mHead.setHeadAndFlag(userInfo, getContext());
		mName.setText(userInfo.getUserName());
		// Example: with title "A" shown, a new title "B" sets B and shows the badge; a repeat of
		// "B" leaves text and badge as they are. setNewestArticleTitle changes the text without
		// the badge, so a later call with that same title shows no badge.
		if (!TextUtils.equals(title, mTitle.getText())) {
			mTitle.setText(title);
			setReadBadgeVisible(true);
		}
	}

	public void setReadBadgeVisible(boolean visible) {
		mBadge.setVisibility(visible ? VISIBLE : GONE);
	}
}
