/*
 * Hosts the sign-up flow as three fragments swapped in R.id.id_fragment. onCreate binds the
 * layout; onInitViews then shows step 1 with arguments, and onInitData subscribes to EventBus.
 * After that, each EventMessage with what 4 moves to the step given by arg1, from 0 to 2, handing
 * obj to steps 2 and 3. finish unsubscribes, so a closed screen gets no more step events.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep1;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep2;
import com.alsano.mrht.ui.fragment.FragmentRegisterStep3;
import com.bramezo.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActRegister extends BaseActivity {
    /**
     * Launch extras, filled by onLoadViews and null until it runs; step 1 gets this value as it
     * is.
     */
    private Bundle arguments;

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        showFragment(FragmentRegisterStep1.class, this.arguments);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        registerEventBus();
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        try {
            // A failure while reading the extras leaves arguments null.
            this.arguments = this.getIntent().getExtras();
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage event) {

        // 注册步骤切换
        if (event.what == 4) {
            // Step 1 reached this way always starts with null arguments; arg1 values other than 0,
            // 1 and 2 change nothing.
            if (event.arg1 == 0) {
                showFragment(FragmentRegisterStep1.class, null);
            } else if (event.arg1 == 1) {
                showFragment(FragmentRegisterStep2.class, event.obj);
            } else if (event.arg1 == 2) {
                showFragment(FragmentRegisterStep3.class, event.obj);
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }
}
