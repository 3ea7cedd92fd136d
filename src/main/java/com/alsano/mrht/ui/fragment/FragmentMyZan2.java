/*
 * Shows a FragmentMainList of list type 2 inside the id_fragment container and swaps to the
 * empty-data layout when an event bus message with code 10 and arg1 0 arrives. onCreateView binds
 * the views first, then calls onBindViews and onInitViews; the event bus registration made in
 * onInitViews is released in onDestroyView.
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

/**
 * Sibling of FragmentMyZan1. It hosts list type 2, whose empty list FragmentMainList reports
 * with arg1 == 0 (type 3's with 1).
 */
public class FragmentMyZan2 extends BaseFragment{

    @BindView(R.id.fragment_layout)
    public FrameLayout fragment_layout;
    @BindView(R.id.layout_data_null)
    public LinearLayout layout_data_null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_zan2, null);
    }

    @Override
    protected void onBindViews(View rootView) {
        super.onBindViews(rootView);
        hideKeyboard(rootView);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // A view recreated after onDestroyView registers again here, matching the unregister made
        // there.
        registerEventBus();

        FragmentMainList fragmentMainList = new FragmentMainList();
        fragmentMainList.statCategory = "个人中心";
        fragmentMainList.statEvent = "P65";
        fragmentMainList.listType = 2;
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
                // Only code 10 with arg1 0 hides the list; other values, including arg1 1, leave
                // both views as they are, and nothing here reverts the swap.
                if(event.arg1 == 0){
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
