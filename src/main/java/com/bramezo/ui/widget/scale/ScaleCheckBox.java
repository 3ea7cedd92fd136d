/*
 * A CheckBox tagged with the empty Scalable marker and no behavior of its own; the constructors
 * pass their arguments straight to CheckBox, with the defStyleRes variant marked @TargetApi for
 * Lollipop, where that overload first appears.
 */
package com.bramezo.ui.widget.scale;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**自适应缩放checkbox*/
public class ScaleCheckBox extends CheckBox implements Scalable {

	public ScaleCheckBox(Context context) {
		super(context);
	}

	public ScaleCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScaleCheckBox(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
