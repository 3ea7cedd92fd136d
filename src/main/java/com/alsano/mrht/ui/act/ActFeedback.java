/*
 * Feedback screen where the user types a required comment and an optional contact. Pressing the
 * right-hand title posts both trimmed strings to the feedback endpoint, and a success closes the
 * screen after a toast. The activity is both its own request callback and the cancel listener for
 * its progress dialog. The request tag kept in pageUrl ties together the pending check, the submit
 * and the cancel. Views are bound in onCreate before the init hooks that write to them.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;

/**
 * 意见反馈
 */
public class ActFeedback extends BaseActivity implements DialogInterface.OnCancelListener, RequestCallback {
    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.feedback_content)
    ScaleEditText feedbackContent;
    @BindView(R.id.feedback_contact)
    ScaleEditText feedbackContact;
    /**
     * 提交意见反馈
     */
    private void submitFeedback() {
        // While a request under the last stored tag is still pending, a second submit is skipped,
        // so repeated taps send at most one post at a time.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.feedbackSaveUrl);
            apiRequest.putParam("content",feedbackContent.getText().toString().trim());
            apiRequest.putParam("contact",feedbackContact.getText().toString().trim());

            ResponseData responseData = apiRequest.post();
            // Flag 1 marks this post so onSuccess can recognise it, and a success carrying any
            // other flag is ignored.
            responseData.flag = 1;
            // The returned tag is stored so that isPending and onCancel can find this request
            // later.
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
            showProgressDialog(this);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    public void onStart(ResponseData responseData) {

    }

    @Override
    public void onSuccess(ResponseData responseData, ResponseData responseData1) {
        if(responseData.flag == 1){
            ToastUtils.showToast("已成功提交，谢谢您的意见反馈", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseData responseData, ResponseData responseData1, Exception e) {
        dismissProgressDialog();
        String errorStr = getString(R.string.dialog_tip_null_error);
        // The message is chosen in order: a ConnectException gives the network error string,
        // otherwise a server message if present, otherwise the generic error string. For example,
        // a server reply with message set and no ConnectException shows that message as a long
        // toast.
        if (e != null && e instanceof ConnectException) {
            errorStr = getString(R.string.dialog_tip_net_error);
        } else if (responseData1 != null && responseData1.message != null) {
            errorStr = responseData1.message.toString();
        }

        ToastUtils.showToast(errorStr, Toast.LENGTH_LONG);
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("意见反馈");rightTitle.setText("提交");

        hideKeyboard();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        Drawable drawable = getResources().getDrawable(R.drawable.feedback_icon);
        // ImageSpan draws the drawable inside its bounds, so the bounds are set to the intrinsic
        // size; without them the icon would have no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        String hintStr = "[icon] 欢迎吐槽...";
        SpannableString spannableString = new SpannableString(hintStr);

        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers characters 0 to 6, the length of the "[icon]" placeholder. The icon
        // therefore replaces exactly that text, and the rest stays as hint text.
        spannableString.setSpan(imageSpan, 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        feedbackContent.setHint(spannableString);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog drops the request stored under pageUrl and then closes
        // the dialog.
        RequestManager.getInstance().cancel((Object) pageUrl);
        dismissProgressDialog();
    }

    @OnClick({R.id.back_btn, R.id.right_title})
    @Override
    public void onClick(View view) {
        // A tap that AppUiUtils judges too fast after the previous one is ignored, on top of the
        // debouncing already set up by the binding.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.back_btn://返回
                finish();
                HaiTaiStatistics.addStatistics("个人中心", "P17");
                HaiTaiAnalytics.onEvent(this,"意见反馈","返回");
                break;
            case R.id.right_title:
                // Only the content is checked here; the contact may be left empty.
                if(StringUtils.isEmpty(feedbackContent.getText().toString().trim())){
                    showToast("请填写您的意见反馈");
                    return;
                }
                submitFeedback();
                HaiTaiStatistics.addStatistics("个人中心", "P16");
                HaiTaiAnalytics.onEvent(this,"意见反馈","提交");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must happen before onBeforeInit, which writes to commTitle and rightTitle.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }
}
