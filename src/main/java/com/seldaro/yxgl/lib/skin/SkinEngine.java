/*
 * Singleton holding the skin colour. setXmlResId names the skin XML, startAysn parses it on a new
 * thread, and applySkin paints a view once a colour is known. setXmlResId must come before
 * startAysn, and views styled before parsing ends are left unchanged.
 */
package com.seldaro.yxgl.lib.skin;

import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.View;

import com.seldaro.yxgl.engine.AppEngine;

import org.xmlpull.v1.XmlPullParser;

/** The skin (a background colour), read off the main thread and applied once read. */
public class SkinEngine {
	private static final SkinEngine mInstance = new SkinEngine();

	private int mXmlResId;
	/**
	 * volatile so the colour written by the parser thread is seen on the main thread; null means
	 * it is not parsed yet.
	 */
	private volatile Integer mBackgroundColor;

	public static SkinEngine getInstance() {
		return mInstance;
	}

	public void setXmlResId(int xmlResId) {
		mXmlResId = xmlResId;
	}

	/** Parses {@code <skin><background color="#..."/></skin>}. */
	public void startAysn() {
		// The parser is opened on the calling thread and closed by the worker when it finishes.
		final XmlResourceParser parser = AppEngine.getInstance().getContext().getResources().getXml(mXmlResId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int t = parser.next(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
						if (t == XmlPullParser.START_TAG && "background".equals(parser.getName())) {
							mBackgroundColor = Color.parseColor(parser.getAttributeValue(null, "color"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					parser.close();
				}
			}
		}).start();
	}

	public void applySkin(View view) {
		Integer color = mBackgroundColor;
		if (view != null && color != null) {
			view.setBackgroundColor(color);
		}
	}
}
