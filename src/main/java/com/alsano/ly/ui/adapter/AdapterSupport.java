/*
 * Shows each SupportList item as a row with its cover, name, formatted price, source, three counts
 * and a status image. Rows are inflated from adapter_support_list, scaled and bound once, then
 * recycled through the ViewHolder in the view tag. Every field is rewritten on each call, and
 * clicking the status image hands the row position to the hosting ActMySupport.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alsano.ly.net.bean.SupportList;
import com.alsano.ly.ui.act.ActMySupport;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的供应商品列表管理
 */
public class AdapterSupport extends BaseListAdapter<SupportList> {

	/**
	 * Always prints two decimal places and at least one whole digit: 12.5 becomes 12.50 and 0.456
	 * becomes 0.46.
	 */
	final DecimalFormat priceFormat = new DecimalFormat("######0.00");

	public AdapterSupport(Activity context, List<SupportList> list) {
		super(context, list);
	}

	@Override
	public View getItemView(final int position,  View convertView, ViewGroup parent) {

		SupportList sup = dataList.get(position);

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_support_list, null);
			ViewUtils.scaleView(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Glide.with(activity)
				.load(sup.cover)
				.placeholder(R.drawable.home_morenjiazai_jiazai)
				.into(holder.imageIcon);
		holder.tvName.setText(sup.name);
		// A price of 12.5 shows as ￥ 12.50元.
		holder.tvPrice.setText("￥ " + priceFormat.format(sup.price) + "元");

		if (StringUtils.isNotEmpty(sup.source)) {
			holder.tvSource.setText(sup.source + " >>");
		} else {
			// The source text is cleared rather than skipped, so a reused row never keeps the
			// source of its earlier item.
			holder.tvSource.setText(null);
		}

		holder.bottomTv1.setText(sup.browscount + ""); //浏览量
		holder.bottomTv2.setText(sup.buycount + ""); //销售量
		holder.bottomTv3.setText(sup.desirecount + "");//购买意向

		// Status 0 to 3 each pick a status image. Any other value sets resource 0, which leaves
		// the image empty.
		if (sup.status == 0) {
			holder.goodStatus.setImageResource(R.drawable.gonghuo_shangjia_btn);
		} else if (sup.status == 1) {
			holder.goodStatus.setImageResource(R.drawable.user_gonghuo_shenhe);
		} else if (sup.status == 2) {
			holder.goodStatus.setImageResource(R.drawable.user_fabu_butongguo);
		} else if (sup.status == 3) {
			holder.goodStatus.setImageResource(R.drawable.gonghuo_xiajia_btn);
		} else {
			holder.goodStatus.setImageResource(0);
		}

		// A new listener is set on every bind, so it always carries this call's position. The
		// click casts the activity to ActMySupport, so this adapter must be hosted by that
		// activity.
		holder.goodStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActMySupport) activity).submitOrSave(position);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.image_icon)
		ImageView imageIcon;
		@Bind(R.id.tv_name)
		ScaleTextView tvName;
		@Bind(R.id.tv_price)
		ScaleTextView tvPrice;
		@Bind(R.id.tv_source)
		ScaleTextView tvSource;

		@Bind(R.id.bottom_tv1)
		ScaleTextView bottomTv1;
		@Bind(R.id.bottom_tv2)
		ScaleTextView bottomTv2;
		@Bind(R.id.bottom_tv3)
		ScaleTextView bottomTv3;

		@Bind(R.id.good_status)
		ImageView goodStatus;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
