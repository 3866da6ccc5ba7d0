/*
 * One-shot RSA public-key encryption from a raw modulus and exponent.
 */
package com.renlara.common.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	/**
	 * Encrypts data with the RSA public key given by its modulus and exponent in hex
	 * (RSA/ECB/PKCS1Padding).
	 */
	public static byte[] encrypt(byte[] data, String modulusHex, String exponentHex) throws Exception {
		// Both are hex without a prefix; bad hex throws NumberFormatException.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 padding caps input at the modulus size minus 11 bytes, e.g. 245 for a 2048-bit
		// key; the output is always the modulus size.
		return cipher.doFinal(data);
	}
}
