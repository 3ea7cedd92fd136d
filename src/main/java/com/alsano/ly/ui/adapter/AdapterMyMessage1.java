/*
 * Supplies list rows for a list of MessageList items, one adapter_my_message1_list row per item.
 * Rows the list hands back for reuse are recycled through a ViewHolder kept in the view's tag.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alsano.ly.net.bean.MessageList;
import com.alsano.mrht.R;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;

import java.util.List;

public class AdapterMyMessage1 extends BaseListAdapter<MessageList> {

	public AdapterMyMessage1(Activity context, List<MessageList> list) {
		super(context, list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		MessageList sup = dataList.get(position);

		ViewHolder holder = null;

		// A null convertView means there is no recycled row. Only then is a row inflated, bound,
		// scaled and tagged. Later calls get the same holder back from the tag instead of looking
		// the views up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_message1_list, null);
			holder = new ViewHolder(convertView);
			ViewUtils.scaleView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * Holds the row's icon, time and nickname views. ButterKnife.bind fills them through the
	 * matching ViewBinder.
	 */
	static class ViewHolder {
		@Bind(R.id.image_icon)
		ImageView image_icon;
		@Bind(R.id.tv_time)
		ScaleTextView tvTime;
		@Bind(R.id.tv_nickname)
		ScaleTextView tvNickname;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
