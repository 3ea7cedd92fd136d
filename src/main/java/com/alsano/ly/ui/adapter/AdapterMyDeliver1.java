/*
 * List adapter for the user's published items, each row showing a cover picture, summary text,
 * like and comment counts, and a review-status badge. Rows are recycled through a ViewHolder in
 * the view's tag, so every bind sets each field again, including the like icon and the badge. This
 * keeps a recycled row from showing a previous item's state.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsano.ly.net.bean.PublishedItem;
import com.alsano.mrht.R;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;

import java.util.List;

public class AdapterMyDeliver1 extends BaseListAdapter<PublishedItem> {

    public AdapterMyDeliver1(Activity context, List<PublishedItem> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        PublishedItem item = dataList.get(position);

        ViewHolder holder;
        // A new row gets a holder and is passed to ViewUtils.fitView once; later binds reuse the
        // holder stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_my_deliver1_list, null);
            holder = new ViewHolder(view);
            ViewUtils.fitView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Shows the loading placeholder until the cover loads.
        Glide.with(context).load(item.cover).placeholder(R.drawable.home_morenjiazai_jiazai).into(holder.imageIcon);
        holder.tvName.setText(item.summary);
        // Appending an empty string turns the value into text, so setText shows it as characters;
        // a bare int would be read as a string resource id.
        holder.bottomTv1.setText(item.agree + "");
        holder.bottomTv2.setText(item.comments + "");
        // Both branches set the left icon, so a recycled row never keeps the icon of the item it
        // showed before.
        if (item.hasAgreed) {
            Drawable moneyImage = context.getResources().getDrawable(R.drawable.home_dianzan_a);
            // setCompoundDrawables draws with the drawable's bounds, so they are set here from the
            // minimum size first.
            moneyImage.setBounds(0, 0, moneyImage.getMinimumWidth(), moneyImage.getMinimumHeight());
            holder.bottomTv1.setCompoundDrawables(moneyImage, null, null, null);
        } else {
            // This call works out the bounds from the resource itself, so no setBounds is needed
            // here.
            holder.bottomTv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fabu_pingce_zan, 0, 0, 0);
        }

        // Statuses 0 and 1 share one badge, and 2 and 3 each have their own. Any other value
        // clears the image. A null status clears the image as well.
        if (item.status != null) {
            if (item.status == 0) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_shenhe);
            } else if (item.status == 1) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_shenhe);
            } else if (item.status == 2) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_butongguo);
            } else if (item.status == 3) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_yifabu);
            } else {
                holder.fabu_status.setImageResource(0);
            }
        } else {
            holder.fabu_status.setImageResource(0);
        }

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.image_icon)
        ImageView imageIcon;
        @Bind(R.id.tv_name)
        ScaleTextView tvName;
        @Bind(R.id.bottom_tv1)
        ScaleTextView bottomTv1;
        @Bind(R.id.bottom_tv2)
        ScaleTextView bottomTv2;
        @Bind(R.id.fabu_status)
        ImageView fabu_status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
