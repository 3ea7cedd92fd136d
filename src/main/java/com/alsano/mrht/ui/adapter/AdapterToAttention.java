/*
 * Builds the rows of a follow list, each with an avatar, a nickname and a follow button. It reuses
 * convertView and its tagged ViewHolder when the list supplies one. A tap on the button changes
 * nothing here; it posts an event with code 5 and the row position to the shared event bus.
 */
package com.alsano.mrht.ui.adapter;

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

public class AdapterToAttention extends BaseListAdapter<AttentionList> {

	@Override
	public View createItemView(final int position, View convertView, ViewGroup parent) {
		final AttentionList entity = items.get(position);
		ViewHolder holder = null;
		// New rows are inflated without a parent, scaled once by ScaleUtil and given their holder
		// as tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_attention_list, null);
			ScaleUtil.scaleView(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morentouxiang, entity.headUrl, 0, 0, -1, null);

		holder.user_attention_op.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every call, so the posted position always matches
				// the row's current item.
				EventBusHolder.getEventBus().post(new EventMessage(5, position));
			}
		});
		holder.tv_nickname.setText(entity.authorName);
		holder.user_attention_op.setImageResource(R.drawable.user_fensi_tianjia_1);
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.image_icon)
		ImageView imageIcon;
		@BindView(R.id.tv_nickname)
		TextView tv_nickname;
		@BindView(R.id.user_attention_op)
		ImageView user_attention_op;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	protected AdapterToAttention() {
		super(null);
	}
}
