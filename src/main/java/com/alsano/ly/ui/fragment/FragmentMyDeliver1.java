/*
 * Shows the user's own published items in a pull-to-refresh grid, 15 per page, requested with type
 * 3. initData builds the adapter over the items list and requests the first page at once. Pulling
 * down reloads page zero, and stopping a scroll near the end fetches the next page, keyed by the
 * last item's id. onRequestSuccess uses the request flag to tell first pages, later pages and
 * deletions apart. Every request is stored in the one requestId, and loadData and deleteItem both
 * skip starting a new one while it is still running. A long press asks for confirmation, then
 * deletes the item on the server and removes it locally.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.constants.ApiUrls;
import com.alsano.ly.net.bean.PublishedItem;
import com.alsano.ly.ui.act.ActProduceDetail;
import com.alsano.ly.ui.adapter.AdapterMyDeliver1;
import com.alsano.ly.ui.adapter.wrapper.AdapterWrapper;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.alsano.mrht.R;
import com.bramezo.sdk.http.HttpMethod;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/*我的发布-生活晒物*/
public class FragmentMyDeliver1 extends BaseFragment implements ResponseCallback,
        DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnRefreshListener{


    /**
     * Package-private rather than public, which still lets the generated binder in the same
     * package assign it.
     */
    @Bind(R.id.pull_list)
    PullToRefreshGridView pull_list;
    @Bind(R.id.layout_data_null)
    public LinearLayout layout_data_null;

    @Bind(R.id.id_fragment)
    public FrameLayout fragment_layout;

    private AdapterMyDeliver1 adapter;
    /**
     * Passed to the adapter in initData. Pages are appended here, followed by
     * notifyDataSetChanged, and onItemClick and the scroll cursor read it by index.
     */
    private List<PublishedItem> items = new ArrayList<>();

    /**
     * Stops scroll paging once a page comes back empty or with fewer than 15 items; each
     * first-page reply sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set to false on the first loadOnce call and never set back, so the automatic first load
     * happens once per fragment instance.
     */
    private boolean firstLoad = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_deliver1, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initLayout(view);
    }

    @Override
    public void onRequestStart(ResponseData requestData) {

    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData responseData) {

        // Both list flags end the pull spinner and the progress dialog, then parse the reply's
        // data as a PublishedItem array.
        if(REQUEST_LIST_1 == requestData.flag || REQUEST_LIST_2 == requestData.flag){

            pull_list.onRefreshComplete();

            hideProgress();

            List<PublishedItem> data = JSON.parseArray(responseData.data.toString(), PublishedItem.class);

            // A page-zero reply replaces the list rather than extending it. The empty placeholder
            // is shown only when that first page came back with nothing.
            if(REQUEST_LIST_1 == requestData.flag){
                items.clear();
                hasMore = true;

                if (null == data || data.size() == 0) {
                    layout_data_null.setVisibility(View.VISIBLE);
                } else {
                    layout_data_null.setVisibility(View.INVISIBLE);
                }
            }

            if (null != data && data.size() > 0) {
                // Fewer items than the 15 requested means no further pages. For example, 9 items
                // are still appended, but scroll paging stops; exactly 15 keeps it on.
                if (data.size() < 15) {
                    hasMore = false;
                }

                items.addAll(data);

            }else{
                hasMore = false;
            }

            adapter.notifyDataSetChanged();

        }else if(REQUEST_DELETE == requestData.flag){

            hideProgress();

            // extra holds the position that deleteItem recorded when it sent the request, so the
            // row removed is the one that was long-pressed.
            adapter.removeItem(requestData.extra);

            // Deleting the last remaining item brings back the empty placeholder.
            if(0 == adapter.getCount()){
                layout_data_null.setVisibility(View.VISIBLE);
            }

            TipDialog.show(getString(R.string.delete_success), 0);
        }

    }

    /**
     * Every failure ends the spinner and the progress dialog, then picks a message. A
     * ConnectException gets the network text, otherwise the server's message is used if present,
     * otherwise the generic text. This runs for list and delete requests alike.
     */
    @Override
    public void onRequestError(ResponseData requestData, ResponseData responseData, Exception exception) {
        pull_list.onRefreshComplete();

        hideProgress();

        String msg = getString(R.string.dialog_tip_null_error);

        if(null != exception && exception instanceof ConnectException){
            msg = getString(R.string.dialog_tip_net_error);
        }else if(null != responseData && null != responseData.message){
            msg = responseData.message.toString();
        }

        TipDialog.show(msg, 1);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        ((GridView) pull_list.getRefreshableView()).setOnItemClickListener(this);

        ((GridView) pull_list.getRefreshableView()).setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is created here, before initListeners attaches the scroll and click handlers
        // that call adapter.getCount and adapter.getItem.
        adapter = new AdapterMyDeliver1(getHostContext(), items);

        AdapterWrapper wrapper = new AdapterWrapper(adapter);

        // The wrapper is handed the grid as well as the adapter, and the grid is given the wrapper
        // rather than the adapter itself.
        wrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());

        ((GridView) pull_list.getRefreshableView()).setAdapter(wrapper);

        // Requests the first page as soon as the view is built; FragmentMyDeliver3 leaves this
        // call to whoever holds it.
        loadOnce();
    }

    /**
     * Public, but a no-op after the first call because of firstLoad. Progress is shown after
     * loadData returns.
     */
    public void loadOnce(){
        if(firstLoad){
            firstLoad = false;

            loadData( 0);

            // Passes this fragment, which implements DialogInterface.OnCancelListener through
            // onCancel.
            showProgress(this);
        }
    }

    /**
     * Cancelling the progress dialog cancels whatever request requestId names, which may be a list
     * load or a delete, and stops the pull spinner.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        hideProgress();
        RequestManager.getInstance().cancel((Object) requestId);
        pull_list.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bind fills the view fields that initView, initData and initListeners
        // then use, and initData must create the adapter before initListeners wires the handlers
        // that read it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);

        initView(view);

        initData();

        initListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound fields. A reply that arrives after this point would meet null views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getHostContext(), ActProduceDetail.class);
        // The click position is used directly as an index into items, with no offset.
        intent.putExtra("id", items.get(position).id);
        startActivity(intent);
    }

    /**
     * Returns true so the long press is consumed. The position is final so the confirm callback
     * can pass it to deleteItem.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        CustomInfoDialog dialog = new CustomInfoDialog(getActivity());
        dialog.setEmojiImage(R.drawable.nanner_tanchuang_shanchujingshi);
        dialog.setTitleText(R.string.delete_info_title);
        dialog.setSummary(R.string.delete_info_summary);
        dialog.setConfirmText(R.string.delete_info_btn);
        dialog.setListener(new CustomInfoDialog.InfoListener() {
            @Override
            public void onClose(CustomInfoDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(CustomInfoDialog dialog) {
                dialog.dismiss();

                deleteItem(position);

                HaiTaiAnalytics.onEvent(getHostContext(), "我的发布", "删除晒物");
            }
        });
        dialog.show();

        return true;
    }

    @Override
    public void onRefresh() {
        // Only mode value 1 reloads from page zero and resets hasMore. Any other mode sends no
        // request.
        switch (pull_list.getCurrentMode()) {
            case 1:
                // reload from the first page
                hasMore = true;
                loadData(0);

                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE://停止状态
                // This runs only when scrolling comes to rest, so a fling triggers at most one
                // page check.
                int lastItemPosition = view.getLastVisiblePosition();
                if (hasMore) {
                    //is bottom visible.
                    if ((adapter.getCount() - lastItemPosition) < 5 && !RequestManager.getInstance().isRequesting(requestId)) {
                        // The cursor is the last loaded item's id, not a page number. An empty
                        // list falls back to 0, which loadData treats as a fresh first page.
                        loadData(items.size() > 0 ? items.get(items.size() - 1).id : 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    //load data.
    private static final int REQUEST_LIST_1 = 1;
    private static final int REQUEST_LIST_2 = 2;
    /**
     * page 0 gets flag 1, is marked cached and uses FROM_CACHE_LAZY_NET; any other value is an id
     * cursor sent with flag 2 and the default mode. While a request is still running, this only
     * ends the spinner and the progress dialog.
     */
    private void loadData(long page) {

        if(RequestManager.getInstance().isRequesting(requestId)){
            pull_list.onRefreshComplete();

            hideProgress();
        }else{
            RequestBuilder builder = RequestBuilder.create(ApiUrls.PUBLISHED_LIST);
            // The page size of 15 must match the < 15 end-of-data check in onRequestSuccess.
            builder.setPage(page, 15);
            // These parameters are the only difference from FragmentMyDeliver3's request, which
            // sends type 2.
            builder.addParam("own", 1);
            builder.addParam("type", 3);

            ResponseData requestData = builder.build(HttpMethod.GET_REQUEST.toString());

            if(0 == page){
                requestData.flag = REQUEST_LIST_1;
                requestData.isCached = true;
                requestId = RequestManager.getInstance().execute(this, requestData, CacheMode.FROM_CACHE_LAZY_NET);
            }else{
                requestData.flag = REQUEST_LIST_2;
                requestId = RequestManager.getInstance().execute(this, requestData);
            }
        }
    }

    //delete item.
    private static final int REQUEST_DELETE = 3;
    /**
     * Shows progress and then hides it again if another request is running, so the delete is
     * dropped without a message in that case.
     */
    private void deleteItem(int position){
        showProgress(this);

        if(RequestManager.getInstance().isRequesting(requestId)){
            hideProgress();
        }else{
            // The delete URL is the endpoint with the item's id appended, read through the adapter
            // at the long-pressed position.
            ResponseData requestData = RequestBuilder.create(ApiUrls.DELETE_PUBLISHED + ((PublishedItem)adapter.getItem(position)).id).build(HttpMethod.GET_REQUEST.toString());
            requestData.extra = position;
            requestData.flag = REQUEST_DELETE;
            requestId = RequestManager.getInstance().execute(this, requestData);
        }
    }
}
