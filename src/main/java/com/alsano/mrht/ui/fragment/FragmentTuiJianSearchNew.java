/*
 * Shows paged search results for a keyword and loads more pages as the user scrolls. setKeyword,
 * onInitViews and pull-to-refresh request page 0, and an idle scroll near the end of the list
 * requests the next page. requestSearch sends a GET with keyword, pageid and size 10, tagged flag
 * 1 for page 0 and flag 2 for later pages. onSuccess rebuilds items from a first page or appends a
 * later one, while onFailure and onCancel roll pageId back. The items list is shared with the
 * adapter, which is told to redraw after each change.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.net.bean.TuiJianBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActVideoRoomList;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.adapter.AdapterSearchNew;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTuiJianSearchNew extends BaseFragment  implements DialogInterface.OnCancelListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PullToRefreshListeners.OnRefreshListener, RequestCallback {

    @BindView(R.id.published_list) PullToRefreshListView publishedList;
    @BindView(R.id.layout_data_null) LinearLayout layoutDataNull;
    private AdapterSearchNew adapter;
    /**
     * Page currently being requested; onScrollStateChanged advances it, and a new search or
     * refresh resets it to 0.
     */
    private int pageId;
    /**
     * Last page that loaded successfully; a failure or a cancel rolls pageId back to it.
     */
    private int loadedPageId;
    /**
     * Set false once a page returns fewer than 10 articles or none, which stops scroll loading
     * until a refresh or a full page sets it true again.
     */
    private boolean hasMore = true;
    /**
     * The same list object is handed to the adapter; after a first-page result, index 0 holds an
     * empty placeholder and articles start at index 1.
     */
    public List<PublishedItem> items = new ArrayList<>();
    private String keyword;

    private void requestSearch(){
        // Runs only with a non-empty keyword and no request pending. A first-page request
        // cancels any pending one first.
        if (pageId == 0 && RequestManager.getInstance().isPending(pageUrl)) {
            RequestManager.getInstance().cancel(pageUrl);
        }
        if(!RequestManager.getInstance().isPending(pageUrl)&&!TextUtils.isEmpty(keyword)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.articleListAltUrl);
            if (keyword != null && keyword.length() > 0) {
                request.putParam("keyword", keyword);
                request.putParam("pageid", pageId);
                request.putParam("size", 10);
                ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
                responseData.maxWait = 8000;
                // A first page clears items and redraws before sending, so the previous keyword's
                // results vanish at once; later pages are tagged 2 and appended on success.
                if (pageId == 0){
                    responseData.flag = 1;
                    items.clear();
                    refreshAdapter();
                }else{
                    responseData.flag = 2;
                }
                pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
            }
        }
    }
    private void refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tui_jian, null);
    }

    @Override
    public void onStart(ResponseData requestData) {
    }

    /**
     * Acts only on flags 1 and 2 and records pageId as the loaded page. If the payload parses to
     * null, the empty-data layout is shown for a first page only and items stay as they were.
     */
    @Override
    public void onSuccess(ResponseData resultData, ResponseData requestData) {
        if(1 == resultData.flag || 2 == resultData.flag) {
            loadedPageId = pageId;
            publishedList.onRefreshComplete();
            dismissProgressDialog();
            TuiJianBean response = JSON.parseObject(requestData.data.toString(), TuiJianBean.class);
            if (response != null) {
                if(1 == resultData.flag) {
                    // A first page resets items to a single placeholder before its articles are
                    // added, and shows the empty-data layout when none came back.
                    adapter.setSearchInfo(keyword,response.totalHits);
                    items.clear();
                    //多存一个对象
                    PublishedItem first= new PublishedItem();
                    items.add(first);
                    if(response.articles == null || response.articles.size() == 0){
                        layoutDataNull.setVisibility(View.VISIBLE);
                    }else{
                        layoutDataNull.setVisibility(View.INVISIBLE);
                    }
                }
                if (response.articles != null && response.articles.size() > 0) {
                    // With a page size of 10, a full page of 10 keeps hasMore true, while a page
                    // of 7 sets it false.
                    if(response.articles.size() < 10)//单次请求最大数量
                    {
                        hasMore = false;
                    }else
                    {
                        hasMore = true;
                    }
                    items.addAll(response.articles);
                    refreshAdapter();
                }else{
                    hasMore = false;
                }
            }else{
                if(1 == resultData.flag) {
                    layoutDataNull.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * pageId falls back to the last loaded page: with page 2 loaded and page 3 failing, min(3, 2)
     * gives 2, so the next scroll near the end asks for page 3 again. The reason's message is
     * shown only when it is not empty.
     */
    @Override
    public void onFailure(ResponseData rawRequest, ResponseData requestData, Exception reason) {
        pageId = Math.min(pageId, loadedPageId);
        publishedList.onRefreshComplete();
        dismissProgressDialog();
        String failMsg = null;
        if(reason != null){
            failMsg = reason.getMessage();
        }
        if (TextUtils.isEmpty(failMsg)){
        }
        if(StringUtils.isNotEmpty(failMsg)){
            ToastUtils.showToast(failMsg,Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts a new search from page 0; requestSearch then cancels any pending request, and it
     * sends nothing for an empty keyword.
     */
    public void setKeyword(String search){
        keyword = search;
        showProgressDialog(this);
        pageId = 0;
        requestSearch();
    }
    /**
     * Asks for page 0 of whatever keyword is already set; with no keyword, requestSearch sends
     * nothing.
     */
    @Override
    protected void onInitViews() {
        pageId = 0;
        requestSearch();
        showProgressDialog(this);
    }

    @Override
    protected void onPreload() {
        publishedList.setOnRefreshListener(this);
        publishedList.setOnScrollListener(this);
        publishedList.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * The adapter holds the items list itself, so changes to items appear after
     * notifyDataSetChanged; the list view receives it wrapped in an AbsListAdapterWrapper.
     */
    @Override
    protected void onBindViews(View contentView) {
        hideKeyboard(contentView);
        adapter = new AdapterSearchNew(getActivity(), items);
        AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
        wrapper.setAbsListView(publishedList.getRefreshableView());
        publishedList.getRefreshableView().setAdapter(wrapper);
    }

    public void onKeyboardHidden() {
    }

    public boolean isKeywordEmpty() {
        return TextUtils.isEmpty(keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage event) {
    }

    /**
     * Acts as the progress dialog's cancel listener: it cancels the pending request and rolls
     * pageId back the same way onFailure does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        RequestManager.getInstance().cancel(pageUrl);
        pageId = Math.min(pageId, loadedPageId);
        publishedList.onRefreshComplete();
    }

    /**
     * Opens the video room list from the video_divide_tip view, ignoring fast repeat taps.
     */
    @Override
    @OnClick(R.id.video_divide_tip)
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        startActivity(new Intent(getHostActivity(), ActVideoRoomList.class));
    }

    /**
     * Views are bound first so onBindViews and onPreload find publishedList; the event bus
     * registration made here is undone in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, rootView);
        onBindViews(rootView);
        onPreload();
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * Position p reads items[p - 1], so only a p of 2 or more reaches past the placeholder at
     * index 0; position 2 opens items[1], the first article. Cover types 0 to 3 all open
     * ActArticleDetail and differ only in their analytics label, while any other type opens a web
     * page built from ugcWebUrl plus the item id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!AppUiUtils.isFastDoubleClick(view) && position > 1){
            Intent nextIntent = null;
            long ugcId = items.get(position-1).id;
            switch (items.get(position-1).coverType){
                case 0:
                case 1:
                    //进入视频的详情界面
                    nextIntent = new Intent(AppContext.context, ActArticleDetail.class);
                    nextIntent.putExtra("id", ugcId);
                    nextIntent.putExtra("FromPush", false);
                    HaiTaiAnalytics.onEvent(AppContext.context, "消息", "视频详细:id=" + ugcId);
                    break;
                case 2://测评
                    nextIntent = new Intent(AppContext.context, ActArticleDetail.class);
                    nextIntent.putExtra("id", ugcId);
                    nextIntent.putExtra("FromPush", false);
                    HaiTaiAnalytics.onEvent(AppContext.context, "消息", "测评详细:id=" + ugcId);
                    break;
                case 3://产品
                    nextIntent = new Intent(AppContext.context, ActArticleDetail.class);
                    nextIntent.putExtra("id", ugcId);
                    nextIntent.putExtra("FromPush", false);
                    HaiTaiAnalytics.onEvent(AppContext.context, "消息", "产品详细:id=" + ugcId);
                    break;
                default:
                    //进入web界面
                    nextIntent = new Intent(AppContext.context, ActWebView.class);
                    nextIntent.putExtra("NAME", "详情");
                    String urlStr = ApiConfig.ugcWebUrl + ugcId;
                    nextIntent.putExtra("URL", urlStr);
                    nextIntent.putExtra("FromPush", false);
                    HaiTaiAnalytics.onEvent(AppContext.context, "消息", "Web页面展示");
                    break;
            }
            if(nextIntent != null){
                getActivity().startActivity(nextIntent);
                // The view count is raised locally and redrawn without a new request.
                items.get(position - 1).pv++;
                refreshAdapter();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only list mode 1 reloads: it sets hasMore again and requests page 0, which replaces the
     * current items. Other modes do nothing.
     */
    @Override
    public void onRefresh() {
        switch(publishedList.getCurrentMode()){
            case 1:
                hasMore = true;
                pageId = 0;
                requestSearch();
                HaiTaiStatistics.addStatistics("搜索", "S8");
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * On an idle scroll with a keyword set, more pages left and fewer than 5 rows past the last
     * visible one, the next page is requested. For example, a count of 21 with row 17 last visible
     * gives 4, so pageId goes up by one. pageId only advances when no request is pending, so a
     * slow page is never skipped.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (keyword != null && keyword.length() > 0) {
                    int lastVisiblePosition = view.getLastVisiblePosition();
                    if (hasMore && adapter != null && (adapter.getCount() - lastVisiblePosition) < 5) {
                        if (!RequestManager.getInstance().isPending(pageUrl)) {
                            pageId++;
                            requestSearch();
                        }
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                break;
        }
    }
}
