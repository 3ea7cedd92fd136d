/*
 * A ScrollView whose first child can be dragged past the top or bottom and then eases back.
 * onFinishInflate captures the child, onInterceptTouchEvent records lastY on each down event, and
 * onTouchEvent passes every event to handleTouch once a child exists. A release stores the child's
 * own scroll offset and starts a Handler message loop that steps it back to zero.
 */
package com.bramezo.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 在顶部或底部可以拉动并回弹的ScrollView
 *
 */
public class PullScrollView extends ScrollView implements Handler.Callback {
	/** 上次触摸点的Y坐标 **/
	private float lastY;
	private View contentView;
	/** 是否正在回弹 **/
	private boolean releasing = false;

	private int scrollOffset = 0;
	private Handler handler = null;
	private int step = 0;

	public PullScrollView(Context context) {
		super(context);
		init();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		handler = new Handler(PullScrollView.this);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);

	}

	/**
	 * 处理触摸事件：松手时开始回弹，滑动时移动内容
	 * 
	 * @param e 触摸事件
	 */
	private void handleTouch(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			scrollOffset = contentView.getScrollY();
			if (scrollOffset != 0) {
				releasing = true;
				// A tenth of the offset, truncated: 57 gives 5, while 7 gives 0 and becomes 1
				// below (-7 becomes -1).
				step = (int) ((float) scrollOffset / 10.0f);
				// 偏移量很小时保证每次至少回弹1像素
				if (step == 0) {
					step = scrollOffset > 0 ? 1 : -1;
				}
				handler.sendEmptyMessage(1);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			float currentY = e.getY();
			int deltaY = (int) (lastY - currentY);
			lastY = currentY;
			// 仅在滚动到顶部或底部时移动内容
			if (isAtEdge()) {
				// 滑动时移动内容
				if (contentView.getScrollY() < 400 && contentView.getScrollY() > -400) {
					// The child only moves while its scroll is within 400 px of rest, by 40% of
					// the finger's travel (deltaY is positive when the finger moves up); a new
					// drag also halts any spring-back in progress.
					contentView.scrollBy(0, (int) ((float) deltaY * 0.4f));
					releasing = false;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 是否处于顶部或底部
	 */
	private boolean isAtEdge() {
		boolean result = false;
		int tempScrollEdge = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		// True only at scroll 0 or exactly at the maximum, which is the child's height minus this
		// view's height.
		if (scrollY == 0 || scrollY == tempScrollEdge) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// One step per message, re-posted every 20 ms until the offset reaches zero or a drag has
		// cleared releasing.
		if (msg.what == 1 && scrollOffset != 0) {
			if (!releasing) {
				return false;
			}
			scrollOffset = scrollOffset - step;

			// Clamps an overshoot: offset 7 with step 5 goes 7, 2, -3, and -3 becomes 0.
			if (step < 0 && scrollOffset > 0 || step > 0 && scrollOffset < 0) {
				scrollOffset = 0;
			}

			contentView.scrollTo(0, scrollOffset);
			handler.sendEmptyMessageDelayed(1, 20);
		}

		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

}
