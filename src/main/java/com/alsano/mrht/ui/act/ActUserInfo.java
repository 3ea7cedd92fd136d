/*
 * Screen for editing the user's profile. It sets the title bar text, hides the keyboard and shows
 * FragmentUserInfo, then handles the save and back buttons.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.fragment.FragmentUserInfo;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

/**
 * description: 用户资料修改页面
 */
public class ActUserInfo extends BaseActivity {

    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.right_title)
    TextView rightTitle;

    /**
     * Returns the layout id used as this screen's fragment container.
     */
    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    /**
     * Writes to the bound title views, so it must run after ButterKnife.bind in onCreate.
     */
    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("个人资料");
        rightTitle.setText("保存");
        // 隐藏键盘
        hideKeyboard();
        showFragment(FragmentUserInfo.class, null);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @OnClick({R.id.back_btn, R.id.right_title})
    @Override
    public void onClick(View view) {
        // A click is handled only when AppUiUtils.isFastDoubleClick reports that it is not a quick
        // repeat.
        if (!AppUiUtils.isFastDoubleClick(view)) {
            switch (view.getId()) {
                case R.id.back_btn:
                   // finish() does not return early, so the statistics calls below still run.
                   this.finish();
                    HaiTaiStatistics.addStatistics("个人中心","P4");
                    HaiTaiAnalytics.onEvent(this,"用户资料页面","退出");
                    break;
                case R.id.right_title:
                    ((FragmentUserInfo)currentFragment).saveUserInfo();
                    HaiTaiStatistics.addStatistics("个人中心","P3");
                    HaiTaiAnalytics.onEvent(this,"用户资料页面","保存");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Binding must follow setContentView so the views exist, and it must come before
        // onBeforeInit, which sets the text of commTitle and rightTitle.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }
}
