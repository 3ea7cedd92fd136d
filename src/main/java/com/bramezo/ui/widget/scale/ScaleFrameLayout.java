/*
 * A FrameLayout marked with the empty Scalable interface and otherwise identical to its parent;
 * constructors forward unchanged, and the four-argument form is flagged @TargetApi(LOLLIPOP) since
 * FrameLayout gains that constructor at API 21.
 */
package com.bramezo.ui.widget.scale;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**自适应缩放framelayout*/
public class ScaleFrameLayout extends FrameLayout implements Scalable {

	public ScaleFrameLayout(Context context) {
		super(context);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScaleFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
