/*
 * Password change screen. It reads the old and new passwords from two fields and checks them. It
 * then encrypts each one with the logged-in user's username and sends both to MODIFY_PASSWORD
 * through RequestManager. The fragment is its own ResponseCallback and its own cancel listener for
 * the progress dialog. requestTag is shared by the running check, the request start and the
 * cancel. On success the session is cleared and the login screen is opened, pointing on to
 * ActMain.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.act.ActLogin;
import com.alsano.ly.ui.act.ActMain;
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

public class FragmentModifyPass extends BaseFragment implements
        DialogInterface.OnCancelListener, ResponseCallback {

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

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_modify_pass, null);
        return contentView;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ViewUtils.adaptViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews and initData so that the bound fields are set when
        // they run.
        ButterKnife.bind(this, view);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    @OnClick(R.id.login_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Despite its name, loginName holds the old password. Both values are trimmed, so
                // a field containing "  abc12 " counts as five characters and fails the length
                // check.
                String name = loginName.getText().toString().trim();
                String pass = loginPass.getText().toString().trim();
                String errorMsg = null;
                // The checks run in order and the first failure wins. The old password is checked
                // before the new one; each must be non-empty and at least six characters long.
                if (TextUtils.isEmpty(name)) {
                    errorMsg = "原始密码不允许为空";
                } else if (name.length() < 6) {
                    errorMsg = "原始密码不能小于六位";
                } else if (TextUtils.isEmpty(pass)) {
                    errorMsg = "新密码不允许为空";
                } else if (pass.length() < 6) {
                    errorMsg = "新密码不能小于六位";
                }
                // errorMsg stays null when every check passes, so the request is sent.
                if (StringUtils.isNotEmpty(errorMsg)) {
                    showTip(errorMsg);
                    return;
                }
                changePassword(name, pass);
                break;
        }
    }

    private void changePassword(String oldPass, String newPass) {
        try {
            UserLogin login = AppSession.getUserLogin();
            // A new request is sent only if none is running under the current requestTag. This
            // stops repeated taps from sending the change twice.
            if (!RequestManager.getInstance().isRunning(requestTag)) {
                RequestBuilder contentValues = RequestBuilder.create(ApiUrls.MODIFY_PASSWORD);
                // Both passwords are encrypted with the username. If the login or its principal is
                // missing, or encryption throws, the catch below prints the error and no request
                // is sent.
                contentValues.addParam("oldPass", CryptoUtils.encrypt(oldPass, login.principal.username));
                contentValues.addParam("newPass", CryptoUtils.encrypt(newPass, login.principal.username));
                ResponseData data = contentValues.build();
                // This flag marks the request, so onRequestSuccess acts only on this request's
                // result.
                data.flag = 0x1;
                // The returned tag is kept for the running check above and for cancelling in
                // onCancel.
                requestTag = RequestManager.getInstance().execute(this, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestStart(ResponseData requestData) {
        // Passing this as the listener means cancelling the dialog reaches onCancel, which aborts
        // the request.
        showProgressDialog(this);
    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData responseData) {
        dismissProgressDialog();
        // A success for any other flag only dismisses the dialog.
        if (requestData.flag != 0x1) {
            return;
        }
        showTip("用户密码修改成功，请重新登录");
        // The stored login and the session are cleared before ActLogin starts, so the user must
        // sign in again with the new password. The two flags start ActLogin in a new task and
        // clear activities above it. NEXT_ACT carries ActMain's class name.
        AppSession.setUserLogin((UserLogin) null);
        AppSession.clearSession();
        Intent intent = new Intent(getHostContext(), ActLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("NEXT_ACT", ActMain.class.getName());
        startActivity(intent);
    }

    @Override
    public void onRequestError(ResponseData requestData, ResponseData responseData,
                  Exception exception) {
        dismissProgressDialog();
        // Message priority: a ConnectException shows the network error string. Otherwise the
        // server's message is shown if there is one, and failing that a generic error string.
        String msg = exception != null && exception instanceof ConnectException ? getString(R.string.dialog_tip_net_error) :
                responseData != null && responseData.message != null ? responseData.message.toString() :
                        getString(R.string.dialog_tip_null_error);
        showTip(msg);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the request by its stored tag before closing the dialog.
        RequestManager.getInstance().cancel((Object) requestTag);
        dismissProgressDialog();
    }
}
