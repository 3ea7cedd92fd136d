/*
 * Hosts a FragmentMainList in list mode 3 inside its own layout, and swaps to an empty-data panel
 * when a matching bus event arrives. onCreateView inflates through the base class, binds the
 * annotated views, then runs initView and initData in that order. initData registers for bus
 * events and places the child list. onDestroyView undoes the binding and the bus registration.
 */
package com.alsano.ly.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alsano.ly.event.BusEvent;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 我的赞
public class FragmentMyZan2 extends BaseFragment {
    @Bind(R.id.fragment_layout)
    public FrameLayout fragment_layout;
    @Bind(R.id.layout_data_null)
    public LinearLayout layout_data_null;
    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_zan2, null);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        bindCommonViews(rootView);
    }

    @Override
    protected void initData() {
        super.initData();
        registerEventBus();
        FragmentMainList fragmentMainList=new FragmentMainList();
        // The mode is set on the new instance before the instance is handed to the transaction.
        fragmentMainList.listMode = 3;
        // replace swaps out whatever fragment already sits in id_fragment. commitAllowingStateLoss
        // commits even after state was saved, but then this change is not restored with that saved
        // state.
        getChildFragmentManager().beginTransaction().replace(R.id.id_fragment,fragmentMainList).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        // Only type 10 with action 1 has an effect, and every other event is ignored. Nothing in
        // this class switches the list back to visible.
        if(event.type==10){
            if(event.action==1){
                fragment_layout.setVisibility(View.GONE);
                layout_data_null.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering stops later events from reaching handleEvent, which would otherwise touch
        // the fields unbind just nulled.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
