/*
 * String helpers for URLs: random tokens drawn from SecureRandom, and file names cut from URL
 * paths.
 */
package com.renlara.common;

import java.security.SecureRandom;

public class UrlUtil {
	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final String DIGITS = "0123456789";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A random string of the given length, of letters alone when lettersOnly is set, else of
	 * letters and digits.
	 */
	public static String randomString(int length, boolean lettersOnly) {
		String chars = lettersOnly ? LETTERS : LETTERS + DIGITS;
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 52 letters or the 62 letters and digits;
			// a length of zero gives an empty string, and a negative length throws from the
			// StringBuilder constructor.
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * The last path segment of the url, without query, so "http://a/b/c.apk?x=1" gives "c.apk" and
	 * "http://a/b/" gives "".
	 */
	public static String getFileName(String url) {
		int end = url.indexOf('?');
		if (end < 0) {
			end = url.length();
		}
		// Searching back from end - 1 keeps a slash inside the query from counting; a URL with no
		// slash at all gives everything before the query, so "c.apk" stays "c.apk".
		return url.substring(url.lastIndexOf('/', end - 1) + 1, end);
	}
}
