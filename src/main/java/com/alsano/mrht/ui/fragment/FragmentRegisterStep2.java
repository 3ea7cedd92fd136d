/*
 * Runs the second step of phone registration: it shows the number carried over from the first
 * step, lets the user type a 4-digit verify code into a hidden edit box that is mirrored into four
 * display boxes, and can request that a new code be sent. Both network calls go through
 * RequestManager with this fragment as the callback, and they share the inherited pageUrl handle,
 * so only one can be pending at a time. onSuccess tells the two calls apart by the flag set on the
 * request. After a successful send it runs a 60-second countdown on the main handler. After a
 * successful check it posts the user on the event bus.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;

public class FragmentRegisterStep2 extends BaseFragment implements DialogInterface.OnCancelListener,
        RequestCallback {

    @BindView(R.id.showSoft)
    EditText showSoft;
    @BindView(R.id.user_phone)
    ScaleTextView userPhone;
    @BindView(R.id.code_resend_layout)
    ScaleLinearLayout codeResendLayout;
    @BindView(R.id.code_resend_tip)
    ScaleLinearLayout codeResendTip;
    @BindView(R.id.code_resend_tip_txt)
    ScaleTextView code_resend_tip_txt;
    @BindView(R.id.login_btn)
    ScaleButton loginBtn;
    /**
     * Seconds left before resend is offered again; reset to 60 on each successful send and counted
     * down by countdownTask.
     */
    private int codeCountdown = 60;
    private Runnable showSoftRunnable;
    private static final int STEP2 = 2;
    private User user;


    /**
     * Asks the server to send a code to user.username; flag 1 marks the reply for onSuccess.
     * Nothing happens while any request from this page is still pending.
     */
    private void sendVerifyCode() {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            //得到验证码
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.registerVerifyCodeUrl);
            request.putParam("phone", user.username);
            ResponseData data = request.post();
            data.flag = 1;
            pageUrl = RequestManager.getInstance().sendRequest(this, data);
        }
    }

    /**
     * Sends the phone and the typed code for validation; flag 2 routes a successful reply to the
     * event-bus post in onSuccess.
     */
    private void checkVerifyCode() {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            //请求验证码是否有效
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.verifyCodeValidUrl);
            request.putParam("phone", user.username);
            request.putParam("verifyCode", user.verifyCode);
            ResponseData data = request.post();
            data.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, data);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_step2, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        showSoft.addTextChangedListener(codeTextWatcher);
        // Pressing Done on the soft keyboard acts like tapping the confirm button. Returning false
        // leaves the keyboard's default handling in place.
        showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    loginBtn.performClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void onBindViews(View view) {
        super.onBindViews(view);
        ScaleUtil.scaleView(view);
        codeResendLayout.setVisibility(View.VISIBLE);
        codeResendTip.setVisibility(View.GONE);
        // Focuses the hidden code field and opens the keyboard 150 ms after binding; the runnable
        // is kept so onDestroyView can remove it if it has not run yet.
        showSoftRunnable = new Runnable() {
            @Override
            public void run() {
                showSoft.requestFocus();
                DisplayUtils.showKeyboard(getHostActivity(), showSoft);
            }
        };
        AppContext.mainHandler.postDelayed(showSoftRunnable, 150);
    }

    @Override
    public void onStart(ResponseData response) {
        showProgressDialog(this);
    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        // Flag 1 is a sent code: the resend link is hidden and the countdown tip is shown until
        // countdownTask swaps them back.
        if (request.flag == 1) {
            //验证码已发送，开始倒计时
            showToast("验证码已经发送到您的手机，请注意查收");
            codeResendLayout.setVisibility(View.GONE);
            codeResendTip.setVisibility(View.VISIBLE);
            codeCountdown = 60;
            AppContext.mainHandler.post(countdownTask);
        } else if (request.flag == 2) {
            //如果正确进入下一个页面
            EventBusHolder.getEventBus().post(new EventMessage(4, STEP2, user));
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        dismissProgressDialog();
        // Picks the message in order: a ConnectException gives the network-error string, otherwise
        // the server's message, otherwise the generic null-error string.
        String reason = error != null && error instanceof ConnectException ? getString(R.string.dialog_tip_net_error) :
                response != null && response.message != null ? response.message.toString() :
                        getString(R.string.dialog_tip_null_error);
        showToast(reason);
    }

    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showCodeDigits(s.toString());
        }
    };

    /**
     * Fills the four boxes from the typed text. For example, "12" puts 1 and 2 into the first two
     * boxes with the focus background and clears the last two. Characters past the fourth are not
     * shown.
     */
    public void showCodeDigits(String sName) {
        for (int i = 0; i < 4; i++) {
            // 四个验证码格子的id是连续的
            TextView view = (TextView) rootView.findViewById(R.id.register_phone_code_num1 + i);
            if (i < sName.length()) {
                view.setBackgroundResource(R.drawable.register_phone_focus);
                view.setText(sName.charAt(i) + "");
            } else {
                view.setBackgroundResource(R.drawable.register_phone_default);
                view.setText("");
            }
        }
    }

    private int[] codeBoxIds = {
            R.id.register_phone_code_num1,
            R.id.register_phone_code_num2,
            R.id.register_phone_code_num3,
            R.id.register_phone_code_num4};
    /**
     * Each tick shows the current value, then decrements it and reposts itself one second later.
     * Starting at 60, it shows 60S down to 0S, which is 61 ticks, and only then restores the
     * resend link.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            code_resend_tip_txt.setText(codeCountdown + "S");
            if (codeCountdown > 0) {
                codeCountdown--;
                AppContext.mainHandler.postDelayed(countdownTask, 1000);
            } else {
                codeResendLayout.setVisibility(View.VISIBLE);
                codeResendTip.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onInitViews() {
        super.onInitViews();
        user = (User) extraData;
        // The dashed format assumes a username of at least 11 characters, split 3-4-4. For
        // example, 13812345678 becomes 138-1234-5678. A shorter non-empty username makes substring
        // throw.
        if (user != null && !TextUtils.isEmpty(user.username)) {
            String phone = user.username.substring(0, 3) + "-" + user.username.substring(3, 7) + "-" + user.username.substring(7, 11);
            userPhone.setText(phone);
        }
    }

    /**
     * Cancelling the progress dialog also cancels the request it was shown for.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel(pageUrl);
        dismissProgressDialog();
    }

    /**
     * 完成所有的按钮事件
     *
     * @param view
     */
    @Override
    @OnClick({R.id.login_quxiao, R.id.register_phone_code_layut, R.id.code_resend, R.id.login_btn})
    public void onClick(View view) {
        // Repeated fast taps on the same view are ignored so that duplicate requests are not
        // fired.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_quxiao:
                getHostActivity().goBack();
                HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写验证码", "返回上一页");
                break;
            case R.id.login_btn:
                String sValue = showSoft.getText().toString().trim();
                // The length is checked after trimming. Four or more characters are accepted and
                // stored on the shared user before the check request is sent.
                if (sValue.length() < 4) {
                    showToast("填写的验证码少于4位");
                } else {
                    //可以提交服务数据推到下一页了
                    user.verifyCode = sValue;
                    checkVerifyCode();
                    HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写验证码", "确定");
                }
                break;
            case R.id.register_phone_code_layut:
                showSoft.requestFocus();
                DisplayUtils.toggleKeyboard();
                HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写验证码", "显示键盘");
                break;
            case R.id.code_resend:
                sendVerifyCode();
                HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写验证码", "获取验证码");
                break;
        }
    }

    private View rootView;

    /**
     * Binding must come before onBindViews, onInitViews and onPreload because all three use the
     * bound fields. onInitViews sets user before any click handler can read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        onBindViews(rootView);
        onInitViews();
        onPreload();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown and the pending keyboard request so they cannot touch views after the
        // view is destroyed.
        AppContext.mainHandler.removeCallbacks(countdownTask);
        AppContext.mainHandler.removeCallbacks(showSoftRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
