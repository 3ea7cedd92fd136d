/*
 * Base FrameLayout for tag views that loops a three-step icon animation while `animating` is true:
 * white on mainIcon, then black on blackIcon1, then black on blackIcon2, then back to white. Each
 * step's listener posts the next step 10 ms after the current animation ends, so the chain runs on
 * this view's handler. stop() breaks the loop by clearing the flag and all pending posts.
 * Subclasses must assign textView, deleteButton and the icons before stop(), start(), setText() or
 * setDeleteModel() run. The class also shows or hides a delete button.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;

public class BaseTagView extends FrameLayout {
	protected TextView textView;
	protected ImageView deleteButton;
	protected ImageView brandIcon;
	public ImageView blackIcon1, blackIcon2, mainIcon;
	/**
	 * Keeps the loop running; each step checks it before scheduling the next one.
	 */
	public boolean animating = false;
	/**
	 * Runs the delayed hand-offs between steps; stop() drops everything still queued on it.
	 */
	private Handler handler = new Handler();
	public OnClickListener deleteListener = null;
	public Animation blackAnim1, blackAnim2, whiteAnim;

	public BaseTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each black icon loads its own copy of the same resource, so resetting or re-listening
		// one does not affect the other.
		blackAnim1 = AnimationUtils.loadAnimation(context, R.anim.black_anim);
		blackAnim2 = AnimationUtils.loadAnimation(context, R.anim.black_anim);
		whiteAnim = AnimationUtils.loadAnimation(context, R.anim.white_anim);
	}

	public final void stop() {
		animating = false;
		// Passing null removes every pending runnable, so a step queued in the 10 ms gap cannot
		// restart the loop after stop().
		handler.removeCallbacksAndMessages(null);
		blackIcon1.clearAnimation();
		blackIcon2.clearAnimation();
		mainIcon.clearAnimation();
	}

	public final void animateFirst(final ImageView imageView) {

		blackAnim1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A false flag ends the chain here, so nothing further is scheduled.
				if (animating)
					handler.postDelayed(new Runnable() {
						public void run() {
							imageView.clearAnimation();
							blackAnim1.reset();
							animateSecond(blackIcon2);
						}
					}, 10);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Clears any leftover animation so the icon restarts from the animation's first frame.
		imageView.clearAnimation();
		imageView.startAnimation(blackAnim1);
	}

	/**
	 * Starts the animation chain
	 */
	public void start() {
		// Prevents a second chain from running alongside one already in progress.
		if (!animating) {
			animating = true;
			// The loop enters at the white step on mainIcon, not at animateFirst.
			animateThird(mainIcon);
		}
	}

	public final void animateSecond(final ImageView imageView) {
		blackAnim2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Same hand-off as in animateFirst: after a 10 ms delay, the chain goes on to the
				// white step.
				if (animating)
					handler.postDelayed(new Runnable() {
						public void run() {
							imageView.clearAnimation();
							blackAnim2.reset();
							animateThird(mainIcon);
						}
					}, 10);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		imageView.clearAnimation();
		imageView.startAnimation(blackAnim2);
	}

	public final void animateThird(final ImageView imageView) {
		whiteAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Closes the cycle by handing back to blackIcon1, so the three steps repeat until
				// stop().
				if (animating)
					handler.postDelayed(new Runnable() {
						public void run() {
							imageView.clearAnimation();
							whiteAnim.reset();
							animateFirst(blackIcon1);
						}
					}, 10);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		imageView.clearAnimation();
		imageView.startAnimation(whiteAnim);
	}

	/**
	 * 设置删除事件
	 * 
	 * @param onClickListener
	 */
	public void setDeletOnClickListener(OnClickListener onClickListener) {
		this.deleteListener = onClickListener;
	}

	/**
	 * 设置编辑模式
	 * 
	 * @param isDelete
	 */
	public void setDeleteModel(boolean isDelete) {
		// The listener is read only here, so setDeletOnClickListener must be called before this to
		// take effect.
		if (isDelete) {
			deleteButton.setVisibility(View.VISIBLE);
			if (deleteListener != null) {
				deleteButton.setOnClickListener(deleteListener);
			}
		} else {
			deleteButton.setVisibility(View.GONE);
			// Hiding also detaches the click listener, so a hidden button carries no handler.
			deleteButton.setOnClickListener(null);
		}
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}
}
