/*
 * Lets the user pick a gender and hands it back to the screen that started this one. Each of the
 * three option layouts puts MALE, FEMALE or UNKNOWN into a result Intent, sets RESULT_OK and
 * finishes. The back button finishes without setting a result. onCreate sets the layout and binds
 * views through the generated binder before running initView, initData and initListener, because
 * initView writes to the bound commTitle.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;

//选择性别
public class ActUserSex extends BaseActivity {

    @Bind(R.id.comm_title)
    TextView commTitle;

    @Override
    protected int getContentId() {
        return R.id.id_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        commTitle.setText("");
        initTitleBar();

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @OnClick({R.id.back_btn, R.id.sex_layout1, R.id.sex_layout2, R.id.sex_layout3})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back sets no result, so the caller gets the platform default RESULT_CANCELED and no
            // extra.
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(ActUserSex.this, "用户性别选择", "");
                break;
            case R.id.sex_layout1:
                Intent back1 = new Intent();
                back1.putExtra("", "MALE");
                setResult(RESULT_OK, back1);
                finish();
                HaiTaiAnalytics.onEvent(ActUserSex.this, "用户性别选择", "");
                break;
            case R.id.sex_layout2:
                Intent back2 = new Intent();
                back2.putExtra("", "FEMALE");
                setResult(RESULT_OK, back2);
                finish();
                HaiTaiAnalytics.onEvent(ActUserSex.this, "用户性别选择", "");
                break;
            case R.id.sex_layout3:
                Intent back3 = new Intent();
                back3.putExtra("", "UNKNOWN");
                setResult(RESULT_OK, back3);
                finish();
                HaiTaiAnalytics.onEvent(ActUserSex.this, "用户性别选择", "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sex);
        // Binding must come before initView, because commTitle stays null until this call.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

}
