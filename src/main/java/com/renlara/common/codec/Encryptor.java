/*
 * Symmetric encryption of byte arrays with one static key; both directions go through run and
 * differ only in the cipher mode.
 */
package com.renlara.common.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's body encryption: AES with the protocol's fixed key, which the client and the
 * server share. decrypt undoes encrypt.
 */
public class Encryptor {
	private static final SecretKeySpec KEY = new SecretKeySpec("limoner.protocol".getBytes(), "AES");

	public static byte[] encrypt(byte[] value) throws Exception {
		return run(Cipher.ENCRYPT_MODE, value);
	}

	public static byte[] decrypt(byte[] value) throws Exception {
		return run(Cipher.DECRYPT_MODE, value);
	}

	private static byte[] run(int mode, byte[] value) throws Exception {
		// A fresh Cipher per call, since a Cipher holds state between calls; PKCS5 padding rounds
		// up to whole 16-byte blocks, so 20 bytes become 32 and 16 also become 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, KEY);
		return cipher.doFinal(value);
	}
}
