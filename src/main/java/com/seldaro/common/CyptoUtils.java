/*
 * Obscures text by XORing its UTF-8 bytes with a repeating key and returns the result as Base64
 * with no padding and no line breaks.
 */
package com.seldaro.common;

import android.util.Base64;

import java.nio.charset.Charset;

public class CyptoUtils {
	private static final byte[] KEY = "YOUR_CRYPTO_KEY".getBytes(Charset.forName("UTF-8"));

	/** UTF-8 bytes XORed with the key, as URL-safe Base64. */
	public static String encode(String text) {
		byte[] data = text.getBytes(Charset.forName("UTF-8"));
		for (int i = 0; i < data.length; i++) {
			// The key repeats, so byte i uses key byte i mod key length, and equal input text
			// always gives equal output.
			data[i] ^= KEY[i % KEY.length];
		}
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
