/*
 * Shows the list of entries returned for one goods id and lets the user send an invite for any of
 * them. onCreate binds the views and then reads the intent extras. Next it creates the adapter,
 * starts the first load behind a progress dialog and registers the pull-to-refresh listener. The
 * adapter must exist before a response can arrive, and goodsId must be read before the first URL
 * is built. The list load and each invite go through RequestManager with this activity as the
 * callback, and they share the pageUrl handle so a new request is not sent while one is pending.
 * Responses are told apart by the flag set on the request: 0 for the list and 2 for an invite.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.YaoQingItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.YaoQingAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.List;

public class ActYaoQingList extends BaseActivity implements DialogInterface.OnCancelListener,
        PullToRefreshListeners.OnRefreshListener, RequestCallback {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.yaoqing_list)
    PullToRefreshListView yaoqingList;
    private YaoQingAdapter adapter;
    /**
     * A value of 0 means the intent carried no goods_id, and onLoadViews then closes the screen.
     */
    private long goodsId;
    private String goodsName;
    @BindView(R.id.layout_data_null)
    LinearLayout layoutDataNull;

    /**
     * The entry whose invite was sent last; when the flag-2 response arrives, onSuccess increments
     * its inviteCount.
     */
    private YaoQingItem selectedItem;


    /**
     * Sends an authorized GET for this goods id and tags the request with flag 0 so onSuccess
     * takes the list branch; nothing is sent while the request held in pageUrl is still pending.
     */
    private void loadList(int flag) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ResponseData request = ApiRequest.newAuthRequest(ApiConfig.ownedGoodsUrl + goodsId).sendRequest(HttpMethod.GET_REQUEST.toString());
            request.flag = 0;
            pageUrl = RequestManager.getInstance().sendRequest(this, request);
        }
    }

    /**
     * Posts the chosen entry's id as the "ids" parameter to the invite URL for this goods and tags
     * the request with flag 2. The progress dialog it shows can be cancelled, and onCancel then
     * aborts the request.
     */
    public void invite(YaoQingItem item) {
        if (item != null) {
            selectedItem = item;
            if (RequestManager.getInstance().isPending(pageUrl)) return;
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.goodsInviteUrl + goodsId);
            request.putParam("ids", item.id);
            ResponseData responseData = request.post();
            responseData.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
            showProgressDialog(this);

        }
        // The analytics event is recorded on every call, including for a null item or a send that
        // was skipped.
        HaiTaiAnalytics.onEvent(this,"邀请测评列表","邀请测评");
    }

    @Override
    public void onStart(ResponseData request) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        if (request.flag == 0) {
            yaoqingList.onRefreshComplete();
            // The data is parsed as a JSON array of YaoQingItem; null data gives a null list,
            // which falls into the empty branch below.
            List<YaoQingItem> yaoQingItems = response.data == null ? null : JSON.parseArray(response.data.toString(), YaoQingItem.class);
            // Clearing first makes a refresh replace the old rows instead of adding to them.
            adapter.clear();
            if (yaoQingItems != null && yaoQingItems.size() > 0) {
                adapter.setItems(yaoQingItems);
                // One or more items show the list and hide the empty layout, and no items do the
                // reverse; INVISIBLE keeps the hidden view's space in the layout.
                layoutDataNull.setVisibility(View.INVISIBLE);
                yaoqingList.setVisibility(View.VISIBLE);
            } else {
                layoutDataNull.setVisibility(View.VISIBLE);
                yaoqingList.setVisibility(View.INVISIBLE);
            }
        } else if (request.flag == 2) {
            // The invite is counted on the stored entry and the rows are redrawn, so the list is
            // not reloaded.
            selectedItem.inviteCount = selectedItem.inviteCount + 1;
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(getString(R.string.yaoqing_success), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Stops the refresh indicator and the dialog, then picks the toast text. A ConnectException
     * gives the network message; otherwise the server's message is used, then its data, then the
     * generic error string.
     */
    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        yaoqingList.onRefreshComplete();
        dismissProgressDialog();
        String message = getString(R.string.dialog_tip_null_error);
        if (error != null && error instanceof ConnectException) {
            message = getString(R.string.dialog_tip_net_error);
        } else {
            if (response != null) {
                if (response.message != null) {
                    message = response.message.toString();
                } else if (response.data != null) {
                    message = response.data.toString();
                }
            }
        }
        ToastUtils.showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Creates the adapter and sets it on the ListView inside the pull-to-refresh wrapper;
     * onSuccess needs the adapter to be set.
     */
    @Override
    protected void onBeforeInit() {
        titleText.setText(R.string.choose_you_want_yaoqing_name);
        adapter = new YaoQingAdapter(this);
        ((ListView) yaoqingList.getRefreshableView()).setAdapter(adapter);
    }

    @Override
    protected void onInitViews() {
        // Passes this activity, which implements OnCancelListener, so cancelling the dialog
        // reaches onCancel.
        showProgressDialog(this);
        loadList(0);
    }

    @Override
    protected void onInitData() {
        // The refresh listener is registered only after the first load has started.
        yaoqingList.setOnRefreshListener(this);
    }

    @Override
    protected void onLoadViews() {
        // A missing goods_id extra reads as 0, and a missing goods_name reads as null.
        try {
            goodsId = getIntent().getLongExtra("goods_id", 0);
            goodsName = getIntent().getStringExtra("goods_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goodsId == 0) {
            finish();
        }
    }

    /**
     * Runs when the user cancels the progress dialog: it cancels the request held in pageUrl and
     * stops the refresh indicator.
     */
    @Override
    public void onCancel(DialogInterface arg0) {
        dismissProgressDialog();
        RequestManager.getInstance().cancel((Object) pageUrl);
        yaoqingList.onRefreshComplete();
    }

    @OnClick(R.id.back_btn)
    @Override
    public void onClick(View v) {
        // A tap that AppUiUtils reports as a rapid repeat is ignored.
        if (AppUiUtils.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing_list);
        // The views must be bound before the init hooks run, because those hooks use the bound
        // fields.
        ButterKnife.bind(this);
        onLoadViews();
        onBeforeInit();
        onInitViews();
        onInitData();
    }


    /**
     * Only mode 1 of the pull-to-refresh view triggers a reload; any other mode does nothing.
     */
    @Override
    public void onRefresh() {
        switch (yaoqingList.getCurrentMode()) {
            case 1:
                loadList(0);
                break;
        }
    }

}
