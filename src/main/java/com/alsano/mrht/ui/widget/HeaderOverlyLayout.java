/*
 * Shows a right-aligned row of overlapping round avatars. populate rebuilds all children: a fixed
 * placeholder image first, then up to maxShow images loaded from the URLs in headerList. onLayout
 * places the children right to left, and onMeasure sizes the view to fit that overlapped row.
 * setMaxshow does not rebuild, so call it before setHeaderList.
 */
package com.alsano.mrht.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.ArrayList;
import java.util.List;

public class HeaderOverlyLayout extends ViewGroup {

	private LayoutInflater inflater;

	private List<String> headerList;

	private int itemSize;

	// Negative spacing so that neighbouring avatars overlap
	private int overlap;

	private int padding;

	/**
	 * A negative value means no limit; only populate reads it.
	 */
	private int maxShow = -1;

	public HeaderOverlyLayout(Context context) {
		this(context, null);
	}

	public HeaderOverlyLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderOverlyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HeaderOverlyLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		headerList = new ArrayList<String>();
		itemSize = ScaleUtil.scaleWidth(60);
		padding = ScaleUtil.scaleWidth(4);
		// With an itemSize of 60, overlap is -12, so each avatar starts 48 pixels left of the one
		// before it.
		overlap = -(int) (itemSize * .2);

		populate();
	}

	private ImageView getImageView() {
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(R.drawable.home_morentouxiang);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
		iv.setPadding(padding, padding, padding, padding);
		iv.setBackgroundResource(R.drawable.yuandian_white);
		return iv;
	}

	public void populate() {
		removeAllViews();

		ImageView iv = getImageView();
		iv.setImageResource(R.drawable.homenew_huoyuerentou);
		addView(iv);

		int max = headerList.size();
		if (maxShow >= 0 && max > maxShow)
			max = maxShow;

		// Iterating backwards makes the last shown URL sit next to the placeholder and headerList
		// item 0 end up leftmost. Because later children are drawn on top, item 0 covers its
		// right-hand neighbour.
		for (int i = max - 1; i >= 0; i--) {
			iv = getImageView();
			AppUiUtils.loadImage(getContext(), iv, headerList.get(i), itemSize, -1);
			addView(iv);
		}
	}

	public int getMaxshow() {
		return maxShow;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = getChildCount();

		// Insetting by one pixel here and at the top matches the extra 2 added to the size in
		// onMeasure.
		int right = r - l - getPaddingRight() - 1;
		int top = getPaddingTop() + 1;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.layout(right - itemSize, top, right, top + itemSize);
			right = right - itemSize - overlap;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		int count;

		count = getChildCount();
		if (count > 0) {
			// For example, 3 children of 60 with an overlap of -12 give 180 - 24 + 2 = 158 plus
			// padding; the parent's measure specs are ignored.
			width += itemSize * count + overlap * (count - 1) + 2;
			height += itemSize + 2;
		}

		setMeasuredDimension(width, height);
	}

	public void setHeaderList(List<String> headerList) {
		this.headerList = null == headerList ? new ArrayList<String>() : headerList;
		populate();
	}

	/**
	 * The new limit only applies at the next populate.
	 */
	public void setMaxshow(int maxshow) {
		this.maxShow = maxshow;
	}
}
