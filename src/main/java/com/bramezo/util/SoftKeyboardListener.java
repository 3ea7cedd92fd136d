/*
 * Infers whether the soft keyboard is up from where a watched view ends on screen, in portrait
 * only. Each global layout callback schedules a check 200 ms later; the check returns early unless
 * the view's y position changed, is non-zero and the view has a positive height. Listener methods
 * fire only when the inferred state flips, so repeated layouts in the same state report nothing.
 */
package com.bramezo.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bramezo.sdk.util.DisplayUtils;

/**
 * 键盘显示隐藏监听 当Activity界面包含输入控件时启动该监听类
 * 
 */
public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/** 输入键盘显示与否监听者 **/
	public static interface OnKeyboardChangeListener {
		void onKeyboardHidden();

		void onKeyboardShown();
	}

	private int screenHeight = 0;// 屏幕高度
	private int lastViewY = 0;
	private Activity activity;
	private View monitoredView;
	private OnKeyboardChangeListener listener;
	/**
	 * Created on the constructing thread, where the delayed checks then run.
	 */
	private Handler handler = new Handler();
	private boolean keyboardShown = false;

	public SoftKeyboardListener(Activity activity, View monitoredView, OnKeyboardChangeListener listener) {
		this.activity = activity;
		this.monitoredView = monitoredView;
		this.listener = listener;
	}

	public boolean isKeyboardShown() {
		return keyboardShown;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public void onGlobalLayout() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// onGlobalLayout方法被重复调用，因此这里要做次频率控制，当可见区域发生变化时再进行处理
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					int[] location = AppUiUtils.getLocationOnScreen(monitoredView);
					if (lastViewY != location[1]) {
						lastViewY = location[1];
					} else {
						return;
					}

					if (lastViewY == 0) {
						return;
					}
					// Captured once from the visible frame's bottom at the first qualifying check;
					// DisplayUtils' screen height is the fallback when that gives 0.
					if (screenHeight == 0) {
						// 第一次显示软件时，初始化与软键盘无关的页面高度
						Rect rect = new Rect();
						// 代表了可见区域大小
						activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
						screenHeight = rect.bottom; // 获取屏幕的高度
					}

					if (DisplayUtils.screenHeight == 0) {
						DisplayUtils.initScreenSize(activity);
					}
					if (screenHeight == 0) {
						screenHeight = DisplayUtils.screenHeight;
					}

					int keypadHeight = 0;
					boolean show = false;
					if (monitoredView.getHeight() > 0) {
						// Gap below the view's bottom edge: screen 1920, y 1000 and height 400
						// give 520, read as shown; y 1520 gives 0, read as hidden.
						keypadHeight = screenHeight - (lastViewY + monitoredView.getHeight());
						show = keypadHeight <= 0 ? false : true;
					} else {
						return;
					}

					if (!show) {
						// 键盘隐藏了
						if (keyboardShown) {
							keyboardShown = false;
							if (listener != null) {
								listener.onKeyboardHidden();
							}
						}
					} else {
						// 键盘显示了
						if (!keyboardShown) {
							keyboardShown = true;
							if (listener != null) {
								listener.onKeyboardShown();
							}
						}
					}
				}
			}
		}, 200);
	}
}
