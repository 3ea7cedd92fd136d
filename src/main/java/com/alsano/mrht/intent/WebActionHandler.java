/*
 * Turns commands sent from web pages into app actions. Each command is a query string whose "type"
 * parameter selects the action and whose "obj" parameter carries a JSON payload. invokeApp
 * compares the type with a fixed set of strings and does one of these: starts a screen, sends the
 * user to login first, starts a payment, shares, opens customer service, or closes the screen. A
 * type that matches none of them does nothing. Branches that act on the web page itself first
 * check with isNotWebView that the caller is an ActWebView showing a FragmentWebView, and return
 * quietly otherwise. The "fenxiang" type is handed on to shareFromWeb.
 */
package com.alsano.mrht.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.PayInfo;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActArticlePublish;
import com.alsano.mrht.ui.act.ActExperiencePublish;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyMessage;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.act.ActScanQR;
import com.alsano.mrht.ui.act.ActSearchNew;
import com.alsano.mrht.ui.act.ActThemeTogether;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.act.ActYaoQingList;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.fragment.FragmentWebView;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.PayManager;
import com.bramezo.util.LoginNavigator;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.tencent.connect.auth.QQAuth;
import com.tencent.open.wpa.WPA;

/**
 * Holds only static methods and keeps no fields, so one call shares no state with the next.
 */
public class WebActionHandler {

    /**
     * Reads title, text, image, url and type from the "obj" JSON and builds a share dialog through
     * the page's current FragmentWebView. It then either shows the whole dialog or sends straight
     * to one channel.
     */
    private static void shareFromWeb(Activity activity, String query) {
        if (isNotWebView(activity)) return;

        ActWebView actWebView = (ActWebView) activity;
        FragmentWebView fragmentWebView = (FragmentWebView) actWebView.currentFragment;
        // If "obj" is missing, the parse gives no object and the getString calls below cannot run,
        // so nothing is shared.
        String json = DisplayUtils.getUrlParam(query, "obj");
        JSONObject jsStr = JSON.parseObject(json);

        String title = jsStr.getString("title");
        String text = jsStr.getString("text");
        String image = jsStr.getString("image");
        String url = jsStr.getString("url");
        String type = jsStr.getString("type");

        // The "type" field is a comma list of channel codes, and the full dialog stays the default
        // when it is absent or empty. For example, "0,1" splits into 2 codes, so show2 stays true
        // and the dialog opens; "4" splits into 1 code, so show2 becomes false and the single
        // channel is used.
        boolean show2 = true;
        String[] arr = null;
        if (!TextUtils.isEmpty(type)) {
            arr = type.split(",");
            show2 = arr.length == 1 ? false : true;
        }

        // The dialog is built even when only one channel is used, because the direct-share methods
        // below are called on this dialog object.
        ShareDialog shareDialog = fragmentWebView.createShareDialog(title, text, image, url, show2);

        if (show2) {
            shareDialog.showDialog();
        } else if (arr != null && arr.length == 1) {
            try {
                // Integer.valueOf throws NumberFormatException for a code that is not a number.
                // The catch below absorbs it, so nothing is shared. A number outside 0 to 5
                // matches no case and also does nothing.
                switch (Integer.valueOf(arr[0])) {
                case 5: //URL复制
                    shareDialog.copyUrl();
                    break;
                case 0: //QQ
                    shareDialog.shareQQ();
                    break;
                case 2: //朋友圈
                    shareDialog.shareWechatMoments();
                    break;
                case 1: //微信
                    shareDialog.shareWechat();
                    break;
                case 3: //QQ空间
                    shareDialog.shareQZone();
                    break;
                case 4: //微博
                    shareDialog.shareWeibo();
                    break;
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the web command in query against the calling activity. When finish is true, most
     * branches also close the caller after starting the next screen; "back", "pay", "fenxiang",
     * "qq" and "shareContent" ignore it. When skipPay is true, a "pay" command is dropped without
     * any other effect.
     */
    public static final void invokeApp(Activity activity, String query, boolean finish, boolean skipPay) {
        Logger.debug("invokeApp", query);

        // A query without a type gives a value that equals none of the strings below, so no branch
        // runs.
        String type = DisplayUtils.getUrlParam(query, "type");
        if ("index".equals(type)) {
            Intent intent = new Intent(activity, ActMain.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes the system clear the activities above an existing
            // ActMain in the task and bring it forward, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            HaiTaiAnalytics.onEvent(activity, "WEB页面跳转", "发现");

            if (finish) {
                activity.finish();
            }
        } else if ("my".equals(type)) {
            // Targets that need a signed-in user follow the same pattern. When logged in, the
            // screen starts directly. Otherwise the target class and the same extras go to
            // LoginNavigator.
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(activity, ActMain.class);
                // The same tab value 3 is put in the login bundle in the else branch, so both
                // paths pass an equal MAIN_TAB_INDEX to ActMain.
                intent.putExtra("MAIN_TAB_INDEX", 3);
                activity.startActivity(intent);
                HaiTaiAnalytics.onEvent(activity, "WEB页面跳转", "我的");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("MAIN_TAB_INDEX", 3);
                LoginNavigator.startLogin(activity, ActMain.class, bundle);
            }
            if (finish) {
                activity.finish();
            }
        } else if ("publish".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            Bundle bundle = new Bundle();
            // The payload is optional here. Without it, or with an empty title, ActNewDeliver gets
            // an empty bundle.
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsStr = JSON.parseObject(json);
                String title = jsStr.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title", title);
                }
            }
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(activity, ActNewDeliver.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);

                HaiTaiAnalytics.onEvent(activity, "WEB页面跳转", "晒物");
            } else {
                LoginNavigator.startLogin(activity, ActNewDeliver.class, bundle);
            }
            if (finish) {
                activity.finish();
            }
        } else if ("login".equals(type)) {
            LoginNavigator.startLogin(activity);

            HaiTaiAnalytics.onEvent(activity, "WEB页面跳转", "登录");

            if (finish) {
                activity.finish();
            }
        } else if ("pay".equals(type)) {
            // This branch never looks at the finish flag, so the caller stays open while the
            // payment runs.
            if (!skipPay) {
                if (isNotWebView(activity)) return;

                ActWebView actWebView = (ActWebView) activity;
                FragmentWebView fragmentWebView = (FragmentWebView) actWebView.currentFragment;
                String json = DisplayUtils.getUrlParam(query, "obj");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // Malformed JSON throws and is caught below, so no payment starts. A parse
                        // that yields null ends the call early.
                        PayInfo payInfo = JSON.parseObject(json, PayInfo.class);
                        if (payInfo == null) return;

                        // Only "zfb" and "wx" start a payment, and each first overwrites cbackurl
                        // with its own notify URL from ApiConfig. Any other payInfo.type does
                        // nothing.
                        if ("zfb".equals(payInfo.type)) {
                            payInfo.cbackurl = ApiConfig.alipayNotifyUrl;
                            PayManager.getInstance().payAlipay((BaseActivity) activity, payInfo);
                            HaiTaiAnalytics.onEvent(activity, "WEB页面跳转", "支付宝支付");
                        } else if ("wx".equals(payInfo.type)) {
                            payInfo.cbackurl = ApiConfig.wepayNotifyUrl;
                            PayManager.getInstance().payWechat((BaseActivity) activity, payInfo);
                            HaiTaiAnalytics.onEvent(activity, "WEB页面跳转", "微信支付");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("back".equals(type)) {
            if (isNotWebView(activity)) return;

            ActWebView actWebView = (ActWebView) activity;
            FragmentWebView fragmentWebView = (FragmentWebView) actWebView.currentFragment;
            // This goes back in the page's history, or finishes the activity when there is none;
            // the finish flag plays no part.
            fragmentWebView.goBackOrFinish();
        } else if ("close".equals(type)) {
            // Always closes the caller, whatever the finish flag says.
            activity.finish();
        } else if ("message".equals(type)) {
            if (UserSession.isLoggedIn()) {
                activity.startActivity(new Intent(activity, ActMyMessage.class));
            } else {
                LoginNavigator.startLogin(activity, ActMyMessage.class);
            }
            if (finish) {
                activity.finish();
            }
        } else if ("pingce".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr  = JSON.parseObject(json);
            Bundle bundle = new Bundle();
            // getLongValue gives 0 when "goodId" is missing, and ActExperiencePublish then still
            // receives that id.
            bundle.putLong("id", jsStr.getLongValue("goodId"));

            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(activity, ActExperiencePublish.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                LoginNavigator.startLogin(activity, ActExperiencePublish.class, bundle);
            }
            if (finish) {
                activity.finish();
            }

        } else if ("tougao".equals(type)) {
            if (UserSession.isLoggedIn()) {
                activity.startActivity(new Intent(activity, ActArticlePublish.class));
            } else {
                LoginNavigator.startLogin(activity, ActArticlePublish.class);
            }
            if (finish) {
                activity.finish();
            }
        } else if ("detail".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);

            long id = jsStr.getLongValue("id");
            // getIntValue gives 0 when "coverType" is missing, so such payloads open
            // ActArticleDetail.
            int coverType = jsStr.getIntValue("coverType");

            Intent intent = null;

            // Cover types 0 through 3 all open ActArticleDetail, and -1 opens ActGoodsDetail; each
            // gets the id. Any other value, such as 7, opens ActWebView titled "详情" on
            // ApiConfig.ugcWebUrl with the id appended; id 42 appends "42".
            switch (coverType) {
                case 0:
                case 1:
                    // The intent is built with the application context, but it is started through
                    // the activity, so it joins the caller's task.
                    intent = new Intent(AppContext.context, ActArticleDetail.class);
                    intent.putExtra("id", id);
                    break;
                case 2:
                    intent = new Intent(AppContext.context, ActArticleDetail.class);
                    intent.putExtra("id", id);
                    break;
                case 3:
                    intent = new Intent(AppContext.context, ActArticleDetail.class);
                    intent.putExtra("id", id);
                    break;
                case -1:
                    intent = new Intent(AppContext.context, ActGoodsDetail.class);
                    intent.putExtra("id", id);
                    break;
                default:
                    intent = new Intent(AppContext.context, ActWebView.class);
                    intent.putExtra("NAME", "详情");
                    intent.putExtra("URL", ApiConfig.ugcWebUrl + id);
            }
            activity.startActivity(intent);

            if (finish) {
                activity.finish();
            }

        } else if ("fenxiang".equals(type)) {
            // The finish flag plays no part, so the page stays open behind the share dialog or the
            // app it opens.
            shareFromWeb(activity, query);
        } else if ("search".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);
            String key = jsStr.getString("key");
            // An empty or missing key does nothing at all, not even closing the caller.
            if (!TextUtils.isEmpty(key)) {
                Intent intent = new Intent(AppContext.context, ActSearchNew.class);
                intent.putExtra("key", key);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            }

        } else if ("user".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);
            long userId = jsStr.getLongValue("id");
            String nickName = jsStr.getString("name");
            // A missing id reads as 0, so no screen opens and the caller is not closed.
            if (userId != 0) {
                Intent intent = new Intent(AppContext.context, ActUserHomePage.class);
                intent.putExtra("id", userId);
                intent.putExtra("nickName", nickName);
                activity.startActivity(intent);
                if (finish) {
                    activity.finish();
                }
            }

        } else if ("live".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);
            long liveId = jsStr.getLongValue("id");

            // The bundle is filled before the id check, but it is used only when liveId is not 0.
            Bundle bundle = new Bundle();
            bundle.putLong("id", liveId);

            if (liveId != 0) {
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(activity, ActAnchorVideoMain.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    LoginNavigator.startLogin(activity, ActAnchorVideoMain.class, bundle);
                }
                if (finish) {
                    activity.finish();
                }
            }
        } else if ("qq".equals(type)) {
            // Records a statistics event, then starts a QQ conversation through WPA using an auth
            // object created for appId. A non-zero error code from startWPAConversation shows a
            // toast, with 2000 passed as its duration. The finish flag is ignored.
            HaiTaiStatistics.addStatistics("个人中心", "P68");
            String appId = "YOUR_QQ_APP_ID";
            QQAuth qqAuth = QQAuth.createInstance(appId, activity.getApplication());
            WPA wpa = new WPA(activity, qqAuth.getQQToken());
            int errorCode = wpa.startWPAConversation(activity, "10001", "");
            if (errorCode != 0) {
                ToastUtils.showToast("抱歉，联系客服出现了错误哦", 2000);
            }
        } else if ("invite".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);
            long invite = jsStr.getLongValue("id");

            Bundle bundle = new Bundle();
            // goods_name always comes from a string resource, whatever the payload holds. Only
            // goods_id comes from the payload's "id".
            bundle.putString("goods_name", activity.getString(R.string.choose_you_want_yaoqing_name));
            bundle.putLong("goods_id", invite);

            if (invite != 0) {
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(activity, ActYaoQingList.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    LoginNavigator.startLogin(activity, ActYaoQingList.class, bundle);
                }
                if (finish) {
                    activity.finish();
                }
            }
        } else if ("shareContent".equals(type)) {
            // Stores the page's share fields on the activity for later use rather than sharing
            // now, and does not close anything.
            if (isNotWebView(activity)) return;

            ActWebView actWebView = (ActWebView) activity;
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);

            // Each field is passed as read, so a key missing from the payload arrives as null.
            actWebView.setShareInfo(jsStr.getString("title"), jsStr.getString("text"), jsStr.getString("image"), jsStr.getString("url"));

        } else if ("qiyu".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);

            String title = jsStr.getString("title");
            String desc = jsStr.getString("desc");
            String image = jsStr.getString("image");
            String url = jsStr.getString("url");
            String note = jsStr.getString("price");

            // The consult source carries the page url, title and the current user id. The product
            // card is filled from the same payload, with "price" used as the note.
            ConsultSource source = new ConsultSource(url, title, UserSession.getUserId());
            source.productDetail = new ProductDetail.Builder()
                    .setTitle(title)
                    .setDesc(desc)
                    .setPicture(image)
                    .setUrl(url)
                    .setNote(note)
                    .setShow(1)
                    .create();

            // Customer service opens before the optional finish, so the caller is closed only
            // after the chat screen has been asked to start.
            AppUiUtils.openCustomerService(activity, source);
            if (finish) {
                activity.finish();
            }
        } else if ("qrcode".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);
            // The only branch that allows a missing "obj": a null parse gives close = 0.
            int close = jsStr == null ? 0 : jsStr.getIntValue("close");
            activity.startActivity(new Intent(activity, ActScanQR.class));
            // A payload with "close": 1 closes the caller even when finish is false.
            if (finish || 1 == close) {
                activity.finish();
            }

        } else if ("topic".equals(type)) {
            String json = DisplayUtils.getUrlParam(query, "obj");
            JSONObject jsStr = JSON.parseObject(json);

            // A missing id reads as 0, and ActThemeTogether is still started with that value as
            // activityId.
            long actId = jsStr.getLongValue("id");
            Intent intent = new Intent(activity, ActThemeTogether.class);
            intent.putExtra("activityId", actId);
            activity.startActivity(intent);
            if (finish) {
                activity.finish();
            }
        }
    }

    // True unless the activity is an ActWebView hosting a FragmentWebView.
    private static boolean isNotWebView(Activity activity) {
        // A caller that is not an ActWebView returns true without its fragment being read.
        boolean validate = false;
        if (!(activity instanceof ActWebView)) {
            validate = true;
        }

        if (!validate) {
            ActWebView actWebView = (ActWebView) activity;
            // The cast above is reached only after the instanceof test passed. A null
            // currentFragment fails instanceof, so it also counts as "not a web view" and callers
            // return before using the fragment.
            validate = !(actWebView.currentFragment instanceof FragmentWebView);
        }

        return validate;
    }
}
