/*
 * Second step of the password reset: takes a User carrying the phone number, shows the number, and
 * collects a verification code into four digit boxes. Confirm sends the phone and code for
 * checking, and success posts the User on the app EventBus. The resend link requests a new code.
 * On success it hides the link, shows a countdown driven by a self-reposting runnable on
 * AppHandler.handler, and restores the link at zero. The fields user, countdown and the inherited
 * requestTag are shared between the click handlers, the request callbacks and the runnables.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventBus;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.mrht.R;
import com.bramezo.sdk.app.AppHandler;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;

public class FragmentFindPassStep2 extends BaseFragment implements DialogInterface.OnCancelListener,ResponseCallback{
    private static final int FLAG_REQUEST_VERIFY = 1;
    /**
     * onRequestSuccess uses these two flags to tell a resend result from a code-check result.
     */
    private static final int FLAG_SUBMIT_VERIFY = 2;

    @Bind(R.id.showSoft)
    EditText showSoft;
    @Bind(R.id.user_phone)
    ScaleTextView userPhone;
    @Bind(R.id.code_resend_layout)
    ScaleLinearLayout codeResendLayout;
    @Bind(R.id.code_resend_tip)
    ScaleLinearLayout codeResendTip;
    @Bind(R.id.code_resend_tip_txt)
    ScaleTextView code_resend_tip_txt;
    @Bind(R.id.login_btn)
    ScaleButton loginBtn;
    private View rootView;
    private Runnable showSoftRunnable;
    private User user;
    /**
     * Seconds left before the resend link returns. onRequestSuccess resets it to 60 before each
     * countdown starts.
     */
    private int countdown=60;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_pass_step2, null);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        ViewUtils.scaleView(v);
        // Starts with the resend link visible and the countdown tip hidden.
        codeResendLayout.setVisibility(View.VISIBLE);
        codeResendTip.setVisibility(View.GONE);
        showSoftRunnable = new Runnable() {
            @Override
            public void run() {
                showSoft.requestFocus();
                AppUtils.showSoftInput(getBaseActivity(), showSoft);
            }
        };
        AppHandler.handler.postDelayed(showSoftRunnable, 150);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        // initData runs after binding because it writes to userPhone, and before initListeners.
        initData();
        initListeners();
        return rootView;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        showSoft.addTextChangedListener(textWatcher);
        showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    loginBtn.performClick();
                }
                return false;
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            showCodeDigits(s.toString());
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // fragmentData must be a User, and its username at least 11 characters, or the substring
        // calls throw. "13800138000" is shown as "138-0013-8000".
        user = (User)fragmentData;
        // shown as xxx-xxxx-xxxx
        String displayPhone = user.username.substring(0, 3)+"-"+ user.username.substring(3, 7)+"-"+ user.username.substring(7, 11);
        userPhone.setText(displayPhone);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stops the countdown and the pending keyboard request, which would otherwise touch views
        // whose fields unbind has just set to null.
        AppHandler.handler.removeCallbacks(countdownRunnable);
        AppHandler.handler.removeCallbacks(showSoftRunnable);
    }


    @Override
    @OnClick({R.id.login_quxiao,R.id.login_btn,R.id.register_phone_code_layut,R.id.code_resend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_quxiao:
                // Returns to the previous step through the activity instead of finishing it as
                // step 1 does.
                getBaseActivity().goBack();
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写验证码", "返回上一页面");
                break;
            case R.id.login_btn:
                String value = showSoft.getText().toString().trim();
                // Only a minimum length is checked, so a trimmed value of 4 or more characters
                // passes. Only its first four characters appear in the digit boxes.
                if(value.length()<4){
                    showToast("填写的验证码少于4位");
                    return;
                }

                // Stored on user so submitVerifyCode can send it and the success event carries it.
                user.verifyCode = value;
                submitVerifyCode();
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写验证码", "确定");
                break;
            case R.id.register_phone_code_layut:
                showSoft.requestFocus();
                AppUtils.toggleSoftInput();
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写验证码", "显示键盘");
                break;
            case R.id.code_resend:
                resendCode();
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写验证码", "重新获取验证码");
                break;
        }
    }

    @Override
    public void onRequestStart(ResponseData requestData) {
        showLoading(this);
    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData res) {
        dismissLoading();
        if(requestData.flag==FLAG_REQUEST_VERIFY) {//验证
            showToast("验证码已经发送到您的手机，请注意查收");
            // Swaps the resend link for the countdown tip. The first post runs at once and shows
            // "60S".
            codeResendLayout.setVisibility(View.GONE);
            codeResendTip.setVisibility(View.VISIBLE);
            countdown=60;
            // Resetting countdown before posting makes each successful resend start a full
            // 60-second run.
            AppHandler.handler.post(countdownRunnable);
        } else if(requestData.flag ==FLAG_SUBMIT_VERIFY){
            // Posts the same User, now holding both phone and verifyCode.
            EventBus.getInstance().post(new BusEvent(6,2, user));
        }
    }

    @Override
    public void onRequestError(ResponseData requestData, ResponseData res, Exception err) {
        dismissLoading();
        String errStr;
        if(err!=null && err instanceof ConnectException){
            errStr = getString(R.string.dialog_tip_net_error);
        }else {
            // No response, or a response without a message, falls back to the null-error text.
            errStr = res==null||res.message==null?getString(R.string.dialog_tip_null_error):res.message.toString();
        }
        showToast(errStr);
    }

    public void showCodeDigits(String code) {
        // the 4 digit views have consecutive ids
        for(int i=0;i<4;i++) {
            TextView tv = (TextView)rootView.findViewById(R.id.register_code_digit1+i);
            // Typed positions get the focus background and their character; the rest get the
            // default background and are blanked. For "12", boxes 1 and 2 are highlighted and
            // boxes 3 and 4 are empty.
            if(i<code.length()) {
                tv.setBackgroundResource(R.drawable.register_phone_focus);
                tv.setText(code.charAt(i)+"");
            } else {
                tv.setBackgroundResource(R.drawable.register_phone_default);
                tv.setText("");
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels whichever request requestTag last referred to, resend or check.
        RequestManager.getInstance().cancel((Object) requestTag);
        dismissLoading();
    }


    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // With countdown at 60 the tip shows 60S, 59S … 0S, 61 updates one second apart. At 0
            // no repost happens and the resend link returns.
            code_resend_tip_txt.setText(countdown + "S");
            if(countdown>0) {
                countdown --;
                AppHandler.handler.postDelayed(countdownRunnable, 1000);
            }else{
                codeResendLayout.setVisibility(View.VISIBLE);
                codeResendTip.setVisibility(View.GONE);
            }
        }
    };

    private void submitVerifyCode(){
        // Ignored while a request with the current tag is running, so a check cannot overlap a
        // resend.
        if(!RequestManager.getInstance().isRunning(requestTag)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.CHECK_VERIFY_CODE);
            builder.addParam("phone", user.username);
            builder.addParam("verifyCode", user.verifyCode);
            ResponseData requestData = builder.build();
            requestData.flag = FLAG_SUBMIT_VERIFY;
            requestTag = RequestManager.getInstance().request(this,requestData);
        }
    }

    private void resendCode(){
        // Uses the phone stored on user. No extraStr is set because the success branch for this
        // flag does not read it.
        if(!RequestManager.getInstance().isRunning(requestTag)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.SEND_VERIFY_CODE);
            builder.addParam("phone", user.username);
            ResponseData requestData = builder.build();
            requestData.flag = FLAG_REQUEST_VERIFY;
            requestTag = RequestManager.getInstance().request(this,requestData);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
