/*
 * An AlertDialog whose message and button labels come from string resource ids, and whose button
 * taps go to plain view click listeners.
 */
package com.seldaro.yxgllib.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The check-in reminder: title, message and two buttons.
 */
public class WanbaEggSignDialog extends AlertDialog {

	public WanbaEggSignDialog(Context context) {
		super(context);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setPositiveButton(int resId, View.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, resId, listener);
	}

	public void setNegativeButton(int resId, View.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, resId, listener);
	}

	/**
	 * The view listener is wrapped in a dialog listener: the which handed to onClick names the
	 * tapped button, so getButton gives the listener that button's view.
	 */
	private void setButton(int which, int resId, final View.OnClickListener listener) {
		setButton(which, getContext().getString(resId), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(getButton(which));
			}
		});
	}
}
