/*
 * Shows the host user's list of OwnList entries in a pull-to-refresh grid placed inside a scroll
 * view, fetched from the server 15 entries per page. Page 0 is requested by loadFirstPageOnce or a
 * pull-down refresh with flag 1, and onScrolled requests nextPage with flag 2 when the grid's
 * bottom comes near. onSuccess reads the flag and page number back from the request, replaces or
 * appends items, updates hasMore and nextPage, and then notifies the adapter that shares the items
 * list. pageUrl ties together requestPage, onScrolled and onCancel, so no new page is requested
 * while one is pending.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.OwnList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.adapter.AdapterUserHomePage3;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.ListScrollView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：用户主页中的草单列表
 */
public class FragmentUserHomePage3 extends BaseFragment implements
        DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ListScrollView.OnScrollChangedListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

    /**
     * Its refreshable view is the grid that shows items; the grid's height also drives the
     * load-more check in onScrolled.
     */
    @BindView(R.id.pull_list)
    PullToRefreshGridView pull_list;
    /**
     * The same list object is handed to the adapter, so onSuccess changes it in place and then
     * calls notifyDataSetChanged instead of handing over a new list.
     */
    private List<OwnList> items = new ArrayList<OwnList>();
    private AdapterUserHomePage3 adapter;
    /**
     * Zero-based page to request next, set to the request's page plus one after each success;
     * after page 0 succeeds it is 1. A failure leaves it unchanged, so the same page is tried
     * again.
     */
    private int nextPage;
    /**
     * Cleared when a reply brings fewer than 15 entries or none, which stops scroll paging; a
     * pull-down refresh and every flag-1 reply set it again.
     */
    private boolean hasMore = true;
    private boolean firstLoad = true;
    /**
     * Outer scroller whose scroll changes reach onScrolled; scrollTo moves it.
     */
    @BindView(R.id.id_scrollview)
    public ListScrollView id_scrollview;
    /**
     * Made visible only by a first-page reply with no entries.
     */
    @BindView(R.id.layout_data_null)
    LinearLayout layout_data_null;

    /**
     * When a request for pageUrl is still pending, only the refresh indicator and progress dialog
     * are closed, so a second pull-down does not leave the indicator spinning. Otherwise it asks
     * for page pageId with page size 15 and keeps the new handle in pageUrl.
     */
    private void requestPage(long pageId) {
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
        } else {
            // The host must be an ActUserHomePage; any other activity makes this cast throw
            // ClassCastException.
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.desireListUrl + ((ActUserHomePage) getHostActivity()).userId);
            request.setPaging(pageId,15);
            // FragmentUserHomePage4 calls the same URL with type 2.
            request.putParam("type", 0);
            request.putParam("orderType", "NEW");
            ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
            //超时时间
            data.maxWait = 8000;
            // The page number travels with the request, so onSuccess computes nextPage from the
            // page that actually answered; the long is narrowed to int here.
            data.extra = (int) pageId;
            // Flag 1 tells onSuccess to clear the list and update the empty view before adding
            // entries.
            if (pageId == 0) {
                data.flag = 1;
                //添加到缓存数据为上一次服务器成功后返回的数据
                pageUrl = RequestManager.getInstance().sendRequest(this, data, CachePolicy.FROM_CACHE_LAZY_NET);
            } else {
                // Flag 2 makes onSuccess append to the current items.
                data.flag = 2;
                pageUrl = RequestManager.getInstance().sendRequest(this, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view, presumably through createContentView.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first, since onInitViews and onPreload use pull_list and
        // id_scrollview.
        ButterKnife.bind(this, v);
        onBindViews(v);
        onInitViews();
        onPreload();
        return v;
    }

    public void scrollTo(int mScrollViewHeight) {
        // Only the vertical position changes; x stays at 0.
        id_scrollview.smoothScrollTo(0, mScrollViewHeight);
    }

    /**
     * t is the new vertical offset of id_scrollview. The next page is requested when the grid
     * height minus t falls below loadMoreOffset; with a grid 3000 high, t = 2800 and an offset of
     * 300, the gap is 200, so a page is requested.
     */
    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        //发送纵向滚动位置
        EventBusHolder.getEventBus().post(new EventMessage(18, 2, t));
        // A missing first child means the grid is empty, and then no paging is triggered from
        // scrolling.
        if (pull_list.getRefreshableView().getChildAt(0) != null && hasMore) {
            if (pull_list.getRefreshableView().getHeight() - t < DisplayUtils.loadMoreOffset) {
                // Scroll events come in bursts; this check keeps one scroll from starting several
                // overlapping page requests.
                if (!RequestManager.getInstance().isPending(pageUrl)) {
                    requestPage(nextPage);
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against container.
        return inflater.inflate(R.layout.fragment_user_homepage3, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        // Listeners are set here, after onInitViews has put the adapter on the grid.
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
        id_scrollview.setOnScrollViewChangedListener(this);
    }

    @Override
    protected void onBindViews(View rootView) {
        super.onBindViews(rootView);
        hideKeyboard(rootView);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        //声明适配器
        adapter = new AdapterUserHomePage3(getHostActivity(), items);
        //注册适配器
        AbsListAdapterWrapper adapterWrapper = new AbsListAdapterWrapper(adapter);
        adapterWrapper.setAbsListView(pull_list.getRefreshableView());
        pull_list.getRefreshableView().setAdapter(adapterWrapper);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Only the first call requests page 0 and shows the progress dialog; later calls do nothing,
     * and reloads come from pull-down refresh.
     */
    public void loadFirstPageOnce() {
        if (firstLoad) {
            firstLoad = false;
            requestPage(0);
            // Passing this as the cancel listener lets a cancelled dialog reach onCancel, which
            // cancels the request.
            showProgressDialog(this);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the request by the handle kept from the last sendRequest.
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A second tap in quick succession is dropped, so the detail screen opens only once.
        if (AppUiUtils.isFastDoubleClick(view))
            return;
        //跳转到详情页
        Intent intent = new Intent(getHostActivity(), ActGoodsDetail.class);
        // position indexes items directly, the same order the adapter uses.
        intent.putExtra("id", items.get(position).id);
        startActivity(intent);
        //统计选中的条目
        HaiTaiStatistics.addStatistics("晒海苔","H17",String.valueOf(items.get(position).userId),String.valueOf(items.get(position).id));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Only mode 1, pull-down, reloads; every other mode is ignored.
        switch (pull_list.getCurrentMode()) {
            case 1: // 下拉刷新
                // Set again before the reload so scroll paging can resume after an earlier short
                // page.
                hasMore = true;
                //双刷新中的下拉刷新
                requestPage(0);

                //统计个人页草单刷新
                HaiTaiStatistics.addStatistics("晒海苔","H25",String.valueOf(((ActUserHomePage) getHostActivity()).userId));

                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(ResponseData req) {
    }

    /**
     * Flag 1 (page 0) clears the list and toggles the empty view; flag 2 appends. A null or empty
     * reply, or one with fewer than 15 entries, stops paging until the next first-page reply.
     */
    @Override
    public void onSuccess(ResponseData req, ResponseData rsp) {
        // The indicators are closed before parsing, so the UI stops waiting as soon as any reply
        // arrives.
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        List<OwnList> tmpList = JSON.parseArray(rsp.data.toString(), OwnList.class);
        if (1 == req.flag) {
            items.clear();
            hasMore = true;
            if (tmpList == null || tmpList.size() == 0) {
                layout_data_null.setVisibility(View.VISIBLE);
            } else {
                layout_data_null.setVisibility(View.GONE);
            }
        }
        if (tmpList != null && tmpList.size() > 0) {
            // A short page counts as the last one; a reply of 9 entries adds them and ends paging.
            if (tmpList.size() < 15) {
                hasMore = false;
            }
            this.items.addAll(tmpList);
        } else {
            hasMore = false;
        }
        //下一页
        nextPage = req.extra + 1;
        // Runs after the list is changed, so the grid reads the new contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ResponseData req, ResponseData rsp, Exception e) {
        // hasMore and nextPage are left as they were, so the next scroll near the bottom asks for
        // the same page again.
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        // The message shown is the exception's text if there is one, otherwise the response
        // message, otherwise a fixed string resource.
        ToastUtils.showToast(e != null ? e.getMessage() :
                (rsp != null && rsp.message != null ? rsp.message.toString() :
                        getString(R.string.dialog_tip_null_error)), Toast.LENGTH_LONG);
    }
}
