/*
 * Shows a titled screen that places FragmentModifyPass in id_fragment, handing it the launching
 * intent's extras. The views must be bound before initViews sets the title, and the back button
 * closes the activity.
 */
package com.alsano.ly.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.ly.ui.fragment.FragmentModifyPass;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;

public class ActModifyPass extends BaseActivity {

	@Bind(R.id.comm_title)
	TextView commTitle;

	/**
	 * Stays null unless dealIntent has run before initParams passes it to the fragment.
	 */
	private Bundle intentExtras;

	@Override
	protected int getFragmentContainerId() {
		return R.id.id_fragment;
	}

	@Override
	protected void initViews() {
		super.initViews();
		commTitle.setText("修改密码");
	}

	@Override
	protected boolean onBackKey() {
		// Returns false, unlike ActMain, which consumes the back key.
		return false;
	}

	@Override
	protected void initParams() {
		super.initParams();
		showFragment(FragmentModifyPass.class, intentExtras);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void dealIntent() {
		super.dealIntent();
		try {
			// Exceptions are swallowed, leaving the field null.
			intentExtras = getIntent().getExtras();
		} catch (Exception e) {
		}
	}

	@Override
	@OnClick(R.id.back_btn)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pass);
		ButterKnife.bind(this);
		initViews();
		initParams();
		initListeners();
	}
}
