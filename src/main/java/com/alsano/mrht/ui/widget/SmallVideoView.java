/*
 * Hosts an inflated layout with a close button and lets a caller both handle that button and watch
 * every touch on the frame. dispatchTouchEvent hands each event to the touch listener before
 * normal dispatch, and onTouchEvent takes whatever the children leave, so touches do not reach
 * views beneath.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;

/** 视频小窗口 */
public class SmallVideoView extends FrameLayout {
  @BindView(R.id.close_btn)
  ImageView closeBtn;
  private View.OnTouchListener touchListener;

  public SmallVideoView(@NonNull Context context) {
    this(context, null);
  }

  public SmallVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SmallVideoView(
      @NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.ui_small_video_view, this);
    // closeBtn is only assigned here, so setOnSmallVideoCloseListener works only after
    // construction has bound it.
    ButterKnife.bind(this, this);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The listener's return value is ignored, so it can only observe; children still receive the
    // event.
    if (touchListener != null) touchListener.onTouch(this, event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true claims the whole gesture for this view whenever no child takes the down
    // event.
    return true;
  }

  public void setOnSmallVideoCloseListener(OnClickListener mOnCloseListener) {
    closeBtn.setOnClickListener(mOnCloseListener);
  }

  public void setTouchListener(OnTouchListener touchListener) {
    this.touchListener = touchListener;
  }
}
