/*
 * An ImageView that, whenever it holds a drawable, measures itself as a square whose side is the
 * width offered by the parent's measure spec; with no drawable it measures like a plain ImageView.
 */
package com.bramezo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FullView extends ImageView {

	public FullView(Context context) {
		super(context);
	}

	public FullView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, width);// 此view是一个正方形
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
