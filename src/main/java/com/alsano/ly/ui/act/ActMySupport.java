/*
 * Lists the user's support entries in a pull-to-refresh list and pages them in 15 at a time; an
 * entry can be opened, deleted or moved between statuses. All four senders check the shared
 * requestId first, so at most one request is in flight. The flag set on each request picks the
 * onSuccess branch: 1 first page, 2 next page, 3 status change, 4 delete.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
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
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.SupportList;
import com.alsano.ly.ui.adapter.AdapterSupport;
import com.alsano.ly.ui.adapter.wrapper.AdapterWrapper;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class ActMySupport extends BaseActivity implements
        DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener, ResponseCallback {

    @Bind(R.id.comm_title) TextView commTitle;
    @Bind(R.id.pull_list) PullToRefreshListView pull_list;
    @Bind(R.id.layout_data_null) public LinearLayout layout_data_null;

    private AdapterSupport adapter;

    private List<SupportList> supportList = new ArrayList<SupportList>();
    /**
     * Cleared once a page comes back short or empty, and set again on any first-page load; while
     * it is false, scrolling no longer requests pages.
     */
    private boolean hasMore = true;

    /**
     * pageId is 0 for the first page; for later pages onScrollStateChanged passes the id of the
     * last loaded entry, so paging is keyed by entry id rather than page number.
     */
    private void loadSupports(long pageId) {
        // When a request is already in flight nothing is sent, but the refresh spinner and
        // progress dialog are still closed so neither stays up waiting.
        if (RequestManager.getInstance().isRunning(requestId)) {
            pull_list.onRefreshComplete();
            removeProgressDialog();
        } else {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.SUPPORT_LIST);
            builder.setPaging(pageId, 15);
            ResponseData rd = builder.execute(HttpMethod.GET_REQUEST.toString());
            // Only the first page is sent with a cache mode and marked cached; later pages use the
            // plain send.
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
    /**
     * The dialog is shown first and removed again if another request is running, so a delete
     * confirmed during a load is dropped rather than queued.
     */
    private void deleteSupport(int position) {
        showProgressDialog(this);
        if (RequestManager.getInstance().isRunning(requestId)) {
            removeProgressDialog();
        } else {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.SUPPORT_DELETE + ((SupportList) adapter.getItem(position)).id);
            ResponseData rd = builder.execute(HttpMethod.GET_REQUEST.toString());
            // The list position rides along in extra so onSuccess can remove the same row when the
            // delete succeeds.
            rd.extra = position;
            rd.flag = 4;
            requestId = RequestManager.getInstance().send(this, rd);
        }

    }
    /**
     * Row index of the entry whose status change is pending; onSuccess reads it back for flag 3,
     * because that request carries no position of its own.
     */
    private int mPosition;
    public void submitOrSave(int pos){
        if (RequestManager.getInstance().isRunning(requestId)) {
            return;
        }
        mPosition = pos;
        SupportList sup = supportList.get(pos);
        // Only status 0 (submit) and status 3 (back to pending, per the comments) send a request;
        // any other status does nothing.
        if (sup.status == 0) {
            //提交
            requestStatusChange(sup.id, "SUBMIT");
        } else if (sup.status == 3) {
            //转入待提交
            requestStatusChange(sup.id, "SAVE");
        }
    }

    /**
     * 操作行为 保存:SAVE, 提交:SUBMIT;
     */
    public void requestStatusChange(int id, String type) {
        if (RequestManager.getInstance().isRunning(requestId)) {
        } else {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.SUPPORT_STATUS + id + "" + type);
            ResponseData rd = builder.execute(HttpMethod.GET_REQUEST.toString());
            rd.flag = 3;
            requestId = RequestManager.getInstance().send(this, rd);
            showProgressDialog(this);
        }
    }

    //###############################################以下是事件回调方法#############################################

    @Override
    public void onStart(ResponseData responseData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) {
        removeProgressDialog();
        // Both paging flags share the list-update path; flag 1 also empties the list and sets the
        // empty-state view before the new rows are added.
        if (requestData.flag == 1 || requestData.flag == 2) {
            pull_list.onRefreshComplete();
            List<SupportList> tmp = JSON.parseArray(responseData.data.toString(), SupportList.class);
            if (1 == requestData.flag) {
                supportList.clear();
                hasMore = true;
                if (tmp == null || tmp.size() == 0) {
                    layout_data_null.setVisibility(View.VISIBLE);
                } else {
                    layout_data_null.setVisibility(View.INVISIBLE);
                }
            }
            if (tmp != null && tmp.size() > 0) {
                // A page shorter than 15 rows means there is nothing more to fetch. For example,
                // when 9 rows arrive they are added and hasMore turns false.
                if (tmp.size() < 15) {
                    hasMore = false;
                }
                supportList.addAll(tmp);
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else if (requestData.flag == 3) {
            // Mirrors submitOrSave locally: a submitted entry goes from 0 to 3 and a saved one
            // from 3 to 0, so the row redraws without a reload.
            SupportList sup = supportList.get(mPosition);
            if (sup.status == 0) {
                sup.status = 3;
                showToast("");
            } else if (sup.status == 3) {
                sup.status = 0;
                showToast("");
            }
            adapter.notifyDataSetChanged();
        } else if (4 == requestData.flag) {
            // Removes the row at the position that deleteSupport stored in extra, and shows the
            // empty view when that was the last row.
            adapter.removeItem(requestData.extra);
            if (adapter.getCount() == 0) {
                layout_data_null.setVisibility(View.VISIBLE);
            }
            TipDialog.show(getString(R.string.delete_success), 0);
        }
    }

    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData,
            Exception e) {
        pull_list.onRefreshComplete();
        removeProgressDialog();
        final String message;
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
        // The adapter is built from supportList and wrapped before being set on the inner list
        // view; the first page is then requested while a progress dialog shows.
        adapter = new AdapterSupport(this, supportList);
        AdapterWrapper wrapper = new AdapterWrapper(adapter);
        wrapper.attachTo(pull_list.getRefreshableView());
        pull_list.getRefreshableView().setAdapter(wrapper);
        loadSupports(0);
        showProgressDialog(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
        pull_list.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog cancels whatever request is in flight and stops the
        // spinner; showProgressDialog is given this activity, which implements OnCancelListener.
        RequestManager.getInstance().cancel(requestId);
        pull_list.onRefreshComplete();
    }

    @OnClick({ R.id.back_btn })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "", "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_support);
        // Views must be bound before initViews, initData and initListeners run, since all three
        // use the bound fields.
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
    }

    /**
     * Opens the tapped entry's buy link. Position is one higher than the data index, so position 3
     * reads supportList index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 打开购买链接
        FileNameUtil.open(this, supportList.get(position - 1).buyLink, supportList.get(position - 1).name);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
            long id) {
        CustomInfoDialog infoDialog = new CustomInfoDialog(this);
        infoDialog.setEmojiImage(R.drawable.nanner_tanchuang_shanchujingshi);
        infoDialog.setTitleText(R.string.delete_info_title);
        infoDialog.setSummary(R.string.delete_info_summary);
        infoDialog.setConfirmText(R.string.delete_info_btn);
        infoDialog.setListener(new CustomInfoDialog.InfoListener() {

            @Override
            public void onClose(CustomInfoDialog customInfoDialog) {
                customInfoDialog.dismiss();
            }

            @Override
            public void onConfirm(CustomInfoDialog customInfoDialog) {
                customInfoDialog.dismiss();
                deleteSupport(position - 1);
                HaiTaiAnalytics.onEvent(ActMySupport.this, "", "");
            }
        });
        infoDialog.show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onRefresh() {
        // Only mode 1, pull-down per the comment, reloads from the first page; loading more is
        // left to onScrollStateChanged.
        switch (pull_list.getCurrentMode()) {
            // 下拉刷新
            case 1:
                hasMore = true;
                loadSupports(0);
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
                // Loads more when the list comes to rest within five rows of its end. For example,
                // 30 rows with row 26 last visible gives 4, which triggers the next page.
                if (hasMore && adapter.getCount() - last < 5) {
                    if (!RequestManager.getInstance().isRunning(requestId)) {
                        // An empty list falls back to pageId 0, which loadSupports treats as a
                        // first-page load.
                        loadSupports(supportList.size() > 0 ? supportList.get(supportList.size() - 1).id : 0);
                    }
                }
                break;

            default:
                break;
        }
    }
}
