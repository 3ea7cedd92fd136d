/*
 * Shows the user's published items in a list: cover, summary, like and comment counts, a like icon
 * that reflects whether the user has liked the item, a play icon for video entries and a pin icon
 * for pinned ones. The items, inflater and activity come from BaseListAdapter. Rows are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.PublishedItem;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterMyDeliver1 extends BaseListAdapter<PublishedItem> {

    public AdapterMyDeliver1(Activity activity, List<PublishedItem> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder = null;
        PublishedItem data = items.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.adapter_my_deliver1_list, null);
            viewHolder = new ViewHolder(view);
            // Scaling runs only when a view is inflated; a reused row has already been through it.
            ScaleUtil.scaleView(view);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();

        AppUiUtils.loadImage(activity, viewHolder.imageIcon, R.drawable.home_morenjiazai_jiazai, data.cover, DisplayUtils.dpToPx(250.0F), 0, 0, null);
        viewHolder.tvName.setText(data.summary);
        // Appending "" turns the count into text; passing the number itself would make setText
        // look it up as a string resource id.
        viewHolder.bottomTv1.setText(data.agree + "");
        viewHolder.bottomTv2.setText(data.comments + "");

        if (data.hasAgreed) {
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first; the else branch's call sets intrinsic bounds itself.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.home_dianzan_a);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.bottomTv1.setCompoundDrawables(drawable, null, null, null);
        } else
            viewHolder.bottomTv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fabu_pingce_zan, 0, 0, 0);

        // The play icon appears whenever a video thumbnail is present, and is hidden otherwise.
        if (StringUtils.isNotEmpty(data.videoThumb))
            viewHolder.video_play.setVisibility(View.VISIBLE);
        else
            viewHolder.video_play.setVisibility(View.GONE);

        // Both branches set the status image, so a recycled row shows no pin unless this item is
        // pinned.
        if (data.tops)// 置顶
            viewHolder.fabu_status.setImageResource(R.drawable.user_fabu_zhiding);
        else
            viewHolder.fabu_status.setImageDrawable(null);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.tv_name)
        ScaleTextView tvName;
        @BindView(R.id.bottom_tv1)
        ScaleTextView bottomTv1;
        @BindView(R.id.bottom_tv2)
        ScaleTextView bottomTv2;
        @BindView(R.id.fabu_status)
        ImageView fabu_status;
        @BindView(R.id.video_play)
        ImageView video_play;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
