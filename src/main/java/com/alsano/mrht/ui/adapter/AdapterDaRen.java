/*
 * Lists recommended authors below a fixed header view. Position 0 is always the header, and
 * positions 1..n map to items 0..n-1, so the count is one more than the list size. Each author row
 * shows an avatar, a name, article and fan counts, a follow toggle and up to three article
 * thumbnails. Taps open the author's home page or an article detail screen. The follow toggle
 * sends a request, flips the item's follow flag locally and redraws without waiting for a
 * response.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.HaiTaiStatistics;
import com.bumptech.glide.Glide;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.RecommendArticleBean;
import com.alsano.mrht.net.bean.RecommendItemBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.glide.transform.CircleTransform;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.util.List;

public class AdapterDaRen extends BaseAdapter {

    private Context context;

    private List<RecommendItemBean> items;

    /**
     * The header is returned as it is for position 0 and is never given a ViewHolder tag.
     */
    private View headerView;

    public AdapterDaRen(Context context, List<RecommendItemBean> items, View headerView) {
        this.context = context;
        this.items = items;
        this.headerView = headerView;
    }

    public RecommendItemBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // An empty list gives a count of 1, so the header still shows.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 returns null because the header has no item; for example, i = 3 returns
        // items.get(2).
        return i == 0 ? null : getItemAt(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup root) {

        if (position == 0) {
            view = headerView;
        } else {
            final RecommendItemBean item = getItemAt(position - 1);

            ViewHolder holder;
            // A recycled header view has no holder tag and cannot serve as an author row, so a new
            // row is inflated for it.
            if (view == null || view == headerView) {
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The avatar is loaded through Glide with a circle transform and shows a placeholder
            // until the image arrives.
            Glide.with(context)
                    .load(item.headUrl)
                    .placeholder(R.drawable.yonghuhome_touxiangmoren)
                    .transform(new CircleTransform(context))
                    .into(holder.ivIcon);

            holder.tvname.setText(item.authorName);
            holder.ivIcon.setOnClickListener(v -> openUserHome(item, v));

            // For example, 12 articles and 340 fans give "内容:12\t/\t粉丝:340".
            String detail = "内容:" + item.articleCount + "\t/\t" + "粉丝:" + item.fansCount;
            holder.tvDetail.setText(detail);
            if (item.follow)
                holder.ivAttention.setSelected(true);
            else
                holder.ivAttention.setSelected(false);

            // A logged-out user is sent to the login screen first. Following one's own account is
            // blocked with a toast, but unfollowing it is allowed.
            holder.ivAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(AppUiUtils.loadScaleAnimation(context));
                    if (!UserSession.isLoggedIn()) {
                        LoginNavigator.startLogin((Activity) context);
                        return;
                    }
                    if (!item.follow && item.authorId == UserSession.getUserIdValue()) {
                        ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
                        return;
                    }
                    // flag is the new state, and the URL carries 0 to follow and 1 to unfollow;
                    // following author 42 appends "0/42". The request is sent with a null
                    // callback, and the flag is flipped at once instead of on a response.
                    boolean flag = !item.follow;
                    RequestManager.getInstance().sendRequest(null, ApiRequest.newAuthRequest(ApiConfig.followUserUrl + (flag ? 0 : 1) + "/" + item.authorId).sendRequest(HttpMethod.GET_REQUEST.toString()));
                    item.follow = flag;
                    // The offset position - 1 skips the header row, and the same mutated object is
                    // written back.
                    items.set(position - 1, item);
                    AdapterDaRen.this.notifyDataSetChanged();
                    // F18 is recorded after a follow and F17 after an unfollow, each with the
                    // author id.
                    if (item.follow)
                        HaiTaiStatistics.addStatistics("关注","F18",item.authorId+"");
                    else
                        HaiTaiStatistics.addStatistics("关注","F17" ,item.authorId+"");
                }
            });

            // A slot is filled only if that article exists, otherwise it is cleared. With two
            // articles, only slots 1 and 2 are set.
            if (item.articles.size() > 2) {
                RecommendArticleBean article = item.articles.get(2);
                holder.tvAdvert3.setText(article.title);
                // A coverType of 1 uses the video thumbnail as the cover; any other value uses
                // cover.
                String cover = article.coverType == 1 ? article.videoThumb : article.cover;
                AppUiUtils.loadImage(context, holder.ivAdvert3, R.drawable.home_morenjiazai_jiazai, cover, DisplayUtils.dpToPx(110f), 0, 0, null);
                holder.ivAdvert3.setOnClickListener(v -> openArticle(article, v));
            } else {
                // Clearing the text, the image and the listener stops a recycled row from showing
                // or opening another author's article.
                holder.tvAdvert3.setText("");
                holder.ivAdvert3.setImageDrawable(null);
                holder.ivAdvert3.setOnClickListener(null);
            }
            if (item.articles.size() > 1) {
                RecommendArticleBean article = item.articles.get(1);
                holder.tvAdvert2.setText(article.title);
                String cover = article.coverType == 1 ? article.videoThumb : article.cover;
                AppUiUtils.loadImage(context, holder.ivAdvert2, R.drawable.home_morenjiazai_jiazai, cover,DisplayUtils.dpToPx(110f), 0, 0, null);
                // openArticle, openArticleItem and openArticleEntry have the same body, so every
                // slot opens the same screen and records the same event.
                holder.ivAdvert2.setOnClickListener(v -> openArticleItem(article, v));

            } else {
                holder.tvAdvert2.setText("");
                holder.ivAdvert2.setImageDrawable(null);
                holder.ivAdvert2.setOnClickListener(null);
            }

            if (item.articles.size() > 0) {
                RecommendArticleBean article = item.articles.get(0);
                holder.tvAdvert1.setText(article.title);
                String cover = article.coverType == 1 ? article.videoThumb : article.cover;
                AppUiUtils.loadImage(context, holder.ivAdvert1, R.drawable.home_morenjiazai_jiazai, cover, DisplayUtils.dpToPx(110f), 0, 0, null);
                holder.ivAdvert1.setOnClickListener(v -> openArticleEntry(article, v));
            } else {
                holder.tvAdvert1.setText("");
                holder.ivAdvert1.setImageDrawable(null);
                holder.ivAdvert1.setOnClickListener(null);
            }

        }

        return view;
    }

    /**
     * Opens the article detail screen only for a nonzero id and then records event F8 with that
     * id; an id of 0 does nothing.
     */
    final void openArticleItem(RecommendArticleBean item, View view) {
        if (item.id != 0) {
            Intent intent = new Intent(context, ActArticleDetail.class);
            intent.putExtra("id", item.id);
            context.startActivity(intent);
            HaiTaiStatistics.addStatistics("关注", "F8", item.id + "");
        }
    }

    final void openArticleEntry(RecommendArticleBean entity, View view) {
        if (entity.id != 0) {
            Intent intent = new Intent(context, ActArticleDetail.class);
            intent.putExtra("id", entity.id);
            context.startActivity(intent);
            HaiTaiStatistics.addStatistics("关注", "F8", entity.id + "");
        }
    }
    void openArticle(RecommendArticleBean item, View view) {
        if (item.id != 0) {
            Intent intent = new Intent(context, ActArticleDetail.class);
            intent.putExtra("id", item.id);
            context.startActivity(intent);
            HaiTaiStatistics.addStatistics("关注", "F8", item.id + "");
        }
    }


    /**
     * Opens the author's home page with the id and nickName extras and records event F6; unlike
     * the article openers, it has no id check.
     */
    void openUserHome(RecommendItemBean item, View view) {
        Intent intent = new Intent(context, ActUserHomePage.class);
        intent.putExtra("id", item.authorId);
        intent.putExtra("nickName", item.authorName);
        context.startActivity(intent);
        HaiTaiStatistics.addStatistics("关注", "F6", item.authorId + "");
    }

    /**
     * ButterKnife fills these fields in the constructor, and each one is required, so binding
     * fails on a layout that lacks any of these ids.
     */
    static class ViewHolder {
        @BindView(R.id.item_recommend_layout_picture)
        LinearLayout layoutPicture;
        @BindView(R.id.item_recommend_iv_advert1)
        ImageView ivAdvert1;
        @BindView(R.id.item_recommend_iv_advert2)
        ImageView ivAdvert2;
        @BindView(R.id.item_recommend_iv_advert3)
        ImageView ivAdvert3;
        @BindView(R.id.item_recommend_tv_advert1)
        TextView tvAdvert1;
        @BindView(R.id.item_recommend_tv_advert2)
        TextView tvAdvert2;
        @BindView(R.id.item_recommend_tv_advert3)
        TextView tvAdvert3;

        @BindView(R.id.item_recommend_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.item_recommend_tv_user)
        TextView tvname;
        @BindView(R.id.item_recommend_tv_detail)
        TextView tvDetail;
        @BindView(R.id.item_recommend_iv_attention)
        ImageView ivAttention;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
