/*
 * Runs the first registration screen: the user types a phone number into a hidden EditText, each
 * edit is mirrored into eleven digit boxes, and the confirm button checks the number and posts it
 * to the verify-code endpoint. RequestManager calls back onStart, onSuccess or onFailure, and on
 * success an EventMessage with code 4 carrying a User with that number goes to the event bus.
 * onCreateView must bind views before onBindViews and onPreload run, because both use showSoft.
 */
package com.alsano.mrht.ui.fragment;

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
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;

public class FragmentRegisterStep1 extends BaseFragment implements
		DialogInterface.OnCancelListener, RequestCallback {

	/**
	 * Kept from onCreateView so fillPhoneDigits can find the digit boxes; it is null before the
	 * view is created.
	 */
	private View rootView;
	private Runnable showSoftRunnable;
	@BindView(R.id.login_btn)
	ScaleButton loginBtn;
	@BindView(R.id.showSoft)
	EditText showSoft;
	/**
	 * fillPhoneDigits looks each box up by its id in this array.
	 */
	private int phoneNumIds[] = new int[] { R.id.register_phone_num1,
			R.id.register_phone_num2, R.id.register_phone_num3,
			R.id.register_phone_num4, R.id.register_phone_num5,
			R.id.register_phone_num6, R.id.register_phone_num7,
			R.id.register_phone_num8, R.id.register_phone_num9,
			R.id.register_phone_num10, R.id.register_phone_num11 };

	/**
	 * 验证码获取
	 * 
	 * @param username
	 *            手机号
	 */
	private void requestSmsCode(String username) {
		// pageUrl holds the key sendRequest returned last time; while that request is pending,
		// further taps send nothing.
		if (RequestManager.getInstance().isPending(pageUrl)) {
			return;
		}
		ApiRequest request = ApiRequest
				.newAuthRequest(ApiConfig.registerVerifyCodeUrl);
		request.putParam("phone", username);
		ResponseData responseData = request.post();
		// flag 1 selects the verify-code branch in onSuccess, and extraStr carries the phone
		// number there.
		responseData.flag = 1;
		responseData.extraStr = username;
		pageUrl = RequestManager.getInstance().sendRequest(
				FragmentRegisterStep1.this, responseData);
	}

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register_step1, null);
	}

	@Override
	protected void onPreload() {
		super.onPreload();
		showSoft.addTextChangedListener(phoneTextWatcher);
		showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent keyEvent) {
				// Pressing Done on the keyboard acts like tapping the confirm button; returning
				// false leaves the keyboard's own handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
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
		getChildFragmentManager().beginTransaction()
				.replace(R.id.third_login_fragment, new FragmentThirdLogin())
				.commitAllowingStateLoss();
		showSoftRunnable = new Runnable() {
			@Override
			public void run() {
				showSoft.requestFocus();
				DisplayUtils.showKeyboard(getHostActivity(), showSoft);
			}
		};
		// The keyboard opens 150 ms after the views are bound, not at once; the runnable is kept
		// so onDestroyView can remove it.
		AppContext.mainHandler.postDelayed(showSoftRunnable, 150);
	}

	@Override
	public void onStart(ResponseData request) {
		showProgressDialog(this);
	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		dismissProgressDialog();
		switch (request.flag) {
		case 1:
			showToast("验证码已经发送到您的手机，请注意查收");
			User mUser = new User();
			mUser.username = request.extraStr;
			// Code 4 with arg1 1 and the User as payload hands the phone number to whatever
			// listens on the bus.
			EventBusHolder.getEventBus().post(
					new EventMessage(4, 1,
							mUser));
			break;
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response,
			Exception error) {
		dismissProgressDialog();
		// A ConnectException picks the network error text; otherwise a server message, if present,
		// replaces the default text.
		String msg = getString(R.string.dialog_tip_null_error);
		if (error != null && error instanceof ConnectException) {
			msg = getString(R.string.dialog_tip_net_error);
		} else if (response != null) {
			if (response.message != null) {
				msg = response.message.toString();
			}
		}
		showToast(msg);
	}

	public void fillPhoneDigits(String digits) {
		// Always fills all eleven boxes: for input "138" the boxes read 1, 3, 8 then eight
		// asterisks; characters past the eleventh are not shown.
		for (int i = 0; i < 11; i++) {
			TextView mView = (TextView) rootView.findViewById(phoneNumIds[i]);
			if (i < digits.length()) {
				mView.setText(digits.charAt(i) + "");
			} else {
				mView.setText("*");
			}
		}
	}

	private TextWatcher phoneTextWatcher = new TextWatcher() {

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
			fillPhoneDigits(s.toString());
		}
	};

	@Override
	public boolean onBackPressed() {
		getHostActivity().finish();
		return super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Backing out of the progress dialog, which onStart shows with this fragment as its cancel
		// listener, cancels the request kept in pageUrl.
		RequestManager.getInstance().cancel((Object) pageUrl);
		dismissProgressDialog();
	}

	@Override
	@OnClick({ R.id.login_quxiao, R.id.login_btn, R.id.register_phone_num_layout })
	public void onClick(View v) {
		// Taps that AppUiUtils.isFastDoubleClick judges too quick a repeat are dropped before any
		// branch runs.
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.login_quxiao:
			getHostActivity().finish();
			HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写手机号", "取消");
			break;
		case R.id.register_phone_num_layout:
			showSoft.requestFocus();
			DisplayUtils.showKeyboard(getHostActivity());
			HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写手机号", "显示键盘");
			break;
		case R.id.login_btn:
			String phonenum = showSoft.getText().toString().trim();
			// The trimmed input must have at least 11 characters before isValidPhone is asked; a
			// failed check shows a toast and sends nothing.
			if (phonenum.length() < 11) {
				showToast("填写的手机号码少于11位");
			} else {
				if (!DisplayUtils.isValidPhone(phonenum)) {
					showToast("请填写正确的手机号码");
					return;
				}
				requestSmsCode(phonenum);
				HaiTaiAnalytics.onEvent(getHostActivity(), "注册填写手机号", "确定");
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, rootView);
		onBindViews(rootView);
		// onPreload runs last here because it attaches the watcher and the Done listener to
		// showSoft, which ButterKnife.bind has just set.
		onPreload();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pending keyboard request must not run after the view is gone.
		AppContext.mainHandler.removeCallbacks(showSoftRunnable);
	}

}
