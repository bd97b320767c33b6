/*
 * Returns the MD5 digest of the given bytes as 32 lowercase hex digits.
 */
package com.seldaro.common;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String strMD5(byte[] data) {
		try {
			// Signum 1 keeps the number positive, and %032x puts back the leading zero digits that
			// BigInteger drops.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
