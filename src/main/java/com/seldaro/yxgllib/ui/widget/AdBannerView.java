/*
 * An ImageView that adjusts its bounds to keep the image's aspect ratio. setAdData loads the ad's
 * main picture and routes taps through IntentForwardUtils to the ad's click url.
 */
package com.seldaro.yxgllib.ui.widget;

import CSProtocol.CSProto.AdInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldaro.yxgllib.utils.IntentForwardUtils;

/**
 * One ad image; a tap opens its link.
 */
public class AdBannerView extends ImageView {

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdjustViewBounds(true);
	}

	public void setAdData(final AdInfo adInfo) {
		ImageLoader.getInstance().displayImage(adInfo.getMainPicUrl(), this);
		// Each call replaces the click listener, so a tap opens the ad set most recently.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentForwardUtils.gotoAdLink(getContext(), adInfo.getClickUrl());
			}
		});
	}
}
