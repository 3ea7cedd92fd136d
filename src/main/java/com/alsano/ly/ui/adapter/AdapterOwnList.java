/*
 * Shows each OwnList item as a square cover image with a small logo. The logo is picked by the
 * type of the hosting activity. New rows are inflated from adapter_want_list, and the cover is
 * sized to a third of the screen width after 60dp is taken off. Recycled rows keep both the size
 * and the holder through the view tag.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsano.ly.net.bean.OwnList;
import com.alsano.ly.ui.act.ActMyOwn;
import com.alsano.ly.ui.act.ActMyWant;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 拥有列表
 */
public class AdapterOwnList extends BaseListAdapter<OwnList> {

	public AdapterOwnList(Activity context, List<OwnList> list) {
		super(context, list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		OwnList sup = dataList.get(position);

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_want_list, null);

			holder = new ViewHolder(convertView);

			// For example, on a 1080px-wide screen where dp2px(60) is 180, width = (1080 - 180) /
			// 3 = 300, so the cover is 300 by 300 px.
			int width=(AppUtils.screenWidth - AppUtils.dp2px(60.0F))/3;
			FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(width,width);
			holder.imageIcon.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		 // When the activity is neither of these two types, no logo is set, and the row keeps the
		 // image from its layout or from an earlier item.
		 if (activity instanceof ActMyOwn) {
			 holder.image_logo.setImageResource(R.drawable.user_yongyou_gou);
		 }else if  (activity instanceof  ActMyWant){
			 holder.image_logo.setImageResource(R.drawable.user_xiangyao_xinxing);
		 }

		// Glide shows the placeholder until the cover has loaded into the recycled image view.
		Glide.with(activity)
				.load(sup.cover)
				.placeholder(R.drawable.home_morenjiazai_jiazai)
				.into(holder.imageIcon);

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.image_icon)
		ImageView imageIcon;
		@Bind(R.id.image_logo)
		ImageView image_logo;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
