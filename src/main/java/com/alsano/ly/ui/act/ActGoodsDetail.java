/*
 * Shows one product's detail screen, built from the product id passed in the "id" extra. A GET
 * request fills a pull-to-zoom header, the title bar, heart count, the owners list and a two-page
 * pager of related articles and reviews. The activity is the ResponseCallback for every request,
 * and the numeric flag set on each request (1 load, 2 want, 3 own, 4 collect) picks how onSuccess
 * updates the shared detail object. onCreate runs initParams before initViews, initData and
 * initListeners, because the request needs goodsId and the listeners need bound views.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.ApiUrls;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.net.bean.Desire;
import com.alsano.ly.net.bean.DesireSave;
import com.alsano.ly.net.bean.GoodsDetailResponse;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.adapter.BaseViewPagerAdapter;
import com.alsano.ly.ui.adapter.DesireAdapter;
import com.alsano.ly.ui.dialog.CustomChooseDialog;
import com.alsano.ly.ui.dialog.ShareDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.GoodsExperienceView;
import com.alsano.ly.ui.widget.GoodsLinkedView;
import com.alsano.ly.ui.widget.HorizontalListView;
import com.alsano.ly.ui.widget.StarView;
import com.alsano.ly.ui.widget.pulltozoomview.PullToZoomBase;
import com.alsano.ly.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.ViewUtils;
import com.bramezo.util.ActivityUtils;
import com.bramezo.util.FileNameUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品聚合
 */
public class ActGoodsDetail extends BaseActivity implements DialogInterface.OnCancelListener, ResponseCallback {

    /**
     * Not annotated: initViews looks it up by hand before ButterKnife.bind runs.
     */
    PullToZoomScrollViewEx scrollView;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_bar)
    LinearLayout titleBar;
    @Bind(R.id.star_view)
    StarView starView;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.home_title_line)
    ImageView homeTitleLine;
    @Bind(R.id.time_text)
    TextView timeText;
    @Bind(R.id.have_btn)
    ImageView haveBtn;
    @Bind(R.id.desire_list)
    HorizontalListView desireList;
    @Bind(R.id.want_count)
    TextView wantCount;
    @Bind(R.id.buy_info_layout)
    LinearLayout buyInfoLayout;
    @Bind(R.id.experience_text)
    TextView experienceText;
    @Bind(R.id.xiangguan_text)
    TextView xiangguanText;
    @Bind(R.id.bar_line)
    View barLine;
    @Bind(R.id.goods_detail_viewpager)
    ViewPager goodsDetailViewpager;
    @Bind(R.id.goods_detail_viewpager_layout)
    LinearLayout goodsDetailViewpagerLayout;
    @Bind(R.id.goods_name)
    TextView goodsName;
    @Bind(R.id.price_text)
    TextView priceText;
    @Bind(R.id.want_btn)
    ImageView wantBtn;

    /**
     * Inflated scroll content; its on-screen top is compared with the title bar's bottom to fade
     * the bar in.
     */
    private View contentView;
    private LayoutInflater inflater;
    private long goodsId;
    /**
     * Header image area; bindGoods loads the product cover into its item_image.
     */
    private View zoomView;
    /**
     * The title color and its channels are kept so the fade can rebuild the color with a reduced
     * alpha.
     */
    private int titleBarColor;
    private int titleBarAlpha;
    private int bgRed, bgGreen, bgBlue;
    /**
     * Index 0 is the GoodsLinkedView and index 1 the GoodsExperienceView; onSuccess casts index 0
     * directly. Each view's tag holds its measured height.
     */
    private ArrayList<View> pageViews;
    /**
     * Null until the first load succeeds; click handlers test it before any detail-dependent
     * action.
     */
    private GoodsDetailResponse detail;
    /**
     * Width of the tab indicator, half the screen, one slot per page.
     */
    private int barWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);

        // From Lollipop on, content is laid out under a transparent status bar. Older versions
        // instead drop the title bar's padding in initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        initParams();

        initViews();
        initData();
        initListeners();
    }

    /**
     * Dereferences detail.goods, so it must only be called after a detail has been bound. The
     * share link is the share URL with goodsId appended, e.g. id 42 gives GOODS_SHARE_URL followed
     * by "42".
     */
    private ShareDialog buildShareDialog(boolean showAction) {
        ShareDialog dlg = new ShareDialog(this, showAction);
        dlg.setContent(detail.goods.name);
        dlg.setTitle(detail.goods.name);
        dlg.setThumbnail(detail.goods.cover);
        dlg.setUrl(ApiUrls.GOODS_SHARE_URL + goodsId);
        dlg.setArticleId(goodsId);
        dlg.setArticleType(-1);
        return dlg;
    }

    /**
     * Does nothing if the request named by requestId is still running or nobody is logged in.
     * Callers pass yes as the negation of the current state, and the flag comes back on
     * requestData so onSuccess knows which state to flip. Overwriting requestId means onCancel
     * cancels this newest request.
     */
    private void requestDesire(int flag, boolean yes, int type) {
        if (!RequestManager.getInstance().isRequesting(requestId)) {
            User user = AppSession.getInstance().principal;
            if (user != null) {
                DesireSave desireSave = new DesireSave();
                desireSave.userId = user.id;
                desireSave.goodsId = goodsId;
                desireSave.action = yes;
                desireSave.type = type;
                ResponseData rd = RequestBuilder.create(ApiUrls.DESIRE_SAVE_URL).build();
                // The bean is serialized and parsed back so rd.data holds a generic JSON structure
                // rather than the bean itself.
                rd.data = JSON.parse(JSON.toJSONString(desireSave));
                rd.flag = flag;
                requestId = RequestManager.getInstance().send(this, rd);
                showLoading(this);
            }
        }
    }

    /**
     * A null goods leaves the header untouched. A non-empty name is wrapped, e.g. "Kettle" becomes
     * "# Kettle #". Without a storeUrl the price line shows the no-supply text in parentheses,
     * matching buy_btn, which also acts only when storeUrl is set.
     */
    private void bindGoods(BindedGoods goods) {
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.name)) {
                this.titleText.setText("# " + goods.name + " #");
                goodsName.setText("# " + goods.name + " #");
            }
            if (TextUtils.isEmpty(goods.storeUrl)) {
                priceText.setText("(" + getString(R.string.zan_wu_gonghuo) + ")");
            } else {
                priceText.setText(getString(R.string.buy_price, goods.price));
            }

            FileNameUtil.formatTime(goods.updateTime, goods.createTime, timeText);
            FrameLayout defaultDisplayLayout = (FrameLayout) ViewUtils.findView(zoomView, R.id.default_display_layout);
            ImageView itemImageView = (ImageView) ViewUtils.findView(zoomView, R.id.item_image);
            FrameLayout tipsLayout = (FrameLayout) ViewUtils.findView(zoomView, R.id.tips_layout);
            FileNameUtil.ImageLoadCallback cb = new FileNameUtil.ImageLoadCallback(this, itemImageView, defaultDisplayLayout,
                    tipsLayout, null);
            // The cover is requested at a size of 250dp converted to pixels for this screen.
            FileNameUtil.loadImage(this, cb, goods.cover, AppUtils.dpToPx(250.0F));
        }
    }

    /**
     * Stores detail first so click handlers and later onSuccess toggles work on this same object,
     * then fills every section from it.
     */
    private void bindDetail(GoodsDetailResponse detail) {
        this.detail = detail;
        bindGoods(detail.goods);
        this.wantBtn.setSelected(detail.desired);
        bindDesires(detail.desire);
        starView.setHeartCount(detail.star);
        setOwned(detail.owned);
        experienceText.setText(getString(R.string.experience_count, detail.articleCount));
        xiangguanText.setText(getString(R.string.xiangguan_count, detail.rArticleCount));
        buildPages(detail);
    }

    private void bindDesires(List<Desire> desires) {
        DesireAdapter desireAdapter = new DesireAdapter(this);
        // A null list becomes an empty one so the adapter always gets a list; a new adapter
        // replaces any earlier one.
        desireAdapter.setDesires(desires != null ? desires : new ArrayList<Desire>());
        desireList.setAdapter(desireAdapter);
    }

    /**
     * Rebuilds both pages and a new adapter on each call, including after a new review is added in
     * onActivityResult. Each page is measured without limits and its natural height saved as its
     * tag; onPageSelected reads that tag back as an Integer to resize the pager.
     */
    private void buildPages(GoodsDetailResponse detail) {
        goodsDetailViewpagerLayout.setVisibility(View.VISIBLE);
        this.pageViews = new ArrayList<View>();

        // 相关文章
        GoodsLinkedView linkedView = new GoodsLinkedView(this);
        linkedView.setOnClickListener(this);
        if (detail.goods != null) {
            linkedView.setGoodsName(detail.goods.name);
        }
        linkedView.setOnClickListener(this);
        linkedView.setLinkArticle(detail.rArticle);
        linkedView.setBuyLinks(detail.buyLink);
        linkedView.setXiangYaoSelected(detail.desired);
        // UNSPECIFIED on both axes lets the view report the full height it wants, because a
        // ViewPager inside a scroll view has no height of its own to offer.
        linkedView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int bestHeight = linkedView.getMeasuredHeight();
        linkedView.setTag(bestHeight);
        pageViews.add(linkedView);

        // 测评列表
        GoodsExperienceView experienceView = new GoodsExperienceView(this);
        experienceView.setOnClickListener(this);
        experienceView.setExperienceList(detail.article);
        experienceView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        experienceView.setTag(experienceView.getMeasuredHeight());
        pageViews.add(experienceView);

        BaseViewPagerAdapter pagerAdapter = new BaseViewPagerAdapter(pageViews);
        goodsDetailViewpager.setAdapter(pagerAdapter);

        // 自动适配高度
        ViewGroup.LayoutParams layoutParams = goodsDetailViewpager.getLayoutParams();
        // Page 0 is shown first, so the pager starts at the linked page's height.
        layoutParams.height = bestHeight;
        goodsDetailViewpager.setLayoutParams(layoutParams);
    }

    private void setOwned(boolean owned) {
        this.haveBtn.setSelected(owned);
    }

    private void openExperiencePublish() {
        Intent intent = new Intent(this, ActExperiencePublish.class);
        intent.putExtra("isGoodsDetail", true);
        intent.putExtra("id", goodsId);
        // Request code 100 is the one onActivityResult checks to insert the returned review.
        startActivityForResult(intent, 100);
    }

    /**
     * Skipped while the current request is still running. Flag 1 tells onSuccess to parse the
     * response as a GoodsDetailResponse.
     */
    private void loadGoodsDetail() {
        if (!RequestManager.getInstance().isRequesting(requestId)) {
            ResponseData rd = RequestBuilder.create(ApiUrls.GOODS_DETAIL_URL + goodsId).withMethod(HttpMethod.GET_REQUEST.toString());
            rd.flag = 1;
            rd.isCached = true; // 缓存读取信息用
            requestId = RequestManager.getInstance().send(this, rd, CacheMode.FROM_NET_CACHE);
            showLoading(this);
        }
    }

    /**
     * Shown after the user marks the product as owned. Only the OK button goes on to the review
     * editor; close and cancel just dismiss.
     */
    private void showExperienceDialog() {
        CustomChooseDialog chooseDialog = new CustomChooseDialog(this);
        chooseDialog.setStarVisibility(View.VISIBLE);
        chooseDialog.setEmojiImage(R.drawable.nanner_xinde_tanchuang);
        chooseDialog.setTitleText(R.string.tell_zhibuzhidei_buy);
        chooseDialog.setSummary(detail.goods.name);
        chooseDialog.setCancelText(R.string.have_event);
        chooseDialog.setOkText(R.string.goto_write_experience);
        chooseDialog.setListener(new CustomChooseDialog.ChooseListener() {
            @Override
            public void onClose(CustomChooseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(CustomChooseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(CustomChooseDialog dialog) {
                dialog.dismiss();
                openExperiencePublish();
            }
        });
        chooseDialog.show();
    }

    /**
     * Scrolls with animation; the resulting onPageSelected resizes the pager and recolors the
     * tabs.
     */
    public void selectPage(int position) {
        goodsDetailViewpager.setCurrentItem(position, true);
    }

    /**
     * Builds the zoom header, the title bar fade and the tab indicator. The listener below reads
     * bound fields, which ButterKnife.bind assigns further down. Every direct field use after it
     * depends on that call.
     */
    @Override
    protected void initViews() {
        inflater = getLayoutInflater();
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

        View headView = inflater.inflate(R.layout.ui_goods_detail_head_view, null);
        zoomView = inflater.inflate(R.layout.ui_discover_produce_layout, null);
        contentView = inflater.inflate(R.layout.ui_goods_detail_content_view, null);

        // A zero screenWidth means the size has not been read yet; the header height and barWidth
        // both need it.
        if (AppUtils.screenWidth == 0) {
            AppUtils.initScreenSize(this);
        }
        Drawable zoomDrawable = getResources().getDrawable(R.drawable.home_shili_02);
        int mScreenWidth = AppUtils.screenWidth;
        // The header keeps the drawable's aspect ratio at full screen width, e.g. a 750x400
        // drawable on a 1080-pixel screen gives 1080*400/750 = 576.
        int mScreenHeight = (int) ((float) (zoomDrawable.getIntrinsicHeight() * mScreenWidth) / zoomDrawable.getIntrinsicWidth());
        scrollView.setHeaderViewSize(mScreenWidth, mScreenHeight);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        scrollView.setParallax(false);
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            int titleBarHeight = 0;
            int titleBarBottom;

            @Override
            public void onPullZoom(int newScrollValue, int scrollValue, int target, int mScreenHeight) {
                // The title bar's height and screen bottom are read on the first callback only,
                // when layout has given the bar a real size, and then reused.
                if (titleBarHeight == 0) {
                    titleBarHeight = titleBar.getHeight();
                    int titleBarTop[] = FileNameUtil.getLocationOnScreen(titleBar);
                    if (titleBarTop != null) {
                        titleBarBottom = titleBarTop[1] + titleBarHeight;
                    }
                }

                int[] location = FileNameUtil.getLocationOnScreen(contentView);
                if (location != null) {
                    // y is how far the content's top sits below the title bar. If it is more than
                    // one bar height below, the bar is transparent. Within one bar height, alpha
                    // grows as y shrinks, e.g. height 100, alpha 255, y 40 gives (1-0.4)*255 =
                    // 153. Above the bar (y < 0), the full color, title and line are shown.
                    int y = location[1] - titleBarBottom;
                    if (y >= 0) {
                        homeTitleLine.setVisibility(View.INVISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                        if (y > titleBarHeight) {
                            titleBar.setBackgroundResource(R.color.transparent);
                        } else {
                            int currentAlpha = (int) ((1 - (float) y / (float) titleBarHeight) * (float) titleBarAlpha);
                            titleBar.setBackgroundColor(Color.argb(currentAlpha, bgRed, bgGreen, bgBlue));
                        }
                    } else {
                        titleBar.setBackgroundColor(titleBarColor);
                        homeTitleLine.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setPadding(0, 0, 0, 0);
        }

        // The color is split into alpha and RGB so the fade can scale only the alpha.
        this.titleBarColor = getResources().getColor(R.color.title_bg);
        this.titleBarAlpha = Color.alpha(titleBarColor);
        this.bgRed = Color.red(titleBarColor);
        this.bgGreen = Color.green(titleBarColor);
        this.bgBlue = Color.blue(titleBarColor);
        titleBar.setBackgroundResource(R.color.transparent);

        // Two pages share the width, e.g. a 1080-pixel screen gives a 540-pixel indicator.
        this.barWidth = AppUtils.screenWidth / 2;
        ViewGroup.LayoutParams layoutParams = this.barLine.getLayoutParams();
        layoutParams.width = barWidth;
        this.barLine.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        loadGoodsDetail();
    }

    @Override
    protected void initListeners() {
        // Keeps the indicator, pager height and tab colors in step with the current page.
        goodsDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the swipe: x = barWidth*(position+offset), e.g.
                // 540*(0+0.5) = 270 halfway to page 1.
                barLine.setX(barWidth * position + barWidth * positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                View view = pageViews.get(position);
                ViewGroup.LayoutParams layoutParams = goodsDetailViewpager.getLayoutParams();
                // Uses the height stored as the page's tag in buildPages, so each page gets its
                // own measured height.
                layoutParams.height = (Integer) view.getTag();
                goodsDetailViewpager.setLayoutParams(layoutParams);
                // Page 0 is the related page opened by xiangguan_text and page 1 the review page
                // opened by experience_text. The active tab gets 0xFF000000 and the other
                // 0xFFA1A1A1.
                switch (position) {
                case 0:
                    experienceText.setTextColor(0xFFA1A1A1);
                    xiangguanText.setTextColor(0xFF000000);
                    break;
                case 1:
                    experienceText.setTextColor(0xFF000000);
                    xiangguanText.setTextColor(0xFFA1A1A1);
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    protected void initParams() {
        // Falls back to 0 when no "id" extra is passed; that 0 is then used in the detail URL.
        goodsId = getIntent().getLongExtra("id", 0);
    }

    /**
     * Handles only RESULT_OK for request code 100. The returned "article" JSON is put at the front
     * of the review list, the pages are rebuilt and the count is raised by one. Any exception,
     * including one from a null data intent, is printed and otherwise ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                try {
                    Article article = JSON.parseObject(data.getStringExtra("article"), Article.class);
                    if (article != null && detail != null) {
                        // Creates the list when the server sent none, so the first review can be
                        // inserted.
                        if (detail.article == null) {
                            detail.article = new ArrayList<Article>();
                        }
                        detail.article.add(0, article);
                        buildPages(detail);
                        detail.articleCount = detail.articleCount + 1;
                        experienceText.setText(getString(R.string.experience_count, detail.articleCount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Cancelling the loading dialog cancels whichever request requestId names, the most recent one
     * sent.
     */
    @Override
    public void onCancel(DialogInterface dlg) {
        RequestManager.getInstance().cancel(requestId);
    }

    @Override
    public void onPrepare(ResponseData requestData) {

    }

    /**
     * Dismisses loading first, then branches on the flag set when the request was sent. Flags 2, 3
     * and 4 flip the local state instead of reading the response, matching the negated value
     * requestDesire sent. A detail that parses to null raises an exception instead of being bound.
     */
    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) throws Exception {
        dismissLoading();
        if (1 == requestData.flag) {
            GoodsDetailResponse detail = JSON.parseObject(responseData.data.toString(), GoodsDetailResponse.class);
            if (detail != null) {
                bindDetail(detail);
            } else {
                throw new Exception();
            }
        } else if (2 == requestData.flag) {
            // pageViews index 0 is the linked view, so its want marker is kept in step with
            // wantBtn.
            detail.desired = !detail.desired;
            this.wantBtn.setSelected(detail.desired);
            ((GoodsLinkedView) this.pageViews.get(0)).setXiangYaoSelected(detail.desired);
            if (detail.desired) {
                TipDialog.show(getString(R.string.already_add_the_xinyuan_list), 0);
            }
        } else if (3 == requestData.flag) {
            detail.owned = !detail.owned;
            // Becoming an owner puts a Desire built from the current user at the front of the
            // list, then invites the user to write a review. If no user is logged in, the Desire
            // is added with its fields unset.
            if (detail.owned) {
                Desire desire = new Desire();
                User user = AppSession.getInstance().principal;
                if (user != null) {
                    desire.id = user.id;
                    desire.headUrl = user.headUrl;
                    desire.username = user.nickname;
                }
                ((BaseListAdapter) this.desireList.getAdapter()).add(0, desire);
                detail.ownedCount = detail.ownedCount + 1;
                showExperienceDialog();
            } else {
                // Leaving ownership removes this user's entry from the list by user id.
                User user = AppSession.getInstance().principal;
                if (user != null) {
                    ((DesireAdapter) this.desireList.getAdapter()).removeDesire(user.id);
                }
            }
            setOwned(detail.owned);
        } else if (4 == requestData.flag) {
            detail.collected = !detail.collected;
            if (detail.collected) {
                TipDialog.show(getString(R.string.collected_success), 0);
            }
            ((GoodsLinkedView) this.pageViews.get(0)).setCollected(detail.collected);
        }
    }

    /**
     * Error text is chosen in this order: the network string for a ConnectException, else the
     * response message, else the response data, else the generic string.
     */
    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData, Exception error) {
        dismissLoading();
        String errorMsg;
        if (error != null && error instanceof ConnectException) {
            errorMsg = getString(R.string.dialog_tip_net_error);
        } else {
            errorMsg = getString(R.string.dialog_tip_null_error);
            if (responseData != null) {
                if (responseData.message != null) {
                    errorMsg = responseData.message.toString();
                } else if (responseData.data != null) {
                    errorMsg = responseData.data.toString();
                }
            }
        }
        TipDialog.show(errorMsg, 1);
    }

    /**
     * The annotation covers seven ids. The other cases serve any other view given this activity as
     * click listener, as buildPages does for both pages. Each case logs its analytics event
     * whether or not the action ran, and login-gated actions send logged-out users to the login
     * screen.
     */
    @OnClick({ R.id.back_btn, R.id.have_btn, R.id.experience_text, R.id.xiangguan_text, R.id.want_btn, R.id.buy_btn,
            R.id.share_image })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            HaiTaiAnalytics.onEvent(this, "产品聚合", "返回");
            break;
        case R.id.share_qq:
            if (detail != null) {
                buildShareDialog(false).shareToQQ();
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "分享:QQ");
            break;
        case R.id.share_weixin:
            if (detail != null) {
                buildShareDialog(false).shareToWeixin();
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "分享:微信");
            break;
        case R.id.share_pyq:
            if (detail != null) {
                buildShareDialog(false).shareToMoments();
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "分享:朋友圈");
            break;
        case R.id.share_kongjian:
            if (detail != null) {
                buildShareDialog(false).shareToQzone();
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "分享:空间");
            break;
        case R.id.share_weibo:
            if (detail != null) {
                buildShareDialog(false).shareToWeibo();
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "分享:微博");
            break;
        case R.id.wenzhang_caozuo_1_layout:
            if (AppSession.isLoggedIn()) {
                if (detail != null) {
                    // Flag 4 with type 1 toggles collection; the flag must match the onSuccess
                    // branch that flips detail.collected.
                    requestDesire(4, !detail.collected, 1);
                }
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "商品详情");
            break;
        case R.id.wenzhang_caozuo_2_layout:
            if (AppSession.isLoggedIn()) {
                startActivity(new Intent(this, ActArticlePublish.class));
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "发布文章");
            break;
        case R.id.share_image:
            if (detail != null) {
                buildShareDialog(true).showShareMenu();
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "分享");
            break;
        case R.id.want_btn:
        case R.id.jiaru_xiangyao:
            if (AppSession.isLoggedIn()) {
                if (detail != null) {
                    // Flag 2 with type 0 toggles the want state; onSuccess branch 2 flips
                    // detail.desired and both want markers.
                    requestDesire(2, !detail.desired, 0);
                }
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "想要购买");
            break;
        case R.id.have_btn:
            if (AppSession.isLoggedIn()) {
                if (detail != null) {
                    // Flag 3 with type 2 toggles ownership; onSuccess branch 3 updates the owners
                    // list.
                    requestDesire(3, !detail.owned, 2);
                }
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "已经拥有该产品");
            break;
        case R.id.buy_btn:
            // Opens the store page only when a storeUrl exists, the same case in which bindGoods
            // shows a price.
            if (detail != null && detail.goods != null && !TextUtils.isEmpty(detail.goods.storeUrl)) {
                FileNameUtil.openUrl(this, detail.goods.storeUrl, detail.goods.name);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "价格");
            break;
        case R.id.xiangguan_text:
            selectPage(0);
            HaiTaiAnalytics.onEvent(this, "产品聚合", "跳转相关页面");
            break;
        case R.id.experience_text:
            selectPage(1);
            HaiTaiAnalytics.onEvent(this, "产品聚合", "跳转测评页面");
            break;
        case R.id.yaoqing_pingce:
            if (AppSession.isLoggedIn()) {
                if (detail != null && detail.goods != null) {
                    Intent intent = new Intent(this, ActYaoQingList.class);
                    intent.putExtra("goods_name", detail.goods.name);
                    intent.putExtra("goods_id", detail.goods.id);
                    startActivity(intent);
                }
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "邀请测评");
            break;
        case R.id.woyao_pingce:
            if (AppSession.isLoggedIn()) {
                openExperiencePublish();
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "写测评");
            break;
        case R.id.gonghuo_btn:
            if (AppSession.isLoggedIn()) {
                Intent intent = new Intent(this, ActSupplyGoods.class);
                // Passes goodsId rather than detail, so this works even before the detail has
                // loaded.
                intent.putExtra("id", goodsId);
                startActivity(intent);
            } else {
                ActivityUtils.gotoLogin(this);
            }
            HaiTaiAnalytics.onEvent(this, "产品聚合", "供货信息");
            break;
        default:
            break;
        }
    }
}
