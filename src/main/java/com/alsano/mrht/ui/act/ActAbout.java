/*
 * Shows the "about us" screen: the app version, an HTML-rendered about text, and three tap targets
 * for going back, opening the user agreement, and dialling the service line. onCreate inflates the
 * layout, binds the views, then calls onBeforeInit, onInitViews and onInitData in that order. Each
 * tap is logged as an analytics event under the "关于我们" page name.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

/**
 * 关于我们
 */
public class ActAbout extends BaseActivity {

    @BindView(R.id.app_version)
    ScaleTextView appVersion;
    @BindView(R.id.about_content)
    ScaleTextView aboutContent;
    @BindView(R.id.comm_title)
    TextView commTitle;

    @Override
    protected void onInitData() {
        super.onInitData();

    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to come after setContentView, because it looks the fields up in the inflated
        // layout; the init hooks that follow dereference those fields.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }


    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("关于我们");

        hideKeyboard();
    }


    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The version name is read for this app's own package and prefixed, so a version name of
        // 2.1.0 is shown as "V 2.1.0".
        appVersion.setText("V " + DisplayUtils.getVersionName(this, getPackageName()));
        // The about_content string resource is parsed as HTML, so any tags in it are rendered as
        // formatting rather than shown as text.
        aboutContent.setText(Html.fromHtml(getString(R.string.about_content)));
    }



    @Override
    public void onCallGranted() {
        super.onPhoneGranted();
    }

    @OnClick({R.id.back_btn,R.id.about_xieyi,R.id.about_tel})
    @Override
    public void onClick(View v) {
        // Taps that AppUiUtils.isFastClick reports as too quick are dropped here. The generated
        // binding also debounces clicks.
        if (!AppUiUtils.isFastDoubleClick(v)) {
            Intent intent ;
            switch (v.getId()) {
                //返回
                case R.id.back_btn:
                    finish();
                    HaiTaiAnalytics.onEvent(ActAbout.this, "关于我们", "返回");
                    break;
                case R.id.about_xieyi:
                    intent = new Intent(ActAbout.this, ActWebView.class);
                    intent.putExtra("NAME", "海苔君用户协议");
                    intent.putExtra("URL", "file:///android_asset/userprotocol.html");
                    startActivity(intent);
                    HaiTaiAnalytics.onEvent(ActAbout.this, "关于我们", "用户协议");
                    break;
                case R.id.about_tel:
                    // Dashes are stripped from call_400, so "400-000-0000" becomes
                    // "tel:4000000000". ACTION_DIAL only opens the dialer with the number filled
                    // in and does not place the call.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.call_400).replaceAll("-", "")));
                    startActivity(intent);
                    HaiTaiAnalytics.onEvent(ActAbout.this, "关于我们", "拨打服务电话");
                    break;
            }
        }
    }
}
