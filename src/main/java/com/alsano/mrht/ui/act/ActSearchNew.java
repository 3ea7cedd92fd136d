/*
 * A search screen: it keeps the most recent keywords in the "SearchHistory" preferences under
 * "local" as a JSON array of {"keyword": ...} objects, shows them beside a page of hot keywords
 * fetched from the server, and hands the chosen keyword to a FragmentTuiJianSearchNew hosted in
 * the content frame. onCreate binds the views, then onBeforeInit adds the fragment and installs
 * the layout and editor listeners, then onInitViews restores history and requests the first hot
 * page. History taps, hot-keyword taps, the keyboard search action and a "key" intent extra all go
 * through applySearch. A global layout listener switches between the search panel and the fragment
 * by the keyboard's height.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.HotKeyBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.HotKeyAdapter;
import com.alsano.mrht.ui.fragment.FragmentTuiJianSearchNew;
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.SoftKeyboardListener;

import java.util.List;

public class ActSearchNew extends BaseActivity implements RequestCallback, SoftKeyboardListener.OnKeyboardChangeListener {

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    @BindView(R.id.activity_search_layout_content)
    RelativeLayout contentLayout;

    @BindView(R.id.activity_search_layout)
    LinearLayout searchLayout;

    @BindView(R.id.search_edit_text)
    EditText etSearch;

    @BindView(R.id.cancel_btn)
    TextView tvCancel;

    @BindView(R.id.fragment_search_al_history)
    AutoLabel labelHistory;

    @BindView(R.id.fragment_search_al_refresh)
    AutoLabel labelTuiJian;

    @BindView(R.id.fragment_search_tv_clean)
    TextView cleanLayout;

    @BindView(R.id.fragment_search_tv_refresh)
    TextView tvRefresh;

    @BindView(R.id.main_content_frame)
    View contentFrame;

    /**
     * History as HotKeyBean objects, parsed from searchHistory only to build historyAdapter; later
     * history changes reach the adapter through setKeywords, not through this list.
     */
    private List<HotKeyBean> historyList;

    /**
     * The last page of hot keywords received; hot-label clicks index into it by position, and
     * refresh sends its last item's id as the next pageid.
     */
    private List<HotKeyBean> tuiJianList;

    private HotKeyAdapter historyAdapter;

    private HotKeyAdapter tuiJianAdapter;

    /**
     * In-memory history, newest first, at most six entries; history-label clicks index into it by
     * position, and it is what gets written to preferences.
     */
    private JSONArray searchHistory;

    private boolean keyboardVisible = false;

    /**
     * Created in onBeforeInit; it receives each applied keyword and each keyboard-hidden layout
     * pass.
     */
    private FragmentTuiJianSearchNew fragmentTuiJian;

    /**
     * In landscape, back is consumed and an EventMessage(2, 0) is posted on the event bus instead
     * of leaving; other orientations use BaseActivity's handling.
     */
    @Override
    protected boolean onBackKeyPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBusHolder.getEventBus().post(new EventMessage(2, 0));
            return true;
        }
        return super.onBackKeyPressed();
    }

    @Override
    public void onKeyboardShown() {

    }


    @Override
    public void onKeyboardHidden() {

    }

    /**
     * Asks for ten hot keywords with pageId as the page key, 0 for the first page; flag 1 tags the
     * request so onSuccess and onFailure can recognise the reply, and the value RequestManager
     * returns is kept in pageUrl.
     */
    private void loadRecommend(long pageId) {
        ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.hotKeywordUrl);
        request.putParam("size", 10);
        request.putParam("pageid", pageId);
        ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
        responseData.flag = 1;
        pageUrl = RequestManager.getInstance().sendRequest(this, responseData, CachePolicy.FROM_CACHE_LAZY_NET);
    }

    /**
     * Shows the keyword, records it at the head of history, persists and redisplays history, then
     * forwards the keyword to the fragment. Example: with [a,b,c,d,e,f], "c" is found, removed and
     * re-added, giving [c,a,b,d,e,f]; "g" is new and six are stored, so f is dropped, giving
     * [g,a,b,c,d,e].
     */
    private void applySearch(String keyword) {
        etSearch.setText(keyword);
        // Puts the cursor after the inserted text so further typing appends to it.
        etSearch.setSelection(etSearch.getText().toString().length());
        SharedPreferences sharedPreferences = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        if (null == searchHistory)
            searchHistory = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("keyword", keyword);
        // Move an existing keyword to the front, otherwise drop the oldest one when full
        if (searchHistory.contains(object)) {
            searchHistory.remove(object);
        } else if (searchHistory.size() >= 6) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        searchHistory.add(0, object);
        sharedPreferences.edit().putString("local", searchHistory.toString()).apply();
        // The adapter gets a freshly parsed list rather than the JSONArray itself.
        historyAdapter.setKeywords(JSON.parseArray(searchHistory.toString(), HotKeyBean.class));
        if (null != fragmentTuiJian) {
            fragmentTuiJian.setKeyword(keyword);
        }
    }


    @Override
    public void onStart(ResponseData request) {

    }

    /**
     * Wires both label click handlers, requests the first hot page, restores and trims history,
     * builds the history adapter, and finally applies any keyword passed in the "key" extra.
     */
    private void initSearch() {
        labelHistory.setItemClickListener(new AutoLabel.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Label position maps straight to searchHistory because the history adapter is
                // always fed from that array in the same order.
                String keyword = searchHistory.getJSONObject(position).getString("keyword");
                applySearch(keyword);
                HaiTaiStatistics.addStatistics("搜索", "S4", keyword);
            }
        });
        labelTuiJian.setItemClickListener(new AutoLabel.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String keyword = tuiJianList.get(position).keyword;
                applySearch(keyword);
                HaiTaiStatistics.addStatistics("搜索", "S2", "" + tuiJianList.get(position).id);
            }
        });
        loadRecommend(0);
        SharedPreferences sharedPreferences = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        String local = sharedPreferences.getString("local", null);
        if (local != null) {
            searchHistory = JSON.parseArray(local);
            // Stored history longer than six is cut from the tail, the oldest end; for eight
            // stored entries surplus is 2 and two removals run. The shortened list is only written
            // back on the next applySearch or clean.
            int surplus = searchHistory.size() - 6;
            if (surplus > 0) {
                for (int i = 0; i < surplus; i++) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
            }
        } else {
            searchHistory = new JSONArray();
        }
        historyList = JSON.parseArray(searchHistory.toString(), HotKeyBean.class);
        historyAdapter = new HotKeyAdapter(this, historyList);
        historyAdapter.setStyle(1);
        labelHistory.setAdapter(historyAdapter);
        final String keyword = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(keyword)) {
            applySearch(keyword);
            // The keyboard hide is posted on the main handler 250 ms later instead of being run
            // here.
            AppContext.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.hideKeyboard(ActSearchNew.this, etSearch);
                }
            }, 250);
        }
    }


    /**
     * Only replies tagged flag 1, the hot-keyword requests, are handled. The first reply creates
     * the adapter with style 0; later ones swap its keywords, so the label widget keeps one
     * adapter.
     */
    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        if (request.flag == 1) {
            // Refresh is disabled when clicked and re-enabled when a hot-keyword reply arrives.
            tvRefresh.setEnabled(true);
            tuiJianList = JSON.parseArray(response.data.toString(), HotKeyBean.class);
            if (null == tuiJianAdapter) {
                tuiJianAdapter = new HotKeyAdapter(this, tuiJianList);
                tuiJianAdapter.setStyle(0);
                labelTuiJian.setAdapter(tuiJianAdapter);
            } else {
                tuiJianAdapter.setKeywords(tuiJianList);
            }
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {
        // A failed hot-keyword request also re-enables refresh so it can be tried again.
        if (request.flag == 1) {
            tvRefresh.setEnabled(true);
        }
    }

    /**
     * Must run after ButterKnife.bind because it uses contentLayout and etSearch; onCreate keeps
     * that order. The fragment is added with commitAllowingStateLoss.
     */
    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        fragmentTuiJian = new FragmentTuiJianSearchNew();
        getSupportFragmentManager().beginTransaction().add(
                R.id.main_content_frame, fragmentTuiJian).commitAllowingStateLoss();
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when it covers more than a third of the root view
                if ((contentLayout.getRootView().getHeight() - contentLayout.getHeight()) >
                        (contentLayout.getRootView().getHeight() / 3)) {
                    searchLayout.setVisibility(View.VISIBLE);
                    contentFrame.setVisibility(View.GONE);
                    keyboardVisible = true;
                } else {
                    searchLayout.setVisibility(View.GONE);
                    contentFrame.setVisibility(View.VISIBLE);
                    // With the keyboard gone the fragment shows again. If isKeywordEmpty returns
                    // true and the keyboard was ever shown, the screen closes. keyboardVisible is
                    // never reset to false.
                    if (fragmentTuiJian != null) {
                        fragmentTuiJian.onKeyboardHidden();
                        if (fragmentTuiJian.isKeywordEmpty()) {
                            if (keyboardVisible){
                                finish();
                            }
                        }
                    }
                }
            }
        });
        // Only the keyboard's search action with non-empty text applies a search, and true is
        // returned for every action, so the editor treats each one as handled.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearch.getText().toString();
                    if (keyword.length() > 0) {
                        applySearch(keyword);
                        HaiTaiStatistics.addStatistics("搜索", "S1", keyword);
                    }
                }
                return true;
            }
        });
    }


    @Override
    protected void onInitViews() {
        initSearch();
    }

    /**
     * Cancel and the shengwen button both hide the keyboard and close. Clean empties the in-memory
     * history, stores the empty array and removes the label views directly. Refresh stays disabled
     * until onSuccess or onFailure sees the hot-keyword reply.
     */
    @OnClick(value = {R.id.cancel_btn,R.id.shengwen_btn,
            R.id.fragment_search_tv_clean,R.id.fragment_search_tv_refresh})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                HaiTaiStatistics.addStatistics("搜索", "S10");
                DisplayUtils.hideKeyboard(this, etSearch);
                finish();
                break;
            case R.id.shengwen_btn:
                DisplayUtils.hideKeyboard((Context) this);
                finish();
                break;
            case R.id.fragment_search_tv_clean:
                SharedPreferences sharedPreferences = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
                searchHistory.clear();
                sharedPreferences.edit().putString("local", searchHistory.toString()).apply();
                labelHistory.removeAllViews();
                HaiTaiStatistics.addStatistics("搜索", "S5");
                break;
            case R.id.fragment_search_tv_refresh:
                tvRefresh.setEnabled(false);
                if (tuiJianList == null || tuiJianList.isEmpty()) {
                    loadRecommend(0);
                } else {
                    // The next page is keyed by the id of the last hot keyword shown; with no list
                    // yet, it starts again from 0.
                    loadRecommend(tuiJianList.get(tuiJianList.size()-1).id);
                }
                HaiTaiStatistics.addStatistics("搜索", "S3");
                break;
        }
    }

    /**
     * Layout and ButterKnife.bind must come before onBeforeInit and onInitViews, since both read
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        getWindow().setBackgroundDrawableResource(R.drawable.souso_beijing);
        AVAnalytics.trackAppOpened(getIntent());
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
    }
}
