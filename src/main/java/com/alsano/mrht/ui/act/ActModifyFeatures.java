/*
 * Preference settings screen: sets a title, hides the keyboard and shows FragmentGuide2 in the
 * id_fragment container, with the back button closing the screen. onCreate binds views before
 * onBeforeInit, which writes the bound title, then runs onInitViews to load and show the fragment.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.fragment.FragmentGuide2;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

public class ActModifyFeatures extends BaseActivity {

	@BindView(R.id.comm_title)
	TextView commTitle;

	@Override
	protected int getFragmentContainerId() {
		return R.id.id_fragment;
	}
	
	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		commTitle.setText("偏好设置");
		hideKeyboard();
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		onLoadViews();
		showFragment(FragmentGuide2.class, null);
	}

	@OnClick(value = R.id.back_btn)
	@Override
	public void onClick(View v) {
		// Fast repeat clicks are ignored before the id switch.
		if (AppUiUtils.isFastDoubleClick(v)) return;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_feature);
		ButterKnife.bind(this);
		onBeforeInit();
		onInitViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
