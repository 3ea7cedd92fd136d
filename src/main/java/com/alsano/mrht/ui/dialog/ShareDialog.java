/*
 * Lets the user send an article or page to QQ, QZone, Wechat, Wechat Moments or Sina Weibo through
 * ShareSDK, or copy its URL. Callers fill the title, content, image and URL setters, then call
 * showDialog. Each button reaches onClick, which picks a share method that checks the target app,
 * optionally makes sure the platform is authorized, calls ShareHelper.share and dismisses the
 * sheet. ShareSDK reports back to ShareActionListener, which posts to messageHandler so toasts and
 * the share resumed after authorization run on the handler's thread. wechatMomentsPending,
 * imageUrl and userName carry state from the first attempt into that resumed share.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.share.ShareHelper;
import com.alsano.mrht.task.CommentSendTask;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.util.AppUiUtils;

import java.util.HashMap;

public class ShareDialog {
    /**
     * The three statistics fields are read only by onClick, where category and action must both be
     * non-empty for an event to be sent.
     */
    private String statisticsAction;
    private String statisticsCategory;
    private String statisticsLabel;
    private int articleType;
    /**
     * Null when the instance is built without buttons; every share method checks it before
     * dismissing.
     */
    private Dialog dialog = null;
    /**
     * Width and height applied to the window in showDialog: full width, with the height wrapping
     * the content.
     */
    private int windowHeight;
    private int windowWidth;
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Filled by processImageUrl, and possibly replaced by the authorized account's avatar in
     * ensureAuthorized or sendUserProfile.
     */
    private String imageUrl = null;
    private String linkUrl = null;
    /**
     * Empty unless setShareUrl is called; copyUrl puts this on the clipboard and getShareUrl hands
     * it to each platform.
     */
    private String shareUrl = "";
    private Long articleId;
    private Context context;
    private boolean hasButtons = true;
    @SuppressWarnings("deprecation")
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    shareToPlatform((Platform) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    private PlatformActionListener platformListener = null;
    /**
     * Set by shareWechatMoments because authorization runs against Wechat.NAME; shareToPlatform
     * reads it to send the resumed share to Moments instead of a Wechat chat, then clears it.
     */
    private boolean wechatMomentsPending = false;
    private String userName = null;
    /**
     * When true, each share first goes through ensureAuthorized and stops if the account must
     * authorize first.
     */
    private boolean requireAuth = false;
    public ShareDialog(Context context) {
        this(context, true);
    }

    public ShareDialog(Context context, boolean hasButtons) {
        this.windowHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.windowWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        this.context = context;
        this.hasButtons = hasButtons;
        // Without buttons no Dialog is created and ButterKnife is not bound, so onClick is not
        // wired to any view and showDialog, resetShareView and setCopyButtonText do nothing.
        if (hasButtons) {
            dialog = new Dialog(context, R.style.info_dialog_style);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_share);
            // Binds the seven buttons of the layout to onClick through ShareDialog_ViewBinding;
            // the layout must contain all of them or binding throws.
            ButterKnife.bind(this, dialog);
        }
        platformListener = new ShareActionListener();
    }

    /**
     * Builds the provider and third-party id of the authorized account, with Wechat using the
     * unionid entry in place of the user id, plus a profile object, and prints the JSON to
     * standard output. It also overwrites imageUrl and userName with the account's avatar and
     * name, so a share resumed after authorization carries that avatar.
     */
    private void sendUserProfile(Platform platform) {
        JSONObject json = new JSONObject();
        json.put("thirdId", platform.getDb().getUserId());
        if (SinaWeibo.NAME.equals(platform.getName())) {
            json.put("provider", "T_SINA");
        } else if (Wechat.NAME.equals(platform.getName())) {
            json.put("provider", "WEIXIN");
            json.put("thirdId", platform.getDb().get("unionid"));
        } else if (QQ.NAME.equals(platform.getName())) {
            json.put("provider", "QQ");
        }
        JSONObject profile = new JSONObject();
        profile.put("thirdId", platform.getDb().getUserId());
        if (SinaWeibo.NAME.equals(platform.getName())) {
            profile.put("provider", "T_SINA");
        } else if (Wechat.NAME.equals(platform.getName())) {
            profile.put("provider", "WEIXIN");
            profile.put("thirdId", platform.getDb().get("unionid"));
        } else if (QQ.NAME.equals(platform.getName())) {
            profile.put("provider", "QQ");
        }
        imageUrl = platform.getDb().getUserIcon();
        userName = platform.getDb().getUserName();
        profile.put("userAliasName", platform.getDb().getUserName());
        profile.put("userAvatar", platform.getDb().getUserIcon());
        profile.put("userGender", platform.getDb().getUserGender());
        json.put("profile", profile);
        System.out.println(json.toJSONString());
    }

    @OnClick({R.id.share_qq, R.id.share_weixin, R.id.share_pyq, R.id.share_kongjian, R.id.share_weibo, R.id.copy_url_btn, R.id.cancle_share_btn})
    public void onClick(View view) {
        // Drops a second tap that arrives too quickly, on top of the debouncing already done by
        // the binding's listener.
        if (AppUiUtils.isFastDoubleClick(view)) return;
        String sharePlatform = null;
        switch (view.getId()) {
            case R.id.share_qq:
                shareQQ();
                sharePlatform = "";
                break;
            case R.id.share_weixin:
                shareWechat();
                sharePlatform = "";
                break;
            case R.id.share_pyq:
                shareWechatMoments();
                sharePlatform = "";
                break;
            case R.id.share_kongjian:
                shareQZone();
                sharePlatform = "";
                break;
            case R.id.share_weibo:
                shareWeibo();
                sharePlatform = "";
                break;
            case R.id.copy_url_btn:
                copyUrl();
                sharePlatform = "";
                break;
            // Only reachable when the buttons exist, so dialog is non-null here.
            case R.id.cancle_share_btn:
                dialog.dismiss();
                break;
        }
        // An event is recorded only when category, action and the chosen platform label are all
        // non-empty; the cancel button leaves the label null.
        if (!TextUtils.isEmpty(statisticsCategory) && !TextUtils.isEmpty(statisticsAction) && !TextUtils.isEmpty(sharePlatform)) {
            HaiTaiStatistics.addStatistics(statisticsCategory, statisticsAction, "" + getArticleId(), statisticsLabel, sharePlatform);
        }
    }

    public void copyUrl() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareUrl);
        Toast.makeText(context, R.string.copy_url_to_clip_success, Toast.LENGTH_LONG).show();
        // Dismisses only when a dialog exists, since copyUrl can also be called on an instance
        // built without buttons.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Long getArticleId() {
        return articleId;
    }

    public int getArticleType() {
        return articleType;
    }

    /**
     * The provider name does not change the result; every platform receives the same shareUrl.
     */
    public String getShareUrl(String providerName) {
        return shareUrl;
    }

    /**
     * The parameter shadows the field; it is trimmed and has its tracking parameter stripped. It
     * is kept as it is when DisplayUtils reports a width of 300 or less, otherwise a 300x300 jpg
     * URL is built from it. For example a width of "250" keeps the URL, "800" rebuilds it, and an
     * empty or non-numeric width counts as large. A null or empty argument leaves the field
     * unchanged.
     */
    public void processImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = imageUrl.trim();
            String width = DisplayUtils.getImageWidth(imageUrl, "");
            boolean isSmallImage = false;
            if (!TextUtils.isEmpty(width)) {
                try {
                    // A non-numeric width throws NumberFormatException, which is caught so
                    // isSmallImage stays false.
                    isSmallImage = Integer.valueOf(width) <= 300;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            imageUrl = AppUiUtils.stripTrackingParam(imageUrl);
            this.imageUrl = isSmallImage ? imageUrl : DisplayUtils.buildImageUrl(imageUrl, 0, 300, 300, "jpg");
        }
    }

    /**
     * Clears the title and restores the copy button label; only applies when the buttons exist.
     */
    public void resetShareView() {
        if (hasButtons) {
            TextView titleView = (TextView) dialog.findViewById(R.id.share_title);
            titleView.setText("");
            Button button = (Button) dialog.findViewById(R.id.copy_url_btn);
            button.setText("复制下载链接");
        }
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setCopyButtonText(String btnTxt) {
        if (hasButtons) {
            Button button = (Button) dialog.findViewById(R.id.copy_url_btn);
            button.setText(btnTxt);
        }
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatisticsAction(String statisticsAction) {
        this.statisticsAction = statisticsAction;
    }

    public void setStatisticsCategory(String statisticsCategory) {
        this.statisticsCategory = statisticsCategory;
    }

    public void setStatisticsLabel(String statisticsLabel) {
        this.statisticsLabel = statisticsLabel;
    }

    public void shareQQ() {
        if (!checkQqInstalled()) {
            return;
        }
        // With requireAuth set and no valid session, authorization is started and this call ends;
        // the share continues in shareToPlatform once the listener reports the authorization
        // result.
        if (requireAuth && !ensureAuthorized(context, platformListener, QQ.NAME)) {
            return;
        }
        ShareHelper.share(context, platformListener, QQ.NAME, shareTitle, shareContent, imageUrl, linkUrl, shareUrl);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true when the platform already holds a valid session, taking its avatar as the image
     * only if none was set and always taking the user name. Otherwise it attaches the listener,
     * starts authorization and returns false, so callers must not share yet.
     */
    public boolean ensureAuthorized(Context context, PlatformActionListener platformListener, String platformName) {
        ShareSDK.initSDK(context);
        Platform platform = ShareSDK.getPlatform(context, platformName);
        if (platform.isValid()) {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = platform.getDb().getUserIcon();
            }
            userName = platform.getDb().getUserName();
            return true;
        } else {
            platform.setPlatformActionListener(platformListener);
            platform.authorize();
            return false;
        }
    }

    public void shareQZone() {
        if (!checkQqInstalled()) {
            return;
        }
        if (requireAuth && !ensureAuthorized(context, platformListener, QZone.NAME)) {
            return;
        }
        ShareHelper.share(context, platformListener, QZone.NAME, shareTitle, shareContent, imageUrl, linkUrl, shareUrl);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void shareWechat() {
        if (!AppUiUtils.checkWeixinInstalled(context)) {
            return;
        }
        if (requireAuth && !ensureAuthorized(context, platformListener, Wechat.NAME)) {
            return;
        }
        ShareHelper.share(context, platformListener, Wechat.NAME, shareTitle, shareContent, imageUrl, linkUrl, getShareUrl("WEIXIN"));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void shareWechatMoments() {
        // Set before the install and authorization checks, so a share resumed after authorization
        // knows it was meant for Moments.
        wechatMomentsPending = true;
        if (!AppUiUtils.checkWeixinInstalled(context)) {
            return;
        }
        // Authorization is requested for Wechat, not WechatMoments; the pending flag above is what
        // later routes the share to Moments.
        if (requireAuth && !ensureAuthorized(context, platformListener, Wechat.NAME)) {
            return;
        }
        // Moments gets the content as its title when the title is the empty string.
        ShareHelper.share(context, platformListener, WechatMoments.NAME, ("".equals(shareTitle) ? shareContent : shareTitle), shareContent, imageUrl, linkUrl, getShareUrl("WEIXIN"));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void shareWeibo() {
        // Weibo has no install check: sharing proceeds unless requireAuth is set and authorization
        // is still pending, and the dialog is dismissed either way.
        if (!requireAuth || ensureAuthorized(context, platformListener, SinaWeibo.NAME)) {
            ShareHelper.share(context, platformListener, SinaWeibo.NAME, shareTitle, shareContent, imageUrl, linkUrl, getShareUrl("T_SINA"));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the dialog first, then sets the size and animation on its window; does nothing without
     * buttons.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = windowWidth;
            params.height = windowHeight;
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            window.setAttributes(params);
        }
    }

    /**
     * Continues a share after authorization, reached through messageHandler with what 2. Moments
     * is the target when wechatMomentsPending is set, otherwise the platform that was authorized.
     */
    protected void shareToPlatform(Platform platform) {
        sendUserProfile(platform);
        String shareName = null;
        if (SinaWeibo.NAME.equalsIgnoreCase(platform.getName())) {
            shareName = "";
        } else if (Wechat.NAME.equalsIgnoreCase(platform.getName()) || WechatMoments.NAME.equalsIgnoreCase(platform.getName())) {
            shareName = "";
        }

        if (wechatMomentsPending) {
            wechatMomentsPending = false;
            ShareHelper.share(context, platformListener, WechatMoments.NAME, ("".equals(shareTitle) ? shareContent : shareTitle), shareContent, imageUrl, linkUrl, getShareUrl(shareName));
        } else {
            ShareHelper.share(context, platformListener, platform.getName(), shareTitle, shareContent, imageUrl, linkUrl, getShareUrl(shareName));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Looks up the installed path of the QQ package; when none is found it shows a dialog offering
     * an install and returns false, which stops the QQ and QZone shares.
     */
    private boolean checkQqInstalled() {
        String path = DisplayUtils.getInstalledAppPath(context, "com.tencent.mobileqq");
        if (TextUtils.isEmpty(path)) {
            CustomChooseDialog chooseDialog = new CustomChooseDialog(context);
            chooseDialog.setTitleRes(R.string.need_install_qq);
            chooseDialog.setSummaryRes(R.string.click_to_download);
            chooseDialog.setCancelRes(R.string.cancel_share);
            chooseDialog.setOkRes(R.string.install);
            chooseDialog.setListener(new CustomChooseDialog.ChooseListener() {

                @Override
                public void onCloseClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOkClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));

                    context.startActivity(intent);
                }
            });
            chooseDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Receives ShareSDK results and turns them into messages for messageHandler.
     */
    private class ShareActionListener implements PlatformActionListener {

        public void onCancel(Platform platform, int action) {
            // A user cancel shows the cancel toast through what 0.
            messageHandler.obtainMessage(0, context.getString(R.string.share_cancel)).sendToTarget();
        }

        public void onComplete(Platform platform, int action, HashMap<String, Object> paramHashMap) {
            switch (action) {
                // Action 1 resumes sharing: the platform is posted to messageHandler, which calls
                // shareToPlatform.
                case 1:
                    messageHandler.obtainMessage(2, platform).sendToTarget();
                    break;
                // Action 9 shows the success toast and, for a logged-in user sharing an article
                // that has an id, sends a CommentSave with category 3 on TaskExecutor; other
                // action codes are ignored.
                case 9:
                    messageHandler.obtainMessage(1, context.getString(R.string.share_success)).sendToTarget();
                    if (getArticleId() != null && UserSession.isLoggedIn()) {
                        CommentSave comment = new CommentSave();
                        comment.articleId = getArticleId();
                        comment.articleType = getArticleType();
                        comment.category = 3;
                        TaskExecutor.execute(new CommentSendTask(comment));
                    }
                    break;
            }
        }

        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            // Errors print the stack trace, then show the failure toast through what -1.
            messageHandler.obtainMessage(-1, context.getString(R.string.share_failed)).sendToTarget();
        }
    }
}
