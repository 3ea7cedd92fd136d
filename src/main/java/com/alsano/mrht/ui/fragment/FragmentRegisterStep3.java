/*
 * Runs the last step of registration: the user enters a nickname and password and may pick an
 * avatar, and everything is submitted with the phone and verify code already on the shared User.
 * Picking an avatar is a two-activity chain: a photo chooser returns with request code 300, then a
 * crop screen returns with 400 and yields a file path. The path is saved only when the form is
 * submitted. A successful submit shows a toast and finishes the host activity, and failures show a
 * toast.
 */
package com.alsano.mrht.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.security.PasswordHasher;
import com.bramezo.sdk.util.DisplayUtils;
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
import com.bramezo.util.ScaleUtil;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;

public class FragmentRegisterStep3 extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {

    @BindView(R.id.login_quxiao)
    ScaleImageView loginQuxiao;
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
    private User user;


    /**
     * Sends the registration as a form with flag 2, which onSuccess checks. The password is hashed
     * together with the username before it is sent. The avatar file is attached only when a path
     * is set. The pending check on pageUrl stops a second submit while one is in flight.
     */
    private void submitRegistration() {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            //提交注册信息
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.registerUrl);
            request.putParam("j_username", user.username);
            request.putParam("j_password", PasswordHasher.hash(user.pass, user.username));
            request.putParam("clientId", UserSession.getClientId());
            request.putParam("channel", "app");
            request.putParam("nickname", user.nickname);
            request.putParam("verifyCode", user.verifyCode);
            if (StringUtils.isNotEmpty(user.headUrl)) {
                File image = new File(user.headUrl);
                request.putParam("headUrl", image);
            }
            ResponseData data = request.post();
            data.flag = 2;
            data.isForm = true;
            pageUrl = RequestManager.getInstance().sendRequest(this, data);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_step3, null);
    }

    @Override
    protected void onPreload() {
        super.onPreload();
        // Done on the password keyboard acts as a tap on the submit button and leaves the default
        // IME handling in place by returning false.
        loginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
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
    }


    @Override
    public void onStart(ResponseData response) {
        showProgressDialog(this);
    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        if (request.flag == 2) {
            showToast("注册成功，请登录");
            getHostActivity().finish();
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception error) {
        dismissProgressDialog();
        // The message is chosen in order: a connection failure gives the network-error string,
        // otherwise the server message, otherwise the generic null-error string.
        String reason = error != null && error instanceof ConnectException ? getString(R.string.dialog_tip_net_error) :
                response != null && response.message != null ? response.message.toString() :
                        getString(R.string.dialog_tip_null_error);
        showToast(reason);
    }


    @Override
    protected void onInitViews() {
        super.onInitViews();
        user = (User) extraData;
    }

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
    @OnClick({R.id.login_quxiao, R.id.login_user, R.id.login_btn})
    public void onClick(View view) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_quxiao:
                getHostActivity().goBack();
                HaiTaiAnalytics.onEvent(getHostActivity(), "注册设置密码", "返回上一页");
                break;
            case R.id.login_btn:
                String sName = loginName.getText().toString().trim();
                String sPass = loginPass.getText().toString().trim();
                String sTemp = null;
                // The first failed check sets the message. For example, an empty nickname with a
                // 3-character password reports only the nickname. Passwords are trimmed before the
                // minimum of six characters is checked.
                if (TextUtils.isEmpty(sName)) {
                    sTemp = "用户昵称不允许为空";
                } else if (TextUtils.isEmpty(sPass)) {
                    sTemp = "密码不允许为空";
                } else if (sPass.length() < 6) {
                    sTemp = "密码不能小于六位";
                }
                if (StringUtils.isNotEmpty(sTemp)) {
                    showToast(sTemp);
                } else {
                    // outputImagePath stays null until a crop returns, so an avatar is optional
                    // and submitRegistration skips it when no path is set.
                    user.headUrl = outputImagePath;
                    user.nickname = sName;
                    user.pass = sPass;
                    submitRegistration();
                    HaiTaiAnalytics.onEvent(getHostActivity(), "注册设置密码", "用户登录");
                }
                break;
            case R.id.login_user:
                // Opens the chooser for one photo with the camera allowed. Request code 300 links
                // its result to the crop step in onActivityResult.
                if (DisplayUtils.isSdCardAvailable()) {
                    Intent intent = new Intent(getHostActivity(), ActPhotoChoose.class);
                    intent.putExtra("TITLE_NAME", "选择头像");
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(intent, 300);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiAnalytics.onEvent(getHostActivity(), "注册设置密码", "选择照片");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        onBindViews(rootView);
        onInitViews();
        onPreload();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String outputImagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling either screen keeps the
        // previously chosen avatar path.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 300:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("photos");
                        if (photos != null && photos.size() > 0) {
                            // The timestamp in the name gives each crop its own file in the
                            // TempImage directory. The avatar view's current width and height are
                            // passed as the crop aspect.
                            String fileName = "postimagecut" + System.currentTimeMillis() + ".jpg";
                            File outputImage = new File(DisplayUtils.getStoragePath("TempImage"), fileName);
                            Intent intent = new Intent(getHostActivity(), ActCropImage.class);
                            intent.putExtra("input", photos.get(0));
                            intent.putExtra("aspectX", loginUser.getWidth());
                            intent.putExtra("aspectY", loginUser.getHeight());
                            intent.putExtra("output", outputImage.getAbsolutePath());
                            startActivityForResult(intent, 400);
                        }
                    }
                    break;
                // The crop screen returns the saved file path under "output". The path is kept for
                // the next submit and shown in the avatar view right away.
                case 400:
                    outputImagePath = data.getStringExtra("output");
                    AppUiUtils.loadImage(getHostActivity(), loginUser, outputImagePath, 0, -1);
                    break;
            }
        }
    }
}
