/*
 * Click listener that passes a recommended item and the tapped view to AdapterDaRen.openUserHome.
 */
package com.alsano.mrht.ui.adapter;

import android.view.View;

import com.alsano.mrht.net.bean.RecommendItemBean;

final class RecommendItemClickListener2 implements View.OnClickListener {

	private final AdapterDaRen adapter;
	private final RecommendItemBean bean;

	private RecommendItemClickListener2(AdapterDaRen adapter, RecommendItemBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	/**
	 * Instances come only from this factory, which returns the plain OnClickListener type.
	 */
	public static View.OnClickListener create(AdapterDaRen adapter, RecommendItemBean bean) {
		return new RecommendItemClickListener2(adapter, bean);
	}
	
	@Override
	public void onClick(View v) {
		adapter.openUserHome(bean, v);
	}
	
}
