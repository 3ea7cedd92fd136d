/*
 * Binds a list of plain coupon strings to list rows, one text line per coupon, reusing the
 * recycled row view and inflating the coupon row layout only when none is passed in.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseListAdapter<String> {

    public CouponAdapter(Activity context, List<String> data) {
        super(context, data);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.youhuiquan_item, null);
        }

        String coupon = getItem(position);
        // Long coupon text goes through the ellipsizing helper instead of a direct setText.
        AppUiUtils.setEllipsizedText((TextView) ViewFinder.findView(convertView, R.id.coupon_text), coupon);

        return convertView;
    }
}
