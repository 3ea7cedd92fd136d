package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.BindedGoods;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

/**
 * Goods to link, of which at most one is selected; -1 selects none.
 */
public class GoodsAdapter extends BaseListAdapter<BindedGoods> {
    private int coverSize = DisplayUtils.dpToPx(60);
    private int selectedPosition = -1;

    public GoodsAdapter(Activity activity) {
        super(activity);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The selected goods, or null when none is selected.
     */
    public BindedGoods getSelectedGoods() {
        return selectedPosition >= 0 && selectedPosition < getCount() ? getItem(selectedPosition) : null;
    }

    /**
     * The id of the last goods listed, from which the next page follows; 0 when the list is empty.
     */
    public long getLastId() {
        return getCount() == 0 ? 0 : getItem(getCount() - 1).id;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_goods_list_item, null);
        }
        ImageView goodsImage = ViewFinder.findView(convertView, R.id.goods_image);
        TextView goodsName = ViewFinder.findView(convertView, R.id.goods_name);
        ViewFinder.findView(convertView, R.id.ziyin_flag).setVisibility(View.GONE);
        BindedGoods goods = getItem(position);
        goodsName.setText(goods.name);
        AppUiUtils.loadImage(activity, goodsImage, goods.cover, coverSize, 0);
        convertView.setSelected(position == selectedPosition);
        return convertView;
    }
}
