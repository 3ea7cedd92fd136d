/*
 * Feeds a ListView with two kinds of row: position 0 shows a goods header built from goodsDetail,
 * and every other position shows an entry from articles. getView picks the kind with
 * getItemViewType, inflates a row and tags it with a holder on first use, and reuses the tag on
 * recycled rows. It then fills in text, images and click handlers that start detail activities or
 * open a SKU dialog through the shared BaseActivity. The inner holders get their views through
 * ButterKnife and the binding classes next to this file.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.GoodsDetail;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.dialog.GoodsSKUDialog;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterShengWenResult extends BaseAdapter {
	/**
	 * Context for image loading, and the activity that every click handler uses to call
	 * startActivity.
	 */
	private BaseActivity activity;
	private LayoutInflater inflater;
	private GoodsDetail goodsDetail;
	/**
	 * getCount returns this list's size, and getArticle and getItem index it directly by list
	 * position.
	 */
	private List<Article> articles;
	
	public Article getArticle(int position) {
		return articles.get(position);
	}
	@Override
	public int getCount() {
		return articles.size();
	}
	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// the first row shows the goods header, the rest show articles
		return position == 0?0:1;
	}
	/**
	 * This must match the two values returned by getItemViewType. ListView keeps a separate
	 * recycled-view pool for each type and hands back only views of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopViewHolder topHolder = null;
		ContentViewHolder contentHolder = null;
		
		int type = getItemViewType(position);
		// On a fresh row, inflate the layout for the type and store its holder as the tag.
		// Inflating with a null parent means the layout root's own layout params are not applied
		// against the list.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.shengwen_result_top_item, null);
				topHolder = new TopViewHolder(convertView);
				convertView.setTag(topHolder);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.shengwen_result_content_item, null);
				contentHolder = new ContentViewHolder(convertView);
				convertView.setTag(contentHolder);
				break;
			}
		} else {
			// The cast to the matching holder is valid because ListView only recycles views within
			// one view type.
			switch (type) {
			case 0:
				topHolder = (TopViewHolder) convertView.getTag();
				break;
			case 1:
				contentHolder = (ContentViewHolder) convertView.getTag();
				break;
			}
		}
		
		switch (type) {
		case 0:
			topHolder.tvDesc.setText(goodsDetail.name);
			topHolder.tvPrice.setText(String.valueOf(goodsDetail.price));
			// Shows the size of goodsDetail.rarticle followed by a fixed text suffix; for example,
			// 12 entries display as "12" plus that suffix.
			topHolder.tvCommentCount.setText(goodsDetail.rarticle.size()+"条评论");
			
			AppUiUtils.loadImage(activity, topHolder.ivThumb, goodsDetail.cover);
			// Listeners are replaced on every bind, so they always read the current goodsDetail.
			// isFastDoubleClick filters out rapid repeat taps.
			topHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!AppUiUtils.isFastDoubleClick(v)) {
						Intent intent = new Intent(activity, ActGoodsDetail.class);
						intent.putExtra("id", goodsDetail.id);
						activity.startActivity(intent);
					}
				}
			});
			topHolder.ivBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!AppUiUtils.isFastDoubleClick(v)) {
						// Opens the SKU dialog with goodsinfoId, which is a different field from
						// the id passed to the detail screen.
						new GoodsSKUDialog(activity).openGoods(goodsDetail.goodsinfoId);
					}
				}
			});
			
			break;
		case 1:
			// Hide both views first, so a recycled row that showed a play icon or duration for a
			// video does not keep them for a plain article.
			contentHolder.layoutPlay.setVisibility(View.GONE);
			contentHolder.tvTime.setVisibility(View.GONE);
			
			final Article article = getArticle(position);
			// Icon choice: cover is the default. coverType 1 uses videoThumb. coverType 2 uses the
			// first thumbnail only if the list is non-null and non-empty; for example, coverType 2
			// with an empty list falls back to cover.
			String iconUrl = getArticle(position).cover;
			if (article.coverType==1) {
				iconUrl = article.videoThumb;
			}else if (article.coverType==2 && article.thumbnail!=null && article.thumbnail.size()>0) {
				iconUrl = article.thumbnail.get(0);
			}
			AppUiUtils.loadImage(activity, contentHolder.ivThumb, iconUrl, DisplayUtils.dpToPx(160.0F));
			// The play overlay needs both coverType 1 and a non-empty videoThumb.
			if (!TextUtils.isEmpty(article.videoThumb) && article.coverType==1) {
				contentHolder.layoutPlay.setVisibility(View.VISIBLE);
			}
			// The duration is shown only for a positive videoLen, formatted by formatDuration.
			// Zero or a negative value leaves it hidden.
			if (article.videoLen>0) {
				contentHolder.tvTime.setVisibility(View.VISIBLE);
				contentHolder.tvTime.setText(AppUiUtils.formatDuration(article.videoLen));
			}
			contentHolder.tvSummary.setText(article.summary);
			
			AppUiUtils.loadImage(activity, contentHolder.ivUserHead, article.authorHead, DisplayUtils.dpToPx(80.0F), -1);
			contentHolder.tvUserName.setText(article.authorName);
			contentHolder.tvViews.setText(String.valueOf(article.pv));
			// article is final, so each listener keeps the article its row had at bind time.
			// Tapping the avatar opens the author's home page with the author's id and nickname.
			contentHolder.ivUserHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!AppUiUtils.isFastDoubleClick(v)) {
						Intent intent = new Intent(activity, ActUserHomePage.class);
						intent.putExtra("id", article.authorId);
						intent.putExtra("nickName", article.authorName);
						activity.startActivity(intent);
					}
				}
			});
			// Tapping the row body opens the article detail for article.id.
			contentHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!AppUiUtils.isFastDoubleClick(v)) {
						Intent intent = new Intent(activity, ActArticleDetail.class);
						intent.putExtra("id", article.id);
						activity.startActivity(intent);
					}
				}
			});
			
			break;
		}
		return convertView;
	}
	
	/**
	 * Holder for the header row; ButterKnife.bind fills these fields from the row view.
	 */
	class TopViewHolder {
		@BindView(R.id.item_shengwen_iv_thumb) ImageView ivThumb;
		@BindView(R.id.item_shengwen_tv_desc) TextView tvDesc;
		@BindView(R.id.item_shengwen_tv_price) TextView tvPrice;
		@BindView(R.id.item_shengwen_iv_buy) ImageView ivBuy;
		@BindView(R.id.item_shengwen_tv_comment_count) TextView tvCommentCount;
		@BindView(R.id.root_layout) View rootLayout;
		
		TopViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	/**
	 * Holder for article rows; ivThumb shares its id with the header layout's thumbnail.
	 */
	class ContentViewHolder {
		@BindView(R.id.item_shengwen_iv_thumb) ImageView ivThumb;
		@BindView(R.id.item_shengwen_layout_play) RelativeLayout layoutPlay;
		@BindView(R.id.item_shengwen_iv_time) TextView tvTime;
		@BindView(R.id.item_shengwen_tv_summary) TextView tvSummary;
		@BindView(R.id.item_shengwen_iv_userhead) ImageView ivUserHead;
		@BindView(R.id.item_shengwen_iv_username) TextView tvUserName;
		@BindView(R.id.item_shengwen_iv_views) TextView tvViews;
		@BindView(R.id.item_shengwen_layout_content) View contentLayout;
		
		ContentViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
