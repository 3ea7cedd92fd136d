/*
 * Shows the user's followed authors in a pull-to-refresh list, paged 15 at a time and appended as
 * the user nears the end. Event-bus type 5 opens a confirm dialog that sends an unfollow request.
 * One ResponseCallback serves all requests and tells them apart by flag: 1 is the first page, 2 a
 * later page and 3 an unfollow. List requests share the inherited requestId, so only one runs at a
 * time; unfollows are tracked separately in unfollowIds.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.net.bean.AttentionList;
import com.alsano.ly.ui.adapter.AdapterAttention;
import com.alsano.ly.ui.adapter.wrapper.AdapterWrapper;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActMyAttention extends BaseActivity implements DialogInterface.OnCancelListener,
                                                            AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
                                                            PullToRefreshBase.OnRefreshListener,ResponseCallback {
	
	 @Bind(R.id.pull_list)
	 PullToRefreshListView pull_list;
	 @Bind(R.id.comm_title)
	 TextView commTitle;
	 @Bind(R.id.layout_data_null)
	 LinearLayout layout_data_null;

	private AdapterAttention adapter;
	private List<AttentionList> attentions = new ArrayList<AttentionList>();
	/**
	 * Cleared when a page comes back short or empty, which stops further scroll-triggered loads.
	 */
	private boolean hasMore = true;
	private int selectedPosition;
	/**
	 * Maps each in-flight unfollow request to its author id; entries are removed on success or
	 * error.
	 */
	private final Map<ResponseData, Long> unfollowIds = new HashMap<ResponseData, Long>();
	
	/**
	 * An unfollow runs apart from list loading; a repeat for an author already pending is skipped.
	 * replaceAll treats "type" and "authorId" as regex and replaces every match in the
	 * URL.
	 */
	private void changeAttention(int type, long authorId) {
        if (unfollowIds.containsValue(authorId)) return;
        RequestBuilder builder = RequestBuilder.create(ApiUrls.CHANGE_ATTENTION
        		.replaceAll("type", type+"").replaceAll("authorId", authorId+""));
        builder.setAuth("null", "null");
        ResponseData request = builder.build();
        request.flag = 3;
        request.extra = type;
        unfollowIds.put(request, authorId);
        RequestManager.getInstance().request(this, request);
	}
	
	/**
	 * A timestamp of 0 loads the first page with the cache-then-network mode. Any other value
	 * pages onward from that point; the scroll handler passes the last item's id here.
	 */
	private void loadAttentions(long timestamp) {
		// A list request already running is not duplicated; this only ends the refresh indicator
		// and progress dialog.
		if (RequestManager.getInstance().isRunning(requestId)) {
			pull_list.onRefreshComplete();
			removeProgressDialog();
			return;
		}
		RequestBuilder builder = RequestBuilder.create(ApiUrls.ATTENTION_LIST);
		builder.setPaging(timestamp,15);
		ResponseData request = builder.build(HttpMethod.GET_REQUEST.toString());
		if (timestamp == 0) {
			request.flag = 1;
			request.isCached = true;
			requestId = RequestManager.getInstance().request(this, request, CacheMode.FROM_CACHE_LAZY_NET);
		} else {
			request.flag = 2;
			requestId = RequestManager.getInstance().request(this, request);
		}
	}
	@Override
    protected void initViews() {
        super.initViews();
        commTitle.setText("我的关注");
        initTitleBar();
    }

    @Override
    protected void initParams() {
        super.initParams();
        registerEventBus();
        
        adapter = new AdapterAttention(this,attentions);
		// The list shows the wrapper, but notifications go to the inner adapter, which reads the
		// shared attentions list.
		AdapterWrapper wrapper = new AdapterWrapper(adapter);
		wrapper.setAbsListView(pull_list.getRefreshableView());
		pull_list.getRefreshableView().setAdapter(wrapper);
		
        loadAttentions(0);
        showProgressDialog(this);
	}

    @Override
    protected void initListeners() {
        super.initListeners();
        pull_list.setOnRefreshListener(this);
        pull_list.setOnScrollListener(this);
        pull_list.getRefreshableView().setOnItemClickListener(this);
	}

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }
    
    @SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(BusEvent event) {
        switch (event.type) {
		case 5:
			 // arg is the list position, kept in selectedPosition. A later type-5 event overwrites it.
			 selectedPosition =  event.arg;
		     // Captured as final so the confirm callback unfollows the author shown when the
		     // dialog opened.
		     final  AttentionList attention=   attentions.get(selectedPosition);
		     
			CustomInfoDialog dialog = new CustomInfoDialog(this);
			dialog.setEmojiImage(R.drawable.nanner_tanchuang_kulian);
			dialog.setSummary(R.string.quxiao_attention);
			dialog.setConfirmText(R.string.quxiao_confirm);
			dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.setListener(new CustomInfoDialog.InfoListener() {
				@Override
				public void onClose(CustomInfoDialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onConfirm(CustomInfoDialog dialog) {
					dialog.dismiss();
					changeAttention(1,attention.id);
				}
			});
			break;
		}
	}
    
    @Override
    public void onRequestStart(ResponseData response) {}

    @Override
    public void onRequestSuccess(ResponseData request, ResponseData response) {
        if (request.flag == 1 || request.flag == 2) {
			pull_list.onRefreshComplete();
			removeProgressDialog();

			List<AttentionList> itemList = JSON.parseArray(response.data.toString(),AttentionList.class);
			//如果是第一次加载
			if (1 == request.flag) {
				// A first-page reply replaces the list and resets paging, so a pull-to-refresh
				// starts over.
				attentions.clear();
				hasMore = true;
				if (itemList == null || itemList.size() == 0) {
					layout_data_null.setVisibility(View.VISIBLE);
				}else{
					layout_data_null.setVisibility(View.INVISIBLE);
				}
			}
			if (itemList != null && itemList.size() > 0) {
				// Example: a page of 15 keeps hasMore true; a page of 9 sets it false, since the
				// server had fewer than the page size.
				if (itemList.size() < 15) {
					hasMore = false;
				}
				attentions.addAll(itemList);
			} else {
				hasMore = false;
			}
			adapter.notifyDataSetChanged();
        } else if (request.flag == 3) {
        	showToast("取消关注成功");
        	// Removes the row of the author this unfollow was sent for.
        	Long authorId = unfollowIds.remove(request);
        	if (authorId != null) {
        		for (int i = 0; i < attentions.size(); i++) {
        			if (attentions.get(i).id == authorId.longValue()) {
        				attentions.remove(i);
        				break;
        			}
        		}
        	}
        	adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRequestError(ResponseData request, ResponseData response, Exception exception) {
    	// Dropping the entry lets the same author be unfollowed again.
    	unfollowIds.remove(request);
    	pull_list.onRefreshComplete();
        removeProgressDialog();
		String msgError = null;
		// A ConnectException gives the network-error text, then the server message if present,
		// else a generic error.
		if (exception != null && exception instanceof ConnectException) {
			msgError = getString(R.string.dialog_tip_net_error);
		} else if (response != null && response.message != null) {
			msgError = response.message.toString();
		} else {
			msgError = getString(R.string.dialog_tip_null_error);
		}
		TipDialog.show(msgError, 1);
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the running list request and ends the refresh indicator.
		RequestManager.getInstance().cancel((Object) requestId);
		pull_list.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		int refreshType = pull_list.getCurrentMode();
		switch (refreshType) {
			// Only mode 1 reloads, from the first page; other modes do nothing.
			case 1:
				hasMore = true;
				loadAttentions(0);
				break;
		}
	}


	@Override public void onScroll(
            AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount
    ) {

	}

	@Override public void onScrollStateChanged(
            AbsListView view,
            int scrollState
    ) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				int lastVisibleItem = view.getLastVisiblePosition();
				// Example: 15 rows with row 11 last visible leaves 4, which is under 5, so the
				// next page loads from the last item's id once scrolling stops.
				if (hasMore && adapter.getCount() - lastVisibleItem < 5
						&& !RequestManager.getInstance().isRunning(requestId)) {
					loadAttentions(attentions.size() > 0 ? attentions
							.get(attentions.size() - 1).id : 0);
				}
				break;
		}
	}

	@Override public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {

	}
	@Override
	protected boolean onBackKey() {
		// Returns false, as ActModifyPass does, rather than consuming the key as ActMain does.
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		// Binding must precede initViews, which sets the title on the bound view.
		ButterKnife.bind(this);
        initViews();
        initParams();
        initListeners();
	}
	 @Override
	 @OnClick(R.id.back_btn)
	 public void onClick(View v) {
	     switch (v.getId()) {
	         case R.id.back_btn:
	        	 finish();
	             break;
	     }
	 }
}
