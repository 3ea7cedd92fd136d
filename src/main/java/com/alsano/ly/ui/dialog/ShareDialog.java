/*
 * Shares an article's title, text, image and link to five social platforms through ShareSDK, from
 * an optional bottom-sheet dialog or from direct calls to the shareTo methods. Each shareTo method
 * checks that the platform app is installed, optionally authorizes, then hands the fields to
 * ShareHelper. ShareSDK results come back on ShareListener and are forwarded as Message codes to
 * the handler, which shows toasts or resumes a share that waited for authorization. The content,
 * imageUrl, url and shareToMoments fields are shared state, so the setters must run before a share
 * starts.
 */
package com.alsano.ly.ui.dialog;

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
import com.alsano.ly.app.AppSession;
import com.alsano.ly.share.ShareHelper;
import com.alsano.ly.request.CommentRequest;
import com.alsano.ly.net.bean.CommentSave;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.net.request.RequestExecutor;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.util.HashMap;

public class ShareDialog {
    private Dialog dialog = null;
    /**
     * -1 and -2 are the values of LayoutParams.MATCH_PARENT and WRAP_CONTENT, so showDialog makes
     * the window full width and as tall as its content.
     */
    private int windowWidth = -1;
    private int windowHeight = -2;

    private String content = "";
    private String title = "";
    private String imageUrl = null;
    private String imagePath = null;
    private String url = "";
    private PlatformActionListener actionListener = null;
    private boolean shareToMoments = false;
    private String userName = null;
    private boolean needAuthorize = false;
    private boolean useDialog = true;
    private Long articleId;
    private int articleType;

    /**
     * Created with no Looper, so it runs on the thread that built this object; listener callbacks
     * are posted here so toasts and follow-up shares run on that thread. Codes: 0 cancel, 1
     * success, -1 failure (each with a toast text in obj), 2 authorization done (obj is the
     * Platform).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    android.widget.Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    android.widget.Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    android.widget.Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    shareWithPlatform((Platform) msg.obj);
                    break;
            }
        }
    };
    private BaseActivity activity;

    public ShareDialog(BaseActivity activity) {
        this(activity, true);
    }

    /**
     * With useDialog false no Dialog is built, so dialog stays null and only the shareTo methods
     * and setters can be used.
     */
    public ShareDialog(BaseActivity activity, boolean useDialog) {
        this.activity = activity;
        this.useDialog = useDialog;

        if (useDialog) {
            dialog = new Dialog(activity, R.style.info_dialog_style);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_share);
            // Binding needs the content view set first, otherwise the binder's required button
            // lookups fail.
            ButterKnife.bind(this, dialog);
        }
        actionListener = new ShareListener();
    }

    /**
     * Forwards every ShareSDK callback to the handler as a message instead of acting on it here.
     */
    private class ShareListener implements PlatformActionListener {
        @Override
        public void onCancel(Platform platform, int action) {
            // 分享取消
            handler.obtainMessage(0, activity.getString(R.string.share_cancel)).sendToTarget();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            switch (action) {
                case 1: // 授权完成后继续分享
                    handler.obtainMessage(2, platform).sendToTarget();
                    break;
                // Share finished: if an article id was set and a user is logged in, the share is
                // also recorded on the server as a comment.
                case 9:
                    // 分享成功
                    handler.obtainMessage(1, activity.getString(R.string.share_success)).sendToTarget();
                    //完成评论
                    if (getArticleId() != null && AppSession.isLoggedIn()) {
                        CommentSave comment = new CommentSave();
                        comment.articleId = (getArticleId());
                        comment.articleType = (getArticleType());
                        comment.category = 3;
                        CommentRequest request = new CommentRequest(comment);
                        RequestExecutor.execute(request);
                    }
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, final Throwable t) {
            // 分享失败
            t.printStackTrace();
            handler.obtainMessage(-1, activity.getString(R.string.share_failed)).sendToTarget();
        }
    }

    /**
     * Builds a provider and user-id JSON from the authorized platform's stored account data and
     * prints it. For WeChat the thirdId is replaced by the unionid. It also overwrites imageUrl
     * and userName with the account's avatar and name, so a thumbnail set earlier is replaced
     * before shareWithPlatform shares.
     */
    private void buildProfileJson(Platform platform) {
        // 用户指纹数据
        JSONObject fingerprintJson = new JSONObject();
        fingerprintJson.put("thirdId", platform.getDb().getUserId());
        if (SinaWeibo.NAME.equals(platform.getName())) {
            fingerprintJson.put("provider", "T_SINA");
        } else if (Wechat.NAME.equals(platform.getName())) {
            fingerprintJson.put("provider", "WEIXIN");
            fingerprintJson.put("thirdId", platform.getDb().get("unionid"));
        } else if (QQ.NAME.equals(platform.getName())) {
            fingerprintJson.put("provider", "QQ");
        }
        // 用户资料
        JSONObject profileJson = new JSONObject();
        profileJson.put("thirdId", platform.getDb().getUserId());
        if (SinaWeibo.NAME.equals(platform.getName())) {
            profileJson.put("provider", "T_SINA");
        } else if (Wechat.NAME.equals(platform.getName())) {
            profileJson.put("provider", "WEIXIN");
            profileJson.put("thirdId", platform.getDb().get("unionid"));
        } else if (QQ.NAME.equals(platform.getName())) {
            profileJson.put("provider", "QQ");
        }
        imageUrl = platform.getDb().getUserIcon();
        userName = platform.getDb().getUserName();
        profileJson.put("userAliasName", platform.getDb().getUserName());
        profileJson.put("userAvatar", platform.getDb().getUserIcon());
        profileJson.put("userGender", platform.getDb().getUserGender());
        fingerprintJson.put("profile", profileJson);
        System.out.println(fingerprintJson.toJSONString());
    }

    /**
     * Returns true when the WeChat package is installed. Otherwise it shows a choice dialog, where
     * OK opens the WeChat site in a browser, and returns false so the caller does not share.
     */
    private boolean checkWeixinInstalled() {
        String path = AppUtils.getAppPath(activity, "com.tencent.mm");
        if (TextUtils.isEmpty(path)) {
            CustomChooseDialog dialog = new CustomChooseDialog(activity);
            dialog.setTitleText(R.string.need_install_weixin);
            dialog.setSummary(R.string.click_to_download);
            dialog.setCancelText(R.string.cancel_share);
            dialog.setOkText(R.string.install);
            dialog.setListener(new CustomChooseDialog.ChooseListener() {
                @Override
                public void onClose(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    Intent downloadWeixin = new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/"));
                    activity.startActivity(downloadWeixin);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Same check and install prompt as checkWeixinInstalled, for the QQ package; QZone sharing
     * also depends on it.
     */
    private boolean checkQqInstalled() {
        String path = AppUtils.getAppPath(activity, "com.tencent.mobileqq");
        if (TextUtils.isEmpty(path)) {
            CustomChooseDialog dialog = new CustomChooseDialog(activity);
            dialog.setTitleText(R.string.need_install_qq);
            dialog.setSummary(R.string.click_to_download);
            dialog.setCancelText(R.string.cancel_share);
            dialog.setOkText(R.string.install);
            dialog.setListener(new CustomChooseDialog.ChooseListener() {
                @Override
                public void onClose(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    Intent downloadQQ = new Intent("android.intent.action.VIEW", Uri.parse(""));
                    activity.startActivity(downloadQQ);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Unlike the other targets there is no install check, and the dialog is dismissed even when
     * the share waits for authorization.
     */
    public void shareToWeibo() {
        if (!needAuthorize || authorizePlatform(activity, actionListener, SinaWeibo.NAME)) {
            ShareHelper.share(activity, actionListener, SinaWeibo.NAME, content, title, imageUrl, imagePath, getShareExtra("T_SINA"));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 授权平台
     *
     * @param platformName 平台英文名。new QQ().getName()/new Wechat().getName()/new SinaWeibo().getName()/...
     * @return 已授权时返回true，否则发起授权并返回false
     */
    public boolean authorizePlatform(Context cxt, PlatformActionListener listener, String platformName) {
        ShareSDK.initSDK(cxt);
        Platform platform = ShareSDK.getPlatform(cxt, platformName);
        // Already authorized: the avatar fills imageUrl only if no image was set, so a chosen
        // thumbnail is kept.
        if (platform.isValid()) {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = platform.getDb().getUserIcon();
            }
            userName = platform.getDb().getUserName();
            return true;
        } else {
            // Not authorized: returns false so the caller does not share now; the share is resumed
            // from onComplete with action 1, through message 2 and shareWithPlatform.
            platform.setPlatformActionListener(listener);
            platform.authorize();
            return false;
        }
    }

    public void shareToQZone() {
        if (checkQqInstalled() && (!needAuthorize || authorizePlatform(activity, actionListener, QZone.NAME))) {
            ShareHelper.share(activity, actionListener, QZone.NAME, content, title, imageUrl, imagePath, url);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Authorizes against the WeChat platform, not Moments; the flag tells shareWithPlatform to
     * redirect a resumed share to Moments, and it is cleared there.
     */
    public void shareToMoments() {
        shareToMoments = true;
        if (checkWeixinInstalled() && (!needAuthorize || authorizePlatform(activity, actionListener, Wechat.NAME))) {
            // Moments text falls back to the title when content is empty; for example content ""
            // and title "News" share the text "News".
            ShareHelper.share(activity, actionListener, WechatMoments.NAME, "".equals(content) ? title : content, title, imageUrl, imagePath, getShareExtra("WEIXIN"));
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void shareToQq() {
        if (checkQqInstalled() && (!needAuthorize || authorizePlatform(activity, actionListener, QQ.NAME))) {
            ShareHelper.share(activity, actionListener, QQ.NAME, content, title, imageUrl, imagePath, url);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void shareToWechat() {
        if (checkWeixinInstalled() && (!needAuthorize || authorizePlatform(activity, actionListener, Wechat.NAME))) {
            ShareHelper.share(activity, actionListener, Wechat.NAME, content, title, imageUrl, imagePath, getShareExtra("WEIXIN"));
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Resumes a share after authorization: refreshes the profile fields, then shares to the
     * authorized platform, or to Moments when shareToMoments was set. The platform-specific str is
     * passed to getShareExtra.
     */
    protected void shareWithPlatform(Platform platform) {
        buildProfileJson(platform);
        String str = null;
        if (SinaWeibo.NAME.equalsIgnoreCase(platform.getName())) {
            str = "";
        } else if (Wechat.NAME.equalsIgnoreCase(platform.getName()) || WechatMoments.NAME.equalsIgnoreCase(platform.getName())) {
            str = "";
        }
        if (shareToMoments) {
            shareToMoments = false;
            ShareHelper.share(activity, actionListener, WechatMoments.NAME, "".equals(content) ? title : content, title, imageUrl, imagePath, getShareExtra(str));
        } else {
            ShareHelper.share(activity, actionListener, platform.getName(), content, title, imageUrl, imagePath, getShareExtra(str));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the url field whatever provider is passed, so every target gets the same link.
     */
    public String getShareExtra(String provider) {
        return url;
    }

    /**
     * Needs useDialog true; with no dialog the first line throws a NullPointerException.
     */
    public void hideTitleAndCopy() {
        TextView shareTitle = (TextView) dialog.findViewById(R.id.share_title);
        shareTitle.setText("");
        dialog.findViewById(R.id.copy_url_btn).setVisibility(View.GONE);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the image directly only when its width is known and at most 300. For example "200"
     * keeps the normalized path, while "640", an empty result or a non-number such as "abc" (the
     * exception is logged) asks for a 300x300 thumbnail URL.
     */
    public void setThumbnail(String path) {
        boolean urlFlag = false;
        String str = AppUtils.getImageWidth(path, "");
        if (!TextUtils.isEmpty(str)) {
            try {
                int w = Integer.valueOf(str);
                if (w <= 300) {
                    urlFlag = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        path = FileNameUtil.normalize(path);
        // 宽度未知或大于300时取300x300的缩略图
        if (!urlFlag) {
            path = AppUtils.getThumbnailUrl(path, 0, 300, 300, null);
        }
        this.imageUrl = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Does nothing without a dialog. The window size and animation are set after show(), from the
     * width and height fields.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = windowWidth;
            lp.height = windowHeight;
            mWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
            mWindow.setAttributes(lp);
        }
    }

    /**
     * Called by ShareDialog$$ViewBinder for the seven buttons; it routes each button by view id.
     */
    @OnClick({R.id.share_qq, R.id.share_weixin, R.id.share_pyq, R.id.share_kongjian, R.id.share_weibo, R.id.copy_url_btn, R.id.cancle_share_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_qq:
                shareToQq();
                break;
            case R.id.share_weixin:
                shareToWechat();
                break;
            case R.id.share_pyq:
                shareToMoments();
                break;
            case R.id.share_kongjian:
                shareToQZone();
                break;
            case R.id.share_weibo:
                shareToWeibo();
                break;
            // Copies the link to the clipboard, confirms with a long toast and closes the dialog;
            // this branch and cancel need a dialog, which is always present when the binder has
            // bound these buttons.
            case R.id.copy_url_btn:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url);
                android.widget.Toast.makeText(activity, R.string.copy_url_to_clip_success, Toast.LENGTH_LONG).show();
                dialog.dismiss();
                break;
            case R.id.cancle_share_btn:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A non-null id together with a logged-in session makes a successful share also send a comment
     * with the article type.
     */
    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getArticleType() {
        return articleType;
    }
}
