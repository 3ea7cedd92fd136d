package com.alsano.mrht.ui.adapter;

import android.view.View;

import com.alsano.mrht.net.bean.RecommendArticleBean;

/**
 * Passes the bound article and the clicked view to adapter.onArticleClick. Instances come only from
 * create.
 */
final class RecommendArticleClickListener implements View.OnClickListener {

	private final AdapterRecommend adapter;
	private final RecommendArticleBean article;

	private RecommendArticleClickListener(AdapterRecommend adapter, RecommendArticleBean article) {
		this.adapter = adapter;
		this.article = article;
	}

	public static View.OnClickListener create(AdapterRecommend adapter, RecommendArticleBean article) {
		return new RecommendArticleClickListener(adapter, article);
	}

	@Override
	public void onClick(View v) {
		adapter.onArticleClick(article, v);
	}

}
