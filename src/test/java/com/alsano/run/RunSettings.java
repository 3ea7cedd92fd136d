package com.alsano.run;

import java.util.UUID;

/**
 * The settings that a run gives the app: its hosts reach the stand-in server on this machine
 * through the JVM's proxy properties, and the values behind NDKey and CryptoKeys are made fresh
 * for each run (the stand-in server reads the same signing key).
 */
public final class RunSettings {

    private RunSettings() {
    }

    public static void apply(int serverPort) {
        String port = String.valueOf(serverPort);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("ndkey.server.0.3", "http://ndk.api.example");
        for (String name : new String[]{"ndkey.value.6", "ndkey.value.7", "ndkey.value.8", "ndkey.value.9",
                "cryptokeys.urlKey", "cryptokeys.INVOKE_KEY", "cryptokeys.INVOKE_APP_KEY", "cryptokeys.signKey"}) {
            if (System.getProperty(name) == null) {
                System.setProperty(name, UUID.randomUUID().toString().replace("-", ""));
            }
        }
    }
}
