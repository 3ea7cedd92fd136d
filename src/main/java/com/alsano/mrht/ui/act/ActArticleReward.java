/*
 * Runs a reward screen for one article: the user picks an amount from a configured list and one of
 * two pay types, and the confirm button creates a payment order on the server and passes it to
 * PayManager. onCreate binds the views; onBeforeInit then loads the amounts, builds a button for
 * each and preselects the first amount and pay type, and onLoadViews reads the article id and
 * author from the intent. Server orders are cached per amount index, so confirming the same amount
 * again reuses the order. The pay result arrives as an EventBus message, which switches the screen
 * to its success layout.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PayInfo;
import com.alsano.mrht.net.bean.RewardSave;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.PayManager;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActArticleReward extends BaseActivity implements DialogInterface.OnCancelListener, RequestCallback {

	@BindView(R.id.comm_title)
	TextView commTitle;
	@BindView(R.id.act_reward_iv_user_head)
	ImageView ivUserHead;
	@BindView(R.id.act_reward_tv_user_name)
	TextView tvUserName;
	@BindView(R.id.reward_money_list)
	LinearLayout rewardMoneyList;
	@BindView(R.id.act_article_reward_zhifubao)
	ScaleButton btnZhiFuBao;
	@BindView(R.id.act_article_reward_weixin)
	ScaleButton btnWeiXin;
	@BindView(R.id.act_article_reward_pay_confirm)
	ScaleButton btnPayConfirm;

	@BindView(R.id.act_article_reward_normal)
	ViewGroup layoutNormal;
	@BindView(R.id.act_article_reward_suc)
	ViewGroup layoutSuc;

	/**
	 * Filled in index order by buildMoneyButtons, so position i holds the button for
	 * rewardMoneys.get(i); selectMoney relies on this.
	 */
	private List<ScaleButton> moneyButtons = new ArrayList<>();

	private long articleId;

	private List<Double> rewardMoneys = null;
	/**
	 * 被选中的金额的下标
	 */
	private int selectedMoneyIndex = -1;
	/**
	 * 支付类型：0-支付宝，1-微信
	 */
	private int selectedPayType = -1;

	/**
	 * 生成的订单信息缓存
	 * 如果此下标（打赏金额）下已经有了订单signData，那么点击支付时不需要请求服务器，直接就调用支付
	 */
	private HashMap<Integer, RewardSave> rewardSaveCache = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_article_reward);
		ButterKnife.bind(this);

		onBeforeInit();
		onLoadViews();
		registerEventBus();
	}

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();

		commTitle.setText("");

		hideKeyboard();

		rewardMoneys = loadRewardMoneys();
		// With no amounts there is nothing to select, so the activity closes before selectMoney(0)
		// could index an empty list.
		if(rewardMoneys == null || rewardMoneys.size() <= 0){
			finish();
			return;
		}
		buildMoneyButtons();
		// Both selections start at -1, so these calls always take effect and mark the first amount
		// and pay type 0 as selected.
		selectMoney(0);
		selectPayType(0);
	}

	@Override
	protected void onLoadViews() {
		super.onLoadViews();

		Intent intent = getIntent();
		articleId = intent.getLongExtra("articleId", 0);
		String authorName = intent.getStringExtra("authorName");
		String authorHead = intent.getStringExtra("authorHead");

		tvUserName.setText(authorName);
		AppUiUtils.loadImage(this, ivUserHead, authorHead, DisplayUtils.dpToPx(40.0f), -1);
	}

	@Override
	public void finish() {
		unregisterEventBus();

		super.finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage eventMessage) {
		int type = eventMessage.what;
		switch (type) {
			case 12:
				if (isFromThisActivity(eventMessage.obj, this)) {
					ToastUtils.showToast("", Toast.LENGTH_SHORT);
					showRewardSuccess();
				}
				break;
			case 13:
				if (isFromThisActivity(eventMessage.obj, this)) {
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCancel(DialogInterface d) {
		// Cancels the request tracked under pageUrl, which is the key stored when the order
		// request was sent.
		RequestManager.getInstance().cancel((Object) pageUrl);
	}

	@Override
	@OnClick(value = {R.id.back_btn, R.id.act_article_reward_zhifubao, R.id.act_article_reward_weixin, R.id.act_article_reward_pay_confirm})
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.act_article_reward_zhifubao:
                selectPayType(0);
                break;
            case R.id.act_article_reward_weixin:
                selectPayType(1);
                break;
            case R.id.act_article_reward_pay_confirm:
                // After a successful payment layoutNormal is INVISIBLE, so isShown returns false
                // and the same button closes the screen instead of paying again.
                if (layoutNormal.isShown()) {
                    submitReward();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
	}

	private boolean isFromThisActivity(Object obj, Activity activity) {
		// Compares this activity's fully qualified class name with PayInfo.from; a null obj or an
		// object of another type gives false.
		if (obj != null && obj instanceof PayInfo
				&& activity.getClass().getName().equals(((PayInfo) obj).from)) {
			return true;
		}
		return false;
	}

	private void buildMoneyButtons() {
		LayoutInflater inflater = getLayoutInflater();
		MoneyClickListener listener = new MoneyClickListener();
		rewardMoneyList.removeAllViews();
		// Two buttons per row, rounded up. With 5 amounts, rows is (5+1)/2 = 3, and in the last
		// row secondIndex 5 is not below 5, so the second button is hidden.
		int rows = (rewardMoneys.size() + 1) / 2;
		for (int i = 0; i < rows; i++) {
			View itemView = inflater.inflate(R.layout.reward_money_item, rewardMoneyList, false);
			ScaleUtil.scaleView(itemView);

			ScaleButton moneyItem1 = (ScaleButton) itemView.findViewById(R.id.reward_money_1);
			ScaleButton moneyItem2 = (ScaleButton) itemView.findViewById(R.id.reward_money_2);

			// The indices are stored as view tags, and MoneyClickListener casts them back to
			// Integer.
			Integer firstIndex = i * 2, secondIndex = firstIndex + 1;

			moneyItem1.setText(String.valueOf(rewardMoneys.get(firstIndex)) + "");
			moneyItem1.setTag(firstIndex);

			moneyItem1.setOnClickListener(listener);
			moneyButtons.add(moneyItem1);

			if (secondIndex < rewardMoneys.size()) {
				moneyItem2.setText(String.valueOf(rewardMoneys.get(secondIndex)) + "");
				moneyItem2.setTag(secondIndex);
				moneyItem2.setOnClickListener(listener);
				moneyButtons.add(moneyItem2);
			} else {
				// INVISIBLE keeps the hidden button's space in the row.
				moneyItem2.setVisibility(View.INVISIBLE);
			}
			rewardMoneyList.addView(itemView);
		}
	}

	private class MoneyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Integer index = (Integer) view.getTag();
			selectMoney(index);
		}
	}

	private void selectMoney(int index) {
		// Re-selecting the current amount does nothing. Otherwise every button is cleared first,
		// so only one stays selected.
		if (index != selectedMoneyIndex) {
			selectedMoneyIndex = index;
			clearMoneySelection();
			moneyButtons.get(index).setSelected(true);
		}
	}

	private void clearMoneySelection() {
		for (ScaleButton button : moneyButtons) {
			button.setSelected(false);
		}
	}

	private void selectPayType(int selectedType) {
		if (selectedType != selectedPayType) {
			selectedPayType = selectedType;
			clearPayTypeSelection();
			if (selectedPayType == 0) {
				btnZhiFuBao.setSelected(true);
			} else if (1 == selectedPayType) {
				btnWeiXin.setSelected(true);
			}
		}
	}

	private void clearPayTypeSelection() {
		btnZhiFuBao.setSelected(false);
		btnWeiXin.setSelected(false);
	}

	private List<Double> loadRewardMoneys() {
		// Reads the amounts as a JSON array of numbers from the session config key rewards. A
		// parse error is printed and leaves moneys null.
		String rewardset = UserSession.getConfig("rewards");
		List<Double> moneys = null;
		if (!TextUtils.isEmpty(rewardset)) {
			try {
				moneys = JSON.parseArray(rewardset, Double.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the config gave nothing usable, a second string is parsed the same way. The result is
		// returned as is, possibly null, and onBeforeInit finishes the activity on null or empty.
		if (moneys == null || moneys.size() == 0) {
			String rewardMoneys= "";
			try {
				moneys = JSON.parseArray(rewardMoneys, Double.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return moneys;
	}

	private void submitReward() {
		// The cache is keyed by amount index alone. A hit skips the network and pays with the
		// stored order.
		RewardSave rewardSave = rewardSaveCache.get(selectedMoneyIndex);
		if (rewardSave == null) {//向服务器请求签名
			// isPending blocks a second order request while the one tracked by pageUrl is still
			// running, so rapid confirms send only one request.
			if (!RequestManager.getInstance().isPending(pageUrl)) {
				ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveRewardUrl);
				request.putParam("articleId", articleId);
				request.putParam("amount", rewardMoneys.get(selectedMoneyIndex));
				request.putParam("type", selectedPayType == 0 ? "ALIPAY" : "WECHAT");

				ResponseData reqData = request.post();
				// The flag lets onSuccess recognise the order-creation response, and sendRequest's
				// returned key is kept for the pending check and onCancel.
				reqData.flag = FLAG_REWARD_CREATE_ORDER;
				this.pageUrl = RequestManager.getInstance().sendRequest(this, reqData);
				showProgressDialog(this);
			}
		} else {//有现成的签名，直接调用支付
			startPay(rewardSave);
		}
	}

	private static final int FLAG_REWARD_CREATE_ORDER = 1;

	@Override
	public void onStart(ResponseData reqData) {

	}

	@Override
	public void onSuccess(ResponseData reqData, ResponseData respData) throws Exception {
		dismissProgressDialog();
		if (FLAG_REWARD_CREATE_ORDER == reqData.flag) {
			// A null parse result is turned into an exception instead of being cached, so the next
			// confirm for that amount requests a new order.
			RewardSave rewardSave = JSON.parseObject(respData.data.toString(), RewardSave.class);
			if (rewardSave == null) throw new Exception();
			rewardSaveCache.put(selectedMoneyIndex, rewardSave);
			startPay(rewardSave);
		}
	}

	private void startPay(RewardSave reward) {
		if (reward != null) {
			PayInfo payInfo = new PayInfo();
			payInfo.orderSn = reward.tradeNo;
			payInfo.subject = reward.title;
			payInfo.body = reward.detail;
			payInfo.price = reward.price;

			// Pay type 0 uses the order's alipayNotifyUrl as the callback; any other type uses its
			// wechatNotifyUrl.
			if (selectedPayType == 0) {
				payInfo.type = "";
				payInfo.cbackurl = reward.alipayNotifyUrl;
			}else{
				payInfo.type = "";
				payInfo.cbackurl = reward.wechatNotifyUrl;
			}
			PayManager.getInstance().pay2(this, payInfo);
		}
	}

	private void showRewardSuccess() {
		// RESULT_OK reports the reward to the calling activity. Hiding layoutNormal also changes
		// what the confirm button does.
		setResult(RESULT_OK);
		layoutNormal.setVisibility(View.INVISIBLE);
		layoutSuc.setVisibility(View.VISIBLE);
		btnPayConfirm.setText("");
	}

	@Override
	public void onFailure(ResponseData reqData, ResponseData respData, Exception e) {
		dismissProgressDialog();
		String msg = getString(R.string.dialog_tip_null_error);
		// A ConnectException gives the network-error text. Otherwise the server's message is used,
		// then its data, and the null-error text when neither is present.
		if (e != null && e instanceof ConnectException) {
			msg = getString(R.string.dialog_tip_net_error);
		} else if (respData != null) {
			if (respData.message != null) {
				msg = respData.message.toString();
			} else if (respData.data != null) {
				msg = respData.data.toString();
			}
		}
		ToastUtils.showToast(msg, Toast.LENGTH_LONG);
	}
}
