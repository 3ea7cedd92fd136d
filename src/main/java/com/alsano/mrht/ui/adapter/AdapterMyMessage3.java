/*
 * Shows messages as rows of body text and a time, using the adapter_my_message3_list layout. A row
 * is inflated, scaled and given a ViewHolder in its tag only when no view is recycled. Every call
 * then writes the item's body and creation time, so a recycled row never keeps the previous
 * message's text.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.MessageList;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterMyMessage3 extends BaseListAdapter<MessageList> {

    public AdapterMyMessage3(Activity activity, List<MessageList> items) {
        super(activity, items);
    }


    @Override
    public View createItemView(int position, View convertView,
                               ViewGroup parent) {
        MessageList item = items.get(position);
        ViewHolder holder = null;
        // Inflating, binding and scaling happen only here. Recycled rows take their holder from
        // the tag instead.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.adapter_my_message3_list,
                    null);
            holder = new ViewHolder(convertView);
            ScaleUtil.scaleView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setText and setTime run on every call, recycled or not, which keeps each row in step
        // with its current position.
        holder.tv_content.setText(item.body);

        AppUiUtils.setTime(item.createTime, holder.tv_time);

        return convertView;
    }


    /**
     * AdapterMyMessage3$ViewHolder_ViewBinding assigns these two fields by name, so the names must
     * match there.
     */
    static class ViewHolder {

        @BindView(R.id.tv_time)
        ScaleTextView tv_time;
        @BindView(R.id.tv_content)
        ScaleTextView tv_content;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
