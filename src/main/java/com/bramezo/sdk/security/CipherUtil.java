package com.bramezo.sdk.security;

import java.security.GeneralSecurityException;

/**
 * Decryption of the literals that the app hides from a reader. This build ships no key material
 * and no decoder for them: every call fails and reveals nothing.
 */
public final class CipherUtil {

    private CipherUtil() {
    }

    public static String decrypt(String data, String key) throws GeneralSecurityException {
        throw new GeneralSecurityException("no decoder for hidden literals in this build");
    }
}
