/*
 * Shows the host user's list of OwnList entries with type 2 in a pull-to-refresh grid inside a
 * scroll view, fetched 15 entries per page. loadFirstPageOnce or a pull-down refresh requests page
 * 0 with flag 1; onScrolled asks for nextPage with flag 2 when the grid's end comes near.
 * onSuccess reads the flag and page back from the request, clears or appends to items, sets
 * hasMore and nextPage, and notifies the adapter that holds the same list. pageUrl, shared by
 * requestPage, onScrolled and onCancel, blocks a new page request while one is pending.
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
import android.widget.TextView;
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
import com.alsano.mrht.ui.adapter.AdapterUserHomePage4;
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
 * Des：用户主页中TA的长草列表
 */
public class FragmentUserHomePage4 extends BaseFragment implements DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListScrollView.OnScrollChangedListener,
        PullToRefreshListeners.OnRefreshListener, RequestCallback {

    /**
     * Its grid shows items, and its height sets when onScrolled asks for more.
     */
    @BindView(R.id.pull_list)
    PullToRefreshGridView pull_list;
    /**
     * This list object is shared with the adapter; onSuccess changes it in place and then
     * notifies.
     */
    private List<OwnList> items = new ArrayList<OwnList>();
    private AdapterUserHomePage4 adapter;
    /**
     * Next zero-based page, set to the answered page plus one; after page 2 succeeds it is 3. It
     * is unchanged after a failure.
     */
    private int nextPage;
    /**
     * Cleared by an empty reply or one with fewer than 15 entries; pull-down refresh and flag-1
     * replies set it again.
     */
    private boolean hasMore = true;
    /**
     * Guards loadFirstPageOnce.
     */
    private boolean firstLoad = true;
    /**
     * Outer scroller; its scroll changes drive onScrolled, and scrollTo moves it.
     */
    @BindView(R.id.id_scrollview)
    public ListScrollView id_scrollview;
    /**
     * Shown only when a first-page reply has no entries.
     */
    @BindView(R.id.layout_data_null)
    LinearLayout layout_data_null;
    /**
     * Its text is set once in onInitViews.
     */
    @BindView(R.id.user_want_tip)
    TextView user_want_tip;

    /**
     * With a request for pageUrl still pending, only the refresh indicator and dialog are closed;
     * otherwise page pageId of size 15 is sent and its handle stored in pageUrl.
     */
    private void requestPage(long pageId) {
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
        } else {
            // Throws ClassCastException unless the host is an ActUserHomePage.
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.desireListUrl + ((ActUserHomePage) getHostActivity()).userId);
            request.setPaging(pageId, 15);
            // FragmentUserHomePage3 asks the same URL with type 0.
            request.putParam("type", 2);
            //排序类型
            request.putParam("orderType", "NEW");
            ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
            //超时时间
            data.maxWait = 8000;
            // The page travels with the request, so nextPage is based on the page that answered.
            data.extra = (int) pageId;
            // Flag 1 makes onSuccess reset the list and the empty view, and flag 2 makes it
            // append.
            if (pageId == 0) {
                data.flag = 1;
                //添加到缓存数据为上一次服务器成功后返回的数据
                pageUrl = RequestManager.getInstance().sendRequest(this, data, CachePolicy.FROM_CACHE_LAZY_NET);
            } else {
                data.flag = 2;
                pageUrl = RequestManager.getInstance().sendRequest(this, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs before onInitViews, which writes to user_want_tip and pull_list.
        ButterKnife.bind(this, v);
        onBindViews(v);
        onInitViews();
        onPreload();
        return v;
    }

    public void scrollTo(int mScrollViewHeight) {
        // Scrolls vertically only.
        id_scrollview.smoothScrollTo(0, mScrollViewHeight);
    }

    /**
     * t is the vertical offset. More is loaded when the grid height minus t is below
     * loadMoreOffset; with height 2400, t = 2300 and an offset of 200, the gap is 100, so the next
     * page is requested.
     */
    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        //发送纵向滚动位置
        EventBusHolder.getEventBus().post(new EventMessage(18, 3, t));
        // An empty grid has no first child, so scrolling then loads nothing.
        if (pull_list.getRefreshableView().getChildAt(0) != null && hasMore) {
            if (pull_list.getRefreshableView().getHeight() - t < DisplayUtils.loadMoreOffset) {
                // Stops one burst of scroll events from starting several overlapping requests.
                if (!RequestManager.getInstance().isPending(pageUrl)) {
                    requestPage(nextPage);
                }
            }
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is given, so the root's layout params ignore container.
        return inflater.inflate(R.layout.fragment_user_homepage4, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        // Runs after onInitViews, so the grid already has its adapter.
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
        //设置标题
        user_want_tip.setText("TA的长草列表");
        //声明适配器
        adapter = new AdapterUserHomePage4(getHostActivity(), items);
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
     * Only the first call loads page 0 and shows the progress dialog; later loads come from
     * pull-down refresh.
     */
    public void loadFirstPageOnce() {
        if (firstLoad) {
            firstLoad = false;
            requestPage(0);
            // A cancelled dialog calls onCancel, which cancels the request.
            showProgressDialog(this);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Uses the handle stored by the last sendRequest.
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Quick repeat taps are ignored, so only one detail screen opens.
        if (AppUiUtils.isFastDoubleClick(view))
            return;
        //跳转到详情页
        Intent intent = new Intent(getHostActivity(), ActGoodsDetail.class);
        // position is used as an index into items, in adapter order.
        intent.putExtra("id", items.get(position).id);
        startActivity(intent);

        HaiTaiStatistics.addStatistics("晒海苔","H18",String.valueOf(items.get(position).userId),String.valueOf(items.get(position).id));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Mode 1, pull-down, reloads page 0; other modes do nothing.
        switch (pull_list.getCurrentMode()) {
            case 1: // 下拉刷新
                // Set again before reloading so paging can resume.
                hasMore = true;
                //双刷新中的下拉刷新
                requestPage(0);

                HaiTaiStatistics.addStatistics("晒海苔","H26",String.valueOf(((ActUserHomePage) getHostActivity()).userId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(ResponseData req) {
    }

    /**
     * For flag 1 the list is cleared and the empty view shown or hidden; for flag 2 entries are
     * appended. An empty or null reply, or fewer than 15 entries, ends paging until the next
     * first-page reply.
     */
    @Override
    public void onSuccess(ResponseData req, ResponseData rsp) {
        // The indicators close before the reply is parsed.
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
            // A page with fewer than 15 entries is treated as the last one; 12 entries are added
            // and paging stops.
            if (tmpList.size() < 15) {
                hasMore = false;
            }
            this.items.addAll(tmpList);
        } else {
            hasMore = false;
        }
        //下一页
        nextPage = req.extra + 1;
        // Called after items changes so the grid redraws from the shared list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ResponseData req, ResponseData rsp, Exception e) {
        // hasMore and nextPage stay as they were, so the same page is requested again later.
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        // Shows the exception text if present, else the response message, else a fixed string
        // resource.
        ToastUtils.showToast(e != null ? e.getMessage() :
                        (rsp != null && rsp.message != null ? rsp.message.toString()
                                : getString(R.string.dialog_tip_null_error)),
                Toast.LENGTH_LONG);

    }

}
