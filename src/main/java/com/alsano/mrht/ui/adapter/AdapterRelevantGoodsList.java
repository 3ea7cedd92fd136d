/*
 * Binds related-goods items into RecyclerView rows: image, name, subtitle, price, and a tap that
 * opens goods detail. onCreateViewHolder and onBindViewHolder only delegate to inflateItem and
 * bindItem, which do the work on VHItem holders.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.BindedGoods;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseRecyclerAdapter;
import com.bramezo.ui.widget.FullView;
import com.bramezo.util.AppUiUtils;

import java.util.List;

/**
 * 自定义适配器
 */
public class AdapterRelevantGoodsList extends BaseRecyclerAdapter {

	public AdapterRelevantGoodsList(Activity activity, List dataList) {
		super(activity, dataList);
	}

	public VHItem inflateItem(ViewGroup parent, int viewType) {
		// Inflating with parent but with attachToRoot false gives the row its parent's layout
		// params and leaves attaching it to the RecyclerView.
		return new VHItem(inflater.inflate(R.layout.relevant_goods_list_item, parent, false));
	}

	public void bindItem(VHItem holder, int position) {
		// The trailing spacer is dropped only for the last index as counted by getDataCount. With
		// 3 items, positions 0 and 1 keep it and position 2 hides it.
		if (position == getDataCount() - 1) {
			holder.rightSpace.setVisibility(View.GONE);
		} else {
			holder.rightSpace.setVisibility(View.VISIBLE);
		}
		// Every view and the click listener are reset before the item is read, so a recycled
		// holder whose item is null shows the placeholder, empty text and no tap action.
		holder.goodsImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
		holder.goodsName.setText("");
		holder.goodsSummary.setText("");
		holder.goodsPrice.setText("");
		holder.itemView.setOnClickListener(null);
		final BindedGoods goods = (BindedGoods) getItem(position);
		if (goods != null) {
			AppUiUtils.loadImage(activity, holder.goodsImage, R.drawable.home_morenjiazai_jiazai, goods.cover, DisplayUtils.dpToPx(120.0F), 0);
			AppUiUtils.setEllipsizedText(holder.goodsName, goods.name);
			AppUiUtils.setEllipsizedText(holder.goodsSummary, goods.subname);
			// The price is formatted through the price_text string resource, with goods.price as
			// its argument.
			holder.goodsPrice.setText(activity.getString(R.string.price_text, goods.price));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ActGoodsDetail.class);
					intent.putExtra("id", goods.id);
					activity.startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((VHItem) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateItem(parent, viewType);
	}

	public static class VHItem extends RecyclerView.ViewHolder {
		@BindView(R.id.goods_image)
		FullView goodsImage;
		@BindView(R.id.goods_name)
		TextView goodsName;
		@BindView(R.id.goods_summary)
		TextView goodsSummary;
		@BindView(R.id.goods_price)
		TextView goodsPrice;
		@BindView(R.id.right_space)
		View rightSpace;

		public VHItem(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
