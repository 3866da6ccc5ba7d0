/*
 * Validation of secret key strings, signalled by exception.
 */
package com.renlara.common.crypto;

import java.security.InvalidKeyException;

public class KeyUtils {
	/**
	 * Throws for a weak secret key: missing, shorter than 32 characters, or of fewer than 8
	 * distinct characters.
	 */
	public static void validate(String key) throws InvalidKeyException {
		// Example: forty copies of one letter pass the length test but fail, having one distinct
		// character.
		if (key == null || key.length() < 32 || key.chars().distinct().count() < 8) {
			throw new InvalidKeyException("weak secret key");
		}
	}
}
