/*
 * Stand-in for the Tencent cloud VOD signing utilities (not served): the SHA-1 of a file's content,
 * as lowercase hex, with the JDK's MessageDigest. Null when the file cannot be read.
 */
package com.qcloud.Utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class SHA1 {
    public static String fileNameToSHA(String fileName) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            try (InputStream in = new FileInputStream(fileName)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            }
            return HexFormat.of().formatHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
