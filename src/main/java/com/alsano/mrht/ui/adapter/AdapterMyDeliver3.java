/*
 * Fills the rows of a list of published items. Each row shows a heart count, a time, a title, an
 * optional summary, a horizontal strip of thumbnails and three counters. createItemView inflates a
 * row once, keeps a ViewHolder in its tag and rebinds recycled rows from that tag. Every visible
 * property is therefore set again on each call, which also clears state left by the previous item.
 * Tapping the thumbnail strip opens ActArticleDetail with the item's id.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterMyDeliver3 extends BaseListAdapter<PublishedItem> {
    /**
     * Pixel size read once from a dimension resource. It is used as the strip's height whenever
     * the item has thumbnails.
     */
    private int imageWidth;

    public AdapterMyDeliver3(Activity activity, List<PublishedItem> items) {
        super(activity, items);
        imageWidth = activity.getResources().getDimensionPixelOffset(R.dimen.ui_experience_image_item_width);

    }

    /**
     * Holds one item so the click can pass its id. A new instance is attached on every bind,
     * replacing the listener left by the recycled row's previous item.
     */
    private class ArticleClickListener implements View.OnClickListener {

        private PublishedItem item = null;

        public ArticleClickListener(PublishedItem item) {
            this.item = item;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ActArticleDetail.class);
            // The item's id travels under the extra key "id".
            intent.putExtra("id", item.id);
            activity.startActivity(intent);
        }
    }

    @Override
    public View createItemView(int position, View convertView,
                               ViewGroup parent) {
        PublishedItem item = items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.adapter_my_deliver3_list, null);
            holder = new ViewHolder(convertView);
            // Scaling runs only when a row is first inflated, so a recycled row is not scaled
            // again.
            ScaleUtil.scaleView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.heartView.setHeartCount(item.star);
        AppUiUtils.setTime(item.updateTime, item.createTime,
                holder.timeText);
        holder.titleText.setText(item.title);
        // Visibility is set in both branches because a recycled row may still be GONE or VISIBLE
        // from its last item.
        if (StringUtils.isNotEmpty(item.summary)) {
            holder.dscText.setVisibility(View.VISIBLE);
            holder.dscText.setText(item.summary);

        } else {
            holder.dscText.setVisibility(View.GONE);
        }

        // 图片
        ViewGroup.LayoutParams params = holder.experienceImageList
                .getLayoutParams();
        // The strip is first collapsed to height 0, so a recycled row whose previous item had
        // thumbnails shows none for an item without them. It grows back to imageWidth below only
        // when thumbnail is non-null and non-empty.
        params.height = 0;
        holder.experienceImageList.setLayoutParams(params);
        if (item.thumbnail != null && item.thumbnail.size() > 0) {
            params = holder.experienceImageList.getLayoutParams();
            params.height = imageWidth;
            holder.experienceImageList.setLayoutParams(params);
            BaseListAdapter experienceImageAdpater = (BaseListAdapter) holder.experienceImageList
                    .getAdapter();
            // The thumbnail adapter is created once per strip and then reused. clear followed by
            // addAll swaps in this item's pictures without replacing the adapter.
            if (experienceImageAdpater == null) {
                experienceImageAdpater = new ExperienceImageAdapter(activity);
                holder.experienceImageList
                        .setAdapter(experienceImageAdpater);
            }
            experienceImageAdpater.clear();
            experienceImageAdpater.addAll(item.thumbnail);
        }

        holder.experienceImageList.setOnClickListener(new ArticleClickListener(
                item));
        // Numbers are concatenated with an empty string so setText receives a String, since an int
        // passed directly would be taken as a resource id.
        holder.bottomTv1.setText(""+item.agree);
        holder.bottomTv2.setText(""+item.comments);
        holder.bottomTv3.setText("" + item.reward);

        if (item.hasAgreed) {
            Drawable drawable = activity
                    .getResources()
                    .getDrawable(R.drawable.home_dianzan_a);
            // setCompoundDrawables needs bounds already set on the drawable, so it gets its
            // minimum width and height. The other branch uses the intrinsic-bounds variant, which
            // sizes the icon itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.bottomTv1.setCompoundDrawables(drawable, null, null, null); // 设置左图标
        } else {
            holder.bottomTv1.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.fabu_pingce_zan, 0, 0, 0);
        }
        // The image is cleared when tops is false so a recycled row does not keep the previous
        // item's icon.
        if (item.tops) {
            holder.fabu_status.setImageResource(R.drawable.user_fabu_zhiding);
        } else {
            holder.fabu_status.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * ButterKnife binds these fields. AdapterMyDeliver3$ViewHolder_ViewBinding assigns them
     * directly by name, so a rename here needs the same change there.
     */
    static class ViewHolder {
        @BindView(R.id.heart_view)
        StarView heartView;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.dsc_text)
        TextView dscText;
        @BindView(R.id.experience_image_list)
        HorizontalListView experienceImageList;
        @BindView(R.id.bottom_tv1)
        ScaleTextView bottomTv1;
        @BindView(R.id.bottom_tv2)
        ScaleTextView bottomTv2;
        @BindView(R.id.bottom_tv3)
        ScaleTextView bottomTv3;
        @BindView(R.id.fabu_status)
        ImageView fabu_status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
