/*
 * Shows a second notices tab, requesting msgType COMMENT,SYS 15 at a time, with an empty-state
 * layout, per-message read marks and a delete-all action. The first page is requested once through
 * loadFirstPageOnce; pull-down refresh and idle scrolling near the end then go through
 * loadMessages, whose replies update the shared messages list and hasMore flag in onSuccess or
 * onFailure. Event-bus messages, registered in onCreateView and unregistered in onDestroyView,
 * either mark every loaded message read or open a confirm dialog for deleting all. Read marks and
 * the delete boundary are kept in the "msg" SharedPreferences file.
 */
package com.alsano.mrht.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.intent.IntentRouter;
import com.alsano.mrht.net.bean.MessageList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterMyMessage2;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own listener for refresh, scrolling, clicks, dialog cancel and page replies; the
 * delete request uses a separate callback.
 */
public class FragmentMyMessage2 extends BaseFragment implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

    @BindView(R.id.pull_list)
    PullToRefreshListView pull_list;
    @BindView(R.id.layout_data_null)
    LinearLayout layout_data_null;
    private AdapterMyMessage2 messageAdapter;
    private List<MessageList> messages = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * firstLoad makes loadFirstPageOnce send the first-page request at most once per instance.
     */
    private boolean firstLoad = true;
    /**
     * Opened lazily from getActivity() on first use, in handleEvent or onItemClick.
     */
    private SharedPreferences prefs;

    /**
     * Same paging as the other tabs: maxCardId 0 means the first page, anything else is the last
     * loaded id sent as the cursor. Only one page request tracked by pageUrl may run at a time.
     */
    private void loadMessages(long maxCardId) {
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest apiRequest = ApiRequest
                .newAuthRequest(ApiConfig.findNoticesUrl);
        apiRequest.setPaging(maxCardId, 15);
        apiRequest.putParam("msgType", "COMMENT,SYS");

        ResponseData request = apiRequest
                .sendRequest(HttpMethod.GET_REQUEST.toString());
        // Only this tab sets maxWait on its page requests, to 8 * 1000.
        request.maxWait = 8 * 1000;
        // flag 1 tells onSuccess to replace the list and update the empty-state layout; flag 2
        // appends.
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

    /**
     * Handles the delete-all reply apart from page replies, so it leaves pageUrl, the refresh
     * indicator and the progress dialog alone.
     */
    private RequestCallback deleteListener = new RequestCallback() {
        @Override
        public void onStart(ResponseData request) {

        }

        @Override
        public void onSuccess(ResponseData request, ResponseData response) {
            // Clears only the local list; no new page is requested and the empty-state layout
            // keeps its current visibility.
            messages.clear();
            messageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(ResponseData request, ResponseData response, Exception error) {
            String msg = "";
            // The toast shows only a non-empty exception message; a failure with no exception
            // shows nothing.
            if (error != null) {
                msg = error.getMessage();
            }
            if (StringUtils.isNotEmpty(msg)) {
                ToastUtils.showToast(msg, Toast.LENGTH_LONG);
            }
        }
    };

    private void deleteAllMessages() {
        ApiRequest apiRequest = ApiRequest
                .newAuthRequest(ApiConfig.noticesUrl);

        ResponseData request = apiRequest
                .sendRequest(HttpMethod.GET_REQUEST.toString());
        // FROM_NET skips the cache, and the returned key is not stored in pageUrl, so page loads
        // are not blocked while the delete runs.
        RequestManager.getInstance().sendRequest(deleteListener, request, CachePolicy.FROM_NET);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(FragmentMyMessage2.this, view);

        onBindViews(view);
        onInitViews();
        onPreload();

        // Registered after the views exist because handleEvent uses messages, the adapter and
        // getActivity(); onDestroyView unregisters it.
        registerEventBus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_message2, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    protected void onBindViews(View view) {
        super.onBindViews(view);
        hideKeyboard(view);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        pull_list.getRefreshableView().setHeaderDividersEnabled(false);

        messageAdapter = new AdapterMyMessage2(getHostActivity(), messages);
        // The list shows the wrapper, which is told about the list view; messageAdapter stays the
        // one notified of data changes.
        AbsListAdapterWrapper adapterWrapper = new AbsListAdapterWrapper(messageAdapter);
        adapterWrapper.setAbsListView((AbsListView)pull_list.getRefreshableView());
        pull_list.getRefreshableView().setAdapter(adapterWrapper);
        // Unlike the other tabs, the first load goes through loadFirstPageOnce, so calling it again
        // later does not refetch.
        loadFirstPageOnce();
    }

    public void loadFirstPageOnce() {
        if (firstLoad) {
            // Cleared before loadMessages runs, so even a call it drops because another request is
            // pending uses up the single first load.
            firstLoad = false;
            loadMessages(0L);
            showProgressDialog(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage eventMessage) {
        // 15: mark every loaded message as read
        if (eventMessage.what == 15) {
            // prefs is created lazily here, in the confirm listener and in onItemClick, whichever
            // runs first.
            if (prefs == null) {
                prefs = getActivity().getSharedPreferences("msg", Activity.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = 0; i < messages.size(); i++) {
                // Each key is the message id as a string with an empty value; e.g. id 42 is stored
                // under "42".
                editor.putString("" + messages.get(i).id, "");
            }
            editor.apply();
            messageAdapter.notifyDataSetChanged();
        } else if (eventMessage.what == 17) {
            // 17: ask before deleting all messages
            if (messages == null || messages.isEmpty()) {
                return;
            }
            CustomInfoDialog dialog = new CustomInfoDialog(getActivity());
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setSummary(R.string.delete_allmsgs);
            dialog.setConfirmText(R.string.clean_all);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The listener is attached after show(); closing only dismisses, while confirming
            // records the boundary and sends the delete.
            dialog.setListener(new CustomInfoDialog.ActionListener() {
                @Override
                public void onClose(CustomInfoDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(CustomInfoDialog dialog) {
                    dialog.dismiss();
                    if (prefs == null) {
                        prefs = getActivity().getSharedPreferences("msg", Activity.MODE_PRIVATE);
                    }
                    // Checked again since the list may have changed while the dialog was open.
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stores the id of the first loaded message as a string before deleting; e.g.
                    // a first item with id 120 saves "120" under DelMsg_MaxID.
                    editor.putString("DelMsg_MaxID", messages.get(0).id + "");
                    editor.apply();
                    deleteAllMessages();
                }
            });
        }
    }
    @Override
    public void onStart(ResponseData request) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        List<MessageList> list = JSON.parseArray(response.data.toString(), MessageList.class);
        if (1 == request.flag) {
            messages.clear();
            hasMore = true;
            // The empty-state layout changes only on first-page replies; INVISIBLE keeps its space
            // in the layout.
            if (list == null || list.size() == 0) {
                layout_data_null.setVisibility(View.VISIBLE);
            } else {
                layout_data_null.setVisibility(View.INVISIBLE);
            }
        }
        if (list != null && list.size() > 0) {
            // A page shorter than 15 ends paging until the next first-page reply resets hasMore.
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
        // Network errors get a fixed text; other failures show the server message, or a generic
        // text when there is none.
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
        RequestManager.getInstance().cancel(pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus in onCreateView so events stop reaching a fragment whose
        // views are gone.
        unregisterEventBus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        // Subtracts one before indexing messages, so list position 1 reads messages.get(0).
        position = position - 1;
        MessageList msg = messages.get(position);
        if (prefs == null) {
            prefs = getActivity().getSharedPreferences("msg", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The tapped message is marked read before navigating, so it counts as read even if no
        // intent is built.
        editor.putString(msg.id + "", "");
        editor.apply();
        messageAdapter.notifyDataSetChanged();

        // IntentRouter builds the destination from the message's own fields; a null result opens
        // nothing.
        Intent intent = IntentRouter.createIntent(msg.title, msg.afterOpen,
                msg.openParams, msg.extendParams, false);
        // Statistics are recorded on every tap that gets past the double-click check, whether or
        // not an intent was built.
        HaiTaiStatistics.addStatistics("个人中心", "P43", String.valueOf(msg.id));
        if (intent != null) {
            // 点击率
            startActivity(intent);
            HaiTaiAnalytics.onEvent(getHostActivity(), "评论", "选择:" + msg.openParams);
        }
    }

    @Override
    public void onRefresh() {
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
                // Requests the page after the last loaded id when the scroll stops within 5 rows
                // of the end, hasMore is set and no page request is pending; e.g. count 45 and
                // last visible 41 gives 4.
                if (hasMore
                        && (messageAdapter.getCount() - lastPosition) < 5
                        && !RequestManager.getInstance().isPending(pageUrl)) {
                    long maxId = 0L;
                    if (messages.size() > 0) {
                        // An empty list leaves maxId 0, which turns the request into a first-page
                        // load.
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
