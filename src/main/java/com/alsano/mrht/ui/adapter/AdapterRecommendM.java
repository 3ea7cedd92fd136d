/*
 * Fills list rows that show a recommended author: avatar, name, a line with content and fan
 * counts, a follow toggle, a dislike button and up to three article previews. getView reuses a
 * recycled row through the ViewHolder stored in its tag, then rebinds every view and click
 * listener from the item at that position. A follow tap sends a request, and only a successful
 * reply changes item.follow and refreshes the list. A dislike tap removes the row locally before
 * its request is sent. Avatar taps open the author's home page and article taps open article
 * detail, each logging a statistics event.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.RecommendArticleBean;
import com.alsano.mrht.net.bean.RecommendItemBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

public class AdapterRecommendM extends BaseListAdapter<RecommendItemBean> {
	public AdapterRecommendM(Activity activity) {
		super(activity);
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecommendItemBean item = getItem(position);
		ViewHolder holder;
		// A fresh row is inflated and its holder stored in the tag. A recycled row reuses the
		// holder from its tag, so every view below must be reset or rebound, since it may still
		// show another item.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_daren_m, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppUiUtils.loadImage(activity, holder.ivIcon, R.drawable.yonghuhome_touxiangmoren, item.headUrl, 0, 0, -1, null);
		holder.tvname.setText(item.authorName);
		holder.ivIcon.setOnClickListener(view -> openUserHomePage(item, view));
		// For 12 articles and 340 fans this reads 内容:12, a tab, /, a tab, then 粉丝:340.
		String detailTxt = "内容:" + item.articleCount + "\t/\t粉丝:" + item.fansCount;
		holder.tvDetail.setText(detailTxt);
		// Both branches are needed because a recycled row may carry the previous item's selected
		// state.
		if (item.follow == true) {
			holder.ivAttention.setSelected(true);
		} else {
			holder.ivAttention.setSelected(false);
		}
		holder.ivAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(AppUiUtils.loadScaleAnimation(activity));
				if (!UserSession.isLoggedIn()) {
					LoginNavigator.startLogin(activity);
				} else {
					// The self check applies only when item.follow is false, that is, when the tap
					// would start following.
					if (item.follow == false && item.authorId == UserSession.getUserIdValue()) {
						ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
					} else {
						// isFollow is the state wanted after the tap, and follow is its number in
						// the URL. With item.follow false, isFollow is true, follow is 0 and the
						// path ends in 0/42 for author 42. With item.follow true, the path ends in
						// 1/42.
						boolean isFollow = item.follow == false;
						int follow = isFollow ? 0 : 1;
						StringBuilder urlBuilder = new StringBuilder(ApiConfig.followUserUrl).append(follow).append("/").append(item.authorId);
						ResponseData apiData = ApiRequest.newAuthRequest(urlBuilder.toString()).sendRequest(HttpMethod.GET_REQUEST.toString());
						// Local state flips only after the server reports success.
						RequestCallback callback = new RequestCallback() {
							@Override
							public void onStart(ResponseData apiData) {
							}

							@Override
							public void onSuccess(ResponseData apiData, ResponseData parsedData) {
								// isFollow was fixed at tap time, so the stored state becomes the
								// requested one rather than toggling again. notifyDataSetChanged
								// rebinds the rows so the icon's selected state updates. Event F18
								// is logged after following and F17 after unfollowing.
								item.follow = isFollow;
								notifyDataSetChanged();
								if (item.follow) {
									HaiTaiStatistics.addStatistics("关注", "F18", "" + item.authorId);
								} else {
									HaiTaiStatistics.addStatistics("关注", "F17", "" + item.authorId);
								}
							}

							@Override
							public void onFailure(ResponseData apiData, ResponseData parsedData, Exception ex) {
							}
						};
						RequestManager.getInstance().sendRequest(callback, apiData);
					}
				}
			}
		});
		holder.ivDislike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserSession.isLoggedIn()) {
					// The row is removed and the list refreshed before the request is sent, so the
					// entry disappears whatever the server replies. position is the value captured
					// when this row was bound.
					items.remove(position);
					notifyDataSetChanged();
					StringBuilder urlBuilder = new StringBuilder(ApiConfig.cancelRecommendUrl).append("/").append(item.authorId);
					ResponseData apiData = ApiRequest.newAuthRequest(urlBuilder.toString()).sendRequest(HttpMethod.GET_REQUEST.toString());
					RequestCallback callback = new RequestCallback() {
						@Override
						public void onStart(ResponseData apiData) {
						}

						@Override
						public void onSuccess(ResponseData apiData, ResponseData parsedData) {
							if (parsedData.status == 2000) {
							}
						}

						@Override
						public void onFailure(ResponseData apiData, ResponseData parsedData, Exception ex) {
						}
					};
					RequestManager.getInstance().sendRequest(callback, apiData);
				} else {
					LoginNavigator.startLogin(activity);
				}
			}
		});
		// Titles are cleared first so a slot with no article shows no text left over from the
		// row's previous item.
		holder.tvAdvert1.setText("");
		holder.tvAdvert2.setText("");
		holder.tvAdvert3.setText("");

		// Slot 3 shows articles[2], slot 2 shows articles[1] and slot 1 shows articles[0]. A slot
		// with no article is made INVISIBLE, which keeps its space: with two articles, slots 1 and
		// 2 show, and slot 3 is hidden but still takes its width.
		if (item.articles.size() > 2) {
			holder.layoutAdvert3.setVisibility(View.VISIBLE);
			RecommendArticleBean itemBean = item.articles.get(2);
			holder.tvAdvert3.setText(itemBean.title);
			String url;
			// A coverType of 1 uses the video thumbnail as the preview; any other value uses
			// cover.
			if (itemBean.coverType == 1) {
				url = itemBean.videoThumb;
			} else {
				url = itemBean.cover;
			}
			AppUiUtils.loadImage(activity, holder.ivAdvert3, R.drawable.home_morenjiazai_jiazai, url, DisplayUtils.dpToPx(110.0F), 0, 0,null);
			holder.ivAdvert3.setOnClickListener(view -> openArticleDetail(itemBean, view));
		} else {
			holder.layoutAdvert3.setVisibility(View.INVISIBLE);
		}
		if (item.articles.size() > 1) {
			holder.layoutAdvert2.setVisibility(View.VISIBLE);
			RecommendArticleBean itemBean = item.articles.get(1);
			holder.tvAdvert2.setText(itemBean.title);
			String url;
			if (itemBean.coverType == 1) {
				url = itemBean.videoThumb;
			} else {
				url = itemBean.cover;
			}
			AppUiUtils.loadImage(activity, holder.ivAdvert2, R.drawable.home_morenjiazai_jiazai, url, DisplayUtils.dpToPx(110.0F), 0, 0,null);
			holder.ivAdvert2.setOnClickListener(view -> openAdvertArticleDetail(itemBean, view));
		} else {
			holder.layoutAdvert2.setVisibility(View.INVISIBLE);
		}
		if (item.articles.size() > 0) {
			holder.layoutAdvert1.setVisibility(View.VISIBLE);
			RecommendArticleBean itemBean = item.articles.get(0);
			holder.tvAdvert1.setText(itemBean.title);
			String url;
			if (itemBean.coverType == 1) {
				url = itemBean.videoThumb;
			} else {
				url = itemBean.cover;
			}
			AppUiUtils.loadImage(activity, holder.ivAdvert1, R.drawable.home_morenjiazai_jiazai, url, DisplayUtils.dpToPx(110.0F), 0, 0,null);
			holder.ivAdvert1.setOnClickListener(view -> openSecondAdvertArticleDetail(itemBean, view));
		} else {
			holder.layoutAdvert1.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Field names and ids must match AdapterRecommendM$ViewHolder_ViewBinding, which
	 * ButterKnife.bind locates and runs in the constructor.
	 */
	static class ViewHolder {
		@BindView(R.id.item_recommend_iv_icon)
		ImageView ivIcon;
		@BindView(R.id.item_recommend_tv_user)
		TextView tvname;
		@BindView(R.id.item_recommend_tv_detail)
		TextView tvDetail;
		@BindView(R.id.item_recommend_iv_attention)
		ImageView ivAttention;
		@BindView(R.id.item_recommend_iv_dislike)
		ImageView ivDislike;
		@BindView(R.id.item_recommend_iv_advert1)
		ImageView ivAdvert1;
		@BindView(R.id.item_recommend_iv_advert2)
		ImageView ivAdvert2;
		@BindView(R.id.item_recommend_iv_advert3)
		ImageView ivAdvert3;
		@BindView(R.id.item_recommend_tv_advert1)
		TextView tvAdvert1;
		@BindView(R.id.item_recommend_tv_advert2)
		TextView tvAdvert2;
		@BindView(R.id.item_recommend_tv_advert3)
		TextView tvAdvert3;
		@BindView(R.id.item_recommend_layout_advert1)
		LinearLayout layoutAdvert1;
		@BindView(R.id.item_recommend_layout_advert2)
		LinearLayout layoutAdvert2;
		@BindView(R.id.item_recommend_layout_advert3)
		LinearLayout layoutAdvert3;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * An article id of 0 opens nothing and logs nothing. Otherwise article detail opens with the
	 * id as extra "id", and event F8 is logged.
	 */
	private void openArticleDetail(RecommendArticleBean item, View view) {
		if (item.id != 0) {
			Intent intent = new Intent(activity, ActArticleDetail.class);
			intent.putExtra("id", item.id);
			activity.startActivity(intent);
			HaiTaiStatistics.addStatistics("关注", "F8", "" + item.id);
		}
	}

	/**
	 * Passes the author id and name as extras "id" and "nickName". No id check is made here,
	 * unlike the article openers.
	 */
	private void openUserHomePage(RecommendItemBean item, View view) {
		Intent intent = new Intent(activity, ActUserHomePage.class);
		intent.putExtra("id", item.authorId);
		intent.putExtra("nickName", item.authorName);
		activity.startActivity(intent);
		HaiTaiStatistics.addStatistics("关注", "F6", "" + item.authorId);
	}

	/**
	 * Used by slot 2; follows the same id-0 rule and logs F8 like openArticleDetail.
	 */
	final void openAdvertArticleDetail(RecommendArticleBean item, View view) {
		if (item.id != 0) {
			Intent intent = new Intent(activity, ActArticleDetail.class);
			intent.putExtra("id", item.id);
			activity.startActivity(intent);
			HaiTaiStatistics.addStatistics("关注", "F8", "" + item.id);
		}
	}

	/**
	 * Used by slot 1, with the same id-0 rule and F8 event.
	 */
	final void openSecondAdvertArticleDetail(RecommendArticleBean item, View view) {
		if (item.id != 0) {
			Intent intent = new Intent(activity, ActArticleDetail.class);
			intent.putExtra("id", item.id);
			activity.startActivity(intent);
			HaiTaiStatistics.addStatistics("关注", "F8", "" + item.id);
		}
	}
}
