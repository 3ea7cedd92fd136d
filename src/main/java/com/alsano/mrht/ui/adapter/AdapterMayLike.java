/*
 * Feeds a list with a fixed header view in row 0, followed by one row per recommended author
 * showing avatar, name, counts, a follow toggle and up to three article covers. Row positions are
 * shifted by one against the item list, so getItem and getView subtract one before indexing.
 * Tapping the avatar opens the author's home page, and tapping a cover opens the article by id.
 * The follow toggle checks login, blocks following oneself, sends a follow or unfollow request and
 * flips the item's flag before redrawing.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.RecommendArticleBean;
import com.alsano.mrht.net.bean.RecommendItemBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.glide.transform.CircleTransform;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.util.List;

public class AdapterMayLike extends BaseAdapter {

    private Context context;
    private List<RecommendItemBean> items;
    /**
     * Returned as is for row 0; this adapter never inflates or binds it.
     */
    private View headerView;


    public AdapterMayLike(View headerView,Context context, List<RecommendItemBean> items) {
        this.headerView = headerView;
        this.context = context;
        this.items = items;
    }


    /**
     * An article id of 0 opens nothing.
     */
    private void openArticle(RecommendArticleBean articleBean,View v){
        if (articleBean.id != 0){
            Intent intent = new Intent(context,ActArticleDetail.class);
            intent.putExtra("id",articleBean.id);
            context.startActivity(intent);
        }
    }

    /**
     * Passes the author's id and name to the home page as extras.
     */
    private void openUserHome(RecommendItemBean item,View v){
        Intent intent = new Intent(context,ActUserHomePage.class);
        intent.putExtra("id",item.authorId);
        intent.putExtra("nickName",item.authorName);
        context.startActivity(intent);
    }

    /**
     * Indexes the item list directly, without the header offset, so callers pass the row position
     * minus one.
     */
    public RecommendItemBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // one extra row for the header view
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the header and has no item; row 3, for example, returns items.get(2).
        return position == 0 ? null : getItemAt(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The header is returned before any item lookup, so it is never given a holder or bound.
        if (position == 0)
            return headerView;

        final RecommendItemBean item = getItemAt(position - 1);
        ViewHolder holder;
        // The header can come back as a recycled view but carries no ViewHolder tag, so a new row
        // is inflated instead of casting its tag.
        if (convertView == null || convertView == headerView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty avatar address shows the default avatar directly, which also replaces an
        // avatar left over from a recycled row.
        if (item.headUrl != null && item.headUrl.length() > 0){
            Glide.with(context).load(item.headUrl)
                    .placeholder(R.drawable.yonghuhome_touxiangmoren)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform(context)).into(holder.ivIcon);
        }else{
            holder.ivIcon.setImageResource(R.drawable.yonghuhome_touxiangmoren);
        }
        holder.tvname.setText(item.authorName);
        // Listeners are set on every bind, so a recycled row acts on its current item and not on
        // the one it showed before.
        holder.ivIcon.setOnClickListener(view -> openUserHome(item, view));

        String msg = "内容:" + item.articleCount + "\t/\t粉丝:" + item.fansCount;
        holder.tvDetail.setText(msg);
        // The selected state drives the toggle's look; both branches set it so a recycled row
        // doesn't keep the previous author's state.
        if (item.follow) {
            holder.ivAttention.setSelected(true);
        } else {
            holder.ivAttention.setSelected(false);
        }

        holder.ivAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(AppUiUtils.loadScaleAnimation(context));
                // When not logged in, this opens login and sends nothing; context must be an
                // Activity here, or the cast fails.
                if (!UserSession.isLoggedIn()) {
                    LoginNavigator.startLogin((Activity) context);
                    return;
                }

                // Following oneself is blocked only when about to follow; an unfollow goes through
                // whatever the id.
                if (!item.follow && item.authorId == UserSession.getUserIdValue()) {
                    ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
                    return;
                }


                // For example, with follow true, new_follow is false and follo is 1, so with
                // authorId 42 the address ends in "1/42".
                final boolean new_follow = !item.follow;
                // the url takes 0 to follow and 1 to unfollow
                int follo = 0;
                if (!new_follow)
                    follo = 1;


                ResponseData responseData = ApiRequest.
                        newAuthRequest(ApiConfig.followUserUrl + follo + "/" + item.authorId).
                        sendRequest(HttpMethod.GET_REQUEST.toString());

                // The flag is flipped right after this call, and the response is not checked in
                // this code.
                RequestManager.getInstance().sendRequest(null, responseData);
                item.follow = new_follow;
                // Writes the item back at its list index, the row minus one, before
                // notifyDataSetChanged redraws the rows.
                items.set(position - 1, item);
                notifyDataSetChanged();

            }
        });


        // Each of the three article slots is filled only when the list has that many articles. For
        // example, with two articles only slots 1 and 2 are set, and slot 3 is cleared.
        if (item.articles.size() > 2) {
            RecommendArticleBean articlesBean = item.articles.get(2);
            holder.tvAdvert3.setText(articlesBean.title);

            // A coverType of 1 takes the video thumbnail as the cover; any other value takes
            // cover.
            String url = articlesBean.coverType == 1 ? articlesBean.videoThumb : articlesBean.cover;
            Glide.with(context).load(url)
                    .placeholder(R.drawable.home_morenjiazai_jiazai).into(holder.ivAdvert3);
            holder.ivAdvert3.setOnClickListener(view -> openArticle(articlesBean, view));
        } else {
            // Clearing text, image and listener keeps a recycled row from showing or opening the
            // previous author's third article.
            holder.tvAdvert3.setText("");
            Glide.with(context).load(R.drawable.home_morenjiazai_jiazai).into(holder.ivAdvert3);
            holder.ivAdvert3.setOnClickListener(null);
        }

        if (item.articles.size() > 1) {
            RecommendArticleBean articlesBean = item.articles.get(1);
            holder.tvAdvert2.setText(articlesBean.title);

            String url = articlesBean.coverType == 1 ? articlesBean.videoThumb : articlesBean.cover;
            Glide.with(context).load(url)
                    .placeholder(R.drawable.home_morenjiazai_jiazai).into(holder.ivAdvert2);
            // Opens the second article by id; an id of 0 does nothing.
            holder.ivAdvert2.setOnClickListener(view -> openArticleDetail(articlesBean, view));
        } else {
            holder.tvAdvert2.setText("");
            Glide.with(context).load(R.drawable.home_morenjiazai_jiazai).into(holder.ivAdvert2);
            holder.ivAdvert2.setOnClickListener(null);
        }

        if (item.articles.size() > 0) {
            RecommendArticleBean articlesBean = item.articles.get(0);
            holder.tvAdvert1.setText(articlesBean.title);

            String url = articlesBean.coverType == 1 ? articlesBean.videoThumb : articlesBean.cover;
            Glide.with(context).load(url)
                    .placeholder(R.drawable.home_morenjiazai_jiazai).into(holder.ivAdvert1);
            // Opens the first article by id; an id of 0 does nothing.
            holder.ivAdvert1.setOnClickListener(view -> openArticleLink(articlesBean, view));
        } else {
            holder.tvAdvert1.setText("");
            Glide.with(context).load(R.drawable.home_morenjiazai_jiazai).into(holder.ivAdvert1);
            holder.ivAdvert1.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Starts the article detail screen with the id, or does nothing when the id is 0.
     */
    final void openArticleDetail(RecommendArticleBean article, View v){
        if (article.id != 0){
            Intent intent = new Intent(context,ActArticleDetail.class);
            intent.putExtra("id",article.id);
            context.startActivity(intent);
        }
    }

    /**
     * Same behaviour as openArticleDetail: starts the detail screen with the id unless the id is
     * 0.
     */
    final void openArticleLink(RecommendArticleBean article,View v){
        if (article.id != 0){
            Intent intent = new Intent(context,ActArticleDetail.class);
            intent.putExtra("id",article.id);
            context.startActivity(intent);
        }
    }

    /**
     * Non-static, so each holder keeps a reference to this adapter; its fields stay bound while
     * the row view is reused.
     */
    class ViewHolder {
        @BindView(R.id.item_recommend_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.item_recommend_tv_user)
        TextView tvname;
        @BindView(R.id.item_recommend_tv_detail)
        TextView tvDetail;
        @BindView(R.id.item_recommend_iv_attention)
        ImageView ivAttention;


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

        /**
         * Binds every annotated field from the row view; a missing id fails here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
