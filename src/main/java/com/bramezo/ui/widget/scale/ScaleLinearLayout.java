/*
 * A LinearLayout that implements the empty Scalable marker and otherwise behaves exactly like
 * LinearLayout; the four constructors delegate directly, the last marked @TargetApi(LOLLIPOP)
 * because the defStyleRes super constructor needs API 21.
 */
package com.bramezo.ui.widget.scale;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**自适应缩放linearlayout*/
public class ScaleLinearLayout extends LinearLayout implements Scalable {

	public ScaleLinearLayout(Context context) {
		super(context);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScaleLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
