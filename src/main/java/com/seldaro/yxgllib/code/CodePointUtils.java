/*
 * Copies a string, keeping only the code points the filter accepts; null stays null.
 */
package com.seldaro.yxgllib.code;

public class CodePointUtils {
	public static String filter(String text, DefaultCodePointFilter filter) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			if (filter.accept(cp)) {
				sb.appendCodePoint(cp);
			}
			// Advances one code point at a time, two chars for a surrogate pair, so a pair is
			// never split.
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
