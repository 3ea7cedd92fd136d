/*
 * Lists users with an avatar, a nickname and an action button. A user with no invitations yet gets
 * a tap handler that asks the host list screen to invite them, while any other user shows the
 * button selected and nothing happens on tap.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.YaoQingItem;
import com.alsano.mrht.ui.act.ActYaoQingList;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

public class YaoQingAdapter extends BaseListAdapter<YaoQingItem> {
    public YaoQingAdapter(Activity context) {
        super(context);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.ui_yaoqing_list_item, null);
            ScaleUtil.scaleView(convertView);
        }
        ImageView userIcon = (ImageView) ViewFinder.findView(convertView, R.id.image_icon);
        TextView userNickname = (TextView) ViewFinder.findView(convertView, R.id.tv_nickname);
        ImageView userAttentionOp = (ImageView) ViewFinder.findView(convertView, R.id.user_attention_op);

        // Resets first so a recycled row keeps no avatar, name, handler or selected state from the
        // previous user.
        userIcon.setImageResource(R.drawable.home_morentouxiang);
        userNickname.setText("");
        userAttentionOp.setOnClickListener(null);
        userAttentionOp.setSelected(false);

        final YaoQingItem item = getItem(position);
        if (null != item) {

            AppUiUtils.loadImage(activity, userIcon, R.drawable.home_morentouxiang,
                    item.head_url, DisplayUtils.dpToPx(80.0f), 0, -1, null);
            AppUiUtils.setEllipsizedText(userNickname, item.nickname);

            // Only an inviteCount of exactly 0 gets the handler. The cast requires the adapter's
            // activity to be an ActYaoQingList, or the tap throws a ClassCastException.
            if (item.inviteCount == 0) {
                userAttentionOp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ActYaoQingList) activity).invite(item);
                    }
                });
            } else {
                userAttentionOp.setSelected(true);
            }


        }

        return convertView;
    }

}
