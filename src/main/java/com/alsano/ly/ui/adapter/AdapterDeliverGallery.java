/*
 * Adapter that shows a list of image addresses, one image per row, and loads each into the row's
 * ImageView with Glide. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsano.mrht.R;
import com.bramezo.ui.adapter.BaseListAdapter;

public class AdapterDeliverGallery extends BaseListAdapter<String> {

    protected AdapterDeliverGallery() {
        super(null);

    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        String item = dataList.get(position);
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so no new lookup is needed.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            view = context.getLayoutInflater().inflate(R.layout.adapter_gallery_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Each string in dataList goes straight to Glide as the source to load.
        Glide.with(context).load(item).into(holder.guideItemImage);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.guide_item_image)
        ImageView guideItemImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
