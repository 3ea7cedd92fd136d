/*
 * Grid adapter for OwnList entries that shows each cover with a fixed badge, built like
 * AdapterUserHomePage3 but with its own layout and badge image. A new cell gets an image height of
 * one third of the screen width minus 60 dp and a ViewHolder in its tag.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.OwnList;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterUserHomePage4 extends BaseListAdapter<OwnList> {

    public AdapterUserHomePage4(Activity activity, List<OwnList> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        final OwnList item = items.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_user_homepage4_list, null);
            holder = new ViewHolder(convertView);

            // Integer pixels: (screen width minus 60 dp) divided by 3; for example, 720 px at a
            // density of 2 gives (720 - 120) / 3 = 200 px.
            int Width = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(60.0F)) / 3;
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Width);
            holder.imageIcon.setLayoutParams(linearParams);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same badge is applied on every bind, whatever the item.
        holder.image_logo.setImageResource(R.drawable.user_yongyou_gou);
        // Loads the item's cover with a placeholder while it loads.
        AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morenjiazai_jiazai, item.cover, DisplayUtils.dpToPx(250.0F), 0, 0, null);
        return convertView;
    }

    static class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.image_icon)
        ImageView imageIcon;

        @BindView(R.id.image_logo)
        ImageView image_logo;
    }

}
