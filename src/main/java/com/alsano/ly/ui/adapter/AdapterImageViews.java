/*
 * Pager adapter that shows a list of image addresses as swipeable, zoomable PhotoView pages.
 * instantiateItem builds each page through createPageView, which adds it to the container and
 * starts a Glide load. The page view itself is the key object, which is why isViewFromObject
 * compares by identity and destroyItem removes that view. A tap listener set through
 * setPhotoTapListener is passed to each page as it is created.
 */
package com.alsano.ly.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alsano.mrht.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 描述：滑动图片
 */
public class AdapterImageViews extends PagerAdapter {

    private List<String> images;
    private Context context;
    /**
     * Given to each page when createPageView runs; it may be null, in which case pages get no tap
     * handler.
     */
    private OnPhotoTapListener photoTapListener = null;//图片单击监听


    public AdapterImageViews(Context context, List<String> images) {

        this.context = context;
        this.images = images;

    }

    public View createPageView(final ViewGroup container, final int position) {
        PhotoView pv = new PhotoView(container.getContext());
        // The page fills the pager and is added here, so instantiateItem has no need to add it.
        container.addView(pv, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

        // Caches both the source and the transformed results on disk, so swiping back to a page
        // reloads it from the cache.
        Glide.with(context).load(images.get(position)).placeholder(R.drawable.home_morenjiazai_jiazai)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new GlideDrawableImageViewTarget(pv) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                // Clears the drawable the view shows, such as the placeholder, before the base
                // class sets the loaded one.
                setResource(null);
                super.onResourceReady(drawable, animation);
            }
        });

        pv.setOnPhotoTapListener(photoTapListener);
        return pv;
    }

    /**
     * Pages created before this call keep the listener they were given, so set it before the pager
     * builds its pages.
     */
    public void setPhotoTapListener(OnPhotoTapListener pPhotoTapListener) {
        this.photoTapListener = pPhotoTapListener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView(container, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the same view that it added.
        return view == object;
    }


}
