/*
 * Binds a list of image URL strings into fixed-size thumbnail views, each starting from a default
 * drawable before the remote image loads.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

public class ExperienceImageAdapter extends BaseListAdapter<String> {
    /**
     * Size and margin are converted from dp once per adapter instance and passed to every image
     * load, e.g. 80dp and 5dp.
     */
    private int imageSize = DisplayUtils.dpToPx(80);
    private int   imageMargin = DisplayUtils.dpToPx(5);
    
    public ExperienceImageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_experience_image_item, null);
        }
        
        ImageView experienceImage = ViewFinder.findView(convertView, R.id.experience_image);
        // Resetting to the default drawable first keeps a recycled view from showing the previous
        // URL's image while loading.
        experienceImage.setImageResource(R.drawable.experience_default);
        AppUiUtils.loadImage(activity, experienceImage, getItem(position), imageSize, imageMargin);
        return convertView;
    }
}
