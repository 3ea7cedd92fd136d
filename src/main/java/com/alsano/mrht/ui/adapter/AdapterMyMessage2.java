/*
 * Shows messages as rows with an icon, the body text and a time, greyed out once marked read. The
 * read state comes from a private SharedPreferences file named "msg", opened once in the
 * constructor and keyed by the message id as a string. createItemView only reads that file, so
 * whichever code writes those keys decides what counts as read.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.MessageList;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterMyMessage2 extends BaseListAdapter<MessageList> {

    private SharedPreferences prefs;

    public AdapterMyMessage2(Activity activity, List<MessageList> items) {
        super(activity, items);
        prefs = activity.getSharedPreferences("msg", Context.MODE_PRIVATE);
    }

    @Override
    public View createItemView(int position, View convertView,
                               ViewGroup parent) {
        MessageList item = items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_my_message2_list,
                    null);
            holder = new ViewHolder(convertView);
            ScaleUtil.scaleView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any msgType other than "COMMENT", including null, gets the system icon. equals is called
        // on the literal, so a null msgType does not throw.
        if ("COMMENT".equals(item.msgType)) {
            holder.msg_icon.setImageResource(R.drawable.user_xiaoxi_xiaoxi);
        } else if ("SYS".equals(item.msgType)) {
            holder.msg_icon.setImageResource(R.drawable.user_xiaoxi_xitong);
        } else {
            holder.msg_icon.setImageResource(R.drawable.user_xiaoxi_xitong);
        }

        String content = item.body;
        holder.tv_content.setText(content);
        // The id becomes the preference key, for example id 42 gives key "42". Any stored string,
        // even an empty one, counts as read, because only a null from getString means unread.
        String msgContentId = "" + item.id;
        // Unread rows get black text and the user_xiaoxi_xiaoxi icon, and read rows get grey
        // 163,163,163 text and the user_xiaoxi_yidu icon. Either branch replaces the icon chosen
        // from msgType above.
        if (prefs.getString(msgContentId, null) == null) {
            holder.tv_content.setTextColor(Color.rgb(0, 0, 0));
            holder.msg_icon.setImageResource(R.drawable.user_xiaoxi_xiaoxi);
        } else {
            holder.tv_content.setTextColor(Color.rgb(163, 163, 163));
            holder.msg_icon.setImageResource(R.drawable.user_xiaoxi_yidu);
        }

        // Runs on every call, so a recycled row always shows this message's creation time.
        AppUiUtils.setTime(item.createTime, holder.tv_time);

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.msg_icon)
        ImageView msg_icon;
        @BindView(R.id.tv_time)
        ScaleTextView tv_time;
        @BindView(R.id.tv_content)
        ScaleTextView tv_content;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
