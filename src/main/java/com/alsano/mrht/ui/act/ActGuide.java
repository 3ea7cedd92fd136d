/*
 * Shows the app guide by swapping guide fragments into the id_fragment container. It starts on
 * FragmentGuide2. While registered on the EventBus, it switches fragments on messages whose what
 * is 19.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;

import com.alsano.mrht.R;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.fragment.FragmentGuide1;
import com.alsano.mrht.ui.fragment.FragmentGuide2;
import com.bramezo.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此Activity实现App指引页的展示
 */
public class ActGuide extends BaseActivity {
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
        onLoadViews();
        // Registration happens here and is undone in onDestroy, so events arrive only while the
        // activity exists.
        registerEventBus();
        showFragment(FragmentGuide2.class, null);
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
    }

    /**
     * 事件监听器接收事件, 实现App指引页切换
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage message) {
        // Handled on the main thread. For what 19, arg1 0 shows FragmentGuide1 and 1 shows
        // FragmentGuide2; other arg1 values and other codes are ignored.
        switch (message.what) {
            case 19:
                if (message.arg1 == 0) {
                    showFragment(FragmentGuide1.class, null);
                }
                else if (message.arg1 == 1) {
                    showFragment(FragmentGuide2.class, null);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
