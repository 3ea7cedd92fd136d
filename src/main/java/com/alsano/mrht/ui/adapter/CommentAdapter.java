/*
 * Binds Comment items into recycled rows of a comment list whose activity it casts to
 * ActCommentDetail. Each bind resets every field and listener before filling from the item, so a
 * recycled row never keeps data from an earlier comment. A tap on a row's content sets a reply
 * target on the activity or starts login. Every getCount call reports the count back so the
 * activity can update its empty state.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.Comment;
import com.alsano.mrht.ui.act.ActCommentDetail;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

public class CommentAdapter extends BaseListAdapter<Comment> {

	public CommentAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_pinglun_item, null);
			// Scaling runs only when the row is first inflated, since recycled rows were already
			// scaled.
			ScaleUtil.scaleView(convertView);
		}
		
		ImageView headImg = (ImageView) ViewFinder.findView(convertView, R.id.author_image);

		TextView titleTxt = (TextView) ViewFinder.findView(convertView, R.id.author_name);
		TextView timeTxt  = (TextView) ViewFinder.findView(convertView, R.id.time_text);

		LinearLayout agreeLayout = (LinearLayout) ViewFinder.findView(convertView, R.id.agree_layout); 
		ImageView   agreeBtn = (ImageView) ViewFinder.findView(convertView, R.id.pinglun_btn);
		FrameLayout  itemContent = (FrameLayout) ViewFinder.findView(convertView, R.id.pinglun_content);
		TextView agreeTxt = (TextView) ViewFinder.findView(convertView, R.id.agree_text); 
		
		// Reset to defaults first because convertView may still show another comment; a null item
		// returns this blank row.
		headImg.setImageResource(R.drawable.home_morentouxiang);
		titleTxt.setText("");
		timeTxt.setText("");
		agreeTxt.setText("0");

		agreeBtn.setSelected(false);
		itemContent.removeAllViews();
		
		headImg.setOnClickListener(null);
		agreeBtn.setOnClickListener(null); 
		itemContent.setOnClickListener(null); 
		itemContent.setOnLongClickListener(null);
		
		Comment item = getItem(position);
		if (item == null) return convertView;
		
		// Avatar.
		AppUiUtils.loadImage(activity, headImg, item.userHead, DisplayUtils.dpToPx(80.0F), -1);
		
		// Name.
		if (0 == item.parentId) {
			// Top-level comments (parentId 0) show the author name cut to 10; replies use a format
			// string with author and target names each cut to 5.
			AppUiUtils.setEllipsizedText(titleTxt, item.userName, 10);
		} else {
			titleTxt.setText(activity.getString(R.string.pinglun_title_format, AppUiUtils.ellipsize(item.userName, 5), AppUiUtils.ellipsize(item.targetName, 5)));
		}
		// Time.
		if (item.createTime != null)
			AppUiUtils.setTime(item.createTime, timeTxt);

		// Agree count.
		if (1 == item.flag) {
			// Comments with flag 1 hide the agree controls but keep their space, and
			// CommentItemClickListener also ignores taps on them.
			agreeLayout.setVisibility(View.INVISIBLE);
		} else {
			agreeLayout.setVisibility(View.VISIBLE);
			agreeTxt.setText("" + item.agreeCount);
			agreeBtn.setSelected(item.agree);
		}
		
		headImg.setOnClickListener(new AppUiUtils.UserAvatarClickListener(activity, item));
		itemContent.setOnClickListener(new CommentItemClickListener(position, item));
		itemContent.setOnLongClickListener(new AppUiUtils.CommentActionListener(activity, convertView, item, this));
		agreeBtn.setOnClickListener(new AppUiUtils.AgreeClickListener(activity, convertView, item));
		
		View content = null;
		// Categories 0 and 3 show the comment text, 1 and 2 fixed layouts; any other value leaves
		// the content area empty.
		switch (item.category) {
		case 0:
		case 3:
			content = inflater.inflate(R.layout.ui_pinglun_text, null);
			AppUiUtils.setEllipsizedText((TextView)content, item.content);
			break;
		case 1: {
			content = inflater.inflate(R.layout.ui_pinglun_agree, null);
			break;
		}
		case 2: {
			content = inflater.inflate(R.layout.ui_pinglun_shang, null);
			break;
		}
		default:
			break;
		}
		
		if (content != null) {
			itemContent.addView(content);
		}

		return convertView;
	}

	public long getLastCommentId() {
		// Id of the last comment held, or 0 when the list is empty.
		return (getCount() > 0) ? getItem(getCount() - 1).id : 0;
	}

	public void removeComment(Comment comment) {
		((ActCommentDetail) activity).addChangeCount(-1);
		// The activity's change count drops by one even when comment is null.
		if(comment!=null)
			getItems().remove(comment);
		this.notifyDataSetChanged();
	}

	/**
	 * The list calls this often, and each call pushes the count to the activity.
	 */
	public int getCount() {
		int count = super.getCount();
		((ActCommentDetail) activity).updateEmptyState(count);
		return count;
	}

	private class CommentItemClickListener implements View.OnClickListener {

		private Comment comment;
		private int position;

		/**
		 * position is fixed at bind time and reaches setReplyTarget plus one.
		 */
		CommentItemClickListener(int position, Comment comment) {
			this.position = position;
			this.comment = comment;
		}

		public void onClick(View view) {
			// Rapid repeat taps are ignored.
			if (AppUiUtils.isFastDoubleClick(view))
				return;
			
			if (1 == comment.flag) return;
			
			if (UserSession.isLoggedIn()) {
				((ActCommentDetail)activity).setReplyTarget(comment, position + 1);
			} else {
				LoginNavigator.startLogin(activity);
			}
		}
		
	}
	
}
