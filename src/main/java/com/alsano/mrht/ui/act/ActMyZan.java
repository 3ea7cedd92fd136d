/*
 * Hosts two fragments in a ViewPager with two tab buttons above it and an underline cursor that
 * follows the selected tab. A tab click and a page swipe both end in setTabCursor: clicks also set
 * the pager page, and swipes reach it through onPageSelected. setTabCursor colours the chosen tab
 * black, greys the other, and resizes and moves the cursor from the tab's measured width and left
 * edge. The first placement waits for layout, because those measurements are not known before it.
 */
package com.alsano.mrht.ui.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.adapter.AdapterViewPagerMenu;
import com.alsano.mrht.ui.fragment.FragmentMyZan1;
import com.alsano.mrht.ui.fragment.FragmentMyZan2;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;

/**
 * 赞过的列表
 */
public class ActMyZan extends BaseActivity implements ViewPager.OnPageChangeListener {
	@BindView(R.id.comm_title)
	TextView commTitle;

	@BindView(R.id.my_deliver_btn1)
	ScaleTextView myDeliverBtn1;

	@BindView(R.id.my_deliver_btn2)
	ScaleTextView myDeliverBtn2;

	@BindView(R.id.tab_cursor)
	ImageView tabCursor;

	@BindView(R.id.viewpager_menu)
	ViewPager mViewpagerMenu;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private AdapterViewPagerMenu pagerAdapter;

	private int[] tabIds = new int[] { R.id.my_deliver_btn1, R.id.my_deliver_btn2 };

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		commTitle.setText("我分享的");
		hideKeyboard();

		// Before the first layout, the tab's width and left edge are 0, so the cursor is placed
		// once layout finishes. The listener then removes itself so this runs only once.
		findViewById(R.id.my_deliver_btn1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ActMyZan.this.setTabCursor(ActMyZan.this.findViewById(R.id.my_deliver_btn1));
				findViewById(R.id.my_deliver_btn1).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		fragments.add(new FragmentMyZan1());
		fragments.add(new FragmentMyZan2());

		pagerAdapter = new AdapterViewPagerMenu(getSupportFragmentManager(), fragments);
		mViewpagerMenu.addOnPageChangeListener(this);
		mViewpagerMenu.setAdapter(pagerAdapter);
		// A limit equal to the fragment count keeps both pages alive, so switching tabs does not
		// recreate either fragment.
		mViewpagerMenu.setOffscreenPageLimit(fragments.size());
	}

	@Override
	@OnClick({ R.id.back_btn, R.id.my_deliver_btn1, R.id.my_deliver_btn2 })
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			HaiTaiAnalytics.onEvent(this, "我赞过的", "返回");
			break;
		case R.id.my_deliver_btn1:
			setTabCursor(v);
			mViewpagerMenu.setCurrentItem(0);
			HaiTaiAnalytics.onEvent(this, "我赞过的", "赞过");
			break;
		case R.id.my_deliver_btn2:
			setTabCursor(v);
			mViewpagerMenu.setCurrentItem(1);
			HaiTaiStatistics.addStatistics("个人中心", "P64");
			HaiTaiAnalytics.onEvent(this, "我赞过的", "分享");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zan);
		ButterKnife.bind(this);
		onBeforeInit();
		onInitViews();
	}

	/**
	 * 拦截退出
	 */
	@Override
	protected boolean onBackKeyPressed() {
		finish();
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Computes the tab's id by adding position to my_deliver_btn1, so position 1 finds the
		// second tab only if its id directly follows the first one's.
		setTabCursor(findViewById(R.id.my_deliver_btn1 + position));
	}

	public void setTabCursor(View view) {
		view.startAnimation(AppUiUtils.loadScaleAnimation(this));

		// The bound of 2 matches the length of tabIds. Comparison is by reference, so only the
		// exact view passed in turns black.
		for (int i = 0; i < 2; i++) {
			TextView tabBtn = (TextView) findViewById(tabIds[i]);
			if (tabBtn == view) {
				tabBtn.setTextColor(Color.BLACK);
			} else {
				tabBtn.setTextColor(0xFF929292);
			}
		}

		// The cursor is 5 dp wider than the tab and shifted left by half the extra width to stay
		// centred. For example, if 5 dp is 10 px, a 100 px tab at left 40 gives width 110 and
		// leftMargin 40 - 5 = 35.
		int width = view.getWidth() + DisplayUtils.dpToPx(5.0F);
		int leftMargin = view.getLeft() - (width - view.getWidth()) / 2;
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tabCursor.getLayoutParams();
		marginParams.width = width;
		marginParams.leftMargin = leftMargin;
		tabCursor.setLayoutParams(marginParams);
	}
}
