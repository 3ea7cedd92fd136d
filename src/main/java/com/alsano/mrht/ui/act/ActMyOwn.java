/*
 * Shows the user's owned-list items in a pull-to-refresh grid, loaded 15 at a time from
 * ownDesireListUrl with type 2 and NEW ordering. loadPage sends one request at a time, tracked by
 * the inherited pageUrl; the first page uses flag 1 and a cache policy, and later pages use flag
 * 2. onSuccess appends results to items, which the adapter shares, updates hasMore and nextPage,
 * and on first pages switches between the data and empty layouts. Pull-to-refresh reloads page 0,
 * and an idle scroll near the end loads nextPage while hasMore holds.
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
 * 已有列表
 */
public class ActMyOwn extends BaseActivity implements DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener,
        RequestCallback {

    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.pull_list)
    PullToRefreshGridView pull_list;
    private AdapterOwnList adapter;
    /**
     * Index to request on the next scroll-triggered load; onSuccess sets it to the answered page
     * plus one.
     */
    private int nextPage;
    /**
     * Turns false once a page comes back with fewer than 15 items or none. Each first-page reply
     * sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Backing list handed to AdapterOwnList; onSuccess changes it and then notifies the adapter,
     * and onItemClick indexes it by grid position.
     */
    private List<OwnList> items = new ArrayList<>();
    @BindView(R.id.layout_data)
    LinearLayout layout_data;
    @BindView(R.id.layout_data_null)
    LinearLayout layout_data_null;

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("已有清单");
        hideKeyboard();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new AdapterOwnList(this, items);
        AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
        // The wrapper is given the grid itself and installed as its adapter, so the grid shows
        // AdapterOwnList's rows through the wrapper.
        wrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());
        ((RefreshableGridView) pull_list.getRefreshableView()).setAdapter(wrapper);
        loadPage(0L);
        // This activity is passed in and implements DialogInterface.OnCancelListener, whose
        // onCancel cancels the pending page request.
        showProgressDialog(this);//加载时显示加载图进度条
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        ((RefreshableGridView) pull_list.getRefreshableView()).setOnItemClickListener(this);
    }

    /**
     * Requests page number page with a page size of 15, where page 0 is the first page. The page
     * number is carried in extra so onSuccess can compute nextPage, and flag tells onSuccess
     * whether to reset the list.
     */
    private void loadPage(long page) {
        // Only one page request runs at a time: a call made while pageUrl is pending just ends the
        // refresh indicator and the progress dialog and sends nothing.
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.ownDesireListUrl);
        request.setPaging(page, 15);
        request.putParam("type", 2);
        request.putParam("orderType","NEW");
        ResponseData requestData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
        requestData.maxWait = 8000;
        requestData.extra = (int) page;
        // The first page is read with FROM_CACHE_LAZY_NET; later pages go to the request manager
        // with no cache policy given.
        if (page == 0) {
            requestData.flag = 1;
            pageUrl =
                    RequestManager.getInstance().sendRequest(this, requestData,
                            CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
            requestData.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels by the key returned from the last sendRequest and ends the refresh animation.
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        // Only mode 1 is handled: it re-enables paging and reloads page 0; other modes do nothing.
        switch (pull_list.getCurrentMode()) {
            case 1:
                hasMore = true;
                loadPage(0L);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                int last = view.getLastVisiblePosition();
                // Loads ahead once fewer than 5 adapter rows lie past the last visible position;
                // for example, 30 rows with last visible 26 gives 4 and loads nextPage. The
                // hasMore and pending checks stop extra or overlapping requests.
                if (hasMore && adapter.getCount() - last < 5 && !RequestManager.getInstance().isPending(pageUrl)) {
                    loadPage(nextPage);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUiUtils.isFastDoubleClick(view)) {
            Intent intent = new Intent(ActMyOwn.this, ActGoodsDetail.class);
            // Opens the goods detail for the tapped item's id and logs a statistics entry with
            // that id.
            intent.putExtra("id", items.get(position).id);
            startActivity(intent);
            HaiTaiStatistics.addStatistics("个人中心", "P26",String.valueOf(items.get(position).id));

        }
    }

    @Override
    public void onStart(ResponseData request) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        // response.data is parsed as a JSON array of OwnList; a first-page reply replaces the
        // list, and any other reply is appended to it.
        List<OwnList> lists = JSON.parseArray(response.data.toString(), OwnList.class);
        if (1 == request.flag) {
            items.clear();
            hasMore = true;
            // 清单为空时显示空视图
            if (lists == null || lists.size() == 0) {
                layout_data.setVisibility(View.GONE);
                layout_data_null.setVisibility(View.VISIBLE);
            } else {
                layout_data.setVisibility(View.VISIBLE);
                layout_data_null.setVisibility(View.GONE);
            }
        }
        // A page with fewer than 15 items, or none, ends paging: 15 items keep hasMore true, while
        // 7 set it false.
        if (lists != null && lists.size() > 0) {

            if (lists.size() < 15) {
                hasMore = false;
            }
            items.addAll(lists);
        } else {
            hasMore = false;
        }
        // extra holds the page just answered, so page 0 gives nextPage 1.
        nextPage = request.extra + 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        // The message is taken from the exception, then from response.message, then from the
        // generic error string; a toast is shown only if some text was found.
        String tip = "";
        if (error != null) {
            tip = error.getMessage();
        }
        if (TextUtils.isEmpty(tip)) {
            if (response != null && response.message != null) {
                tip = response.message.toString();
            } else {
                tip = getString(R.string.dialog_tip_null_error);
            }
        }
        if (StringUtils.isNotEmpty(tip)) {
            ToastUtils.showToast(tip, Toast.LENGTH_LONG);
        }
    }

    @OnClick({R.id.back_btn})
    @Override
    public void onClick(View v) {
        if (!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.back_btn:
                    this.finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_own);
        ButterKnife.bind(this);
        // Views are bound before onBeforeInit, the first page load starts in onInitViews, and the
        // listeners are attached afterwards in onInitData.
        this.onBeforeInit();
        this.onInitViews();
        this.onInitData();
    }
}
