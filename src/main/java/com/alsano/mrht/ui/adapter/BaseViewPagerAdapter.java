/*
 * Pages a list of ready-made views in a ViewPager. instantiateItem attaches the view for a
 * position to the container and returns that same view as the page key. isViewFromObject compares
 * the key by identity, and destroyItem detaches the view again. addView appends a view and
 * refreshes the pager.
 */
package com.alsano.mrht.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();

    public BaseViewPagerAdapter() {
        super();
    }

    /**
     * The given list is kept as is, not copied, so later changes to it show through after a
     * refresh.
     */
    public BaseViewPagerAdapter(List<View> views) {
        super();
        this.views = views;
    }

    public View getViewAt(int position){
    	if(null != views  && position >= 0 && position < views.size())
    		 return views.get(position);
    	else return null;
    }

    /**
     * 添加item，会自动刷新
     */
    public void addView(View view){
    	if(view != null){
    		views.add(view);
    		notifyDataSetChanged();
    	}
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int size = views.size();
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on each
        // notifyDataSetChanged, so it rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
