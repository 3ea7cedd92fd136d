/*
 * Lets the user type feedback text and contact details and send them to the feedback endpoint.
 * onCreate inflates the layout, binds the views, then runs initViews (titles and status bar),
 * initParams (icon hint) and initListeners in that order. Tapping the right title checks that the
 * content is not blank and calls submitFeedback, which posts both trimmed fields tagged with flag
 * 1 and shows a progress dialog. The ResponseCallback methods handle the answer, and cancelling
 * the progress dialog cancels the request through the requestId shared with submitFeedback.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.a.RequestBuilder;
import com.alsano.ly.b.ApiUrls;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.d.StringUtils;
import com.bramezo.sdk.net.b.RequestManager;
import com.bramezo.sdk.net.b.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleEditText;

import java.net.ConnectException;

public class ActFeedback extends BaseActivity implements DialogInterface.OnCancelListener,ResponseCallback {

    @Bind(R.id.comm_title)
    TextView commTitle;
    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.feedback_content)
    ScaleEditText feedbackContent;
    @Bind(R.id.feedback_contact)
    ScaleEditText feedbackContact;

    /**
     * Does nothing while the request named by requestId is still running, so repeated taps send no
     * duplicate. Flag 1 tags the request so onRequestSuccess can recognise it.
     */
    private void submitFeedback() {
        if (!RequestManager.getInstance().isRunning(requestId)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.FEEDBACK_URL);
            builder.addParam("content", feedbackContent.getText().toString().trim());
            builder.addParam("contact", feedbackContact.getText().toString().trim());
            ResponseData requestData = builder.build();
            requestData.flag = 1;
            requestId = RequestManager.getInstance().request(this, requestData);
            showProgressDialog(this);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    public void onRequestStart(ResponseData requestData) {

    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData responseData) {
        // Only flag-1 requests are handled: the tip is shown and the screen closes.
        if (requestData.flag == 1) {
            TipDialog.show("已成功提交，谢谢您的意见反馈", 0);
            finish();
        }
    }

    @Override
    public void onRequestError(ResponseData requestData, ResponseData responseData, Exception exception) {
        removeProgressDialog();
        // Message choice: a ConnectException gives the network-error string; otherwise the
        // server's message is used if present, else the generic null-error string.
        String tips = exception != null && exception instanceof ConnectException ? getString(R.string.dialog_tip_net_error) : (responseData != null && responseData.message != null ? responseData.message.toString() : getString(R.string.dialog_tip_null_error));
        TipDialog.show(tips, 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        commTitle.setText("意见反馈");
        rightTitle.setText("提交");
        initStatusBar();
    }

    @Override
    protected void initParams() {
        super.initParams();
        Drawable drawable = getResources().getDrawable(R.drawable.feedback_icon);
        // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic size
        // before the span is built.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spanString = new SpannableString("[icon] 欢迎吐槽...");
        // The span covers characters 0 to 6, exactly the "[icon]" placeholder, so the hint shows
        // the icon in its place followed by the text.
        spanString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        feedbackContent.setHint(spanString);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog cancels the pending request and removes the dialog.
        RequestManager.getInstance().cancel((Object) requestId);
        removeProgressDialog();
    }

    @OnClick({R.id.back_btn, R.id.right_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "意见反馈", "返回");
                break;
            case R.id.right_title:
                // Blank or whitespace-only content shows a tip and submits nothing; the contact
                // field may be empty.
                if (StringUtils.isEmpty(feedbackContent.getText().toString().trim())) {
                    showTip("请填写您的意见反馈");
                    break;
                }
                submitFeedback();
                // The event is recorded after every non-blank submit tap, even when submitFeedback
                // skipped a running request.
                HaiTaiAnalytics.onEvent(this, "意见反馈", "提交");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        initViews();
        initParams();
        initListeners();
    }
}
