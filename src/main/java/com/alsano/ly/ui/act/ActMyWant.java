/*
 * Lists the user's wanted goods in a pull-to-refresh grid, loading 15 items of type 0 per request,
 * and opens a goods detail screen for a tapped item. Requests share the inherited requestId, and
 * loadWants sends nothing while one is running. onSuccess treats every response as a page; a
 * first-page load (flag 1) resets the list and switches between the data and empty layouts.
 * Pull-down refresh reloads page one, and an idle scroll near the end fetches the next page.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.OwnList;
import com.alsano.ly.ui.adapter.AdapterOwnList;
import com.alsano.ly.ui.adapter.wrapper.AdapterWrapper;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ActMyWant extends BaseActivity implements DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, ResponseCallback {

    @Bind(R.id.comm_title) TextView commTitle;

    @Bind(R.id.pull_list) PullToRefreshGridView pull_list;
    @Bind(R.id.layout_data) LinearLayout layout_data;
    @Bind(R.id.layout_data_null) LinearLayout layout_data_null;

    private AdapterOwnList adapter;

    private List<OwnList> wantList = new ArrayList<OwnList>();

    /**
     * Turned off by a short or empty page and on again by any first-page load; while it is false,
     * scrolling sends no requests.
     */
    private boolean hasMore = true;

    /**
     * A pageId of 0 asks for the first page, which goes out with a cache mode and flag 1;
     * otherwise it is the id of the last loaded item and the request gets flag 2.
     */
    private void loadWants(long pageId) {
        // A running request blocks the load, but the spinner and progress dialog still close so
        // neither stays up.
        if (RequestManager.getInstance().isRunning(requestId)) {
            pull_list.onRefreshComplete();
            removeProgressDialog();
        } else {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.OWN_LIST);
            builder.setPaging(pageId, 15);
            builder.addParam("type", 0);
            ResponseData rd = builder.execute(HttpMethod.GET_REQUEST.toString());
            if (pageId == 0) {
                rd.flag = 1;
                rd.isCached = true;
                requestId = RequestManager.getInstance().send(this, rd, CacheMode.FROM_CACHE_LAZY_NET);
            } else {
                rd.flag = 2;
                requestId = RequestManager.getInstance().send(this, rd);
            }
        }
    }

    //###############################################以下是事件回调方法#############################################

    @Override
    public void onStart(ResponseData responseData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) {
        pull_list.onRefreshComplete();
        removeProgressDialog();
        // No flag check wraps this parse because loadWants is the only request this activity
        // sends.
        List<OwnList> tmp = JSON.parseArray(responseData.data.toString(), OwnList.class);
        if (1 == requestData.flag) {
            wantList.clear();
            hasMore = true;
            if (tmp == null || tmp.size() == 0) {
                // An empty first page hides the data layout entirely and shows the empty view;
                // otherwise the reverse.
                layout_data.setVisibility(View.GONE);
                layout_data_null.setVisibility(View.VISIBLE);
            } else {
                layout_data.setVisibility(View.VISIBLE);
                layout_data_null.setVisibility(View.GONE);
            }
        }
        if (tmp != null && tmp.size() > 0) {
            // Fewer than 15 rows marks the end. For example, 7 rows are added and hasMore becomes
            // false.
            if (tmp.size() < 15) {
                hasMore = false;
            }
            wantList.addAll(tmp);
        } else {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData,
            Exception e) {
        pull_list.onRefreshComplete();
        removeProgressDialog();
        final String message;
        // Connection failures get the network-error text, otherwise the server message, otherwise
        // a generic text.
        if (e != null && e instanceof ConnectException) {
            message = getString(R.string.dialog_tip_net_error);
        } else if (responseData != null && responseData.message != null) {
            message = responseData.message.toString();
        } else {
            message = getString(R.string.dialog_tip_null_error);
        }
        TipDialog.show(message, 1);
    }

    //###############################################以下是系统回调方法#############################################

    @Override
    protected void initViews() {
        super.initViews();
        commTitle.setText("");
        setupTitleBar();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new AdapterOwnList(this, wantList);
        AdapterWrapper wrapper = new AdapterWrapper(adapter);
        // The grid's adapter is the wrapper around AdapterOwnList, attached to the inner grid view
        // before being set on it.
        wrapper.attachTo(pull_list.getRefreshableView());
        pull_list.getRefreshableView().setAdapter(wrapper);
        loadWants(0);
        showProgressDialog(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog cancels the running request and stops the refresh
        // spinner.
        RequestManager.getInstance().cancel(requestId);
        pull_list.onRefreshComplete();
    }

    @OnClick({ R.id.back_btn })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want);
        // Binding comes before the init methods because each of them uses the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
    }

    /**
     * The grid position is used directly as the index into wantList, and the item's id is passed
     * to ActGoodsDetail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(this, ActGoodsDetail.class);
        intent.putExtra("", wantList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Only mode 1, pull-down per the comment, reloads page one; other modes are ignored.
        switch (pull_list.getCurrentMode()) {
            // 下拉刷新
            case 1:
                hasMore = true;
                loadWants(0);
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int last = view.getLastVisiblePosition();
                // Fetches more when fewer than five items remain past the last visible one. For
                // example, 45 items with item 41 last visible gives 4.
                if (hasMore && adapter.getCount() - last < 5) {
                    if (!RequestManager.getInstance().isRunning(requestId)) {
                        // The last item's id becomes the next pageId; with an empty list 0 is
                        // passed, which reloads the first page.
                        loadWants(wantList.size() > 0 ? wantList.get(wantList.size() - 1).id : 0);
                    }
                }
                break;

            default:
                break;
        }
    }
}
