/*
 * Last step of a password reset: the user types a new password twice, and after local checks it is
 * posted to the forgot-password endpoint with the username and verify code held in the User that
 * arrives as extraData. onCreateView binds the views, scales them, reads the User and attaches the
 * keyboard Done handler, in that order. Tapping the confirm button validates the inputs, stores
 * the password on the User and calls submitNewPassword; RequestManager then reports back through
 * onStart, onSuccess or onFailure. pageUrl, set from sendRequest, blocks a second submit while one
 * is pending and lets onCancel cancel it when the progress dialog is cancelled.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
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
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;

public class FragmentFindPassStep3 extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {
	private User user;
	@BindView(R.id.login_quxiao) ScaleImageView loginQuxiao;
	@BindView(R.id.login_user) ScaleImageView loginUser;
	@BindView(R.id.login_name) ScaleEditText loginName;
	@BindView(R.id.login_pass) ScaleEditText loginPass;
	@BindView(R.id.login_btn) ScaleButton loginBtn;
	@BindView(R.id.login_op_layout) ScaleLinearLayout loginOpLayout;
	
	private void submitNewPassword() {
		// While the request tracked by pageUrl is pending, a repeated submit does nothing.
		if(!RequestManager.getInstance().isPending(this.pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.forgetPasswordUrl);
			request.putParam("j_username", user.username);
			// The password is not sent as typed: it is sent as PasswordHasher.hash of it, with the
			// username as the second argument.
			request.putParam("j_password", PasswordHasher.hash(user.pass, user.username));
			request.putParam("verifyCode", user.verifyCode);
			ResponseData requestData = request.post();
			requestData.flag = 2;
			requestData.isForm = true;
			// The returned key feeds the pending check above and the cancel call in onCancel; flag
			// 2 tells onSuccess which reply this is.
			pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find_pass_step3, null);
	}

	@Override
	protected void onPreload() {
		super.onPreload();
		loginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					// Keyboard Done takes the same path as tapping the button, including its
					// double-click guard and checks; returning false leaves the event unconsumed.
					loginBtn.performClick();
				}
				return false;
			}
		});
	}

	@Override
	protected void onBindViews(View rootView) {
		super.onBindViews(rootView);
		ScaleUtil.scaleView(rootView);
	}

	@Override
	public void onStart(ResponseData requestData) {
		// Passing this as the cancel listener makes cancelling the dialog reach onCancel, which
		// aborts the request.
		showProgressDialog(this);
	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		dismissProgressDialog();
		if(requestData.flag == 2) {
			showToast("密码设置成功，请登录");
			getHostActivity().finish();
		}
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData, Exception error) {
		dismissProgressDialog();
		// A ConnectException gives the network error text; otherwise the server's message is
		// shown, and if there is none, the generic error text.
		showToast(error instanceof ConnectException ? getString(R.string.dialog_tip_net_error)
			: (responseData != null && responseData.message != null ? responseData.message.toString()
			: getString(R.string.dialog_tip_null_error)));
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		// The argument must be a User. Any other type fails the cast here, and null fails later in
		// submitNewPassword when user.username is read.
		user = (User)extraData;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancel((Object) this.pageUrl);
		dismissProgressDialog();
	}
	
	@Override
	@OnClick({R.id.login_quxiao, R.id.login_btn, R.id.login_user})
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) return;
		switch (v.getId()) {
		case R.id.login_quxiao://登录取消
			getHostActivity().goBack();
			HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码设置密码", "返回上一页面");
			break;
		case R.id.login_btn:
			String pass0 = loginName.getText().toString().trim();
			String pass1 = loginPass.getText().toString().trim();
			String permit = null;
			// loginName holds the first entry and loginPass the confirmation. Only the first
			// failure is shown, checked in order: empty, shorter than six, then mismatch. After
			// trimming, "abc" fails on length, and "abcdef" with "abcdeg" fails on mismatch.
			if(TextUtils.isEmpty(pass0)) {
				permit = "密码不允许为空";
			} else if(pass0.length() < 6) {
				permit = "密码不能小于六位";
			} else if(!pass0.equals(pass1)) {
				permit = "两次输入密码不一致";
			}
			if(StringUtils.isNotEmpty(permit)) {
				showToast(permit);
				return;
			}
			user.pass = pass1;
			this.submitNewPassword();
			HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码设置密码", "确认");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binding comes first because the hooks after it use the bound fields.
		ButterKnife.bind(this, rootView);// 绑定
		onBindViews(rootView);
		onInitViews();
		onPreload();
		return rootView;
	}
}
