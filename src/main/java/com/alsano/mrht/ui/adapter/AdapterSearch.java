/*
 * Feeds a list of search results into a list view, one row per PublishedItem in items. getView
 * reuses rows through a ButterKnife-bound ViewHolder kept in the view's tag and hides the row's
 * optional parts. At position 0 it then draws a header naming the keyword and result total; at any
 * other position it draws a result card with cover, play badge, summary, author and view count.
 * context is used for inflating, image loading and opening the author page.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterSearch extends BaseAdapter {
	
	private Context context;
	private List<PublishedItem> items;
	
	/**
	 * Result count written into the header row's text.
	 */
	private int total;
	private String keyword;
	
	/**
	 * Delegates straight to the list, so a position out of range throws from List.get.
	 */
	public PublishedItem getPublishedItem(int position){
		return this.items.get(position);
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

		@BindView(R.id.item_search_tv_summary)
		TextView tvSummary;

		@BindView(R.id.item_search_iv_userhead)
		ImageView ivUserHead;

		@BindView(R.id.item_search_iv_username)
		TextView tvUserName;

		@BindView(R.id.item_search_iv_views)
		TextView tvViews;
		
		/**
		 * ButterKnife.bind resolves the AdapterSearch$ViewHolder_ViewBinding class from this
		 * holder's class and runs its constructor, which fills the annotated fields.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Reused rows keep the visibility left by their last item, so each bind hides the header, the
	 * card and the play badge before showing only what this position needs.
	 */
	private void resetViews(ViewHolder holder){
		holder.tvRemind.setVisibility(View.GONE);
		holder.layoutContent.setVisibility(View.GONE);
		holder.layoutPlay.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPublishedItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids follow list order, not item identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final PublishedItem item = getPublishedItem(position);
		ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        resetViews(holder);
        
        // Position 0 is always the header, so the item at index 0 is fetched but never drawn as a
        // card.
        if(position == 0){
        	holder.tvRemind.setVisibility(View.VISIBLE);
        	if(keyword!=null && keyword.length()>0) {
        		String text = "共搜索到 "+ keyword +" 相关内容 "+ total + " 篇";
        		SpannableString spannable = new SpannableString(text);
        		int rgb = Color.rgb(0xe9, 0x55, 0x55); //highlight color of the keyword
        		// The prefix before the keyword is four characters plus a space, so the span
        		// starts at that space and covers keyword length plus 2 characters; for "cat" it
        		// spans indices 4 to 8, the keyword with a space on each side.
        		spannable.setSpan(new ForegroundColorSpan(rgb), 4, 4+keyword.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		holder.tvRemind.setText(spannable);
        	}
        }else {
        	
        	// Placeholders go in before the image loads, so a reused row does not show the
        	// previous item's images meanwhile; the old avatar listener is dropped too.
        	holder.ivThumb.setImageResource(R.drawable.home_morenjiazai_jiazai);
        	holder.ivUserHead.setImageResource(R.drawable.yonghuhome_touxiangmoren);
        	holder.ivUserHead.setOnClickListener(null);
        	
        	if(item!=null) {
        		
        		holder.layoutContent.setVisibility(View.VISIBLE);
        		
        		// decide the cover
        		String cover = item.cover;
        		// coverType 1 uses videoThumb; coverType 2 uses the first thumbnail entry when the
        		// list has one and otherwise keeps cover; any other type keeps cover.
        		if(item.coverType==1) cover = item.videoThumb;
        		else if(item.coverType==2) {
        			if(item.thumbnail!=null && item.thumbnail.size()>0) {
        				cover = item.thumbnail.get(0);
        			}
        		}
        		
        		AppUiUtils.loadImage(context, holder.ivThumb, cover, DisplayUtils.dpToPx(160f));
        		
        		// The play badge and duration appear only when there is a video thumbnail and a
        		// positive videoLen.
        		if(!TextUtils.isEmpty(item.videoThumb) && item.videoLen>0) {
        			holder.layoutPlay.setVisibility(View.VISIBLE);
        			holder.tvTime.setText(AppUiUtils.formatDuration(item.videoLen));
        		}
        		
	        	holder.tvSummary.setText(item.summary);
	        	
	        	holder.layoutContent.setVisibility(View.VISIBLE);
	        	
	        	AppUiUtils.loadImage(context, holder.ivUserHead, item.authorHead, DisplayUtils.dpToPx(80f), -1);
	        	// The listener captures this row's final item, so a click opens the author's home
	        	// page with its authorId as "id" and authorName as "nickName".
	        	holder.ivUserHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ActUserHomePage.class);
						intent.putExtra("id", item.authorId);
						intent.putExtra("nickName", item.authorName);
						context.startActivity(intent);
					}
				});
	        	holder.tvUserName.setText(item.authorName);
	        	holder.tvViews.setText(String.valueOf(item.pv));
        	}
        }

		return convertView;
	}

}
