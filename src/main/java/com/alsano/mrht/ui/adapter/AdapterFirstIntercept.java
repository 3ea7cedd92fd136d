package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.FirstInterceptList;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

/**
 * Shows a list of FirstInterceptList entries, each with a name, an icon and a selection mark. The
 * icon comes from a bundled drawable when resId is set, otherwise from the remote logo. The mark
 * is drawn from the item's own selected flag on every bind, so a changed flag shows after the
 * adapter is notified.
 */
public class AdapterFirstIntercept extends BaseListAdapter<FirstInterceptList> {

    public int selectedIndex = 0;

    public AdapterFirstIntercept(Activity activity, List<FirstInterceptList> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        FirstInterceptList item = items.get(position);
        ViewHolder holder;
        // Inflates, scales and tags a row once; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_first_intercept_list, null);
            ScaleUtil.scaleView(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCat.setText(item.name);

        // A non-zero resId loads that drawable through Glide. Zero falls back to the logo URL with
        // a round placeholder.
        if (item.resId != 0) {
            Glide.with(activity)
                    .load(item.resId)
                    .into(holder.imageIcon);
        } else {
            AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morenjiazai_jiazai_round, item.logo, 0, 0, -1, null);
        }

        // Each item's selected flag picks the mark, so any number of rows can show as selected.
        if (item.selected)
            holder.tvOp.setImageResource(R.drawable.lanjie_xingbie_xuanzhong);
        else
            holder.tvOp.setImageResource(R.drawable.lanjie_xingbie_weixuanzhong);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_icon)
        ScaleImageView imageIcon;
        @BindView(R.id.tv_cat)
        ScaleTextView tvCat;
        @BindView(R.id.tv_op)
        ScaleImageView tvOp;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
