package com.alsano.mrht.security.crypto;

import com.bramezo.sdk.codec.CacheKeys;

/**
 * Signs the device login the way ApiRequest signs requests: the hex MD5 of text{key}.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String text, String key) {
        return CacheKeys.hash(text + "{" + key + "}");
    }
}
