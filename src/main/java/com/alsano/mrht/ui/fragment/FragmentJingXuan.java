/*
 * Shows a paged article feed in a pull-to-refresh list, with a search bar that shrinks and changes
 * colour as the list header scrolls away. onCreateView binds views, creates the adapter, starts
 * the first load and only then attaches list listeners and registers for bus events. loadPage
 * sends a request whose flag marks it as a first page (1) or a later page (2), and onSuccess uses
 * that flag to clear or append adapter data. Scroll callbacks drive two animators whose play time
 * is set by hand from the header offset rather than run on a clock. pageUrl is the shared key used
 * to skip, detect and cancel a pending request.
 */
package com.alsano.mrht.ui.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.JingXuanBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActSearchNew;
import com.alsano.mrht.ui.adapter.HomeListAdapter;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.ColorEvaluator;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 菁选
 *
 */
public class FragmentJingXuan extends BaseFragment implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener, PullToRefreshListeners.HeaderScrollListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

	@BindView(R.id.published_list) PullToRefreshListView publishedList;
	@BindView(R.id.layout_data_null) LinearLayout layoutDataNull;
	@BindView(R.id.jingxuan_sousuo_layout) FrameLayout jingxuanSousuoLayout;
	@BindView(R.id.jingxuan_sousuo_icon) ImageView jingxuanSousuoIcon;

	private HomeListAdapter adapter;

	/**
	 * -1 marks "not yet captured"; the first reading of the bar's layout topMargin is stored here
	 * and used as the floor for later margins.
	 */
	private int baseTopMargin = -1;
	
	/**
	 * Created lazily on the first touch scroll and never replaced afterwards; both animators are
	 * only seeked, never started.
	 */
	private ValueAnimator widthAnimator = null;
	
	private ValueAnimator colorAnimator = null;

	/**
	 * Cleared when a page returns fewer than 15 items or no items, which stops further paging
	 * until refresh() sets it again.
	 */
	private boolean hasMore = true;

	/**
	 * Stays true until the first non-null response is parsed, so only that first page-0 load may
	 * be served from cache.
	 */
	private boolean firstLoad = true;

	/**
	 * ARGB literal: translucent white, the bar's colour when the header is fully shown.
	 */
	private int defaultColor = 0x66ffffff;

	/**
	 * Translucent black, reached at the end of the colour animation; applyColor swaps the icon
	 * only on an exact match with this value.
	 */
	private int highlightColor = 0x66000000;

	/**
	 * Width updates arrive as message 0 with the width in arg1; setSearchWidth applies them on the
	 * thread whose looper this handler uses.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				setSearchWidth(msg.arg1);
				break;
			}
		}
	};

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_jingxuan, null);
	}

	@Override
	protected void onPreload() {
		super.onPreload();

		publishedList.setOnRefreshListener(this);
		publishedList.setHeaderScrollListener(this);
		publishedList.setOnScrollListener(this);
		((ListView) publishedList.getRefreshableView())
			.setOnItemClickListener(this);
	}

	/**
	 * 获取下一页
	 * @param pageId
	 */
	private void loadPage(long pageId) {

		// A still-pending request for pageUrl means a load is already running, so no second
		// request is queued.
		if (RequestManager.getInstance().isPending(pageUrl)) {
			return;
		} else {

			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.articleList13Url);
			// Page size 15 matches the threshold in onSuccess: a shorter page ends paging.
			request.setPaging(pageId, 15);
			ResponseData responseData = request
				.sendRequest(HttpMethod.GET_REQUEST.toString());
			responseData.maxWait = 8000;

			if (0 == pageId) {
				responseData.flag = 1;
				if (firstLoad) {
					pageUrl = RequestManager.getInstance()
						.sendRequest(this, responseData,
							CachePolicy.FROM_CACHE_LAZY_NET);
				} else {
					// A user refresh of page 0 skips the cache and uses a 1000 ms lazy delay; only
					// the very first load uses FROM_CACHE_LAZY_NET.
					responseData.lazyDelay = 1000;
					pageUrl = RequestManager.getInstance().sendRequest(this,
						responseData);
				}
			} else {
				responseData.flag = 2;
				pageUrl = RequestManager.getInstance().sendRequest(this,
					responseData);
			}
		}
	}

	/**
	 * 颜色动画更新
	 * @param animator
	 */
	void applyColor(ValueAnimator animator) {

		// The colour evaluator yields an int colour that is written straight into the bar's
		// rounded background.
		int itemColor = (Integer) animator.getAnimatedValue();

		GradientDrawable drawable = (GradientDrawable) jingxuanSousuoLayout.getBackground();
		drawable.setColor(itemColor);

		if (itemColor == highlightColor) {
			jingxuanSousuoIcon.setImageResource(R.drawable.home_sousuo_huang);
		} else {
			jingxuanSousuoIcon.setImageResource(R.drawable.home_sousuo);
		}
	}

	/**
	 * 滑动动画处理
	 * @param absListView
	 */
	private void updateSearchBar(AbsListView absListView) {

		if (widthAnimator != null) {

			int headerHeight = adapter.getTotalHeaderHeight();
			int searchBarHeight = jingxuanSousuoLayout.getHeight();
			// Distance still to scroll before the bar fully collapses. For example, header 400,
			// bar 40 and margin 20 give 320; a negative value, or a list scrolled past its second
			// row, clamps to 0, which means fully collapsed.
			int offset = headerHeight - searchBarHeight -  2 * baseTopMargin;
			if (offset < 0 || absListView.getFirstVisiblePosition() > 1) {
				offset = 0;
			}

			// The remaining offset is subtracted from the duration, so both animators move in step
			// with the scroll. With duration 320 and offset 320, play time is 0 (full width,
			// default colour). With offset 0, play time is 320 (bar at its height, highlight
			// colour).
			long playTime = widthAnimator.getDuration() - offset;
			widthAnimator.setCurrentPlayTime(playTime);
			colorAnimator.setCurrentPlayTime(playTime);

			updateSearchMargin();
		}
	}

	private void updateSearchMargin() {

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jingxuanSousuoLayout.getLayoutParams();
		if (baseTopMargin == -1) {
			baseTopMargin = params.topMargin;
		}
		// The header offset pushes the bar down; any result below the captured base margin is
		// clamped back to it.
		int topMargin = baseTopMargin + adapter.getHeaderOffset();
		if (topMargin < baseTopMargin) {
			topMargin = baseTopMargin;
		}

		// Layout params are reassigned only on a real change, which avoids a layout request on
		// every scroll callback.
		if (params.topMargin != topMargin) {
			params.topMargin = topMargin;

			jingxuanSousuoLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onHeaderOffset(int offset) {

		updateSearchMargin();
	}

	/**
	 * 设置精选大圆圈宽度
	 * @param width
	 */
	private void setSearchWidth(int width) {

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jingxuanSousuoLayout.getLayoutParams();
		params.width = width;
		jingxuanSousuoLayout.setLayoutParams(params);
	}

	void postWidth(ValueAnimator animator) {

		int width = (Integer) animator.getAnimatedValue();
		if (jingxuanSousuoLayout.getWidth() != width) {
			// Posted through the handler rather than applied here; skipped when the layout already
			// has this width.
			handler.obtainMessage(0, width, 0).sendToTarget();
		}
	}

	@Override
	protected void onBindViews(View view) {
		hideKeyboard(view);
		adapter = new HomeListAdapter(getHostActivity());

		// The wrapper is what the ListView holds and it is given the list view. adapter is the
		// inner list that the rest of this class fills and queries.
		AbsListAdapterWrapper wrapperAdapter = new AbsListAdapterWrapper(adapter);
		wrapperAdapter.setAbsListView((AbsListView) publishedList
			.getRefreshableView());

		((ListView) publishedList.getRefreshableView())
			.setAdapter(wrapperAdapter);

		// Resets the background to the default colour; the layout's background must be a
		// GradientDrawable or this cast fails.
		GradientDrawable drawable = (GradientDrawable) jingxuanSousuoLayout.getBackground();
		drawable.setColor(defaultColor);

		jingxuanSousuoIcon.setImageResource(R.drawable.home_sousuo);
	}

	private void refresh() {

		// Re-enables paging before asking for page 0, since an earlier short page may have cleared
		// hasMore.
		hasMore = true;
		loadPage(0);
	}

	@Override
	protected void onInitViews() {

		refresh();
		// The fragment is the dialog's cancel listener, so cancelling it runs onCancel and aborts
		// the pending page request.
		showProgressDialog(this);
	}

	/**
	 * 处理事件总线事件
	 * @param eventMessage
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage eventMessage) {

		switch (eventMessage.what) {
			// Event code 2 only redraws the existing rows; no data is reloaded.
			case 2:

				adapter.notifyDataSetChanged();
				break;
		}
	}

	public void reloadAdapter() {

		if (adapter != null) {
			adapter.pauseVideo();
		}
	}

	@Override
	public void onStart(ResponseData request) {
	
	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {

		// Responses with any other flag are ignored here, so a request without flag 1 or 2 gets no
		// list update.
		if (1 == request.flag
			|| 2 == request.flag) {

			publishedList.onRefreshComplete();
			dismissProgressDialog();

			JingXuanBean result = JSON.parseObject(response.data.toString(),
				JingXuanBean.class);

			if (null != result) {

				if (1 == request.flag) {
					adapter.clear();
					hasMore = true;
					adapter.pauseVideo();

					// The empty view is hidden if any section has data: ads, categories, a banner,
					// or at least one article.
					if ((null != result.ads && result.ads.size() != 0)
						|| (null != result.cate && result.cate.size() != 0)
						|| null != result.adsBanner
						|| (null != result.content && result.content.size() != 0)) {
						layoutDataNull.setVisibility(View.INVISIBLE);
					} else {
						layoutDataNull.setVisibility(View.VISIBLE);
					}

					adapter.setAdvertisements(result.ads);
					adapter.setCategories(result.cate);
					adapter.showAdvertisement(result.adsBanner);
				}

				if (result.content != null && result.content.size() > 0) {
					// A short page is the last one: for example, 12 items with a page size of 15
					// clears hasMore.
					if (result.content.size() < 15) {
						hasMore = false;
					}

					adapter.addAll(result.content);

					// After a page-0 reload the list jumps back to its top row.
					if (1 == request.flag) {
						((ListView) publishedList.getRefreshableView()).setSelection(0);
					}
				} else {
					hasMore = false;
				}

				if (firstLoad) {
					firstLoad = false;
				}
			} else {

				// A null parse result shows the empty view on a first-page load; on a later page
				// the current list stays as it is.
				if (1 == request.flag) {
					layoutDataNull.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onFailure(ResponseData request, ResponseData response,
		Exception error) {

		// The spinner and the refresh header are closed on every failure. A toast appears only
		// when the exception carries a non-empty message.
		publishedList.onRefreshComplete();
		dismissProgressDialog();

		String errorMsg = null;
		if (null != error) {
			errorMsg = error.getMessage();
		}

		if (TextUtils.isEmpty(errorMsg)) {
		}

		if (StringUtils.isNotEmpty(errorMsg)) {
			ToastUtils.showToast(errorMsg, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onRefresh() {

		// Only refresh mode 1 reloads; any other mode does nothing here.
		switch (publishedList.getCurrentMode()) {
			case 1:
			refresh();
			break;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				// Builds the animators once, on the first finger-driven scroll, when the bar and
				// header have been laid out. If the computed duration is not positive, they stay
				// null and updateSearchBar does nothing.
				if (widthAnimator == null) {
					if (baseTopMargin == -1) {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) jingxuanSousuoLayout.getLayoutParams();
						baseTopMargin = params.topMargin;
					}
					int headerHeight = adapter.getHeaderHeight();
					int searchBarHeight = jingxuanSousuoLayout.getHeight();
					int duration = headerHeight - searchBarHeight -  2 * baseTopMargin;
					if (duration > 0) {
						// Width shrinks from the bar's current width to its height, which turns
						// the bar into a square or circle at the end.
						widthAnimator = ValueAnimator.ofInt(jingxuanSousuoLayout.getWidth(), jingxuanSousuoLayout.getHeight());
						widthAnimator.setDuration(duration);
						widthAnimator.addUpdateListener(animation -> postWidth(animation));

						colorAnimator = new ValueAnimator();
						colorAnimator.setIntValues(defaultColor, highlightColor);
						colorAnimator.setEvaluator(ColorEvaluator.getInstance());
						colorAnimator.setDuration(duration);
						colorAnimator.addUpdateListener(animation -> applyColor(animation));
					}
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				int lastVisibleItemPosition = absListView.getLastVisiblePosition();
				// Loads the next page when fewer than five rows remain below the last visible one.
				// For example, 30 items with last visible 26 leaves 4, which triggers the load.
				if (hasMore
					&& adapter.getCount() - lastVisibleItemPosition < 5
					&& !RequestManager.getInstance().isPending(pageUrl)) {

					loadPage(adapter.getLastPageId());
				}
				break;
		}
	}
	
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {

		updateSearchBar(absListView);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		if (AppUiUtils.isFastDoubleClick(view)) {

		} else {

			// The adapter receives the list position minus one; for example, list row 3 records
			// item 2.
			adapter.recordArticleView(position - 1);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unregisterEventBus();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

		dismissProgressDialog();
		// Drops the pending page request so a cancelled dialog leaves no load running.
		RequestManager.getInstance().cancel((Object) pageUrl);
		publishedList.onRefreshComplete();
	}

	@OnClick({R.id.jingxuan_sousuo_layout})
	@Override
	public void onClick(View view) {

		if (AppUiUtils.isFastDoubleClick(view)) {
			return;
		}

		switch (view.getId()) {
			case R.id.jingxuan_sousuo_layout:

				startActivity(new Intent(getHostActivity(), ActSearchNew.class));
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		reloadAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		ButterKnife.bind(this, v);

		// Order matters: the adapter must exist before onInitViews starts the first load, and
		// listeners attach only afterwards in onPreload. Registering with the event bus here is
		// undone in onDestroyView.
		onBindViews(v);
		onInitViews();
		onPreload();
		registerEventBus();
		return v;
	}
}
