/*
 * Stand-in for the QQ connect SDK (not served): the app id a QQ session is made for.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }
}
