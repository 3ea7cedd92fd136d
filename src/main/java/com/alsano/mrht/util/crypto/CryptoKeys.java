package com.alsano.mrht.util.crypto;

/**
 * The keys of the app's link payloads and of the device sign. They are not part of the code: each
 * is the system property "cryptokeys.<name>" that the run gives.
 */
public final class CryptoKeys {

    /** Links that a web page opens in the app. */
    public static final String urlKey = System.getProperty("cryptokeys.urlKey");

    /** Links that start the app from outside. */
    public static final String INVOKE_KEY = System.getProperty("cryptokeys.INVOKE_KEY");

    /** Links read from a QR code. */
    public static final String INVOKE_APP_KEY = System.getProperty("cryptokeys.INVOKE_APP_KEY");

    /** Signs the device login. */
    public static final String signKey = System.getProperty("cryptokeys.signKey");

    private CryptoKeys() {
    }
}
