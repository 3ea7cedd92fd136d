/*
 * Shows a notices tab of msgType SYS as a pull-to-refresh list fetched 15 at a time, with an
 * empty-state layout shown when the first page comes back empty. onCreateView binds views, sets up
 * the wrapped adapter and sends the first-page request, then attaches the listeners. Pull-down
 * refresh reloads page one and idle scrolling near the end loads the page after the last loaded
 * id; both run through loadMessages and land in onSuccess or onFailure, which update the shared
 * messages list and hasMore flag. Tapping a row opens whatever IntentRouter builds from that
 * message.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.intent.IntentRouter;
import com.alsano.mrht.net.bean.MessageList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterMyMessage3;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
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
 * Listens to its own list, dialog and page requests, so every callback updates the same fields.
 */
public class FragmentMyMessage3 extends BaseFragment implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

    @BindView(R.id.pull_list)
    PullToRefreshListView pull_list;
    @BindView(R.id.layout_data_null)
    LinearLayout layout_data_null;
    private AdapterMyMessage3 messageAdapter;
    /**
     * First-page replies replace its contents and later pages append; the adapter is notified
     * after each change.
     */
    private List<MessageList> messages = new ArrayList<>();
    /**
     * Gates scroll loading; set false by a short or empty page and true again by a refresh or
     * first-page reply.
     */
    private boolean hasMore = true;
    private boolean hasLoaded = true;

    /**
     * maxCardId 0 requests the first page; any other value is the last loaded id, sent as the
     * cursor with page size 15.
     */
    private void loadMessages(long maxCardId) {
        // With a page request still pending, the call is dropped but the pull indicator and dialog
        // are cleared so the UI does not stay busy.
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest apiRequest = ApiRequest
                .newAuthRequest(ApiConfig.findNoticesUrl);
        apiRequest.setPaging(maxCardId, 15);
        apiRequest.putParam("msgType", "SYS");

        ResponseData request = apiRequest
                .sendRequest(HttpMethod.GET_REQUEST.toString());

        // First pages may come from cache under FROM_CACHE_LAZY_NET and carry flag 1 so onSuccess
        // replaces the list; later pages use the default policy and flag 2.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(FragmentMyMessage3.this, view);

        onBindViews(view);
        // onInitViews already sends the first request before onPreload attaches the listeners.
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
        return inflater.inflate(R.layout.fragment_my_message3, null);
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

        messageAdapter = new AdapterMyMessage3(getHostActivity(), messages);
        // The list shows the wrapper, which is told about the list view; messageAdapter is the one
        // notified of data changes.
        AbsListAdapterWrapper adapterWrapper = new AbsListAdapterWrapper(messageAdapter);
        adapterWrapper.setAbsListView((AbsListView)pull_list.getRefreshableView());
        ((ListView) pull_list.getRefreshableView()).setAdapter(adapterWrapper);
        loadMessages(0L);
        // The fragment is the dialog's cancel listener, so cancelling the dialog runs onCancel and
        // cancels the request.
        showProgressDialog(this);
    }

    @Override
    public void onStart(ResponseData request) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        // Both the pull indicator and the progress dialog end on every reply.
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        List<MessageList> list = JSON.parseArray(response.data.toString(), MessageList.class);
        if (1 == request.flag) {
            messages.clear();
            hasMore = true;
            // Only first-page replies change the empty-state layout; INVISIBLE keeps its space.
            if (list == null || list.size() == 0) {
                layout_data_null.setVisibility(View.VISIBLE);
            } else {
                layout_data_null.setVisibility(View.INVISIBLE);
            }
        }
        if (list != null && list.size() > 0) {
            // A short page ends paging. For example, 12 items sets hasMore false until the next
            // first-page reply.
            if (list.size() < 15) {
                hasMore = false;
            }
            messages.addAll(list);
        } else {
            hasMore = false;
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        String msg = null;
        // A ConnectException shows the network-error text; otherwise the server message, or a
        // generic text when the reply or its message is null.
        if (error != null && error instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else {
            msg = (response == null || response.message == null) ? getString(R.string.dialog_tip_null_error) : response.message.toString();
        }
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        // Backing out of the dialog cancels the page request recorded in pageUrl.
        RequestManager.getInstance().cancel(pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps that follow the previous one too quickly.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        // Subtracts one before indexing messages, so list position 1 maps to messages.get(0).
        position = position - 1;
        MessageList msg = messages.get(position);

        // IntentRouter builds the destination from the message's fields; null means nothing opens
        // and no analytics event is sent.
        Intent intent = IntentRouter.createIntent(msg.title, msg.afterOpen,
                msg.openParams, msg.extendParams, false);
        if (intent != null) {
            // 点击率
            startActivity(intent);
            HaiTaiAnalytics.onEvent(getHostActivity(), "系统消息", "选择:" + msg.openParams);
        }
    }

    @Override
    public void onRefresh() {
        // Other modes do nothing; further pages come from onScrollStateChanged.
        switch (pull_list.getCurrentMode()) {
            // pulled down from the top: reload the first page
            case 1:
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
                // Loads more when idle, hasMore is set, no page request is pending and fewer than
                // 5 rows remain after the last visible one; e.g. count 15 with last visible 12
                // gives 3.
                if (hasMore
                        && (messageAdapter.getCount() - lastPosition) < 5
                        && !RequestManager.getInstance().isPending(pageUrl)) {
                    long maxId = 0L;
                    // With no messages maxId stays 0, so the call becomes a first-page load.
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
