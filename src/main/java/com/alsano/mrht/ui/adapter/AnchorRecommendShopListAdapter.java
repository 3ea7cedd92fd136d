/*
 * Feeds a list widget with recommended goods. addGoods appends RecommendGoodsInfo items and clear
 * empties the list; both refresh the widget. getView fills a recycled or newly inflated row
 * through a ButterKnife holder. Tapping a row opens a GoodsSKUDialog for that item's goodsinfoId,
 * with the activity as its owner.
 */
package com.alsano.mrht.ui.adapter;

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
import com.alsano.mrht.net.bean.RecommendGoodsInfo;
import com.alsano.mrht.ui.dialog.GoodsSKUDialog;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorRecommendShopListAdapter extends BaseAdapter {

    // 当前直播间所有所有商品
    private List<RecommendGoodsInfo> goods = new ArrayList<>();
    /**
     * Serves three roles: it inflates rows, loads images and owns each dialog opened from a row.
     */
    private BaseActivity activity;

    public AnchorRecommendShopListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * There is no bounds check: an index outside 0..getCount()-1 throws. getItem and getItemId
     * pass positions straight through to this method.
     */
    public RecommendGoodsInfo getGoodsAt(int index) {
        return goods.get(index);
    }

    public void clear() {
        if (goods != null)
            goods.clear();
        notifyDataSetChanged();
    }

    public void addGoods(List<RecommendGoodsInfo> goods) {
        // A null argument is ignored and no refresh happens. Items are only appended, so a caller
        // loading a fresh set must call clear first.
        if (this.goods != null && goods != null) {
            this.goods.addAll(goods);
            notifyDataSetChanged();
        }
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
        // Row ids come from the item's id field, while the click handler opens goodsinfoId.
        return getGoodsAt(i).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Rows are inflated with a null parent. The holder is stored as the view's tag, so a
        // recycled row passed back in as convertView reuses its holder instead of binding again.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_zhibo_recommend_good, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppUiUtils.loadImage(activity, holder.ivThumb, getGoodsAt(position).goodsinfoCover);
        holder.tvDesc.setText(getGoodsAt(position).goodsinfoName);
        // The price goes between the currency sign and the unit suffix with no formatting, so the
        // text is the field's own string form.
        holder.tvSoldPrice.setText("￥" + getGoodsAt(position).goodsinfoPrice + "元");

        // A new listener is set on every bind, so a recycled row opens the goods at its current
        // position. The item is read from the list again at click time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsSKUDialog dialog = new GoodsSKUDialog(activity);
                dialog.openGoods(getGoodsAt(position).goodsinfoId);
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind finds the binding class for this holder type. Field names and types here
     * must match what that class assigns.
     */
    class ViewHolder {
        @BindView(R.id.root_view)
        LinearLayout rootView;
        @BindView(R.id.iv_good_item_thumb)
        ImageView ivThumb;
        @BindView(R.id.tv_good_item_desc)
        TextView tvDesc;
        @BindView(R.id.tv_good_item_sold_price)
        TextView tvSoldPrice;
        @BindView(R.id.tv_dash_line)
        TextView tvDashLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
