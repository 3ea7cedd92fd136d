/*
 * Shows a paged feed of published items in a pull-to-refresh list. The endpoint and query
 * parameters come from listType, category, keyword and topicMode, and the list can also show
 * header advertisements and delete items on long click. onCreateView binds the views, builds the
 * adapter, sends the first-page request under a progress dialog, then attaches listeners and
 * registers for bus events. Every request goes through RequestManager with this fragment as the
 * callback, and onSuccess routes each reply by the flag set on its request. pageUrl holds the id
 * of the latest list or delete request, which is checked so they do not overlap, while adRequestId
 * tracks the ad request on its own.
 */
package com.alsano.mrht.ui.fragment;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.Advertisement;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.adapter.DiscoverFeedAdapter;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMainList
  extends BaseFragment
  implements DialogInterface.OnCancelListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback
{
  @BindView(R.id.published_list)
  PullToRefreshListView publishedList;
  /**
   * Wrapped in AbsListAdapterWrapper before it is handed to the list view; the fragment keeps this
   * inner adapter for clearing, adding, removing and looking up items.
   */
  private DiscoverFeedAdapter adapter;
  @BindView(R.id.layout_data_null)
  LinearLayout layoutDataNull;
  @BindView(R.id.data_null_tips)
  ScaleTextView dataNullTips;
  /**
   * For listType 0, a non-empty value is sent as the category parameter. Null or empty selects the
   * home feed, which sends category 0, enables the adapter header and loads header ads.
   */
  public String category;
  /**
   * Sent as the keyword parameter only for listType 4 and only when non-empty.
   */
  private String keyword;
  /**
   * Cleared when a page comes back short or empty. It is set to true again by each first-page
   * reply, a pull-down refresh or event 3.
   */
  private boolean hasMore = true;

  /**
   * RequestManager id of the header ad request, used to skip a second ad request while one is
   * pending and to cancel it in onCancel.
   */
  private String adRequestId;

  /**
   * Chooses the request in loadList: 0 uses the category endpoint, 1 and 4 the by-type endpoint,
   * and 2 and 3 the self-articles endpoint, each with its own parameters. It also selects the
   * empty-state handling in onSuccess.
   */
  public int listType = 0;

  /**
   * True until the first list reply succeeds. While it is true, first-page requests use
   * FROM_CACHE_LAZY_NET; afterwards they are sent with a lazyDelay of 1000 and no cache policy.
   */
  private boolean firstLoad = true;
  /**
   * Called at most once, after the first successful list reply, if set.
   */
  private FirstLoadListener firstLoadListener = null;

  /**
   * Changes the analytics label on item clicks, adds the ec parameter for listType 4, and makes
   * event 3 leave the list alone.
   */
  public boolean topicMode = false;
  /**
   * Read once in onPreload, so it must be set before onCreateView for long-click deletion to be
   * wired.
   */
  public boolean longClickEnabled = false;
  /**
   * The click statistic is recorded only when both statCategory and statEvent are non-null.
   */
  public String statCategory;
  public String statEvent;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main_list, null);
  }

  /**
   * Callback fired once, after the first list page reply succeeds, whether or not it held items.
   */
  public static interface FirstLoadListener {
    void onFirstLoad();
  }

  @Override
  protected void onPreload() {
    this.publishedList.setOnRefreshListener(this);
    this.publishedList.setOnScrollListener(this);
    this.publishedList.getRefreshableView().setOnItemClickListener(this);
    // Without this listener a long click does nothing, so lists that leave it off offer no
    // deletion.
    if (this.longClickEnabled)
      this.publishedList.getRefreshableView().setOnItemLongClickListener(this);
  }

  @Override
  protected void onBindViews(View rootView) {
    hideKeyboard(rootView);
    this.adapter = new DiscoverFeedAdapter(this);

    // The list view receives the wrapper rather than the adapter itself; the wrapper is also given
    // the list view it serves.
    AbsListAdapterWrapper headerFooterViewWrapper = new AbsListAdapterWrapper(this.adapter);

    headerFooterViewWrapper.setAbsListView(this.publishedList.getRefreshableView());

    this.publishedList.getRefreshableView().setAdapter(headerFooterViewWrapper);
  }

  @Override
  protected void onInitViews()
  {
    // Only the home feed, listType 0 with no category, requests header ads.
    if ((this.listType == 0) && (TextUtils.isEmpty(this.category)))
      loadHeaderAds();
    loadList(0L);
    // The fragment is the dialog's cancel listener, so cancelling the dialog aborts both pending
    // requests in onCancel.
    showProgressDialog(this);
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    dismissProgressDialog();
    RequestManager.getInstance().cancel((Object) this.pageUrl);
    RequestManager.getInstance().cancel((Object) this.adRequestId);
    // Resets the pull-to-refresh indicator as well as the dialog after the requests are cancelled.
    this.publishedList.onRefreshComplete();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    // Views must be bound before onBindViews builds the adapter and onInitViews sends the first
    // request, because both use publishedList. Listeners are attached only afterwards, in
    // onPreload.
    ButterKnife.bind(this, rootView);

    onBindViews(rootView);

    onInitViews();

    onPreload();

    // Registration is undone in onDestroyView.
    registerEventBus();

    return rootView;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(EventMessage msg)
  {
    // Event 2 releases the adapter's video and event 3 reloads the first page; other codes are
    // ignored.
    switch (msg.what) {
    case 2:
      this.adapter.releaseVideo();
      break;
    case 3:
      // hasMore is reset so that scrolling can page again after the reload, and the list scrolls
      // back to the top.
      if ((this.listType == 0) && (!this.topicMode)) {
        this.hasMore = true;
        loadList(0L);
        this.publishedList.getRefreshableView().smoothScrollToPosition(0);
      }
      break;
    }
  }

  // Loads the header advertisements unless a request for them is already running.
  private void loadHeaderAds() {
    if (!RequestManager.getInstance().isPending(this.adRequestId)) {
      ResponseData responseData = ApiRequest.newAuthRequest(ApiConfig.homeAdsUrl).sendRequest(HttpMethod.GET_REQUEST.toString());
      responseData.flag = 4;
      this.adRequestId = RequestManager.getInstance().sendRequest(this, responseData, CachePolicy.FROM_CACHE_LAZY_NET);
    }
  }

  private void loadList(long lastId) {
    // If a list or delete request is still pending, nothing new is sent; the indicator and dialog
    // are stopped so the UI is not left busy.
    if (RequestManager.getInstance().isPending(this.pageUrl))
    {
      this.publishedList.onRefreshComplete();
      dismissProgressDialog();
    }
    else
    {
      String url = ApiConfig.publishedArticlesByCategoryUrl;
      if ((this.listType == 1) || (this.listType == 4)) {
        url = ApiConfig.publishedArticlesByTypeUrl;
      } else if ((this.listType == 2) || (this.listType == 3)) {
        url = ApiConfig.selfArticlesUrl;
      }

      ApiRequest request = ApiRequest.newAuthRequest(url);

      // lastId 0 asks for the first page, and any other value is the id of the last loaded item.
      // The page size of 15 matches the short-page check in onSuccess.
      request.setPaging(lastId, 15);

      // The header is switched off for every request and switched back on only for the home feed
      // below.
      this.adapter.setHeaderEnabled(false);

      if (this.listType == 0) {
        if (!TextUtils.isEmpty(this.category)) {
          request.putParam("category", this.category);
        }
        else {
          request.putParam("category", Integer.valueOf(0));
          this.adapter.setHeaderEnabled(true);
        }
      } else if (this.listType == 1) {
        request.putParam("own", Integer.valueOf(1));
        request.putParam("type", "0,1");
      } else if (this.listType == 2) {
        request.putParam("category", Integer.valueOf(1));
      } else if (this.listType == 3) {
        request.putParam("category", Integer.valueOf(3));
      } else if (this.listType == 4) {
        if (!TextUtils.isEmpty(this.keyword)) {
          request.putParam("keyword", this.keyword);
        }

        if (this.topicMode) {
          request.putParam("ec", Boolean.valueOf(this.topicMode));
        }
      }

      ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());

      responseData.maxWait = 8000;
      // Example: loadList(0) while firstLoad is true sends flag 1 with the cache-lazy policy.
      // After a reply, a pull refresh sends flag 1 with lazyDelay 1000, and scrolling sends
      // loadList(lastItemId) with flag 2.
      if (lastId == 0L) {
        responseData.flag = 1;
        if (this.firstLoad) {
          this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData, CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
          responseData.lazyDelay = 1000;
          this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
        }
      }
      else {
        responseData.flag = 2;
        this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
      }
    }
  }

  public void pauseAdapter()
  {
    // Does nothing if onBindViews has not yet created the adapter.
    if (this.adapter != null) {
      this.adapter.pauseVideo();
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Pairs with registerEventBus in onCreateView.
    unregisterEventBus();
  }

  @Override
  public void onStart(ResponseData request) {}

  // Flags: 1 = first page, 2 = next page, 3 = delete, 4 = advertisements.
  @Override
  public void onSuccess(ResponseData request, ResponseData response)
  {
    List<PublishedItem> items = null;
    if ((1 == request.flag) || (2 == request.flag)) {
      this.publishedList.onRefreshComplete();
      dismissProgressDialog();

      items = JSON.parseArray(String.valueOf(response.data), PublishedItem.class);
      if (1 == request.flag) {
        // A first-page reply replaces the whole list and pauses any playing video before the new
        // items are added.
        this.adapter.clear();
        this.hasMore = true;
        this.adapter.pauseVideo();

        // On an empty first page, listType 1 shows a prompt to publish, while listTypes 2 and 3
        // post event 10 with argument 0 or 1.
        if ((this.listType == 1) && ((items == null) || (items.size() == 0))) {
          this.dataNullTips.setText("什么都没有，赶快去发布吧");
        } else if ((this.listType == 2) && ((items == null) || (items.size() == 0))) {
          EventBusHolder.getEventBus().post(new EventMessage(10, 0));
        } else if ((this.listType == 3) && ((items == null) || (items.size() == 0))) {
          EventBusHolder.getEventBus().post(new EventMessage(10, 1));
        }
        // The empty view stays hidden when the header has ads, even if there are no items.
        if (((items != null) && (items.size() != 0)) || (this.adapter.hasHeader())) {
          this.layoutDataNull.setVisibility(View.INVISIBLE);
        } else {
          this.layoutDataNull.setVisibility(View.VISIBLE);
        }
        EventBusHolder.getEventBus().post(new EventMessage(16));
      }
      if ((items != null) && (items.size() > 0)) {
        // Example: a full page of 15 keeps hasMore true so the next scroll fetches more; 9 items
        // set it false, and an empty or null page sets it false too.
        if (items.size() < 15) {
          this.hasMore = false;
        }
        this.adapter.addAll(items);
        if (1 == request.flag) {
          // Only a first page jumps to the top; appended pages keep the scroll position.
          this.publishedList.getRefreshableView().setSelection(0);
        }
      }
      else
      {
        this.hasMore = false;
      }

      if (this.firstLoad) {
        this.firstLoad = false;
        if (this.firstLoadListener != null)
          this.firstLoadListener.onFirstLoad();
      }
    } else if (3 == request.flag) {
      dismissProgressDialog();
      this.adapter.removeAt(request.extra);
      // Shows the empty view once the last item is removed.
      if (this.adapter.getCount() == 0) {
        this.layoutDataNull.setVisibility(View.VISIBLE);
      }
      ToastUtils.showToast(getString(R.string.delete_success), Toast.LENGTH_SHORT);
    } else if (4 == request.flag) {
      List<Advertisement> ads = JSON.parseArray(response.data.toString(), Advertisement.class);
      this.adapter.setHeaderAdvertisements(ads);
      // Hides the empty view as soon as ads give the list a header.
      if (this.adapter.hasHeader()) {
        this.layoutDataNull.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onFailure(ResponseData request, ResponseData response, Exception error)
  {
    // Every failing request this fragment sends ends here, ads and deletes included. The indicator
    // and dialog are stopped, and a non-empty error message is shown as a long toast.
    this.publishedList.onRefreshComplete();
    dismissProgressDialog();

    String result = null;

    if (error != null) {
      result = error.getMessage();
    }

    if (TextUtils.isEmpty(result)) {}

    if (StringUtils.isNotEmpty(result)) {
      ToastUtils.showToast(result, Toast.LENGTH_LONG);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int i)
  {
    switch (i)
    {
    // Paging is checked only when scrolling stops, state 0 being AbsListView.SCROLL_STATE_IDLE.
    case 0:
      int lastVisibleItemPosition = absListView.getLastVisiblePosition();

      if (this.hasMore)
      {
        // Example: with 30 items and the last visible position at 27, 30 - 27 = 3 is below 5, so
        // the next page is requested after the last item's id.
        if ((this.adapter.getCount() - lastVisibleItemPosition < 5) && (!RequestManager.getInstance().isPending(this.pageUrl)))
        {
          long lastItemId = this.adapter.getLastItemId();

          loadList(lastItemId);
        }
      }
      break;
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int i, int i1, int i2) {}

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Ignores a second tap that follows the first too closely.
    if (AppUiUtils.isFastDoubleClick(view)) {
      return;
    }
    // List positions are one higher than adapter indexes here, so 1 is subtracted.
    PublishedItem item = this.adapter.getItemAt(position - 1);
    if (this.topicMode)
    {
      HaiTaiAnalytics.onEvent(getHostActivity(), "专题", item.title);
    }
    else
    {
      HaiTaiAnalytics.onEvent(getHostActivity(), "发现", item.title);
    }
    if (item != null) {
      // Cover types 0 to 3 open the native article detail with the item id and differ only in
      // their analytics label; any other value opens a web view at ugcWebUrl followed by the id.
      switch (item.coverType) {
      case 0:
      case 1: {
        Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
        intent.putExtra("id", item.id);
        startActivity(intent);
        HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "视频详细:id=" + item.id);
        break;
      }
      case 2: {
        Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
        intent.putExtra("id", item.id);
        startActivity(intent);
        HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "测评详细:id=" + item.id);
        break;
      }
      case 3: {
        Intent intent = new Intent(getHostActivity(), ActArticleDetail.class);
        intent.putExtra("id", item.id);
        startActivity(intent);
        HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "产品详细:id=" + item.id);
        break;
      }
      default: {
        Intent intent = new Intent(getHostActivity(), ActWebView.class);
        intent.putExtra("NAME", "详情");
        intent.putExtra("URL", ApiConfig.ugcWebUrl + item.id);
        startActivity(intent);
        HaiTaiAnalytics.onEvent(getHostActivity(), "通用列表", "Web页面展示");
        break;
      }
      }
      if ((this.statCategory != null) && (this.statEvent != null)) {
        HaiTaiStatistics.addStatistics(this.statCategory, this.statEvent, String.valueOf(item.id));
      }
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
  {
    // Asks for confirmation first; the item is deleted only from onConfirm.
    CustomInfoDialog mCustomDialog = new CustomInfoDialog(getActivity());
    mCustomDialog.setEmojiResource(R.drawable.nanner_tanchuang_shanchujingshi);
    mCustomDialog.setTitleText(R.string.delete_info_title);
    mCustomDialog.setSummary(R.string.delete_info_summary);
    mCustomDialog.setConfirmText(R.string.delete_info_btn);

    mCustomDialog.setListener(new CustomInfoDialog.ActionListener() {
      @Override
      public void onClose(CustomInfoDialog dialog) {
        dialog.dismiss();
      }

      @Override
      public void onConfirm(CustomInfoDialog dialog)
      {
        dialog.dismiss();
        // Converts the list position to the adapter index, as onItemClick does.
        FragmentMainList.this.deleteItem(position - 1);
        HaiTaiAnalytics.onEvent(FragmentMainList.this.getHostActivity(), "我的发布", "删除文章");
        HaiTaiStatistics.addStatistics("个人中心", "P32");
      }
    });
    mCustomDialog.show();
    return true;
  }

  private void deleteItem(int position) {
    // If a list request is still pending, the delete is dropped and the dialog closed, so the user
    // must long-click again.
    showProgressDialog(this);
    if (RequestManager.getInstance().isPending(this.pageUrl))
    {
      dismissProgressDialog();
    }
    else
    {
      ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.deleteArticleUrl + this.adapter.getItemAt(position).id);
      ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
      // The index travels with the request so onSuccess can remove the same row under flag 3.
      responseData.extra = position;
      responseData.flag = 3;
      // Storing the delete id in pageUrl holds off list loads until it finishes and lets onCancel
      // abort it.
      this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Stops video playback whenever the fragment leaves the foreground.
    pauseAdapter();
  }

  @Override
  public void onRefresh()
  {
    // Only mode 1 reloads: it resets paging, refreshes header ads for the home feed and fetches
    // the first page again.
    switch (this.publishedList.getCurrentMode()) {
    case 1:
      this.hasMore = true;

      if ((this.listType == 0) && (TextUtils.isEmpty(this.category))) {
        loadHeaderAds();
      }
      loadList(0L);
      break;
    }
  }
}
