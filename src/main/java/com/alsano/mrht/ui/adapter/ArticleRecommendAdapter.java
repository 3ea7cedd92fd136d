/*
 * Binds Article items into recommendation tiles: a fresh or recycled row is first reset to a blank
 * state, then filled with the article's text and a cover image. The last tile also shows a
 * trailing spacer. The play icon appears for video-style cover types. The image URL comes from
 * either the cover or the video thumbnail, depending on the article's coverType.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Article;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class ArticleRecommendAdapter extends BaseListAdapter<Article> {
    public ArticleRecommendAdapter(Activity activity) {
        super(activity);
    }

    public ArticleRecommendAdapter(Activity activity, List<Article> items) {
        super(activity, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Inflate and scale only when no recycled view is supplied, so ScaleUtil.scaleView runs
        // once per inflated view rather than on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_jingxuan_tuijian_article_item, null);
            ScaleUtil.scaleView(convertView);
        }
        
        View rightSpace = ViewFinder.findView(convertView, R.id.right_space);
        TextView titleText = ViewFinder.findView(convertView, R.id.summary_text);
        ImageView itemImage = ViewFinder.findView(convertView, R.id.item_image);
        ImageView videoPlayImage = ViewFinder.findView(convertView, R.id.video_play_image);
        
        // The trailing spacer is shown only after the last tile, e.g. with 4 items only position 3
        // gets it.
        if (position == getCount() - 1) {
            rightSpace.setVisibility(View.VISIBLE);
        } else {
            rightSpace.setVisibility(View.GONE);
        }
        
        // Reset text, play icon and placeholder image first, because a recycled view still carries
        // the previous article's values.
        titleText.setText("");
        videoPlayImage.setVisibility(View.INVISIBLE);
        itemImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
        
        Article article = getItem(position);
        if (null != article) {
            // An empty or null title falls back to the summary, so the tile never shows a blank
            // caption while a summary exists.
            if (TextUtils.isEmpty(article.title)) {
                AppUiUtils.setEllipsizedText(titleText, article.summary);
            } else {
                AppUiUtils.setEllipsizedText(titleText, article.title);
            }
            
            String cover = article.cover;
            // coverType 1 swaps the image source to videoThumb and shows the play icon; coverType
            // 3 only shows the icon when videoThumb is non-empty, and keeps cover as the image.
            if (1 == article.coverType.intValue()) {
                videoPlayImage.setVisibility(View.VISIBLE);
                cover = article.videoThumb;
            }
            if (3 == article.coverType.intValue()&&!TextUtils.isEmpty(article.videoThumb)) {
                videoPlayImage.setVisibility(View.VISIBLE);
            }
            AppUiUtils.loadImage(activity, itemImage, cover, DisplayUtils.dpToPx(250));
        }
        
        return convertView;
    }
}
