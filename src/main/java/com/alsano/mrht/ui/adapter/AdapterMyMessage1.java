/*
 * Supplies message rows from the adapter_my_message1_list layout. createItemView inflates and
 * scales a row when none is recycled, binds a ViewHolder into the row's tag, and reuses that tag
 * on later calls.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.MessageList;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterMyMessage1 extends BaseListAdapter<MessageList> {

    public AdapterMyMessage1(Activity activity, List<MessageList> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(int position, View convertView,
                               ViewGroup parent) {
        MessageList item = items.get(position);
        ViewHolder holder = null;
        // A null convertView means no row is available to recycle. The layout is inflated, its
        // views are bound into a new holder and scaled, and the holder is kept in the tag so later
        // calls with the same view skip the lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.adapter_my_message1_list,
                    null);
            holder = new ViewHolder(convertView);
            ScaleUtil.scaleView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * Field names are assigned directly by AdapterMyMessage1$ViewHolder_ViewBinding, so renaming
     * one here needs the same change there.
     */
    static class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView image_icon;
        @BindView(R.id.tv_nickname)
        ScaleTextView tvNickname;
        @BindView(R.id.tv_time)
        ScaleTextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
