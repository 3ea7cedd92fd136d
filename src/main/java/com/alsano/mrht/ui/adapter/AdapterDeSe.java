/*
 * Fills feed rows from PublishedItem entries with a cover, summary, comment count, like icon,
 * video marker, author name and round avatar. Each row also has buttons to follow or unfollow the
 * author and to like or unlike the item. Rows are recycled through a ViewHolder kept as the row's
 * tag. Follow changes go to the server through RequestManager, and item.follow changes only in
 * followCallback's onSuccess; likes are sent by a CommentSendTask and flipped locally at once.
 * Both paths end in notifyDataSetChanged, which re-runs createItemView so the icons follow the
 * item's flags.
 */
package com.alsano.mrht.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.HaiTaiStatistics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.CommentSendTask;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.image.glide.transform.CircleTransform;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

//动态adapter

public class AdapterDeSe extends BaseListAdapter<PublishedItem> {
    /**
     * Screen label compared with fixed strings in the click handlers to choose which statistics
     * event to log. The handlers call source.equals, so it needs a value before any row is
     * clicked.
     */
    public String source;

    /**
     * Protected, so only this package or a subclass can create instances.
     */
    protected AdapterDeSe() {
        super(null);
    }

    /** Sets the item's follow state, and redraws, only once the server reports success. */
    private RequestCallback followCallback(final PublishedItem item, final boolean follow) {
        return new RequestCallback() {
            @Override
            public void onStart(ResponseData requestData) {
            }

            @Override
            public void onSuccess(ResponseData requestData, ResponseData resultData) {
                // Writes the value captured for this request rather than toggling the current
                // flag, so a late reply still sets the state that request asked for.
                item.follow = follow;
                // Redraws the visible rows; createItemView then picks the follow icon from
                // item.follow.
                notifyDataSetChanged();
            }

            // A failure leaves item.follow unchanged, so the icon keeps showing the old state.
            @Override
            public void onFailure(ResponseData requestData, ResponseData resultData, Exception e) {
            }
        };
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // position indexes items directly, so it must be below items.size().
        final PublishedItem item = items.get(position);
        final ViewHolder holder;
        // A new row is inflated, scaled and tagged with its holder once. A recycled row takes its
        // holder from the tag, so the view lookups run only on first inflate.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_dese_list, null);
            holder = new ViewHolder(convertView);
            ScaleUtil.scaleView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //图片
        AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morenjiazai_jiazai,
                item.cover, DisplayUtils.dpToPx(250.0F), 0, 0, null);

        //文字
        holder.tvName.setText(item.summary);

        //评论数
        holder.bottomTv1.setText("" + item.comments);
        //点赞状态
        if (item.hasAgreed)
            holder.bottomTv2.setImageResource(R.drawable.yonghuhome_dianzan_a);
        else
            holder.bottomTv2.setImageResource(R.drawable.yonghuhome_dianzan);

        //视频
        if (StringUtils.isNotEmpty(item.videoThumb)) {
            // A non-empty videoThumb marks a video item and shows the play overlay. The else
            // branch sets GONE so a recycled row does not keep an overlay from its previous item.
            holder.video_play.setVisibility(View.VISIBLE);
        } else {
            holder.video_play.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind because it captures this position's item; a
        // recycled row would otherwise act on the item it showed before.
        holder.userOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside the double-click window are dropped, so one tap sends at most one
                // request.
                if (AppUiUtils.isFastDoubleClick(v))
                    return;
                if (!UserSession.isLoggedIn()) {
                    LoginNavigator.startLogin(activity);
                    return;
                }
                // follow true means the author is already followed, so the tap opens a
                // confirmation dialog and unfollows only on confirm.
                if (item.follow) {
                    CustomInfoDialog dialog = new CustomInfoDialog(activity);
                    dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                    dialog.setSummary(R.string.quxiao_attention);
                    dialog.setConfirmText(R.string.quxiao_confirm);
                    dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.setListener(new CustomInfoDialog.ActionListener() {
                        @Override
                        public void onClose(CustomInfoDialog dlg) {
                            dlg.dismiss();
                        }

                        @Override
                        public void onConfirm(CustomInfoDialog dlg) {
                            dlg.dismiss();
                            // The "1/" path segment is paired with followCallback(item, false) and
                            // "0/" with followCallback(item, true). Each segment is followed by
                            // the author's id.
                            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.followUserUrl + "1/" + item.authorId);
                            request.putParam("null", "null");
                            ResponseData data = request.post();
                            // The flag flips and the list redraws only when the server reports
                            // success, so the icon matches the server.
                            RequestManager.getInstance().sendRequest(followCallback(item, false), data);
                        }
                    });
                    // Logged when the dialog opens, not on confirm, so SH8 counts the tap even if
                    // the dialog is then closed.
                    if (source.equals("晒海苔")) {
                        HaiTaiStatistics.addStatistics(source, "SH8", String.valueOf(item.id), String.valueOf(item.authorId));
                    }
                } else {
                    // The author id is compared as a long with the logged-in user's id. For the
                    // user's own post a toast is shown and no request is sent.
                    if (item.authorId.longValue() == UserSession.getUserIdValue()) {
                        ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
                        return;
                    }
                    //需关注
                    ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.followUserUrl + "0/" + item.authorId);
                    request.putParam("null", "null");
                    ResponseData data = request.post();
                    // The icon does not change until onSuccess sets follow to true and the list
                    // redraws.
                    RequestManager.getInstance().sendRequest(followCallback(item, true), data);
                    if (source.equals("晒海苔")) {
                        HaiTaiStatistics.addStatistics(source, "SH7", String.valueOf(item.id), String.valueOf(item.authorId));
                    }
                }
                // Runs after both branches, but the early returns for a double tap, a missing
                // login or a self-follow skip it. For an unfollow it runs when the dialog opens.
                if (source.equals("搜索"))
                    HaiTaiStatistics.addStatistics(source, "S11", String.valueOf(item.authorId));
            }
        });
        // The icon follows item.follow at bind time. A successful follow request flips the flag and
        // notifyDataSetChanged brings the row back here.
        if (item.follow) {
            holder.userOp.setImageResource(R.drawable.user_fensi_quxiao);
        } else {
            holder.userOp.setImageResource(R.drawable.user_fensi_tianjia_1);
        }
        // Like button. Unlike follow, this path updates the row at once without waiting for the
        // server.
        holder.bottomTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUiUtils.isFastDoubleClick(v))
                    return;
                if (!UserSession.isLoggedIn()) {
                    LoginNavigator.startLogin(activity);
                    return;
                } else {
                    // The CommentSave uses content "赞" and category 1, and action holds the new
                    // state: true to like, false to unlike.
                    CommentSave commentSave = new CommentSave();
                    commentSave.articleId = item.id;
                    commentSave.content = "赞";
                    commentSave.category = 1;
                    commentSave.articleType = item.coverType;
                    commentSave.action = !item.hasAgreed;//赞 或 取消赞
                    // The task is handed to TaskExecutor and not awaited. hasAgreed flips on the
                    // next line, so the icon changes before the server answers.
                    TaskExecutor.execute(new CommentSendTask(commentSave));
                    item.hasAgreed = !item.hasAgreed;
                    notifyDataSetChanged();
                    // Outside search, every tap logs SH5. On search the flag has already flipped,
                    // so hasAgreed true means this tap liked (S12) and false means it unliked
                    // (S13).
                    if (!source.equals("搜索"))
                        HaiTaiStatistics.addStatistics(source, "SH5", String.valueOf(item.id));
                    else {
                        if (item.hasAgreed)
                            HaiTaiStatistics.addStatistics(source, "S12", "" + item.id);
                        else
                            HaiTaiStatistics.addStatistics(source, "S13", "" + item.id);
                    }
                }
            }
        });
        // Set on every bind so a recycled row shows this item's author.
        holder.userNickname.setText(item.authorName);
        //头像
        Glide.with(activity)
                .load(item.authorHead)
                .placeholder(R.drawable.yonghuhome_touxiangmoren)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(activity)).into(holder.userIcon);
        // Returns the recycled view when one was passed in, otherwise the newly inflated one.
        return convertView;
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind through
     * AdapterDeSe$ViewHolder_ViewBinding. The fields are package-visible so that class can assign
     * them.
     */
    static class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.tv_name)
        ScaleTextView tvName;
        @BindView(R.id.bottom_tv1)
        ScaleTextView bottomTv1;
        @BindView(R.id.bottom_tv2)
        ScaleImageView bottomTv2;
        @BindView(R.id.video_play)
        ImageView video_play;
        @BindView(R.id.user_icon)
        ScaleImageView userIcon;
        @BindView(R.id.user_nickname)
        ScaleTextView userNickname;
        @BindView(R.id.user_op)
        ScaleImageView userOp;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
