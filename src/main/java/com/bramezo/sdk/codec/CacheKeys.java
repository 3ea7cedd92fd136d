/*
 * Hashes text as its UTF-8 bytes, so equal strings always give equal keys, and turns the MD5
 * digest into text through EncodeUtil.
 */
package com.bramezo.sdk.codec;

import com.bramezo.sdk.util.EncodeUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable keys for caches, request signatures and change detection: the lowercase hex MD5.
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    public static String hash(String text) {
        return hash(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(byte[] data) {
        try {
            return EncodeUtil.encode(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
