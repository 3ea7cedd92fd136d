/*
 * Shows a two-column staggered grid of articles for one category, loaded fifteen at a time from
 * the article list endpoint. show() makes the first request only once and puts up a cancellable
 * progress dialog. hide() and pull-to-refresh reload the first page straight from the network.
 * Scrolling near the end asks for the next page, keyed by the adapter's last item id. Every
 * response lands in onSuccess or onFailure, and both close the dialog and the refresh indicator.
 * requestId is shared state: it keeps loads to one at a time and is what onCancel stops.
 */
package com.alsano.mrht.ui.widget;

import android.content.DialogInterface;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterShaiWuList;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Registers itself as the dialog cancel listener, the pull-to-refresh listener and the request
 * callback, so every one of these paths comes back into this object.
 */
public class ShaiWuListView extends FrameLayout implements DialogInterface.OnCancelListener, VisibilityToggle, PullToRefreshListeners.OnRefreshListener, RequestCallback {
	private AdapterShaiWuList adapter;
	@BindView(R.id.pull_list)
	PullToRefreshRecyclerView pullList;
	@BindView(R.id.layout_data_null)
	LinearLayout layoutDataNull;
	private BaseActivity activity;
	private LayoutInflater inflater;

	private RecyclerView recyclerView;

	/**
	 * Lets show() start the initial load and the dialog only on its first call.
	 */
	private boolean firstLoad = true;

	/**
	 * Id of the last request sent. isPending is checked on it before each load so no second
	 * request starts while one is in flight, and onCancel passes it to cancel.
	 */
	protected String requestId;

	/**
	 * Set by hide() and used up by the next first-page load, which then skips the cache for that
	 * one request only.
	 */
	private boolean forceNetwork = false;

	/**
	 * Cleared when a page brings fewer than 15 items or none, which stops scroll paging until a
	 * first-page load sets it again.
	 */
	private boolean hasMore = true;

	private long categoryId;

	public ShaiWuListView(BaseActivity activity, long categoryid) {
		super(activity);
		this.categoryId = categoryid;
		init(activity);
	}

	/**
	 * slide is 0 for the first page; otherwise it is the last item id already shown, used as the
	 * paging cursor with a page size of 15. Does nothing while the previous request is still
	 * pending, so a refresh during a page load is dropped.
	 */
	private void loadPage(long slide) {
		if (!RequestManager.getInstance().isPending(requestId)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.articleListAltUrl);
			request.setPaging(slide, 15);
			request.putParam("category", categoryId);
			request.putParam("type", "3,-2");

			ResponseData call = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			call.maxWait = 8000;

			// onSuccess depends on these flags: 1 means a first page that replaces the list, and 2
			// means a following page that is appended.
			if (slide == 0) {
				call.flag = 1;
				call.lazyDelay = 1000;

				// The first page may be served from cache, with the network call following after
				// the lazy delay; forceNetwork turns this into a network-only request once.
				CachePolicy policy = CachePolicy.FROM_CACHE_LAZY_NET;
				if (forceNetwork) {
					forceNetwork = false;
					policy = CachePolicy.FROM_NET;
				}
				requestId = RequestManager.getInstance().sendRequest(this, call, policy);
			} else {
				call.flag = 2;
				// Later pages use the manager's default cache policy.
				requestId = RequestManager.getInstance().sendRequest(this, call);
			}
		}
	}

	@Override
	public void show() {
		if (firstLoad) {
			firstLoad = false;
			loadPage(0);
			// The dialog gets this as its cancel listener, so backing out of it cancels the
			// request through onCancel.
			activity.showProgressDialog(this);
		}
	}

	@Override
	public void hide() {
		// Resets paging and forces the reload past the cache, so the list is rebuilt from fresh
		// data.
		hasMore = true;
		forceNetwork = true;
		loadPage(0);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissProgressDialog();
		pullList.onRefreshComplete();
		RequestManager.getInstance().cancel((Object) requestId);
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads; every other mode is ignored.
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
	public void onSuccess(ResponseData call, ResponseData response) {
		activity.dismissProgressDialog();
		pullList.onRefreshComplete();
		// A response with any other flag only closes the dialog and the refresh indicator.
		if (1 == call.flag || 2 == call.flag) {
			JSONObject json = JSON.parseObject(response.data.toString());
			List<PublishedItem> list = JSON.parseArray(json.getString("articles"), PublishedItem.class);
			// A first page clears the adapter and shows the empty-data layout when no items come
			// back.
			if (call.flag == 1) {
				adapter.clear();
				hasMore = true;
				if (list == null || list.size() == 0) {
					layoutDataNull.setVisibility(View.VISIBLE);
				} else {
					layoutDataNull.setVisibility(View.INVISIBLE);
				}
			}
			if (list != null && list.size() > 0) {
				// A short page marks the end: for example, 12 items (fewer than 15) are still
				// added, but no further page is requested.
				if (list.size() < 15)
					hasMore = false;
				adapter.addAll(list);
				// After a reload, jumps to the top so the new first items are visible; this is
				// skipped when nothing is laid out.
				if (call.flag == 1 && recyclerView.getChildCount() > 0) {
					recyclerView.scrollToPosition(0);
				}
			} else {
				hasMore = false;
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
	 * Must run before pullList is used, because ButterKnife fills it in during bind; the inner
	 * RecyclerView is given two vertical columns.
	 */
	protected void init(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.fragment_shaiwu_list, this);
		ButterKnife.bind(this);

		recyclerView = pullList.getRefreshableView();
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new AdapterShaiWuList(activity);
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
				// When scrolling stops, posts event 23 on the default bus (and event 22 on any
				// other state), then checks whether to prefetch.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {

					EventBus.getDefault().post(new EventMessage(23));
					int lastItemIndex = adapter.getLastVisiblePosition();
					// Loads the next page when fewer than 5 items lie past the last visible
					// position: with 30 items and last visible 26, 30 - 26 = 4 triggers a load,
					// while 25 gives 5 and does not.
					if (hasMore && adapter.getItemCount() - lastItemIndex < 5 && // Checking for Buffer
							!RequestManager.getInstance().isPending(requestId)) {
						loadPage(adapter.getLastItemId());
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

}
