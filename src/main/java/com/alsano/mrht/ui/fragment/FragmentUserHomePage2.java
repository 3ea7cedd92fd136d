/*
 * Lists one user's published items of types "0,1,2" in a pull-to-refresh list inside a
 * ListScrollView. loadPage fetches 15-item pages keyed by the last item's id. The first page (flag
 * 1) is read from cache before the network and replaces publishedItems, and later pages (flag 2)
 * are appended. onScrolled posts each inner scroll offset on the event bus and starts the next
 * page near the bottom, and resetScroll moves the inner view to a given offset. The first page
 * loads only when loadFirstPageOnce is called after onCreateView has bound the views.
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
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.adapter.AdapterUserHomePage2;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.ListScrollView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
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
 *
 * <p/>
 * 个人主页中的所有评测
 */
public class FragmentUserHomePage2 extends BaseFragment implements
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
    PullToRefreshListView pull_list;

    @BindView(R.id.id_scrollview)
    public ListScrollView id_scrollview;

    private AdapterUserHomePage2 adapter;
    /**
     * The adapter shares this list, and its last element's id is the cursor for the next page.
     */
    private List<PublishedItem> publishedItems = new ArrayList<PublishedItem>();
    /**
     * Cleared by a short or empty page and set true again by pull-down refresh and by each
     * first-page response.
     */
    private boolean hasMore = true;

    /**
     * maxId 0 means the first page. It selects the cache-first policy and flag 1, so onSuccess
     * replaces the list; any other id appends.
     */
    private void loadPage(long maxId) {
        // While a request under pageUrl is pending, this call only ends the refresh and the dialog
        // and sends nothing.
        if (RequestManager.getInstance().isPending(pageUrl)) {
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.articleListUrl);
        request.setPaging(maxId, 15);
        request.putParam("type", "0,1,2");
        // The host must be ActUserHomePage; otherwise this cast throws.
        ActUserHomePage act = (ActUserHomePage) getHostActivity();
        request.putParam("own", act.userId);

        ResponseData response = request.sendRequest(HttpMethod.GET_REQUEST
                .toString());
        response.maxWait = 8 * 1000;

        if (maxId == 0) {// 先读取缓存
            response.flag = 1;
            pageUrl = RequestManager.getInstance().sendRequest(this, response,
                    CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
            response.flag = 2;
            // pageUrl keeps the key of the newest request for isPending and cancel.
            pageUrl = RequestManager.getInstance().sendRequest(this, response);
        }

    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_homepage2, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        // 上拉下拉
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
        //内部scrollview滚动监听
        id_scrollview.setOnScrollViewChangedListener(this);
    }

    /***
     * 根据外部的scroll进行复位操作
     * @param outScroll
     */
    public void resetScroll(int outScroll){
         // Smooth-scrolls the inner view to the outer offset, but only when the two differ.
         if(outScroll!=id_scrollview.getScrollY()) {
             id_scrollview.smoothScrollTo(0, outScroll);
         }
    }
    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // Posts code 18 with 1 and the offset t for the host to keep the outer scroll in step.
        EventBusHolder.getEventBus().post(new EventMessage(18, 1,t));//内部滚动,同步到外部滚动距离，进行下一次滚动复位操作
        // Loads more when list height minus t drops below loadMoreOffset. For example, height 1800
        // and t 1700 leave 100. More pages must exist and nothing may be pending.
        if (hasMore && pull_list.getRefreshableView().getHeight() - t < DisplayUtils
                .loadMoreOffset
                && !RequestManager.getInstance().isPending(pageUrl)) {
            // An empty list gives cursor 0, which reloads the first page.
            loadPage(publishedItems.size() > 0 ? publishedItems.get(
                    publishedItems.size() - 1).id : 0);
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
        // Responses with flags other than 1 and 2 are ignored.
        if (1 == request.flag || 2 == request.flag) {

            JSONObject earlyLoadedData = JSON
                    .parseObject(response.data.toString());
            // A missing "articles" key gives null, which is treated as an empty page.
            List<PublishedItem>articles2 = JSON.parseArray(earlyLoadedData.getString("articles"), PublishedItem.class);
            pull_list.onRefreshComplete();
            dismissProgressDialog();

            // A first page clears the list, resets hasMore and shows the empty view only when
            // nothing came back.
            if (1 == request.flag) {// 如果是第一次请求清空原来的数据
                publishedItems.clear();
                hasMore = true;
                if(articles2 == null || articles2.size()==0){
                    layout_data_null.setVisibility(View.VISIBLE);
                }
                else{
                    layout_data_null.setVisibility(View.INVISIBLE);
                }
            }

            if (articles2 != null
                    && articles2.size() > 0) {
                // Fewer than 15 items means the last page. For example, 4 items stop paging.
                if (articles2.size() < 15) {
                    hasMore = false;
                }
                publishedItems.addAll(articles2);

            } else {
                hasMore = false;
            }
            // Called for every handled response so the list matches publishedItems, even when
            // empty.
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




    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The adapter gets publishedItems itself, so clear and addAll reach it without copying.
        adapter = new AdapterUserHomePage2(getHostActivity(), publishedItems);
        AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
        wrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());
        pull_list.getRefreshableView().setAdapter(adapter);
    }

    /**
     * Nothing in this class calls it. The first page loads only when a caller invokes it, and
     * repeat calls do nothing.
     */
    public void loadFirstPageOnce() {
        if (needsInitLoad) {
            needsInitLoad = false;
            loadPage(0);
            // This fragment is the cancel listener, so cancelling the dialog runs onCancel.
            showProgressDialog(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        // Cancels the request stored under pageUrl.
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before the three hooks below, which use them in this order.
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
        // The clicked position is shifted down by one, so list position 1 maps to publishedItems
        // index 0.
        int positionNew=position-1;
        PublishedItem publishedItem=publishedItems.get(positionNew);
        if(publishedItem!=null){
            // coverType 0 to 3 open the detail screen with the item id and log a label for that
            // type. Any other value opens a web view at ugcWebUrl plus the id.
            if (publishedItem.coverType==0||publishedItem.coverType==1){
                Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
                intent.putExtra("id", publishedItem.id);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "视频详细:id=" + publishedItem.id);
            }else if (publishedItem.coverType==2){
                Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
                intent.putExtra("id", publishedItem.id);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "测评详细:id=" + publishedItem.id);
            }else if (publishedItem.coverType==3){
                Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
                intent.putExtra("id", publishedItem.id);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "产品详细:id=" + publishedItem.id);
            }
            else{
                Intent intent = new Intent(getHostActivity(), ActWebView.class);
                intent.putExtra("NAME", "详情");
                intent.putExtra("URL", ApiConfig.ugcWebUrl + publishedItem.id);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "Web页面展示");
            }

        }
        // These two events are recorded for every click, whichever branch ran above.
        HaiTaiAnalytics.onEvent(getHostActivity(), "个人主页中的测评", "选择:id=" + publishedItems.get(positionNew).id);
        HaiTaiStatistics.addStatistics("晒海苔", "H12",publishedItems.get(positionNew).authorId+"",publishedItems.get(positionNew).id+"");
    }

    @Override
    public void onRefresh() {
        // Only mode 1 reloads from the first page; later pages come from onScrolled.
        switch (pull_list.getCurrentMode()) {
            case 1:
                // hasMore is reset first so scroll paging resumes after the refresh.
                hasMore = true;
                loadPage(0);
                HaiTaiStatistics.addStatistics("晒海苔","H24",String.valueOf(((ActUserHomePage) getHostActivity()).userId));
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
