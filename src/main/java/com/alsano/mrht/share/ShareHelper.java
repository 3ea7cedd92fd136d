package com.alsano.mrht.share;

import android.content.Context;

import com.alsano.mrht.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares one page to one platform through ShareSDK; the result goes to the listener.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * shareUrl is the address the share opens; linkUrl is the page it was made from.
     */
    public static void share(Context context, PlatformActionListener listener, String platformName, String title,
                             String text, String imageUrl, String linkUrl, String shareUrl) {
        ShareSDK.initSDK(context);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setTitleUrl(shareUrl);
        params.setUrl(shareUrl);
        params.setSite(context.getString(R.string.app_name));
        params.setSiteUrl(linkUrl);
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
