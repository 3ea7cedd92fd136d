/*
 * Hosts a child FragmentMainList with listType 2, and switches to an empty-state layout when an
 * event-bus message with type 10 and value 0 arrives. initParams registers for events and places
 * the child; onDestroyView unbinds the views and unregisters.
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

public class FragmentMyZan1 extends BaseFragment {

	@Bind(R.id.fragment_layout)
	public FrameLayout fragment_layout;
	@Bind(R.id.layout_data_null)
	public LinearLayout layout_data_null;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_my_zan1, null);
		return root;
	}

	@Override
	protected void initViews(View v) {
		super.initViews(v);
		initCommonViews(v);
	}

	@Override
	protected void initParams() {
		super.initParams();
		registerEventBus();
        FragmentMainList f = new FragmentMainList();
        f.listType = 2;
		// commitAllowingStateLoss lets the replace go through even after the host's state has been
		// saved, where commit would throw.
		getChildFragmentManager().beginTransaction().replace(R.id.id_fragment, f).commitAllowingStateLoss();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(BusEvent event) {
		// Runs on the main thread, so the views can be changed directly. Any other type or value
		// leaves the layout unchanged.
		if(event.type == 10 && event.value == 0){
			fragment_layout.setVisibility(View.GONE);
			layout_data_null.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		initViews(view);
		initParams();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		unregisterEventBus();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
