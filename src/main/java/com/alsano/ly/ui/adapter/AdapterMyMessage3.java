/*
 * Shows each MessageList item as an adapter_my_message3_list row with its body text and creation
 * time. A new row is inflated, bound, scaled and tagged with its ViewHolder. A recycled row reuses
 * the holder from its tag.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alsano.ly.net.bean.MessageList;
import com.alsano.mrht.R;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.ViewUtils;

import java.util.List;

public class AdapterMyMessage3 extends BaseListAdapter<MessageList> {

	public AdapterMyMessage3(Activity context, List<MessageList> list) {
		super(context, list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		MessageList sup = dataList.get(position);

		ViewHolder holder = null;

		// Binding and scaling run once per inflated row. A recycled row already carries its holder
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_message3_list, null);
			holder = new ViewHolder(convertView);
			ViewUtils.scaleView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both fields are set on every call, so a reused row never keeps text from the item it
		// showed before.
		holder.tv_content.setText(sup.body);
		FileNameUtil.setTimeText(sup.createTime, holder.tv_time);

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tv_time)
		ScaleTextView tv_time;
		@Bind(R.id.tv_content)
		ScaleTextView tv_content;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
