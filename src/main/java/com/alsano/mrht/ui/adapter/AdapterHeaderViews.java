/*
 * Supplies advertisement banner pages to a ViewPager. Each page is a full-size ImageView built in
 * instantiateItem, added to the container and used as the page's key object, so isViewFromObject
 * compares by identity. destroyItem removes the same view. Tapping a page opens ActWebView with
 * the advertisement's fields and logs a statistics event.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Advertisement;
import com.alsano.mrht.ui.act.ActWebView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterHeaderViews extends PagerAdapter {
    private Context context;
    /**
     * Read by position on every instantiate; a null list gives zero pages.
     */
    private List<Advertisement> advertisements;

    public AdapterHeaderViews(Context context, List<Advertisement> advertisements) {
        this.context = context;
        this.advertisements = advertisements;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View createAdView(ViewGroup container, int position) {
        // Creates a new ImageView per page; views are not reused after destroyItem.
        ImageView item = new ImageView(container.getContext());
        item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final Advertisement advertisement = advertisements.get(position);
        // Loads the cover sized to 250dp, showing a placeholder until it arrives.
        AppUiUtils.loadImage(context, item, R.drawable.home_morenjiazai_jiazai, advertisement.cover, DisplayUtils.dpToPx(250.0F), 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the title, url, desc and cover with sharing switched on; the
                // logged event uses the title.
                Intent intent = new Intent(context, ActWebView.class);
                intent.putExtra("showShare", true);
                intent.putExtra("NAME", advertisement.title);
                intent.putExtra("URL", advertisement.url);
                intent.putExtra("DESC", advertisement.desc);
                intent.putExtra("COVER", advertisement.cover);
                context.startActivity(intent);
                HaiTaiStatistics.addStatistics("首页", "I19", advertisement.title);
            }
        });
        return item;
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, so changes to the list always show.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createAdView(container, position);
    }

    @Override
    public int getCount() {
        // Zero when no list was given, so the pager shows no pages instead of failing.
        return advertisements != null ? advertisements.size() : 0;
    }
}
