package com.bramezo.sdk.util;

/**
 * Text encodings of binary values.
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    /** Lowercase hex of the bytes. */
    public static String encode(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
