package com.alsano.mrht.util.crypto;

import android.util.Base64;

import com.bramezo.sdk.util.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload codec of mrht://invokeApp links: the query after "?" is the URL-safe Base64 of the
 * AES (ECB, PKCS5 padding) encryption of the plain query, under the MD5 of the link's key.
 */
public final class Crypto {

    private Crypto() {
    }

    /**
     * The plain query of a link payload, or "" when the payload does not decode under the key.
     */
    public static String decrypt(String payload, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] data = Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("Crypto", "payload does not decode: " + e);
            return "";
        }
    }
}
