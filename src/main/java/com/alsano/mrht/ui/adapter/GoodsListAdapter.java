/*
 * Binds Goods items into rows with a name, an optional small cover image, and a flag shown only
 * for goods that have a cover and a positive goodsinfoId.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Goods;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

public class GoodsListAdapter extends BaseListAdapter<Goods> {
    private int coverSize = DisplayUtils.dpToPx(30);
    private int coverMargin = DisplayUtils.dpToPx(2);

    public GoodsListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_goods_list_item, null);
        }
        
        ImageView goodsImage = ViewFinder.findView(convertView, R.id.goods_image);
        TextView goodsName = ViewFinder.findView(convertView, R.id.goods_name);
        TextView ziyinFlag = ViewFinder.findView(convertView, R.id.ziyin_flag);
        
        Goods goods = getItem(position);
        
        // Image and flag are hidden first so a recycled row starts clean; they become visible only
        // when the current goods has data for them.
        goodsImage.setVisibility(View.GONE);
        ziyinFlag.setVisibility(View.GONE);
        if (null != goods) {
            goodsName.setText(goods.name);
            if (!TextUtils.isEmpty(goods.cover)) {
                goodsImage.setVisibility(View.VISIBLE);
                AppUiUtils.loadImage(activity, goodsImage, goods.cover, coverSize, coverMargin);
                // The flag is nested inside the cover check, so a goods with goodsinfoId > 0 but
                // an empty cover shows no flag.
                if (null != goods.goodsinfoId && goods.goodsinfoId > 0) {
                    ziyinFlag.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
}
