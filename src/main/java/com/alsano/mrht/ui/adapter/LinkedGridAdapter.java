/*
 * Binds Article items into grid cells showing only a cover image, loaded over a placeholder at a
 * size derived from 100dp.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Article;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

public class LinkedGridAdapter extends BaseListAdapter<Article> {
    public LinkedGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_goods_linked_grid_item, null);
        }
        
        ImageView goodsImage = ViewFinder.findView(convertView, R.id.item_image);
        // The placeholder resets recycled cells before the load; the article is used without a
        // null check, so items must be non-null.
        goodsImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
        Article article = getItem(position);
        AppUiUtils.loadImage(activity, goodsImage, article.cover, DisplayUtils.dpToPx(100));
        return convertView;
    }
}
