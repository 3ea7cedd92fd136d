/*
 * Shows one tab of notices as a pull-to-refresh list, fetched 15 at a time with msgType ATME.
 * onCreateView binds the views, builds the adapter and sends the first-page request, then attaches
 * the refresh, scroll and click listeners. Pulling down reloads page one, and an idle scroll near
 * the end asks for the page after the last loaded id. Both go through loadMessages, whose replies
 * land in onSuccess or onFailure. These share the messages list, the hasMore flag and the
 * inherited pageUrl, which tracks the page request in flight.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.MessageList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.adapter.AdapterMyMessage1;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for dialog cancel, scrolling, item clicks, pull-to-refresh and request
 * replies, so every callback works on the same list state.
 */
public class FragmentMyMessage1 extends BaseFragment implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

    @BindView(R.id.pull_list)
    PullToRefreshListView pull_list;
    private AdapterMyMessage1 messageAdapter;
    /**
     * Rows shown by the adapter; first-page replies replace its contents and later pages append to
     * it.
     */
    private List<MessageList> messages = new ArrayList<>();
    /**
     * Turns false once a reply is empty or shorter than a full page; scroll loading checks it
     * before asking for more.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before the calls below, which all use pull_list.
        ButterKnife.bind(FragmentMyMessage1.this, view);

        // onInitViews sends the first request before onPreload attaches the listeners.
        onBindViews(view);
        onInitViews();
        onPreload();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_message1, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        ((ListView) pull_list.getRefreshableView()).setOnItemClickListener(this);
    }

    @Override
    protected void onBindViews(View view) {
        super.onBindViews(view);
        hideKeyboard(view);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        ((ListView) pull_list.getRefreshableView()).setHeaderDividersEnabled(false);

        // messages is handed to the adapter; each change made to the list below is followed by
        // notifyDataSetChanged.
        messageAdapter = new AdapterMyMessage1(getHostActivity(), messages);
        ((ListView) pull_list.getRefreshableView()).setAdapter(messageAdapter);
        loadMessages(0L);
        // The fragment is the dialog's cancel listener, so dismissing the dialog runs onCancel and
        // cancels the request.
        showProgressDialog(this);
    }

    @Override
    public void onStart(ResponseData request) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        List<MessageList> list = JSON.parseArray(response.data
                .toString(), MessageList.class);
        // flag 1 marks a first-page request set in loadMessages, so a refresh replaces the list
        // instead of appending to it.
        if (1 == request.flag) {
            messages.clear();
            hasMore = true;
        }
        if (list != null && list.size() > 0) {
            // A page shorter than the requested 15 is treated as the last one. For example, 9
            // items stops scroll loading until the next first-page reply sets hasMore back to true.
            if (list.size() < 15) {
                hasMore = false;
            }
            messages.addAll(list);
        } else {
            // A null or empty reply also ends paging.
            hasMore = false;
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response,
                          Exception error) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        String msg = null;
        // A ConnectException gets the network-error text; otherwise the server's message is shown,
        // or a generic text when the reply or its message is null.
        if (error != null && error instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else {
            msg = (response == null || response.message == null) ? getString(R.string.dialog_tip_null_error)
                    : response.message.toString();
        }
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        // Cancelling the dialog also cancels the page request recorded in pageUrl.
        RequestManager.getInstance().cancel(pageUrl);
        pull_list.onRefreshComplete();
    }

    /**
     * maxCardId 0 asks for the first page; any other value is the id of the last loaded message,
     * sent as the paging cursor with a page size of 15.
     */
    private void loadMessages(long maxCardId) {
        // Only one page request runs at a time; a call made meanwhile is dropped, but the
        // indicators are still cleared so the list does not stay in its refreshing state.
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest apiRequest = ApiRequest
                .newAuthRequest(ApiConfig.findNoticesUrl);
        apiRequest.setPaging(maxCardId, 15);
        apiRequest.putParam("msgType", "ATME");

        ResponseData request = apiRequest
                .sendRequest(HttpMethod.GET_REQUEST.toString());

        // The first page may be served from cache under FROM_CACHE_LAZY_NET, while later pages use
        // the manager's default policy; the flag tells onSuccess which kind of reply it got.
        if (maxCardId == 0) {
            request.flag = 1;
            pageUrl = RequestManager.getInstance().sendRequest(
                    this, request, CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
            request.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(
                    this, request);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores a tap that follows the previous one too quickly.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        position = position - 1;
        // Every row opens ActArticleDetail, with no extras on the intent.
        Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Other modes are ignored; further pages are loaded from onScrollStateChanged.
        switch (pull_list.getCurrentMode()) {
            // pulled down from the top: reload the first page
            case 1:
                // Re-enables paging so a list that had reached its end can grow again after the
                // reload.
                hasMore = true;
                loadMessages(0L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int lastPosition = view.getLastVisiblePosition();
                // Loads more only when idle, within 5 rows of the end and with no page request
                // pending; e.g. 30 rows with last visible position 26 gives 4, which triggers a
                // load.
                if (hasMore
                        && (messageAdapter.getCount() - lastPosition) < 5
                        && !RequestManager.getInstance().isPending(pageUrl)) {
                    long maxId = 0L;
                    // With no messages maxId stays 0, so the request becomes a first-page load.
                    if (messages.size() > 0) {
                        maxId = messages.get(messages.size() - 1).id;
                    }
                    loadMessages(maxId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
