/*
 * Lets the user pick a sex and hands the choice back to the screen that started this one. Tapping
 * one of three layouts sets RESULT_OK with a "sex" extra of MALE, FEMALE or UNKNOWN, then
 * finishes. The back button finishes without setting a result. Each action is also logged through
 * HaiTaiAnalytics.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

/**
 * description: 用户性别选择页面
 */
public class ActUserSex extends BaseActivity {

    @BindView(R.id.comm_title)
    TextView commTitle;
    /**
     * The fragment container id for BaseActivity; this screen shows no fragment itself.
     */
    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("选择性别");
        // 隐藏键盘
        hideKeyboard();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sex);
        // Binding comes after setContentView and before onBeforeInit, which sets the text of
        // commTitle.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @OnClick({R.id.back_btn, R.id.sex_layout1, R.id.sex_layout2, R.id.sex_layout3})
    @Override
    public void onClick(View v) {
        // Clicks that AppUiUtils.isFastDoubleClick judges to be quick repeats are ignored.
        if (!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.back_btn:
                    // No result is set here, so the caller receives Android's default
                    // RESULT_CANCELED with no data.
                    this.finish();
                    HaiTaiAnalytics.onEvent(this,"用户性别选择","退出");
                    break;
                case R.id.sex_layout1:
                    // The caller reads the choice from the "sex" extra; setResult is called before
                    // finish so that the result reaches the caller.
                    Intent intent = new Intent();
                    intent.putExtra("sex", "MALE");
                    ActUserSex.this.setResult(Activity.RESULT_OK, intent);
                    this.finish();
                    HaiTaiAnalytics.onEvent(this,"用户性别选择","性别选择:男");
                    break;
                case R.id.sex_layout2:
                    Intent intent1 = new Intent();
                    intent1.putExtra("sex", "FEMALE");
                    ActUserSex.this.setResult(Activity.RESULT_OK, intent1);
                    this.finish();
                    HaiTaiAnalytics.onEvent(this,"用户性别选择","性别选择:女");
                    break;
                case R.id.sex_layout3:
                    Intent intent2 = new Intent();
                    intent2.putExtra("sex", "UNKNOWN");
                    ActUserSex.this.setResult(Activity.RESULT_OK, intent2);
                    this.finish();
                    HaiTaiAnalytics.onEvent(this,"用户性别选择","性别选择:保密");
                    break;
            }
        }
    }
}
