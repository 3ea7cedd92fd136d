/*
 * Shows a bottom-anchored list of coupons for one id and lets the user claim a coupon by tapping
 * it. showForId sizes the window and starts the list request; the dialog itself appears only when
 * that request succeeds. A tap on a row sends a claim request for the row's batch number. Both
 * requests share requestId, so neither a reload nor a claim is sent while another request is
 * pending. The flag set on each request (1 for the list, 2 for a claim) tells onSuccess how to
 * read the response. Results and errors are reported as toasts.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Coupon;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.CouponAdapter2;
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

/**
 * 优惠卷对话框
 */

public class GoodsCouponDialog extends Dialog implements PullToRefreshListeners.OnRefreshListener, RequestCallback, AdapterView.OnItemClickListener, DialogInterface.OnCancelListener{

    /**
     * Id of the last request sent; isPending on it keeps at most one request running at a time.
     */
    protected String requestId;

    /**
     * Set by showForId and appended to the list URL on every reload.
     */
    private long couponId;

    @BindView(R.id.published_list)
    PullToRefreshListView publishedList;
    @BindView(R.id.layout_data_null)
    FrameLayout layoutDataNull;

    private BaseActivity activity;

    private CouponAdapter2 adapter;

    public GoodsCouponDialog(BaseActivity activity) {
        super(activity, R.style.info_dialog_style);
        this.activity = activity;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_goods_coupon);
        ButterKnife.bind(this);
        initListView();
    }

    private void initListView() {
        publishedList.setOnRefreshListener(this);
        ((ListView) publishedList.getRefreshableView()).setOnItemClickListener(this);
        ((ListView) publishedList.getRefreshableView()).setSelector(new ColorDrawable(0));
    }

    @OnClick({R.id.close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    private void requestCouponDetail(String batchNo) {
        if (!RequestManager.getInstance().isPending(requestId)) {
            ResponseData requestData = ApiRequest.newAuthRequest(ApiConfig.achieveCouponUrl + batchNo)
                    .sendRequest(HttpMethod.GET_REQUEST.toString());
            // Flag 2 makes onSuccess treat the response as a claim result code.
            requestData.flag = 2;
            requestId = RequestManager.getInstance().sendRequest(this, requestData);
            // The dialog passes itself to the activity's progress dialog.
            activity.showProgressDialog(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        if (adapter != null) {
            // Row positions are one ahead of the adapter's: position 1 maps to coupon 0.
            Coupon item = adapter.getItem(position - 1);
            if (item != null && !TextUtils.isEmpty(item.batchNo)) {
                requestCouponDetail(item.batchNo);
            }
        }
    }

    private void showCoupons(List<Coupon> coupons) {
        // A null or empty list shows the empty-state layout instead; any earlier adapter stays on
        // the hidden list.
        if (coupons != null && coupons.size() > 0) {
            publishedList.setVisibility(View.VISIBLE);
            layoutDataNull.setVisibility(View.INVISIBLE);
            adapter = new CouponAdapter2(activity, coupons);
            ((ListView) publishedList.getRefreshableView()).setAdapter(adapter);
        } else {
            publishedList.setVisibility(View.GONE);
            layoutDataNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Only mode 1 reloads the coupons; other modes are ignored here.
        switch (publishedList.getCurrentMode()) {
            case 1:
                loadCoupons();
                break;
        }
    }

    private void loadCoupons() {
        if (!RequestManager.getInstance().isPending(requestId)) {
            ResponseData requestData = ApiRequest.newAuthRequest(ApiConfig.couponListUrl + couponId)
                    .sendRequest(HttpMethod.GET_REQUEST.toString());
            // Flag 1 makes onSuccess parse the response as a coupon list and then show the dialog.
            requestData.flag = 1;
            requestId = RequestManager.getInstance().sendRequest(this, requestData);
            activity.showProgressDialog(this);
        }
    }

    /**
     * This method does not call show(); the dialog appears from onSuccess once the list has
     * loaded, so a failed first load leaves it hidden and shows only an error toast.
     */
    public void showForId(long couponId) {
        this.couponId = couponId;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(lp);
        loadCoupons();
    }

    @Override
    public void onStart(ResponseData requestData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) throws Exception {
        activity.dismissProgressDialog();
        if (1 == requestData.flag) {
            publishedList.onRefreshComplete();
            // The payload is parsed as a JSON array of Coupon; a parse error propagates out of
            // this method, which is declared to throw.
            List<Coupon> goods = JSON.parseArray(responseData.data.toString(), Coupon.class);
            showCoupons(goods);
            // The dialog is shown only now, after the list or the empty state has been filled in.
            super.show();
        } else if (2 == requestData.flag) {
            if (responseData.data == null) {
                throw new Exception();
            }
            // Integer.valueOf throws NumberFormatException if the payload is not an integer.
            int code = Integer.valueOf(responseData.data.toString());
            String[] array = activity.getResources().getStringArray(R.array.coupon_note_array);
            // maps the server result code to an entry of coupon_note_array
            int index = 1;
            // Example: code 2 selects entry 3 and code 4 selects entry 5; code 0 selects entry 0
            // and also reloads the coupon list.
            switch (code) {
                case -1:
                    break;
                case 0:
                    index = 0;
                    loadCoupons();
                    break;
                case 1:
                    index = 2;
                    break;
                case 2:
                    index = 3;
                    break;
                case 3:
                    index = 4;
                    break;
                case 4:
                    index = 5;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Code -1, and any lower code, shows no toast.
            if (code > -1) {
                ToastUtils.showToast(array[index], Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData, Exception exception) {
        activity.dismissProgressDialog();
        publishedList.onRefreshComplete();
        String errorMsg;
        // A connection failure gets the network-error text; otherwise the server's message is
        // preferred, then its data, then the generic error text.
        if (exception != null && exception instanceof ConnectException) {
            errorMsg = activity.getString(R.string.dialog_tip_net_error);
        } else {
            errorMsg = activity.getString(R.string.dialog_tip_null_error);
            if (responseData != null) {
                if (responseData.message != null) {
                    errorMsg = responseData.message.toString();
                } else if (responseData.data != null) {
                    errorMsg = responseData.data.toString();
                }
            }
        }
        ToastUtils.showToast(errorMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancels whichever request is pending, list or claim, and stops the refresh indicator.
        RequestManager.getInstance().cancel((Object) requestId);
        publishedList.onRefreshComplete();
    }
}
