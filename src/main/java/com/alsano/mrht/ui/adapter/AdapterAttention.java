/*
 * Shows one row per AttentionList entry with an avatar, a nickname and a cancel button, and reuses
 * row views through a tagged ViewHolder. Tapping the button records a statistic and posts
 * EventMessage(5, position) on the shared event bus. The adapter does not change its own list;
 * that is left to whoever receives the event.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.AttentionList;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterAttention extends BaseListAdapter<AttentionList>{
	
	public AdapterAttention(Activity act, List<AttentionList> albumLists) {
		super(act, albumLists);
	}

	@Override
	public View createItemView(final int position, View convertView, ViewGroup parent) {

		final AttentionList attention = items.get(position);

		AdapterAttention.ViewHolder mViewHolder;

		// A new row is inflated, scaled and given its holder as the tag; a recycled row uses the
		// holder already stored on it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_attention_list,
					null);
			ScaleUtil.scaleView(convertView);
			mViewHolder = new AdapterAttention.ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		AppUiUtils.loadImage(activity, mViewHolder.imageIcon,
				R.drawable.home_morentouxiang, attention.headUrl, 0, 0, -1, null);

		// The listener is set again on every bind so that it captures this row's position and not
		// one left over from a recycled view.
		mViewHolder.user_attention_op.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/**
				 * 取消关注
				 */
				HaiTaiStatistics.addStatistics("个人中心", "P47");
				EventBusHolder.getEventBus().post(
						new EventMessage(5, position));
			}
		});
		mViewHolder.tv_nickname.setText(attention.nickname);
		// The same cancel icon is set on every row at each bind.
		mViewHolder.user_attention_op.setImageResource(R.drawable.user_fensi_quxiao);
		return convertView;
	}
	
	static class ViewHolder {
		@BindView(R.id.image_icon)
		ImageView imageIcon;
		@BindView(R.id.user_attention_op)
		ImageView user_attention_op;
		@BindView(R.id.tv_nickname)
		TextView tv_nickname;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
