/*
 * An ImageView carrying the empty Scalable marker and adding nothing else; its constructors hand
 * their arguments to ImageView as given, and the defStyleRes overload is limited by @TargetApi to
 * Lollipop, where the super constructor exists.
 */
package com.bramezo.ui.widget.scale;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**自适应缩放imageview*/
public class ScaleImageView extends ImageView implements Scalable {

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
