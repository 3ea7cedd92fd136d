/*
 * Stand-in for ShareSDK (no registry serves it): hands out the platforms and keeps the stand-in's
 * state in memory: the users tests give (giveUser), the accounts signed in through authorize(),
 * and the recorded shares (getShares). See Platform for what share and authorize do.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    static final Map<String, HashMap<String, Object>> givenUsers = new HashMap<String, HashMap<String, Object>>();
    static final Map<String, HashMap<String, Object>> signedIn = new HashMap<String, HashMap<String, Object>>();
    static final List<HashMap<String, Object>> shares = new ArrayList<HashMap<String, Object>>();
    private static boolean removeCookieOnAuthorize;

    public static void initSDK(Context context) {
    }

    /** A new platform object of that name (null for an unknown name); accounts are shared by name. */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }

    /** Test hook: the account that the platform's next authorize() signs in. */
    public static void giveUser(String platformName, String userId, String token, long expiresTime,
                                String userName, String userIcon, String userGender, String unionid) {
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("userId", userId);
        user.put("token", token);
        user.put("expiresTime", expiresTime);
        user.put("userName", userName);
        user.put("userIcon", userIcon);
        user.put("userGender", userGender);
        user.put("unionid", unionid);
        givenUsers.put(platformName, user);
    }

    /** Test hook: the shares made so far, each the share params plus "platform" (its name). */
    public static List<HashMap<String, Object>> getShares() {
        return shares;
    }

    /** Test hook: forgets given users, signed-in accounts and recorded shares. */
    public static void reset() {
        givenUsers.clear();
        signedIn.clear();
        shares.clear();
    }
}
