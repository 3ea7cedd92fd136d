/*
 * Stand-in for ShareSDK (no registry serves it). Share and sign-in are services, not rebuilt:
 * share() records the share (platform name + params) in ShareSDK and reports onComplete (action 9);
 * authorize() refuses with onError (action 1) unless a test's own call gave the platform a user
 * (ShareSDK.giveUser), in which case that user becomes the platform's signed-in account (getDb,
 * isValid) and onComplete (action 1) carries its fields. Listeners are called on the main looper.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean sso = true;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
        this.db = new PlatformDb(name);
    }

    /** What is shared; the platforms' own ShareParams extend it. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return ShareSDK.signedIn.containsKey(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    public void authorize() {
        final HashMap<String, Object> user = ShareSDK.givenUsers.get(name);
        if (user != null) {
            ShareSDK.signedIn.put(name, new HashMap<String, Object>(user));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (user == null) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING,
                            new IllegalStateException(name + ": no account signs in here"));
                } else {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>(user));
                }
            }
        });
    }

    public void removeAccount() {
        ShareSDK.signedIn.remove(name);
    }

    public void share(ShareParams params) {
        HashMap<String, Object> share = new HashMap<String, Object>(params.values);
        share.put("platform", name);
        ShareSDK.shares.add(share);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
