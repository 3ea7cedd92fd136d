/*
 * Runs a payment for a PayInfo on a background AsyncTask and reports the outcome. startPay stamps
 * the caller's class name on the PayInfo, cancels any earlier task, keeps the PayInfo for
 * getPayInfo and launches a fresh task that first shows the activity's progress dialog. In the
 * background the task either runs the Alipay PayTask on a built order string or POSTs a
 * WebHelper-built unified-order body; handleResult on the UI thread then posts events for the
 * first kind of reply or sends a prepay request through WebHelper for the second.
 */
package com.bramezo.util;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PayInfo;
import com.alsano.mrht.pay.alipay.OrderInfoUtil;
import com.alsano.mrht.pay.alipay.PayResult;
import com.alsano.mrht.wxpay.WebHelper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.http.HttpSender;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseActivity;

import java.util.Map;

public class PayManager {
	private static final String TAG = PayManager.class.getName();
	private static PayManager instance;

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Latest task, static across the class; startPay cancels it before replacing it, and it is
	 * cleared on cancellation or at the end of handleResult.
	 */
	private static PayAsyncTask payTask = null;
	/**
	 * PayInfo from the latest startPay call; events posted by handleResult carry this object.
	 */
	private PayInfo payInfo;

	public PayInfo getPayInfo() {
		return payInfo;
	}

	/***
	 * 支付宝支付
	 */
	public void payAlipay(BaseActivity activity, PayInfo payInfo) {
		startPay(activity, payInfo, null);
		HaiTaiAnalytics.onEvent(activity, "", "");
	}

	/**
	 * 开始支付
	 */
	public void startPay(BaseActivity activity, PayInfo payInfo, WebHelper checker) {
		// A null PayInfo starts nothing; the activity must be non-null because its class name is
		// read next.
		if (null == payInfo) {
			return;
		}

		payInfo.from = activity.getClass().getName();
		Log.d(TAG, "from:" + payInfo.from);
		if (null != payTask) {
			payTask.cancel(true);
		}
		this.payInfo = payInfo;
		// An AsyncTask runs only once and must be executed on the UI thread, hence a new task per
		// payment.
		payTask = new PayAsyncTask(activity, checker);
		payTask.execute(payInfo);
	}

	/***
	 * 执行支付宝或微信支付的异步任务
	 * 
	 */
	private class PayAsyncTask extends AsyncTask<PayInfo, Object, String> implements DialogInterface.OnCancelListener {
		private BaseActivity activity;
		private WebHelper checker;
		/**
		 * Set from the execute argument in the background; handleResult reads type and orderSn
		 * from this copy.
		 */
		private PayInfo payInfo;

		@Override
		protected String doInBackground(PayInfo... params) {
			return payInBackground(params);
		}

		public PayAsyncTask(BaseActivity activity, WebHelper checker) {
			this.activity = activity;
			if (null == checker) {
				checker = new WebHelper();
				checker.register(activity);
			}
			this.checker = checker;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the progress dialog cancels the task, after which onCancelled runs
			// instead of onPostExecute.
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			payTask = null;
			activity.dismissProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog(this);
		}

		private String payInBackground(PayInfo[] params) {
			String result = null;
			// Null or empty params, a null PayInfo or any exception leave result null, which
			// handleResult answers with a toast.
			if (null != params && params.length > 0) {
				try {
					this.payInfo = params[0];
					if (null != this.payInfo) {
						if ("".equals(this.payInfo.type)) {
							PayTask alipay = new PayTask(activity);
							// The order string is built from the PayInfo fields and passed to
							// PayTask.pay, which runs on this background thread.
							String orderInfo = OrderInfoUtil.getOrderInfo(this.payInfo.orderSn, this.payInfo.subject, this.payInfo.body, this.payInfo.price, this.payInfo.cbackurl);
							result = alipay.pay(orderInfo, true);
						} else if ("".equals(this.payInfo.type)) {
							// 微信支付接口
							String weixinUrl = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
							// Price is multiplied by 100 before being passed, so 12.5 becomes
							// 1250.0.
							String entity = checker.createUnifiedOrder(this.payInfo.orderSn, this.payInfo.subject, this.payInfo.body, this.payInfo.price * 100.0, this.payInfo.cbackurl);
							HttpSender sender = new HttpSender();
							// POSTs the unified-order body and uses the raw reply, decoded with
							// the default charset, as the result.
							byte[] buf = sender.requestBytes(weixinUrl
									, HttpMethod.POST_REQUEST.toString()
									, null
									, entity
									, false);
							String content = new String(buf);
							result = content;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.d(TAG, "result:" + result);
			return result;
		}

		private void handleResult(String result) {
			activity.dismissProgressDialog();
			if (!TextUtils.isEmpty(result)) {
				try {
					if ("".equals(payInfo.type)) {
						// 支付宝支付
						PayResult payResult = new PayResult(result);
						String resultStatus = payResult.resultStatus;
						// Status 9000 posts event 12 with the manager's PayInfo; any other status
						// posts event 13 and picks a toast for 8000, 6001 or the rest.
						if (TextUtils.equals(resultStatus, "9000")) {
							AVAnalytics.onEvent(activity, "", "支付宝支付成功");
							EventMessage msg = new EventMessage(12, 0, PayManager.this.payInfo);
							EventBusHolder.getEventBus().post(msg);
							HaiTaiAnalytics.onEvent(activity, "", "");
						} else {
							EventMessage msg = new EventMessage(13, 0, PayManager.this.payInfo);
							EventBusHolder.getEventBus().post(msg);
							AVAnalytics.onEvent(activity, "", "");
							if (TextUtils.equals(resultStatus, "8000")) {
								ToastUtils.showToast("", Toast.LENGTH_SHORT);
							} else if (TextUtils.equals(resultStatus, "6001")) {
								ToastUtils.showToast("", Toast.LENGTH_SHORT);
							} else {
								// 其它
								ToastUtils.showToast("", Toast.LENGTH_SHORT);
							}
						}
					} else if ("".equals(payInfo.type)) {
						// 微信支付
						Map<String, String> xml = checker.parseXml(result);
						// The reply is parsed as XML into a map; a non-empty prepay_id is cached
						// and sent as a pay request through WebHelper.
						String prepay_id = xml.get("prepay_id");
						if (StringUtils.isNotEmpty(prepay_id)) {
							Logger.debug(TAG, "prepay_id:" + prepay_id);
							// 缓存一下prepayid
							PrefsStore.getInstance().putString(payInfo.orderSn, prepay_id);
							checker.sendPayRequest(prepay_id);
							// Returns before payTask is cleared, so the finished task stays
							// referenced until the next startPay cancels it, which has no effect
							// on a finished task.
							return;
						} else {
							// 有错误发生
							String errCode = xml.get("err_code");
							// "OUT_TRADE_NO_USED":商户订单号重复
							if ("OUT_TRADE_NO_USED".equals(errCode)) {
								// 尝试之前有效的prepay_id
								prepay_id = PrefsStore.getInstance().getString(payInfo.orderSn);
								if (StringUtils.isNotEmpty(prepay_id)) {
									// 可以继续支付了,发起支付
									checker.sendPayRequest(prepay_id);
									return;
								} else {
									ToastUtils.showToast("", Toast.LENGTH_SHORT);
								}
							} else {
								ToastUtils.showToast("", Toast.LENGTH_SHORT);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast("", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast("", Toast.LENGTH_SHORT);
			}

			payTask = null;
		}
	}

	/***
	 * 微信支付
	 */
	public void payWechat(BaseActivity activity, PayInfo payInfo) {
		WebHelper checker = new WebHelper();
		checker.register(activity);
		// Payment starts only when WebHelper reports the app as supported; otherwise a long toast
		// is shown, chosen by whether AppUiUtils finds the app installed.
		if (checker.isWxAppSupported()) {
			startPay(activity, payInfo, checker);
		} else {
			if (!AppUiUtils.checkWeixinInstalled(activity)) {
				ToastUtils.showToast("", Toast.LENGTH_LONG);
			} else {
				ToastUtils.showToast("", Toast.LENGTH_LONG);
			}
		}
		HaiTaiAnalytics.onEvent(activity, "", "");
	}

	/***
	 * 支付
	 */
	public void pay2(BaseActivity activity, PayInfo payInfo) {
		// Ignores null input and dispatches on payInfo.type, checking the Alipay branch first; a
		// type matching neither starts nothing.
		if (null == payInfo || null == activity) {
			return;
		}

		if ("".equals(payInfo.type)) {
			payAlipay(activity, payInfo);
		} else if ("".equals(payInfo.type)) {
			payWechat(activity, payInfo);
		}
	}
}
