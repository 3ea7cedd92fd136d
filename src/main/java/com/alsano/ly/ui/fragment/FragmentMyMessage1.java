/*
 * Shows ATME messages in a pull-to-refresh list, 15 per page, using the id of the last shown
 * message as the cursor for the next page. onCreateView binds the views, initParams sets the
 * adapter and requests the first page under a loading dialog, and then the listeners are attached.
 * Both reply handlers end the spinner and the dialog. A successful reply replaces or extends the
 * shared messages list and updates hasMore. A pull refreshes the first page, and a scroll that
 * settles near the end asks for the next page, but only while no request under requestId is
 * running.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.MessageList;
import com.alsano.ly.ui.act.ActVideoImageDetail;
import com.alsano.ly.ui.adapter.AdapterMyMessage1;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constant.HttpMethod;
import com.bramezo.sdk.net.http.CacheMode;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyMessage1 extends BaseFragment implements ResponseCallback,
		DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	@Bind(R.id.pull_list)
	PullToRefreshListView pull_list;

	private List<MessageList> messages = new ArrayList<MessageList>();
	/**
	 * Cleared when a page returns fewer than 15 items or none. Each first-page reply sets it again.
	 */
	private boolean hasMore = true;
    private AdapterMyMessage1 adapter;

	/**
	 * 加载消息
	 */
	private void loadMessages(long mid) {
		// Only one request runs at a time. A second call just ends the spinner and the dialog, and
		// the running request still delivers its reply.
		if (RequestManager.getInstance().isRunning(requestId)) {
			pull_list.onRefreshComplete();
			dismissLoading();
			return;
		}
		RequestBuilder builder = RequestBuilder
				.create(ApiUrls.MESSAGE_LIST);
		builder.setPage(mid, 15);
		builder.addParam("msgType", "ATME");
		ResponseData data = builder.build(HttpMethod.GET_REQUEST.toString());
		// flag comes back as request.flag in onRequestSuccess, where 1 means replace the list and
		// 2 means append to it.
		if (mid == 0) {
			data.flag = 1;
			data.isCached = true;
			requestId = RequestManager.getInstance().execute(this, data, CacheMode.FROM_CACHE_LAZY_NET);
		} else {
			data.flag = 2;
			requestId = RequestManager.getInstance().execute(this, data);
		}
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_my_message1, null);
		return root;
	}

	@Override
	protected void initViews(View v) {
		super.initViews(v);
		initCommonViews(v);

	}

	@Override
	protected void initListeners() {
		super.initListeners();
		pull_list.setOnRefreshListener(this);
		pull_list.setOnScrollListener(this);

		((ListView) pull_list.getRefreshableView()).setOnItemClickListener(this);
	}

	@Override
	protected void initParams() {
		super.initParams();
        ((ListView) pull_list.getRefreshableView()).setHeaderDividersEnabled(false);

        adapter = new AdapterMyMessage1(getHostActivity(),messages);
        ((ListView) pull_list.getRefreshableView()).setAdapter(adapter);

		// showLoading gets this fragment as the dialog's cancel listener, so cancelling the dialog
		// reaches onCancel.
		loadMessages(0);
		showLoading(this);

	}

	@Override
	public void onRequestStart(ResponseData data) {

	}

	@Override
	public void onRequestSuccess(ResponseData request, ResponseData response) {
		pull_list.onRefreshComplete();
		dismissLoading();
		List<MessageList> list = JSON.parseArray(response.data.toString(),
				MessageList.class);
		// A first-page reply replaces the list. For example, refreshing with 40 rows shown and 15
		// returned leaves those 15, with hasMore true again.
		if (1 == request.flag) {
			messages.clear();
			hasMore = true;
		}

		if (null != list && list.size() > 0) {
			// A short page ends paging. With 12 items, hasMore turns false and no scroll load
			// happens until a refresh. With exactly 15, paging continues until a page comes back
			// empty.
			if (list.size() < 15)
				hasMore = false;

			messages.addAll(list);
		} else {
			hasMore = false;
		}
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestError(ResponseData request, ResponseData response, Exception e) {
		pull_list.onRefreshComplete();
		dismissLoading();

		String error;
		// Order of error text: the connection-failure string, then the server's message, then a
		// generic fallback.
		if (null != e && e instanceof ConnectException)
			error = getString(R.string.dialog_tip_net_error);

		else if (null != response && null != response.message)
			error = response.message.toString();
		else
			error = getString(R.string.dialog_tip_null_error);

		TipDialog.show(error, 1);
	}

	@Override
	public void onRefresh() {
		// Only mode value 1 reloads the first page. Loading further pages is driven by
		// onScrollStateChanged, not by this method.
		switch (pull_list.getCurrentMode()) {
		case 1:
			hasMore = true;
			loadMessages(0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

			// Once the list stops, it loads more when fewer than 5 rows lie past the last visible
			// position. For example, with 30 items and position 26 visible, 30 - 26 = 4, so a
			// request goes out with the 30th message's id as the cursor.
			int last = view.getLastVisiblePosition();
			if (hasMore && adapter.getCount() - last < 5
					&& !RequestManager.getInstance().isRunning(requestId)) {
				// An empty list falls back to 0, which turns this into a first-page request with
				// flag 1.
				loadMessages(messages.size() > 0 ? messages.get(messages.size() - 1).id
						: 0);
			}
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissLoading();
		RequestManager.getInstance().cancel((Object) requestId);
		pull_list.onRefreshComplete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding must come before initViews and initParams, which use pull_list. Listeners are
		// attached last, after the adapter is set and the first load has started.
		ButterKnife.bind(this, view);
		initViews(view);
		initParams();
        initListeners();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
        int index = position - 1;
        // Opens the detail activity with no extras, whichever row was clicked.
        startActivity(new Intent(getHostActivity(), ActVideoImageDetail.class));
	}

}
