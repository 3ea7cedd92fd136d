/*
 * Hosts the password-change screen: it inflates the layout, binds views, titles the page and
 * places FragmentModifyPass into the id_fragment container, passing along the intent extras.
 * onCreate runs the hooks in a fixed order (onBeforeInit, then onInitViews, then onInitData), and
 * a debounced back button closes the screen.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.fragment.FragmentModifyPass;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

/**
 * <修改密码>
 *
 * @FileName: ActModifyPass.java
 */
public class ActModifyPass extends BaseActivity {

    @BindView(R.id.comm_title)
    TextView commTitle;

    private Bundle extras;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("修改密码");
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The fragment gets whatever extras holds at this point; the field stays null unless
        // onLoadViews has already run.
        showFragment(FragmentModifyPass.class, extras);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        // Any exception while reading the intent is swallowed, which leaves extras null.
        try {
            extras = getIntent().getExtras();
        } catch (Exception e) {

        }
    }

    @Override
    @OnClick(R.id.back_btn)
    public void onClick(View view) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
        // Binding must come after setContentView and before onBeforeInit, which writes to
        // commTitle.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }
}
