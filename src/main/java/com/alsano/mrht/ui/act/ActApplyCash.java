/*
 * Runs a two-step withdrawal form: one panel takes account, name and phone, the other takes the
 * amount, and the same Next button either swaps panels or submits. Text watchers enable Next only
 * when the visible step is valid, and they check the amount against the balance passed in through
 * the rewardCount extra. Saved account details are restored from preferences on start and saved
 * again after a successful request. The response data becomes the new balance, returned in
 * rewardCount when the success dialog closes. Back, by key or button, returns from the amount step
 * to the account step before leaving.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.ApplyCashAccount;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;

public class ActApplyCash extends BaseActivity implements DialogInterface.OnCancelListener, RequestCallback {
	@BindView(R.id.comm_title)
	TextView tvTitle;
	@BindView(R.id.act_apply_cash_et_account)
	ScaleEditText etAccount;
	@BindView(R.id.act_apply_cash_et_amount)
	ScaleEditText etAmount;
	@BindView(R.id.act_apply_cash_btn_next)
	ScaleButton btnNext;
	@BindView(R.id.act_apply_cash_layout_account)
	ViewGroup layoutAccount;
	@BindView(R.id.act_apply_cash_layout_amount)
	ViewGroup layoutAmount;
	@BindView(R.id.act_apply_cash_hint_amount)
	View hintView;
	@BindView(R.id.act_apply_cash_et_name)
	ScaleEditText etName;
	@BindView(R.id.act_apply_cash_et_phone)
	ScaleEditText etPhone;
	/**
	 * Parsed from the amount field on each edit; this is the value that gets submitted.
	 */
	private double withdrawAmount = 0;
	/**
	 * Set from the launching Intent, then replaced by the server's value after a successful
	 * withdrawal.
	 */
	private double balance = 0;

	@Override
	protected void onBeforeInit() {
		tvTitle.setText("申请提现");
		hideKeyboard();
	}

	@Override
	protected void onInitData() {
		// A mode 0 watcher rechecks all three account fields whichever one changed; mode 1 watches
		// only the amount.
		etAccount.addTextChangedListener(new ValidationWatcher(0));
		etName.addTextChangedListener(new ValidationWatcher(0));
		etPhone.addTextChangedListener(new ValidationWatcher(0));
		etAmount.addTextChangedListener(new ValidationWatcher(1));
	}

	// from the amount step go back to the account step, otherwise leave
	private void stepBackOrFinish() {
		if (layoutAmount.isShown()) {
			layoutAmount.setVisibility(View.INVISIBLE);
			layoutAccount.setVisibility(View.VISIBLE);
			etAmount.setText("");
			// Must follow the setText above, because clearing the amount runs the mode 1 watcher,
			// which disables Next on empty text. The account fields were already valid to reach
			// this step.
			btnNext.setEnabled(true);
		} else {
			finish();
		}
	}

	private void showSuccessDialog() {
		CustomInfoDialog dialog = new CustomInfoDialog(this);
		dialog.setTitleText("提现成功");
		dialog.setSummary("预计24小时内到账");
		dialog.setConfirmText("知道了");
		// 4 is the value of View.INVISIBLE.
		dialog.setCloseVisibility(4);
		dialog.show();
		// However the dialog is dismissed, the screen finishes and returns the updated balance.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finishWithResult();
			}
		});
	}

	private class ValidationWatcher implements TextWatcher {
		// 0: account fields, 1: amount field
		private int watchMode;

		ValidationWatcher(int mode) {
			this.watchMode = mode;
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (watchMode) {
			case 0:
				// Next needs all three account fields non-empty and a phone number that
				// isValidPhone accepts.
				if (!TextUtils.isEmpty(etAccount.getText().toString()) && !TextUtils.isEmpty(etName.getText().toString())
						&& !TextUtils.isEmpty(etPhone.getText().toString())
						&& DisplayUtils.isValidPhone(etPhone.getText().toString())) {
					btnNext.setEnabled(true);
				} else {
					btnNext.setEnabled(false);
				}
				break;
			case 1:
				String text = etAmount.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					int pos = text.indexOf(".");
					if (pos > 0) {
						int size = text.length() - pos - 1;
						// keep at most two decimal places
						if (size > 2) {
							// Removes the third decimal digit. Editing s makes Android call
							// afterTextChanged again, so a pasted "12.34567" loses one digit per
							// pass until "12.34" remains; text is reread because s has changed.
							s.delete(pos + 3, pos + 4);
							text = etAmount.getText().toString();
						}
					}
					// A leading dot is padded before parsing, so ".5" is read as "0.5".
					if (text.startsWith(".")) {
						text = "0" + text;
					}
					try {
						withdrawAmount = Double.parseDouble(text);
						// With a balance of 100, "150" and "0" disable Next and turn the hint line
						// red, while "50" enables Next and keeps the line grey.
						if (withdrawAmount > balance || withdrawAmount == 0) {
							btnNext.setEnabled(false);
							hintView.setBackgroundColor(0xFFFF0000);
						} else {
							btnNext.setEnabled(true);
							hintView.setBackgroundColor(0xFFDADADA);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						btnNext.setEnabled(false);
						hintView.setBackgroundColor(0xFFDADADA);
					}
				} else {
					btnNext.setEnabled(false);
					hintView.setBackgroundColor(0xFFDADADA);
				}
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private void restoreAccount() {
		// Fills the account step from the last successful withdrawal; a missing or unparsable
		// value leaves the fields empty.
		String beanStr = PrefsStore.getInstance().getString("APPLY_CASH_ACCOUNT");
		if (!TextUtils.isEmpty(beanStr)) {
			try {
				ApplyCashAccount bean = JSON.parseObject(beanStr, ApplyCashAccount.class);
				if (bean != null) {
					etAccount.setText(bean.account);
					etName.setText(bean.name);
					etPhone.setText(bean.number);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// submit the withdrawal request
	private void submitWithdrawal() {
		// While the request keyed by pageUrl is pending, further taps on Next send nothing.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.applyCashUrl);
			request.putParam("account", etAccount.getText().toString());
			request.putParam("userName", etName.getText().toString());
			request.putParam("ownName", etPhone.getText().toString());
			// withdrawAmount is the value last parsed by the amount watcher, the same value for
			// which Next was enabled.
			request.putParam("amount", withdrawAmount);
			ResponseData r = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			pageUrl = RequestManager.getInstance().sendRequest(this, r);
			showProgressDialog(this);
		}
	}

	/**
	 * Stores the three account fields as JSON under APPLY_CASH_ACCOUNT for restoreAccount. It runs
	 * only from onSuccess, so failed attempts leave the saved details as they were.
	 */
	private void saveAccount() {
		try {
			ApplyCashAccount bean = new ApplyCashAccount();
			bean.account = etAccount.getText().toString();
			bean.name = etName.getText().toString();
			bean.number = etPhone.getText().toString();
			String beanStr = JSON.toJSONString(bean);
			PrefsStore.getInstance().putString("APPLY_CASH_ACCOUNT", beanStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(ResponseData r) {

	}

	@Override
	public void onSuccess(ResponseData r, ResponseData response) {
		dismissProgressDialog();
		// The response data is read as the remaining balance; finishWithResult sends it back once
		// the dialog closes.
		balance = Double.parseDouble(response.data.toString());
		saveAccount();
		showSuccessDialog();
	}

	@Override
	public void onFailure(ResponseData r, ResponseData response, Exception e) {
		dismissProgressDialog();
		// Message priority: a ConnectException gives the network error text; otherwise the
		// response's message is used, then its data, and the generic error text when neither
		// exists.
		String message = getString(R.string.dialog_tip_null_error);
		if (e != null && e instanceof ConnectException) {
			message = getString(R.string.dialog_tip_net_error);
		} else if (response != null) {
			if (response.message != null) {
				message = response.message.toString();
			} else if (response.data != null) {
				message = response.data.toString();
			}
		}
		ToastUtils.showToast(message, Toast.LENGTH_LONG);
	}

	@Override
	protected void onParseIntent() {
		// A missing extra gives a balance of 0, and then every amount fails the range check.
		balance = getIntent().getDoubleExtra("rewardCount", 0);
		etAmount.setHint("\uffe5" + balance);
	}

	public void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("rewardCount", balance);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected boolean onBackKeyPressed() {
		// The back key follows the same path as the on-screen back button.
		stepBackOrFinish();
		return true;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Drops the request keyed by pageUrl when a dialog that reports to this listener is
		// cancelled.
		RequestManager.getInstance().cancel(pageUrl);
	}

	@OnClick({ R.id.back_btn, R.id.act_apply_cash_btn_next })
	@Override
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			stepBackOrFinish();
			break;
		case R.id.act_apply_cash_btn_next:
			// The same button submits on the amount step and advances from the account step.
			if (layoutAmount.isShown()) {
				submitWithdrawal();
			} else {
				layoutAccount.setVisibility(View.INVISIBLE);
				layoutAmount.setVisibility(View.VISIBLE);
				// Next starts disabled on the amount step until the watcher accepts a typed
				// amount.
				btnNext.setEnabled(false);
				hintView.setBackgroundColor(0xFFDADADA);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_cash);
		ButterKnife.bind(this);
		onBeforeInit();
		onInitData();
		onParseIntent();
		// Runs after onInitData, so the restoring setText calls pass through the mode 0 watchers
		// and enable Next when the saved details are valid. onParseIntent runs before it to set
		// the balance.
		restoreAccount();
	}
}
