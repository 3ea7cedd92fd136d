/*
 * Password change screen. The first text field takes the current password and the second the new
 * one. onClick validates both, then submitPasswordChange hashes each with the logged-in username
 * and posts an authenticated request tagged with flag 1. The request manager reports back through
 * the RequestCallback methods: onStart shows a cancelable progress dialog, onSuccess clears the
 * stored login and opens the login screen, and onFailure shows an error toast. Cancelling the
 * dialog cancels the request identified by pageUrl.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActMain;
import com.bramezo.sdk.security.PasswordHasher;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;

public class FragmentModifyPass extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {
    @BindView(R.id.login_user)
    ScaleImageView loginUser;
    @BindView(R.id.login_name)
    ScaleEditText loginName;
    @BindView(R.id.login_pass)
    ScaleEditText loginPass;
    @BindView(R.id.login_btn)
    ScaleButton loginBtn;
    @BindView(R.id.login_op_layout)
    ScaleLinearLayout loginOpLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_modify_pass, null);
        return contentView;
    }

    @Override
    protected void onBindViews(View contentView) {
        super.onBindViews(contentView);
        ScaleUtil.scaleView(contentView);

    }

    @Override
    public void onStart(ResponseData request) {
        showProgressDialog(this);
    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        // Only the request whose flag was set to 1 in submitPasswordChange is handled here; the
        // user must then log in again with the new password.
        if (request.flag == 1) {
            showToast("用户密码修改成功，请重新登录");
            UserSession.saveUserLogin(null);
            UserSession.clearLogin();
            LoginNavigator.startLogin(this.getHostActivity(), ActMain.class);
        }

    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception exp) {
        dismissProgressDialog();
        // A connection failure gets the network message; otherwise the server's message is shown
        // if there is one, and the generic message as a last resort.
        if (exp != null && exp instanceof ConnectException) {
            showToast(getString(R.string.dialog_tip_net_error));
        } else if (response != null && response.message != null) {
            showToast(response.message.toString());
        } else {
            showToast(getString(R.string.dialog_tip_null_error));
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // pageUrl holds the handle returned by sendRequest, so this cancels the request this
        // screen sent.
        RequestManager.getInstance().cancel((Object) pageUrl);
        dismissProgressDialog();
    }

    @Override
    @OnClick(R.id.login_btn)
    public void onClick(View v) {
        // Fast repeated taps on the button are dropped here, before any validation.
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {

            case R.id.login_btn:
                // Despite the field names, loginName holds the current password and loginPass the
                // new one, as the messages and the hashing show.
                String user = loginName.getText().toString().trim();
                String pass = loginPass.getText().toString().trim();
                String message = null;
                // The checks run in order and the first failure wins. Example: a current password
                // of "abc" with an empty new password gives only the too-short message for the
                // current one. Both values are trimmed first, so " 12345 " counts as five
                // characters.
                if (TextUtils.isEmpty(user)) {
                    message = "原始密码不允许为空";
                } else if (user.length() < 6) {
                    message = "原始密码不能小于六位";
                } else if (TextUtils.isEmpty(pass)) {
                    message = "新密码不允许为空";
                } else if (pass.length() < 6) {
                    message = "新密码不能小于六位";
                }
                if (StringUtils.isNotEmpty(message)) {
                    showToast(message);
                } else {
                    submitPasswordChange(user, pass);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound before onBindViews and onInitViews run, so those methods can use the
        // views.
        ButterKnife.bind(this, contentView);
        onBindViews(contentView);
        onInitViews();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void submitPasswordChange(String oldPass, String newPass) {
        try {
            UserLogin login = UserSession.getCurrentLogin();
            // No second request is sent while the one tagged by pageUrl is still pending.
            if (!RequestManager.getInstance().isPending(pageUrl)) {
                ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.changePasswordUrl);
                // Each password is hashed with the current username as the second argument before
                // being added as a parameter.
                String password = PasswordHasher.hash(oldPass, login.principal.username);
                request.putParam("oldPass", password);
                password = PasswordHasher.hash(newPass, login.principal.username);
                request.putParam("newPass", password);
                ResponseData request2 = request.post();
                // Set on the returned request so that onSuccess can recognise it.
                request2.flag = 1;
                pageUrl = RequestManager.getInstance().sendRequest(this, request2);
            }
        } catch (Exception exp) {
            exp.printStackTrace();

        }
    }
}
