/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, in list order.
 */
package com.alsano.ly.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AdapterViewPagerMenu extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public AdapterViewPagerMenu(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// No bounds check is done. The pager asks only for positions below getCount.
		return fragments.get(position);
	}
}
