/*
 * Click listener that passes a recommended article and the tapped view to
 * AdapterDaRen.openArticleItem.
 */
package com.alsano.mrht.ui.adapter;

import android.view.View;

import com.alsano.mrht.net.bean.RecommendArticleBean;

final class RecommendArticleSecondClickListener implements View.OnClickListener {

	private final AdapterDaRen adapter;
	private final RecommendArticleBean article;

	private RecommendArticleSecondClickListener(AdapterDaRen adapter, RecommendArticleBean article) {
		this.adapter = adapter;
		this.article = article;
	}

	/**
	 * Instances come only from this factory, which returns the plain OnClickListener type.
	 */
	public static View.OnClickListener create(AdapterDaRen adapter, RecommendArticleBean article) {
		return new RecommendArticleSecondClickListener(adapter, article);
	}
	
	@Override
	public void onClick(View v) {
		adapter.openArticleItem(article, v);
	}
	
}
