/*
 * Fills a list of recommended authors. Each row shows the avatar, the name, the article and fan
 * counts, a follow toggle and up to three of the author's articles. getView recycles rows through
 * ViewHolder, but the given placeholderView is never reused and always leads to a fresh inflate. A
 * follow tap requires a logged-in user, sends a follow or unfollow request, flips item.follow
 * locally without looking at any response and redraws. The avatar and article slots get click
 * listeners built from this adapter and the clicked bean. The helper methods open an author page
 * or an article and record a statistics event.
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
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.util.List;

public class AdapterRecommend extends BaseAdapter {
    /**
     * The list may hand this view back as a convertView. It carries no ViewHolder tag of this
     * layout, so getView inflates a new row instead of reading its tag.
     */
    private View placeholderView;
    private Context context;
    /**
     * Held by reference; follow taps write their result back into this list.
     */
    private List<RecommendItemBean> items;

    public AdapterRecommend(Context context, List<RecommendItemBean> items, View placeholderView) {
        this.context = context;
        this.items = items;
        this.placeholderView = placeholderView;
    }

    /**
     * An id of 0 means there is no article, so nothing opens and no event is logged. Otherwise
     * ActArticleDetail gets the id under the extra key "id", and event F8 records it.
     */
    void openArticle(RecommendArticleBean advert,View holderView) {
        if (advert.id != 0) {
            Intent intent = new Intent(context,ActArticleDetail.class);
            intent.putExtra("id", advert.id);
            context.startActivity(intent);
            HaiTaiStatistics.addStatistics("关注","F8",advert.id+"");
        }
    }
    /**
     * Opens ActUserHomePage with the author's id and nickname as extras and logs event F6 with the
     * id as text.
     */
    void openAuthorPage(RecommendItemBean item, View clickView) {
        Intent intent = new Intent(context, ActUserHomePage.class);
        intent.putExtra("id", item.authorId);
        intent.putExtra("nickName", item.authorName);
        context.startActivity(intent);
        HaiTaiStatistics.addStatistics("关注", "F6", item.authorId + "");
    }

    /**
     * Same flow as openArticle: id 0 is ignored, and any other id opens the article and logs F8.
     */
    final void onArticleClick(RecommendArticleBean advert, View holderView) {
        if (advert.id != 0) {
            Intent intent = new Intent(context,ActArticleDetail.class);
            intent.putExtra("id", advert.id);
            context.startActivity(intent);
            HaiTaiStatistics.addStatistics("关注","F8",advert.id+"");
        }
    }

    /**
     * Same flow as openArticle: id 0 is ignored, and any other id opens the article and logs F8.
     */
    final void onArticleAdvertClick(RecommendArticleBean advert, View holderView) {
        if (advert.id != 0) {
            Intent intent = new Intent(context,ActArticleDetail.class);
            intent.putExtra("id", advert.id);
            context.startActivity(intent);
            HaiTaiStatistics.addStatistics("关注","F8",advert.id+"");
        }
    }

    static class ViewHolder{
        @BindView(R.id.item_recommend_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.item_recommend_tv_user)
        TextView tvname;
        @BindView(R.id.item_recommend_tv_detail)
        TextView tvDetail;
        @BindView(R.id.item_recommend_iv_attention)
        ImageView ivAttention;
        @BindView(R.id.item_recommend_iv_dislike)
        ImageView ivDislike;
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

        ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * No bounds check here; a position outside items throws IndexOutOfBoundsException from the
     * list.
     */
    public RecommendItemBean getRecommendItem(int position){
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecommendItem(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        final RecommendItemBean item = getRecommendItem(position);
        // A null view or the placeholder needs a fresh row. Any other view is a recycled row of
        // this layout that already carries its holder.
        if ((contentView == null) ||  (contentView == placeholderView) ) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_daren, null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = ((ViewHolder) contentView.getTag());
        }

        // Loads the avatar cropped to a circle, with a default avatar shown while it loads.
        Glide.with(context)
                .load(item.headUrl)
                .placeholder(R.drawable.yonghuhome_touxiangmoren)
                .transform(new CircleTransform(context))
                .into(holder.ivIcon);

        holder.tvname.setText(item.authorName);
        holder.ivIcon.setOnClickListener(RecommendItemClickListener.create(this,item));
        // Example: articleCount 12 and fansCount 340 give 内容:12\t/\t粉丝:340.
        String str_detail="内容:" + item.articleCount + "\t/\t粉丝:" + item.fansCount;
        holder.tvDetail.setText(str_detail);
        // Both branches set the state because the holder may come from a row that showed another
        // author.
        if(item.follow){
            holder.ivAttention.setSelected(true);
        }else {
            holder.ivAttention.setSelected(false);
        }

        holder.ivAttention.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The animation plays before the login check, so every tap gets feedback.
                v.startAnimation(AppUiUtils.loadScaleAnimation(context));

                // Logged-out users go to login. Here the context must be an Activity, or the cast
                // throws ClassCastException.
                if(!UserSession.isLoggedIn()){
                    LoginNavigator.startLogin(((Activity) context));
                }else {
                    // Unfollowing is always allowed, and following is refused only for the current
                    // user's own entry. Example: follow false and authorId equal to the user id
                    // lead to the toast.
                    if (item.follow || (item.authorId != UserSession.getUserIdValue())) {
                        // isFollow is the new state, and the API takes 0 for it and 1 for
                        // unfollow.
                        boolean isFollow = !item.follow;
                        // 接口参数: 0为关注, 1为取消关注
                        String url = ApiConfig.followUserUrl +  (isFollow ? 0 : 1) + "/" + item.authorId;
                        // No result is checked; the local state flips as soon as sendRequest
                        // returns.
                        ResponseData resp = ApiRequest.newAuthRequest(url).sendRequest(HttpMethod.GET_REQUEST.toString());
                        RequestManager.getInstance().sendRequest(null,resp);

                        // Updates the bean and redraws so that the button shows the new selected
                        // state.
                        item.follow = isFollow;
                        items.set(position,item);
                        notifyDataSetChanged();

                        // F18 logs a new follow and F17 an unfollow, both with the author id as
                        // text.
                        if(item.follow){
                            HaiTaiStatistics.addStatistics("关注", "F18",item.authorId   + "");
                        }else {
                            HaiTaiStatistics.addStatistics("关注", "F17", item.authorId  + "");
                        }

                    }else {
                        ToastUtils.showToast("不能关注自己",Toast.LENGTH_LONG);
                    }
                }

            }
        });

        holder.ivDislike.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        // Up to three article slots are filled from the first three articles. Slots beyond
        // articles.size() are cleared.
        if(item.articles.size()>2){
            RecommendArticleBean article3=item.articles.get(2);
            holder.tvAdvert3.setText(article3.title);
            String url=null;
            // coverType 1 picks the video thumbnail; any other value picks the cover image. The
            // same rule holds for each slot.
            if(article3.coverType==1){
                url=article3.videoThumb;
            }else {
                url=article3.cover;
            }
            // 110 dp is converted to pixels for the loader, and the default image shows while
            // loading.
            AppUiUtils.loadImage(context, holder.ivAdvert3, R.drawable.home_morenjiazai_jiazai, url, DisplayUtils.dpToPx(110.0F), 0, 0,null);
            holder.ivAdvert3.setOnClickListener(RecommendArticleClickListener.create(this,article3));
        }else {
            // An empty slot resets its title, image and listener, because a recycled row may still
            // show another author's article.
            holder.tvAdvert3.setText("");
            holder.ivAdvert3.setImageResource(R.drawable.home_morenjiazai_jiazai);
            holder.ivAdvert3.setOnClickListener(null);
        }
        // Example: with two articles, slots 2 and 1 are filled and slot 3 is cleared above.
        if(item.articles.size()>1){
            RecommendArticleBean article2=item.articles.get(1);
            holder.tvAdvert2.setText(article2.title);
            String url2=null;
            if(article2.coverType==1){
                url2=article2.videoThumb;
            }else {
                url2=article2.cover;
            }
            AppUiUtils.loadImage(context, holder.ivAdvert2, R.drawable.home_morenjiazai_jiazai, url2, DisplayUtils.dpToPx(110.0F), 0, 0, null);
            holder.ivAdvert2.setOnClickListener(RecommendArticleLikeListener.create(this,article2));

        }else {
            holder.tvAdvert2.setText("");
            holder.ivAdvert2.setImageResource(R.drawable.home_morenjiazai_jiazai);
            holder.ivAdvert2.setOnClickListener(null);
        }

        // Slot 1 is cleared only when the author has no articles at all.
        if(item.articles.size()>0){
            final RecommendArticleBean advert=item.articles.get(0);
            holder.tvAdvert1.setText(advert.title);
            String url1=null;
            if(advert.coverType==1){
                url1=advert.videoThumb;
            }else {
                url1=advert.cover;
            }
            AppUiUtils.loadImage(context, holder.ivAdvert1, R.drawable.home_morenjiazai_jiazai, url1, DisplayUtils.dpToPx(110.0F), 0, 0,null);
            holder.ivAdvert1.setOnClickListener(RecommendArticleMenuListener.create(this,advert));
        }else {
            holder.tvAdvert1.setText("");
            holder.ivAdvert1.setImageResource(R.drawable.home_morenjiazai_jiazai);
            holder.ivAdvert1.setOnClickListener(null);
        }

        return contentView;
    }
}
