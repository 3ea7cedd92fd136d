/*
 * Hosts a FragmentMainList child, set to list mode 1 with deletion enabled, inside the id_fragment
 * container the first time showFragmentList is called. Bus registration happens in initData and
 * unregistration in onDestroyView. A type-9 event with a count of zero hides the container and
 * shows the empty placeholder.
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

public class FragmentMyDeliver2 extends BaseFragment {


    @Bind(R.id.id_fragment)
    public FrameLayout fragment_layout;
    @Bind(R.id.layout_data_null)
    public LinearLayout layout_data_null;

    private boolean firstLoad = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_deliver2, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initLayout(view);
    }

    @Override
    protected void initData() {
        super.initData();

        register();
    }

    /**
     * Only the first call adds the child. commitAllowingStateLoss lets the replace go through even
     * after the host's state has been saved.
     */
    public void showFragmentList(){
        if(firstLoad){
            firstLoad = false;

            FragmentMainList part = new FragmentMainList();

            part.listMode = 1;

            part.deleteEnabled = true;

            getChildFragmentManager().beginTransaction().replace(R.id.id_fragment, part).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        // Only this exact pair switches to the empty view, and nothing in this fragment switches
        // it back.
        if(event.type == 9 && 0 == event.count){
            fragment_layout.setVisibility(View.GONE);

            layout_data_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must come before initData, because initData registers for events and handleEvent
        // uses the bound views.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);

        initView(view);

        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);

        unregister();
    }
}
