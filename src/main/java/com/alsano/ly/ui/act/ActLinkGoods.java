/*
 * Lets the user search goods by name, pick one from a paged pull-to-refresh list, and return it to
 * the caller as a "goods" extra with RESULT_OK. A keyboard search or a pull-down refresh asks for
 * page 0, and an idle scroll near the end asks for the adapter's next page. search tags each
 * request with flag 1 or 2, and onSuccess uses that flag to either reset the list or append to it.
 * hasMore, keyword and the inherited requestTag are shared by these paths, so only one request
 * runs at a time and paging stops after a short page. A goods item returned from the save screen
 * is passed straight back to the caller.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.ApiUrls;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.adapter.GoodsAdapter2;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constant.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.List;

public class ActLinkGoods extends BaseActivity implements DialogInterface.OnCancelListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener, ResponseCallback {

	@Bind(R.id.input_text)
	EditText inputText;

	@Bind(R.id.goods_list)
	PullToRefreshListView goodsList;

	@Bind(R.id.list_layout)
	LinearLayout listLayout;

	@Bind(R.id.not_find_layout)
	LinearLayout notFindLayout;

	/**
	 * Holds the loaded goods, the selected position and the page index that scrolling asks for
	 * next.
	 */
	private GoodsAdapter2 adapter;

	/**
	 * Cleared when a page comes back with fewer than 15 items or none. Set again by a pull-down
	 * refresh or a new keyword search.
	 */
	private boolean hasMore = true;

	/**
	 * The last keyword a request was actually sent for; refresh and paging reuse it instead of
	 * rereading the input box.
	 */
	private String keyword;

	@Override
	protected void initViews() {
		adapter = new GoodsAdapter2(this);
		goodsList.getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action with non-empty text starts a search; returning false
				// leaves the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(inputText.getText())) {
						showLoading(ActLinkGoods.this);
						// hasMore is reset so paging works again for the new keyword, and the
						// search starts at page 0, which makes onSuccess clear the old results.
						hasMore = true;
						search(inputText.getText().toString(), 0);
					}
				}
				return false;
			}
		});
		goodsList.setOnRefreshListener(this);
		goodsList.setOnScrollListener(this);
		goodsList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard on any touch on the list; returning false leaves the event to
				// the list, so scrolling and pull-down still work.
				AppUtils.hideSoftInput(ActLinkGoods.this, inputText);
				return false;
			}
		});
		goodsList.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public void finish() {
		AppUtils.hideKeyboard(this);
		super.finish();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 100 matches the add-link-goods launch in onClick; a returned goods item
			// becomes this screen's own result and the screen closes without using the list
			// selection.
			case 100:
				if (data != null) {
					BindedGoods bg = (BindedGoods) data
							.getSerializableExtra("goods");
					if (bg != null) {
						Intent intent = new Intent();
						intent.putExtra("goods", bg);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// When a dialog using this listener is cancelled, the current request is cancelled and any
		// pull-to-refresh indicator is stopped.
		RequestManager.getInstance().cancel(requestTag);
		goodsList.onRefreshComplete();
	};

	@Override
	@OnClick({ R.id.close_btn, R.id.confirm_btn, R.id.add_link_goods })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			finish();
			HaiTaiAnalytics.onEvent(ActLinkGoods.this, "关联商品", "返回");
			break;
		case R.id.add_link_goods:
			startActivityForResult(new Intent(ActLinkGoods.this,
					ActGoodsSave.class), 100);
			HaiTaiAnalytics.onEvent(ActLinkGoods.this, "关联商品", "添加商品链接");
			break;
		case R.id.confirm_btn:
			// Confirm needs a selected item; if there is none it shows a tip and the screen stays
			// open. The analytics event below is logged in both cases.
			BindedGoods bg = adapter.getSelectedGoods();
			if (bg == null) {
				TipDialog.show(getString(R.string.need_choose_goods), 1);
			} else {
				Intent intent = new Intent();
				intent.putExtra("goods", bg);
				setResult(RESULT_OK, intent);
				finish();
			}
			HaiTaiAnalytics.onEvent(ActLinkGoods.this, "关联商品", "确认商品");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_goods);
		ButterKnife.bind(this);

		initViews();
		initListeners();
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData,
			Exception exception) {
		dismissLoading();
		goodsList.onRefreshComplete();
		String message = getString(R.string.dialog_tip_null_error);
		// Message priority: the network error text for a connection failure, then the server's
		// message, then its data, and otherwise a generic error string.
		if (exception != null && exception instanceof ConnectException) {
			message = getString(R.string.dialog_tip_net_error);
		} else {
			if (responseData != null) {
				if (responseData.message != null) {
					message = responseData.message.toString();
				} else if (responseData.data != null) {
					message = responseData.data.toString();
				}
			}
		}
		TipDialog.show(message, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one before it reaches the adapter, so tapping
		// position 1 selects adapter item 0.
		adapter.setSelectedPosition(position - 1);
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads, from page 0 with the stored keyword; any other mode does nothing
		// here, and paging is left to onScrollStateChanged.
		switch (goodsList.getCurrentMode()) {
		case 1:
			hasMore = true;
			search(keyword, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int lastVisiblePosition = view.getLastVisiblePosition();
			// Loads the next page once scrolling stops within five rows of the end; for example,
			// 30 items with last visible position 26 gives 4 < 5. It is skipped when hasMore is
			// false or a request is already running.
			if (hasMore && adapter.getCount() - lastVisiblePosition < 5
					&& !RequestManager.getInstance().isRunning(requestTag)) {
				search(keyword, adapter.getPageIndex());
			}
			break;

		default:
			break;
		}
	}

	private void search(String keyword, long pageIndex) {
		// While a request is running the call is ignored entirely, including the keyword update.
		if (!RequestManager.getInstance().isRunning(requestTag)) {
			this.keyword = keyword;
			RequestBuilder builder = RequestBuilder
					.create(ApiUrls.SEARCH_GOODS);
			builder.addParam("name", this.keyword);
			// Pages hold 15 items, and onSuccess compares each page with the same 15 to decide
			// whether more pages exist.
			builder.setPage(pageIndex, 15);
			ResponseData responseData = builder
					.buildRequest(HttpMethod.GET_REQUEST.toString());
			// flag 1 marks a fresh result set and flag 2 an appended page; onSuccess reads the
			// flag back from requestData.
			if (pageIndex == 0) {
				responseData.flag = 1;
			} else {
				responseData.flag = 2;
			}
			requestTag = RequestManager.getInstance().request(this, responseData);
		}
	}

	@Override
	public void onStart(ResponseData requestData) {

	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		dismissLoading();
		// Responses carrying any other flag are ignored.
		if (1 == requestData.flag || 2 == requestData.flag) {
			goodsList.onRefreshComplete();
			List<BindedGoods> temp = JSON.parseArray(responseData.data
					.toString(), BindedGoods.class);
			if (1 == requestData.flag) {
				// A first page clears the old items and the selection, and shows the not-found
				// layout instead of the list when it is empty.
				adapter.clearData();
				adapter.setSelectedPosition(-1);
				if (temp != null && temp.size() > 0) {
					notFindLayout.setVisibility(View.INVISIBLE);
					listLayout.setVisibility(View.VISIBLE);
				} else {
					notFindLayout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.INVISIBLE);
				}
			}
			if (temp != null && temp.size() > 0) {
				// A page shorter than 15 items, or an empty or null page, ends paging; for
				// example, 15 items keeps hasMore set, while 9 items clears it after they are
				// added.
				if (temp.size() < 15) {
					hasMore = false;
				}
				adapter.addData(temp);
			} else {
				hasMore = false;
			}
		}
	}

}
