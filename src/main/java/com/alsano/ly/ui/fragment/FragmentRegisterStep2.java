/*
 * Second registration step: shows the phone number from the previous step and collects a four
 * digit code into four display boxes. It can also resend the code, followed by a 60 second
 * countdown. onCreateView binds the views, then calls initView, initData and initListeners in that
 * order. Resend sends SEND_VERIFY_CODE with flag 1 and starts the countdown on success. Confirm
 * sends CHECK_VERIFY_CODE with flag 2 and on success posts BusEvent(4,2) with the user, whose
 * verifyCode then holds the typed code. Both requests share requestKey, so only one runs at a
 * time.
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
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.constant.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.BusManager;
import com.alsano.ly.net.bean.User;
import com.alsano.mrht.R;
import com.bramezo.sdk.app.AppHandler;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;

/**
 * 注册步骤二
 */
public class FragmentRegisterStep2 extends BaseFragment implements DialogInterface.OnCancelListener, ResponseCallback {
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
    private User user;
    /**
     * Reset to 60 on each successful send and lowered by one per tick of countdownRunnable.
     */
    private int countdownSeconds=60;
    private Runnable showSoftRunnable;

    private int[] codeViewIds={R.id.register_phone_code_num1,R.id.register_phone_code_num2,R.id.register_phone_code_num3,R.id.register_phone_code_num4};

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_step2, null);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ViewUtils.adjustView(rootView);
        // Starts with the resend control shown and the countdown hidden, because no code has been
        // sent from this screen yet.
        codeResendLayout.setVisibility(View.VISIBLE);
        codeResendTip.setVisibility(View.GONE);
        showSoftRunnable = new Runnable() {
            @Override
            public void run() {
                showSoft.requestFocus();
                AppUtils.showSoftInput(getBaseActivity(), showSoft);
            }
        };
        AppHandler.mainHandler.postDelayed(showSoftRunnable, 150);
    }

    private void requestVerifyCode() {
        // Checks the same requestKey that submitVerifyCode uses. A resend is therefore skipped
        // while a check is running, and the reverse also holds.
        if(!RequestManager.getInstance().isRequesting(requestKey)) {
            RequestBuilder builder=RequestBuilder.create(ApiUrls.SEND_VERIFY_CODE);
            // Takes the number from user, which initData filled from extraData.
            builder.addParam("phone",user.username);
            ResponseData request = builder.build();
            request.flag = 1;
            requestKey = RequestManager.getInstance().request(this, request);
        }
    }
    private void submitVerifyCode() {
        if(!RequestManager.getInstance().isRequesting(requestKey)) {
            RequestBuilder builder=RequestBuilder.create(ApiUrls.CHECK_VERIFY_CODE);
            builder.addParam("phone",user.username);
            // verifyCode is assigned in onClick just before this method is called.
            builder.addParam("verifyCode",user.verifyCode);
            ResponseData request = builder.build();
            request.flag = 2;
            requestKey = RequestManager.getInstance().request(this, request);
        }
    }


    @Override
    public void onResponse(ResponseData rd) {
        showProgressDialog(this);
    }

    @Override
    public void onResult(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        // Flag 1 swaps the resend control for the countdown and restarts it at 60. Flag 2 hands
        // the user, now holding the verified code, to whatever listens for type 4.
        if (request.flag==1) {
            showToast("验证码已经发送到您的手机，请注意查收");
            codeResendLayout.setVisibility(View.GONE);
            codeResendTip.setVisibility(View.VISIBLE);
            countdownSeconds=60;
            // post without a delay shows "60S" at once, and each later tick comes one second
            // apart.
            AppHandler.mainHandler.post(countdownRunnable);
        }else if(request.flag==2){
            BusManager.getInstance().post(new BusEvent(4,2,user));
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        dismissProgressDialog();
        // Connection errors are reported first. Otherwise the server message is shown if present,
        // else a generic one.
        if (error != null && error instanceof ConnectException) {
            showToast(getString(R.string.dialog_tip_net_error));
        } else {
            if (response != null && response.message != null) {
                showToast(response.message.toString());
            } else {
                showToast(getString(R.string.dialog_tip_null_error));
            }
        }
    }

    /**
     * Filled boxes get the focus background and their character. The rest get the default
     * background and empty text, so "12" fills boxes one and two and clears three and four.
     * Characters beyond the fourth are not shown.
     */
    public void updateCodeDisplay(String captchaCode) {
        for (int i=0;i<4;i++) {
            TextView tv= (TextView) rootView.findViewById(R.id.register_phone_code_num1+i);
            if(i<captchaCode.length()){
                tv.setBackgroundResource(R.drawable.register_phone_focus);
                tv.setText(""+captchaCode.charAt(i));
            }else{
                tv.setBackgroundResource(R.drawable.register_phone_default);
                tv.setText("");
            }
        }
    }
    /**
     * Re-renders all four boxes after every edit, deletions included.
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCodeDisplay(s.toString());
        }
    };

    @Override
    protected void initListeners() {
        super.initListeners();
        showSoft.addTextChangedListener(textWatcher);
        showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done runs the same confirm path as the button. Returning false leaves the action
                // for the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginBtn.performClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // extraData must be a User, otherwise the cast fails.
        user= (User) extraData;
        // Needs a username of at least eleven characters. For example, "13800138000" becomes
        // "138-0013-8000".
        String formatPhone= user.username.substring(0,3)+"-"+user.username.substring(3,7)+"-"+user.username.substring(7,11);
        userPhone.setText(formatPhone);
    }

    private Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            // The text is set before the decrement, so the display runs from "60S" down to "0S".
            code_resend_tip_txt.setText(countdownSeconds +"S");
            // Trace: the first tick shows 60S and schedules the next. After 61 ticks it shows 0S,
            // takes this branch, and brings the resend control back.
            if(countdownSeconds >0) {
                countdownSeconds--;
                AppHandler.mainHandler.postDelayed(countdownRunnable, 1000);
            }else{
                codeResendLayout.setVisibility(View.VISIBLE);
                codeResendTip.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels whichever of the two requests was started last.
        RequestManager.getInstance().cancel((Object) requestKey);
        dismissProgressDialog();
    }


    @OnClick({R.id.login_quxiao, R.id.register_phone_code_layut,R.id.code_resend,R.id.login_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_quxiao:
                // Uses the activity's goBack rather than finish, unlike step one.
                getBaseActivity().goBack();
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写验证码","返回上一页");
                break;
            case R.id.register_phone_code_layut:
                showSoft.requestFocus();
                AppUtils.toggleSoftInput();
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写验证码","显示键盘");
                break;
            case R.id.code_resend:
                requestVerifyCode();
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写验证码","获取验证码");
                break;
            case R.id.login_btn:
                String phoneNum=showSoft.getText().toString().trim();
                // The trimmed input is checked for length only. Fewer than four characters is
                // rejected, while four or more is sent as is.
                if (phoneNum.length()<4) {
                    showToast("填写的验证码少于4位");
                    break;
                }
                user.verifyCode=phoneNum;
                submitVerifyCode();
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写验证码","确定");
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData because it writes userPhone. initData runs before
        // initListeners, so user is set before any click can read it.
        rootView=super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stops the countdown and the pending keyboard request so they never run against the nulled fields.
        AppHandler.mainHandler.removeCallbacks(countdownRunnable);
        AppHandler.mainHandler.removeCallbacks(showSoftRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
