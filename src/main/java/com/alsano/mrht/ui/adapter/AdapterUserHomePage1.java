/*
 * Shows a user's published items as list rows with a cover, summary, comment count, like icon and
 * video mark. It reuses convertView together with its tagged ViewHolder. Tapping the like icon
 * toggles the like: it queues a CommentSendTask on TaskExecutor, flips hasAgreed on the item and
 * redraws the list. The icon therefore changes without waiting for the task.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.task.CommentSendTask;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class AdapterUserHomePage1 extends BaseListAdapter<PublishedItem> {

	public AdapterUserHomePage1(Activity activity, List<PublishedItem> list) {
		super(activity, list);
	}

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

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		final PublishedItem entity = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_user_homepage1_list, null);
			holder = new ViewHolder(convertView);
			ScaleUtil.scaleView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppUiUtils.loadImage(activity, holder.imageIcon, R.drawable.home_morenjiazai_jiazai, entity.cover, DisplayUtils.dpToPx(250), 0, 0, null);

		holder.tvName.setText(entity.summary);
		holder.bottomTv1.setText("" + entity.comments);
		// hasAgreed picks the filled or plain like icon; both branches set an image because a
		// recycled row keeps its last one.
		if (entity.hasAgreed) {
			holder.bottomTv2.setImageResource(R.drawable.yonghuhome_dianzan_a);
		} else {
			holder.bottomTv2.setImageResource(R.drawable.yonghuhome_dianzan);
		}
		// The video mark shows only when videoThumb is non-empty and is GONE otherwise, so it is
		// also reset on every bind.
		if (StringUtils.isNotEmpty(entity.videoThumb)) {
			holder.video_play.setVisibility(View.VISIBLE);
		} else {
			holder.video_play.setVisibility(View.GONE);
		}
		holder.bottomTv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fast repeated taps are ignored; without a session the tap opens login and leaves
				// the like unchanged.
				if (!AppUiUtils.isFastDoubleClick(v)) {
					if (!UserSession.isLoggedIn()) {
						LoginNavigator.startLogin(activity);
					} else {
						HaiTaiStatistics.addStatistics(
								"\u6652\u6d77\u82d4",
								"H10",
								String.valueOf(entity.authorId),
								String.valueOf(entity.id));
						// action is the new state, true when the item was not yet liked, and is
						// computed before hasAgreed is flipped below. The entry also carries the
						// article id and uses coverType as the article type.
						CommentSave cache = new CommentSave();
						cache.articleId = entity.id;
						cache.content = "\u8d5e";
						cache.category = 1;
						cache.articleType = entity.coverType;
						cache.action = !entity.hasAgreed;
						TaskExecutor.execute(new CommentSendTask(cache));

						// The local flag flips at once, and notifyDataSetChanged redraws every
						// row, so the icon changes before the task finishes; the task's outcome is
						// not fed back here.
						entity.hasAgreed = !entity.hasAgreed;
						notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}
}
