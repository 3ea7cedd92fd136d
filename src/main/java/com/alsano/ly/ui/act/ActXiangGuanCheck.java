/*
 * Shows a full-screen pager of article images passed in as a JSON list, with the article that owns
 * the current page described in a title panel and a bottom panel. initParams flattens every
 * article into one page sequence, cover first and then its thumbnails, and records which article
 * owns each page index. onPageSelected looks that article up, and showArticle refreshes the panels
 * only when the article changes. The shown article is also what the share button and the article
 * info panel act on, and onCreate runs initParams before initListeners because the image adapter
 * that receives the tap listener is created there.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.ui.adapter.AdapterImageViews;
import com.alsano.ly.ui.dialog.ShareDialog;
import com.alsano.ly.ui.widget.HackyViewPager;
import com.alsano.mrht.R;
import com.bramezo.sdk.utils.AppUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import imageviewer.zoom.touch.core.ViewAttacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActXiangGuanCheck extends BaseActivity implements ViewPager.OnPageChangeListener, ViewAttacher.OnViewTapListener {

	@Bind(R.id.view_pager)
	HackyViewPager viewPager;
	@Bind(R.id.title_layout)
	LinearLayout titleLayout;
	@Bind(R.id.goods_name_text)
	TextView goodsNameText;
	@Bind(R.id.summary_text)
	TextView summaryText;
	@Bind(R.id.author_image)
	ImageView authorImage;
	@Bind(R.id.author_name)
	TextView authorName;
	@Bind(R.id.zan_count_text)
	TextView zanCountText;
	@Bind(R.id.pinglun_count_text)
	TextView pinglunCountText;
	@Bind(R.id.bottom_info_layout)
	LinearLayout bottomInfoLayout;
	private List<Article> articleList = null;

	private List<String> imageUrls;

	private AdapterImageViews imageAdapter = null;

	private int currentPosition;

	private Article currentArticle;
	
	/**
	 * Maps a page index to its owning article; a cover and each of its thumbnails are separate
	 * keys holding the same Article.
	 */
	private HashMap<Integer, Article> positionArticleMap;

	/**
	 * Needs currentArticle to be non-null, which onClick checks before calling; the share link is
	 * the article share URL with the article id appended.
	 */
	private ShareDialog createShareDialog(boolean showWeiXin) {
		ShareDialog shareDialog = null;
		shareDialog = new ShareDialog(ActXiangGuanCheck.this, showWeiXin);
		shareDialog.setShareContent(currentArticle.summary);
		shareDialog.setShareImage(currentArticle.cover);
		shareDialog.setShareUrl(ApiUrls.ARTICLE_SHARE_URL + currentArticle.id);
		shareDialog.setArticleId(currentArticle.id);
		shareDialog.setShareType(3);
		return shareDialog;
	}
	
	private void showArticle(Article article){
		// Articles are compared with equals, so paging among one article's cover and thumbnails
		// leaves the panels untouched. A different article first resets every panel to default
		// text, zero counts and the placeholder avatar. A null article leaves that reset state
		// shown while currentArticle keeps its previous value.
		if(currentArticle == null || (currentArticle != null && !currentArticle.equals(article))){
			summaryText.setText("");
			authorImage.setImageResource(R.drawable.home_morentouxiang);
			authorName.setText("");
			zanCountText.setText("0");
			pinglunCountText.setText("0");
			
			if(article != null){
				currentArticle = article;
				
				if(!TextUtils.isEmpty(article.summary))
					summaryText.setText(article.summary);
				
				FileNameUtil.loadImage(this, authorImage, article.authorHead, AppUtils.dip2px(80.0F), -1);
				FileNameUtil.setText(authorName, article.authorName);
				
				zanCountText.setText("" + article.agree);
				pinglunCountText.setText("" + article.comments);
			}
		}
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// Both panels are toggled together, keyed on the title panel; INVISIBLE keeps their layout
		// space so the pager does not resize.
		if (titleLayout.isShown()) {
			titleLayout.setVisibility(View.INVISIBLE);
			bottomInfoLayout.setVisibility(View.INVISIBLE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			bottomInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		setupWindow();

		// Lets a summary longer than the view scroll inside it.
		summaryText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void initListeners() {
		viewPager.addOnPageChangeListener(this);

		if (imageAdapter != null)
			imageAdapter.setOnViewTapListener(this);
	}

	@Override
	protected void initParams() {
		String goodsName = null;
		int checkIndex = 0;
		
		try {
			Intent intent = getIntent();
			
			// Any failure reading or parsing the extras is only printed, and a null articleList
			// then ends the activity below.
			articleList = JSON.parseArray(intent.getStringExtra("ARTICLE_LIST"), Article.class);
			
			checkIndex = intent.getIntExtra("ARTICLE_CHECK_INDEX", 0);
			
			goodsName = intent.getStringExtra("GOODS_NAME");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (articleList == null)
			finish();
		else {
			imageUrls = new ArrayList<String>();
			
			positionArticleMap = new HashMap<Integer, Article>();

			// Example: article 0 has a cover and two thumbnails, and article 1 has only a cover.
			// Pages 0 to 2 map to article 0 and page 3 to article 1, so with checkIndex 1 the
			// pager opens on page 3. If checkIndex matches no article, the pager starts at page 0
			// with no article shown.
			for(int indexOfArticle = 0; indexOfArticle < articleList.size(); indexOfArticle ++){
				Article na = articleList.get(indexOfArticle);
				
				if(checkIndex == indexOfArticle){
					currentPosition = imageUrls.size();
					
					showArticle(na);//check那个，或者获取第一个作为选中
				}
				
				// The key is taken before the add, so it equals the index the URL is about to get.
				positionArticleMap.put(imageUrls.size(), na);//按顺序加入HashMap
				
				imageUrls.add(na.cover);//封面
				
				if(na.thumbnail != null){
					for(String url : na.thumbnail){
						positionArticleMap.put(imageUrls.size(), na);
						
						imageUrls.add(url);//缩略图
					}
				}
			}

			if(!TextUtils.isEmpty(goodsName)){
				goodsNameText.setText("# " + goodsName + " #");
			}

			imageAdapter = new AdapterImageViews(this, imageUrls);
			viewPager.setAdapter(imageAdapter);
			// The page change listener is attached only afterwards in initListeners, which is why
			// the chosen article was shown directly in the loop rather than through
			// onPageSelected.
			viewPager.setCurrentItem(currentPosition);
		}
	}

	@Override
	@OnClick({ R.id.back_btn, R.id.share_btn, R.id.artice_info_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.share_btn:
			if(currentArticle != null){
				ShareDialog dialog = createShareDialog(true);
				dialog.showDialog();
			}
			
			// The event is logged even when there is no current article to share.
			HaiTaiAnalytics.onEvent(this, "相关查看页面", "分享");
			break;
		case R.id.artice_info_layout:
			if(currentArticle != null){
				Intent intent = new Intent(this, ActProduceDetail.class);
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
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_xiangguan_check);
		ButterKnife.bind(this);

		initViews();
		initParams();
		initListeners();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		Article article = positionArticleMap.get(position);
		showArticle(article);
	}


}
