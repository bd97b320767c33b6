package com.seldaro.yxgllib.ui.widget.textwidget;

import android.content.Intent;

import java.io.Serializable;

/**
 * A piece of rich text: its kind, its text, and what a tap on it does.
 */
public abstract class TextCell implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public String text;

	public abstract Intent getIntent();

	public abstract void onClick();

	public abstract int getLinkColor();
}
