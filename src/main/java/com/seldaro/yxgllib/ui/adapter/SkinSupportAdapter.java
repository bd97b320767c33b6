/*
 * Base adapter that holds the context for subclasses and lets them pass a row view to the shared
 * skin engine. Each subclass decides when to skin its rows.
 */
package com.seldaro.yxgllib.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.seldaro.yxgl.lib.skin.SkinEngine;

public abstract class SkinSupportAdapter extends BaseAdapter {

	protected Context mContext;

	public SkinSupportAdapter(Context context) {
		mContext = context;
	}

	protected void applySkin(View view) {
		SkinEngine.getInstance().applySkin(view);
	}
}
