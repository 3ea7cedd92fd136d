/*
 * Hosts a registration flow of three fragment steps in one container. It opens on step 1 with the
 * launching intent's extras, then swaps steps when a BusEvent of type 4 arrives on the main
 * thread. The event bus is registered in initListeners and unregistered in finish, and activity
 * results are passed on to the SDK's CallbackContext.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.alsano.ly.event.BusEvent;
import com.alsano.ly.ui.fragment.FragmentRegisterStep1;
import com.alsano.ly.ui.fragment.FragmentRegisterStep2;
import com.alsano.ly.ui.fragment.FragmentRegisterStep3;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;
import com.taobao.tae.sdk.callback.CallbackContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActRegister extends BaseActivity {

    /**
     * Extras of the launching intent; stays null when reading them throws, or when readIntent has
     * not run before initParams.
     */
    private Bundle intentExtras;

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The first step gets the intent's extras; later steps get their data from bus events
        // instead.
        showFragment(FragmentRegisterStep1.class, intentExtras);
    }

    @Override
    protected boolean useDefaultFeature() {
        return false;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerEventBus();
    }

    @Override
    protected void readIntent() {
        super.readIntent();
        // A failure here is swallowed, so step 1 is then shown with null arguments.
        try {
            intentExtras = getIntent().getExtras();
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    // Event type 4 switches the registration step: action 0, 1 or 2
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        // Other event types, and actions outside 0 to 2, are ignored. Going back to step 1 passes
        // no data, while steps 2 and 3 get event.data, so each step hands its result forward.
        if (event.type == 4) {
            if (event.action == 0) {
                showFragment(FragmentRegisterStep1.class, null);
            } else if (event.action == 1) {
                showFragment(FragmentRegisterStep2.class, event.data);
            } else if (event.action == 2) {
                showFragment(FragmentRegisterStep3.class, event.data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after super so that callbacks registered with the SDK also see the result.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // initListeners runs last, so step 1 is on screen before the bus is registered, and events
        // are handled only after that.
        initViews();
        initParams();
        initListeners();
    }
}
