package com.dorretec.m.util;

/**
 * The SDK hides some of its strings. Their decoding is not part of this code: the text is handed
 * back as it is.
 */
public class StringCrypto {
	public static String decrypt(String text) {
		return text;
	}
}
