/*
 * A recommended-goods card. The caller constructs it with an activity and a target container, then
 * bind() fills it from a RecommendGoodsInfo and adds it to that container. animateIn() slides it
 * in from the left while fading it in. The close button runs animateOut(), which slides it to the
 * right and fades it out, then removes it from the container. A tap on the content opens the goods
 * dialog for the bound goods id, so bind() must run before content clicks.
 */
package com.alsano.mrht.ui.widget;

import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.RecommendGoodsInfo;
import com.alsano.mrht.ui.dialog.GoodsSKUDialog;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

public class ProductRecommendView extends FrameLayout implements
		View.OnClickListener {

	/**
	 * Kept as a BaseActivity because GoodsSKUDialog is built from it on content clicks.
	 */
	private BaseActivity activity;
	private TextView descText;
	private TextView soldPriceText;
	private TextView marketPriceText;
	private ImageView goodsImage;
	private LayoutInflater inflater;
	private RecommendGoodsInfo goodsInfo;
	private View rootView;
	private long position;

	private ImageView closeButton;

	private ViewGroup container;

	private View contentLayout;

	private Handler handler = new Handler();

	public ProductRecommendView(BaseActivity context, ViewGroup container) {
		super(context);
		this.activity = context;
		this.container = container;
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(activity);
		// With this view as the root, inflate attaches the layout here and returns this view, so
		// rootView is the card itself.
		rootView = inflater.inflate(
				R.layout.ui_tuijian_shangpin_layout, this);
		descText = (TextView) findViewById(R.id.tv_desc);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		soldPriceText = (TextView) findViewById(R.id.tv_sold_price);
		marketPriceText = (TextView) findViewById(R.id.tv_market_price);
		goodsImage = (ImageView) findViewById(R.id.zhibo_shangpintu);
		contentLayout = findViewById(R.id.shangpin_content_layout);
		contentLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	public void animateIn() {
		AnimationSet set = new AnimationSet(false);
		// Starts one full width to the left of its own position and ends in place, with no
		// vertical movement.
		TranslateAnimation anim1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		AlphaAnimation anim2 = new AlphaAnimation(0f, 1f);
		set.addAnimation(anim1);
		set.addAnimation(anim2);
		// The 300 ms duration set on the AnimationSet(false) applies to both children, while each
		// child keeps its own interpolator.
		set.setDuration(300);
		rootView.startAnimation(set);
	}

	public void bind(RecommendGoodsInfo goodsInfo, long position) {
		this.goodsInfo = goodsInfo;
		this.position = position;
		AppUiUtils.loadImage(getContext(), goodsImage, goodsInfo.goodsinfoCover);
		descText.setText(goodsInfo.goodsinfoName);
		soldPriceText.setText("￥" + goodsInfo.goodsinfoPrice);
		marketPriceText.setText("￥" + goodsInfo.goodsinfoMarketPrice);
		// setFlags replaces the paint's flag set with strike-through, so the market price is drawn
		// struck out.
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Attaching happens here, so the card appears only once bind() runs.
		container.addView(this);
	}

	/**
	 * 关闭动画
	 */
	public void animateOut() {
		AnimationSet set = new AnimationSet(false);
		// Mirrors animateIn: it moves from its place to one full width to the right while alpha
		// drops from 1 to 0.
		TranslateAnimation anim1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		AlphaAnimation anim2 = new AlphaAnimation(1f, 0f);
		set.addAnimation(anim1);
		set.addAnimation(anim2);
		set.setDuration(300);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Removal is posted to the handler instead of run inside the animation-end
				// callback, so the view is detached after that callback returns.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						removeSelf();
					}
				});
			}
		});
		rootView.startAnimation(set);

	}

	public void removeSelf() {
		container.removeView(this);
	}

	@Override
	public void onClick(View v) {
		// Both the close button and the content layout use this listener, so the view id decides
		// which action runs.
		switch (v.getId()) {
		case R.id.iv_close:
			animateOut();
			break;
		case R.id.shangpin_content_layout:
			new GoodsSKUDialog(activity).openGoods(goodsInfo.goodsinfoId);
			break;
		default:
			break;
		}
	}
}
