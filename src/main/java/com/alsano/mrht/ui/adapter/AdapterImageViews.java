/*
 * Supplies a ViewPager with one PhotoView per image address in the list, creating each page on
 * demand and removing it when the pager discards it. Each page shows its image through AppUiUtils
 * and separately downloads the same sized image to a file, whose path goes into ImageCache. Zoom,
 * scale type and tap listener are read from the adapter's fields when a page is created, so a
 * setter only affects pages created after it is called.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.sdk.image.loader.cache.ImageCache;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AdapterImageViews extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private PhotoViewAttacher.OnPhotoTapListener tapListener = null;
    private boolean zoomable=true;
    private ImageView.ScaleType scaleType=ImageView.ScaleType.FIT_CENTER;

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener){
        this.tapListener=listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public AdapterImageViews(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * Called through instantiateItem; the view is added to the container and also returned, and
     * isViewFromObject relies on that.
     */
    public View createPageView(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setZoomable(zoomable);
        photoView.setScaleType(scaleType);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 250 dp converted to pixels; the same size goes into the displayed load and into the
        // cached copy's address, so both requests describe the same image.
        int size = DisplayUtils.dpToPx(250.0F);
        AppUiUtils.loadImage(context, photoView, R.drawable.home_morenjiazai_jiazai, imageUrls.get(position), size, 0);
        // The image shown is kept in ImageCache under the address it was loaded from, where
        // ActImageViews finds it to save.
        final String loadedUrl = DisplayUtils.buildImageUrl(AppUiUtils.stripTrackingParam(imageUrls.get(position)), 4, size, size, null);
        // downloadOnly fetches the file without showing it, and onResourceReady runs only once the
        // download succeeds, so a failed download leaves no cache entry.
        Glide.with(context).load(loadedUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                ImageCache.getInstance().put(loadedUrl, file.getAbsolutePath());
            }
        });
        photoView.setOnPhotoTapListener(tapListener);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the page's key object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's key object is the view itself, so identity is enough to match them.
        return (view == object);
    }

}
