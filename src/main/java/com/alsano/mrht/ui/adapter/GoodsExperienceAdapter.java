/*
 * Renders experience posts (Article items) as list rows with author info, rating, summary, a
 * nested horizontal strip of thumbnails and a comment count. Each row reuses or lazily creates an
 * ExperienceImageAdapter for its thumbnail strip and refills it from article.thumbnail on every
 * bind. Tapping the comment area opens comment details and tapping the strip opens the article,
 * each via an Intent carrying the article id. The divider under the last row is hidden.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCommentDetail;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

public class GoodsExperienceAdapter extends BaseListAdapter<Article> {
    private int   imageWidth;

    public GoodsExperienceAdapter(Activity activity) {
        super(activity);
        // The thumbnail strip height comes from a dimension resource, read once here and reused
        // for every row's strip.
        imageWidth = activity.getResources().getDimensionPixelOffset(R.dimen.ui_experience_image_item_width);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_goods_experience_list_item, null);
            ScaleUtil.scaleView(convertView);
        }
        
        ImageView authorImage = ViewFinder.findView(convertView, R.id.author_image);
        TextView authorName = ViewFinder.findView(convertView, R.id.author_name);
        TextView timeText = ViewFinder.findView(convertView, R.id.time_text);
        StarView heartView = ViewFinder.findView(convertView, R.id.heart_view);
        TextView dscText = ViewFinder.findView(convertView, R.id.dsc_text);
        HorizontalListView experienceImageList = ViewFinder.findView(convertView, R.id.experience_image_list);
        TextView pinglunCountText = ViewFinder.findView(convertView, R.id.pinglun_count_text);
        LinearLayout pinglunLayout = ViewFinder.findView(convertView, R.id.pinglun_count_layout);
        View line = ViewFinder.findView(convertView, R.id.line);
        
        // getItem is used without a null check, so every item in the list is expected to be
        // non-null.
        Article article = getItem(position);
        
        AppUiUtils.loadImage(activity, authorImage, article.authorHead, DisplayUtils.dpToPx(80), -1);
        AppUiUtils.setEllipsizedText(authorName, article.authorName);
        AppUiUtils.setTime(article.updateTime, article.createTime, timeText);
        heartView.setHeartCount(article.star);
        AppUiUtils.setEllipsizedText(dscText, article.summary);
        
        // The strip height is forced to the item width each bind, giving a single row of
        // square-sized thumbnails.
        ViewGroup.LayoutParams layoutParams = experienceImageList.getLayoutParams();
        layoutParams.height = imageWidth;
        experienceImageList.setLayoutParams(layoutParams);
        
        // A recycled row already holds an adapter on its strip, so one is created and attached
        // only on first use; the existing one is then cleared and refilled to avoid showing
        // another post's images.
        BaseListAdapter<String> imageAdapter = (BaseListAdapter<String>)experienceImageList.getAdapter();
        if (null == imageAdapter) {
            imageAdapter = new ExperienceImageAdapter(activity);
            experienceImageList.setAdapter(imageAdapter);
        }
        imageAdapter.clear();
        imageAdapter.addAll(article.thumbnail);
        
        pinglunCountText.setText(article.comments+"");
        // New listeners are attached on every bind so a recycled row always targets the article it
        // currently shows.
        pinglunLayout.setOnClickListener(new CommentClickListener(article.id));
        experienceImageList.setOnClickListener(new ArticleClickListener(article));
        
        // The last row hides its divider with INVISIBLE, which keeps its space so row heights stay
        // equal.
        if (position == getCount() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    /**
     * Opens the comment detail screen for the given id; articleType is always sent as 2 from this
     * adapter.
     */
    private class CommentClickListener implements View.OnClickListener {
        private long commentId;
        
        public CommentClickListener(long commentId) {
            this.commentId = commentId;
        }
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ActCommentDetail.class);
            intent.putExtra("id", commentId);
            intent.putExtra("articleType", 2);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Holds the article captured at bind time and opens its detail screen with the article id.
     */
    private class ArticleClickListener implements View.OnClickListener {
        private Article article = null;
        
        public ArticleClickListener(Article article) {
            this.article = article;
        }
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ActArticleDetail.class);
            intent.putExtra("id", article.id);
            activity.startActivity(intent);
        }
    }
}
