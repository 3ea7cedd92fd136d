/*
 * Shows a list of AttentionList entries with avatar, nickname and a follow button. The follow
 * button does not call the server; it posts an event with the row position for a subscriber on the
 * shared event bus to handle. The icon is chosen from item.follow on each bind.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.AttentionList;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

//粉丝列表
public class AdapterFans extends BaseListAdapter<AttentionList> {

    public AdapterFans(Activity activity, List<AttentionList> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        final AttentionList item = items.get(position);
        final ViewHolder holder;
        // Inflates, scales and tags a row once; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_fans_list, null);
            ScaleUtil.scaleView(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default avatar shows until headUrl loads.
        AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morentouxiang, item.headUrl, 0, 0, -1, null);
        holder.tv_nickname.setText(item.nickname);


        // The listener is replaced on each bind so it carries this row's position.
        holder.iv_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts code 5 with the row position, so the subscriber has to map the position
                // back to the same list this adapter holds.
                EventBusHolder.getEventBus().post(new EventMessage(5, position));
            }
        });

        // A changed follow flag shows only after the adapter is notified and this row is bound
        // again.
        if (item.follow) {
            holder.iv_fans.setImageResource(R.drawable.user_fensi_quxiao);
        } else {
            holder.iv_fans.setImageResource(R.drawable.user_fensi_tianjia_1);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.user_fans_op)
        ImageView iv_fans;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
