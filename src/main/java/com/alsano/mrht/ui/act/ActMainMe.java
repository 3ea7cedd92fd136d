/*
 * Standalone screen that hosts FragmentMainMe in the id_fragment container under a title bar,
 * running onBeforeInit, onInitViews and onInitData in that order once the content view is set.
 * onBeforeInit looks up the title views, onInitViews shows the fragment, and onInitData wires the
 * left title image to onClick.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.fragment.FragmentMainMe;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

public class ActMainMe extends BaseActivity{
	private TextView centerTitle;
	private ImageView titleLeft;

	@Override
	protected int getFragmentContainerId() {
		return R.id.id_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_main_me);
		onBeforeInit();
		onInitViews();
		onInitData();
	}
	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		centerTitle = (TextView)findViewById(R.id.tv_center_title);
		titleLeft = (ImageView)findViewById(R.id.title_left);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		onLoadViews();
		showFragment(FragmentMainMe.class, null);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before the base class sees them.
		if (AppUiUtils.isFastDoubleClick(v)) return;
		super.onClick(v);
		switch(v.getId()){
			case R.id.title_left:
				// Closing the screen also records a statistics entry with the page label and "P1".
				finish();
				HaiTaiStatistics.addStatistics("个人中心", "P1");
				break;
			default:
				break;
		}
	}
}
