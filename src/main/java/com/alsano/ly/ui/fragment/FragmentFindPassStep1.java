/*
 * Screen that collects a phone number to start a password reset. When its view is created, fields
 * are bound, a child login fragment is placed in the layout, and the keyboard is raised after a
 * short delay. Each edit of the hidden input is mirrored into eleven digit views. The confirm
 * button, or the keyboard's done action, validates the number and sends a verification-code
 * request with this fragment as callback. On success it posts the phone number on the app
 * EventBus. The inherited requestTag links sending, the duplicate check and cancellation.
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
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;

public class FragmentFindPassStep1 extends BaseFragment implements DialogInterface.OnCancelListener, ResponseCallback {
    /**
     * Stored on the outgoing request so onRequestSuccess can recognise it when the same
     * ResponseData comes back.
     */
    private static final int FLAG_REQUEST_VERIFY = 1;

    @Bind(R.id.showSoft)
    EditText showSoft;
    @Bind(R.id.login_btn)
    ScaleButton loginBtn;
    private View rootView;
    /**
     * Kept in a field so onDestroyView can remove it if it has not run yet.
     */
    private Runnable showSoftRunnable;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_pass_step1, null);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        ViewUtils.scaleView(v);
        // commitAllowingStateLoss does not throw when the activity state is already saved; the
        // transaction may then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.third_login_fragment,new FragmentThirdLogin()).commitAllowingStateLoss();

        showSoftRunnable = new Runnable() {
            @Override
            public void run() {
                showSoft.requestFocus();
                AppUtils.showSoftInput(getBaseActivity(), showSoft);
            }
        };
        // If the view is destroyed within these 150 ms, onDestroyView removes the runnable before
        // it can use the nulled showSoft field.
        AppHandler.handler.postDelayed(showSoftRunnable, 150);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        showSoft.addTextChangedListener(textWatcher);
        showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard goes through the same validation as tapping the button.
                // Returning false leaves the event unconsumed.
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
            // Every edit redraws all eleven digit views from the full current text.
            showPhoneDigits(s.toString());
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews and initListeners, both of which use showSoft and
        // loginBtn.
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing the callback after unbind stops a pending keyboard request from touching the
        // cleared showSoft field.
        AppHandler.handler.removeCallbacks(showSoftRunnable);
    }

    @Override
    @OnClick({R.id.login_quxiao,R.id.login_btn,R.id.register_phone_num_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_quxiao:
                getBaseActivity().finish();
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写手机号", "取消");
                break;
            case R.id.login_btn:
                String phone = showSoft.getText().toString().trim();
                // The text is trimmed first. "12345" stops here with the short-length toast, while
                // an 11-character string that isMobileNumber rejects gets the second toast. Longer
                // input passes this check and is left to isMobileNumber.
                if(phone.length()<11){
                    showToast("填写的手机号码少于11位");
                    return;
                }
                if(!AppUtils.isMobileNumber(phone)) {
                    showToast("请填写正确的手机号码");
                    return;
                }
                // Does nothing if a request with the current tag is still running.
                requestVerifyCode(phone);
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写手机号", "登录");
                break;
            case R.id.register_phone_num_layout:
                showSoft.requestFocus();
                AppUtils.toggleSoftInput();
                HaiTaiAnalytics.onEvent(getBaseActivity(), "找回密码填写手机号", "输入手机号码");
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        getBaseActivity().finish();
        return super.onBackPressed();
    }
    @Override
    public void onRequestStart(ResponseData requestData) {
        // Passes this fragment, whose onCancel cancels the request and hides the loading view.
        showLoading(this);
    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData res) {
        dismissLoading();
        if(requestData.flag==FLAG_REQUEST_VERIFY) {//验证
            showToast("验证码已经发送到您的手机，请注意查收");
            User user = new User();
            user.username = requestData.extraStr;
            // The posted User carries only the phone number, in username, taken from the request's
            // extraStr.
            EventBus.getInstance().post(new BusEvent(6,1, user));
        }
    }

    @Override
    public void onRequestError(ResponseData requestData, ResponseData res, Exception err) {
        dismissLoading();
        String errStr;
        // A ConnectException maps to the network-error text. Otherwise the server message is used,
        // or the null-error text when there is no response or message.
        if(err!=null && err instanceof ConnectException){
            errStr = getString(R.string.dialog_tip_net_error);
        }else {
            errStr = res==null||res.message==null?getString(R.string.dialog_tip_null_error):res.message.toString();
        }
        showToast(errStr);
    }

    public void showPhoneDigits(String phone) {
        // the 11 digit views have consecutive ids
        for(int i=0;i<11;i++) {
            TextView tv = (TextView)rootView.findViewById(R.id.register_phone_digit1+i);
            // Positions past the typed length show "*". For "138" the views read 1, 3, 8 followed
            // by eight asterisks. Only the first 11 characters of longer input are shown.
            if(i<phone.length())tv.setText(phone.charAt(i)+"");
            else tv.setText("*");
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // The cast to Object makes the call resolve to a cancel overload taking Object.
        RequestManager.getInstance().cancel((Object) requestTag);
        dismissLoading();
    }

    private void requestVerifyCode(String phone){
        // Skips sending while the previous request is still running, so repeated confirms do not
        // queue duplicates.
        if(!RequestManager.getInstance().isRunning(requestTag)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.SEND_VERIFY_CODE);
            builder.addParam("phone", phone);
            ResponseData requestData = builder.build();
            requestData.flag = FLAG_REQUEST_VERIFY;
            // extraStr carries the phone back through the callback, where onRequestSuccess reads
            // it.
            requestData.extraStr = phone;
            requestTag = RequestManager.getInstance().request(this,requestData);
        }
    }

}
