/*
 * Right-hand counterpart of the left tag view: it inflates ui_tag_view_right, binds the same view
 * ids and starts the icon loop during construction.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;

public class RightTagView extends BaseTagView {
	public RightTagView(Context context) {
		this(context, null);
	}

	public RightTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ui_tag_view_right, this);
		textView = (TextView) findViewById(R.id.content_text);
		blackIcon1 = (ImageView) findViewById(R.id.blackIcon1);
		blackIcon2 = (ImageView) findViewById(R.id.blackIcon2);
		brandIcon = (ImageView) findViewById(R.id.brandIcon);
		deleteButton = (ImageView) findViewById(R.id.delete_btn);

		// brandIcon becomes the white-step target, and it must be in place before start() runs the
		// first step.
		mainIcon = brandIcon;

		// Resetting first guarantees start() sees animating as false and launches a new loop.
		stop();
		start();
	}
}
