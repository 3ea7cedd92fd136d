/*
 * Shows the about screen. onCreate sets the layout, binds the views, then runs initView, initData
 * and initListener in that order, since the first two write into the bound text views. initView
 * sets the title, and initData fills in the app version and the HTML body text. onClick routes
 * taps from the back, agreement and phone views, and logs an analytics event for each.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleTextView;

/**
 * 关于我们
 */

public class ActAbout extends BaseActivity {

    @Override
    protected int getFragmentId() {
        return R.id.id_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        commTitle.setText("关于我们");
        initTitleBar();
    }

    @Override
    protected void initData() {
        super.initData();
        // The version name is read from this app's own installed package and shown as "V " plus
        // the name, for example "V 1.2.0".
        String versionName = AppUtils.getVersionName(this, getPackageName());
        appVersion.setText("V " + versionName);
        aboutContent.setText(Html.fromHtml(getString(R.string.about_content)));
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    @Override
    public void onResumeData() {
        super.reloadData();
    }

    @Bind(R.id.comm_title) TextView commTitle;
    @Bind(R.id.app_version) ScaleTextView appVersion;
    @Bind(R.id.about_content) ScaleTextView aboutContent;
    @OnClick({R.id.back_btn, R.id.about_xieyi, R.id.about_tel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "关于我们", "返回");
                break;
            case R.id.about_xieyi:
                Intent secondIntent = new Intent(this, ActWebView.class);
                secondIntent.putExtra("NAME", "海苔君用户协议");
                // The agreement page is a file bundled in the app's assets, and the web view
                // screen opens it from there.
                secondIntent.putExtra("URL", "file:///android_asset/userprotocol.html");
                startActivity(secondIntent);
                HaiTaiAnalytics.onEvent(this, "关于我们", "用户协议");
                break;
            case R.id.about_tel:
                // Hyphens are stripped from the number resource, so "12-34" becomes "tel:1234".
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intentTel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getString(R.string.call_400).replaceAll("-", "")));
                startActivity(intentTel);
                HaiTaiAnalytics.onEvent(this, "关于我们", "拨打服务电话");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }
}
