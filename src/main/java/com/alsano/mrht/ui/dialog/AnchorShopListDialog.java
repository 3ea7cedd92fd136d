/*
 * Bottom-sheet picker that pages through goods from the server, filters them by keyword or
 * category tab, and sends the chosen item to be attached to the room. Every request goes through
 * RequestManager with this dialog as its callback, and ResponseData.flag tells the callbacks what
 * came back: 1 is a first page that replaces the list, 2 is a further page that is appended, 3 is
 * the category list, and 4 is the save of the chosen item. The constructor loads the categories,
 * and their success builds the tabs and loads page 0. The listeners, loaders and callbacks share
 * pageIndex, hasMore, selectedCategory and requestTag.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.alsano.mrht.net.bean.GoodsCate;
import com.alsano.mrht.net.bean.GoodsInfo;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AnchorShopListAdapter;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;
import java.util.List;

/**
 * 直播商品列表
 */
public class AnchorShopListDialog extends Dialog implements DialogInterface.OnCancelListener, RequestCallback {
	private Context context;

	@BindView(R.id.search_edit)
	EditText etSearch;
	@BindView(R.id.iv_close)
	ImageView ivClose;
	@BindView(R.id.pull_list)
	PullToRefreshListView pullList;
	@BindView(R.id.iv_confirm)
	ImageView ivConfirm;
	@BindView(R.id.category_scroll_bar)
	HorizontalScrollView categoryScrollBar;
	@BindView(R.id.category_list)
	LinearLayout categoryList;
	@BindView(R.id.layout_data_null)
	FrameLayout layoutNoData;

	/**
	 * Holds the tag of the most recent request only; it is used to skip paging while that request
	 * is pending and to cancel it.
	 */
	private String requestTag;
	private AnchorShopListAdapter adapter;

	//列表请求页数
	private int pageIndex = 0;
	//当前选中的分类
	private int selectedCategory = -1;
	private List<GoodsCate> categories;
	//是否有更多数据
	private boolean hasMore = true;
	//下拉刷新后首页优先从网络加载
	private boolean useNetCache = false;
	//进度条注册
	private boolean needsRegister = true;

	private long roomId;

	public AnchorShopListDialog(Context context, long roomId) {
		super(context, R.style.zhibo_tuijian_dialog_style);
		this.context = context;
		this.roomId = roomId;
		setContentView(R.layout.ui_anchor_shop_list);
		ButterKnife.bind(this);

		initList();

		bindListeners();
		loadCategories();
	}

	private void initList() {
		ScaleUtil.scaleView(layoutNoData);

		adapter = new AnchorShopListAdapter(context);
		AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
		wrapper.setAbsListView((AbsListView) pullList.getRefreshableView());
		((ListView)pullList.getRefreshableView()).setAdapter(wrapper);
	}

	/**
	 * Asks for 20 items of the given page. A non-empty search keyword wins over the category, and
	 * selectedCategory 0 is the "all" tab, so tab i maps to categories.get(i - 1); for example,
	 * tab 2 sends the cateId of categories.get(1). Page 0 is read from cache first and refreshed
	 * from the network after 1000 ms, unless a pull-to-refresh set useNetCache, which is used up
	 * by this one call.
	 */
	private void loadGoods(int pageIndex) {
		ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.apiBase+"/goods/findGoodsInfo");
		request.putParam("pageid", Integer.valueOf(pageIndex));
		request.putParam("size", Integer.valueOf(20));
		String keyword = etSearch.getText().toString();
		if(keyword != null && keyword.length() > 0) {
			request.putParam("name", keyword);
		}
		else if(selectedCategory != 0 && categories != null && categories.size()>0) {
			request.putParam("cateId", Long.valueOf(categories.get(selectedCategory-1).cateId));
		}

		ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
		if(pageIndex == 0) {
			data.flag = 1;
			data.lazyDelay = 1000;
			CachePolicy policy = CachePolicy.FROM_CACHE_LAZY_NET;
			if(useNetCache) {
				useNetCache = false;
				policy = CachePolicy.FROM_NET_CACHE;
			}
			requestTag = RequestManager.getInstance().sendRequest(this, data, policy);
		}
		else {
			data.flag = 2;
			requestTag = RequestManager.getInstance().sendRequest(this, data);
		}

		// The progress dialog appears only for the first load and after a pull-to-refresh resets
		// needsRegister, not while scrolling to further pages.
		if(needsRegister) {
			((BaseActivity)context).showProgressDialog(this);
			needsRegister = false;
		}
	}

	/**
	 * Keyword search restarts paging at page 0 and does not send the selected category; flag 1
	 * makes the result replace the list.
	 */
	private void searchGoods(String keyword) {
		pageIndex = 0;
		hasMore = true;
		ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.apiBase+"/goods/findGoodsInfo");
		request.putParam("pageid", Integer.valueOf(pageIndex));
		if(!TextUtils.isEmpty(keyword)) {
			request.putParam("name", keyword);
		}

		ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
		data.flag = 1;
		requestTag = RequestManager.getInstance().sendRequest(this, data);
		((BaseActivity)context).showProgressDialog(this);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// True is returned for every editor action, so the event counts as handled even
				// when it is not a search.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = etSearch.getText().toString();
					searchGoods(keyword);
				}
				return true;
			}
		});

		//下拉
		pullList.setOnRefreshListener(new PullToRefreshListeners.OnRefreshListener() {
			public void onRefresh() {
				// Only mode 1 is handled. It resets paging, and reloads the categories if none
				// have arrived yet, since their success also loads page 0.
				switch (pullList.getCurrentMode()) {
					case 1:
						hasMore = true;
						useNetCache = true;
						needsRegister = true;
						pageIndex = 0;
						if(categories != null && categories.size()>0) {
							loadGoods(pageIndex);
						}
						else {
							loadCategories();
						}
						break;
					default:
						break;
				}
			}
		});

		//上拉
		pullList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						/**滑动至底部*/
						int end = view.getLastVisiblePosition();
						// Loads the next page once the last visible row is within two of the end.
						// For example, with 20 rows a last visible position of 19 leaves 1, which
						// passes, while 18 leaves 2, which does not. Nothing is loaded while the
						// latest request is still pending or after a short page has cleared
						// hasMore.
						if(hasMore && adapter.getCount()-end<2 && !RequestManager.getInstance().isPending(requestTag)) {
							pageIndex++;
							loadGoods(pageIndex);
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 改变选中的分类
	 * @param index
	 */
	private void selectCategory(int index) {
		// The index is a child index of categoryList, with 0 as the "all" tab; the chosen tab is
		// marked selected at 16sp and the others at 14sp.
		selectedCategory = index;
		for(int i=0; i<categoryList.getChildCount(); i++) {
			View tabLayout = categoryList.getChildAt(i);
			TextView item = (TextView)tabLayout.findViewById(R.id.item_text);
			if(index == i) {
				item.setSelected(true);
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			}
			else {
				item.setSelected(false);
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			}
		}
	}

	/**
	 * 加载分类
	 */
	private void loadCategories() {
		// The category request runs under flag 3 and shows no progress dialog.
		ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.siteGoodsCateUrl);
		ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
		data.flag = 3;

		requestTag = RequestManager.getInstance().sendRequest(this, data);
	}

	/**
	 * 构建分类标签
	 */
	private void buildCategoryTabs() {
		// Rebuilds the tabs from scratch: "全部" at child 0, then one tab per category, so child i +
		// 1 holds categories.get(i).
		categoryList.removeAllViews();
		categoryScrollBar.scrollTo(0, 0);
		//先添加全部分类
		View view = LayoutInflater.from(context).inflate(R.layout.category_list_item, null);
		TextView item = (TextView)view.findViewById(R.id.item_text);
		item.setText("全部");
		categoryList.addView(view);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 0;
				hasMore = true;
				// Clearing the search text makes later page loads through loadGoods filter by the
				// tab instead of by an old keyword.
				etSearch.setText("");
				ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.apiBase+"/goods/findGoodsInfo");
				request.putParam("pageid", Integer.valueOf(pageIndex));

				ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
				data.flag = 1;
				requestTag = RequestManager.getInstance().sendRequest(AnchorShopListDialog.this, data);
				((BaseActivity)context).showProgressDialog(AnchorShopListDialog.this);
				selectCategory(0);
			}
		});
		//添加每个分类
		for(final GoodsCate cate :categories) {
			View tabLayout = LayoutInflater.from(context).inflate(R.layout.category_list_item, null);
			TextView tabText = (TextView)tabLayout.findViewById(R.id.item_text);
			tabText.setText(cate.name);
			categoryList.addView(tabLayout);

			tabText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageIndex = 0;
					hasMore = true;
					etSearch.setText("");
					ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.apiBase+"/goods/findGoodsInfo");
					request.putParam("pageid", Integer.valueOf(pageIndex));
					request.putParam("cateId", Long.valueOf(cate.cateId));

					ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
					data.flag = 1;
					requestTag = RequestManager.getInstance().sendRequest(AnchorShopListDialog.this, data);
					((BaseActivity)context).showProgressDialog(AnchorShopListDialog.this);
					// indexOf + 1 turns the category's list position into its tab's child index,
					// skipping the "all" tab.
					selectCategory(categories.indexOf(cate)+1);
				}
			});
		}

		// Selecting tab 0 before loading means the first page carries no cateId.
		selectCategory(0);
		loadGoods(pageIndex);
	}

	@Override
	public void onStart(ResponseData request) {

	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		((BaseActivity)context).dismissProgressDialog();
		pullList.onRefreshComplete();
		if(1 == request.flag || 2 == request.flag) {
			// The response body is parsed from its string form as a JSON array of goods.
			List<GoodsInfo> goods = JSON.parseArray(response.data.toString(), GoodsInfo.class);

			if(1 == request.flag) {
				adapter.clear();
				hasMore = true;
				if(goods == null || goods.size() == 0) {
					layoutNoData.setVisibility(View.VISIBLE);
				} else {
					layoutNoData.setVisibility(View.INVISIBLE);
				}
			}

			if(null != goods && goods.size()>0) {
				// A page with fewer than 10 items stops paging, and so does an empty one.
				if(goods.size()<10) {
					hasMore = false;
				}
				adapter.addGoods(goods);
			}
			else {
				hasMore = false;
			}

			// After a replacement the list jumps back to the top.
			if(1 == request.flag) {
				((ListView)pullList.getRefreshableView()).setSelection(0);
			}
		}
		else if(3 == request.flag) {
			categories = JSON.parseArray(response.data.toString(), GoodsCate.class);
			if(categories != null && categories.size()>0) {
				buildCategoryTabs();
			}
		}
		else if(4 == request.flag) {
			// Only status 2000 shows the success toast and closes the dialog; any other status
			// leaves it open.
			if(response.status == 2000) {
				ToastUtils.showToast("商品推荐成功", Toast.LENGTH_SHORT);
				dismiss();
			}
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception e) {
		((BaseActivity)context).dismissProgressDialog();
		pullList.onRefreshComplete();
		String message;
		// A connection failure shows the local network-error text; any other failure shows the
		// server's message, and an empty message shows no toast.
		if(e!=null && e instanceof ConnectException) {
			message = context.getString(R.string.dialog_tip_net_error);
		}
		else{
			message = response.message;
		}
		if(StringUtils.isNotEmpty(message)) {
			ToastUtils.showToast(message, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden first so it does not stay open after the search field goes away.
		DisplayUtils.hideKeyboard(context, etSearch);
		super.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the request in requestTag is cancelled; earlier requests are not tracked.
		RequestManager.getInstance().cancel((Object) requestTag);
	}

	@OnClick({R.id.iv_close, R.id.iv_confirm})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.iv_confirm:
				// The adapter holds the selection; with nothing selected the user is prompted and
				// no request is sent.
				GoodsInfo goods = adapter.getSelectedGoods();
				if(goods != null) {
					ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveRoomGoodsUrl);
					request.putParam("roomId", Long.valueOf(roomId));
					request.putParam("goodsinfoId", Long.valueOf(goods.goodsInfoId));

					ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
					data.flag = 4;
					requestTag = RequestManager.getInstance().sendRequest(this, data);
					((BaseActivity)context).showProgressDialog(this);
				}
				else {
					ToastUtils.showToast("请选择要推荐的商品", Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	@Override
	public void show() {

		Window window = getWindow();
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		//取得屏幕高度
		if(DisplayUtils.screenHeight == 0) {
			DisplayUtils.initScreenSize(getOwnerActivity()) ;
		}

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = (int)(DisplayUtils.screenHeight * 0.7);
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		super.show();
	}
}
