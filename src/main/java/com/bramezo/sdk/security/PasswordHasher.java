package com.bramezo.sdk.security;

import com.bramezo.sdk.codec.CacheKeys;

/**
 * The form in which a password leaves the device: the hex MD5 of password{salt}, salted with the
 * user name, so the server never receives the password as typed.
 */
public final class PasswordHasher {

    private PasswordHasher() {
    }

    public static String hash(String password, String salt) {
        return CacheKeys.hash(password + "{" + salt + "}");
    }
}
