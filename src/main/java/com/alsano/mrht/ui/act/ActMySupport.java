/*
 * Lists the user's supply entries in a pull-to-refresh list and lets the user open, delete or
 * toggle the shelf status of an entry. All requests share one pageUrl handle, and a new load,
 * delete or status change is skipped while the request behind that handle is still pending. The
 * flag stored on each request tells onSuccess how to apply the response: 1 first page, 2 next
 * page, 3 status change, 4 delete. Pages hold 15 items and are fetched by passing the id of the
 * last loaded entry. A load starts either from a pull-down, which restarts at 0, or from scrolling
 * near the end.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.SupportList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterSupport;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: 我的供货
 */

public class ActMySupport extends BaseActivity implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

	// 公共标题栏
	@BindView(R.id.comm_title)
	TextView commTitle;

	// 下拉刷新控件
	@BindView(R.id.pull_list)
	PullToRefreshListView pull_list;

	//数据为空视图
	@BindView(R.id.layout_data_null)
	public LinearLayout layout_data_null;

	/**
	 * Created in onInitViews over supportList; onSuccess changes that list and then notifies this
	 * adapter.
	 */
	private AdapterSupport adapter;
	
	private List<SupportList> supportList = new ArrayList<SupportList>();

	/**
	 * Becomes false once a page returns fewer than 15 items or none; a pull-down refresh sets it
	 * back to true.
	 */
	private boolean hasMore = true;
	
	/**
	 * Index of the entry whose status change is in flight; onSuccess reads it for flag 3 to flip
	 * that entry.
	 */
	private int selectedPosition;
	
	/**
	 * lastId is the paging cursor. A value of 0 asks for the first page from cache first, with a
	 * lazy network update. Any other value fetches the page after that id straight from the
	 * network.
	 */
	private void loadData(long lastId) {
		// While a request is pending, the pull indicator and progress dialog are closed so the UI
		// does not stay stuck waiting.
		if (RequestManager.getInstance().isPending(pageUrl)) {
			pull_list.onRefreshComplete();
			dismissProgressDialog();
		} else {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.ownBuyLinkUrl);
			request.setPaging(lastId, 15);

			ResponseData requestData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			if (lastId == 0) {
				requestData.flag = 1;

				pageUrl = RequestManager.getInstance().sendRequest(this, requestData, CachePolicy.FROM_CACHE_LAZY_NET);
			} else {
				requestData.flag = 2;

				pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
			}
		}
	}

	/**
	 * The position is already a data index; it travels in the request's extra field so the delete
	 * response removes the same row.
	 */
	private void deleteItem(int position) {
        showProgressDialog(this);

		if (RequestManager.getInstance().isPending(pageUrl)) {
			dismissProgressDialog();
		} else {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.deleteBuylinkUrl + ((SupportList) adapter.getItem(position)).id);

			ResponseData requestData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			requestData.extra = position;
			requestData.flag = 4;

			// 发请求
			pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
		}
	}

	/**
	 * 切换上架/下架状态
	 */
	public void toggleShelf(int indexPosition) {
		// Only one request runs at a time, so a tap during a pending request is ignored.
		if (RequestManager.getInstance().isPending(pageUrl)) {
			return;
		}

		this.selectedPosition = indexPosition;

		SupportList supportItem = supportList.get(indexPosition);

		// Status 0 is submitted and status 3 is saved; any other status sends no request.
		if (supportItem.status == 0) {
			requestStatusChange(supportItem.id, "SUBMIT");
		} else if (supportItem.status == 3){
			requestStatusChange(supportItem.id, "SAVE");
		}
	}

	/**
	 * The id and operation are appended as path segments; for example, id 42 with SUBMIT yields
	 * changeBuylinkStatusUrl + "42/SUBMIT".
	 */
	public void requestStatusChange(int supportId, String opParam) {
		if (RequestManager.getInstance().isPending(pageUrl)) {
			return;
		}

		ApiRequest authRequest = ApiRequest.newAuthRequest(ApiConfig.changeBuylinkStatusUrl + supportId + "/" + opParam);

		ResponseData requestData = authRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
		requestData.flag = 3;

		// 发请求
		pageUrl = RequestManager.getInstance().sendRequest(this, requestData);

		showProgressDialog(this);
	}
	
	@Override
	public void onStart(ResponseData res) {
	}

	@Override
	public void onSuccess(ResponseData req, ResponseData res) {
		dismissProgressDialog();

		List<SupportList> resList;

		// For page responses, flag 1 replaces the list and flag 2 appends to it.
		if (req.flag == 1 || req.flag == 2) {
			pull_list.onRefreshComplete();
			resList = JSON.parseArray(res.data.toString(), SupportList.class);
			
			if (req.flag == 1) {
				supportList.clear();
				hasMore = true;

				// The empty view is only shown from a first-page response or after the last item
				// is deleted.
				if(resList == null || resList.size() == 0){
					layout_data_null.setVisibility(View.VISIBLE);
				}else{
					layout_data_null.setVisibility(View.INVISIBLE);
				}

			}
			
			if (resList != null && resList.size() > 0) {
				// A short page means there is no more data; for example, pages of 15 and then 9
				// items leave hasMore false after the second page.
				if (resList.size() < 15) {
					hasMore = false;
				}
				
				supportList.addAll(resList);
			} else {
				hasMore = false;
			}

			adapter.notifyDataSetChanged();
		} else if (req.flag == 3) {
			// The flipped entry is the one selected when the request was sent: status 0 becomes 3
			// and 3 becomes 0, matching the operation chosen in toggleShelf.
			SupportList supportItem = supportList.get(selectedPosition);

			if (supportItem.status == 0) {
				supportItem.status = 3;
				showToast("上架成功");
			} else if (supportItem.status == 3){
				supportItem.status = 0;
				showToast("下架成功");
			}

			adapter.notifyDataSetChanged();
		} else if (4 == req.flag) {
			// extra holds the data index that deleteItem set.
			adapter.removeAt(req.extra);
			
			if(adapter.getCount()==0){
				layout_data_null.setVisibility(View.VISIBLE);
			}

			ToastUtils.showToast(getString(R.string.delete_success), Toast.LENGTH_SHORT);
		}
		
	}

	@Override
	public void onFailure(ResponseData req, ResponseData res, Exception error) {
		pull_list.onRefreshComplete();
		dismissProgressDialog();

		String msg;

		// A connection failure gets the network error text; otherwise the server's message is used
		// if present, else a generic error text.
		if (error != null && error instanceof ConnectException) {
			msg = getString(R.string.dialog_tip_net_error);
		} else if(res != null && res.message != null) {
			msg = res.message.toString();
		} else {
			msg = getString(R.string.dialog_tip_null_error);
		}

		ToastUtils.showToast(msg, Toast.LENGTH_LONG);
	}

	@Override
	@OnClick({R.id.back_btn})
	public void onClick(View v) {
		if(AppUiUtils.isFastDoubleClick(v)) {
			// 快速点击，不予处理了
			return;
		}

		switch (v.getId()) {
			case R.id.back_btn: {
				finish();

				HaiTaiAnalytics.onEvent(this, "设置页面", "返回");
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_my_support);
		ButterKnife.bind(this);
		
		onBeforeInit();
		onInitViews();
		onInitData();
	}

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();

		commTitle.setText("我的供货");

		hideKeyboard();
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		adapter = new AdapterSupport(this, supportList);

		AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
		wrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());

		((ListView) pull_list.getRefreshableView()).setAdapter(wrapper);
		
		// The first page is requested before the progress dialog appears. The dialog's cancel
		// listener is this activity, so cancelling the dialog aborts the request.
		loadData(0);

		showProgressDialog(this);
	}

	@Override
	protected void onInitData() {
		super.onInitData();

		pull_list.setOnRefreshListener(this);
		pull_list.setOnScrollListener(this);

		((ListView) pull_list.getRefreshableView()).setOnItemClickListener(this);
		((ListView) pull_list.getRefreshableView()).setOnItemLongClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cancels whichever request pageUrl currently refers to, whatever flag it carries.
		RequestManager.getInstance().cancel((Object) pageUrl);
		pull_list.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		if(AppUiUtils.isFastDoubleClick(view)) {
			// 快速点击，不予处理了
			return;
		}

		// List positions here are one higher than data indexes, so position 1 opens supportList
		// element 0.
		int selIndex = position - 1;
		AppUiUtils.openWebView(this, supportList.get(selIndex).buyLink, supportList.get(selIndex).name);

		HaiTaiStatistics.addStatistics("个人中心", "P60", String.valueOf(supportList.get(selIndex).id));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
		CustomInfoDialog deleteDialog = new CustomInfoDialog(this);
		deleteDialog.setEmojiResource(R.drawable.nanner_tanchuang_shanchujingshi);
		deleteDialog.setTitleText(R.string.delete_info_title);
		deleteDialog.setSummary(R.string.delete_info_summary);
		deleteDialog.setConfirmText(R.string.delete_info_btn);
		deleteDialog.setListener(new CustomInfoDialog.ActionListener() {
			@Override
			public void onClose(CustomInfoDialog infoDialog) {
				infoDialog.dismiss();
			}

			@Override
			public void onConfirm(CustomInfoDialog infoDialog) {
				infoDialog.dismiss();

				// The same offset as for item clicks applies: the list position minus one is the
				// data index passed on.
				deleteItem(position - 1);

				HaiTaiAnalytics.onEvent(ActMySupport.this, "我的供货", "删除供货");
			}
		});
		deleteDialog.show();

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads from the start; later pages come from onScrollStateChanged.
		switch (pull_list.getCurrentMode()) {
			case 1: {
				hasMore = true;
				loadData(0);
				
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView adapterView, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				int m = adapterView.getLastVisiblePosition();
				// When scrolling stops within five rows of the end, the next page is fetched. For
				// example, 15 items with last visible position 11 gives 4, which triggers a load
				// using the last entry's id.
				if (hasMore && adapter.getCount() - m < 5 && !RequestManager.getInstance().isPending(pageUrl)) {
					loadData(supportList.size() > 0 ?
						supportList.get(supportList.size() - 1).id : 0);
				}
				
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}
}
