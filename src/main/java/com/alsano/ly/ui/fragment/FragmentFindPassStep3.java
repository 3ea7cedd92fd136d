/*
 * Runs the last step of password recovery: the user types a new password twice, the fragment
 * validates it, sends a reset request and finishes the host activity on success. onCreateView
 * binds views, adapts them, reads the User passed in extraData and wires listeners, in that order.
 * onClick then fills user.pass and calls requestPasswordReset, whose callbacks show and dismiss a
 * progress dialog. Cancelling that dialog cancels the running request through the shared
 * requestKey.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.mrht.R;
import com.bramezo.sdk.crypto.CryptoUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;

public class FragmentFindPassStep3 extends BaseFragment implements DialogInterface.OnCancelListener, ResponseCallback {
    @Bind(R.id.login_quxiao)
    ScaleImageView loginQuxiao;

    @Bind(R.id.login_user)
    ScaleImageView loginUser;

    @Bind(R.id.login_name)
    ScaleEditText loginName;

    @Bind(R.id.login_pass)
    ScaleEditText loginPass;

    @Bind(R.id.login_btn)
    ScaleButton loginBtn;

    @Bind(R.id.login_op_layout)
    ScaleLinearLayout loginOpLayout;

    /**
     * Comes from extraData and must carry username and verifyCode; onClick writes the validated
     * password into it before the request is built.
     */
    private User user;

    private void requestPasswordReset() {
        // Only one request at a time
        if (!RequestManager.getInstance().isRequestRunning(this.requestKey)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.RESET_PASSWORD);
            builder.addParam("j_username", this.user.username);
            // The password is not sent as typed but passed through CryptoUtils.encrypt with the
            // username as the second argument.
            builder.addParam("j_password", CryptoUtils.encrypt(this.user.pass, this.user.username));
            builder.addParam("verifyCode", this.user.verifyCode);
            ResponseData data = builder.build();
            // Flag 2 marks this request in the success callback
            data.flag = 2;
            data.isForm = true;
            // The returned key is stored so a later click sees the request still running and
            // onCancel can stop it.
            this.requestKey = RequestManager.getInstance().sendRequest(this, data);
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_find_pass_step3, null);
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        ViewUtils.adaptView(contentView);
    }

    @Override
    public void onRequestStart(ResponseData requestData) {
        // Passing this as the cancel listener routes a user cancel of the dialog to onCancel.
        showProgressDialog(this);
    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData responseData) {
        dismissProgressDialog();
        // Only flag 2 is acted on; success for any other request just dismisses the dialog.
        if (requestData.flag == 2) {
            showTip("密码设置成功，请登录");
            getHostActivity().finish();
        }
    }

    @Override
    public void onRequestError(ResponseData requestData, ResponseData responseData, Exception e) {
        String message;
        dismissProgressDialog();
        // A ConnectException shows the network-error text. Any other failure, including a null
        // exception, shows the server message, or the generic error text when there is none.
        if (e == null || !(e instanceof ConnectException)) {
            if (responseData == null || responseData.message == null) {
                message = getString(R.string.dialog_tip_null_error);
            } else {
                message = responseData.message.toString();
            }
        } else {
            message = getString(R.string.dialog_tip_net_error);
        }
        showTip(message);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.loginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE
                if (actionId == 6) {
                    FragmentFindPassStep3.this.loginBtn.performClick();
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs after the simulated click.
                return false;
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Cast without a check, so extraData must be a User; onClick dereferences user when the
        // button is pressed.
        this.user = (User) this.extraData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the progress dialog is cancelled; the stored key identifies which request to
        // stop.
        RequestManager.getInstance().cancelRequest((Object) this.requestKey);
        dismissProgressDialog();
    }

    @Override
    @OnClick({R.id.login_quxiao, R.id.login_btn, R.id.login_user})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_quxiao:
                getHostActivity().goBack();
                HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码设置密码", "返回上一页面");
                return;
            case R.id.login_btn:
                // loginName holds the first password entry and loginPass the confirmation. Both
                // are trimmed, so surrounding spaces do not count toward the six-character
                // minimum.
                String pass1 = this.loginName.getText().toString().trim();
                String pass2 = this.loginPass.getText().toString().trim();
                String tip = null;
                // Checks run in order and keep the first failing tip. For example, "abc" twice
                // fails the length check, while "abcdef" with "abcdeg" passes length but fails the
                // match.
                if (TextUtils.isEmpty(pass1)) {
                    tip = "密码不允许为空";
                } else if (pass1.length() < 6) {
                    tip = "密码不能小于六位";
                } else if (!pass1.equals(pass2)) {
                    tip = "两次输入密码不一致";
                }
                if (StringUtils.isNotEmpty(tip)) {
                    showTip(tip);
                    return;
                } else {
                    this.user.pass = pass2;
                    requestPasswordReset();
                }
                // The confirm event is logged only when validation passed, because failing input
                // returns earlier.
                HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码设置密码", "确认");
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews and initListeners, which use the bound fields.
        // initParams runs before initListeners, so user is set before any click can reach onClick.
        ButterKnife.bind(this, view);
        initViews(view);
        initParams();
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
