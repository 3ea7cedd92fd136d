/*
 * List adapter for a user's published items, with two ways to build a row. Items whose coverType
 * is not 2 are built by the inherited createTuijianView and bindFeedItem. Items with coverType 2
 * get their own layout, with a ViewHolder cached in the view tag. Those rows show up to three
 * thumbnails, the star count, the time, the title and up to five participant avatars, and they
 * have like, detail and share buttons. getItemViewType returns coverType and getViewTypeCount
 * returns 5, so the ListView only recycles a row into another row of the same coverType. The like
 * button changes the item itself and then redraws the list.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.HaiTaiStatistics;
import com.bumptech.glide.Glide;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.task.CommentSendTask;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.image.glide.transform.CircleTransform;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterUserHomePage2 extends BaseDiscoverAdapter<PublishedItem> {

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        // items and inflater come from the base adapter.
        final PublishedItem item = items.get(position);
        // Because the view type is coverType, a non-null convertView reaching the else branch was
        // built by that branch, so the tag cast there is valid.
        if (2 != item.coverType) {
            int type = getItemViewType(position);

            if (convertView == null) {
                // Only a fresh row is created here; a recycled row of the same type is reused and
                // simply rebound.
                convertView = createTuijianView(type);
            }
            bindFeedItem(convertView, type, item);
        } else {
            final ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent. ScaleUtil then resizes it once, so a recycled row is
                // never scaled twice.
                convertView = inflater.inflate(R.layout.adapter_user_homepage2_list, null);
                holder = new ViewHolder(convertView);
                ScaleUtil.scaleView(convertView);
                // The holder travels with the view so later binds skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With three or more thumbnails, only indexes 0 to 2 are shown; for example, with five
            // thumbnails the fourth and fifth are ignored.
            if (item.thumbnail != null && item.thumbnail.size() >= 3) {
                holder.img_cover_layout.setVisibility(View.VISIBLE);
                holder.coverLine1.setVisibility(View.VISIBLE);
                holder.coverRightLayout.setVisibility(View.VISIBLE);
                AppUiUtils.loadImage(activity, holder.imgCover1, R.drawable.home_morenjiazai_jiazai,
                        item.thumbnail.get(0), DisplayUtils.dpToPx(250.0F), 0, 0, null);
                AppUiUtils.loadImage(activity, holder.imgCover2, R.drawable.home_morenjiazai_jiazai,
                        item.thumbnail.get(1), DisplayUtils.dpToPx(250.0F), 0, 0, null);
                AppUiUtils.loadImage(activity, holder.imgCover3, R.drawable.home_morenjiazai_jiazai,
                        item.thumbnail.get(2), DisplayUtils.dpToPx(250.0F), 0, 0, null);
            } else if (item.thumbnail != null && item.thumbnail.size() > 0) {
                // One or two thumbnails show only the first one. The divider and right column are
                // hidden here because a recycled row may still show them from a three-image item.
                holder.img_cover_layout.setVisibility(View.VISIBLE);
                holder.coverLine1.setVisibility(View.GONE);
                holder.coverRightLayout.setVisibility(View.GONE);
                AppUiUtils.loadImage(activity, holder.imgCover1, R.drawable.home_morenjiazai_jiazai,
                        item.thumbnail.get(0), DisplayUtils.dpToPx(250.0F), 0, 0, null);
            } else {
                // A null or empty thumbnail list hides the whole cover block.
                holder.img_cover_layout.setVisibility(View.GONE);
            }
            holder.heartView.setHeartCount(item.star);
            AppUiUtils.setTime(item.updateTime, item.createTime, holder.timeText);
            holder.titleText.setText(item.title);
            // Avatar strip: shown only when there is at least one user, and hidden otherwise so a
            // recycled row does not keep old avatars.
            if (item.users != null && item.users.size() > 0) {
                holder.imageList.setVisibility(View.VISIBLE);
                // The zhanwei spacer is given a fixed scaled width of 10 for fewer than five users
                // and wraps its content for five or more. Both branches set the width because the
                // view may be recycled.
                if (item.users.size() < 5) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.zhanwei.getLayoutParams();
                    linearParams.width = ScaleUtil.scaleWidth(10);
                    holder.zhanwei.setLayoutParams(linearParams);
                } else {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.zhanwei.getLayoutParams();
                    linearParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.zhanwei.setLayoutParams(linearParams);
                }
                // Always walks the five slots in imageListIds. With three users, slots 0 to 2
                // become visible and slots 3 and 4 are hidden; users beyond the fifth are never
                // shown.
                for (int i = 0; i < 5; i++) {
                    ImageView imageView = (ImageView) convertView.findViewById(imageListIds[i]);
                    if (i < item.users.size()) {
                        imageView.setVisibility(View.VISIBLE);
                        // Avatars are loaded only into the first four slots as circles, with a
                        // placeholder. The fifth slot is only made visible.
                        if (i < 4) {
                            Glide.with(activity)
                                    .load(item.users.get(i).headUrl)
                                    .placeholder(R.drawable.yonghuhome_touxiangmoren)
                                    .transform(new CircleTransform(activity))
                                    .into(imageView);

                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.imageList.setVisibility(View.GONE);
            }

            // The like icon follows hasAgreed; it is re-evaluated after each notifyDataSetChanged.
            if (item.hasAgreed) {
                holder.bottomTv1.setImageResource(R.drawable.homenew_dianzan_a);
            } else {
                holder.bottomTv1.setImageResource(R.drawable.homenew_dianzan);
            }

            // The listeners are set again on every bind so that each captures the current item
            // rather than the one the recycled row showed before.
            holder.bottomTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps are ignored.
                    if (!AppUiUtils.isFastDoubleClick(v)) {
                        // A user who is not logged in is sent to login, and nothing changes on the
                        // item.
                        if (!UserSession.isLoggedIn()) {
                            LoginNavigator.startLogin(activity);
                        } else {

                            CommentSave commentSave = new CommentSave();
                            commentSave.articleId = item.id;
                            commentSave.content = "赞";
                            commentSave.category = 1;
                            commentSave.articleType = item.coverType;
                            // action carries the new state: true when the item was not yet liked,
                            // false when the tap removes the like.
                            commentSave.action = !item.hasAgreed;

                            final CommentSendTask task = new CommentSendTask(commentSave);
                            // The request is handed to TaskExecutor, and the local flag is flipped
                            // right after, whatever the task's result.
                            TaskExecutor.execute(task);

                            item.hasAgreed = !item.hasAgreed;
                            // Redraws the list so the icon at the hasAgreed check switches.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            holder.bottomTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUiUtils.isFastDoubleClick(v)) {
                        // Records a statistics event with the author id and article id as strings.
                        HaiTaiStatistics.addStatistics("晒海苔", "H14", String.valueOf(item.authorId), String.valueOf(item.id));
                        // Opens the article detail for this item's id.
                        Intent intent = new Intent(activity, ActArticleDetail.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("FromPush", true);
                        activity.startActivity(intent);
                    }
                }
            });
            holder.bottomTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUiUtils.isFastDoubleClick(v)) {
                        // Builds the share dialog from the item's title, summary and author
                        // avatar.
                        ShareDialog shareDialog = new ShareDialog(activity);
                        shareDialog.setShareTitle(item.title);
                        shareDialog.setShareContent(item.summary);
                        shareDialog.processImageUrl(item.authorHead);
                        // The share link is ApiConfig.xindeWebUrl with the id appended; for id 42
                        // it is that base followed by "42".
                        shareDialog.setShareUrl(ApiConfig.xindeWebUrl + item.id);
                        shareDialog.setArticleId(item.id);
                        shareDialog.setStatisticsCategory("个人主页");
                        shareDialog.setStatisticsAction("H15");
                        // The article type is fixed to 2, which matches the only coverType this
                        // branch handles.
                        shareDialog.setArticleType(2);
                        shareDialog.showDialog();
                    }
                }
            });
        }
        return convertView;
    }

    public AdapterUserHomePage2(Activity activity, List<PublishedItem> items) {
        super(activity, items);
    }

    /**
     * ListView requires getItemViewType to stay in 0 to 4 for this count, so coverType values
     * outside that range are not supported.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's coverType is the view type, so rows with different covers are never swapped
        // during recycling.
        return ((PublishedItem) getItem(position)).coverType;
    }

    /**
     * Index i maps to avatar slot i+1, which is the order the avatar loop fills them.
     */
    private int[] imageListIds = {R.id.image_list1, R.id.image_list2, R.id.image_list3, R.id.image_list4, R.id.image_list5};

    /**
     * Its fields are filled by AdapterUserHomePage2$ViewHolder_ViewBinding when ButterKnife binds
     * it.
     */
    static class ViewHolder {

        @BindView(R.id.img_cover_layout)
        FrameLayout img_cover_layout;
        @BindView(R.id.img_cover1)
        ImageView imgCover1;
        @BindView(R.id.cover_line1)
        View coverLine1;
        @BindView(R.id.img_cover2)
        ImageView imgCover2;
        @BindView(R.id.img_cover3)
        ImageView imgCover3;
        @BindView(R.id.cover_right_layout)
        LinearLayout coverRightLayout;
        @BindView(R.id.heart_view)
        StarView heartView;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.time_text)
        TextView timeText;

        @BindView(R.id.bottom_tv1)
        ScaleImageView bottomTv1;
        @BindView(R.id.bottom_tv2)
        ScaleImageView bottomTv2;
        @BindView(R.id.bottom_tv3)
        ScaleImageView bottomTv3;

        @BindView(R.id.image_list5)
        ScaleImageView imageList5;
        @BindView(R.id.image_list4)
        ScaleImageView imageList4;
        @BindView(R.id.image_list3)
        ScaleImageView imageList3;
        @BindView(R.id.image_list2)
        ScaleImageView imageList2;
        @BindView(R.id.image_list1)
        ScaleImageView imageList1;
        @BindView(R.id.zhanwei)
        ScaleImageView zhanwei;
        @BindView(R.id.image_list)
        RelativeLayout imageList;

        ViewHolder(View view) {
            // Resolves every annotated field against the row view at once.
            ButterKnife.bind(this, view);
        }
    }
}
