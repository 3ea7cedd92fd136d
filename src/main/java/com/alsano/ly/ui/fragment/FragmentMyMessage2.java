/*
 * Shows COMMENT messages in a pull-to-refresh list, 15 per page, using the last shown message's id
 * as the cursor for each further page, and shows an empty-state layout when the first page comes
 * back empty. onCreateView binds the views, initParams wraps the adapter and calls loadOnce, and
 * the listeners are attached last. Both reply handlers end the spinner and the dialog; a
 * successful reply replaces or extends the messages list and updates hasMore. Clicking a row
 * builds an intent from that message's open fields and records an analytics event when the intent
 * is started.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.util.intent.OpenIntentFactory;
import com.alsano.ly.net.bean.MessageList;
import com.alsano.ly.ui.adapter.AdapterMyMessage2;
import com.alsano.ly.ui.adapter.wrapper.AdapterWrapper;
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

public class FragmentMyMessage2 extends BaseFragment implements ResponseCallback,
		DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	@Bind(R.id.pull_list)
	PullToRefreshListView pull_list;
	@Bind(R.id.layout_data_null)
	LinearLayout layout_data_null;

	private List<MessageList> messages = new ArrayList<MessageList>();
	/**
	 * Cleared by a page of fewer than 15 items or none. Each first-page reply sets it again.
	 */
	private boolean hasMore = true;
    private AdapterMyMessage2 adapter;
	/**
	 * Stays true until loadOnce has fired. It is a fragment field, so it keeps its value when only
	 * the view is recreated.
	 */
	private boolean firstLoadPending = true;

	/**
	 * 加载消息
	 */
	private void loadMessages(long mid) {
		// While a request is running, a new call only ends the spinner and the dialog, and the
		// running request still delivers its reply.
		if (RequestManager.getInstance().isRunning(requestId)) {
			pull_list.onRefreshComplete();
			dismissLoading();
			return;
		}
		RequestBuilder builder = RequestBuilder
				.create(ApiUrls.MESSAGE_LIST);
		builder.setPage(mid, 15);
		builder.addParam("msgType", "COMMENT");
		ResponseData data = builder.build(HttpMethod.GET_REQUEST.toString());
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
		View root = inflater.inflate(R.layout.fragment_my_message2, null);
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
        adapter = new AdapterMyMessage2(getHostActivity(),messages);
        // The list view shows the wrapper, but the data stays in the inner adapter, which is the
        // one the success handler notifies.
        AdapterWrapper wrapper = new AdapterWrapper(adapter);
		wrapper.setListView((AbsListView)pull_list.getRefreshableView());
        ((ListView) pull_list.getRefreshableView()).setAdapter(wrapper);

		loadOnce();

	}

	/**
	 * Starts the first-page load and the loading dialog at most once per fragment instance. After
	 * initParams has called it, further calls find firstLoadPending false and return.
	 */
	public void loadOnce(){
		if(firstLoadPending){
			firstLoadPending = false;
			loadMessages(0);
			showLoading(this);
		}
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
		// A first-page reply resets the list and hasMore.
		if (1 == request.flag){
			messages.clear();
			hasMore = true;
			// The empty-state view changes only on first-page replies: VISIBLE for an empty first
			// page, otherwise INVISIBLE, which keeps its layout space. Later pages leave it as it
			// is.
			if(list == null || list.size()==0){
				layout_data_null.setVisibility(View.VISIBLE);
			}else{
				layout_data_null.setVisibility(View.INVISIBLE);
			}
		}

		if (null != list && list.size() > 0) {
			// For example, a page of 9 items clears hasMore, while a full page of 15 keeps it set
			// until a later page comes back short or empty.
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
		// Error text is chosen in this order: the connection-failure string, the server's message,
		// then a generic fallback.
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
		// Only mode value 1 reloads the first page. Loading more pages is driven by the scroll
		// listener.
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

			// When the list settles with fewer than 5 rows after the last visible position (for
			// example 45 items with position 41 visible gives 4), the next page is requested with
			// the last message's id.
			int last = view.getLastVisiblePosition();
			if (hasMore && adapter.getCount() - last < 5
					&& !RequestManager.getInstance().isRunning(requestId)) {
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
		// Cancels the request under requestId and ends the pull spinner.
		RequestManager.getInstance().cancel((Object) requestId);
		pull_list.onRefreshComplete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Views must be bound before initViews and initParams use pull_list and layout_data_null.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // position - 1 skips one leading row that is counted before the messages, so position 1
        // maps to messages.get(0).
        MessageList m = messages.get(position - 1);
        Intent intent = OpenIntentFactory.createIntent(m.title,m.afterOpen,m.openParams,m.extendParams);
        // When createIntent returns null the click does nothing, and no analytics event is sent.
        if(null != intent){
            startActivity(intent);
            HaiTaiAnalytics.onEvent(getHostActivity(), "评论", "选择:" + m.openParams);
        }
	}

}
