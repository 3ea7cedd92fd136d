/*
 * Hosts a FragmentMainList of list type 3 as a child and, when an event bus message with code 10
 * and arg1 1 arrives, hides the list container and shows the empty-data layout instead.
 * onCreateView binds the fields first, then runs onBindViews and onInitViews in that order.
 * onInitViews registers on the event bus and onDestroyView unregisters, so each created view holds
 * one registration.
 */
package com.alsano.mrht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.event.EventMessage;
import com.bramezo.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMyZan1 extends BaseFragment{

    @BindView(R.id.fragment_layout)
    public FrameLayout fragment_layout;
    @BindView(R.id.layout_data_null)
    public LinearLayout layout_data_null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_zan1, null);
    }

    @Override
    protected void onBindViews(View rootView) {
        super.onBindViews(rootView);
        hideKeyboard(rootView);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        registerEventBus();

        FragmentMainList fragmentMainList = new FragmentMainList();
        fragmentMainList.statCategory = "个人中心";
        fragmentMainList.statEvent = "P62";
        fragmentMainList.listType = 3;
        // commitAllowingStateLoss lets the replace go through even after the fragment's state is
        // saved, at the cost of the transaction not surviving a state restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.id_fragment, fragmentMainList).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage event) {
        switch (event.what){
            case 10:
                // Other event codes, and code 10 with any other arg1, change nothing; once shown,
                // the empty layout is not hidden again here.
                if(event.arg1 == 1){
                    fragment_layout.setVisibility(View.GONE);
                    layout_data_null.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        onBindViews(view);
        onInitViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
