/*
 * A Button that only adds the empty Scalable marker interface; each of its four constructors
 * forwards to the matching Button constructor, and the four-argument one carries
 * @TargetApi(LOLLIPOP) because that super constructor exists from API 21.
 */
package com.bramezo.ui.widget.scale;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

/**自适应缩放Button*/
public class ScaleButton extends Button implements Scalable {

	public ScaleButton(Context context) {
		super(context);
	}

	public ScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScaleButton(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
