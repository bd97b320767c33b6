package com.seldaro.yxgllib.code;

/** Drops control characters (but line breaks), unassigned and private-use code points. */
public class DefaultCodePointFilter {
	private static final DefaultCodePointFilter mInstance = new DefaultCodePointFilter();

	public static DefaultCodePointFilter getInstance() {
		return mInstance;
	}

	public boolean accept(int codePoint) {
		return codePoint == '\n' || Character.isDefined(codePoint) && !Character.isISOControl(codePoint)
				&& Character.getType(codePoint) != Character.PRIVATE_USE;
	}
}
