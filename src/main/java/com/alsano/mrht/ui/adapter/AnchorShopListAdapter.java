/*
 * Backs a single-choice list of goods. Each row shows an image, a name, the preferential price and
 * the saving against the market price, and tapping a row makes it the selected item.
 * selectedPosition is the shared state: -1 means nothing is selected, getSelectedGoods reads it,
 * and getView marks the check image only on the matching row. addGoods appends items and clear
 * empties the list and resets the selection; both refresh the widget.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.GoodsInfo;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorShopListAdapter extends BaseAdapter {

    // 当前直播间所有所有商品
    private List<GoodsInfo> goods = new ArrayList<>();
    // 选中的商品位置索引
    public int selectedPosition = -1; //默认都无选中
    private Context context;

    public AnchorShopListAdapter(Context context) {
        this.context = context;
    }

    public GoodsInfo getSelectedGoods() {
        // The stored index is used without a range check, so it must still point at a row of the
        // current list. clear resets it to -1 when it empties the list.
        return -1 == selectedPosition ? null : goods.get(selectedPosition);
    }

    public GoodsInfo getGoodsAt(int index) {
        return goods.get(index);
    }

    public void addGoods(List<GoodsInfo> goods) {
        if (this.goods != null && goods != null) {
            this.goods.addAll(goods);
            notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        // This does not call notifyDataSetChanged, so a visible check mark stays until the next
        // refresh. clear supplies that refresh right after this call.
        selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void clear() {
        if (goods != null)
            goods.clear();
        clearSelection();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int i) {
        return getGoodsAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from goodsInfoId.
        return getGoodsAt(i).goodsInfoId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhibo_good, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppUiUtils.loadImage(context, holder.ivThumb, getGoodsAt(position).goodsInfoImgId);
        holder.tvDesc.setText(getGoodsAt(position).goodsInfoName);
        holder.tvSoldPrice.setText("￥" + getGoodsAt(position).goodsInfoPreferPrice + "元");
        // The saving is market price minus preferential price; for example, 100 and 80 give a
        // saving of 20 between the sign and the suffix.
        holder.tvSave.setText("￥" + (getGoodsAt(position).goodsInfoMarketPrice - getGoodsAt(position).goodsInfoPreferPrice) + "元");

        // A tap stores this row's position and refreshes the widget. getView then runs again for
        // the visible rows, which moves the check mark.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedPosition(position);
            }
        });
        // Both branches are needed because rows are recycled. A view last drawn as selected must
        // be unchecked when it shows another item.
        if (selectedPosition == position) {
            holder.ivCheck.setSelected(true);
        } else {
            holder.ivCheck.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.root_view)
        LinearLayout rootView;
        @BindView(R.id.iv_good_item_check)
        ImageView ivCheck;
        @BindView(R.id.iv_good_item_thumb)
        ImageView ivThumb;
        @BindView(R.id.tv_good_item_desc)
        TextView tvDesc;
        @BindView(R.id.tv_good_item_sold_price)
        TextView tvSoldPrice;
        @BindView(R.id.tv_good_item_save)
        TextView tvSave;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
