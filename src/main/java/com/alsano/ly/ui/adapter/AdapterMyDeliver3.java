/*
 * List adapter for the user's published experience items, each row showing a star rating, time,
 * title, optional summary, a horizontal strip of thumbnails, counts for likes, comments and
 * rewards, and a review-status badge. Rows are recycled through a ViewHolder in the view's tag.
 * Every bind therefore resets the summary's visibility, the thumbnail strip's height and adapter,
 * the like icon and the badge, so that a recycled row shows nothing of the item it showed before.
 */
package com.alsano.ly.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alsano.ly.net.bean.PublishedItem;
import com.alsano.ly.ui.widget.HorizontalListView;
import com.alsano.ly.ui.widget.StarView;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.ViewUtils;

import java.util.List;

/**
 * 体验列表
 */
public class AdapterMyDeliver3 extends BaseListAdapter<PublishedItem> {
    /**
     * Height given to the thumbnail strip when an item has thumbnails, taken from the intrinsic
     * height of the default experience image.
     */
    private int experienceImageHeight;

    public AdapterMyDeliver3(Activity context, List<PublishedItem> data) {
        super(context, data);
        // Read once in the constructor, so every row with thumbnails gets the same strip height.
        experienceImageHeight = this.context.getResources().getDrawable(R.drawable.experience_default).getIntrinsicHeight();
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        PublishedItem item = dataList.get(position);

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_my_deliver3_list, null);
            holder = new ViewHolder(view);
            ViewUtils.fitView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.heartView.setHeartCount(item.star);//设置星级
        // Both timestamps go to FileNameUtil.loadTime, which writes into timeText.
        FileNameUtil.loadTime(item.updateTime, item.createTime, holder.timeText);//设置体验的时间
        holder.titleText.setText(item.title);
        // An empty summary removes the text view from the layout (GONE) and does not just blank
        // it, and a non-empty one makes it visible again after recycling.
        if (StringUtils.isNotEmpty(item.summary)) {
            holder.dscText.setVisibility(View.VISIBLE);
            holder.dscText.setText(item.summary);
        } else {
            holder.dscText.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams imageLayoutParams = holder.experienceImageList.getLayoutParams();
        // Collapses the strip first, so a recycled row whose item has no thumbnails shows none
        // from the previous item.
        imageLayoutParams.height = 0;
        holder.experienceImageList.setLayoutParams(imageLayoutParams);

        // Only a non-null, non-empty thumbnail list restores the strip's height and fills it.
        if (item.thumbnail != null && item.thumbnail.size() > 0) {
            ViewGroup.LayoutParams params = holder.experienceImageList.getLayoutParams();
            params.height = experienceImageHeight;
            holder.experienceImageList.setLayoutParams(params);
            // A recycled row keeps its strip's adapter, so one AdapterExperienceImages is made per
            // row view and then reused.
            BaseListAdapter adapter = (BaseListAdapter) holder.experienceImageList.getAdapter();

            if (adapter == null) {
                adapter = new AdapterExperienceImages(context);
                holder.experienceImageList.setAdapter(adapter);
            }
            // Clearing before setData replaces the previous item's thumbnails in the reused
            // adapter.
            adapter.clear();
            adapter.setData(item.thumbnail);
        }

        // Appending an empty string turns each count into text, so setText shows it as characters;
        // a bare int would be read as a string resource id.
        holder.bottomTv1.setText(item.agree + "");
        holder.bottomTv2.setText(item.comments + "");
        holder.bottomTv3.setText(item.reward + "");

        if (item.hasAgreed) {      //如果已经点赞
            // setCompoundDrawables uses the bounds already set on the drawable, so they are set
            // from its minimum size on the next line.
            Drawable moneyImage = context.getResources().getDrawable(R.drawable.home_dianzan_a);
            moneyImage.setBounds(0, 0, moneyImage.getMinimumWidth(), moneyImage.getMinimumHeight());
            holder.bottomTv1.setCompoundDrawables(moneyImage, null, null, null);
        } else {
            // This call sizes the icon from the resource itself, so no bounds are set here.
            holder.bottomTv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fabu_pingce_zan, 0, 0, 0);
        }

        // Statuses 0 and 1 share one badge, and 2 and 3 each have their own. Any other value
        // clears the image. A null status clears the image too.
        if (item.status != null) {
            if (item.status == 0) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_shenhe);
            } else if (item.status == 1) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_shenhe);
            } else if (item.status == 2) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_butongguo);
            } else if (item.status == 3) {
                holder.fabu_status.setImageResource(R.drawable.user_fabu_yifabu);
            } else {
                holder.fabu_status.setImageResource(0);
            }
        } else {
            holder.fabu_status.setImageResource(0);
        }

        return view;
    }


    static class ViewHolder {
        @Bind(R.id.heart_view)
        StarView heartView;
        @Bind(R.id.time_text)
        TextView timeText;
        @Bind(R.id.title_text)
        TextView titleText;
        @Bind(R.id.dsc_text)
        TextView dscText;
        @Bind(R.id.experience_image_list)
        HorizontalListView experienceImageList;
        @Bind(R.id.bottom_tv1)
        ScaleTextView bottomTv1;
        @Bind(R.id.bottom_tv2)
        ScaleTextView bottomTv2;
        @Bind(R.id.bottom_tv3)
        ScaleTextView bottomTv3;
        @Bind(R.id.fabu_status)
        ImageView fabu_status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
