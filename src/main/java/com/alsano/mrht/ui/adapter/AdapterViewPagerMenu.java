/*
 * ViewPager adapter that serves fragments from a list supplied by the caller. The page count and
 * pages come straight from that list.
 */
package com.alsano.mrht.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class AdapterViewPagerMenu extends FragmentStatePagerAdapter {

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
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so it
        // rebuilds the pages from the list.
        return POSITION_NONE;
    }
}
