/*
 * Shows a paged list of published items whose source is chosen by listMode: 0 for the category
 * feed, 1 for own items, 2 and 3 for collections and 4 for keyword search. loadData builds a GET
 * request of 15 items per page and hands it to RequestManager. Results return through
 * onRequestSuccess or onRequestError, where request.flag (1 refresh, 2 next page, 3 delete)
 * decides how the adapter changes. requestKey, hasMore and firstLoad are shared by loading,
 * scrolling, deletion and cancel. onCreateView fixes the setup order: bind, adapter, first load,
 * listeners, bus registration.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventBus;
import com.alsano.ly.http.RequestBuilder;
import com.alsano.ly.net.bean.PublishedItem;
import com.alsano.ly.ui.act.ActExperienceDetail;
import com.alsano.ly.ui.act.ActProduceDetail;
import com.alsano.ly.ui.act.ActVideoImageDetail;
import com.alsano.ly.ui.act.ActWebView;
import com.alsano.ly.ui.adapter.PublishedListAdapter;
import com.alsano.ly.ui.adapter.wrapper.AdapterWrapper;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.common.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.http.CacheMode;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.ui.base.BaseFragment;

import java.net.ConnectException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMainList extends BaseFragment implements DialogInterface.OnCancelListener,
		SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullToRefreshBase.OnRefreshListener,ResponseCallback{

	@Bind(R.id.published_list)
	PullToRefreshListView publishedList;
	
	@Bind(R.id.layout_data_null)
	LinearLayout layoutDataNull;
	//列表类型
	public int listMode=0;
	private DataLoadListener  loadListener=null;
	//是否专题
	public boolean topicMode=false;
	//是否首次加载
	private boolean firstLoad=true;
	//是否有更多
	private boolean hasMore=true;
	//是否有删除功能
	public boolean deleteEnabled=false;
	private String category;
	private String keyword;	
	
	private PublishedListAdapter adapter;
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_list,null);
	}
	@Override
	protected void initViews(View view) {
		// The wrapper is attached to and set on the inner ListView, while the fragment keeps the
		// adapter itself for item lookup, paging and playback control.
		adapter=new PublishedListAdapter(this);
		AdapterWrapper wrapper=new AdapterWrapper(adapter);
		wrapper.attachTo(publishedList.getRefreshableView());
		publishedList.getRefreshableView().setAdapter(wrapper);  
	}
	/**
	 * 设置数据加载监听器
	 */
	public void setLoadListener(DataLoadListener loadListener) {
		this.loadListener = loadListener;
	}
	
	@Override
	public void onRequestStart(ResponseData request) {	
	}
	@Override
	public void onRequestSuccess(final ResponseData request, ResponseData result) {
		//flag: 1=刷新 2=加载更多 3=删除
		if(1==request.flag||2==request.flag){
			publishedList.onRefreshComplete();
			dismissLoading();
			List<PublishedItem> items=JSON.parseArray(result.data.toString(), PublishedItem.class);
			if(1==request.flag){
				// A refresh replaces the list: the adapter is cleared, paging is allowed again and
				// playback is paused before the new items are added.
				adapter.clear();
				hasMore=true;
				adapter.pause();
				// For an empty first page, listModes 1, 2 and 3 post bus events (9,0), (10,0) and
				// (10,1); other modes post none.
				if(listMode==1&&(items==null||items.size()==0)){
					EventBus.getInstance().post(new BusEvent(9,0));
				}
				else if(listMode==2&&(items==null||items.size()==0)){
					EventBus.getInstance().post(new BusEvent(10,0));			
				}else if(listMode==3&&(items==null||items.size()==0)){
					EventBus.getInstance().post(new BusEvent(10,1));
				}
				if(items==null||items.size()==0){
					layoutDataNull.setVisibility(View.VISIBLE);
				}else{
					layoutDataNull.setVisibility(View.INVISIBLE);
				}
			}
			if(items!=null&&items.size()>0){
				// A page shorter than 15 ends paging. For example, 12 items are added and hasMore
				// becomes false, while 15 items keep it true.
				if(items.size()<15)hasMore=false;
				adapter.addAll(items);
				// Only a refresh jumps back to the top; appended pages keep the scroll position.
				if(1==request.flag)
				publishedList.getRefreshableView().setSelection(0);
			}else{
				hasMore=false;
			}
			//首次加载完成后通知监听器
			if(firstLoad){
				firstLoad=false;
				if(loadListener!=null){
					loadListener.onDataLoaded();
				}
			}
		}else if(3==request.flag){
			dismissLoading();
			// request.extra holds the adapter index stored by deleteItem, so the row is removed
			// locally without a reload.
			adapter.remove(request.extra);
			if(adapter.getCount()==0){
				layoutDataNull.setVisibility(View.VISIBLE);
			}
			TipDialog.showTip(getString(R.string.delete_success),0);
		}
	}
	@Override
	public void onRequestError(ResponseData request, ResponseData result,
			Exception ex) {
		publishedList.onRefreshComplete();
		dismissLoading();
		// The tip prefers the network-error text for ConnectException, then the server's message
		// if one is present, and otherwise the generic error text.
		String msg=getString(R.string.dialog_tip_null_error);
		if(ex!=null&&ex instanceof ConnectException){
			msg=getString(R.string.dialog_tip_net_error);
		}else if (result!=null && result.message!=null) {
			msg=result.message.toString();
		}
		TipDialog.showTip(msg,1);	
	}
	
	/**
	 * 跟新专题分类
	 */
	public void setCategory(String category) {
		listMode=0;
		this.category=category;
		hasMore=true;
		// The running request is cancelled first so that the running check in loadData does not
		// drop the new category load.
		RequestManager.getInstance().cancel(requestKey);
		loadData(0);
		showLoading(this);
	}

	private void loadData(long skip){
		// While a request is running, a new load is dropped rather than queued, and only the
		// indicators are reset.
		if(RequestManager.getInstance().isRunning(requestKey)){
			publishedList.onRefreshComplete();
			dismissLoading();
			return;
		}
		// Modes 1 and 4 use URL_LY_STORY_LIST_MY and modes 2 and 3 use URL_LY_COLLECT_LIST; mode 0
		// and any other value keep URL_LY_STORY_LIST.
		String url=ApiUrls.URL_LY_STORY_LIST;
		if(listMode==1||listMode==4){
			url=ApiUrls.URL_LY_STORY_LIST_MY;
		}else if(listMode==2||listMode==3){
			url=ApiUrls.URL_LY_COLLECT_LIST;
		}
		RequestBuilder builder=RequestBuilder.create(url);
		builder.setPage(skip, 15);
		if(listMode==0){
			if(!TextUtils.isEmpty(category)){
				builder.addParam("category", category);
			}else{
				builder.addParam("category", 0);
			}
		}else if(listMode==1){
			builder.addParam("own", 1);
			builder.addParam("type", "0,1");
		}else if(listMode==2){
			builder.addParam("category", 1);
		}else if(listMode==3){
			builder.addParam("category", 3);
		} else if (listMode == 4) {
			if(!TextUtils.isEmpty(keyword)){
				builder.addParam("keyword", keyword);
			}
			if(topicMode){
				builder.addParam("ec", topicMode);
			}
		} 
		ResponseData request=builder.build(HttpMethod.GET_REQUEST.toString());
		//首次加载优先取缓存
		if(skip==0){
			// skip 0 marks a refresh (flag 1). The first load reads with FROM_CACHE_LAZY_NET, and
			// later refreshes use the default mode with miniDelay 1000.
			request.flag=1;
			request.isCached=true;
			if(firstLoad){
				requestKey=RequestManager.getInstance().request(this, request,CacheMode.FROM_CACHE_LAZY_NET);
			}else{
				request.miniDelay=1000;
				requestKey=RequestManager.getInstance().request(this, request);
			}
		}else{
			// Any nonzero skip is a next-page request whose items are appended on success.
			request.flag=2;
			requestKey=RequestManager.getInstance().request(this, request);
		}
	}
	/**
	 * 通用列表根据关键字搜索 
	 */
	public void search(String keyword) {
		listMode=4;
		this.keyword=keyword;
		hasMore=true;
		RequestManager.getInstance().cancel(requestKey);
		loadData(0);
		showLoading(this);
		HaiTaiAnalytics.onEvent(getHostContext(),"通用列表","搜索:关键字="+keyword);
	}
	
	@Override
	protected void initListeners() {
		publishedList.setOnRefreshListener(this);
		publishedList.setOnScrollListener(this);
		publishedList.getRefreshableView().setOnItemClickListener(this);
		if(deleteEnabled){
			publishedList.getRefreshableView().setOnItemLongClickListener(this);
		}
	}
	@Override
	protected void initData() {
		loadData(0);
		showLoading(this);	
	}
	public boolean isDataEmpty(){
		// Also returns true before initViews has created the adapter.
		return adapter==null||adapter.getCount()==0;
	}
	public void pausePlayback(){
		if(adapter!=null){
			adapter.pause();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(BusEvent event){
		switch(event.type){
		// Event 2 resumes playback. Event 3 reloads from the top, but only for the category feed
		// outside topicMode.
		case 2:
			adapter.resume();
			break;
		case 3:
			if(0==listMode&&!topicMode){
				hasMore=true;
				loadData(0);
				publishedList.getRefreshableView().smoothScrollToPosition(0);
			}
			break;
		}		
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dismissLoading();
		RequestManager.getInstance().cancel(requestKey);
		publishedList.onRefreshComplete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views must be bound before initViews and loadData touch publishedList, and the adapter
		// must exist before any response arrives.
		View view= super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		initViews(view);
		initData();
		initListeners();
		registerEventBus();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		unregisterEventBus();
	} 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of adapter indexes, so position 1 maps to item 0.
		PublishedItem item=adapter.getItem(position-1);
		if(topicMode){
			HaiTaiAnalytics.onEvent(getHostContext(), "专题", item.title);
		}else{
			HaiTaiAnalytics.onEvent(getHostContext(), "发现", item.title);
		}
		if(item!=null){
			// coverType 0 and 1 open ActVideoImageDetail, 2 opens ActExperienceDetail and 3 opens
			// ActProduceDetail. Any other value opens a web view on URL_LY_STORY_SHARE plus the
			// id.
			switch(item.coverType){
			case 0:
			case 1:
				Intent intent=new Intent(getHostContext(),ActVideoImageDetail.class);
				intent.putExtra("id", item.id);
				startActivity(intent);
				HaiTaiAnalytics.onEvent(getHostContext(), "通用列表", "视频详细:id="+item.id);
				break;
			case 2:
				Intent intent2=new Intent(getHostContext(),ActExperienceDetail.class);
				intent2.putExtra("id", item.id);
				startActivity(intent2);
				HaiTaiAnalytics.onEvent(getHostContext(), "通用列表", "测评详细:id="+item.id);
				break;
			case 3:
				Intent intent3=new Intent(getHostContext(),ActProduceDetail.class);
				intent3.putExtra("id", item.id);
				startActivity(intent3);
				HaiTaiAnalytics.onEvent(getHostContext(), "通用列表", "产品详细:id="+item.id);
				break;
			default:
				Intent intent4=new Intent(getHostContext(),ActWebView.class);
				intent4.putExtra("NAME", "详情");
				intent4.putExtra("URL", ApiUrls.URL_LY_STORY_SHARE+item.id);
				startActivity(intent4);	
				HaiTaiAnalytics.onEvent(getHostContext(), "通用列表","Web页面展示");
				break;
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Deletion starts only from the dialog's confirm button; closing just dismisses the
		// dialog.
		CustomInfoDialog ci = new CustomInfoDialog(getActivity());
		ci.setEmojiImage(R.drawable.nanner_tanchuang_shanchujingshi);
		ci.setTitleText(R.string.delete_info_title);
		ci.setSummary(R.string.delete_info_summary);
		ci.setConfirmText(R.string.delete_info_btn);
		ci.setListener(new CustomInfoDialog.InfoListener() {

			@Override
			public void onClose(CustomInfoDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onConfirm(CustomInfoDialog dialog) {
				dialog.dismiss();
				deleteItem(position-1);
				HaiTaiAnalytics.onEvent(getHostContext(), "我的发布", "删除文章");
			}
		});
		ci.show();
		return true;
	}

	private void deleteItem(int position){
		// The loading dialog is shown and then dismissed again if a request is already running, so
		// the delete is dropped.
		showLoading(this);
		if(RequestManager.getInstance().isRunning(requestKey)){
			dismissLoading();
			return;
		}
		ResponseData request=RequestBuilder.create(ApiUrls.URL_LY_STORY_DEL
				+((PublishedItem)adapter.getItem(position)).id).build(HttpMethod.GET_REQUEST.toString());
		request.extra=position;
		request.flag=3;
		requestKey=RequestManager.getInstance().request(this, request);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pauses adapter playback with the fragment; bus event 2 resumes it.
		pausePlayback();
	}
	@Override
	public void onRefresh() {
		// Only mode 1 of the pull view restarts from skip 0; other modes do nothing here, because
		// next pages are requested on scroll.
		switch (publishedList.getCurrentMode()) {
		case 1:
			hasMore=true;
			loadData(0);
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
			// Once scrolling stops within 5 rows of the end, the next page is loaded. For example,
			// 30 items with the last visible position at 27 gives 3 < 5, so loading starts from
			// getNextSkip().
			int last=view.getLastVisiblePosition();
			if (hasMore && adapter.getCount() - last < 5 
					&& !RequestManager.getInstance().isRunning(requestKey)) {
				loadData(adapter.getNextSkip());
			}
			break;
		}
	}
	/**
	 * Implemented by hosts that must react once the first list response has been shown.
	 */
	public interface DataLoadListener{
		public void onDataLoaded();
	}
}
