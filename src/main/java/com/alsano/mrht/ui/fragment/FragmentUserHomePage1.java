/*
 * Shows one user's published items of type "3" in a pull-to-refresh grid inside a ListScrollView,
 * with a month header above the grid. loadPage asks for 15-item pages, using the last item's id as
 * the cursor. The first page (flag 1) is read from cache before the network, and onSuccess uses it
 * to replace publishedItems. Later pages (flag 2) go straight to the network and are appended. The
 * adapter reads that same list. onScrolled posts each inner scroll offset on the event bus, starts
 * the next page near the bottom and keeps the month label in step. resetScroll reacts to the outer
 * scroll.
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
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.adapter.AdapterUserHomePage1;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.ListScrollView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * <p/>
 * 个人主页中的所有晒物
 */
public class FragmentUserHomePage1 extends BaseFragment implements
        DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,ListScrollView.OnScrollChangedListener,
        PullToRefreshListeners.OnRefreshListener, RequestCallback {
    /**
     * Makes loadFirstPageOnce fetch the first page only once.
     */
    private boolean needsInitLoad = true;

    @BindView(R.id.id_fragment)
    public FrameLayout fragment_layout;

    @BindView(R.id.layout_data_null)
    public LinearLayout layout_data_null;

    @BindView(R.id.pull_list)
    PullToRefreshGridView pull_list;

    @BindView(R.id.shaiwu_month_layout)
    ScaleLinearLayout shaiwuMonthLayout;

    @BindView(R.id.shaiwu_month)
    ScaleTextView shaiwuMonth;
    @BindView(R.id.id_scrollview)
    public ListScrollView id_scrollview;

    private AdapterUserHomePage1 adapter;
    /**
     * The adapter from onInitViews holds this same list, and it is changed in place so
     * notifyDataSetChanged can show the change. Its last element's id is the paging cursor.
     */
    private List<PublishedItem> publishedItems = new ArrayList<>();
    /**
     * Becomes false once a page brings fewer than 15 items or none. It gates scroll-driven loading
     * and is set true again on pull-down refresh and on each first-page response.
     */
    private boolean hasMore = true;

    /**
     * maxId is the id of the last item shown, or 0 for the first page. A value of 0 also selects
     * the cache-first policy and flag 1, which makes onSuccess replace the list instead of
     * appending.
     */
    private void loadPage(long maxId) {
        // Only one request under pageUrl runs at a time. If one is still in flight, this call just
        // ends the refresh animation and the dialog, so a pull-down during a load-more is dropped,
        // not queued.
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.articleListUrl);
        request.setPaging(maxId, 15);
        request.putParam("type", "3");
        // The host must be ActUserHomePage; any other activity throws ClassCastException here.
        ActUserHomePage act = (ActUserHomePage) getHostActivity();
        request.putParam("own", act.userId);

        ResponseData response = request.sendRequest(HttpMethod.GET_REQUEST
                .toString());
        response.maxWait = 8 * 1000;

        if (maxId == 0) {// 先读取缓存
            response.flag = 1;
            // The returned key is kept in pageUrl, and later isPending and cancel calls use it to
            // refer to this request.
            pageUrl = RequestManager.getInstance().sendRequest(this, response,
                    CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
            response.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, response);
        }

    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_homepage1, null);
    }
    @Override
    protected void onPreload() {
        // Runs after onInitViews (see onCreateView), so the adapter already exists when refresh,
        // click and scroll callbacks begin.
        super.onPreload();
        // 上拉下拉
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView()
                .setOnItemClickListener(this);

        //内部scrollview滚动监听
        id_scrollview.setOnScrollViewChangedListener(this);
    }


    /***
     * 根据外部的scroll进行复位操作
     * @param outScroll
     */
    public void resetScroll(int outScroll){
        // Resets only when the outer offset differs from the inner one. It scrolls the inner view
        // to the top, puts the month header back at translation 0 and shows the first item's
        // month.
        if(outScroll!=id_scrollview.getScrollY()) {
            id_scrollview.smoothScrollTo(0, 0);
            shaiwuMonthLayout.setTranslationY(0);
            updateMonthLabel(0);
        }
    }
    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // Posts code 18 with 0 and the new offset t for the host to keep the outer scroll in step.
        EventBusHolder.getEventBus().post(new EventMessage(18, 0,t));//内部滚动,同步到外部滚动距离，进行下一次滚动复位操作
        // Past headerHeight, the month header is translated by the overshoot. For example,
        // headerHeight 300 and t 450 give 150; at or below it, the translation is 0.
        if(t>=(((ActUserHomePage)getHostActivity()).headerHeight)){
            //晒物头部随着内部滚动向上移动
            shaiwuMonthLayout.setTranslationY(t-(((ActUserHomePage)getHostActivity()).headerHeight));
        }
        else{
            //晒物头部悬停,复位操作
            shaiwuMonthLayout.setTranslationY(0);
        }


        // The first grid child supplies the row height, so with no items no paging or label update
        // happens here.
        View view = pull_list.getRefreshableView().getChildAt(0);
        if (view != null) {

            // Loads more when fewer than loadMoreOffset pixels of grid remain below t. For
            // example, a grid height of 2000 and t of 1850 leave 150. More pages must exist and no
            // request may be pending.
            if (hasMore && pull_list.getRefreshableView().getHeight() - t < DisplayUtils
                    .loadMoreOffset
                    && RequestManager.getInstance().isPending(pageUrl) == false) {
                // With an empty list the cursor falls back to 0, which reloads the first page.
                loadPage(publishedItems.size() > 0 ? publishedItems.get(
                        publishedItems.size() - 1).id : 0);
            }


            int lineHeight = view.getHeight();
            int position =0;
            if(t>=((ActUserHomePage)getHostActivity()).headerHeight) {
                // Turns the scroll past the header into the index of the top row's first item.
                // Rows are lineHeight plus 10 dp apart and each row counts as two items. Example
                // with 10 dp = 20 px, header 300, lineHeight 180 and t 900: (900-300+20)/200 = 3
                // by integer division, times 2 gives 6.
                position = (int) (t - ((ActUserHomePage) getHostActivity()).headerHeight + DisplayUtils.dpToPx(10)) / (int) (lineHeight + DisplayUtils.dpToPx(10)) * 2;
                if (position < 0) {
                    position = 0;
                }
            }
            updateMonthLabel(position);

        }

    }



    @Override
    protected void onBindViews(View root) {
        super.onBindViews(root);
        hideKeyboard(root);
    }


    @Override
    public void onStart(ResponseData request) {
    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        // Only flags 1 and 2 come from loadPage; responses with any other flag are ignored.
        if (1 == request.flag || 2 == request.flag) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            JSONObject earlyLoadedData = JSON
                    .parseObject(response.data.toString());
            // A missing "articles" key gives a null list, which counts as an empty page below.
            List<PublishedItem>articles2 = JSON.parseArray(earlyLoadedData.getString("articles"), PublishedItem.class);

            // A first page replaces everything. The list and hasMore are reset, and the empty view
            // and month header are toggled by whether any items came back.
            if (1 == request.flag) {// 如果是第一次请求清空原来的数据
                publishedItems.clear();
                hasMore = true;
                if(articles2 == null || articles2.size()==0){
                    layout_data_null.setVisibility(View.VISIBLE);
                    shaiwuMonthLayout.setVisibility(View.GONE);
                }
                else{
                    layout_data_null.setVisibility(View.INVISIBLE);
                    shaiwuMonthLayout.setVisibility(View.VISIBLE);
                }
            }

            if (articles2 != null
                    && articles2.size() > 0) {
                // A page shorter than the requested 15 ends paging. For example, 9 items set
                // hasMore false, while 15 keep it true.
                if (articles2.size() < 15) {
                    hasMore = false;
                }
                publishedItems.addAll(articles2);

                // The label jumps to item 0 only after a fresh first page; appended pages leave it
                // alone.
                if(request.flag==1) {
                    updateMonthLabel(0);
                }
            } else {
                hasMore = false;
            }
            // Runs for every handled response, including empty ones, so a cleared list is shown
            // too.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        String showError;
        // Prefers the exception's text, then the server message, then a fixed string resource.
        if (null != error) {
            showError = error.getMessage();
        } else if (null != response && null != response.message) {
            showError = response.message.toString();
        } else {
            showError = getString(R.string.dialog_tip_null_error);
        }
        ToastUtils.showToast(showError, Toast.LENGTH_LONG);
    }



    /**
     * Shows the month (1 to 12) of the item at position, from updateTime or else createTime, and
     * shows 1 when both are null. An empty list or an out-of-range position leaves the label
     * unchanged.
     */
    public void updateMonthLabel(int position){
       // 流日期标签
      if (publishedItems.size() > 0&&position< publishedItems.size()) {
          Long month_time=publishedItems.get(position).updateTime;
          if(month_time==null){
                month_time = publishedItems.get(position).createTime;
           }
           int month =1;
           if(month_time!=null) {
               // Date.getMonth counts from 0, so a March time gives 2 and 3 is shown.
               month=new Date(month_time).getMonth()+1;
           }
            shaiwuMonth.setText(month+"");

    }}

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new AdapterUserHomePage1(getHostActivity(), publishedItems);
        // The grid gets the wrapper, which is also handed the grid view.
        AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
        wrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());
        pull_list.getRefreshableView()
                .setAdapter(wrapper);
        // The first load starts as soon as the views are created, and the guard stops it repeating
        // when the view is recreated.
        loadFirstPageOnce();
    }

    public void loadFirstPageOnce() {
        if (needsInitLoad) {
            needsInitLoad = false;
            loadPage(0);
            // This fragment is the dialog's cancel listener, so cancelling the dialog runs
            // onCancel.
            showProgressDialog(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first because the three hooks below use the bound views, in this
        // order.
        ButterKnife.bind(this, root);
        onBindViews(root);// 执行数据绑定
        onInitViews();// 执行数据初始化
        onPreload();// 执行预载入操作
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }

        Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
        // Grid positions index publishedItems directly, with no offset.
        intent.putExtra("id", publishedItems.get(position).id);
        startActivity(intent);
        // A non-empty videoThumb selects statistics code "H11", otherwise "H9".
        if (StringUtils.isNotEmpty(publishedItems.get(position).videoThumb)) {
            HaiTaiStatistics.addStatistics("晒海苔", "H11", getId() + "", publishedItems.get(position).id + "");
        } else {
            HaiTaiStatistics.addStatistics("晒海苔", "H9", getId() + "", publishedItems.get(position).id + "");
        }
    }

    @Override
    public void onRefresh() {
        // Only mode 1 reloads the first page. Later pages come from onScrolled instead.
        switch (pull_list.getCurrentMode()) {
            case 1:
                hasMore = true;
                loadPage(0);
                HaiTaiStatistics.addStatistics("晒海苔","H23",String.valueOf(((ActUserHomePage) getHostActivity()).userId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
