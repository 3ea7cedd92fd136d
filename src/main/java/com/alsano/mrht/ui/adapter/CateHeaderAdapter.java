/*
 * Binds category (Cate) items into horizontal header tiles, each showing the category's background
 * image over a placeholder, with a trailing spacer after the last tile.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Cate;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

public class CateHeaderAdapter extends BaseListAdapter<Cate> {
    public CateHeaderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_type_item, null);
        }
        
        View rightSpace = ViewFinder.findView(convertView, R.id.right_space);
        ImageView fenleiImage = ViewFinder.findView(convertView, R.id.fenlei_image);
        
        // Only the final position shows the right spacer; every other tile hides it with GONE so
        // it takes no width.
        if (position == getCount() - 1) {
            rightSpace.setVisibility(View.VISIBLE);
        } else {
            rightSpace.setVisibility(View.GONE);
        }
        
        // The placeholder is set before loading so a recycled tile never briefly shows another
        // category's background.
        fenleiImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
        Cate cate = getItem(position);
        if (null != cate) {
            AppUiUtils.loadImage(activity, fenleiImage, cate.background);
        }
        
        return convertView;
    }

}
