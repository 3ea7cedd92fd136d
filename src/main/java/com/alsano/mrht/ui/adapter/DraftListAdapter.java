/*
 * Shows saved drafts as list rows. Each TMArticleSave holds its draft as JSON in artContent, which
 * is parsed into a ProduceSave and drawn according to the article's coverType. Every row is first
 * reset to a placeholder image, a hidden experience block, three hearts, an empty time and the
 * no-title text. This way a recycled row never keeps data from another draft, and a draft that
 * fails to parse still shows as untitled.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.ProduceSave;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;
import com.bramezo.util.database.TMArticleSave;

public class DraftListAdapter extends BaseListAdapter<TMArticleSave> {

	public DraftListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows are scaled through ScaleUtil. Recycled rows were scaled when
		// they were created and are reset by the defaults below.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_caogao_item, null);
			ScaleUtil.scaleView(convertView);
		}
		
		ImageView itemImage = (ImageView) ViewFinder.findView(convertView, R.id.item_image);
		LinearLayout experienceInfoLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.experience_info_layout);
		ImageView authorImage = (ImageView) ViewFinder.findView(convertView, R.id.author_image);
		StarView heartView = (StarView) ViewFinder.findView(convertView, R.id.heart_view);
		TextView titleText = (TextView) ViewFinder.findView(convertView, R.id.title_text);
		TextView timeText = (TextView) ViewFinder.findView(convertView, R.id.time_text);
		
		itemImage.setImageResource(R.drawable.shangchuan_tougao_moren);
		itemImage.setVisibility(View.VISIBLE);
		experienceInfoLayout.setVisibility(View.INVISIBLE);
		authorImage.setImageResource(R.drawable.home_morentouxiang);
		heartView.setHeartCount(3);
		titleText.setText(R.string.caogao_no_title);
		timeText.setText("");
		
		TMArticleSave item = getItem(position);
		if(item != null){
			// The time is set before parsing, so it shows even when artContent is not valid JSON.
			AppUiUtils.setTime(item.time, timeText);
			ProduceSave saveInfo = null;
			// A parse failure only prints the stack trace and leaves saveInfo null, so the row
			// keeps its placeholders.
			try {
				saveInfo = JSON.parseObject(item.artContent, ProduceSave.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(saveInfo != null){
				String title = null;
				// Type 0 loads the cover into the main image. Type 2 hides that image, shows the
				// author block and sets the star count. Type 3 takes its title from the summary
				// and uses the video poster, or without video info the first deliver item's
				// mEditPath if there is one. Any other type keeps the defaults and a null title.
				switch (saveInfo.article.coverType) {
				case 0: //图片
					title = saveInfo.article.title;
					AppUiUtils.loadImage(activity, itemImage, R.drawable.shangchuan_tougao_moren, saveInfo.article.cover, DisplayUtils.dpToPx(200f), 0);
					break;

				case 2: //体验师
					title = saveInfo.article.title;
					itemImage.setVisibility(View.INVISIBLE);
					experienceInfoLayout.setVisibility(View.VISIBLE);
					AppUiUtils.loadImage(activity, authorImage, saveInfo.article.authorHead, DisplayUtils.dpToPx(54f),-1);
					heartView.setHeartCount(saveInfo.article.star);
					break;

				case 3://视频
					title = saveInfo.article.summary;
					if(saveInfo.videoInfo == null){
						 if(saveInfo.deliverItems != null && saveInfo.deliverItems.size() > 0){
							 AppUiUtils.loadImage(activity, itemImage, R.drawable.shangchuan_tougao_moren, saveInfo.deliverItems.get(0).mEditPath, DisplayUtils.dpToPx(200f),0);
						 }
					}else{
						AppUiUtils.loadImage(activity, itemImage, R.drawable.shangchuan_tougao_moren, saveInfo.videoInfo.postImage,DisplayUtils.dpToPx(200f),0);
					}
					
					break;
				}
				// An empty or null title keeps the no-title text instead of blanking the row.
				if(!TextUtils.isEmpty(title)){
					titleText.setText(title);
				}
			}
		}
		return convertView;
	}
}
