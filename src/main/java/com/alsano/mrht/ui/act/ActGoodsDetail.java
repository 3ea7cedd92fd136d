/*
 * Shows the detail screen for one goods item. It reads the goods id, goods info id, article id and
 * an extra value from the launching intent, fetches the detail over the network, and fills a
 * pull-to-zoom scroll view with images, price and status, owners, brand, promotions, coupons, an
 * HTML description, comment pages, related articles and related goods, each section only when its
 * data is present. Replies to the requests this class sends come back to onSuccess or onFailure,
 * which tell them apart by the flag set on each request. Like and own taps post a desire action
 * and flip the local goodsDetail flags only once the server replies. For a logged-in user the cart
 * count is fetched again on each resume and when the add-to-cart SKU dialog closes, while
 * scrolling fades the title bar between transparent and its theme colour.
 */
package com.alsano.mrht.ui.act;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.BindedGoods;
import com.alsano.mrht.net.bean.Brand;
import com.alsano.mrht.net.bean.Desire;
import com.alsano.mrht.net.bean.DesireSave;
import com.alsano.mrht.net.bean.GoodsDetail;
import com.alsano.mrht.net.bean.Marketing;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterImageViews;
import com.alsano.mrht.ui.adapter.AdapterRelevantGoodsList;
import com.alsano.mrht.ui.adapter.BaseViewPagerAdapter;
import com.alsano.mrht.ui.adapter.CouponAdapter;
import com.alsano.mrht.ui.adapter.DesireAdapter;
import com.alsano.mrht.ui.adapter.ZoomOutPageTransformer;
import com.alsano.mrht.ui.dialog.GoodsCouponDialog;
import com.alsano.mrht.ui.dialog.GoodsSKUDialog;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;
import com.alsano.mrht.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.alsano.mrht.ui.widget.pulltozoomview.listener.OnPullZoomListener;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail screen, loaded by goods id or goods info id. As a RequestCallback it receives every
 * request it sends; only the latest is tracked by pageUrl and told apart by flag.
 */
public class ActGoodsDetail extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener, RequestCallback {


    /**
     * The pull-to-zoom container; onBeforeInit inflates the header, zoom and content views below
     * and hands them to it, and contentView's screen position drives the title bar fade.
     */
    private PullToZoomScrollViewEx pullZoomView;
    private View headerView;
    private View zoomView;
    private View contentView;
    /**
     * Taken from the activity in onBeforeInit and reused to inflate article, comment and promotion
     * rows, so it must be set before any show method runs.
     */
    private LayoutInflater inflater;

    /**
     * Its selected state mirrors goodsDetail.owned through showOwnStatus; a tap posts the opposite
     * of the current value.
     */
    @BindView(R.id.already_have_btn)
    ImageView alreadyHaveBtn;

    /**
     * Always holds the DesireAdapter set in showDesireList; after an own toggle onSuccess inserts
     * or removes the current user here.
     */
    @BindView(R.id.desire_list)
    HorizontalListView desireList;

    @BindView(R.id.home_title_line)
    ImageView homeTitleLine;

    /**
     * bindGoodsDetail hides each of these section containers first, and each show method makes its
     * own section visible again only when it has data.
     */
    @BindView(R.id.goods_detail_info_layout)
    LinearLayout goodsDetailInfoLayout;
    @BindView(R.id.goods_info_layout)
    LinearLayout goodsInfoLayout;
    @BindView(R.id.manjian_info_layout)
    LinearLayout manjianInfoLayout;
    @BindView(R.id.pinglun_info_layout)
    LinearLayout pinglunInfoLayout;
    @BindView(R.id.youhuiquan_info_layout)
    LinearLayout youhuiquanInfoLayout;
    @BindView(R.id.xianguan_article_layout)
    LinearLayout xianguanArticleLayout;
    @BindView(R.id.xianguan_goods_layout)
    LinearLayout xianguanGoodsLayout;
    @BindView(R.id.pinpai_info_layout)
    LinearLayout pinpaiInfoLayout;

    @BindView(R.id.pinpai_image)
    ScaleImageView pinpaiImage;
    @BindView(R.id.pinpai_summary)
    TextView pinpaiSummary;
    /**
     * Holds the description web view; the expand button changes this frame's height through
     * setWebHeight.
     */
    @BindView(R.id.web_parent)
    FrameLayout webParent;

    /**
     * Image pager in the header; imageInfoText shows the 1-based page number over the image count.
     */
    @BindView(R.id.images_viewpager)
    ViewPager imagesViewpager;

    @BindView(R.id.image_info_text)
    TextView imageInfoText;
    /**
     * Runs the loading fade while the detail request is out; bindGoodsDetail hides it and clears
     * the animation.
     */
    @BindView(R.id.loading_img)
    ImageView loadingImg;
    @BindView(R.id.prefer_price)
    TextView preferPrice;
    /**
     * Paint flags set in onBeforeInit strike this price through; it is visible only for goods
     * status -1.
     */
    @BindView(R.id.market_price)
    TextView marketPrice;

    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.shengyu_num)
    TextView shengyuNum;
    /**
     * Shows goodsDetail.ownedCount through the person_count string, kept in step with own toggles
     * by showOwnStatus.
     */
    @BindView(R.id.have_count)
    TextView haveCount;
    @BindView(R.id.like_btn)
    ImageView likeBtn;
    @BindView(R.id.article_expand_btn)
    ImageView articleExpandBtn;
    @BindView(R.id.bottom_info_layout)
    LinearLayout bottomInfoLayout;
    /**
     * Shows the number parsed from the cart count reply.
     */
    @BindView(R.id.shop_cart_num)
    TextView shopCartNum;
    @BindView(R.id.time_text)
    TextView timeText;
    /**
     * Hidden while the content still lies below the title bar and shown once it scrolls under, by
     * the listener set in onBeforeInit.
     */
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    /**
     * 标题栏背景颜色
     */
    private int titleBarColor;
    /**
     * 标题栏透明度
     */
    private int titleAlpha;

    /**
     * 标题栏红色部分
     */
    private int titleRed;

    /**
     * 标题栏绿色部分
     */
    private int titleGreen;

    /**
     * 标题栏蓝色部分
     */
    private int titleBlue;

    /**
     * goodsId and goodsinfoId come from the intent and one of them may be 0, but onLoadViews
     * finishes when both are; bindGoodsDetail overwrites both with the server's values.
     */
    private long goodsId;
    private long goodsinfoId;
    /**
     * Used only as a label in the like and own statistics.
     */
    private long artId;
    private GoodsDetail goodsDetail;
    /**
     * Passed unchanged into each SKU dialog.
     */
    private String extraValue;

    /**
     * Measured height of one related-article row, -1 until showRelevantArticles measures the first
     * row, which it does only for three or more articles.
     */
    private int articleItemHeight = -1;


    /**
     * Does nothing while the request held in pageUrl is still pending, whatever kind it is, so a
     * second call during a load is ignored. The URL is chosen by id: goodsId 42 gives
     * goodsDetailUrl + "1.3_42", while goodsId 0 with goodsinfoId 7 gives goodsDetailUrl +
     * "goodsInfo_7".
     */
    private void requestGoodsDetail() {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            String url = ApiConfig.goodsDetailUrl + "1.3_" + goodsId;

            if (goodsId == 0) {
                url = ApiConfig.goodsDetailUrl + "goodsInfo_" + goodsinfoId;
            }
            ApiRequest apiRequest = ApiRequest.newAuthRequest(url);
            ResponseData rd = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
            // maxWait is raised to 8000 for this request alone, and it is the only request here
            // sent with the FROM_NET_CACHE policy.
            rd.maxWait = 8000;
            rd.flag = REQUEST_GOODS_INFO;
            // pageUrl always holds the latest request only; isPending and onCancel act on it
            // alone.
            pageUrl = RequestManager.getInstance().sendRequest(this, rd, CachePolicy.FROM_NET_CACHE);

            // Started here and stopped in bindGoodsDetail, so it keeps running if no detail is
            // bound.
            Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_loading_image);
            loadingImg.startAnimation(loadingAnim);
        }
    }

    /**
     * Dismiss listener for the add-to-cart SKU dialog only; the cart may have changed there, so
     * the count is fetched again.
     */
    void onSkuDialogDismiss(DialogInterface dialog) {
        refreshCartCount();
    }

    /**
     * Does nothing when logged out, leaving shopCartNum as it was. Unlike the other senders it
     * does not check isPending, and it replaces pageUrl, so a later onCancel or isPending check
     * refers to this request.
     */
    private void refreshCartCount() {
        if (UserSession.isLoggedIn()) {
            ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.cartCountUrl);
            ResponseData rd = apiRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
            rd.flag = REQUEST_GET_CART_NUM;
            pageUrl = RequestManager.getInstance().sendRequest(this, rd);
        }
    }

    /**
     * A height of -1 (MATCH_PARENT) always applies; any other height applies only when it is
     * smaller than the frame's current height, so 450 dp shrinks a taller frame but leaves a
     * shorter one unchanged.
     */
    private void setWebHeight(int height) {
        ViewGroup.LayoutParams webParentParams = webParent.getLayoutParams();
        if (height == -1) {
            webParentParams.height = -1;
        } else {
            if (height < webParent.getHeight()) {
                webParentParams.height = height;
            }
        }
        webParent.setLayoutParams(webParentParams);
    }

    /**
     * flag picks the reply branch in onSuccess, action is the wanted new state and type goes to
     * the server as is; onClick passes 0 for like and 2 for own. Nothing is sent while another
     * request is pending or when there is no logged-in principal.
     */
    private void submitDesireAction(int flag, boolean action, int type) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            User user = UserSession.getCurrentLogin().principal;
            if (user != null) {
                DesireSave aDesireSave = new DesireSave();
                aDesireSave.userId = user.id;
                aDesireSave.goodsId = goodsId;
                aDesireSave.action = action;
                aDesireSave.type = type;
                String urlString = ApiConfig.desireSaveUrl;
                ApiRequest apiRequest = ApiRequest.newAuthRequest(urlString);
                // The bean is turned into JSON and parsed back into a map, so each of its fields
                // becomes a post parameter.
                apiRequest.putAllParams(JSON.parseObject(JSON.toJSONString(aDesireSave)));
                ResponseData rd = apiRequest.post();
                rd.flag = flag;
                pageUrl = RequestManager.getInstance().sendRequest(this, rd);
                // The progress dialog is closed in onSuccess or onFailure. Cancelling it cancels
                // pageUrl through onCancel.
                showProgressDialog(this);
            }
        }
    }

    /**
     * The article id travels under the extra key "id", the key the author links use for user ids.
     */
    private void openArticleDetail(long articleId) {
        Intent actArticle = new Intent(this, ActArticleDetail.class);
        actArticle.putExtra("id", articleId);
        startActivity(actArticle);
    }

    /**
     * A null brand leaves the section hidden, as bindGoodsDetail left it.
     */
    private void showBrand(Brand brand) {
        if (brand != null) {
            pinpaiInfoLayout.setVisibility(View.VISIBLE);
            AppUiUtils.loadImage(this, pinpaiImage, R.drawable.home_morenjiazai_jiazai,
                    brand.logo, DisplayUtils.dpToPx(150), 0);
            AppUiUtils.setEllipsizedText(pinpaiSummary, brand.desc);

        }
    }

    /**
     * Every section is hidden first so that binding again does not leave sections of earlier data
     * visible. The ids are then taken from the reply, so later share, desire and SKU calls use the
     * server's values even when the screen was opened by goods info id alone.
     */
    private void bindGoodsDetail(final GoodsDetail detail) {
        loadingImg.setVisibility(View.GONE);
        loadingImg.clearAnimation();
        headerView.setVisibility(View.INVISIBLE);
        goodsInfoLayout.setVisibility(View.GONE);
        pinpaiInfoLayout.setVisibility(View.GONE);
        manjianInfoLayout.setVisibility(View.GONE);
        youhuiquanInfoLayout.setVisibility(View.GONE);
        goodsDetailInfoLayout.setVisibility(View.GONE);
        pinglunInfoLayout.setVisibility(View.GONE);
        xianguanArticleLayout.setVisibility(View.GONE);
        xianguanGoodsLayout.setVisibility(View.GONE);

        goodsDetail = detail;
        goodsId = detail.id;
        goodsinfoId = detail.goodsinfoId;

        // showImages also makes the header visible again and applies the owned and liked state,
        // which the other show methods do not touch.
        showImages(goodsDetail);
        showGoodsInfo(goodsDetail);
        showDesireList(goodsDetail.ownList);
        showBrand(goodsDetail.brand);
        showMarketing(goodsDetail.marketingList);
        showCoupons(goodsDetail.couponList);
        showDescWeb(goodsDetail.desc);
        showCommentPager(goodsDetail.rarticle);
        showRelevantArticles(goodsDetail.swArticle);
        showRelevantGoods(goodsDetail.rgoods);
    }

    /**
     * Null or empty text keeps the section hidden. Otherwise the text is placed into the
     * goods_detail_desc string template, loaded with a null base URL and JavaScript on, and the
     * view is stored in the inherited webView field.
     */
    private void showDescWeb(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            goodsDetailInfoLayout.setVisibility(View.VISIBLE);
            WebView detailWebView = (WebView) goodsDetailInfoLayout.findViewById(R.id.goods_desc_web);
            webView = detailWebView;
            WebSettings webSettings = detailWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            String htmlStr = getString(R.string.goods_detail_desc, desc);
            detailWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        }
    }

    /**
     * A null or empty list keeps the section hidden; otherwise a horizontal list with a new
     * adapter is set on each call.
     */
    private void showRelevantGoods(List<BindedGoods> goods) {
        if (goods != null && goods.size() > 0) {
            xianguanGoodsLayout.setVisibility(View.VISIBLE);
            RecyclerView mGoodsList = (RecyclerView) xianguanGoodsLayout.findViewById(R.id.goods_list);
            mGoodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            AdapterRelevantGoodsList mAdapter = new AdapterRelevantGoodsList(this, goods);
            mGoodsList.setAdapter(mAdapter);
        }
    }


    /**
     * redirect is passed to ShareDialog as is, and onClick always passes true. The share link is
     * detailHostUrl followed by goodsId, the goods id and type -1 fill the article fields, and the
     * last three setters give the statistics labels.
     */
    private ShareDialog buildShareDialog(boolean redirect) {
        ShareDialog shareDialog = new ShareDialog(this, redirect);
        shareDialog.setShareTitle(goodsDetail.name);
        shareDialog.setShareContent(goodsDetail.subname);
        shareDialog.processImageUrl(goodsDetail.cover);
        shareDialog.setShareUrl(ApiConfig.detailHostUrl + goodsId);
        shareDialog.setArticleId(goodsId);
        shareDialog.setArticleType(-1);

        shareDialog.setStatisticsCategory("详情");
        shareDialog.setStatisticsAction("D4");
        shareDialog.setStatisticsLabel("GOODS");
        return shareDialog;
    }

    /**
     * The bottom bar and both prices are hidden first; only status -1 shows them with rangePrice
     * as the preferred price, and any other value keeps them hidden. The author avatar is shown
     * and clickable only for a positive authorId.
     */
    private void showGoodsInfo(final GoodsDetail detail) {
        goodsInfoLayout.setVisibility(View.VISIBLE);

        ImageView ownImage = (ImageView) goodsInfoLayout.findViewById(R.id.anchor_image);
        FrameLayout anchorImageParent = (FrameLayout) goodsInfoLayout.findViewById(R.id.anchor_image_maozi);
        // 根据商品状态显示不同到状态布局
        bottomInfoLayout.setVisibility(View.GONE);
        preferPrice.setVisibility(View.GONE);
        marketPrice.setVisibility(View.GONE);

        switch (detail.enabled) {
            case -1:
                bottomInfoLayout.setVisibility(View.VISIBLE);
                preferPrice.setText(detail.rangePrice);
                preferPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                break;
            default:
        }

        String text = getString(R.string.update_time, AppUiUtils.formatDateTime(detail.updateTime, detail.createTime));
        AppUiUtils.setEllipsizedText(timeText, text);
        AppUiUtils.setEllipsizedText(titleText, detail.name);
        AppUiUtils.setEllipsizedText(goodsName, detail.name);

        AppUiUtils.loadImage(this, ownImage, R.drawable.home_morentouxiang,
                detail.authorHead, DisplayUtils.dpToPx(32f), -1);
        if (detail.authorId != null && detail.authorId > 0) {
            anchorImageParent.setVisibility(View.VISIBLE);
            ownImage.setVisibility(View.VISIBLE);
            ownImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks authorId again at tap time before opening the author's home page with
                    // the id and nickname extras.
                    if (detail != null && detail.authorId != null) {
                        Intent actUserHome = new Intent(getApplicationContext(), ActUserHomePage.class);
                        actUserHome.putExtra("id", detail.authorId);
                        actUserHome.putExtra("nickName", detail.authorName);
                        startActivity(actUserHome);
                    }
                }
            });
        } else {
            anchorImageParent.setVisibility(View.GONE);
            ownImage.setVisibility(View.GONE);
        }

    }

    /**
     * Rows are rebuilt from scratch on each call and null entries are skipped.
     */
    private void showRelevantArticles(List<Article> articles) {
        if (articles != null && articles.size() > 0) {
            xianguanArticleLayout.setVisibility(View.VISIBLE);
            LinearLayout mArticleList = (LinearLayout) xianguanArticleLayout.findViewById(R.id.article_list);
            mArticleList.removeAllViews();
            for (Article article : articles) {
                if (article != null) {
                    View aView = inflater.inflate(R.layout.ui_goods_detail_xgarticle_item, null);
                    ScaleUtil.scaleView(aView);
                    ImageView artImage = (ImageView) aView.findViewById(R.id.art_image);
                    ImageView videoPlayImage = (ImageView) aView.findViewById(R.id.video_play_image);
                    LinearLayout authorInfoLayout = (LinearLayout) aView.findViewById(R.id.author_info_layout);
                    ImageView authorImage = (ImageView) aView.findViewById(R.id.author_image);
                    TextView authorName = (TextView) aView.findViewById(R.id.author_name);
                    TextView videoLength = (TextView) aView.findViewById(R.id.video_length);
                    TextView guankanCount = (TextView) aView.findViewById(R.id.guankan_count);
                    TextView summaryText = (TextView) aView.findViewById(R.id.summary_text);
                    // A row counts as video when coverType is 1, which also uses the video
                    // thumbnail as the image, or when another cover type still has a videoThumb.
                    // Videos show the play icon, the duration when videoLen is positive and the
                    // play-count text; other rows show the watch-count text.
                    boolean isVideo = false;
                    if (1 == article.coverType) {
                        AppUiUtils.loadImage(this, artImage, article.videoThumb, DisplayUtils.dpToPx(250));
                        isVideo = true;

                    } else {
                        AppUiUtils.loadImage(this, artImage, article.cover, DisplayUtils.dpToPx(250));
                        if (!TextUtils.isEmpty(article.videoThumb)) {
                            isVideo = true;
                        }
                    }
                    if (isVideo) {
                        videoPlayImage.setVisibility(View.VISIBLE);
                        if (article.videoLen > 0) {
                            videoLength.setText(AppUiUtils.formatDuration(article.videoLen));
                        }

                        guankanCount.setText(getString(R.string.play_count, article.pv));
                    } else {
                        guankanCount.setText(getString(R.string.watch_count, article.pv));
                    }

                    // The article rides on the view tag, so the listener reads which row was
                    // tapped from the view it gets.
                    authorInfoLayout.setTag(article);
                    authorInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fast second tap is ignored; the author page opens only after the
                            // avatar's scale animation ends, and only if the article has an
                            // authorId.
                            if (!AppUiUtils.isFastDoubleClick(v)) {
                                final Article mArticle = (Article) v.getTag();
                                Animation animation = AppUiUtils.loadScaleAnimation(getApplicationContext());
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (mArticle.authorId != null) {
                                            Intent actUserHomePage = new Intent(getApplicationContext(), ActUserHomePage.class);
                                            actUserHomePage.putExtra("id", mArticle.authorId);
                                            actUserHomePage.putExtra("nickName", mArticle.authorName);
                                            startActivity(actUserHomePage);
                                        }
                                    }
                                });
                                v.findViewById(R.id.author_image).startAnimation(animation);
                            }

                        }
                    });

                    AppUiUtils.loadImage(this, authorImage, article.authorHead, DisplayUtils.dpToPx(80), -1);
                    AppUiUtils.setEllipsizedText(authorName, article.authorName);
                    // An empty summary falls back to the article title.
                    String summary = article.summary;
                    if (TextUtils.isEmpty(summary)) {
                        summary = article.title;
                    }
                    AppUiUtils.setEllipsizedText(summaryText, summary);

                    // A tap elsewhere on the row opens the article detail by the id read from the
                    // tag.
                    aView.setTag(article);
                    aView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Article mArticle = (Article) v.getTag();
                            openArticleDetail(mArticle.id);
                        }
                    });
                    mArticleList.addView(aView);
                }
            }

            // Compares the article count, not the rows added. With three or more articles the
            // first row is measured without limits and the list is held to two rows' height; with
            // two or fewer the expand button is hidden.
            if (articles.size() > 2) {

                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mArticleList.getChildAt(0).measure(w, h);
                articleItemHeight = mArticleList.getChildAt(0).getMeasuredHeight();

                setArticleListExpanded(true);
            } else {
                articleExpandBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the 0-based page index into a 1-based label: selecting index 2 of 5 images shows
     * "3/5".
     */
    private class PageNumberListener implements ViewPager.OnPageChangeListener {
        private int pageCount = 1;

        PageNumberListener(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            imageInfoText.setText(arg0 + 1 + "/" + pageCount);
        }
    }

    /**
     * The adapter, label and page listeners are cleared first so binding again does not stack
     * listeners.
     */
    private void showImages(GoodsDetail detail) {
        headerView.setVisibility(View.VISIBLE);
        imagesViewpager.setAdapter(null);
        imageInfoText.setText("");
        imagesViewpager.clearOnPageChangeListeners();
        ArrayList<String> images = new ArrayList<>();
        // Gallery images take priority; without them the cover alone is shown, and with neither
        // the pager stays empty and the label blank.
        if (detail.goodsInfoImgList != null && detail.goodsInfoImgList.size() > 0)
            images.addAll(detail.goodsInfoImgList);
        else if (!TextUtils.isEmpty(detail.cover))
            images.add(detail.cover);
        if (images != null && images.size() > 0) {
            AdapterImageViews imageAdapter = new AdapterImageViews(this, images);
            imageAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageAdapter.setZoomable(false);
            imagesViewpager.setAdapter(imageAdapter);
            imageInfoText.setText("1/" + images.size());
            imagesViewpager.setCurrentItem(0);
        }
        // Added even for zero images; it only changes the label when a page is selected.
        imagesViewpager.addOnPageChangeListener(new PageNumberListener(images.size()));
        showOwnStatus(detail);
    }

    /**
     * A null or empty list keeps the comment section hidden.
     */
    private void showCommentPager(List<Article> articles) {
        if (articles != null && articles.size() > 0) {
            pinglunInfoLayout.setVisibility(View.VISIBLE);
            ViewPager mPagerParent = (ViewPager) pinglunInfoLayout.findViewById(R.id.pinglun_viewpager);
            FrameLayout mPagerIndicator = (FrameLayout) pinglunInfoLayout.findViewById(R.id.pinglun_viewpager_parent);
            mPagerParent.setPageTransformer(true, new ZoomOutPageTransformer());
            ArrayList<View> viewList = new ArrayList<View>();
            for (Article article : articles) {
                if (article != null) {
                    View commentView = inflater.inflate(R.layout.ui_goods_detail_pinglun_item, null);

                    ImageView authorImage = (ImageView) commentView.findViewById(R.id.author_image);
                    ImageView artImage = (ImageView) commentView.findViewById(R.id.art_image);
                    TextView artSummary = (TextView) commentView.findViewById(R.id.art_summary);

                    AppUiUtils.loadImage(this, authorImage, article.authorHead, DisplayUtils.dpToPx(40), -1);
                    AppUiUtils.loadImage(this, artImage, article.cover, DisplayUtils.dpToPx(80));

                    String summary = article.summary;
                    if (TextUtils.isEmpty(summary)) {
                        summary = article.title;
                    }
                    AppUiUtils.setEllipsizedText(artSummary, summary);
                    commentView.setTag(article);
                    commentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Article mArticle = (Article) v.getTag();
                            openArticleDetail(mArticle.id);
                        }
                    });
                    viewList.add(commentView);
                }
            }
            // The pager's height is fixed to the first page's measured height, since the layout
            // does not size it from its pages.
            if (viewList.size() > 0) {

                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                viewList.get(0).measure(w, h);

                ViewGroup.LayoutParams params = mPagerParent.getLayoutParams();
                params.height = viewList.get(0).getMeasuredHeight();
                mPagerParent.setLayoutParams(params);
            }
            mPagerParent.setAdapter(new BaseViewPagerAdapter(viewList));
            // Every page is kept offscreen, so none is rebuilt while swiping.
            mPagerParent.setOffscreenPageLimit(viewList.size());
            // Touches on the surrounding frame are forwarded to the pager, so swipes on the frame
            // also page it.
            mPagerIndicator.setOnTouchListener(new PageTouchListener(mPagerParent));
        }
    }

    private class PageTouchListener implements View.OnTouchListener {

        ViewPager pager;

        PageTouchListener(ViewPager pager) {
            this.pager = pager;
        }

        /**
         * Always returns true, consuming each event on the frame even when pager is null.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (pager != null)
                pager.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Does nothing before the detail has loaded. Only the add-to-cart path gets the dismiss
     * listener, so a direct buy does not refresh the cart count.
     */
    private void showSkuDialog(boolean isAddCart) {
        if (goodsDetail != null) {
            GoodsSKUDialog dialog = new GoodsSKUDialog(this);
            dialog.setExtraValue(extraValue);
            dialog.openGoods(goodsDetail.goodsinfoId, isAddCart);
            if (isAddCart) {
                dialog.setOnDismissListener(this::onSkuDialogDismiss);
            }
        }
    }

    /**
     * Called after each own or like reply as well as on bind, so the two buttons and the count
     * always follow goodsDetail.
     */
    private void showOwnStatus(GoodsDetail detail) {

        alreadyHaveBtn.setSelected(detail.owned);
        likeBtn.setSelected(detail.desired);
        haveCount.setText(getString(R.string.person_count, detail.ownedCount));
    }

    /**
     * Opens the in-app web screen with its close and share buttons shown; used for the cart and
     * brand pages.
     */
    private void openShopWeb(String url) {
        Intent actWebView = new Intent(this, ActWebView.class);
        actWebView.putExtra("NAME", "示例商城");
        actWebView.putExtra("URL", url);
        actWebView.putExtra("showClose", true);
        actWebView.putExtra("showShare", true);
        startActivity(actWebView);
    }

    /**
     * A null or empty list keeps the coupon section hidden; otherwise an adapter over the coupon
     * strings is set.
     */
    private void showCoupons(List<String> coupons) {
        if (coupons != null && coupons.size() > 0) {
            youhuiquanInfoLayout.setVisibility(View.VISIBLE);
            AutoLabel mCouponList = (AutoLabel) youhuiquanInfoLayout.findViewById(R.id.youhuiquan_list);
            CouponAdapter mCouponAdapter = new CouponAdapter(this, coupons);
            mCouponList.setAdapter(mCouponAdapter);
        }
    }

    /**
     * true fixes the list at two row heights, false lets it wrap every row; rows measuring 120 px
     * give a height of 240 px.
     */
    private void setArticleListExpanded(boolean isExpanded) {
        LinearLayout mArticleList = (LinearLayout) xianguanArticleLayout.findViewById(R.id.article_list);
        ViewGroup.LayoutParams params = mArticleList.getLayoutParams();
        if (isExpanded) {
            params.height = articleItemHeight * 2;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mArticleList.setLayoutParams(params);
    }

    /**
     * Does nothing before the detail has loaded; the dialog is opened for the goods info id.
     */
    private void showCouponDialog() {
        if (goodsDetail != null) {
            GoodsCouponDialog mCouponDialog = new GoodsCouponDialog(this);
            mCouponDialog.showForId(goodsDetail.goodsinfoId);
        }
    }

    /**
     * Rows are cleared before adding, so binding again does not duplicate promotions; a null or
     * empty list keeps the section hidden.
     */
    private void showMarketing(List<Marketing> marketList) {
        if (marketList != null && marketList.size() > 0) {
            LinearLayout mManjianList = (LinearLayout) manjianInfoLayout.findViewById(R.id.manjian_content_list);
            mManjianList.removeAllViews();
            manjianInfoLayout.setVisibility(View.VISIBLE);
            for (Marketing marketing : marketList) {
                View itemView = inflater.inflate(R.layout.manjian_info_item, null);
                TextView typeNameText = (TextView) itemView.findViewById(R.id.type_name);
                TextView nameText = (TextView) itemView.findViewById(R.id.name_info);
                AppUiUtils.setEllipsizedText(typeNameText, marketing.typeName);
                AppUiUtils.setEllipsizedText(nameText, marketing.name);
                mManjianList.addView(itemView);
            }
        }
    }

    /**
     * A null list leaves the adapter empty. The own-toggle handler in onSuccess casts this
     * adapter, so one is always set here.
     */
    private void showDesireList(List<Desire> ownList) {
        DesireAdapter mAdapter = new DesireAdapter(this);
        if (ownList != null) {
            mAdapter.setItems(ownList);
        }
        desireList.setAdapter(mAdapter);
    }

    /**
     * Stored on each ResponseData when a request is sent, so onSuccess can tell the replies apart.
     */
    private final static int REQUEST_GOODS_INFO = 0x1;
    private final static int REQUEST_LIKE_ACTION = 0x2;
    private final static int REQUEST_GET_OWN = 0x3;
    private static final int REQUEST_GET_CART_NUM = 0x4;

    /**
     * Nothing is done when a request starts; loading feedback is started by the senders
     * themselves.
     */
    @Override
    public void onStart(ResponseData aRequest) {

    }

    /**
     * The progress dialog is dismissed on every reply, then the flag picks the branch. A detail
     * that parses to null, or a cart reply without data, throws, leaving the caller of onSuccess
     * to handle it.
     */
    @Override
    public void onSuccess(ResponseData aRequest, ResponseData response) throws Exception {
        dismissProgressDialog();
        if (REQUEST_GOODS_INFO == aRequest.flag) {
            GoodsDetail detail = JSON.parseObject(response.data.toString(), GoodsDetail.class);
            if (detail == null)
                throw new Exception();
            bindGoodsDetail(detail);
        } else if (REQUEST_LIKE_ACTION == aRequest.flag) {
            // The local flag is flipped from its current value once the server accepts, instead of
            // being read from the reply.
            goodsDetail.desired = goodsDetail.desired ? false : true;
            showOwnStatus(goodsDetail);
        } else if (REQUEST_GET_OWN == aRequest.flag) {
            // Owning puts a Desire for the current user at the head of the list and adds one to
            // ownedCount; un-owning subtracts one, floored so a count of 0 stays 0, and removes
            // this user's entries by id.
            goodsDetail.owned = goodsDetail.owned ? false : true;
            if (goodsDetail.owned) {
                Desire des = new Desire();

                User user = UserSession.getCurrentLogin().principal;
                if (user != null) {
                    des.id = user.id;
                    des.headUrl = user.headUrl;
                    des.username = user.nickname;
                }
                BaseListAdapter adapter = (BaseListAdapter) desireList.getAdapter();
                adapter.insert(0, des);
                goodsDetail.ownedCount += 1;
            } else {
                goodsDetail.ownedCount -= 1;
                if (goodsDetail.ownedCount < 0)
                    goodsDetail.ownedCount = 0;
                User user = UserSession.getCurrentLogin().principal;
                if (user != null) {
                    DesireAdapter adapter = (DesireAdapter) desireList.getAdapter();
                    adapter.removeDesiresById(user.id);
                }
            }
            showOwnStatus(goodsDetail);
        } else if (REQUEST_GET_CART_NUM == aRequest.flag) {
            if (response.data == null) {
                throw new Exception();
            }
            // The reply data must be a decimal integer; Integer.valueOf throws
            // NumberFormatException for anything else.
            int totalCountInCart = Integer.valueOf(response.data.toString());
            shopCartNum.setText(totalCountInCart + "");

        }
    }

    /**
     * The toast text is chosen in order: the exception message, else response.message, else
     * response.data, else the generic null-error string.
     */
    @Override
    public void onFailure(ResponseData aRequest, ResponseData response, Exception error) {
        dismissProgressDialog();
        String tip = null;
        if (error != null) {
            tip = error.getMessage();
        } else {
            tip = getString(R.string.dialog_tip_null_error);
            if (response != null) {
                if (response.message != null)
                    tip = response.message.toString();
                else if (response.data != null)
                    tip = response.data.toString();
            }
        }
        ToastUtils.showToast(tip, Toast.LENGTH_LONG);
    }

    @Override
    protected void onBeforeInit() {
        inflater = this.getLayoutInflater();

        pullZoomView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

        headerView = inflater.inflate(R.layout.ui_goods_detail_info_head_view, null);
        zoomView = inflater.inflate(R.layout.ui_goods_detail_image_layout, null);
        contentView = inflater.inflate(R.layout.ui_goods_detail_content_layout, null);

        // Screen size is set up only if it has not been yet, so the header can be a square of
        // screen width, such as 1080 by 1080 on a screen 1080 px wide.
        if (DisplayUtils.screenWidth == 0) {
            DisplayUtils.initScreenSize(this);
        }

        pullZoomView.setHeaderSize(DisplayUtils.screenWidth, DisplayUtils.screenWidth);
        pullZoomView.setHeaderView(headerView);
        pullZoomView.setZoomView(zoomView);
        pullZoomView.setScrollContentView(contentView);
        pullZoomView.setParallax(false);
        pullZoomView.setOnPullZoomListener(new OnPullZoomListener() {
            // titleHeight and titleBottom are measured on the first scroll event after the title
            // bar has been laid out; while the height still reads 0 they are measured again on
            // later events.
            int titleHeight = 0;
            int titleBottom;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (titleHeight == 0) {
                    titleHeight = titleBar.getHeight();

                    int[] titleLocation = AppUiUtils.getLocationOnScreen(titleBar);
                    if (titleLocation != null) {
                        titleBottom = titleLocation[1] + titleHeight;
                    }
                }
                int[] contentLocation = AppUiUtils.getLocationOnScreen(contentView);
                if (contentLocation != null) {
                    // top is how far the content's top edge lies below the title bar's bottom.
                    // Past titleHeight the bar is transparent; between 0 and titleHeight the alpha
                    // grows as the gap closes, so titleHeight 100, top 25 and theme alpha 255 give
                    // (1 - 0.25) * 255 = 191. Below 0 the full colour, line and title return.
                    int top = contentLocation[1] - titleBottom;
                    if (top >= 0) {
                        // 标题栏进行渐变色处理
                        homeTitleLine.setVisibility(View.INVISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                        if (top > titleHeight) {
                            titleBar.setBackgroundResource(R.color.transparent);
                        } else {
                            float percent = 1.0f * top / titleHeight;
                            float alphaF = 1.0f * titleAlpha;
                            int alpha = (int) ((1 - percent) * alphaF);
                            titleBar.setBackgroundColor(Color.argb(alpha, titleRed, titleGreen, titleBlue));
                        }
                    } else {
                        titleBar.setBackgroundColor(titleBarColor);
                        homeTitleLine.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // ButterKnife.bind runs after the header, zoom and content views are handed to
        // pullZoomView, so bindings that live inside those inflated layouts can be found.
        ButterKnife.bind(this);

        hideKeyboard();
        // Below API 21, where onCreate leaves the window flags unchanged, the title bar's padding
        // is set to zero.
        if (Build.VERSION.SDK_INT < 21) {
            titleBar.setPadding(0, 0, 0, 0);
        }
        // The theme colour is split into channels once so the scroll listener can rebuild it with
        // a changing alpha.
        titleBarColor = getResources().getColor(R.color.title_bg);
        titleAlpha = Color.alpha(titleBarColor);
        titleRed = Color.red(titleBarColor);
        titleGreen = Color.green(titleBarColor);
        titleBlue = Color.blue(titleBarColor);

        titleBar.setBackgroundResource(R.color.transparent);

        // setFlags replaces the paint flags with strike-through and anti-aliasing together.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onInitViews() {
        requestGoodsDetail();
    }

    /**
     * Called from onCreate after setContentView. With both ids 0 the activity finishes without
     * building any views; otherwise the views are built and bound before the detail request starts
     * the loading animation on them.
     */
    @Override
    protected void onLoadViews() {
        goodsId = getIntent().getLongExtra("id", 0);
        goodsinfoId = getIntent().getLongExtra("goodsinfoId", 0);
        artId = getIntent().getLongExtra("artid", 0);
        extraValue = getIntent().getStringExtra("value1");
        if (goodsId == 0 && goodsinfoId == 0) {
            finish();
        } else {
            this.onBeforeInit();
            this.onInitViews();
            this.onInitData();
        }
    }

    /**
     * Cancels only the request held in pageUrl, which is the last one sent.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel(pageUrl);
    }

    /**
     * ButterKnife binds every listed id to this one handler, and the switch dispatches by view id.
     */
    @OnClick({R.id.share_btn, R.id.back_btn, R.id.shop_cart_btn, R.id.add_cart_btn, R.id.buy_btn, R.id.expand_btn,
            R.id.article_expand_btn, R.id.pinpai_info_layout, R.id.already_have_btn, R.id.youhuiquan_info_layout,
            R.id.like_btn, R.id.ask_person_btn, R.id.zhao_kefu_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                if (goodsDetail != null) {
                    buildShareDialog(true).showDialog();
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            // Builds a customer-service source whose product card is filled from the loaded
            // detail, with the price shown through the price_text string; nothing happens before
            // the detail has loaded.
            case R.id.zhao_kefu_btn:
                if (goodsDetail != null) {
                    String sourceUrl = ApiConfig.detailHostUrl + goodsId;
                    ConsultSource source = new ConsultSource(sourceUrl, goodsDetail.name, UserSession.getUserId());
                    source.productDetail = new ProductDetail.Builder()
                            .setTitle(goodsDetail.name)
                            .setDesc(goodsDetail.subname)
                            .setPicture(goodsDetail.cover)
                            .setUrl(sourceUrl)
                            .setNote(getString(R.string.price_text, goodsDetail.price))
                            .setShow(1)
                            .create();
                    AppUiUtils.openCustomerService(this, source);
                }
                break;
            // A logged-out user is sent to login instead of the cart page.
            case R.id.shop_cart_btn:
                if (UserSession.isLoggedIn()) {
                    openShopWeb(ApiConfig.shopCartUrl);
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            case R.id.add_cart_btn:
                showSkuDialog(true);
                break;
            case R.id.buy_btn:
                showSkuDialog(false);
                break;
            // The analytics event is recorded on every tap, logged in or not, while the statistic
            // is added only when the invite screen opens.
            case R.id.ask_person_btn:
                if (UserSession.isLoggedIn()) {
                    if (goodsDetail != null) {
                        Intent actYaoQing = new Intent(this, ActYaoQingList.class);
                        actYaoQing.putExtra("goods_name", goodsDetail.name);
                        actYaoQing.putExtra("goods_id", goodsDetail.id);
                        startActivity(actYaoQing);
                        HaiTaiStatistics.addStatistics("详情", "D31", goodsId + "");
                    }
                } else {
                    LoginNavigator.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this, "产品聚合", "邀请测评");
                break;
            case R.id.pinpai_info_layout:
                if (goodsDetail != null) {
                    openShopWeb(ApiConfig.brandsUrl + goodsDetail.brandId);
                }
                break;
            case R.id.youhuiquan_info_layout:
                if (UserSession.isLoggedIn()) {
                    showCouponDialog();
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            // The arrow's rotation doubles as state: at 0 the description grows to MATCH_PARENT
            // and the arrow turns to 180, and at 180 it shrinks to 450 dp and turns back. During
            // the 300 ms animation the rotation lies between the two, so taps then do nothing.
            case R.id.expand_btn:
                ImageView expandBtn = (ImageView) v;
                float dim = expandBtn.getRotation();
                if (dim == 180f) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", 180f, 0f);
                    anim.setDuration(300);
                    anim.start();
                    setWebHeight(DisplayUtils.dpToPx(450));
                } else if (dim == 0f) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", 0f, 180f);
                    anim.setDuration(300);
                    anim.start();
                    int height = ViewGroup.LayoutParams.MATCH_PARENT;
                    setWebHeight(height);
                }
                break;
            // The same rotation rule: at 180 the list is set to two rows' height, at 0 it wraps
            // every row.
            case R.id.article_expand_btn:
                ImageView artExpandBtn = (ImageView) v;
                float artDim = artExpandBtn.getRotation();
                if (artDim == 180f) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", 180f, 0f);
                    anim.setDuration(300);
                    anim.start();
                    setArticleListExpanded(true);
                } else if (artDim == 0f) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", 0f, 180f);
                    anim.setDuration(300);
                    anim.start();
                    setArticleListExpanded(false);
                }
                break;
            // The opposite of the current owned value is posted, with type 2; the statistic is
            // logged only when the tap asks to own the goods.
            case R.id.already_have_btn:
                if (UserSession.isLoggedIn()) {
                    if (goodsDetail != null) {
                        submitDesireAction(REQUEST_GET_OWN, !goodsDetail.owned, 2);
                        if (!goodsDetail.owned) {
                            HaiTaiStatistics.addStatistics("详情", "D20", "" + artId, "" + goodsId);
                        }
                    }
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            // The opposite of the current liked value is posted, with type 0; the statistic is
            // logged only when the tap asks to like the goods.
            case R.id.like_btn:
                if (UserSession.isLoggedIn()) {
                    if (goodsDetail != null) {
                        submitDesireAction(REQUEST_LIKE_ACTION, !goodsDetail.desired, 0);
                        if (!goodsDetail.desired) {
                            HaiTaiStatistics.addStatistics("详情", "D19", "" + artId, "" + goodsId);
                        }
                    }
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * From API 21 the window draws its own system bar backgrounds with a transparent status bar
     * and a stable full-screen layout; onLoadViews then runs right after the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods_detail);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        onLoadViews();
    }

    /**
     * Fetches the cart count again on each resume, so changes made on other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
    }
}
