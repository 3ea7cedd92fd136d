/*
 * Click listener that passes a recommended article and the tapped view to
 * AdapterDaRen.openArticleEntry.
 */
package com.alsano.mrht.ui.adapter;

import android.view.View;

import com.alsano.mrht.net.bean.RecommendArticleBean;

final class RecommendArticleClickListener2 implements View.OnClickListener {

	private final AdapterDaRen adapter;
	private final RecommendArticleBean article;

	private RecommendArticleClickListener2(AdapterDaRen adapter, RecommendArticleBean article) {
		this.adapter = adapter;
		this.article = article;
	}

	/**
	 * Instances come only from this factory, which returns the plain OnClickListener type.
	 */
	public static View.OnClickListener create(AdapterDaRen adapter, RecommendArticleBean article) {
		return new RecommendArticleClickListener2(adapter, article);
	}
	
	@Override
	public void onClick(View v) {
		adapter.openArticleEntry(article, v);
	}
	
}
