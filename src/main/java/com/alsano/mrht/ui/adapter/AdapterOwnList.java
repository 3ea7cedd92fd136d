/*
 * Fills a list of cover images for ActMyOwn or ActMyWant, with a badge icon picked by which of the
 * two activities hosts the adapter. Image height is computed once per inflated row from the screen
 * width, and the cover is loaded on every call.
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
import com.alsano.mrht.ui.act.ActMyOwn;
import com.alsano.mrht.ui.act.ActMyWant;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterOwnList extends BaseListAdapter<OwnList> {
    public AdapterOwnList(Activity activity, List<OwnList> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(int position, View view, ViewGroup viewGroup) {
        OwnList ownList = items.get(position);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_want_list, null);
            holder = new ViewHolder(view);
            // Three columns share the screen width less 60 dp. For a 1080 px screen at density 3,
            // (1080 - 180) / 3 = 300 px per image.
            int wd = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(60f)) / 3;
            // -1 is MATCH_PARENT for the width, so each image fills its column and is wd pixels
            // tall.
            FrameLayout.LayoutParams FrParams = new FrameLayout.LayoutParams(-1, wd);
            holder.imageIcon.setLayoutParams(FrParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // For a host that is neither activity, the badge keeps whatever the layout or an earlier
        // bind left in it.
        if (activity instanceof ActMyOwn) {
            holder.image_logo.setImageResource(R.drawable.user_yongyou_gou);
        } else if (activity instanceof ActMyWant) {
            holder.image_logo.setImageResource(R.drawable.user_xiangyao_xinxing);
        }
        // Runs on every call, recycled or not, with home_morenjiazai_jiazai as the placeholder
        // resource, the item's cover and a 250 dp size argument.
        AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morenjiazai_jiazai, ownList.cover, DisplayUtils.dpToPx(250f), 0, 0, null);
        return view;
    }


    static class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.image_logo)
        ImageView image_logo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
