/*
 * Hosts FragmentSelectPublish in R.id.id_fragment: onCreate runs onBeforeInit, onInitViews and
 * onInitData in turn, and onInitViews calls onLoadViews before showing the fragment. A new intent
 * only runs onLoadViews again.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.fragment.FragmentSelectPublish;
import com.bramezo.ui.base.BaseActivity;

public class ActSelectPublish extends BaseActivity
{

	@Override
	protected int getFragmentContainerId ()
	{
		return R.id.id_fragment;
	}

	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_publish);
		onBeforeInit();
		onInitViews();
		onInitData();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
         onLoadViews();//重新加载页面
    }

	@Override
	protected void onBeforeInit ()
	{
		super.onBeforeInit();
	}

	@Override
	protected void onInitViews ()
	{
		super.onInitViews();
		onLoadViews();
		showFragment(FragmentSelectPublish.class, null);
	}

	@Override
	protected void onInitData ()
	{
		super.onInitData();
	}

	@Override
	protected void onLoadViews ()
	{
		super.onLoadViews();
	}
	
}
