/*
 * Shows a list of supported goods. Each row has a cover, name, formatted price, optional source,
 * three counters and a status image. createItemView inflates and scales a row once, keeps a
 * ButterKnife holder in its tag, and rebinds every field on each call; items, inflater and
 * activity are inherited from BaseListAdapter. Tapping the status image passes the row position to
 * the hosting ActMySupport.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.SupportList;
import com.alsano.mrht.ui.act.ActMySupport;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterSupport extends BaseListAdapter<SupportList> {
    
    /**
     * Always gives two decimals and at least one integer digit; for example, 3 becomes "3.00" and
     * 0.5 becomes "0.50".
     */
    final DecimalFormat priceFormat = new DecimalFormat("######0.00");

    public AdapterSupport(Activity activity, List<SupportList> cartItems) {
        super(activity, cartItems);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        SupportList good = items.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_support_list, null);
            // Scaling runs only on a freshly inflated row, so a recycled row is not scaled twice.
            ScaleUtil.scaleView(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morenjiazai_jiazai, good.cover,
                DisplayUtils.dpToPx(120.0F), 0, 0, null);
        holder.tvName.setText(good.name);
        // The formatted number sits between a currency-sign prefix and a fixed suffix; for
        // example, price 3 gives "￥ 3.00" followed by the suffix.
        holder.tvPrice.setText("￥ " + priceFormat.format(good.price) + "元");
        if (StringUtils.isNotEmpty(good.source)) {
            holder.tvSource.setText(good.source + " >>");
        } else {
            // Clearing the text keeps a recycled row from showing the previous item's source.
            holder.tvSource.setText(null);
        }
        holder.bottomTv1.setText("" + good.browscount);
        holder.bottomTv2.setText("" + good.buycount);
        holder.bottomTv3.setText("" + good.desirecount);

        // Status values 0 to 3 each pick a drawable. Any other value removes the image, so a
        // recycled row does not show a stale one.
        if (good.status == 0) {
        	holder.goodStatus.setImageResource(R.drawable.gonghuo_shangjia_btn);
        } else if (good.status == 1) {
        	holder.goodStatus.setImageResource(R.drawable.user_gonghuo_shenhe);
        } else if (good.status == 2) {
        	holder.goodStatus.setImageResource(R.drawable.user_fabu_butongguo);
        } else if (good.status == 3) {
        	holder.goodStatus.setImageResource(R.drawable.gonghuo_xiajia_btn);
        } else {
        	holder.goodStatus.setImageDrawable(null);
        }

        // The click casts activity to ActMySupport, so activity must be one or the click throws
        // ClassCastException. The final position is the one the row had when it was last bound.
        holder.goodStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActMySupport) activity).toggleShelf(position);
            }
        });

        return convertView;
    }

    /**
     * The holder is a static class, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.tv_name)
        ScaleTextView tvName;
        @BindView(R.id.tv_price)
        ScaleTextView tvPrice;
        @BindView(R.id.tv_source)
        ScaleTextView tvSource;
        @BindView(R.id.bottom_tv1)
        ScaleTextView bottomTv1;
        @BindView(R.id.bottom_tv2)
        ScaleTextView bottomTv2;
        @BindView(R.id.bottom_tv3)
        ScaleTextView bottomTv3;
        @BindView(R.id.good_status)
        ImageView goodStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
