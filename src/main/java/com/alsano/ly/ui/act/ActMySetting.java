/*
 * Runs the settings screen: a push toggle backed by the PUSH_ENABLE preference, plus entries for
 * sharing, feedback, about and logging out, all dispatched through onClick by view id. onCreate
 * binds views, then initView sets the title, initData loads the toggle from preferences, and
 * initListener attaches the change handler last. Logging out goes through a confirm dialog. Its
 * confirm handler drops third-party platform accounts, ends the Alibaba login and the app session,
 * sends a PushLinkRequest and opens ActMain.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.request.PushLinkRequest;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.ShareDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.PrefsUtils;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleCheckBox;

public class ActMySetting extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.comm_title)
    TextView commTitle;

    @Bind(R.id.setting_push)
    ScaleCheckBox settingPush;

    @Override
    protected int getFragmentId() {
        return R.id.id_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        commTitle.setText("设置");
        initTitleBar();
    }

    @Override
    protected void initData() {
        super.initData();
        // Push defaults to on when the key has never been written.
        boolean open = PrefsUtils.getInstance().getBoolean("PUSH_ENABLE",true);
        settingPush.setChecked(open);
    }

    @Override
    protected void initListener() {
        super.initListener();
        settingPush.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each toggle, including one made by code after initListener, writes straight to
        // PUSH_ENABLE.
        PrefsUtils.getInstance().putBoolean("PUSH_ENABLE",b);
    }

    @Override
    @OnClick({R.id.back_btn, R.id.setting_share, R.id.setting_feedback,R.id.setting_about,R.id.setting_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                // finish does not return early, so onEvent is still called after the screen is
                // asked to close.
                HaiTaiAnalytics.onEvent(this,"设置页面","返回");
                break;
            case R.id.setting_share:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setTitle("生活源于发现，分享世间一切好物");
                shareDialog.hideTitleAndCopy();
                shareDialog.showDialog();
                HaiTaiAnalytics.onEvent(this,"设置页面","分享");
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, ActFeedback.class));
                HaiTaiAnalytics.onEvent(this,"设置页面","反馈");
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, ActAbout.class));
                HaiTaiAnalytics.onEvent(this,"设置页面","关于");
                break;
            case R.id.setting_exit:
                CustomInfoDialog customInfoDialog = new CustomInfoDialog(this);
                customInfoDialog.setEmojiImage(R.drawable.nanner_tanchuang_kulian);
                customInfoDialog.setSummary(R.string.exit_tip_content);
                customInfoDialog.setConfirmText(R.string.exit_tip_confirm);
                customInfoDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                customInfoDialog.setCanceledOnTouchOutside(true);
                customInfoDialog.show();
                // The listener is attached after show; onClose only dismisses, leaving the session
                // untouched.
                customInfoDialog.setListener(new CustomInfoDialog.InfoListener() {
                    @Override
                    public void onClose(CustomInfoDialog customInfoDialog) {
                        customInfoDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CustomInfoDialog customInfoDialog) {
                        //移除账号授权
                        removePlatformAccount(SinaWeibo.NAME);
                        removePlatformAccount(Wechat.NAME);
                        removePlatformAccount(QQ.NAME);
                        // Session teardown follows the platform removals: the Alibaba logout gets
                        // a null callback, then the stored login is nulled and the session cleared
                        // before the push request is sent.
                        AlibabaSDK.getService(LoginService.class).logout(ActMySetting.this, null);
                        AppSession.setUserLogin((UserLogin) null);
                        AppSession.clearSession();

                        RequestManager.send(new PushLinkRequest(""));
                        customInfoDialog.dismiss();
                        // ActMain receives MAIN_TAB_INDEX 0 as an extra.
                        Intent i = new Intent(ActMySetting.this, ActMain.class);
                        i.putExtra("MAIN_TAB_INDEX",0);
                        startActivity(i);
                    }
                });

                HaiTaiAnalytics.onEvent(this,"设置页面","退出登录");
                break;
            default:
                break;
        }
    }

    public void removePlatformAccount(String name){
        // initSDK runs on every call, so once per platform during logout, before the platform is
        // looked up by name.
        ShareSDK.initSDK(this);
        Platform sinaWeibo = ShareSDK.getPlatform(this, name);
        // Only a platform that exists and reports isValid has its account removed and
        // ShareSDK.removeCookieOnAuthorize(true) called; otherwise the method does nothing.
        if(sinaWeibo != null && sinaWeibo.isValid()) {
            sinaWeibo.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        ButterKnife.bind(this);
        // initData runs before initListener so its setChecked call does not trigger
        // onCheckedChanged and rewrite the preference it just read.
        initView();
        initData();
        initListener();
    }

}
