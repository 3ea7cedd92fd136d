/*
 * First registration step: collects a mobile number in an EditText, mirrors its characters into
 * eleven display boxes, and requests an SMS verification code. onCreateView binds the views, then
 * runs initView and initListeners. initView also embeds FragmentThirdLogin and schedules the
 * keyboard to open 150 ms later. The confirm button, or Done on the keyboard, validates the number
 * and sends SEND_VERIFY_CODE with flag 1. On success it posts a BusEvent(4,1) carrying a User
 * whose username is that number.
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
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;

/**
 * 注册步骤一
 */
public class FragmentRegisterStep1 extends BaseFragment implements DialogInterface.OnCancelListener, ResponseCallback {
    @Bind(R.id.showSoft)
    EditText showSoft;
    @Bind(R.id.login_btn)
    ScaleButton loginBtn;
    private View rootView;
    private Runnable showSoftRunnable;
    /**
     * Box ids are in digit order. updatePhoneDisplay reads indices 0 to 10, so this array needs
     * all eleven entries.
     */
    private int[] phoneNumViewIds={R.id.register_phone_num1,R.id.register_phone_num2,R.id.register_phone_num3,R.id.register_phone_num4,R.id.register_phone_num5,R.id.register_phone_num6,R.id.register_phone_num7,R.id.register_phone_num8,R.id.register_phone_num9,R.id.register_phone_num10, R.id.register_phone_num11};

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_step1, null);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ViewUtils.adjustView(rootView);
        getChildFragmentManager().beginTransaction().replace(R.id.third_login_fragment,new FragmentThirdLogin()).commitAllowingStateLoss();

        // Kept in a field so onDestroyView can remove it if it has not yet run.
        showSoftRunnable = new Runnable() {
            @Override
            public void run() {
                showSoft.requestFocus();
                AppUtils.showSoftInput(getBaseActivity(),showSoft);
            }
        };
        // Runs 150 ms later on the main handler rather than immediately.
        AppHandler.mainHandler.postDelayed(showSoftRunnable, 150);
    }

    @Override
    public void onResponse(ResponseData rd) {
        // Passing this as the cancel listener makes dismissing the dialog go through onCancel,
        // which aborts the request.
        showProgressDialog(this);
    }

    @Override
    public void onResult(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        // Flag 1 is set in requestSmsCode, and extraStr carries the number that was sent. This
        // lets the User be built without re-reading the input field.
        if (request.flag == 1) {
            showToast("验证码已经发送到您的手机，请注意查收");
            User user=new User();
            user.username=request.extraStr;
            BusManager.getInstance().post(new BusEvent(4,1,user));
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        dismissProgressDialog();
        // Connection errors get the network message first. Otherwise the server's message is shown
        // if present, and a generic one if not.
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
     * Fills the eleven digit boxes from the typed text and pads with "*"; e.g. "138" shows 1, 3, 8
     * then eight "*". Each box is looked up by its id in phoneNumViewIds.
     * Characters past the eleventh are not shown.
     */
    public void updatePhoneDisplay(String phoneNum) {
        for (int i=0;i<11;i++) {
            // rootView is only assigned in onCreateView, so this must run after that.
            TextView tv= (TextView)rootView.findViewById(phoneNumViewIds[i]);
            if(i<phoneNum.length()){
                tv.setText(""+phoneNum.charAt(i));
            }else{
                tv.setText("*");
            }
        }
    }

    /**
     * Only afterTextChanged does work. Every edit, deletions included, re-renders all eleven boxes
     * from the full text.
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
            updatePhoneDisplay(s.toString());
        }
    };


    @Override
    public boolean onBackPressed() {
        // Closes the whole activity, then defers to the base class for the return value.
        getBaseActivity().finish();
        return super.onBackPressed();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        showSoft.addTextChangedListener(textWatcher);
        showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done goes through the same validation path as tapping the button. Returning
                // false leaves the action unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginBtn.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // requestKey holds the key from the latest request call, so this cancels the request in
        // flight.
        RequestManager.getInstance().cancel((Object) requestKey);
        dismissProgressDialog();
    }

    @OnClick({R.id.login_quxiao,R.id.register_phone_num_layout,R.id.login_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_quxiao:
                getBaseActivity().finish();
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写手机号","取消");
                break;
            case R.id.register_phone_num_layout:
                showSoft.requestFocus();
                AppUtils.toggleSoftInput();
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写手机号","显示键盘");
                break;
            case R.id.login_btn:
                String phoneNum=showSoft.getText().toString().trim();
                // The length check runs on the trimmed text before the format check. For example,
                // "1380013" gets the too-short toast, while eleven or more characters go on to
                // isMobileNumber.
                if (phoneNum.length()<11) {
                    showToast("填写的手机号码少于11位");
                    break;
                }
                if (!AppUtils.isMobileNumber(phoneNum)) {
                    showToast("请填写正确的手机号码");
                    break;
                }
                requestSmsCode(phoneNum);
                HaiTaiAnalytics.onEvent(getBaseActivity(),"注册填写手机号","确定");
                break;
        }
    }

    private void requestSmsCode(String phoneNum) {
        // While a request under requestKey is still running, a further press is silently ignored.
        // This prevents duplicate sends.
        if(!RequestManager.getInstance().isRequesting(requestKey)) {
            RequestBuilder builder=RequestBuilder.create(ApiUrls.SEND_VERIFY_CODE);
            builder.addParam("phone", phoneNum);
            ResponseData request = builder.build();
            request.flag = 1;
            request.extraStr=phoneNum;
            requestKey = RequestManager.getInstance().request(this, request);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for updatePhoneDisplay. Binding comes before initView and initListeners
        // because both use showSoft and loginBtn.
        rootView=super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removes the pending keyboard request so it never runs against showSoft after unbind has
        // nulled it.
        AppHandler.mainHandler.removeCallbacks(showSoftRunnable);
    }
}
