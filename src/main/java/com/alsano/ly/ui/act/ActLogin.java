/*
 * Signs a user in with a mobile number and password, then decides where to go next. onCreate binds
 * the views and then runs initViews, initData and initListeners in that order. initData parses the
 * intent into extras before adding the third-party login fragment with them. A login click
 * validates the input, saves the account name and sends one request tagged with flag 1. onSuccess
 * stores the session, announces the user id, and then either opens the activity named by the
 * NEXT_ACT extra or returns RESULT_OK. extras is shared by back handling, the forgot-password and
 * register links, and the success path.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.ApiUrls;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.push.PushLinkRequest;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.fragment.FragmentThirdLogin;
import com.alsano.mrht.R;
import com.bramezo.sdk.crypto.CryptoUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.event.EventBus;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.PrefsUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.taobao.tae.sdk.callback.CallbackContext;

import java.net.ConnectException;

public class ActLogin extends BaseActivity implements DialogInterface.OnCancelListener,
		ResponseCallback {

	@Bind(R.id.login_quxiao)
	ImageView loginQuxiao;

	@Bind(R.id.login_name)
	EditText loginName;

	@Bind(R.id.login_pass)
	EditText loginPass;

	@Bind(R.id.login_btn)
	ScaleButton loginBtn;

	/**
	 * parseIntent sets this to a non-null bundle unless it throws first, which lets onClick and
	 * onSuccess pass it along without null checks.
	 */
	private Bundle extras;

	/**
	 * Filled from the inputs on each login click and read by login() when it builds the request.
	 */
	private String account;
	private String password;

	@Override
	protected int getFragmentContainerId() {
		return R.id.third_login_fragment;
	}

	@Override
	protected void initViews() {
		super.initViews();

		initWindowStyle();
	}

	@Override
	protected void initData() {
		super.initData();

		parseIntent();

		addFragment(FragmentThirdLogin.class, extras);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		loginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Done on the password field acts like tapping login, so the input goes
					// through the same validation.
					loginBtn.performClick();
				}
				return false;
			}
		});
	}

	@Override
	protected void parseIntent() {
		super.parseIntent();

		try {
			Intent intent = getIntent();
			// Makes sure both an intent and an extras bundle exist and that the bundle is attached
			// to the intent; any exception is swallowed, leaving extras as it was.
			if (intent == null) {
				intent = new Intent();
				setIntent(intent);
			}
			extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
				intent.putExtras(extras);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected boolean handleBack() {
		// With a NEXT_ACT target, back goes to the main screen on tab 0 with the same extras
		// instead of just closing; returning true reports the back action as handled.
		String nextAct = extras != null ? extras.getString("NEXT_ACT") : null;
		if (StringUtils.isNotEmpty(nextAct)) {
			Intent intent = new Intent(ActLogin.this, ActMain.class);
			extras.putInt("MAIN_TAB_INDEX", 0);
			intent.putExtras(extras);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is also passed to CallbackContext, whatever the request code.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancel(requestTag);
		dismissLoading();
	}

	@Override
	@OnClick({ R.id.login_quxiao, R.id.login_findpass, R.id.login_register,
			R.id.login_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_quxiao:
			handleBack();
			HaiTaiAnalytics.onEvent(ActLogin.this, "登录", "返回");
			break;
		case R.id.login_findpass:
			Intent intent_fp = new Intent(this, ActFindPass.class);
			intent_fp.putExtras(extras);
			startActivity(intent_fp);
			HaiTaiAnalytics.onEvent(ActLogin.this, "登录", "忘记密码");
			break;
		case R.id.login_register:
			Intent intent_resg = new Intent(this, ActRegister.class);
			intent_resg.putExtras(extras);
			startActivity(intent_resg);
			HaiTaiAnalytics.onEvent(ActLogin.this, "登录", "注册新会员");
			break;
		case R.id.login_btn:
			account = loginName.getText().toString().trim();
			password = loginPass.getText().toString().trim();
			String tip = null;
			// Checks run in order and only the first failure is shown; for example, a 10-digit
			// account fails the phone check before the password is looked at, and a 5-character
			// password fails the length check.
			if (TextUtils.isEmpty(account)) {
				tip = "用户名不能为空";
			} else if (account.length() != 11 || !AppUtils.isMobileNumber(account)) {
				tip = "请输入正确的手机号码";
			} else if (TextUtils.isEmpty(password)) {
				tip = "密码不能为空";
			} else if (password.length() < 6) {
				tip = "密码不能小于六位";
			}
			if (StringUtils.isNotEmpty(tip)) {
				showTip(tip);
			} else {
				// The name is saved before the request is sent, so onResume refills it next time
				// even if the login fails.
				PrefsUtils.getInstance().putString("USER_NAME", account);
				login();
				HaiTaiAnalytics.onEvent(ActLogin.this, "登录", "用户登录");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		parseIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginName.setText(PrefsUtils.getInstance().getString("USER_NAME"));
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData,
			Exception exception) {
		dismissLoading();
		String message = getString(R.string.dialog_tip_null_error);
		if (exception != null && exception instanceof ConnectException) {
			message = getString(R.string.dialog_tip_net_error);
		} else if (responseData != null && responseData.message != null) {
			message = responseData.message.toString();
		}
		showTip(message);
	}

	private void login() {
		// Skipped while an earlier login request is still running.
		if (!RequestManager.getInstance().isRunning(requestTag)) {
			RequestBuilder builder = RequestBuilder
					.create(ApiUrls.LOGIN);
			builder.addParam("j_username", account);
			// The password is sent encrypted, with the account as a second input, not as typed.
			builder.addParam("j_password", CryptoUtils.encryptPassword(password, account));
			builder.addParam("channel", "app");
			builder.addParam("grantType", "password");
			builder.addParam("clientId", AppSession.getClientId());
			ResponseData requestData = builder.build();
			requestData.flag = 1;
			requestTag = RequestManager.getInstance().request(this, requestData);

			// The loading dialog is shown only after the request has been queued.
			showLoading(this);
		}
	}

	@Override
	public void onStart(ResponseData requestData) {

	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData)
			throws ClassNotFoundException {
		// Only flag 1, which login() sets, is handled.
		switch (requestData.flag) {
		case 1:
			AppSession.setUserLogin(JSON.parseObject(responseData.data.toString(),
					UserLogin.class));
			AppSession.saveSession();
			// The session is stored and saved before the push-link event is posted, so the user id
			// it carries comes from this login.
			EventBus.post(new PushLinkRequest(AppSession.getUserId()));

			String nextAct = extras != null ? extras.getString("NEXT_ACT")
					: null;
			if (StringUtils.isNotEmpty(nextAct)) {
				// NEXT_ACT holds a class name; a name that does not resolve throws
				// ClassNotFoundException out of this callback, as its signature declares.
				Class<?> cls = Class.forName(nextAct);
				Intent intent = new Intent(ActLogin.this, cls);
				intent.putExtras(extras);
				startActivity(intent);
				finish();
			} else {
				// Without NEXT_ACT, the caller gets RESULT_OK with the current intent, extras
				// included.
				setResult(RESULT_OK, getIntent());
				finish();
			}
			break;
		default:
			break;
		}
	}

}
