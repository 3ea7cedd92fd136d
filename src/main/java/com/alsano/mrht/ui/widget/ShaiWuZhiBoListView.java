/*
 * Shows a vertical list of feed items fetched from the discover endpoint with a signed GET
 * request. Paging uses a bottom/top cursor pair that each response hands back and the adapter
 * stores. show() makes the first request only once, puts up a cancellable progress dialog and
 * subscribes to the app event bus. hide(), pull-to-refresh and event 27 reload the first page
 * straight from the network, while scrolling near the end sends the stored cursors to fetch more.
 * Responses arrive as UTF-8 JSON bytes and are checked by rcode before the list changes; requestId
 * keeps loads to one at a time.
 */
package com.alsano.mrht.ui.widget;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.SunLiveInfoItem;
import com.alsano.mrht.ui.adapter.AdapterShaiWuZhiBoList;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShaiWuZhiBoListView extends FrameLayout implements DialogInterface.OnCancelListener, VisibilityToggle, PullToRefreshListeners.OnRefreshListener, RequestCallback {
	private static final String TAG = ShaiWuZhiBoListView.class.getName();
	private AdapterShaiWuZhiBoList adapter;
	@BindView(R.id.pull_list)
	PullToRefreshRecyclerView pullList;
	@BindView(R.id.layout_data_null)
	LinearLayout layoutDataNull;
	private BaseActivity activity;
	private LayoutInflater inflater;

	private RecyclerView recyclerView;

	private boolean firstLoad = true;

	protected String requestId;

	private boolean forceNetwork = false;

	private boolean hasMore = true;

	public ShaiWuZhiBoListView(BaseActivity activity) {
		super(activity);
		init(activity);
	}

	// Builds the query string that the request signature is computed over
	private String buildQuery(JSONObject params) {
		// The order is fixed as bottom, slide, top: a next page yields "bottom=B&slide=1&top=T"
		// and a first page yields just "slide=2". The cursors are URI-decoded here, so the signed
		// text holds decoded values.
		StringBuffer buffer = new StringBuffer();
		if (params.containsKey("bottom")) {
			buffer.append("bottom=" + Uri.decode(params.getString("bottom")) + "&");
		}
		if (params.containsKey("slide")) {
			buffer.append("slide=" + params.getIntValue("slide"));
		}
		if (params.containsKey("top")) {
			buffer.append("&top=" + Uri.decode(params.getString("top")));
		}
		return buffer.toString();
	}

	/**
	 * A null or empty bottom asks for the first page; otherwise bottom and top are the cursors
	 * from the previous response. Does nothing while the previous request is pending.
	 */
	private void loadPage(String bottom, String top) {
		if (!RequestManager.getInstance().isPending(requestId)) {
			String path = ApiConfig.feedsDiscoverUrl;
			// Header fields sent with every call, including the app version name and the device id
			// read through the activity.
			Map<String, Object> headerParams = new HashMap<String, Object>();
			headerParams.put("uid", 1);
			headerParams.put("platform", 1);
			headerParams.put("app_id", 20001);
			headerParams.put("version", DisplayUtils.getVersionName(activity, activity.getPackageName()));
			headerParams.put("imei", DisplayUtils.getDeviceId(activity));
			headerParams.put("channel", "haitai");

			JSONObject dataParams = new JSONObject();
			// The timestamp is in seconds. The same value goes into both the parameters and the
			// signature, so the two must not be taken separately.
			long ts = System.currentTimeMillis() / 1000;
			dataParams.put("ts", ts);
			String key = "YOUR_APP_KEY";

			dataParams.put("app_key", key);
			// A first page sends slide 2 with no cursors; a next page sends slide 1 along with
			// both cursors.
			if (TextUtils.isEmpty(bottom)) {
				dataParams.put("slide", 2);
			} else {
				dataParams.put("slide", 1);
				dataParams.put("bottom", bottom);
				dataParams.put("top", top);
			}
			// The signature is computed before "sign" is added, over method, path, ts and the
			// bottom/slide/top query only.
			String sig = AppUiUtils.generateSign("GET", path, buildQuery(dataParams), ts);

			dataParams.put("sign", sig);
			ResponseData call = new ResponseData();
			call.header = headerParams;
			call.data = dataParams;
			call.path = path;
			call.type = HttpMethod.GET_REQUEST.toString();
			// onSuccess expects response.data as a raw byte array and parses it itself.
			call.isAnalyze = false;

			call.maxWait = 8000;

			// onSuccess depends on these flags: 1 means a first page that replaces the list, and 2
			// means a following page that is appended. Only the first page may be served from
			// cache, and forceNetwork skips the cache once.
			if (TextUtils.isEmpty(bottom)) {
				call.flag = 1;
				call.lazyDelay = 1000;
				CachePolicy policy = CachePolicy.FROM_CACHE_LAZY_NET;
				if (forceNetwork) {
					forceNetwork = false;
					policy = CachePolicy.FROM_NET;
				}
				requestId = RequestManager.getInstance().sendRequest(this, call, policy);
			} else {
				call.flag = 2;
				requestId = RequestManager.getInstance().sendRequest(this, call);
			}
		}
	}

	@Override
	public void show() {
		if (firstLoad) {
			firstLoad = false;
			loadPage((String) null, (String) null);
			activity.showProgressDialog(this);
			// Subscribes only after the first load. register() does nothing when already
			// subscribed, so repeated calls are harmless.
			register();
		}
	}

	@Override
	public void hide() {
		// Resets paging and forces the reload past the cache.
		hasMore = true;
		forceNetwork = true;
		loadPage((String) null, (String) null);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissProgressDialog();
		pullList.onRefreshComplete();
		RequestManager.getInstance().cancel((Object) requestId);
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads; other modes are ignored.
		switch (pullList.getCurrentMode()) {
		// Pull to refresh
		case 1:
			hide();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(ResponseData call) {
	}

	@Override
	public void onSuccess(ResponseData call, ResponseData response) throws UnsupportedEncodingException {
		activity.dismissProgressDialog();
		pullList.onRefreshComplete();
		if (1 == call.flag || 2 == call.flag) {
			// The body is decoded from raw bytes as UTF-8 before JSON parsing.
			String json = new String((byte[]) response.data, "UTF-8");
			Logger.debug(TAG, "response:" + json);
			JSONObject jobj = JSON.parseObject(json);
			// rcode 0 means success. Any other value shows a toast and leaves the list and hasMore
			// as they were.
			if (jobj.getIntValue("rcode") == 0) {
				// The end of paging comes from the server's has_more flag, not from page size; an
				// empty items list also clears it.
				hasMore = jobj.getBoolean("has_more");
				// The response's top and bottom cursors are kept in the adapter as keyword and
				// label, and the scroll listener reads them back for the next request.
				adapter.setKeyword(jobj.getString("top"));
				adapter.setLabel(jobj.getString("bottom"));
				List<SunLiveInfoItem> list = JSON.parseArray(jobj.getString("items"), SunLiveInfoItem.class);
				// A first page clears the adapter and shows the empty-data layout when no items
				// come back.
				if (call.flag == 1) {
					adapter.clear();
					if (list == null || list.size() == 0) {
						layoutDataNull.setVisibility(View.VISIBLE);
					} else {
						layoutDataNull.setVisibility(View.INVISIBLE);
					}
				}
				if (list != null && list.size() > 0) {
					adapter.addAll(list);
					// After a reload, jumps to the top; this is skipped when nothing is laid out.
					if (call.flag == 1 && recyclerView.getChildCount() > 0) {
						recyclerView.scrollToPosition(0);
					}
				} else {
					hasMore = false;
				}
			} else {
				Exception e = new Exception("获取数据失败");
				ToastUtils.showToast(e.getMessage(), Toast.LENGTH_LONG);
			}
		}

	}

	@Override
	public void onFailure(ResponseData call, ResponseData response, Exception error) {
		this.activity.dismissProgressDialog();
		pullList.onRefreshComplete();
		// Only the exception's message is shown; a failure with no message closes the indicators
		// silently.
		String msg = null;
		if (error != null) {
			msg = error.getMessage();
		}

		if (TextUtils.isEmpty(msg)) {
		}

		if (StringUtils.isNotEmpty(msg)) {
			ToastUtils.showToast(msg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Must run before pullList is used, since ButterKnife assigns it during bind; the list uses a
	 * single vertical column.
	 */
	protected void init(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.fragment_shaiwu_list, this);
		ButterKnife.bind(this);

		recyclerView = pullList.getRefreshableView();
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new AdapterShaiWuZhiBoList(activity);
		adapter.setRecyclerView(recyclerView);
		recyclerView.setAdapter(adapter);
		setupListeners();
	}

	protected void setupListeners() {
		pullList.setOnRefreshListener(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {

					// When scrolling stops, posts event 23 (22 on any other state) on the default
					// bus, then checks whether to prefetch.
					EventBus.getDefault().post(new EventMessage(23));
					int lastItemIndex = adapter.getLastVisiblePosition();
					// Prefetches when fewer than 5 items remain past the last visible one: 20
					// items with last visible 16 gives 4 and loads.
					if (hasMore && adapter.getItemCount() - lastItemIndex < 5 && // Checking for Buffer
							!RequestManager.getInstance().isPending(requestId)) {
						// The stored cursors are decoded here and then decoded again in buildQuery
						// before signing.
						loadPage(Uri.decode(adapter.getLabel()), Uri.decode(adapter.getKeyword()));
					}
				} else {
					EventBus.getDefault().post(new EventMessage(22));
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}
		});

	}

	/**
	 * Tracks the bus subscription so register and unregister each take effect once; both methods
	 * are synchronized on this view.
	 */
	private boolean registered;

	public synchronized void register() {
		if (!registered) {
			registered = true;
			EventBusHolder.getEventBus().register(this);
		}
	}

	public synchronized void unregister() {
		if (registered) {
			registered = false;
			EventBusHolder.getEventBus().unregister(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unsubscribes when the view leaves the window, so the bus stops delivering events to it.
		unregister();
		super.onDetachedFromWindow();
	}

	/**
	 * Delivered on the main thread. Event 27 shows the dialog and reloads the first page from the
	 * network; every other event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage event) {
		switch (event.what) {
		case 27:
			activity.showProgressDialog(this);
			hide();
			break;
		default:
			break;
		}
	}

}
