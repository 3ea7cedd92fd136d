/*
 * Shows live and playback entries of SunLiveInfoItem in a RecyclerView. onCreateViewHolder
 * inflates a VHItem, and onBindViewHolder passes it to bindItem. bindItem resets the holder, then
 * fills the cover, author, viewer count, time and title according to the item's type. Tapping an
 * item opens ActSunLiveVideo with the whole item as an extra and hands a LiveInfoReportTask to
 * TaskExecutor. keyword and label are only stored and handed back URL-encoded; binding does not
 * read them.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.SunLiveInfoItem;
import com.alsano.mrht.task.LiveInfoReportTask;
import com.alsano.mrht.ui.act.ActSunLiveVideo;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.ui.adapter.BaseRecyclerAdapter;
import com.bramezo.ui.widget.FullView;
import com.bramezo.util.AppUiUtils;

/**
 * 现场直播[晒吧]
 **/

public class AdapterShaiWuZhiBoList extends BaseRecyclerAdapter {
    /**
     * Both hold the raw text; encoding happens only in the getters.
     */
    private String keyword;
    private String label;

    public AdapterShaiWuZhiBoList(Activity activity) {
        super(activity);
    }

    public VHItem inflateItem(ViewGroup parent, int viewType) {
        return new VHItem(inflater.inflate(R.layout.shaiwu_zhibo_list_item, parent, false));
    }

    public static class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_image)
        FullView coverImage;
        @BindView(R.id.type_text)
        TextView typeText;
        @BindView(R.id.author_image)
        ImageView authorImage;
        @BindView(R.id.author_name)
        TextView authorName;
        @BindView(R.id.author_summary)
        TextView authorSummary;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.time_layout)
        LinearLayout timeLayout;
        @BindView(R.id.zhibo_guankan_count)
        TextView zhiboGuankanCount;
        @BindView(R.id.yinpin_image)
        ImageView yinpinImage;
        @BindView(R.id.summary_text)
        TextView summaryText;
        @BindView(R.id.content_layout)
        LinearLayout contentLayout;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public String getKeyword() {
        // Null or empty gives null; otherwise the text is percent-encoded, so "a b" comes back as
        // "a%20b".
        return TextUtils.isEmpty(keyword) ? null : Uri.encode(keyword);
    }

    public void bindItem(VHItem holder, final int position) { // 注：这里是倒序的思维，把默认的内容、状态确定出来，再有分支
        holder.coverImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
        holder.typeText.setText(R.string.live);
        holder.typeText.setSelected(false);
        holder.authorImage.setImageResource(R.drawable.home_morentouxiang);
        holder.authorName.setText("");
        holder.authorSummary.setText("");
        holder.timeLayout.setVisibility(View.GONE);
        // The background must be an AnimationDrawable; it is stopped on every bind and started
        // again only for type 1.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.yinpinImage.getBackground();
        animationDrawable.stop();
        holder.zhiboGuankanCount.setText("");
        holder.summaryText.setVisibility(View.GONE);

        holder.contentLayout.setOnClickListener(null);

        // A null item keeps all the defaults and gets no click listener.
        final SunLiveInfoItem info = (SunLiveInfoItem) getItem(position);
        if (null != info) {
            // Without user_info, the default avatar and the empty name and summary stay.
            if (null != info.user_info) {
                AppUiUtils.loadImage(activity, holder.authorImage, info.user_info.portrait_url, DisplayUtils.dpToPx(80.0F), -1);
                AppUiUtils.setEllipsizedText(holder.authorName, info.user_info.nick_name);
                AppUiUtils.setEllipsizedText(holder.authorSummary, info.user_info.cert_info);
            }

            // Type 1 sets the same label and selection state as the defaults, and additionally
            // starts the animation.
            if (1 == info.type) { // 1直播2回放
                holder.typeText.setText(R.string.live);
                holder.typeText.setSelected(false);
                animationDrawable.start();

                if (null != info.live_info) {
                    AppUiUtils.loadImage(activity, holder.coverImage, info.live_info.cover_url, DisplayUtils.dpToPx(250.0F));
                    // Count and suffix are joined, so an online_count of 12 shows "12人观看".
                    holder.zhiboGuankanCount.setText(info.live_info.online_count + "人观看");
                    if (!TextUtils.isEmpty(info.live_info.title)) {
                        holder.summaryText.setVisibility(View.VISIBLE);
                        holder.summaryText.setText(info.live_info.title);
                    }
                }
            } else if (2 == info.type) {
                holder.typeText.setText(R.string.playback);
                holder.typeText.setSelected(true);

                if (null != info.video_info) {
                    AppUiUtils.loadImage(activity, holder.coverImage, info.video_info.cover_url, DisplayUtils.dpToPx(250.0F));
                    // 1000L makes the product a long, so a time of 1,500,000,000 becomes
                    // 1,500,000,000,000 with no int overflow.
                    AppUiUtils.setTime(info.video_info.time * 1000L, holder.timeText);
                    // The time row is shown only for playback items that have video_info.
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.zhiboGuankanCount.setText(info.video_info.look_count + "人观看");
                    if (!TextUtils.isEmpty(info.video_info.title)) {
                        holder.summaryText.setVisibility(View.VISIBLE);
                        holder.summaryText.setText(info.video_info.title);
                    }
                }
            }

            // The listener is set for any non-null item, including types other than 1 and 2 and
            // items whose live_info or video_info is null.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActSunLiveVideo.class);
                    intent.putExtra("video_info", info);
                    activity.startActivity(intent);

                    // The report is handed to TaskExecutor after the activity is started.
                    TaskExecutor.execute(new LiveInfoReportTask(activity, info));
                }
            });
        }
    }

    public void setKeyword(String keyword) {
        // Stored as given; getKeyword encodes it on read.
        this.keyword = keyword;
    }

    public String getLabel() {
        return TextUtils.isEmpty(label) ? null : Uri.encode(label);
    }

    public void setLabel(String label) {
        // Stored as given; getLabel encodes it on read.
        this.label = label;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder, which only creates VHItem.
        bindItem((VHItem) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }
}
