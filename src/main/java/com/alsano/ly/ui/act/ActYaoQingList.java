/*
 * Lists users who can be invited for one goods item, given by the goods_id extra, and sends an
 * invite for a chosen user. The list load (flag 0) and an invite (flag 2) both go through
 * RequestManager with this activity as the callback, and onRequestSuccess branches on that flag.
 * Both share the one requestId, so a new request is skipped while the previous one is still
 * running. onCancel cancels whichever request that id holds.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.YaoQingItem;
import com.alsano.ly.ui.adapter.YaoQingAdapter;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.alsano.mrht.R;
import com.bramezo.sdk.config.HttpMethod;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.List;

public class ActYaoQingList extends BaseActivity implements OnCancelListener, OnRefreshListener, ResponseCallback {

	@Bind(R.id.title_text)
	TextView titleText;
	@Bind(R.id.yaoqing_list)
	PullToRefreshListView yaoqingList;
	@Bind(R.id.layout_data_null)
	LinearLayout layoutDataNull;
	
	private YaoQingAdapter yaoQingAdapter;
	
	private String goodsName;
	private long goodsId;
	
	/**
	 * Remembers which row an invite was sent for, so the flag 2 response can raise that row's
	 * inviteCount.
	 */
	private YaoQingItem selectedItem;
	
	@Override
	protected void initViews() {
		titleText.setText(R.string.choose_you_want_yaoqing_name);
		
		yaoQingAdapter = new YaoQingAdapter(this);
		
		ListView listView = yaoqingList.getRefreshableView();
		listView.setAdapter(yaoQingAdapter);
	}

	@Override
	protected void loadData() {
		showProgressDialog(this);
		loadYaoQingList(0);
	}

	@Override
	protected void initListeners() {
		yaoqingList.setOnRefreshListener(this);
	}

	@Override
	protected void initParams() {
		try {
			Intent intent = this.getIntent();
			this.goodsId = intent.getLongExtra("goods_id", 0);
			this.goodsName = intent.getStringExtra("goods_name");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or zero goods_id ends the activity, since every request URL is built from it.
		if (this.goodsId == 0)
			this.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgressDialog();
		RequestManager.getInstance().cancelRequest((Object) this.requestId);
		yaoqingList.d();
	}

	@Override
	@OnClick({ R.id.back_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqing_list);
		ButterKnife.bind(this);
		
		// initParams comes first so goodsId is set before loadData builds the request URL, and
		// initViews runs before loadData so the adapter exists when results arrive.
		initParams();
		initViews();
		loadData();
		initListeners();
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads the list; any other pull mode starts no request.
		switch (yaoqingList.getCurrentMode()) {
		case 1:
			loadYaoQingList(0);
			break;
		default:
			break;
		}
	}
	
	private void loadYaoQingList(int jingpai) {
		boolean isLoad = RequestManager.getInstance().isRequestRunning(this.requestId);
		if (!isLoad) {
			RequestBuilder builder = RequestBuilder.create(ApiUrls.INVITE_USER_LIST_URL + goodsId);
			ResponseData rd = builder.buildRequest(HttpMethod.GET_REQUEST.toString());
			rd.flag = 0;
			this.requestId = RequestManager.getInstance().startRequest(this, rd);
		}
	}

	@Override
	public void onRequestStart(ResponseData rd) {
		
	}

	@Override
	public void onRequestSuccess(ResponseData rd, ResponseData response) {
		dismissProgressDialog();
		if (rd.flag == 0) {
			yaoqingList.d();
			
			// A null data field and an empty array are handled alike: the adapter is cleared and
			// the empty layout replaces the list.
			List<YaoQingItem> yaoqings = response.data == null ? null : JSON.parseArray(response.data.toString(), YaoQingItem.class);
			
			yaoQingAdapter.clearData();
			if (yaoqings != null && yaoqings.size() > 0) {
				yaoQingAdapter.addData(yaoqings);
				layoutDataNull.setVisibility(View.INVISIBLE);
				yaoqingList.setVisibility(View.VISIBLE);
			} else {
				layoutDataNull.setVisibility(View.VISIBLE);
				yaoqingList.setVisibility(View.INVISIBLE);
			}
		} else if (rd.flag == 2){
			selectedItem.inviteCount += 1;
			yaoQingAdapter.notifyDataSetChanged();
			
			TipDialog.showTip(getString(R.string.yaoqing_success), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRequestError(ResponseData rd, ResponseData response, Exception e) {
		yaoqingList.d();
		dismissProgressDialog();

		// Message priority: a ConnectException gives the network error text; otherwise the
		// server's message is used, then its data, then the generic error string.
		String error = getString(R.string.dialog_tip_null_error);

		if (e != null && e instanceof ConnectException) {
			error = getString(R.string.dialog_tip_net_error);
		} else {
			if (response != null) {
				if (response.message != null) {
					error = response.message.toString();
				} else if (response.data != null) {
					error = response.data.toString();
				}
			}
		}

		TipDialog.showTip(error, Toast.LENGTH_LONG);
	}
	
	public void invite(YaoQingItem yaoQingItem){
		// A null item sends nothing, though the analytics event below is still logged.
		if(yaoQingItem != null){
			selectedItem = yaoQingItem;
			
			boolean isLoad = RequestManager.getInstance().isRequestRunning(this.requestId);
			if(isLoad)
				return;
			
			RequestBuilder builder = RequestBuilder.create(ApiUrls.INVITE_USERS_URL + goodsId);
			
			builder.addParam("ids", Long.valueOf(yaoQingItem.id));
			
			ResponseData rd = builder.build();
			rd.flag = 2;
			this.requestId = RequestManager.getInstance().startRequest(this, rd);
			
			// The dialog is shown only after the request has started; if a request was already
			// running, the method returns before doing either.
			showProgressDialog(this);
		}
		
		HaiTaiAnalytics.onEvent(this, "邀请测评列表", "邀请测评");
	}

}
