/*
 * Shows a full-screen pager over the images of articles passed as JSON in the intent, together
 * with the details of the article that owns the current page. onLoadViews flattens each article
 * into its cover followed by its thumbnails, and records in articleByPosition which article owns
 * each page index. For example, article A with 2 thumbnails and article B with none give pages 0–2
 * for A and page 3 for B. Selecting a page refreshes the summary, author and counts; swipe-back
 * works only on page 0. Tapping a photo toggles the bars, and share and article-info clicks act on
 * currentArticle.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.ui.adapter.AdapterImageViews;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.widget.HackyViewPager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ActXiangGuanCheck extends SwipeBackBaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener {

    @BindView(R.id.view_pager)
    HackyViewPager viewPager;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.goods_name_text)
    TextView goodsNameText;
    @BindView(R.id.summary_text)
    TextView summaryText;
    @BindView(R.id.author_image)
    ImageView authorImage;
    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.zan_count_text)
    TextView zanCountText;
    @BindView(R.id.pinglun_count_text)
    TextView pinglunCountText;
    @BindView(R.id.bottom_info_layout)
    LinearLayout bottomInfoLayout;

    private List<Article> articles = null;
    private List<String> imageUrls;
    private AdapterImageViews imageAdapter = null;
    private int startPosition;

    /**
     * Maps each page index to the article that page belongs to; onPageSelected reads it.
     */
    private HashMap<Integer, Article> articleByPosition;
    /**
     * The article whose details are on screen; the share and detail clicks use it.
     */
    private Article currentArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangguan_check);
        // Binding comes first because onBeforeInit uses summaryText. onLoadViews runs before
        // onInitData so that imageAdapter exists when its tap listener is attached.
        ButterKnife.bind(this);
        onBeforeInit();
        onLoadViews();
        onInitData();
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        hideKeyboard();
        // Lets a long summary scroll inside its text view.
        summaryText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onInitData() {
        viewPager.addOnPageChangeListener(this);
        // imageAdapter stays null when the article list could not be read and the activity is
        // finishing.
        if (imageAdapter != null) {
            imageAdapter.setOnPhotoTapListener(this);
        }
    }

    @Override
    protected void onLoadViews() {
        String goodsName = null;
        int articleIndex = 0;
        try {
            Intent intent = getIntent();
            // A missing or malformed list leaves articles null, which finishes the activity below.
            articles = JSON.parseArray(intent.getStringExtra("ARTICLE_LIST"), Article.class);
            articleIndex = intent.getIntExtra("ARTICLE_CHECK_INDEX", 0);
            goodsName = intent.getStringExtra("GOODS_NAME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (articles == null) {
            finish();
        } else {
            imageUrls = new ArrayList<String>();
            articleByPosition = new HashMap<>();
            for (int i = 0; i < articles.size(); i++) {
                Article article = articles.get(i);
                if (articleIndex == i) {
                    // Recorded before the cover is added, so the start page is the chosen
                    // article's cover; with A having 2 thumbnails and index 1, the start page is
                    // 3.
                    startPosition = imageUrls.size();
                    showArticle(article);
                }
                // The cover and each thumbnail are all mapped to their article before being
                // appended, so every page index has an owner.
                articleByPosition.put(imageUrls.size(), article);
                imageUrls.add(article.cover);
                if (article.thumbnail != null) {
                    for (String pic : article.thumbnail) {
                        articleByPosition.put(imageUrls.size(), article);
                        imageUrls.add(pic);
                    }
                }
            }
            if (!TextUtils.isEmpty(goodsName)) {
                // The goods name is shown wrapped as "# name #".
                goodsNameText.setText("# " + goodsName + " #");
            }
            imageAdapter = new AdapterImageViews(this, imageUrls);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(startPosition);
            // Applies the swipe-back rule to the starting page directly.
            updateBarsForPage(startPosition);
        }
    }

    @Override
    @OnClick({R.id.back_btn,R.id.artice_info_layout,R.id.share_btn})
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_btn:
                // Sharing needs a current article; the analytics event is sent either way.
                if(currentArticle != null){
                    buildShareDialog(true).showDialog();
                }
                HaiTaiAnalytics.onEvent(this, "相关查看页面", "分享");
                break;
            case R.id.artice_info_layout:
                 if(currentArticle != null){
                     Intent intent = new Intent(this, ActArticleDetail.class);
                     // Opens the article detail screen with the current article's id.
                     intent.putExtra("id", currentArticle.id);
                     startActivity(intent);
                 }
                HaiTaiAnalytics.onEvent(this, "相关查看页面", "文章详情查看");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks up the page's owner; a page with no entry passes null, which blanks the details
        // but keeps the previous currentArticle.
        showArticle(articleByPosition.get(position));
        updateBarsForPage(position);
    }

    private void updateBarsForPage(int page) {
        // Swipe-back is on only for page 0; on other pages it is off, leaving horizontal drags to
        // the pager.
        if (page == 0) {
            setSwipeBackEnabled(true);
        } else {
            setSwipeBackEnabled(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The title bar's visibility decides the new state, and both bars always change together.
        if (titleLayout.isShown()) {
            titleLayout.setVisibility(View.INVISIBLE);
            bottomInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showArticle(Article article) {
        // Redraws only when the article differs from the current one; the fields are reset to
        // defaults before the new values are filled in.
        if (currentArticle == null || currentArticle != null && !currentArticle.equals(article)) {
            summaryText.setText("");
            authorImage.setImageResource(R.drawable.home_morentouxiang);
            authorName.setText("");
            zanCountText.setText("0");
            pinglunCountText.setText("0");
            if (article != null) {
                currentArticle = article;
                if (!TextUtils.isEmpty(article.summary)) {
                    summaryText.setText(article.summary);
                }
                // Loads the author's head image at 80dp.
                AppUiUtils.loadImage(this, authorImage, article.authorHead,
                        DisplayUtils.dpToPx(80.0F), -1);
                AppUiUtils.setEllipsizedText(authorName, article.authorName);
                zanCountText.setText("" + article.agree);
                pinglunCountText.setText("" + article.comments);
            }
        }
    }

    /**
     * Assumes currentArticle is non-null, which onClick checks. The share URL is ugcWebUrl
     * followed by the article id, and the article type is set to 3.
     */
    private ShareDialog buildShareDialog(boolean onceEvent) {
        ShareDialog shareDialog = new ShareDialog(this, onceEvent);
        shareDialog.setShareContent(currentArticle.summary);
        shareDialog.processImageUrl(currentArticle.cover);
        shareDialog.setShareUrl(ApiConfig.ugcWebUrl + currentArticle.id);
        shareDialog.setArticleId(currentArticle.id);
        shareDialog.setArticleType(3);
        return shareDialog;
    }
}
