package com.alsano.mrht.ui.adapter;

import android.view.View;

import com.alsano.mrht.net.bean.RecommendArticleBean;

/**
 * Passes the bound article and the clicked view to adapter.openArticle. Instances come only from
 * create.
 */
final class RecommendArticleMenuListener implements View.OnClickListener {

	private final AdapterRecommend adapter;
	private final RecommendArticleBean article;

	private RecommendArticleMenuListener(AdapterRecommend adapter, RecommendArticleBean article) {
		this.adapter = adapter;
		this.article = article;
	}

	public static View.OnClickListener create(AdapterRecommend adapter, RecommendArticleBean article) {
		return new RecommendArticleMenuListener(adapter, article);
	}

	@Override
	public void onClick(View v) {
		adapter.openArticle(article, v);
	}

}
