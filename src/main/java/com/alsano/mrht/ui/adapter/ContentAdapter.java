/*
 * Lists Content items, choosing each row's layout from its article's cover type and leaving view
 * creation and binding to BaseDiscoverAdapter helpers.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alsano.mrht.net.bean.Content;

public class ContentAdapter extends BaseDiscoverAdapter<Content> {

	public ContentAdapter(Activity activity) {
		super(activity);
	}

	public long getLastPageId() {
		if (getCount() > 0) {
			Content lastItem = getItem(getCount() - 1);
			if (lastItem != null) {
				return lastItem.pageid;
			}
		}
		return 0;
	}
	
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		// ListView hands back only views of the same type, so a new view is built just when none
		// is offered.
		int viewType = getItemViewType(position);
		Content item = getItem(position); 
		if (convertView == null) {
			convertView = createJingxuanView(viewType);
		} 
		bindContentByType(convertView, viewType, item);
		return convertView;  
	} 
	
	public void recordArticleView(int position) {
		Content content = getItem(position);
		// Only article entries count: the view count is raised locally and redrawn before the
		// article opens.
		if (content != null && content.type == Content.Type.article && content.article != null) {
			content.article.pv++;
			notifyDataSetChanged();
			openArticle(content.article);
		}
	}
	 
	public int getViewTypeCount() {
		// Every value from getItemViewType, coverType included, must lie from 0 to 4 for ListView
		// recycling.
		return 5;
	}

	/**
	 * Non-article items and articles without data use type 0.
	 */
	public int getItemViewType(int position) {
		Content content = getItem(position);
		
		if (content != null) {
			switch (content.type) {
			case article:
				if (content.article != null) {
					return content.article.coverType;
				}
				break;
			default:
				break;
			}
		}
		return 0;
	}
 
}
