/*
 * A progress dialog whose image spins: the rotation starts each time the window focus changes and
 * is cleared on dismiss, and touches outside the dialog do not close it.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.util.ScaleUtil;

public class LoadingDialog extends Dialog {

	private Context context = null;

	private Animation rotateAnimation;// 动画

	private ImageView progressImage;

	private View contentView;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_progress);
		this.context = context;
		contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_public_progress,
				null);
		progressImage = (ImageView) contentView.findViewById(R.id.progress_dialog_img);
		rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.progressbar);
		ScaleUtil.scaleView(contentView);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(contentView);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clears the animation set in onWindowFocusChanged, so the next show starts it fresh.
		progressImage.clearAnimation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on both gaining and losing focus, restarting the rotation each time; the image only
		// spins once the window's focus has changed at least once.
		progressImage.startAnimation(rotateAnimation);
	}

	@Override
	public void show() {
		super.show();
	}
}
