/*
 * Lists published articles fetched with own=1 and type 3 through an authenticated request, showing
 * them in a pull-to-refresh grid 15 at a time. Requests go through RequestManager with this
 * fragment as the callback, and the flag set on each request decides how onSuccess handles the
 * reply: 1 replaces the list, 2 appends a page and 3 removes a deleted row. The first page loads
 * once when the view is built, and pulling down reloads it. When a scroll stops near the end, the
 * page after the last item's id is requested. Page loads and deletes share pageUrl, so while one
 * is pending the other is refused.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.adapter.AdapterMyDeliver1;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;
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
 * This class is its own listener for scrolling, item taps, pull-to-refresh, progress-dialog cancel
 * and request results, so every state change passes through its methods.
 */
public class FragmentMyDeliver1 extends BaseFragment implements
        DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        PullToRefreshListeners.OnRefreshListener,
        RequestCallback {

    @BindView(R.id.id_fragment)
    public FrameLayout fragment_layout;

    /**
     * Empty-state view. It becomes visible when a first-page reply has no items or a delete leaves
     * the adapter empty, and INVISIBLE when a first page has items.
     */
    @BindView(R.id.layout_data_null)
    public LinearLayout layout_data_null;

    //加载page页面
    @BindView(R.id.pull_list)
    PullToRefreshGridView pull_list;

    /**
     * Backing list handed to the adapter in onInitViews. onSuccess changes it in place and then
     * calls notifyDataSetChanged, and the id of its last element is the cursor for the next page.
     */
    private List<PublishedItem> items = new ArrayList<PublishedItem>();
    private AdapterMyDeliver1 adapter;

    /**
     * This turns false once a page returns fewer than 15 items. Each first-page reply sets it
     * back to true.
     */
    private boolean hasMore = true;

    /**
     * Makes loadFirstPageOnce load only on its first call per fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * A pull-down refresh sets this and the next first-page load consumes it, using FROM_NET_CACHE
     * instead of the cache-first policy and clearing the flag.
     */
    private boolean fromRefresh = false;

    @Override
    protected View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_my_deliver1, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
        pull_list.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    protected void onBindViews(View paramView) {
        super.onBindViews(paramView);
        hideKeyboard(paramView);
    }

    @Override
    public void onStart(ResponseData paramRequestData) {
    }

    /**
     * Dispatches on the flag set when the request was built; for flags 1 and 2 the reply's data is
     * parsed as a JSON array of PublishedItem.
     */
    @Override
    public void onSuccess(ResponseData paramRequestData,
                          ResponseData paramResponseData) {
        if (1 == paramRequestData.flag || 2 == paramRequestData.flag) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            List<PublishedItem> itemList = JSON.parseArray(paramResponseData.data.toString(), PublishedItem.class);
            if (1 == paramRequestData.flag) {
                // A first-page reply replaces everything loaded so far and turns paging back on
                // before the size check below can turn it off.
                items.clear();
                hasMore = true;
                if (itemList == null || itemList.size() == 0) {
                    layout_data_null.setVisibility(View.VISIBLE);
                } else {
                    layout_data_null.setVisibility(View.INVISIBLE);
                }
            }
            if (itemList != null && itemList.size() > 0) {
                // With a page size of 15, a reply of 15 items keeps paging on, while 9 items or
                // none means the end was reached and scrolling stops asking for more.
                if (itemList.size() < 15) {
                    hasMore = false;
                }
                items.addAll(itemList);
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else if (3 == paramRequestData.flag) {
            dismissProgressDialog();
            // extra holds the adapter position captured when the delete was sent, and the row at
            // that position is the one removed.
            adapter.removeAt(paramRequestData.extra);
            if (0 == adapter.getCount())
                layout_data_null.setVisibility(View.VISIBLE);

            ToastUtils.showToast(getString(R.string.delete_success), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Any failed request, whatever its flag, ends the refresh and dismisses the dialog. The
     * message is the connection-error text for a ConnectException, otherwise the server's message,
     * otherwise a generic error string.
     */
    @Override
    public void onFailure(ResponseData paramRequestData,
                          ResponseData paramResponseData, Exception paramException) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        String error = getString(R.string.dialog_tip_null_error);
        if (paramException != null && paramException instanceof ConnectException) {
            error = getString(R.string.dialog_tip_net_error);
        } else if (paramResponseData != null && paramResponseData.message != null) {
            error = paramResponseData.message.toString();
        }
        ToastUtils.showToast(error, Toast.LENGTH_LONG);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The adapter is wrapped before it is set on the grid, and the first page is requested
        // here, so pull_list must already be bound when this runs.
        adapter = new AdapterMyDeliver1(getHostActivity(), items);
        AbsListAdapterWrapper listAdapterWrapper = new
                AbsListAdapterWrapper(adapter);
        listAdapterWrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());
        pull_list.getRefreshableView().setAdapter(listAdapterWrapper);
        loadFirstPageOnce();
    }

    /**
     * Requests the 15 items after lastId, where 0 means the first page. If the request tracked by
     * pageUrl is still pending, it only ends the refresh animation and dismisses the dialog, so a
     * second load is dropped, not queued.
     */
    private void loadPage(long lastId) {
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest apiRequest =
                ApiRequest.newAuthRequest(ApiConfig.publishedArticlesByTypeUrl);
        apiRequest.setPaging(lastId, 15);
        apiRequest.putParam("own", 1);
        apiRequest.putParam("type", 3);
        ResponseData requestData = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
        // First pages get flag 1, lazyDelay 1000 and an explicit cache policy; later pages get
        // flag 2 and the plain sendRequest call.
        if (lastId == 0) {
            requestData.flag = 1;
            requestData.lazyDelay = 1000;
            CachePolicy cachePolicy = CachePolicy.FROM_CACHE_LAZY_NET;
            if (fromRefresh) {
                fromRefresh = false;
                cachePolicy = CachePolicy.FROM_NET_CACHE;
            }
            // pageUrl is overwritten with this request's key, which isPending and onCancel then
            // check.
            pageUrl = RequestManager.getInstance().sendRequest(this,
                    requestData,
                    cachePolicy);
        } else {
            requestData.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
        }
    }

    /**
     * Deletes the item at an adapter position. The progress dialog is shown first; if a load is
     * still pending it is dismissed again and nothing is sent.
     */
    private void deleteItem(int position) {
        showProgressDialog(this);
        if (RequestManager.getInstance().isPending(pageUrl)) {
            dismissProgressDialog();
            return;
        }
        ApiRequest apiRequest =
                ApiRequest.newAuthRequest(ApiConfig.deleteArticleUrl + ((PublishedItem) adapter.getItem(position)).id);
        ResponseData requestData = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
        requestData.extra = position;
        requestData.flag = 3;
        pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
    }

    /**
     * Sends the first page and shows a progress dialog whose cancel callback is this fragment.
     * firstLoad is cleared first, so later calls do nothing.
     */
    public void loadFirstPageOnce() {
        if (firstLoad) {
            firstLoad = false;
            loadPage(0);
            showProgressDialog(this);
        }
    }

    /**
     * @see DialogInterface.OnCancelListener#onCancel(DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
        // Cancelling the dialog cancels whichever request pageUrl tracks, whether a page load or a
        // delete, and stops the refresh animation.
        dismissProgressDialog();
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    /**
     * Creates the view and binds it with ButterKnife.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: views are bound before onBindViews and onInitViews use them, and
        // onPreload attaches the listeners only after the adapter is set.
        View view = super.onCreateView(inflater,
                container,
                savedInstanceState);
        ButterKnife.bind(this, view);
        onBindViews(view);
        onInitViews();
        onPreload();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View view,
                            int position, long paramLong) {
        // Quick repeat taps on the same view are ignored, so the detail screen opens only once.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }

        Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
        // The grid has no header offset, so the click position indexes items directly.
        intent.putExtra("id", items.get(position).id);
        startActivity(intent);
        HaiTaiStatistics.addStatistics("个人中心", "P28", String.valueOf(items.get(position).id));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, final int position, long paramLong) {
        // A long press shows a confirmation dialog. Only its confirm button sends the delete for
        // this position, and returning true consumes the long click.
        CustomInfoDialog dialog = new CustomInfoDialog(getActivity());
        dialog.setEmojiResource(R.drawable.nanner_tanchuang_shanchujingshi);
        dialog.setTitleText(R.string.delete_info_title);
        dialog.setSummary(R.string.delete_info_summary);
        dialog.setConfirmText(R.string.delete_info_btn);
        dialog.setListener(new CustomInfoDialog.ActionListener() {
            @Override
            public void onClose(CustomInfoDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(CustomInfoDialog dialog) {
                dialog.dismiss();
                deleteItem(position);

                HaiTaiAnalytics.onEvent(getHostActivity(), "我的发布", "删除晒物");
                HaiTaiStatistics.addStatistics("个人中心", "P29", String.valueOf(items.get(position).id));
            }
        });
        dialog.show();

        return true;
    }

    @Override
    public void onRefresh() {
        // Only mode 1 reloads: it resets hasMore, sets fromRefresh and requests the first page.
        // Other modes do nothing, because further pages come from scrolling.
        int action = pull_list.getCurrentMode();
        switch (action) {
            case 1:
                hasMore = true;
                fromRefresh = true;
                loadPage(0);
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
    public void onScroll(AbsListView paramAbsListView, int paramInt1,
                         int paramInt2, int paramInt3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView,
                                     int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When the scroll stops within five rows of the end, more items load. With 30
                // items and last visible position 26, 30 - 26 = 4 < 5, so the page after the last
                // item's id is requested. hasMore and the pending check prevent extra or
                // overlapping loads.
                int last = paramAbsListView.getLastVisiblePosition();
                if (hasMore && adapter.getCount() - last < 5
                        && !RequestManager.getInstance().isPending(
                        pageUrl)) {
                    loadPage(items.size() > 0 ? items.get(items.size() - 1).id : 0);
                }
                break;
        }
    }
}
