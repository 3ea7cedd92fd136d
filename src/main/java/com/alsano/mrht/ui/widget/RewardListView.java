/*
 * A pull-to-refresh list of rewards of one type, loaded page by page from the API. load starts the
 * first page once and shows a progress dialog that this view can cancel. Pulling the list down
 * calls refresh, which forces a network fetch. Stopping a scroll near the end requests the next
 * page, keyed by the last reward id. Each request carries a flag: 1 for the first page, which
 * replaces the list, and 2 for later pages, which are appended. A page shorter than 15 items stops
 * further paging. Tapping a reward opens its article unless it has category 3 or no article id.
 */
package com.alsano.mrht.ui.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.RewardListBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.adapter.RewardListAdapter;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;

import java.util.List;

/**
 * 我的报酬列表页面
 */
public class RewardListView extends FrameLayout
    implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

  private BaseActivity activity;

  /**
   * Id of the most recent request; it is used to skip new loads while one is pending and to cancel
   * the request from the dialog.
   */
  protected String requestId;
  private LayoutInflater inflater;
  @BindView(R.id.reward_list)
  PullToRefreshListView rewardList;
  private RewardListAdapter adapter;
  @BindView(R.id.layout_data_null)
  LinearLayout layoutDataNull;

  /**
   * True until load first runs; reloadIfLoaded refreshes only after that.
   */
  private boolean initialPending = true;

  // 强制从网络获取
  private boolean forceNetwork = false;
  // 是否有更多可加载
  private boolean hasMore = true;

  // 报酬类型
  private int rewardType;

  public RewardListView (BaseActivity activity, int rewardType) {
    super(activity);
    this.rewardType = rewardType;
    init(activity);
    bindListeners();
  }

  /**
   * A rewardId of 0 asks for the first page; any other value is the last shown reward id, which
   * works as the paging cursor. If the previous request is still pending, the call does nothing.
   */
  private void loadPage (long rewardId) {
    if (RequestManager.getInstance().isPending(requestId)) {
      return;
    }
    // The reward type is appended to the base list URL, so each type has its own endpoint.
    ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.rewardListUrl + rewardType);
    apiRequest.setPaging(rewardId, 15);
    ResponseData reqData = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
    reqData.maxWait = 8000;

    // The first page may come from cache first, with the network fetched lazily after a delay; a
    // forced refresh uses the network-first policy instead, and the flag is cleared so it applies
    // only once.
    if (rewardId == 0) {
      reqData.flag = 1;
      reqData.lazyDelay = 1000;
      CachePolicy cp = CachePolicy.FROM_CACHE_LAZY_NET;
      // 如果是强制从网络获取
      if (forceNetwork) {
        forceNetwork = false;
        cp = CachePolicy.FROM_NET_CACHE;
      }
      requestId = RequestManager.getInstance().sendRequest(this, reqData, cp);
    } else {
      // Later pages use the request manager's default caching.
      reqData.flag = 2;
      requestId = RequestManager.getInstance().sendRequest(this, reqData);
    }

  }

  private void refresh () {
    hasMore = true;
    forceNetwork = true;
    loadPage(0);
  }

  /**
   * Only the first call loads anything; this view is passed as the dialog's cancel listener, so
   * cancelling the dialog ends up in onCancel.
   */
  public void load () {
    if (initialPending) {
      initialPending = false;
      loadPage(0);
      activity.showProgressDialog(this);
    }
  }

  @Override
  public void onStart (ResponseData request) {
  }

  @Override
  public void onSuccess (ResponseData request, ResponseData response) {
    activity.dismissProgressDialog();
    rewardList.onRefreshComplete();
    // Only flag 1 and flag 2 responses are handled; the list is parsed from the response data as
    // JSON.
    if (1 == request.flag || 2 == request.flag) {
      List<RewardListBean> list =
          JSON.parseArray(response.data.toString(), RewardListBean.class);
      if (1 == request.flag) {
        // A first-page result replaces the list and resets paging, then shows the empty-state
        // layout when the page has no items.
        adapter.clear();
        hasMore = true;
        if (list == null || list.size() == 0) {
          layoutDataNull.setVisibility(View.VISIBLE);
        } else {
          layoutDataNull.setVisibility(View.INVISIBLE);
        }
      }

      if (list != null && list.size() > 0) {
        // A full page of 15 keeps hasMore true; a page of 9 means the end was reached.
        if (list.size() < 15) {
          hasMore = false;
        }
        adapter.addAll(list);
        // After a fresh first page, the list jumps back to the top.
        if (1 == request.flag) {
          ((ListView) rewardList.getRefreshableView()).setSelection(0);
        }
      } else {
        hasMore = false;
      }
    }
  }

  @Override
  public void onFailure (ResponseData request, ResponseData response, Exception e) {
    activity.dismissProgressDialog();
    rewardList.onRefreshComplete();

    String message = null;
    if (e != null) {
      message = e.getMessage();
    }
    // A toast appears only if the failure carries a non-empty exception message; other failures
    // only close the dialog and stop the refresh indicator.
    if (StringUtils.isNotEmpty(message)) {
      ToastUtils.showToast(message, Toast.LENGTH_LONG);
    }
  }


  protected void init (BaseActivity activity) {
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
    inflater.inflate(R.layout.reward_list, this);
    ButterKnife.bind(this);

    adapter = new RewardListAdapter(activity);
    AbsListAdapterWrapper adapterWrapper = new AbsListAdapterWrapper(adapter);
    // The adapter is wrapped before it is attached, and the wrapper is given the list view it
    // serves.
    adapterWrapper.setAbsListView((AbsListView) rewardList.getRefreshableView());
    ((ListView) rewardList.getRefreshableView()).setAdapter(adapterWrapper);
    ((ListView) rewardList.getRefreshableView()).setOnItemClickListener(this);
  }

  protected void bindListeners () {
    rewardList.setOnRefreshListener(this);
    rewardList.setOnScrollListener(this);
  }

  public void reloadIfLoaded () {
    if (!initialPending) {
      refresh();
    }
  }

  @Override
  public void onCancel (DialogInterface dialogInterface) {
    activity.dismissProgressDialog();
    rewardList.onRefreshComplete();
    // Cancels whatever request is current, whether it loads the first page or a later one.
    RequestManager.getInstance().cancel((Object) requestId);
  }

  @Override
  public void onItemClick (AdapterView<?> adapterView, View view, int i, long l) {
    // The adapter index is the list position minus one.
    RewardListBean rewardListBean = adapter.getItem(i - 1);
    if (rewardListBean != null && rewardListBean.cate != 3 && rewardListBean.articleId != null) {
      Intent intent = new Intent(activity, ActArticleDetail.class);
      intent.putExtra("id", rewardListBean.articleId);
      activity.startActivity(intent);
    }
  }

  @Override
  public void onRefresh () {
    // Only refresh mode 1 reloads; other modes do nothing here.
    switch (rewardList.getCurrentMode()) {
      case 1:
        refresh();
        break;
    }
  }

  @Override
  public void onScroll (AbsListView absListView, int i, int i1, int i2) {
  }

  @Override
  public void onScrollStateChanged (AbsListView view, int scrollState) {
    switch (scrollState) {
      case SCROLL_STATE_IDLE:
        int lastVisibleItem = view.getLastVisiblePosition();
        // More is loaded when fewer than 5 positions remain after the last visible one: with 30
        // items and position 26 visible, 30 - 26 = 4, so the next page is requested.
        if (hasMore && adapter.getCount() - lastVisibleItem < 5
            && !RequestManager.getInstance().isPending(requestId)) {
          loadPage(adapter.getLastRewardId());
        }
        break;
    }
  }
}
