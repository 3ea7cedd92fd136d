/*
 * An EditText whose only change is implementing the empty Scalable marker interface; all four
 * constructors delegate unchanged to EditText, and the one taking defStyleRes is annotated for API
 * 21, the level that introduced it.
 */
package com.bramezo.ui.widget.scale;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**自适应缩放EditText*/
public class ScaleEditText extends EditText implements Scalable {

	public ScaleEditText(Context context) {
		super(context);
	}

	public ScaleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScaleEditText(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
