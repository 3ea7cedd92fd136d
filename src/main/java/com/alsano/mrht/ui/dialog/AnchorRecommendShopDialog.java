/*
 * Shows a bottom sheet listing goods recommended for one shop id, filled from an authenticated GET
 * request. Calling show() does not display the window at once: it sizes the window and starts
 * loadData, and the window is displayed by super.show() in onSuccess once a non-empty list
 * arrives. Pull-to-refresh reruns loadData with the refreshing flag set, which switches the cache
 * policy. Results come back through the RequestCallback methods, and onCancel uses the stored
 * requestTag to cancel the outstanding request.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.RecommendGoodsInfo;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AnchorRecommendShopListAdapter;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.List;

public class AnchorRecommendShopDialog extends Dialog implements DialogInterface.OnCancelListener, RequestCallback {
	private ImageView closeButton;
	private BaseActivity activity;
	private PullToRefreshListView listView;
	private LinearLayout emptyView;
	private AnchorRecommendShopListAdapter adapter;
	private String requestTag;
	/**
	 * Set by a pull-to-refresh and consumed by the next loadData, so only that one request uses
	 * the network-first policy.
	 */
	private boolean refreshing = false;
	/**
	 * Cleared after the first loadData so the activity's progress dialog appears only for the
	 * initial load, not for refreshes.
	 */
	private boolean firstLoad = true;
	private long shopId;

	public AnchorRecommendShopDialog(BaseActivity activity, long shopId) {
		super(activity, R.style.zhibo_tuijian_dialog_style);
		setContentView(R.layout.ui_anchor_recommend_shop_list);
		this.activity = activity;
		this.shopId = shopId;
		initViews();
		bindListeners();
	}

	/**
	 * Builds the request for roomGoodsUrl/shopId, picks a cache policy and hands the request to
	 * RequestManager with this dialog as callback; results arrive in onSuccess or onFailure.
	 */
	private void loadData() {
		ResponseData request = ApiRequest.newAuthRequest(ApiConfig.roomGoodsUrl + "/" + shopId)
				.sendRequest(HttpMethod.GET_REQUEST.toString());
		request.flag = 1;
		request.lazyDelay = 1000;
		CachePolicy cachePolicy = CachePolicy.FROM_CACHE_LAZY_NET;
		// A refresh reads from the network first (FROM_NET_CACHE), any other load uses
		// FROM_CACHE_LAZY_NET; the flag is reset here so later loads fall back to the default.
		if (refreshing) {
			refreshing = false;
			cachePolicy = CachePolicy.FROM_NET_CACHE;
		}
		// Kept so onCancel can cancel this request; each call overwrites the tag of the previous
		// one.
		requestTag = RequestManager.getInstance().sendRequest(this, request, cachePolicy);
		if (firstLoad) {
			activity.showProgressDialog(this);
			firstLoad = false;
		}
	}

	private void bindListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListeners.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only mode 1 reloads the list; any other mode does nothing.
				switch (listView.getCurrentMode()) {
					case 1:
						refreshing = true;
						loadData();
						break;
					default:
						break;
				}
			}
		});
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		listView = (PullToRefreshListView) findViewById(R.id.pull_list);
		emptyView = (LinearLayout) findViewById(R.id.layout_data_null);
		adapter = new AnchorRecommendShopListAdapter(activity);
		// The adapter is wrapped, and the wrapper rather than the adapter itself is installed on
		// the inner ListView; the wrapper is also handed that list view.
		AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
		wrapper.setAbsListView((AbsListView) listView.getRefreshableView());
		((ListView) listView.getRefreshableView()).setAdapter(wrapper);
	}

	@Override
	public void onStart(ResponseData requestData) {

	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		// The progress dialog and refresh spinner are stopped before parsing, so they end even
		// when the list is null or the status is not 2000.
		activity.dismissProgressDialog();
		listView.onRefreshComplete();
		List<RecommendGoodsInfo> list = JSON.parseArray(responseData.data.toString(), RecommendGoodsInfo.class);
		if (list != null) {
			if (2000 == responseData.status) {
				// Clearing first makes a refresh replace the old items instead of appending to
				// them.
				adapter.clear();
				if (list.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.INVISIBLE);
					adapter.addGoods(list);
					// Calls Dialog.show() directly, bypassing the override below, which would
					// start another loadData.
					super.show();
				}
			}
		}
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData errData, Exception e) {
		activity.dismissProgressDialog();
		listView.onRefreshComplete();
		String tip = null;
		if (e != null) {
			// Only a ConnectException yields a message; any other failure just stops the spinners.
			if (e instanceof ConnectException) {
				tip = activity.getString(R.string.dialog_tip_net_error);
			}
		}
		if (StringUtils.isNotEmpty(tip)) {
			ToastUtils.showToast(tip, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cancels whichever request loadData last started, using its saved tag.
		RequestManager.getInstance().cancel((Object) requestTag);
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams params = window.getAttributes();
		// A zero height means the screen size has not been measured yet, so it is initialized from
		// the owner activity before use.
		if (DisplayUtils.screenHeight == 0) {
			DisplayUtils.initScreenSize(getOwnerActivity());
		}
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The sheet is full width, docked to the bottom, at 80% of the screen height: for example
		// 1920 px gives (int)(1536.0) = 1536 px.
		params.height = (int) (DisplayUtils.screenHeight * 0.8);
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		loadData();
	}
}
