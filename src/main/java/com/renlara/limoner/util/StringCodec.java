/*
 * Obscures stored strings with a one-byte xor followed by Base64, using a separate constant for
 * each kind: field, value, text or param. Each decode must be paired with the encode of the same
 * kind, because a different constant turns the bytes into different text.
 */
package com.renlara.limoner.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of stored settings: the UTF-8 bytes xor'd with a constant per kind, then
 * Base64. null stays null.
 */
public class StringCodec {
    private static final int FIELD = 0x5A;
    private static final int VALUE = 0x3C;
    private static final int TEXT = 0x6D;
    private static final int PARAM = 0x27;

    public String encodeField(String value) {
        return encode(value, FIELD);
    }

    public String decodeField(String value) {
        return decode(value, FIELD);
    }

    public String encodeValue(String value) {
        return encode(value, VALUE);
    }

    public String decodeValue(String value) {
        return decode(value, VALUE);
    }

    public String encodeText(String value) {
        return encode(value, TEXT);
    }

    public String decodeText(String value) {
        return decode(value, TEXT);
    }

    public String encodeParam(String value) {
        return encode(value, PARAM);
    }

    public String decodeParam(String value) {
        return decode(value, PARAM);
    }

    private static String encode(String value, int key) {
        // NO_WRAP keeps the result on one line, with no line breaks inserted every 76 characters.
        return value == null ? null
                : Base64.encodeToString(xor(value.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    private static String decode(String value, int key) {
        return value == null ? null
                : new String(xor(Base64.decode(value, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] bytes, int key) {
        // xor is its own inverse, so applying the same key twice restores every byte. The array is
        // changed in place and then returned.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        return bytes;
    }
}
