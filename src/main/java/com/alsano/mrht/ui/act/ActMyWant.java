/*
 * Shows the user's wish list as a paged pull-to-refresh grid, fetching 15 items per page through
 * an authenticated GET request. onCreate binds views and then runs onBeforeInit, onInitViews and
 * onInitData in that order, so the adapter exists and page 0 is requested before the refresh,
 * scroll and item listeners are attached. Replies arrive in onSuccess or onFailure, which share
 * items, page and hasMore with onScrollStateChanged. A page 0 reply replaces the list and toggles
 * the empty-state layout, later pages append, and a short page stops scroll-driven loading.
 * pageUrl keys the latest request, which is used to skip overlapping loads and to cancel when the
 * progress dialog is cancelled.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.OwnList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterOwnList;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.RefreshableGridView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 愿望单
 */
public class ActMyWant extends BaseActivity implements DialogInterface.OnCancelListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener,
		RequestCallback {
	@BindView(R.id.comm_title)
	TextView commTitle;

	@BindView(R.id.pull_list)
	PullToRefreshGridView pull_list;

	@BindView(R.id.layout_data)
	LinearLayout layout_data;
	@BindView(R.id.layout_data_null)
	LinearLayout layout_data_null;

	private AdapterOwnList adapter;
	/**
	 * Passed to the adapter and changed in place, with each change announced through
	 * notifyDataSetChanged; onItemClick indexes into it by grid position.
	 */
	private List<OwnList> items = new ArrayList<OwnList>();

	private int page; // 下一次请求的页码
	private boolean hasMore = true; // 是否有更多

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		commTitle.setText("想要清单");
		hideKeyboard();
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		adapter = new AdapterOwnList(this, items);

		AbsListAdapterWrapper adapterWrapper = new AbsListAdapterWrapper(adapter);
		adapterWrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());

		((RefreshableGridView) pull_list.getRefreshableView()).setAdapter(adapterWrapper);

		// Page 0 goes through the refresh path, which reads the cache before the network.
		requestList(0);

		setProgressCancelListener(this);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		pull_list.setOnRefreshListener(this);
		pull_list.setOnScrollListener(this);
		((RefreshableGridView) pull_list.getRefreshableView()).setOnItemClickListener(ActMyWant.this);
	}

	/**
	 * 对话框取消回调事件
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels whichever request pageUrl last keyed and stops the pull indicator, because no
		// reply callback will close it.
		RequestManager.getInstance().cancel((Object) pageUrl);
		pull_list.onRefreshComplete();
	}

	/**
	 * 加载数据
	 */
	private void requestList(long currentPage) {
		// Only one list request runs at a time. If the last one is still pending, the spinner and
		// refresh indicator are closed and this call is dropped.
		if (RequestManager.getInstance().isPending(pageUrl)) {
			pull_list.onRefreshComplete();
			dismissProgressDialog();
			return;
		}

		ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.ownDesireListUrl);

		// The page size of 15 matches the threshold in onSuccess that decides hasMore.
		apiRequest.setPaging(currentPage, 15);

		apiRequest.putParam("type", 0);
		apiRequest.putParam("orderType", "NEW");

		ResponseData reffash_data = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
		reffash_data.maxWait = 8000;
		// The requested page travels with the request, narrowed to int, so onSuccess computes the
		// next page from the request that actually answered.
		reffash_data.extra = (int) currentPage;
		// flag 1 tells onSuccess to replace the list, and flag 2 tells it to append.
		if (currentPage == 0) {
			// 刷新
			reffash_data.flag = 1;
			// 默认优先从缓存读取
			pageUrl = RequestManager.getInstance().sendRequest(this, reffash_data, CachePolicy.FROM_CACHE_LAZY_NET);
		} else {
			// 加载更多
			reffash_data.flag = 2;
			pageUrl = RequestManager.getInstance().sendRequest(this, reffash_data);
		}
	}

	@Override
	public void onStart(ResponseData request) {
	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		pull_list.onRefreshComplete();
		dismissProgressDialog();

		// response.data is parsed as a JSON array of OwnList. A null result is handled the same as
		// an empty page below.
		List<OwnList> receive_items = JSON.parseArray(response.data.toString(), OwnList.class);

		// 刷新列表时清空旧数据
		if (1 == request.flag) {
			// Clearing happens only on a page 0 reply, so a refresh replaces the old rows instead
			// of duplicating them.
			items.clear();
			hasMore = true;
			if (receive_items == null || receive_items.size() == 0) {
				layout_data.setVisibility(View.GONE);
				layout_data_null.setVisibility(View.VISIBLE);
			} else {
				layout_data.setVisibility(View.VISIBLE);
				layout_data_null.setVisibility(View.GONE);
			}
		}

		if (receive_items != null && receive_items.size() > 0) {
			// Any page shorter than 15 items, or an empty one, stops further paging until the next
			// first-page reply resets hasMore.
			if (receive_items.size() < 15) {
				hasMore = false;
			}
			items.addAll(receive_items);
		} else {
			hasMore = false;
		}

		// page is set even when the reply is empty. For example, a reply to page 2 sets page to 3,
		// which onScrollStateChanged passes to the next requestList call.
		page = request.extra + 1;

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception error) {
		pull_list.onRefreshComplete();
		dismissProgressDialog();

		// The message is the exception's text if there is one, else the server's message, else a
		// fixed string resource. A toast is shown whenever the result is non-empty.
		String messages = "";
		if (error != null) {
			messages = error.getMessage();
		}
		if (TextUtils.isEmpty(messages)) {
			if (response != null && response.message != null) {
				messages = response.message.toString();
			} else {
				messages = getString(R.string.dialog_tip_null_error);
			}
		}
		if (StringUtils.isNotEmpty(messages)) {
			ToastUtils.showToast(messages, Toast.LENGTH_LONG);
		}
	}

	@Override
	@OnClick({ R.id.back_btn })
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before the init hooks run, because onBeforeInit already writes to
		// commTitle.
		setContentView(R.layout.activity_my_want);
		ButterKnife.bind(this);
		onBeforeInit();
		onInitViews();
		onInitData();
	}

	/**
	 * 当滚动状态改变时被调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			int lastVisiblePosition;
			lastVisiblePosition = view.getLastVisiblePosition();

			// For example, with 30 items loaded and position 26 last visible, 30 - 26 = 4 is below
			// 5, so the next page loads. With position 25 visible, the difference is 5 and nothing
			// happens.
			if (hasMore && adapter.getCount() - lastVisiblePosition < 5) { // 当前滑到最后一个屏幕，且还有下一页
				if (!RequestManager.getInstance().isPending(pageUrl)) {
					requestList(page);
				}
			}

			break;
		}
	}

	/**
	 * 当滚动时被调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads. hasMore is set to true so paging can resume, and requestList(0)
		// takes the flag 1 path that clears items.
		switch (pull_list.getCurrentMode()) {
		case 1:
			hasMore = true;
			requestList(0);
			break;
		}
	}

	/**
	 * 列表项目点击事件回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppUiUtils.isFastDoubleClick(view)) {
			return;
		}
		// Opens the goods detail screen with the tapped item's id as extra "id" and records the
		// same id under statistics tag P24.
		Intent intent = new Intent(ActMyWant.this, ActGoodsDetail.class);
		intent.putExtra("id", items.get(position).id);
		startActivity(intent);
		HaiTaiStatistics.addStatistics("个人中心", "P24", String.valueOf(items.get(position).id));
	}
}
