/*
 * Shows the followed authors as a paged list with pull-to-refresh and lets the user unfollow one.
 * Pages of 15 come from ownFollowUrl, and each request carries a flag (1 for the first page, 2 for
 * a later page, 3 for an unfollow) that onSuccess uses to decide how to merge the reply. Scrolling
 * near the end loads nextPage while hasMore holds. An EventBus message with what 5 opens a confirm
 * dialog whose confirm sends the unfollow. pageUrl and followUrl hold the keys of the last
 * requests so isPending can stop duplicates.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.AttentionList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterAttention;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <我的关注>
 * 
 * @FileName: ActMyAttention.java
 */
public class ActMyAttention extends BaseActivity implements DialogInterface.OnCancelListener, 
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

	@BindView(R.id.comm_title)
	TextView commTitle;
	@BindView(R.id.pull_list)
	PullToRefreshListView pull_list;
	@BindView(R.id.layout_data_null)
	LinearLayout layout_data_null;
	
	private List<AttentionList> attentionList;
	private AdapterAttention attentionAdapter;
	/**
	 * hasMore starts true. It turns false when a page returns fewer than 15 items or none, and
	 * each first-page reply sets it back to true.
	 */
	private boolean hasMore;
	/**
	 * Page index to request next, set to the answered page plus one.
	 */
	private int nextPage;
	/**
	 * This is the row index taken from the unfollow event, used to pick the row for the dialog.
	 */
	private int selectedPosition;
	/**
	 * This is the author id of the pending unfollow request; on success the row with this id is removed.
	 */
	private long unfollowAuthorId;
	/**
	 * Key returned by sendRequest for the last unfollow request, looked up with isPending.
	 */
	private String followUrl;
	
	
	public ActMyAttention(){
		hasMore = true;
		attentionList = new ArrayList<AttentionList>();
	}
	
	
	/**
	 * While an unfollow is pending, a further unfollow tap is dropped; list loads do not block it.
	 */
	private void requestFollowAction(int companyId, long authorId) {
		if(RequestManager.getInstance().isPending(followUrl)) {
			return;
		}
	   unfollowAuthorId = authorId;
	   String urlString = ApiConfig.followByTypeUrl;			    
	   // The URL template's placeholders are filled by text replacement: with companyId 1 and
	   // authorId 42, every "type" becomes "1" and every "authorId" becomes "42". replaceAll takes
	   // a regex, which these plain words satisfy.
	   ApiRequest apiRequest = ApiRequest.newAuthRequest(urlString.replaceAll("type", ""+companyId).replaceAll("authorId", ""+authorId));
	   apiRequest.putParam("null", "null");		    
	   ResponseData responseData = apiRequest.post();
	   // Flag 3 tells onSuccess this reply is an unfollow; companyId rides along in extra.
	   responseData.flag = 3;
	   responseData.extra = companyId;
	   followUrl = RequestManager.getInstance().sendRequest(
				this, responseData);
	}

	private void loadAttentionList(long pageid) {
		// A page request already in flight wins: the new one is dropped and only the spinner and
		// progress dialog are closed.
		if (RequestManager.getInstance().isPending(pageUrl)) {
			pull_list.onRefreshComplete();
			dismissProgressDialog();
			return;
		}
		String urlString = ApiConfig.ownFollowUrl;
		ApiRequest apiRequest = ApiRequest.newAuthRequest(urlString);
		apiRequest.putParam("pageid", pageid);
		apiRequest.putParam("size", 15);
		apiRequest.putParam("orderType", "NEW");
		ResponseData responseData = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());	
		responseData.maxWait = 8000;
		// The page index travels in extra so onSuccess can derive nextPage from the page actually
		// answered.
		responseData.extra = (int)pageid;
		// Page 0 is sent as flag 1 with the FROM_CACHE_LAZY_NET policy; later pages go as flag 2
		// with sendRequest's default policy.
		if(pageid == 0){
			responseData.flag = 1;
        	pageUrl = RequestManager.getInstance().sendRequest(
					this, responseData,CachePolicy.FROM_CACHE_LAZY_NET);
		}else{
			responseData.flag = 2;
			pageUrl = RequestManager.getInstance().sendRequest(
					this, responseData);
		}
	}


	@Override
	public void onStart(ResponseData requestData) {
	}


	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		// Both page flags end the refresh and the dialog first, then parse data as a JSON array of
		// AttentionList.
		if(requestData.flag == 1 || requestData.flag == 2){
			pull_list.onRefreshComplete();
			dismissProgressDialog();
			List<AttentionList> list = JSON.parseArray(responseData.data.toString(), AttentionList.class);
			if(1 == requestData.flag){
				// A first-page reply replaces the list instead of appending to it, and only a
				// first-page reply toggles the empty-state layout.
				attentionList.clear();
				hasMore = true;
				if(list == null || list.size() == 0){
					layout_data_null.setVisibility(View.VISIBLE);
				}else{
					layout_data_null.setVisibility(View.INVISIBLE);
				}
			}
			// With a page size of 15, page 0 returning 15 rows keeps hasMore true and sets
			// nextPage to 1; page 1 returning 7 rows sets hasMore false and nextPage to 2.
			if(list != null && list.size() > 0){
				if(list.size() < 15){
					hasMore = false;
				}
				attentionList.addAll(list);
			}else{
				hasMore = false;
			}
			nextPage = requestData.extra + 1;
			attentionAdapter.notifyDataSetChanged();
		}else if(requestData.flag == 3){
			showToast("取消关注成功");
			// The row is found by the author id sent with the request, not from the reply.
			for (int i = 0; i < attentionList.size(); i++) {
				if (attentionList.get(i).id == unfollowAuthorId) {
					attentionList.remove(i);
					break;
				}
			}
			attentionAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData,Exception error) {
		// Runs for every flag, so a failed unfollow also ends the refresh and the dialog.
		pull_list.onRefreshComplete();
		dismissProgressDialog();
		// The toast prefers the exception's message, then the reply's message, then the default
		// tip string.
		String tip = getString(R.string.dialog_tip_null_error);
		if (error != null) {
			tip = error.getMessage();
		} else if (responseData != null && responseData.message != null) {
			tip = responseData.message.toString();
		}
		ToastUtils.showToast(tip,Toast.LENGTH_LONG);
	}

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		commTitle.setText("我的关注");
		hideKeyboard();
	}


	@Override
	protected void onInitViews() {
		super.onInitViews();
		registerEventBus();
		attentionAdapter = new AdapterAttention(this, attentionList);
		// The adapter is wrapped in AbsListAdapterWrapper, which is tied to the list view, and the
		// list shows the wrapper rather than the bare adapter.
		AbsListAdapterWrapper animWrapper = new AbsListAdapterWrapper(attentionAdapter);
		animWrapper.setAbsListView((AbsListView) pull_list.getRefreshableView());
		((ListView)pull_list.getRefreshableView()).setAdapter(animWrapper);
		// Loads page 0, then shows the progress dialog that the reply or a failure dismisses.
		loadAttentionList(0);
		showProgressDialog(this);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		pull_list.setOnRefreshListener(this);
		pull_list.setOnScrollListener(this);
		((ListView)pull_list.getRefreshableView()).setOnItemClickListener(this);
	}


	@Override
	public void finish() {
		super.finish();
		unregisterEventBus();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage msg) {
		switch (msg.what) {
		case 5:
			// msg.arg1 picks the row, and the row is read now, so the confirm sends that row's id
			// even if the list changes before the tap.
			selectedPosition = msg.arg1;
			final AttentionList attention = attentionList.get(selectedPosition);
			CustomInfoDialog confirmDialog = new CustomInfoDialog(this);
			confirmDialog.statsName = "P49";
			confirmDialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
			confirmDialog.setSummary(R.string.quxiao_attention);
			confirmDialog.setConfirmText(R.string.quxiao_confirm);
			confirmDialog
					.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
			confirmDialog.setCanceledOnTouchOutside(true);
			confirmDialog.show();
			confirmDialog
					.setListener(new CustomInfoDialog.ActionListener() {

						@Override
						public void onClose(CustomInfoDialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onConfirm(CustomInfoDialog dialog) {
							dialog.dismiss();
							// The first argument is the companyId that fills "type" in the URL;
							// every unfollow here uses 1.
							requestFollowAction(1, attention.id);
							HaiTaiStatistics.addStatistics("个人中心","P48");
						}
					});	
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This cancels the pending list page.
		RequestManager.getInstance().cancel((Object) pageUrl);
		pull_list.onRefreshComplete();
	}
	
	@Override
	@OnClick(R.id.back_btn)
	public void onClick(View view) {
		if (AppUiUtils.isFastDoubleClick(view)) {
			return;
		}
		int id = view.getId();
		switch (id) {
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
		setContentView(R.layout.activity_my_attention);
		ButterKnife.bind(this);
		onBeforeInit();	
		onInitViews();
		onInitData();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AppUiUtils.isFastDoubleClick(view)) {
			return;
		}
		// The adapter index is one less than the list position: tapping position 3 reads adapter
		// item 2. A null row does nothing.
		AttentionList attention = attentionAdapter.getItem(position-1);
		if(attention == null){
			return;
		}else{
			// The profile screen gets the followed author's id and username under "id" and
			// "nickName".
			Intent intent = new Intent(this,ActUserHomePage.class);
			intent.putExtra("id", attention.id);
			intent.putExtra("nickName", attention.username);
			startActivity(intent);
			HaiTaiStatistics.addStatistics("个人中心","P50",String.valueOf(attention.id));
		}
	}


	@Override
	public void onRefresh() {
		// Only mode 1 starts a reload, from page 0 with hasMore reset; other modes are ignored.
		switch(pull_list.getCurrentMode()){
		case 1:    //下拉刷新
			hasMore = true;
			loadAttentionList(0);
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
		case SCROLL_STATE_IDLE:     //停止滚动状态,
			int lastVisiblePos = view.getLastVisiblePosition();
			// Loads when scrolling comes to rest with fewer than 5 rows left after the last
			// visible one. With 15 items and last visible position 11, 15 - 11 = 4, which triggers
			// nextPage. The load also needs hasMore and no page in flight.
			if (hasMore && (attentionAdapter.getCount()-lastVisiblePos < 5)
				&& !RequestManager.getInstance().isPending(pageUrl)){
				loadAttentionList(nextPage);
			}
			break;
		case SCROLL_STATE_FLING:    //快速滚动状态
			break;
		case SCROLL_STATE_TOUCH_SCROLL:  //手指拖动状态
			break;			
		}
	}
}
