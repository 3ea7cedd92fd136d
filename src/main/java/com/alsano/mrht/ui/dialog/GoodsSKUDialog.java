/*
 * Shows a bottom sheet for choosing one SKU of a goods item, setting a quantity, and then buying,
 * gifting or adding to cart. openGoods sets the mode and starts a spec request. That request's
 * success handler builds one SpecAdapter row per spec group, indexes every SKU in skuMap by its
 * joined detail ids, and only then shows the dialog. Selection callbacks bind the chosen SKU into
 * goodsInfo, which the count checks and submitOrder read. Every request goes through
 * RequestManager under the single requestId, and each request's flag tells onSuccess which step
 * answered.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.GoodsInfo;
import com.alsano.mrht.net.bean.GoodsSpec;
import com.alsano.mrht.net.bean.GoodsSpecInfo;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.adapter.SpecAdapter;
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodsSKUDialog extends Dialog implements DialogInterface.OnCancelListener, SpecAdapter.OnSpecSelectedListener, RequestCallback {
	@BindView(R.id.goods_image) ImageView goodsImage;
	@BindView(R.id.goods_name) TextView goodsName;
	@BindView(R.id.prefer_price) TextView preferPrice;
	@BindView(R.id.market_price) TextView marketPrice;
	@BindView(R.id.goods_status) TextView goodsStatus;
	@BindView(R.id.spec_list) LinearLayout specList;
	@BindView(R.id.goods_count_text) EditText goodsCountText;
	@BindView(R.id.shengyu_count) TextView shengyuCount;
	@BindView(R.id.confirm_buy_btn) TextView confirmBuyBtn;
	@BindView(R.id.gift_btn) TextView giftBtn;

	private BaseActivity activity;
	private HashMap<String, GoodsInfo> skuMap;    //key: 各规格的specDetailId以","连接
	/**
	 * Id of the latest request; it stops a second request from starting while this one is pending.
	 */
	protected String requestId;
	/**
	 * Currently selected SKU; while it is null, count clamping skips the stock limit.
	 */
	private GoodsInfo goodsInfo;
	private long goodsId;
	private GoodsSpecInfo specInfo;
	private boolean giftMode = false;    //true:加入购物车 false:购买
	/**
	 * Passed as value1 to the order page opened after a purchase or gift.
	 */
	private String extraValue;

	/**
	 * Views are bound after setContentView so that they exist, and listeners are attached after
	 * binding because they use the bound fields.
	 */
	public GoodsSKUDialog(BaseActivity activity) {
		super(activity, R.style.info_dialog_style);
		this.activity = activity;

		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_goods_sku);
		ButterKnife.bind(this);
		initListeners();
	}

	/**
	 * Returns the detail id this SKU uses for the given spec group, or null if the SKU has no
	 * entry for it; equals compares the boxed Longs by value.
	 */
	private Long findSpecDetailId(GoodsInfo goodsInfo, Long specId) {
		if (goodsInfo != null) {
			if (goodsInfo.specList != null && goodsInfo.specList.size() > 0) {
				for (GoodsInfo.Spec spec : goodsInfo.specList) {
					if (spec != null && spec.specId != null && spec.specId.equals(specId)) {
						return spec.specDetailId;
					}
				}
			}
		}
		return null;
	}

	private void initListeners() {
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		goodsCountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// On losing focus the typed count is normalised: empty or non-numeric text becomes
				// 1, and with a SKU bound anything above wareStock is cut to it, e.g. 9 with stock
				// 5 becomes 5.
				if (!b) {
					int count = parseCount(goodsCountText.getText().toString());
					int realCount = count < 1 ? 1 : count;
					if (goodsInfo != null) {
						if (realCount > goodsInfo.wareStock) {
							realCount = goodsInfo.wareStock;
						}
					}
					// Setting the text also runs the watcher below, so checkCount sees the clamped
					// value.
					goodsCountText.setText("" + realCount);
				}
			}
		});
		goodsCountText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit is checked against stock, so an over-stock entry warns at once.
				checkCount(editable.toString());
			}
		});
	}

	/**
	 * Rebuilds the spec rows from a fresh response and replaces skuMap, so earlier selections are
	 * dropped.
	 */
	private void renderSpecs(GoodsSpecInfo goodsSpecInfo) {
		specInfo = goodsSpecInfo;
		specList.removeAllViews();
		skuMap = new HashMap<String, GoodsInfo>();
		LayoutInflater inflate = getLayoutInflater();
		HashMap<Long, SpecAdapter> specMap = new HashMap<Long, SpecAdapter>();

		ArrayList<Long> specOrder = new ArrayList<Long>();
		if (goodsSpecInfo.goodsSpecList != null && goodsSpecInfo.goodsSpecList.size() > 0) {
			for (GoodsSpec spec : goodsSpecInfo.goodsSpecList) {
				View view = inflate.inflate(R.layout.ui_spec_item, null);
				TextView specName = (TextView) view.findViewById(R.id.spec_name);
				AutoLabel box = (AutoLabel) view.findViewById(R.id.spec_list);
				AppUiUtils.setEllipsizedText(specName, spec.specName);

				// All adapters share the same skuMap, specMap and specOrder objects, so entries
				// added later in this method are visible to adapters created earlier.
				SpecAdapter specAdapter = new SpecAdapter(activity, spec, skuMap, specMap, specOrder, this);
				box.setAdapter(specAdapter);

				specMap.put(spec.specId, specAdapter);
				specList.addView(view);

				specOrder.add(spec.specId);
			}
			if (goodsSpecInfo.goodsInfoList != null && goodsSpecInfo.goodsInfoList.size() > 0) {
				for (int i = 0; i < goodsSpecInfo.goodsInfoList.size(); i++) {
					GoodsInfo goodsInfo = goodsSpecInfo.goodsInfoList.get(i);
					// Each SKU key joins its detail ids in specOrder order with a trailing comma,
					// e.g. ids 11 and 21 give "11,21,"; a spec the SKU lacks contributes "null,".
					String detailRealKey = "";

					for (Long key : specOrder) {
						SpecAdapter specAdapter = specMap.get(key);
						Long detailId = findSpecDetailId(goodsInfo, key);
						// Every detail id used by some SKU is marked enabled in its group's
						// adapter.
						specAdapter.addEnabledId(detailId);
						// The first SKU in the list supplies the initial selection in every group.
						if (i == 0) {
							specAdapter.setSelectedId(detailId);
						}
						detailRealKey += detailId + ",";
					}
					skuMap.put(detailRealKey, goodsInfo);
				}
			}
		}

		// The notification is sent through the first group's adapter only after every group has
		// its enabled ids and selection.
		if (specOrder.size() > 0) {
			Long key = specOrder.get(0);
			SpecAdapter specAdapter = specMap.get(key);
			specAdapter.notifySelectionChanged();
		}
	}

	/**
	 * Adds the selected SKU with the typed count, raised to at least 1, and does nothing while the
	 * previous request is pending; goodsInfo must already be set. Flag 3 marks a gift and flag 2 a
	 * purchase, so onSuccess can pick the order URL.
	 */
	private void submitOrder(boolean gift) {
		if (!RequestManager.getInstance().isPending(requestId)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.addToCartUrl);
			request.putParam("goodsInfoId", goodsInfo.goodsInfoId);
			int count = parseCount(goodsCountText.getText().toString());
			count = count < 1 ? 1 : count;
			request.putParam("num", count);
			// The extra empty=true parameter is sent only in buy mode, not in cart mode.
			if (!giftMode) {
				request.putParam("empty", true);
			}
			ResponseData respData = request.sendRequest(HttpMethod.POST_REQUEST.toString());
			if (gift) {
				respData.flag = 3;
			} else {
				respData.flag = 2;
			}
			requestId = RequestManager.getInstance().sendRequest(this, respData);
			activity.showProgressDialog(this);
		}
	}

	/**
	 * Returns 0 for empty text and for text Integer.valueOf rejects, such as "2a" or a value
	 * beyond int range; callers raise 0 to 1.
	 */
	private int parseCount(String countText) {
		int i = 0;
		if (!TextUtils.isEmpty(countText)) {
			try {
				i = Integer.valueOf(countText);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Requests spec data for goodsId under flag 1, with the FROM_NET_CACHE policy handed to
	 * RequestManager.
	 */
	private void loadGoodsInfo() {
		if (!RequestManager.getInstance().isPending(requestId)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.siteGoodsSpecUrl + goodsId);
			ResponseData respData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			respData.flag = 1;
			requestId = RequestManager.getInstance().sendRequest(this, respData, CachePolicy.FROM_NET_CACHE);
			activity.showProgressDialog(this);
		}
	}

	private void bindGoodsInfo(GoodsInfo info) {
		// A null SKU leaves goodsInfo and the views unchanged.
		if (info != null) {
			this.goodsInfo = info;
			AppUiUtils.loadImage(activity, goodsImage, info.goodsInfoImgId, DisplayUtils.dpToPx(55.0F));
			AppUiUtils.setEllipsizedText(goodsName, info.goodsInfoName);
			preferPrice.setText(activity.getString(R.string.price_text, info.goodsInfoPreferPrice));
			marketPrice.setText(activity.getString(R.string.price_text, info.goodsInfoMarketPrice));

			shengyuCount.setText(activity.getString(R.string.shengyu_kucun, info.wareStock));
		}
	}

	/**
	 * Steps the count by one and clamps it to 1..wareStock: "1" minus one gives 0, which becomes
	 * 1, and "5" plus one with stock 5 gives 6, which becomes 5.
	 */
	private void adjustCount(boolean isAdd) {
		int count = parseCount(goodsCountText.getText().toString());
		if (isAdd) {
			count++;
		} else {
			count--;
		}
		int realCount = count < 1 ? 1 : count;
		if (goodsInfo != null) {
			if (realCount > goodsInfo.wareStock) {
				realCount = goodsInfo.wareStock;
			}
		}
		goodsCountText.setText("" + realCount);
	}

	@OnClick({R.id.close_btn, R.id.root_layout, R.id.subtract_btn, R.id.add_btn,
			R.id.gift_btn, R.id.confirm_buy_btn})
	public void onClick(View _sender) {
		// Buy and gift first require a count within stock, then a logged-in session; without a
		// session the login flow starts instead of the order.
		switch (_sender.getId()) {
			case R.id.gift_btn:
				if (checkCount(goodsCountText.getText().toString())) {
					if (UserSession.isLoggedIn()) {
						submitOrder(true);
					} else {
						LoginNavigator.startLogin(activity);
					}
				}
				break;
			case R.id.confirm_buy_btn:
				if (checkCount(goodsCountText.getText().toString())) {
					if (UserSession.isLoggedIn()) {
						submitOrder(false);
					} else {
						LoginNavigator.startLogin(activity);
					}
				}
				break;
			case R.id.close_btn:
				dismiss();
				break;
			case R.id.subtract_btn:
				adjustCount(false);
				break;
			case R.id.add_btn:
				adjustCount(true);
				break;
			case R.id.root_layout:
				// Asking the root to take focus lets the count field lose focus and run its clamp.
				_sender.requestFocus();
				break;
		}
	}

	private void setBuyEnabled(boolean enbale) {
		confirmBuyBtn.setEnabled(enbale);
		giftBtn.setEnabled(enbale);
		int resId = enbale ? R.drawable.songli_songli : R.drawable.songli_songli_01;
		Drawable drawable = activity.getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set from its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		giftBtn.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Empty text fails with no message, and a count above wareStock fails with a toast. Anything
	 * else passes, including 0 and non-numeric text. Reads goodsInfo, so a SKU must be bound
	 * before this runs.
	 */
	private boolean checkCount(String count) {
		if (!TextUtils.isEmpty(count)) {
			if (parseCount(count) > goodsInfo.wareStock) {
				ToastUtils.showToast("您所填写的数量超过库存!", Toast.LENGTH_LONG);
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public void openGoods(long goodsId) {
		openGoods(goodsId, false);
	}

	/**
	 * In cart mode the gift button is hidden and the confirm button is relabelled. The dialog is
	 * not shown here; onSuccess shows it once the spec data arrives.
	 */
	public void openGoods(long goodsId, boolean gitf) {
		this.goodsId = goodsId;
		this.giftMode = gitf;
		if (gitf) {
			giftBtn.setVisibility(View.GONE);
			confirmBuyBtn.setText(R.string.add_shopping_cart);
		} else {
			giftBtn.setVisibility(View.VISIBLE);
			confirmBuyBtn.setText(R.string.confirm_buy);
		}
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);

		loadGoodsInfo();
	}

	@Override
	public void onSpecSelected(GoodsInfo goodsInfo) {
		setBuyEnabled(false);
		if (goodsInfo != null) {
			goodsStatus.setText("");
			switch (goodsInfo.goodsErrorStatus) {
				case -1:
					setBuyEnabled(true);
					break;
				case 0:
					goodsStatus.setText(R.string.already_xiajia);
					break;
				case 1:
					goodsStatus.setText(R.string.zanwu_kucun);
					break;
			}
			bindGoodsInfo(goodsInfo);
		}
	}

	@Override
	public void onStart(ResponseData request) {

	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) throws Exception {
		activity.dismissProgressDialog();
		if (1 == request.flag) {
			GoodsSpecInfo goodsInfo = JSON.parseObject(response.data.toString(), GoodsSpecInfo.class);
			if (goodsInfo == null) {
				throw new Exception();
			} else {
				renderSpecs(goodsInfo);
				super.show();
			}
		} else if (2 == request.flag || 3 == request.flag) {
			if (response.data == null) {
				throw new Exception();
			} else {
				if (giftMode) {
					ToastUtils.showToast("加入购物车成功", Toast.LENGTH_SHORT);
				} else {
					// Long.valueOf throws if the response data is not a plain number.
					long orderId = Long.valueOf(response.data.toString());
					Intent intent = new Intent(activity, ActWebView.class);
					intent.putExtra("NAME", "蓝鲸优选");
					String url;
					if (2 == request.flag) { //购买
						url = ApiConfig.subOrderUrl;
					} else {  //确认赠送
						url = ApiConfig.giftOrderUrl;
					}
					// The order id is appended to the base URL, e.g. order 42 gives the chosen URL
					// followed by 42.
					url += orderId;
					intent.putExtra("URL", url);
					intent.putExtra("showClose", true);
					intent.putExtra("value1", extraValue);
					activity.startActivity(intent);
				}
				this.dismiss();
			}
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception error) {
		activity.dismissProgressDialog();
		String errMessage;
		if (error != null && error instanceof ConnectException) {
			errMessage = activity.getString(R.string.dialog_tip_net_error);
		} else {
			errMessage = activity.getString(R.string.dialog_tip_null_error);
			if (response != null) {
				if (response.message != null) {
					errMessage = response.message.toString();
				} else if (response.data != null) {
					errMessage = response.data.toString();
				}
			}
		}
		ToastUtils.showToast(errMessage, Toast.LENGTH_LONG);
	}

	public void setExtraValue(String value) {
		this.extraValue = value;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		RequestManager.getInstance().cancel((Object) requestId);
	}
}
