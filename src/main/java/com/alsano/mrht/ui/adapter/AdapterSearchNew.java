/*
 * Renders search results through BaseListAdapter, using the base class's activity, inflater and
 * getItem. createItemView reuses rows through a ButterKnife-bound ViewHolder stored in the view
 * tag and hides every optional part. Position 0 then becomes an HTML header with the keyword and
 * result total in colour. Other positions become a result card with cover, optional play badge and
 * duration, optional title, ellipsized summary, author and view count. setSearchInfo supplies the
 * keyword and total, which only the header reads.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterSearchNew extends BaseListAdapter<PublishedItem> {
	
	/**
	 * Result total shown in the header; set only through setSearchInfo.
	 */
	private int total;
	private String keyword;
	
	public AdapterSearchNew(Activity activity, List<PublishedItem> list) {
		super(activity, list);
	}
	
	final class ViewHolder {
		
		@BindView(R.id.item_search_tv_remind)
		TextView tvRemind;
		
		@BindView(R.id.item_search_layout_content)
		LinearLayout layoutContent;
		
		@BindView(R.id.item_search_iv_thumb)
		ImageView ivThumb;
		
		@BindView(R.id.item_search_layout_play)
		RelativeLayout layoutPlay;
		
		@BindView(R.id.item_search_iv_time)
		TextView tvTime;

		@BindView(R.id.item_search_tv_title)
		TextView tvTitle;
		
		@BindView(R.id.item_search_tv_summary)
		TextView tvSummary;

		@BindView(R.id.item_search_iv_userhead)
		ImageView ivUserHead;

		@BindView(R.id.item_search_iv_username)
		TextView tvUserName;

		@BindView(R.id.item_search_iv_views)
		TextView tvViews;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Unlike the older adapter, this also hides the title, which only items with a title turn back
	 * on.
	 */
	private void resetViews(ViewHolder holder){
		holder.tvRemind.setVisibility(View.GONE);
		holder.layoutContent.setVisibility(View.GONE);
		holder.layoutPlay.setVisibility(View.GONE);
		holder.tvTitle.setVisibility(View.GONE);
	}

	@Override
	public View createItemView(final int position, View convertView, ViewGroup parent) {
		
		final PublishedItem item = getItem(position);
		ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_new, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        resetViews(holder);
        
        // Row 0 is reserved for the header, so the item at index 0 never appears as a card.
        if(position == 0){
        	holder.tvRemind.setVisibility(View.VISIBLE);
        	if(keyword!=null && keyword.length()>0) {
        		// htmlEncode escapes the keyword before it goes into the markup, so a query such
        		// as a<b shows as literal text instead of being parsed as a tag by Html.fromHtml.
        		String text = "共搜索到 <font color='#ffdd44'>"+ TextUtils.htmlEncode(keyword) +"</font> 相关内容 <font color='#ffdd44'>"+ total + "</font> 篇";
	    		holder.tvRemind.setText(Html.fromHtml(text));
        	}
        }else {
        	
        	holder.ivThumb.setImageResource(R.drawable.home_morenjiazai_jiazai);
        	holder.ivUserHead.setImageResource(R.drawable.yonghuhome_touxiangmoren);
        	holder.ivUserHead.setOnClickListener(null);
        	
        	if(item!=null) {
        		
        		holder.layoutContent.setVisibility(View.VISIBLE);
        		
        		// decide the cover
        		String cover = item.cover;
        		// Same cover rule as the older adapter: type 1 uses videoThumb, type 2 the first
        		// thumbnail if there is one, otherwise cover stays.
        		if(item.coverType==1) cover = item.videoThumb;
        		else if(item.coverType==2) {
        			if(item.thumbnail!=null && item.thumbnail.size()>0) {
        				cover = item.thumbnail.get(0);
        			}
        		}
        		
        		AppUiUtils.loadImage(activity, holder.ivThumb, cover, DisplayUtils.dpToPx(120f));
        		
        		// Any item with a video thumbnail gets the play badge. The duration is blanked
        		// when videoLen is not positive, so a reused row does not keep the previous item's
        		// time.
        		if(!TextUtils.isEmpty(item.videoThumb)) {
        			holder.layoutPlay.setVisibility(View.VISIBLE);
        			if(item.videoLen>0) holder.tvTime.setText(AppUiUtils.formatDuration(item.videoLen));
        			else holder.tvTime.setText("");
        		}
        		
        		// Without a title the summary may take three lines; with one, the title is shown
        		// and the summary is held to two.
        		if(TextUtils.isEmpty(item.title)) {
        			holder.tvSummary.setMaxLines(3);
        		}else {
        			holder.tvTitle.setVisibility(View.VISIBLE);
        			holder.tvTitle.setText(item.title);
        			holder.tvSummary.setMaxLines(2);
        		}
	        	AppUiUtils.setEllipsizedText(holder.tvSummary, item.summary);
	        	
	        	holder.layoutContent.setVisibility(View.VISIBLE);
	        	
	        	AppUiUtils.loadImage(activity, holder.ivUserHead, item.authorHead, DisplayUtils.dpToPx(80f), -1);
	        	// Clicking the avatar opens ActUserHomePage for this item's author, passing
	        	// authorId as "id" and authorName as "nickName".
	        	holder.ivUserHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ActUserHomePage.class);
						intent.putExtra("id", item.authorId);
						intent.putExtra("nickName", item.authorName);
						activity.startActivity(intent);
					}
				});
	        	holder.tvUserName.setText(item.authorName);
	        	holder.tvViews.setText(String.valueOf(item.pv));
        	}
        }

		return convertView;
	}
	
	/**
	 * Takes effect when row 0 is next bound; a null or empty keyword leaves the header text as it
	 * was.
	 */
	public void setSearchInfo(String keyword, int total) {
		this.keyword = keyword;
		this.total = total;
	}

}
