/*
 * Draws a row of heart images that shows a score from 0 to starCount. The constructor reads the
 * icons, spacing, row length, initial score and touch mode from XML attributes, then adds one
 * ImageView per position. setHeartCount redraws the row, and when canScroll is on, a touch sets
 * the score from its x position.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsano.mrht.R;

public class StarView extends LinearLayout {
	private int emptyHeartResId = R.drawable.home_pingce_wujin_2;
	private int fullHeartResId = R.drawable.home_pingce_wujin;
	private int heartSpacing = 0;
	private boolean canScroll = false;

	private ImageView[] heartViews;
	private int heartWidth = 0;

	private int starCount = 5;
	private int heartCount = 0;

	public StarView(Context context) {
		this(context, null);
	}

	public StarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
		// Attributes are read by position in the StarView styleable array: 0 full image, 1 empty
		// image, 2 spacing, 3 touch flag, 4 initial count, 5 total. On an exception, the fields
		// not yet read keep their defaults.
		try {
			// 空心图片
			emptyHeartResId = typedArray.getResourceId(1, R.drawable.home_pingce_wujin_2);
			// 全心图片
			fullHeartResId = typedArray.getResourceId(0, R.drawable.home_pingce_wujin);
			// 图片间的宽度
			heartSpacing = typedArray.getDimensionPixelSize(2, (int) dpToPx(1));
			// 是否可以滚动
			canScroll = typedArray.getBoolean(3, false);
			// 最多显示图片数
			starCount = typedArray.getInt(5, 5);
			// 单前爱心数
			heartCount = typedArray.getInt(4, 0);
			// Caps the initial score at the row length: starCount 5 with heartCount 7 shows 5 full
			// hearts.
			if (heartCount > starCount)
				heartCount = starCount;
			Drawable drawable = getResources().getDrawable(emptyHeartResId);
			// The empty image's intrinsic width serves as the hit width in onTouchEvent.
			heartWidth = drawable.getIntrinsicWidth();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			typedArray.recycle();
		}
		// All hearts share one LayoutParams, each with the spacing as its right margin.
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = heartSpacing;
		heartViews = new ImageView[starCount];
		for (int i = 0; i < starCount; i++) {
			heartViews[i] = new ImageView(context);

			if (i < heartCount) {
				heartViews[i].setImageResource(fullHeartResId);
			} else {
				heartViews[i].setImageResource(emptyHeartResId); // 默认全部都是空心
			}
			heartViews[i].setAdjustViewBounds(true);
			heartViews[i].setLayoutParams(layoutParams);
			addView(heartViews[i]);
		}
	}

	private float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public int getCurrentHeart() {
		return heartCount;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (canScroll) {
			int temp = starCount;

			for (int i = 0; i < getChildCount(); i++) {
				// The score is the index of the first heart whose midpoint lies right of the
				// touch. With 40px hearts and 4px spacing, the lefts are 0, 44, 88; x = 50 fails 0
				// + 20 but passes 44 + 20, giving 1. A touch past the last midpoint gives
				// starCount.
				if (event.getX() < getChildAt(i).getLeft() + heartWidth / 2) {
					temp = i;
					break;
				}
			}

			setHeartCount(temp);// 设置爱心总数
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 设置是否可以滚动
	 */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * 设置爱心数
	 */
	public void setHeartCount(int count) {
		// Counts outside 0..starCount are ignored, and an unchanged count skips the redraw.
		if (count >= 0 && count <= starCount) { // 小于等于总爱心数
			if (heartCount != count) {
				heartCount = count;
				for (int i = 0; i < starCount; i++) { // 爱心总数
					if (i < count) {
						heartViews[i].setImageResource(fullHeartResId);
					} else {
						heartViews[i].setImageResource(emptyHeartResId);
					} // 默认全部都是空心
				}
			}
		}
	}
}
