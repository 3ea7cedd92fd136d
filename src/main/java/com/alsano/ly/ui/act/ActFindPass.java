/*
 * Hosts a three-step password-recovery flow as fragments in one container. dealIntent captures the
 * launch extras, initParams shows step 1 with them, and initListeners registers the activity on
 * the event bus. handleEvent then swaps steps when a BusEvent of type 6 arrives on the main
 * thread. Activity results are also passed on to CallbackContext.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.alsano.ly.c.BusEvent;
import com.alsano.ly.ui.fragment.FragmentFindPassStep1;
import com.alsano.ly.ui.fragment.FragmentFindPassStep2;
import com.alsano.ly.ui.fragment.FragmentFindPassStep3;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;
import com.taobao.tae.sdk.callback.CallbackContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActFindPass extends BaseActivity {

    private Bundle extras;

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
        showFragment(FragmentFindPassStep1.class,extras);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerEventBus();
    }

    @Override
    protected boolean useDefaultSetting() {
        return false;
    }

    @Override
    protected void dealIntent() {
        super.dealIntent();
        // Any failure while reading the extras is ignored; extras then stays null and step 1
        // receives null.
        try {
            extras = getIntent().getExtras();
        }catch (Exception e){
            //ignore
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to CallbackContext after the base handling, so its callbacks see
        // every result.
        CallbackContext.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        ButterKnife.bind(this);

        initViews();
        initParams();
        initListeners();
    }

    @Override
    public void finish() {
        super.finish();
        // The bus registration from initListeners lasts until finish is called.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        // Events of any other type are ignored. Step 0 restarts without extras; steps 1 and 2 pass
        // event.data on to the fragment; any other step value is ignored.
        if (event.type == 6) {
            if (event.step == 0) {
                showFragment(FragmentFindPassStep1.class, null);
            } else if (event.step == 1) {
                showFragment(FragmentFindPassStep2.class, event.data);
            } else if (event.step == 2) {
                showFragment(FragmentFindPassStep3.class, event.data);
            }
        }
    }
}
