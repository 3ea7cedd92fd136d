/*
 * Shows a paged list of recommended authors fetched from the hot author articles endpoint, 15 per
 * request. requestRecommend builds and sends each request and tags it with flag 1 or 2. onSuccess
 * and onFailure read that flag to replace or append adapter data and to keep page and hasMore in
 * step. Pull-to-refresh restarts from page 0. Scrolling near the bottom while idle loads the next
 * page, unless the request keyed by pageUrl is still pending.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.RecommendItemBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterRecommendM;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.List;

public class ActDaRen extends BaseActivity implements DialogInterface.OnCancelListener,RequestCallback {
	@BindView(R.id.comm_title) TextView tvTitle;
	@BindView(R.id.right_title) TextView tvMore;
	@BindView(R.id.layout_data_null) LinearLayout layoutNoData;
	@BindView(R.id.pull_list) PullToRefreshListView lvRecommand;
	private AdapterRecommendM adapter;
	/**
	 * Page counter passed to requestRecommend as startRawId; 0 selects the first-page path.
	 */
	private int page = 0;
	/**
	 * Cleared when a response returns fewer than 15 items or none; while false, scrolling requests
	 * nothing more.
	 */
	private boolean hasMore = true;
	/**
	 * Set by pull-to-refresh so that only the next first-page request uses FROM_NET_CACHE;
	 * requestRecommend resets it after one use.
	 */
	private boolean refreshRequested = false;

	// flag 1 marks the first page, flag 2 a following page
	private void requestRecommend(long startRawId){
		ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.hotAuthorArticlesUrl);
		request.setPaging(startRawId, 15);
		request.putParam("recommend", true);
		ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
		if (startRawId == 0) {
			data.flag = 1;
			data.lazyDelay = 1000;

			CachePolicy policy = CachePolicy.FROM_CACHE_LAZY_NET;
			if (refreshRequested) {
				refreshRequested = false;
				policy = CachePolicy.FROM_NET_CACHE;
			}
			// pageUrl keeps the key returned by sendRequest, so the scroll listener can test
			// isPending and onCancel can cancel the same request.
			pageUrl = RequestManager.getInstance().sendRequest(this, data, policy);
		} else {
			data.flag = 2;
			pageUrl = RequestManager.getInstance().sendRequest(this, data);
		}
	}

	@Override
	public void onStart(ResponseData data) {

	}

	@Override public void onSuccess(ResponseData requestData, ResponseData responseData) {
		dismissProgressDialog();
		lvRecommand.onRefreshComplete();
		// Responses carrying any other flag are ignored.
		if(1 == requestData.flag || 2 == requestData.flag){
			List<RecommendItemBean> articles = JSON.parseArray(responseData.data.toString(), RecommendItemBean.class);
			// The empty view depends only on the first page; later pages never show or hide it.
			if (1 == requestData.flag) {
				adapter.clear();
				hasMore = true;
				if (articles == null || articles.size() == 0) {
					layoutNoData.setVisibility(View.VISIBLE);
				}else {
					layoutNoData.setVisibility(View.INVISIBLE);
				}

			}
			if(null != articles && articles.size() > 0){
				// A short page means the end: 15 items keeps hasMore true, while 9 items sets it
				// false, so no further scroll request is sent.
				if (articles.size() < 15) {
					hasMore = false;
				}
				adapter.addAll(articles);
			}else{
				hasMore = false;
			}
		}
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData,
			Exception error) {
		dismissProgressDialog();
		lvRecommand.onRefreshComplete();
		// Undoes the increment made before a following-page request, so the next idle scroll asks
		// for the same page again; first-page failures leave page alone.
		if (2 == requestData.flag && page > 0) {
			page--;
		}
		String errorMsg = null;
		// Only connection failures show a toast; other errors just end the refresh and the dialog.
		if(error != null && error instanceof ConnectException)
			errorMsg = getString(R.string.dialog_tip_net_error);
		if(StringUtils.isNotEmpty(errorMsg)){
			ToastUtils.showToast(errorMsg, Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onInitViews() {
		tvTitle.setText("推荐达人");
		tvMore.setText("换一批");
		tvMore.setVisibility(View.INVISIBLE);
		adapter = new AdapterRecommendM(this);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_refresh_1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvMore.setCompoundDrawables(drawable, null, null, null);
		tvMore.setCompoundDrawablePadding(10);
		// The list shows the wrapper around adapter, and the wrapper is given the refreshable
		// view; data changes still go through adapter.
		AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
		wrapper.setAbsListView((AbsListView)lvRecommand.getRefreshableView());
		((ListView)lvRecommand.getRefreshableView()).setAdapter(wrapper);
		requestRecommend(0);
		showProgressDialog(this);
		lvRecommand.setOnRefreshListener(new PullToRefreshListeners.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Only mode 1 starts a reload; hasMore and page are reset first so a list that had
				// reached its end can page again.
				switch (lvRecommand.getCurrentMode()) {
					case 1:
						hasMore = true;
						refreshRequested = true;
						page = 0;
						requestRecommend(page);
						break;
					default:
						break;

				}
			}
		});
		lvRecommand.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						int lastVisible = view.getLastVisiblePosition();
						// Example: with 15 items and last visible position 14 the gap is 1, so the
						// next page loads; at position 12 the gap is 3 and nothing happens.
						if (hasMore && adapter.getCount() - lastVisible < 2) {
							// Skipping while the previous request is pending keeps repeated idle
							// events from sending another request and raising page again.
							if (!RequestManager.getInstance().isPending(pageUrl)) {
								requestRecommend(++page);
							}
						}

						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgressDialog();
		// showProgressDialog is passed this activity; a cancel here drops the dialog and cancels
		// the request last stored in pageUrl.
		RequestManager.getInstance().cancel((Object) pageUrl);
	}

	@OnClick({R.id.back_btn})
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daren);
		// Binding must come before onInitViews, which reads the bound views and would otherwise
		// find null fields.
		ButterKnife.bind(this);
		onInitViews();
	}
}
