/*
 * List adapter that shows the users in an AttentionList list as an avatar and a nickname, using
 * the same data type as AdapterAttention but with no action button. Rows are recycled through a
 * ViewHolder stored in the view's tag.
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
import com.alsano.ly.net.bean.AttentionList;
import com.alsano.mrht.R;
import com.bramezo.sdk.image.glide.transform.AvatarTransformation;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.ViewUtils;

import java.util.List;

/**
 * 用户列表
 */
public class AdapterFans extends BaseListAdapter<AttentionList> {

    public AdapterFans(Activity context, List<AttentionList> data) {
        super(context, data);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        final AttentionList item = dataList.get(position);
        ViewHolder holder;
        // Only a new row is inflated, passed to ViewUtils.fitView and given a holder; a recycled
        // row reuses the holder kept in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_fans_list, null);
            ViewUtils.fitView(view);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Shows the default-avatar placeholder until headUrl loads, then applies
        // AvatarTransformation to the loaded image.
        Glide.with(context).load(item.headUrl).placeholder(R.drawable.home_morentouxiang)
                .transform(new AvatarTransformation(context)).into(holder.imageIcon);
        holder.tv_nickname.setText(item.nickname);



        return view;
    }

    static class ViewHolder {
        @Bind(R.id.image_icon)
        ImageView imageIcon;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
