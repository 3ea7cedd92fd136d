/*
 * Grid adapter for OwnList entries that shows each cover image with the same fixed badge. Each new
 * cell gets an image height of one third of the screen width minus 60 dp, and a ViewHolder kept in
 * the view tag. Recycled cells reuse both.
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

public class AdapterUserHomePage3 extends BaseListAdapter<OwnList> {

    public AdapterUserHomePage3(Activity activity, List<OwnList> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        final OwnList item = items.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_user_homepage3_list, null);
            holder = new ViewHolder(convertView);

            // Cell height is (screen width minus 60 dp) divided by 3 in integer pixels; for
            // example, 1080 px wide at a density of 3 gives (1080 - 180) / 3 = 300 px.
            int Width = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(60.0F)) / 3;
            // The width fills the cell and the height is fixed to the value above. This is set
            // only on creation, because recycled cells keep it.
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Width);
            holder.imageIcon.setLayoutParams(linearParams);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The badge image is set on every bind, so all cells in this grid show the same one.
        holder.image_logo.setImageResource(R.drawable.user_xiangyao_xinxing);
        // Loads the cover into the icon, with a placeholder while it loads.
        AppUiUtils.loadImage(activity, holder.imageIcon,R.drawable.home_morenjiazai_jiazai, item.cover, DisplayUtils.dpToPx(250.0F), 0, 0, null);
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
