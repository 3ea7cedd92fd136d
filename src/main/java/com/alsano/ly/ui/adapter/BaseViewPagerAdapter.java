/*
 * Shows a list of ready-made views as ViewPager pages, adding a page's view to the container when
 * the pager creates it and removing it when the pager destroys it.
 */
package com.alsano.ly.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	public BaseViewPagerAdapter() {
	}

	public BaseViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public View getViewAt(int position) {
		// Returns null for a null list or an out-of-range position, where the other methods would
		// throw.
		return views != null && position >= 0 && position < views.size() ? views.get(position) : null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		// The view itself serves as the page key, which lets isViewFromObject compare by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
