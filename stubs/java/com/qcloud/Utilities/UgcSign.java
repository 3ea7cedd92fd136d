/*
 * Stand-in for the Tencent cloud VOD signing utilities (not served): the upload signature for the
 * fields the caller sets. The original text is "k=v" pairs joined by '&' (values URL-encoded,
 * UTF-8): secretId, currentTimeStamp, expireTime (= now + valid duration), random, uid, fileName,
 * fileSha, fileType, classId, isTranscode, isScreenshot, isWatermark. The signature is
 * Base64(HMAC-SHA1(secret key, original) followed by the original's bytes), with the JDK's crypto.
 */
package com.qcloud.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UgcSign {
    public String m_strSecId;
    public String m_strSecKey;
    public long m_qwNowTime;
    public int m_iRandom;
    public String m_strUid;
    public int m_iSignValidDuration;
    public String m_strFileName;
    public String m_strFileSha;
    public String m_strFileType;
    public int m_iClassId;
    public int m_isTrans;
    public int m_isScreenShot;
    public int m_isWaterMark;

    /** The signature, or null when the key is missing or the JDK lacks HMAC-SHA1. */
    public String GetUgcExSign() {
        if (m_strSecKey == null) {
            return null;
        }
        try {
            String original = "secretId=" + encode(m_strSecId)
                    + "&currentTimeStamp=" + m_qwNowTime
                    + "&expireTime=" + (m_qwNowTime + m_iSignValidDuration)
                    + "&random=" + m_iRandom
                    + "&uid=" + encode(m_strUid)
                    + "&fileName=" + encode(m_strFileName)
                    + "&fileSha=" + encode(m_strFileSha)
                    + "&fileType=" + encode(m_strFileType)
                    + "&classId=" + m_iClassId
                    + "&isTranscode=" + m_isTrans
                    + "&isScreenshot=" + m_isScreenShot
                    + "&isWatermark=" + m_isWaterMark;
            byte[] text = original.getBytes("UTF-8");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(m_strSecKey.getBytes("UTF-8"), "HmacSHA1"));
            byte[] hash = mac.doFinal(text);
            byte[] all = new byte[hash.length + text.length];
            System.arraycopy(hash, 0, all, 0, hash.length);
            System.arraycopy(text, 0, all, hash.length, text.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            return null;
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
