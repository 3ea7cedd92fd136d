/*
 * Shows a pull-to-refresh list of recommended articles, loaded 15 at a time, with an empty-state
 * layout when the first page is empty. onCreate inflates the layout, binds the annotated views,
 * builds the adapter, shows a progress dialog and requests page 0, then attaches the refresh,
 * scroll and item listeners. Requests go through RequestManager with this activity as callback.
 * The request's flag (1 = first page, 2 = next page) tells onSuccess whether to replace or append.
 * pageUrl holds the key of the latest request; it is used to skip overlapping loads and to cancel
 * a request when the progress dialog is cancelled.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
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
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.JingXuanBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.ContentAdapter;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;

/**
 * 推荐
 */
public class ActTuiJian extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener,
		RequestCallback {

	/**
	 * Holds the loaded items. It reaches the list only through AbsListAdapterWrapper, and is read
	 * for its count and last page id when paging.
	 */
	private ContentAdapter adapter;
	@BindView(R.id.data_null_tips)
	ScaleTextView dataNullTips;
	@BindView(R.id.layout_data_null)
	LinearLayout layoutDataNull;
	@BindView(R.id.published_list)
	PullToRefreshListView publishedList;
	@BindView(R.id.right_title)
	TextView tvMore;
	@BindView(R.id.comm_title)
	TextView tvTitle;
	private boolean unusedFlag = false;
	/**
	 * hasMoreData turns false once a page comes back shorter than 15 or empty, which stops scroll
	 * paging until a refresh resets it. isFirstLoad selects the cache-first policy for page-0
	 * loads until a response parses.
	 */
	private boolean hasMoreData = true, isFirstLoad = true;
	private final Context context = this;

	/**
	 * pid is the paging id to load after, and 0 means the first page. The whole call is skipped
	 * while the request under pageUrl is still pending, so refresh and scroll cannot stack
	 * requests.
	 */
	private void loadData(long pid) {
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.articleList13Url);
			request.setPaging(pid, 15);
			request.putParam("category", 0);
			request.putParam("recommend", true);
			ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			// First-page requests are tagged flag 1 and next-page ones flag 2, and onSuccess
			// relies on these tags. The first load may answer from cache before the network; later
			// refreshes go to the network with a lazyDelay of 1000.
			if (pid == 0) {
				data.flag = 1;
				if (isFirstLoad) {
					pageUrl = RequestManager.getInstance().sendRequest(this, data, CachePolicy.FROM_CACHE_LAZY_NET);
				} else {
					data.lazyDelay = 1000;
					pageUrl = RequestManager.getInstance().sendRequest(this, data);
				}
			} else {
				data.flag = 2;
				pageUrl = RequestManager.getInstance().sendRequest(this, data);
			}
		}
	}

	@Override
	public void onStart(ResponseData data) {

	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {

		// Responses with any other flag are ignored entirely, leaving the refresh indicator and
		// dialog untouched.
		if (1 == requestData.flag || 2 == requestData.flag) {
			publishedList.onRefreshComplete();
            dismissProgressDialog();
            JingXuanBean reviews = JSON.parseObject(responseData.data.toString(), JingXuanBean.class);
            if (reviews != null) {
                if (1 == requestData.flag) {
                    // A first-page result replaces the list: items are cleared, paging is
                    // re-enabled and any playing video is paused before the new items arrive.
                    adapter.clear();
                    hasMoreData = true;
                    adapter.pauseVideo();
                    if (reviews.content == null || reviews.content.size() == 0) {
                        layoutDataNull.setVisibility(View.VISIBLE);
                    } else {
                        layoutDataNull.setVisibility(View.INVISIBLE);
                    }
                }
                if (reviews.content != null && reviews.content.size() > 0) {
                    // A page shorter than the 15 requested is taken as the last one. For example,
                    // 9 items sets hasMoreData to false, while exactly 15 leaves it true, so the
                    // next idle scroll asks for more.
                    if (reviews.content.size() < 15) {
                        hasMoreData = false;
                    }
                    adapter.addAll(reviews.content);
					// Only a refresh jumps back to the top; appended pages keep the scroll
					// position.
					if (1 == requestData.flag) {
                        ((ListView) publishedList.getRefreshableView()).setSelection(0);
                    }
                } else {
                    hasMoreData = false;
                }

                // This is cleared only after a response parses, so a failed or unparsable first
                // request keeps the next page-0 load on the cache-first path.
                if (isFirstLoad) {
                    isFirstLoad = false;
                }
            } else {
				// An unparsable body on the first page shows the empty layout; on a later page the
				// list stays as it is.
				if (1 == requestData.flag) {
                    layoutDataNull.setVisibility(View.VISIBLE);
				}
            }
		}

	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData errorData, Exception e) {
		// A failure for either page ends the refresh indicator and the dialog, then shows one long
		// toast.
		publishedList.onRefreshComplete();
		dismissProgressDialog();
		String msg;
		// A ConnectException gives the network-error text. Otherwise the generic text is used,
		// unless errorData carries a message, or failing that data, whose string form is shown
		// instead.
		if (e != null && e instanceof ConnectException) {
			msg = getString(R.string.dialog_tip_net_error);
		} else {
			msg = getString(R.string.dialog_tip_null_error);
			if (errorData != null) {
				if (errorData.message != null) {
					msg = errorData.message.toString();
				} else {
					if (errorData.data != null) {
						msg = errorData.data.toString();
					}
				}
			}
		}
		ToastUtils.showToast(msg, Toast.LENGTH_LONG);
	}

	@Override
	protected void onBeforeInit() {
		tvTitle.setText("");
		tvMore.setText("");
		tvMore.setVisibility(View.INVISIBLE);
		hideKeyboard();
		// The adapter is created here, before onInitViews sends the first request, because
		// onSuccess writes into it.
		adapter = new ContentAdapter(this);
		AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
		wrapper.setAbsListView((AbsListView) publishedList.getRefreshableView());
		((ListView) publishedList.getRefreshableView()).setAdapter(wrapper);
	}

	@Override
	protected void onInitViews() {
		showProgressDialog(this);
		loadData(0);
	}

	@Override
	protected void onInitData() {
		publishedList.setOnRefreshListener(this);
		publishedList.setOnScrollListener(this);
		((ListView) publishedList.getRefreshableView()).setOnItemClickListener(this);
	}

	@Override
	protected void onLoadViews() {
	}

	public void pauseAdapter(){
		if (adapter != null) {
			adapter.pauseVideo();
		}
	}

	/**
	 * Cancels the request tracked by pageUrl and stops the refresh indicator along with the
	 * dialog.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		dismissProgressDialog();
		RequestManager.getInstance().cancel((Object) pageUrl);
		publishedList.onRefreshComplete();
	}

	@OnClick({ R.id.back_btn })
	@Override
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
		// setContentView must come before ButterKnife.bind so the annotated ids exist. The hooks
		// then run in order: onBeforeInit uses the bound views, and onInitViews sends the request
		// whose result fills the adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		ButterKnife.bind(this);
		onLoadViews();
		onBeforeInit();
		onInitViews();
		onInitData();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
		// Fast repeat taps are ignored. Otherwise the adapter index is taken as the list position
		// minus one, so position 1 records item 0.
		if (AppUiUtils.isFastDoubleClick(view)) {

		} else {
			adapter.recordArticleView(pos - 1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any playing video in the list when the screen leaves the foreground.
		pauseAdapter();
	}

	@Override
	public void onRefresh() {
		// Only mode 1 reloads from page 0; any other refresh mode does nothing, and further pages
		// come from scrolling.
		switch (publishedList.getCurrentMode()) {
		case 1:
			hasMoreData = true;
			loadData(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// When scrolling stops within 5 items of the end, the next page after the adapter's
			// last page id is requested. With 30 items and last visible position 26 the gap is 4
			// and a load starts; at position 20 the gap is 10 and nothing happens.
			final int pos = listView.getLastVisiblePosition();
			if (hasMoreData && adapter.getCount() - pos < 5) {
				if (!RequestManager.getInstance().isPending(pageUrl)) {
					loadData(adapter.getLastPageId());
				}
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		default:
			break;
		}
	}
}
