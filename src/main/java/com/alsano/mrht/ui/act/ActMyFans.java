/*
 * Lists fans page by page in a pull-to-refresh list and lets each row be followed back or
 * unfollowed. loadFans sends requests keyed by the last loaded id, and onSuccess uses the
 * request's flag to replace the list (1), append a page (2) or flip one row's follow state (3). A
 * single pageUrl handle tracks the request in flight, so scroll paging, pull-to-refresh and follow
 * taps each stand aside while another request is pending. Event-bus registration in onInitViews is
 * paired with unregistration in finish.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.AttentionList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterFans;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 我的粉丝*/
public class ActMyFans extends BaseActivity implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.pull_list)
    PullToRefreshListView pull_list;
    @BindView(R.id.layout_data_null)
    LinearLayout layout_data_null;
    private AdapterFans adapter;

    private List<AttentionList> attentions = new ArrayList<>();

    /**
     * Cleared once a page returns fewer than 15 rows or none; pull-to-refresh and every first-page
     * result set it back to true.
     */
    private boolean hasMore = true;//是否可以加载下一页,默认可以


    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("我的粉丝");
        hideKeyboard();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        registerEventBus();

        adapter = new AdapterFans(this, attentions);
        AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
        wrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());
        ((ListView)pull_list.getRefreshableView()).setAdapter(wrapper);

        // Id 0 asks for the first page; the progress dialog is shown after the request is sent,
        // and onSuccess or onFailure dismisses it.
        loadFans(0);
        showProgressDialog(this);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        ((ListView)pull_list.getRefreshableView()).setOnItemClickListener(this);
    }

    @OnClick(R.id.back_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    public void finish() {
        super.finish();
        // Undoes registerEventBus from onInitViews, so handleEvent stops receiving once the screen
        // finishes.
        unregisterEventBus();
    }

    /**
     * AdapterFans posts what 5 with the row when its follow icon is tapped: 0/ follows that fan
     * back, 1/ unfollows. The row's state flips once the server answers (flag 3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage msg) {
        // Because pageUrl is shared with paging, a follow tap is dropped while any list or follow
        // request is still in flight.
        if (msg.what != 5 || RequestManager.getInstance().isPending(pageUrl)) {
            return;
        }
        AttentionList fan = attentions.get(msg.arg1);
        // The path takes 1 when the fan is already followed and 0 when not, then the fan's id: a
        // followed fan with id 42 gives followUserUrl + "1/42".
        ResponseData data = ApiRequest.newAuthRequest(ApiConfig.followUserUrl + (fan.follow ? 1 : 0) + "/" + fan.id)
                .sendRequest(HttpMethod.GET_REQUEST.toString());
        data.flag = 3;
        // extra carries the row index so onSuccess can find the row again; msg.arg1 must be a
        // valid index into attentions.
        data.extra = msg.arg1;
        pageUrl = RequestManager.getInstance().sendRequest(this, data);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // The next page loads when scrolling stops with fewer than 5 rows below the last
                // visible one: with 15 rows and last visible position 11, 15 - 11 = 4 triggers a
                // load.
                int lastPosition = view.getLastVisiblePosition();
                //接近最后一项,且没有正在加载的数据
                if (hasMore && adapter.getCount() - lastPosition < 5
                        && !RequestManager.getInstance().isPending(pageUrl)) {
                    // The last loaded fan's id is the paging cursor; an empty list falls back to
                    // 0, the first page.
                    loadFans(attentions.size() > 0 ? attentions.get(attentions.size() - 1).id : 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Abandons whatever request pageUrl tracks and ends any refresh state so the list is not
        // left refreshing.
        RequestManager.getInstance().cancel((Object) pageUrl);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        switch (pull_list.getCurrentMode()) {
            // Only mode 1 reloads; other modes fall through without a request.
            case 1://刷新
                hasMore = true;
                loadFans(0);
                break;
            default:
                break;
        }
    }


    private void loadFans(long id) {
        // When a request is already pending, the refresh and progress indicators are closed and no
        // second request is sent.
        if(RequestManager.getInstance().isPending(pageUrl)){//正在加载数据
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            return;
        }
        ApiRequest builder = ApiRequest.newAuthRequest(ApiConfig.fansListUrl);
        // The page size of 15 is the same number onSuccess compares against to decide whether more
        // pages exist.
        builder.setPaging(id, 15);//最后一项id，分页数量
        ResponseData data = builder.sendRequest(HttpMethod.GET_REQUEST.toString());
        if (id == 0) {//如果是第一页
            // The flag tells onSuccess whether to replace the list (1) or append to it (2).
            data.flag = 1;//表示下拉刷新
            // Only the first page passes a cache policy; later pages use sendRequest's default.
            pageUrl = RequestManager.getInstance().sendRequest(ActMyFans.this, data, CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
            data.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(ActMyFans.this, data);
        }
    }

    @Override
    public void onStart(ResponseData response) {

    }

    @Override
    public void onSuccess(ResponseData msg, ResponseData response) {
        if(msg.flag == 1 || msg.flag == 2){
            pull_list.onRefreshComplete();
            dismissProgressDialog();
            List<AttentionList> list = JSON.parseArray(response.data.toString(), AttentionList.class);
            // A first-page result replaces the list and shows the empty-data layout only when it
            // has no rows.
            if(1 == msg.flag) {//下拉刷新
                attentions.clear();
                hasMore = true;
                if(list == null || list.size()==0){
                    layout_data_null.setVisibility(View.VISIBLE);
                }else{
                    layout_data_null.setVisibility(View.INVISIBLE);
                }
            }
            if(list!=null && list.size()>0) {
                // A full page of 15 keeps hasMore true; a page of 7 marks the end, so further
                // scrolling requests nothing.
                if(list.size()<15){//如果小于15条数据，那就下一页不可以了
                    hasMore = false;//没有下一页了
                }
                attentions.addAll(list);
            }else{
                hasMore = false;//没有下一页了
            }
            adapter.notifyDataSetChanged();
        }else if(msg.flag == 3){
            // The cached follow state flips only after the server accepts the change, then the
            // list redraws.
            attentions.get(msg.extra).follow = !attentions.get(msg.extra).follow;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(ResponseData msg, ResponseData response, Exception exp) {
        pull_list.onRefreshComplete();
        dismissProgressDialog();
        // Prefers the network-error text for a ConnectException, then the server's message, then a
        // generic error string.
        ToastUtils.showToast((exp != null && exp instanceof ConnectException) ? getString(R.string.dialog_tip_net_error) :
                        ((response != null && response.message != null) ? response.message.toString() : getString(R.string.dialog_tip_null_error))
                ,Toast.LENGTH_LONG);
    }



}
