package com.alsano.mrht.ui.adapter;

import android.view.View;

import com.alsano.mrht.net.bean.RecommendItemBean;

/**
 * Passes the bound bean and the clicked view to adapter.openAuthorPage. Instances come only from
 * create.
 */
final class RecommendItemClickListener implements View.OnClickListener {

	private final AdapterRecommend adapter;
	private final RecommendItemBean bean;

	private RecommendItemClickListener(AdapterRecommend adapter, RecommendItemBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	public static View.OnClickListener create(AdapterRecommend adapter, RecommendItemBean bean) {
		return new RecommendItemClickListener(adapter, bean);
	}

	@Override
	public void onClick(View v) {
		adapter.openAuthorPage(bean, v);
	}

}
