/*
 * A dialog with no title bar whose only content is an image view of the given bitmap; the ad info
 * is used only for its click url.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto.AdInfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.seldaro.yxgllib.utils.IntentForwardUtils;

/**
 * The pop-up ad's image; a tap opens the ad link, a tap outside closes it.
 */
public class PopUpAdDialog extends Dialog {

	public PopUpAdDialog(final Context context, final AdInfo adInfo, Bitmap bitmap) {
		super(context);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentForwardUtils.gotoAdLink(context, adInfo.getClickUrl());
				// The link is opened first, and the dialog closes after it.
				dismiss();
			}
		});
		setContentView(image);
		setCanceledOnTouchOutside(true);
	}

	public void showDialog() {
		show();
	}
}
