/*
 * Hosts a three-step password-recovery flow in one activity, showing step 1 when views are
 * initialised. Later steps are swapped in when an EventMessage with what 6 arrives on the event
 * bus. The activity registers for events in onInitData and unregisters in finish.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep1;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep2;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep3;
import com.bramezo.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActFindPass extends BaseActivity {

    /**
     * The intent extras handed to step 1; this stays null when there are none or when reading them
     * throws.
     */
    private Bundle extras;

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

        showFragment(FragmentFindPassStep1.class, extras);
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
            extras = getIntent().getExtras();
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering in finish stops step events from reaching an activity that is already
        // closing.
        unregisterEventBus();
    }

    /**
     * MAIN thread mode delivers events on the main thread, so fragment switches happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage event) {
        // Code 6 picks a step by arg1: 0 shows step 1 with no arguments, while 1 and 2 show steps
        // 2 and 3 with event.obj as arguments. For example, arg1 2 shows step 3 with whatever obj
        // carries. Any other arg1 value or event code does nothing.
        switch (event.what) {
            case 6://页面传递
                if (event.arg1 == 0) {//忘记密码第一步
                    showFragment(FragmentFindPassStep1.class, null);
                } else if (event.arg1 == 1) {//忘记密码第二步
                    showFragment(FragmentFindPassStep2.class, event.obj);
                } else if (event.arg1 == 2) {//忘记密码第三步
                    showFragment(FragmentFindPassStep3.class, event.obj);
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected boolean onBackKeyPressed() {

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }
}
