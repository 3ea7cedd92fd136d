/*
 * Signs a user in with a phone number and password, then sends them on to the screen the caller
 * asked for. onCreate binds the views, hides the keyboard, reads the launching intent's extras
 * into a Bundle created when absent, and shows the third-party login fragment with those same
 * extras. The login button validates both fields, stores the user name for the next visit and
 * sends at most one request at a time. onSuccess saves the session, opens the NEXT_ACT class or
 * returns RESULT_OK, and posts login events on the event bus. FROM_ACT decides where back goes and
 * whether an extra event is posted.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.fragment.FragmentThirdLogin;
import com.bramezo.sdk.security.PasswordHasher;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;

/**
 * 用户登录<br>
 * 
 */
public class ActLogin extends BaseActivity implements DialogInterface.OnCancelListener,
		RequestCallback {

	/**
	 * Bound by ButterKnife.bind in onCreate; every clickable view here routes to onClick.
	 */
	@BindView(R.id.login_quxiao)
	ImageView loginQuxiao;
	@BindView(R.id.login_name)
	EditText loginName;
	@BindView(R.id.login_pass)
	EditText loginPass;
	@BindView(R.id.login_btn)
	ScaleButton loginBtn;
	/**
	 * Extras of the current intent, shared with the fragment and forwarded to the find-password,
	 * register and next screens; onLoadViews reloads it on each new intent.
	 */
	private Bundle intentExtras;
	/**
	 * Trimmed field values captured at validation time; requestLogin reads these rather than the
	 * views.
	 */
	private String username;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		onBeforeInit();
		onInitViews();
		onInitData();
	}
	@Override
	protected int getFragmentContainerId() {
		return R.id.third_login_fragment;
	}
	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		hideKeyboard();
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		// Extras must be loaded before the fragment is shown, since the fragment receives
		// intentExtras.
		onLoadViews();
		// 添加第三方登录页
		showFragment(FragmentThirdLogin.class, intentExtras);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		// 密码输入完成时触发登录按钮的点击事件
		loginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Done on the password field goes through the same click path, so it gets the
					// same double-click guard and validation.
					loginBtn.performClick();
				}
				return false;
			}
		});
	}
	/**
	 * 读取Intent附带的参数
	 */

	@Override
	protected void onLoadViews() {
		// The intent and extras are created when absent so later code can read and forward them
		// without null checks.
		super.onLoadViews();
			try {
				Intent intent = getIntent();
				if (intent == null) {
					intent = new Intent();
					setIntent(intent);
				}
				intentExtras = intent.getExtras();
				if (intentExtras == null) {
					intentExtras = new Bundle();
					intent.putExtras(intentExtras);
				}
			} catch (Exception e) {
		}
	}

	/**
	 * 重写返回
	 */
	@Override
	protected boolean onBackKeyPressed() {
		String fromAct = null;
			if (intentExtras != null) {
				fromAct = intentExtras.getString("FROM_ACT");
			}
			// Back from a login reached via ActModifyPass opens ActMain before finishing; any
			// other origin just finishes, and returning true marks the key as handled.
			if (ActModifyPass.class.getName().equals(fromAct)) {
				Intent intent = new Intent(this, ActMain.class);
				this.startActivity(intent);
				finish();
			} else {
				finish();
			}
		return true;
	}

	/**
	 * 异步交互回调处理
	 */
	@Override
	public void onStart(ResponseData httpData) {
	}

	@Override
	public void onSuccess(ResponseData httpData, ResponseData retData) throws ClassNotFoundException {
			// Only the login request (flag 1) is handled.
			if (httpData.flag == 1) {
				UserLogin userLogin = JSON.parseObject(retData.data.toString(), UserLogin.class);
				// Stamps the local receive time on the login before it is saved.
				userLogin.requestTime = System.currentTimeMillis();
				UserSession.saveUserLogin(userLogin);
				UserSession.clearLogin();
				UserSession.syncPushLink();
				UserSession.updateUnicornInfo();
				String actName = null;
				if (intentExtras != null) {
					actName = intentExtras.getString("NEXT_ACT");
				}
				// NEXT_ACT holds a full class name; if it does not resolve, Class.forName throws
				// ClassNotFoundException out of this method before any result is set or event
				// posted.
				if (StringUtils.isNotEmpty(actName)) {
					Class<?> clazz = Class.forName(actName);
					Intent intent = new Intent(this, clazz);
					intent.putExtras(intentExtras);
					startActivity(intent);
					finish();
				} else {
					// Without NEXT_ACT the caller gets RESULT_OK with the same intent this screen
					// was started with.
					setResult(RESULT_OK,getIntent());
					finish();
				}
				// 发布登录成功的消息
				EventBusHolder.getEventBus().post(
						new EventMessage(25));
				String fromAct = null;
				if (intentExtras != null) {
					fromAct = intentExtras.getString("FROM_ACT");
				}
				// Event 21 is posted in addition to 25 only when this screen was opened from
				// ActWebView.
				if (ActWebView.class.getName().equals(fromAct)) {
					EventBusHolder.getEventBus().post(
							new EventMessage(21));
				}
			}
	}

	@Override
	public void onFailure(ResponseData httpData, ResponseData retData, Exception e) {
		dismissProgressDialog();
		// 显示错误信息
		String showMessage = this.getString(R.string.dialog_tip_null_error);
		// A ConnectException wins over any server message; otherwise a message from retData
		// replaces the generic text.
		if (e != null && e instanceof ConnectException) {
			showMessage = this.getString(R.string.dialog_tip_net_error);
		} else {
			if (retData != null && retData.message != null) {// 提示
				showMessage = retData.message;
			}
		}
		showToast(showMessage);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog aborts the login request by its stored key.
		RequestManager.getInstance().cancel((Object) pageUrl);
		dismissProgressDialog();
	}

	@Override
	@OnClick({R.id.login_quxiao, R.id.login_findpass, R.id.login_register,R.id.login_btn})
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		switch (v.getId()) {
			case R.id.login_quxiao://取消
				DisplayUtils.hideKeyboard((Context) this);
				onBackKeyPressed();
				HaiTaiAnalytics.onEvent(this, "登录", "返回");
				break;

			case R.id.login_findpass://取回密码
				Intent findPassIntent = new Intent(this, ActFindPass.class);
				findPassIntent.putExtras(intentExtras);
				startActivity(findPassIntent);
				HaiTaiAnalytics.onEvent(this, "登录", "忘记密码");
				break;
			case R.id.login_register: // 注册新用户
				Intent registerIntent = new Intent(this, ActRegister.class);
				registerIntent.putExtras(intentExtras);
				startActivity(registerIntent);
				HaiTaiAnalytics.onEvent(this, "登录", "注册新会员");
				break;
			case R.id.login_btn:
				username = loginName.getText().toString().trim();
				password = loginPass.getText().toString().trim();
				String checkInvalidStr = null;
				// Checks stop at the first failure: a 10-digit entry fails the 11-character rule,
				// and a valid number with a 5-character password fails the six-character minimum.
				if (TextUtils.isEmpty(username)) {
					checkInvalidStr = "用户名不能为空";
				} else if (username.length() != 11 || !DisplayUtils.isValidPhone(username)) {
					checkInvalidStr = "请输入正确的手机号码";
				} else {
					if (TextUtils.isEmpty(password)) {
						checkInvalidStr = "密码不能为空";
					} else if (password.length() < 6) {
						checkInvalidStr = "密码不能小于六位";
					}
				}
				if (StringUtils.isNotEmpty(checkInvalidStr)) {
					showToast(checkInvalidStr);
				} else {
					// 持久化保存登录名
					PrefsStore.getInstance().putString("USER_NAME", username);
					requestLogin();
					HaiTaiAnalytics.onEvent(this, "登录", "用户登录");
				}
				break;
		}
	}
	/**
	 * 登录请求
	 */
	private void requestLogin() {
		// A tap while a login is pending sends nothing and shows no second dialog.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newRequest(ApiConfig.authTokenUrl,false);
			request.putParam("j_username", username);
			// The password is sent through PasswordHasher with the user name as its second input,
			// never as typed.
			request.putParam("j_password", PasswordHasher.hash(password, username));
			request.putParam("channel", "app");
			request.putParam("grantType", "password");
			request.putParam("clientId", UserSession.getClientId());
			ResponseData httpData = request.post();
			httpData.flag = 1;
			pageUrl = RequestManager.getInstance().sendRequest(this, httpData);
			showProgressDialog(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 显示已经保存的登录账号
		loginName.setText(PrefsStore.getInstance().getString("USER_NAME"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The stored intent is replaced first so onLoadViews reads the new extras; the fragment
		// already shown keeps the old ones.
		setIntent(intent);
		onLoadViews();
	}
	/**
	 * 不保存实例状态
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
