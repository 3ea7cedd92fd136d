/*
 * Lets the user search their goods by name and pick one to hand back to the calling screen as a
 * "goods" result extra. Three triggers fetch goods through requestGoods: a keyboard search, a
 * pull-down refresh, and the scroll coming to rest near the end of the list. requestGoods keeps at
 * most one request in flight, tracked by the inherited pageUrl. The flag stamped on each request
 * tells onSuccess whether to reset the adapter (flag 1) or only append (flag 2), and hasMore turns
 * off once a page brings fewer than 15 items. A goods returned from ActGoodsSave is forwarded
 * unchanged as this screen's result.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.BindedGoods;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.GoodsAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.List;

public class ActLinkGoods extends BaseActivity implements DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener, RequestCallback {

    /**
     * Holds the loaded goods and the single selected position; the confirm button reads its
     * selection.
     */
    private GoodsAdapter goodsAdapter;

    @BindView(R.id.input_text)
    EditText inputText;

    @BindView(R.id.goods_list)
    PullToRefreshListView goodsList;

    @BindView(R.id.list_layout)
    LinearLayout listLayout;

    @BindView(R.id.not_find_layout)
    LinearLayout notFindLayout;

    /**
     * Search term of the last request actually sent; refresh and paging reuse it so they query the
     * same name the list was built from.
     */
    private String keyword;

    /**
     * Cleared when a page brings fewer than 15 goods or none; set again by each new search or
     * pull-down refresh so paging can resume.
     */
    private boolean hasMore = true;

    @Override
    protected void onBeforeInit() {
        // Runs from onCreate before onInitData; the adapter must exist before any response or
        // click arrives, since onSuccess and the click handlers use it without null checks.
        goodsAdapter = new GoodsAdapter(this);
        ((ListView) goodsList.getRefreshableView()).setAdapter(goodsAdapter);
    }

    @Override
    protected void onInitData() {
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box sends nothing; a non-empty search resets hasMore and asks for
                    // the first page (since 0), though requestGoods drops it if a request is still
                    // pending.
                    if (!TextUtils.isEmpty(inputText.getText())) {
                        showProgressDialog(ActLinkGoods.this);
                        hasMore = true;
                        requestGoods(inputText.getText().toString(), 0l);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        goodsList.setOnRefreshListener(this);
        goodsList.setOnScrollListener(this);
        goodsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtils.hideKeyboard(ActLinkGoods.this, inputText);
                // False lets the touch go on to the list, so scrolling and pull-to-refresh still
                // work while the keyboard closes.
                return false;
            }
        });
        ((ListView) (goodsList.getRefreshableView())).setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        // Closes the soft keyboard on each exit through finish(), which close, confirm and the
        // forwarded add result all use.
        DisplayUtils.hideKeyboard((Context) this);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 100 is the ActGoodsSave screen started by the add button; a goods
                // it returns becomes this screen's result directly, skipping the list selection,
                // while a missing intent or extra leaves the screen open.
                case 100://添加
                    if (data != null) {
                        BindedGoods goods = (BindedGoods) data.getSerializableExtra("goods");
                        if (goods != null) {
                            Intent retIntent = new Intent();
                            retIntent.putExtra("goods", goods);
                            setResult(RESULT_OK, retIntent);
                            finish();
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog aborts the in-flight request and resets the
        // pull-to-refresh header, so a later search is not blocked by isPending.
        RequestManager.getInstance().cancel((Object) pageUrl);
        goodsList.onRefreshComplete();
    }

    @OnClick({R.id.close_btn, R.id.add_link_goods, R.id.confirm_btn})
    @Override
    public void onClick(View v) {
        // Drops a second tap on the same view that comes too quickly, on top of the debouncing
        // listener the binding installs.
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "关联商品", "返回");
                break;
            case R.id.add_link_goods:
                Intent intent = new Intent(this, ActGoodsSave.class);
                startActivityForResult(intent, 100);
                HaiTaiAnalytics.onEvent(this, "关联商品", "添加商品链接");
                break;
            case R.id.confirm_btn:
                // Confirm needs a selected row; with none a toast is shown and the screen stays
                // open, but the analytics event is logged either way.
                BindedGoods goods = goodsAdapter.getSelectedGoods();
                if (goods == null) {
                    ToastUtils.showToast(getString(R.string.need_choose_goods), Toast.LENGTH_LONG);
                } else {
                    Intent retIntent = new Intent();
                    retIntent.putExtra("goods", goods);
                    setResult(RESULT_OK, retIntent);
                    finish();
                }
                HaiTaiAnalytics.onEvent(this, "关联商品", "确认商品");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_goods);
        // Binding must come before onBeforeInit and onInitData, which use the bound goodsList and
        // inputText.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        // List positions run one ahead of adapter indexes here, so position 1 selects adapter item
        // 0.
        goodsAdapter.setSelectedPosition(position - 1);
    }

    @Override
    public void onRefresh() {
        // Only mode 1 reloads the first page with the stored keyword; other modes do nothing here,
        // since paging is driven by onScrollStateChanged.
        switch (goodsList.getCurrentMode()) {
            case 1://下拉刷新
                hasMore = true;
                requestGoods(keyword, 0l);
                break;
            default:
                break;

        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE://OnScrollListener.SCROLL_STATE_IDLE
                int lastVisible = view.getLastVisiblePosition();
                // Loads the next page once scrolling stops with fewer than 5 rows past the last
                // visible one: with 15 items and last visible position 11, 15 - 11 = 4 triggers a
                // request after the adapter's last id.
                if (hasMore && (goodsAdapter.getCount() - lastVisible < 5)) {// 滑动到底部
                    if (!RequestManager.getInstance().isPending(pageUrl)) {
                        requestGoods(keyword, goodsAdapter.getLastId());
                    }
                }
                break;
        }
    }

    private void requestGoods(String keyword, long since) {
        // Only one list request is kept in flight; a call made while one is pending is dropped
        // entirely, keyword included.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            this.keyword = keyword;
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.goodsListUrl);
            request.putParam("name", keyword);
            // Asks for 15 goods after the given id; 15 must match the page-size check in onSuccess
            // that ends paging.
            request.setPaging(since, 15);
            ResponseData httpData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
            // The flag tells onSuccess whether to replace the list (1) or append to it (2).
            if (since == 0) {
                httpData.flag = 1;//首次请求
            } else {
                httpData.flag = 2;//上拉分页请求
            }
            // The returned key is stored so isPending and cancel can find this request.
            pageUrl = RequestManager.getInstance().sendRequest(this, httpData);
        }
    }

    @Override
    public void onStart(ResponseData data) {

    }

    @Override
    public void onSuccess(ResponseData httpData, ResponseData retData) {
        this.dismissProgressDialog();
        // Only the two list flags set by requestGoods are handled; any other response is ignored.
        if (1 == httpData.flag || 2 == httpData.flag) {//列表
            // This call must stay above the next line, whose local list shadows the goodsList view
            // field for the rest of the block.
            goodsList.onRefreshComplete();
            List<BindedGoods> goodsList = JSON.parseArray(retData.data.toString(), BindedGoods.class);
            if (1 == httpData.flag) {//首次请求/刷新数据
                // A first page replaces the list and clears the selection, and an empty first page
                // swaps in the not-found view.
                goodsAdapter.clear();
                goodsAdapter.setSelectedPosition(-1);
                if (goodsList != null && goodsList.size() > 0) {
                    notFindLayout.setVisibility(View.INVISIBLE);
                    listLayout.setVisibility(View.VISIBLE);
                } else {
                    notFindLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.INVISIBLE);
                }
            }
            if (goodsList != null && goodsList.size() > 0) {
                // A short page marks the end: 15 items keep hasMore, 7 items clear it.
                if (goodsList.size() < 15) {
                    hasMore = false;
                }
                goodsAdapter.addAll(goodsList);
            } else {
                // An empty or null list also stops paging.
                hasMore = false;
            }
        }
    }

    @Override
    public void onFailure(ResponseData httpData, ResponseData retData, Exception e) {
        this.dismissProgressDialog();
        goodsList.onRefreshComplete();
        // Message is chosen in this order: the network error text for a ConnectException, else the
        // server's message, else its data, else the generic error text.
        String showMessage = this.getString(R.string.dialog_tip_null_error);
        if (e != null && e instanceof ConnectException) {
            showMessage = this.getString(R.string.dialog_tip_net_error);
        } else {
            if (retData != null) {
                if (retData.message != null) {//提示
                    showMessage = retData.message.toString();
                } else if (retData.data != null) {
                    showMessage = retData.data.toString();
                }
            }
        }
        ToastUtils.showToast(showMessage,Toast.LENGTH_LONG);
    }

}
