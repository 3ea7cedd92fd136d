/*
 * Shows the history of activities as a paged pull-to-refresh list, 15 items per page. loadPage
 * sends either a refresh (startId 0, flag 1) or a next-page request (startId =
 * adapter.getLastId(), flag 2). onSuccess uses the flag to either replace or append the adapter's
 * contents. hasMore and the pending check on pageUrl keep scroll-triggered loads from repeating or
 * overlapping. onCreate must run onBeforeInit first, because it creates the adapter that the later
 * steps use.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.alsano.mrht.net.bean.ActivitySummary;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.adapter.ThemeHistoryAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.List;

/**
 * 活动历史列表
 */
public class ActThemeHistoryList extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {
	@BindView(R.id.published_list)               PullToRefreshListView publishedList;
	@BindView(R.id.title_text)                   TextView              titleText;
	@BindView(R.id.layout_data_null)             LinearLayout          layoutDataNull;
	private   ThemeHistoryAdapter adapter;
	/**
	 * Set to false once a page returns fewer than 15 items; a pull-down refresh sets it back to
	 * true.
	 */
	private   boolean             hasMore   = true;
	/**
	 * Only the first refresh may be answered from the cache.
	 */
	private   boolean             firstLoad = true;

	/**
	 * 分页加载
	 */
	private void loadPage(long startId) {
		// pageUrl is the key of the last request sent, so no second page load starts while one is
		// still pending.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.activityListUrl);
			request.setPaging(startId, 15);
			ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			responseData.maxWait = 8000;
			if (startId == 0) {
				responseData.flag = 1;
				if (firstLoad) {
					// 首次加载
					pageUrl = RequestManager.getInstance().sendRequest(this, responseData, CachePolicy.FROM_CACHE_LAZY_NET);
				} else {
					responseData.lazyDelay = 1000;
					pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
				}
			} else {
				responseData.flag = 2;
				pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
			}
		}
	}

	@Override
	public void onStart(ResponseData requestData) {
	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		if (1 == requestData.flag || 2 == requestData.flag) {
			publishedList.onRefreshComplete();
			dismissProgressDialog();
			// The response data is parsed as a JSON array of ActivitySummary.
			List<ActivitySummary> resultList = JSON.parseArray(responseData.data.toString(), ActivitySummary.class);
			if (resultList != null) {
				if (1 == requestData.flag) {
					// A refresh clears the list and shows the empty layout when no items come
					// back.
					adapter.clear();
					hasMore = true;
					if (resultList.size() == 0) {
						layoutDataNull.setVisibility(View.VISIBLE);
					} else {
						layoutDataNull.setVisibility(View.INVISIBLE);
					}
				}
				if (resultList.size() > 0) {
					// A short page means the end was reached. For example, 12 of 15 items sets
					// hasMore to false and no further page is asked for.
					if (resultList.size() < 15) {
						//没有更多
						hasMore = false;
					}
					adapter.addAll(resultList);
					if (1 == requestData.flag) {
						((ListView) publishedList.getRefreshableView()).setSelection(0);
					}
				} else {
					//没有更多结果
					hasMore = false;
				}
				// After the first successful parse, later refreshes go to the network with
				// lazyDelay set to 1000.
				if (firstLoad) {
					//首次加载完成
					firstLoad = false;
				}
			} else {
				if (1 == requestData.flag) {
					layoutDataNull.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData, Exception error) {
		publishedList.onRefreshComplete();
		dismissProgressDialog();
		String message;
		// The message is taken from the exception, else from the response's message, else from its
		// data, else a fixed error string.
		if (error != null) {
			message = error.getMessage();
		} else {
			message = getString(R.string.dialog_tip_null_error);
			if (responseData != null) {
				if (responseData.message != null) {
					message = responseData.message.toString();
				} else if (responseData.data != null) {
					message = responseData.data.toString();
				}
			}
		}
		ToastUtils.showToast(message, Toast.LENGTH_LONG);
	}

	@Override
	protected void onBeforeInit() {
		hideKeyboard();
		titleText.setText(R.string.activity_history);
		adapter = new ThemeHistoryAdapter(this);
		AbsListAdapterWrapper animationAdapter = new AbsListAdapterWrapper(adapter);
		animationAdapter.setAbsListView((AbsListView) publishedList.getRefreshableView());
		((ListView) publishedList.getRefreshableView()).setAdapter(animationAdapter);
	}

	@Override
	protected void onInitViews() {
		showProgressDialog(this);
		loadPage(0);
	}

	@Override
	protected void onInitData() {
		publishedList.setOnRefreshListener(this);
		publishedList.setOnScrollListener(this);
		((ListView) publishedList.getRefreshableView()).setOnItemClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgressDialog();
		// Cancelling the progress dialog also cancels the pending request and stops the refresh
		// animation.
		RequestManager.getInstance().cancel((Object) pageUrl);
		publishedList.onRefreshComplete();
	}

	@Override
	@OnClick(R.id.back_btn) public void onClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//防止双击
		if (!AppUiUtils.isFastDoubleClick(view)) {
			// Maps the list position to the adapter index one lower.
			adapter.openItem(position - 1);
		}
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads from the start; other modes do nothing.
		switch (publishedList.getCurrentMode()) {
			case 1:
				hasMore = true;
				loadPage(0);
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				int current = view.getLastVisiblePosition();
				// Loads the next page when fewer than 5 items remain below the last visible row.
				// Example: 30 items with last visible position 26 leaves 4, so a load starts.
				if (hasMore && adapter.getCount() - current < 5) {
					//加载更多
					if (!RequestManager.getInstance().isPending(pageUrl)) {
						loadPage(adapter.getLastId());
					}
				}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		ButterKnife.bind(this);
		// Order matters: the adapter must exist before the first load and before the listeners are
		// set.
		onBeforeInit();
		onInitViews();
		onInitData();
	}
}
