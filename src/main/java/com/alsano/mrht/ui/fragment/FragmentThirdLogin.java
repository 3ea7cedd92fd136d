/*
 * Signs the user in through Weibo, WeChat or QQ and exchanges that platform's credentials for an
 * app login. A tap runs authorizePlatform, which either reuses a still valid platform
 * authorization or starts a new one through ShareSDK. Both paths end in loginWithPlatform, which
 * posts a token request through RequestManager tagged with flag 1. The request's callbacks return
 * to this fragment: onStart shows a progress dialog, onSuccess stores the session and leaves the
 * host activity, and onFailure reports the error. The pageUrl handle is shared by these methods to
 * skip a second request while one is pending and to cancel it when the progress dialog is
 * cancelled.
 */
package com.alsano.mrht.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActFindPass;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ScaleUtil;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.HashMap;

public class FragmentThirdLogin extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback{

    @BindView(R.id.userprotocol_tip) ScaleTextView userprotocolTip;
    @BindView(R.id.login_weibo_btn) ScaleImageView ivLoginWeiBo;
    @BindView(R.id.login_weixin_btn) ScaleImageView ivLoginWeiXin;
    @BindView(R.id.login_qq_btn) ScaleImageView ivLoginQQ;
    @BindView(R.id.login_taobao_btn) ScaleImageView ivLoginTaoBao;

    /**
     * Copied from extraData in onInitViews and may stay null, which onSuccess allows for; its
     * NEXT_ACT and FROM_ACT keys decide where onSuccess goes and which events it posts.
     */
    private Bundle loginArgs;

    /**
     * Builds the third-party token request from the platform's stored credentials. Nothing is sent
     * while a request on pageUrl is still pending, so a repeated callback does not post twice.
     * With a null platform only channel, grantType and clientId are sent. Any exception is printed
     * and not rethrown.
     */
    private void loginWithPlatform(Platform platform) {
        try {
            if (!RequestManager.getInstance().isPending(pageUrl)) {
                ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.authTokenUrl);
                request.putParam("channel", "app");
                request.putParam("grantType", "third");
                request.putParam("clientId", UserSession.getClientId());
                if (platform != null) {
                    // thirdid defaults to the platform user id; the WeChat branch below overwrites
                    // it with the stored unionid value.
                    request.putParam("thirdid", platform.getDb().getUserId());
                    // A platform matching none of the three names gets no provider param.
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        request.putParam("provider", "weibo");
                    } else if (Wechat.NAME.equals(platform.getName())) {
                        request.putParam("provider", "wechat");
                        request.putParam("thirdid", platform.getDb().get("unionid"));
                    } else if (QQ.NAME.equals(platform.getName())) {
                        request.putParam("provider", "qq");
                    }
                    request.putParam("token", platform.getDb().getToken());
                    // The expiry time is divided by 1000 in long arithmetic, so 7,200,999 becomes
                    // 7,200.
                    request.putParam("tokenTimeOut", platform.getDb().getExpiresTime() / 1000);
                    request.putParam("nickname", platform.getDb().getUserName());
                    request.putParam("headUrl", platform.getDb().getUserIcon());
                    // Gender code m maps to MALE and f to FEMALE; anything else, null included,
                    // sends UNKNOWN.
                    if ("m".equals(platform.getDb().getUserGender())) {
                        request.putParam("sex", "MALE");
                    } else if ("f".equals(platform.getDb().getUserGender())) {
                        request.putParam("sex", "FEMALE");
                    } else {
                        request.putParam("sex", "UNKNOWN");
                    }
                }
                ResponseData responseData = request.post();
                // Flag 1 marks this as the login request; onSuccess ignores results carrying any
                // other flag.
                responseData.flag = 1;
                // The returned handle is kept so the isPending check above and onCancel can find
                // this request.
                pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the named platform; a name other than the three supported ones returns at once.
     * When isValid is true the stored credentials are reused and the token request goes out
     * without showing the platform's own screen.
     */
    private void authorizePlatform(String name) {
        Platform platform = null;
        ShareSDK.initSDK(getHostActivity());
        if (SinaWeibo.NAME.equals(name)) {
            platform = ShareSDK.getPlatform(getHostActivity(), SinaWeibo.NAME);
        } else if (Wechat.NAME.equals(name)) {
            platform = ShareSDK.getPlatform(getHostActivity(), Wechat.NAME);
        } else if (QQ.NAME.equals(name)) {
            platform = ShareSDK.getPlatform(getHostActivity(), QQ.NAME);
        } else {
            return;
        }
        if (platform.isValid()) {
            loginWithPlatform(platform);
        } else {
            // The listener is set before the WeChat check, so it is in place on both branches;
            // onComplete passes the authorized platform on to loginWithPlatform, onError prints
            // and shows a toast, and a cancel does nothing.
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                    loginWithPlatform(plat);
                }

                @Override
                public void onError(Platform plat, int action, Throwable t) {
                    if (t != null) {
                        t.printStackTrace();
                    }
                    showToast("第三方账号登录失败");
                }

                @Override
                public void onCancel(Platform plat, int action) {
                }
            });
            // An empty version name for package com.tencent.mm counts as WeChat not being
            // installed. Then authorize is not called; instead a dialog offers the WeChat site,
            // and its confirm button opens that site through ACTION_VIEW.
            if(Wechat.NAME.equals(name) && StringUtils.isEmpty(DisplayUtils.getVersionName(getHostActivity(), "com.tencent.mm"))){//未安装
                CustomInfoDialog dialog = new CustomInfoDialog(getHostActivity());
                dialog.setEmojiResource(R.drawable.nanner_tanchuang_xiaolian);
                dialog.setSummary("安装微信客户端后才能快速登录哦");
                dialog.setConfirmText("安装");
                dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(d -> setLoginButtonsEnabled(true));
                dialog.show();
                dialog.setListener(new CustomInfoDialog.ActionListener() {
                    @Override
                    public void onClose(CustomInfoDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CustomInfoDialog dialog) {
                        dialog.dismiss();

                        Intent i= new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/"));
                        startActivity(i);
                    }
                });
            }else{
                // Starts authorization; the outcome arrives through the listener set above.
                platform.SSOSetting(false);
                platform.authorize();
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_third_login, null);
    }

    /**
     * The protocol tip text is replaced only when the host is ActLogin or ActFindPass; other hosts
     * keep the layout's text.
     */
    @Override
    protected void onBindViews(View contentView) {
        super.onBindViews(contentView);
        ScaleUtil.scaleView(contentView);
        if(getHostActivity() instanceof ActLogin || getHostActivity() instanceof ActFindPass){
            userprotocolTip.setText("继续使用即表示同意");
        }
    }

    /**
     * This fragment is handed to the progress dialog so that cancelling the dialog reaches
     * onCancel below.
     */
    @Override
    public void onStart(ResponseData requestData) {
        showProgressDialog(this);
    }

    /**
     * Acts only on flag 1. The login is parsed from requestData.data, stamped with the current
     * time in milliseconds and saved through UserSession. The host then either starts the activity
     * named by NEXT_ACT, forwarding every loginArgs extra, or returns RESULT_OK with its own
     * intent; it is finished in both cases. finish does not end this method, so event 25 is still
     * posted, and event 21 follows only when FROM_ACT equals ActWebView's class name.
     */
    @Override
    public void onSuccess(ResponseData resultData, ResponseData requestData) throws ClassNotFoundException {
        String jumpActName = null;
        if (resultData.flag == 1) {
            UserLogin ul = JSON.parseObject(requestData.data.toString(), UserLogin.class);
            ul.requestTime = System.currentTimeMillis();
            UserSession.saveUserLogin(ul);
            UserSession.clearLogin();
            UserSession.syncPushLink();
            UserSession.updateUnicornInfo();
            if(loginArgs != null){
                jumpActName = loginArgs.getString("NEXT_ACT");
            }
            if (StringUtils.isNotEmpty(jumpActName)){
                // Class.forName throws ClassNotFoundException for an unknown name; this method
                // declares it rather than catching it, so neither navigation nor the events below
                // happen, though the session is already saved.
                Class<?> clsAct = Class.forName(jumpActName);
                Intent nextIntent = new Intent(getHostActivity(), clsAct);
                nextIntent.putExtras(loginArgs);
                startActivity(nextIntent);
                getHostActivity().finish();
            }else {
                getHostActivity().setResult(Activity.RESULT_OK, getHostActivity().getIntent());
                getHostActivity().finish();
            }

            EventBusHolder.getEventBus().post(new EventMessage(25));
            String fromActName = null;
            if(loginArgs != null){
                fromActName = loginArgs.getString("FROM_ACT");
            }
            if(ActWebView.class.getName().equals(fromActName)){
                EventBusHolder.getEventBus().post(new EventMessage(21));
            }
        }
    }

    /**
     * The message is picked in order: a ConnectException gives the network error string, else the
     * response's own message, else the generic null error string. The buttons are re-enabled so
     * the user can try again.
     */
    @Override
    public void onFailure(ResponseData rawRequest, ResponseData requestData, Exception reason) {
        dismissProgressDialog();
        setLoginButtonsEnabled(true);
        String msg ;
        if(reason != null && reason instanceof ConnectException){
            msg = getString(R.string.dialog_tip_net_error);
        }else{
            if(requestData != null && requestData.message != null){
                msg = requestData.message.toString();
            }else{
                msg = getString(R.string.dialog_tip_null_error);
            }
        }
        showToast(msg);
    }
    /**
     * Toggles all four login buttons together, the Taobao button included.
     */
    public void setLoginButtonsEnabled(boolean enabled){
        ivLoginWeiBo.setEnabled(enabled);
        ivLoginWeiXin.setEnabled(enabled);
        ivLoginQQ.setEnabled(enabled);
        ivLoginTaoBao.setEnabled(enabled);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        if (extraData != null) {
            // extraData must be a Bundle when set; any other type throws ClassCastException.
            loginArgs = (Bundle) extraData;
        }
    }

    /**
     * Fast repeat taps are dropped by isFastDoubleClick before any branch runs. The protocol link
     * opens the bundled asset page in ActWebView and leaves the login buttons enabled.
     */
    @Override
    @OnClick({R.id.login_weibo_btn,R.id.login_weixin_btn,R.id.login_qq_btn,R.id.userprotocol})
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_weibo_btn:
                authorizePlatform(SinaWeibo.NAME);
                // Buttons are disabled after the auth call and re-enabled in onResume, which runs
                // on return from the platform's screen, or when the install dialog closes or the
                // token request fails.
                setLoginButtonsEnabled(false);
                HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "微博");
                break;
            case R.id.login_weixin_btn:
                authorizePlatform(Wechat.NAME);
                setLoginButtonsEnabled(false);
                HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "微信");
                break;
            case R.id.login_qq_btn:
                authorizePlatform(QQ.NAME);
                setLoginButtonsEnabled(false);
                HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "QQ");
                break;
            case R.id.userprotocol:
                Intent navApp = new Intent(getHostActivity(), ActWebView.class);
                navApp.putExtra("NAME", "示例应用用户协议");
                navApp.putExtra("URL", "file:///android_asset/userprotocol.html");
                startActivity(navApp);
                break;
        }
    }

    /**
     * Views are bound before onBindViews sets userprotocolTip, and onInitViews copies extraData
     * into loginArgs after that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, rootView);
        onBindViews(rootView);
        onInitViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoginButtonsEnabled(true);
    }

    /**
     * Acts as the progress dialog's cancel listener: it cancels the token request under pageUrl
     * and closes the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel(pageUrl);
        dismissProgressDialog();
    }
}
