/*
 * Stand-in for ShareSDK (no registry serves it): the signed-in user of a platform (id, token,
 * expiry, name, icon, gender and further fields such as "unionid"). Empty until the platform's
 * authorize() has succeeded, and again after removeAccount().
 */
package cn.sharesdk.framework;

import java.util.Map;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String get(String key) {
        Map<String, Object> user = ShareSDK.signedIn.get(platformName);
        Object value = user == null ? null : user.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getUserId() {
        return get("userId");
    }

    public String getToken() {
        return get("token");
    }

    public long getExpiresTime() {
        String value = get("expiresTime");
        return value == null ? 0 : Long.parseLong(value);
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }

    public String getUserGender() {
        return get("userGender");
    }
}
