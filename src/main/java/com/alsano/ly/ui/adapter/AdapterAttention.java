/*
 * List adapter that shows the users in an AttentionList list, each with an avatar, a nickname and
 * an action button. Rows are recycled through a ViewHolder stored in the view's tag, and a tap on
 * the button posts a BusEvent on the app's EventBus so that other code can act on that row.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventBus;
import com.alsano.ly.net.bean.AttentionList;
import com.alsano.mrht.R;
import com.bramezo.sdk.image.glide.transform.AvatarTransformation;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.ViewUtils;

import java.util.List;

/**
 * 用户列表
 */
public class AdapterAttention extends BaseListAdapter<AttentionList> {

    public AdapterAttention(Activity context, List<AttentionList> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        // The listener below needs a final copy of the position to capture.
        final int p = position;
        final AttentionList item = dataList.get(position);

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_attention_list, null);
            ViewUtils.fitView(view);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Glide shows the placeholder until the avatar loads, then applies AvatarTransformation to
        // the loaded image.
        Glide.with(context).load(item.headUrl).placeholder(R.drawable.home_morenjiazai_jiazai)
                .transform(new AvatarTransformation(context)).into(holder.imageIcon);
        holder.tv_nickname.setText(item.nickname);

        // A new listener is set on each bind, so a recycled row reports its current position and
        // not the position of the row it showed before.
        holder.user_attention_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the code 5 and the row's index into dataList.
                EventBus.getDefault().post(new BusEvent(5, p));
            }
        });


        // Every row shows this same button image, whatever the item holds.
        holder.user_attention_op.setImageResource(R.drawable.user_fensi_quxiao);


        return view;
    }

    static class ViewHolder {
        @Bind(R.id.image_icon)
        ImageView imageIcon;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.user_attention_op)
        ImageView user_attention_op;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
