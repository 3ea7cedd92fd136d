/*
 * Static helpers for the app's screens: status bar height, sizing grid and list views to fit their
 * content, dates, durations and shortened text, request signatures, draft and temporary image
 * folders, and image loading through Glide with placeholders, size overrides and rounded or
 * circular transforms. Nested listeners handle comment long-press menus (copy and delete), agree
 * toggles, avatar taps, image taps and product tag taps. They send requests through the shared
 * RequestManager and write the results back onto item views or an adapter. Tap handlers share one
 * debounce state, lastClickedView and lastClickTime, kept by the synchronized isFastDoubleClick.
 * Customer-service options and user info are built from the current UserSession.
 */
package com.bramezo.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.Comment;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActImageViews;
import com.alsano.mrht.ui.act.ActQiYuNotify;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.adapter.CommentAdapter;
import com.alsano.mrht.ui.dialog.CustomChooseDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.BaseTagView;
import com.alsano.mrht.ui.widget.LeftTagView;
import com.alsano.mrht.ui.widget.RightTagView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.glide.transform.CircleTransform;
import com.bramezo.sdk.image.transform.bitmap.RoundedTransform;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.security.CipherUtil;
import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DateUtils;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.EncodeUtil;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.base.BaseActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUiUtils {

	
	/**
	 * For an Activity, uses the top of the window's visible display frame. If that is 0 (not an
	 * Activity, or no frame yet), reads the internal status_bar_height dimension by reflection
	 * instead; any failure there leaves the result at 0.
	 */
	public static int getStatusBarHeight(Context params) {
		int result = 0;
		Rect frame = new Rect();
		if (params instanceof Activity) {
			((Activity) params).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			result = frame.top;
		}
		if (result == 0) {
			try {
				// The internal R$dimen field holds a resource id, not a size, so it is parsed and
				// then converted to pixels with getDimensionPixelSize.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				result = params.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	/**
	 * Sets the grid's layout height so every row shows without scrolling, and returns that height.
	 * With no adapter or no items it returns 0 and leaves the layout alone. Example: 7 items, 3
	 * columns, itemHeight 100, padding 10 top and 10 bottom, verSpace 8 gives 3 rows and 300 + 20
	 * + 24 = 344.
	 */
	public static int resizeGridViewHeight(GridView gridview, int itemHeight,
			int columnNum, int verSpace) {
		int totalHeight = 0;
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter == null) {
			return totalHeight;
		}
		int totalCount = listAdapter.getCount();
		if (totalCount == 0) {
			return totalHeight;
		}
		// Starting at 1 lets up to columnNum items fit in one row without dividing. Once
		// totalCount exceeds columnNum, columnNum must be positive because it is used as a
		// divisor.
		int rowCount = 1;
		// Only the first item is measured, with unspecified specs so it reports its natural
		// height. All rows are assumed to be that tall.
		View view = listAdapter.getView(0, null, gridview);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);

		if (itemHeight <= 0) {
			itemHeight = view.getMeasuredHeight();
		}

		// Ceiling division: 7 items in 3 columns is 7/3 = 2 with a remainder, so 3 rows; 6 items
		// is exactly 2 rows.
		if (totalCount > columnNum) {
			if (totalCount % columnNum == 0) {
				rowCount = totalCount / columnNum;
			} else {
				rowCount = (totalCount / columnNum) + 1;
			}
		}
		totalHeight = itemHeight * rowCount;
		int mPadding = gridview.getPaddingTop() + gridview.getPaddingBottom();
		totalHeight += mPadding;
		// verSpace is added once per row, including after the last row.
		totalHeight += rowCount * verSpace;
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight;
		gridview.setLayoutParams(params);
		gridview.requestLayout();
		return totalHeight;
	}

	/**
	 * Null or empty input gives "". A len of 0 or less turns truncation off. Example: "abcdefgh"
	 * with len 5 becomes "abcde...". A truncated result is a plain String, so any spans on the
	 * input are lost.
	 */
	public static CharSequence ellipsize(CharSequence src, int len) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
		if (len > 0 && src.length() > len) {
			src = src.subSequence(0, len) + "...";
		}
		return src;
	}

	
	/**
	 * Returns a path under CaoGao/<id>/ and creates that folder, but not the file. The millisecond
	 * prefix keeps repeated file names apart, e.g. id 42 and "a.jpg" give
	 * CaoGao/42/<millis>_a.jpg.
	 */
	public static String getCaoGaoImagePath(long id, String fileName) {
		File path = new File(DisplayUtils.getRootDir() + "/CaoGao/" + id + "/");
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, System.currentTimeMillis() + "_" + fileName);
		return file.getAbsolutePath();
	}

	
	/**
	 * Precedence is time, then deftime, then the current time, so a date is always produced.
	 */
	public static String formatDateTime(Long time, Long deftime) {
		long actime = System.currentTimeMillis();
		if (time != null) {
			actime = time;
		} else if (deftime != null) {
			actime = deftime;
		}
		return DateUtils.formatDate(new Date(actime));
	}

	
	/**
	 * Cuts the URL only where "?_htwh=" begins its query, e.g. "img/a.jpg?_htwh=3" becomes
	 * "img/a.jpg". If the parameter follows another one (after "&"), it stays. A null URL is
	 * returned as null.
	 */
	public static String stripTrackingParam(String url) {
		if (url != null) {
			int ping = url.indexOf("?_htwh=");
			if (ping > 0) {
				url = url.substring(0, ping);
			}
		}
		return url;
	}

	/**
	 * Hashes, in this order: host, path with ApiConfig.statsBase removed, the digit 1, session id,
	 * request number and a fixed key string. Any change to the order or to a part changes the
	 * result. path must be non-null.
	 */
	public static String generateSign(String host, String path,
			String sessionID, long requestNum) {
		StringBuffer sb = new StringBuffer(host);
		sb.append(path.replace(ApiConfig.statsBase, ""));
		sb.append(1);
		sb.append(sessionID);
		sb.append(requestNum);
		sb.append("7ae3e58fc0b5fd6d62f16a7de593102b");
		return CacheKeys.hash(sb.toString());
	}
	
	/**
	 * Deletes the TempImage folder itself along with its contents. createTempImageFile recreates
	 * the folder when it next runs.
	 */
	public static void clearTempImages() {
		File file = new File(DisplayUtils.getRootDir() + "/TempImage/");
		if (file.exists()) {
			deleteRecursive(file);
		}
	}

	
	/**
	 * Removes only the draft folder of the given id, matching the layout used by
	 * getCaoGaoImagePath.
	 */
	public static void clearCaoGaoImages(long id) {
		File path = new File(DisplayUtils.getRootDir() + "/CaoGao/" + id + "/");
		if (path.exists()) {
			deleteRecursive(path);
		}
	}

	public static void setTime(long time, TextView target) {
		setTime(new Date(time), target);
	}

	/**
	 * Listener for one comment item. A long press shows a copy/delete popup for the user's own
	 * comments, and copies the text directly for other comments. Delete sends an authenticated
	 * GET. On success it updates either the item view and count view (first constructor) or a
	 * CommentAdapter (second constructor). The activity must be a BaseActivity, because the
	 * progress dialog calls cast to it.
	 */
	public static class CommentActionListener implements OnCancelListener,
			OnClickListener, OnLongClickListener, RequestCallback {

		private Activity activity;

		private View itemView;
		private Comment comment;
		private Article article;
		private TextView commentCountView;
		private PopupWindow popupWindow;
		private String requestTag;
		/**
		 * A non-null value selects the adapter branch in onSuccess. The first constructor leaves
		 * it null and supplies article and commentCountView instead.
		 */
		private BaseListAdapter adapterCallback = null;

		public CommentActionListener(Activity activity, View view,
				Comment comment, Article article, TextView commentCountView) {
			this.activity = activity;
			this.itemView = view;
			this.comment = comment;
			this.article = article;
			this.commentCountView = commentCountView;
		}

		/**
		 * Leaves article and commentCountView null; onSuccess reads them only when adapterCallback
		 * is null.
		 */
		public CommentActionListener(Activity activity, View view,
				Comment comment, BaseListAdapter adapterCallback) {
			this.activity = activity;
			this.itemView = view;
			this.comment = comment;
			this.adapterCallback = adapterCallback;
		}

		@SuppressWarnings("deprecation")
		private void copyComment() {
			ClipboardManager cmb = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(comment.content);
			ToastUtils.showToast(R.string.copy_to_clip, Toast.LENGTH_LONG);
		}

		/**
		 * Builds the popup once and reuses it. The content is measured with unspecified specs so
		 * the window takes its natural size. Both buttons route to this listener's onClick.
		 */
		private PopupWindow getPopupWindow() {

			if (popupWindow == null) {
				View contentView = LayoutInflater.from(activity).inflate(
						R.layout.ui_comment_pop_view, null);
				contentView.measure(MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
						0, MeasureSpec.UNSPECIFIED));

				TextView copyBtn = (TextView) contentView
						.findViewById(R.id.copy_btn);
				TextView deleteBtn = (TextView) contentView
						.findViewById(R.id.delete_btn);

				copyBtn.setOnClickListener(this);
				deleteBtn.setOnClickListener(this);

				popupWindow = new PopupWindow(contentView,
						contentView.getMeasuredWidth(),
						contentView.getMeasuredHeight(), true);

				popupWindow.setOutsideTouchable(true);
				// On older Android versions, a background drawable is what lets a touch outside
				// close the popup.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
			}

			return popupWindow;
		}

		/**
		 * Does nothing while the previous delete, tracked by requestTag, is still pending, so
		 * repeated taps do not send duplicates. The new tag is stored so onCancel can cancel it.
		 * This listener is the dialog's cancel listener.
		 */
		private void deleteComment() {
			if (!RequestManager.getInstance().isPending(requestTag)) {
				ResponseData data = ApiRequest
						.newAuthRequest(ApiConfig.deleteCommentUrl + comment.id)
						.sendRequest(HttpMethod.GET_REQUEST.toString());
				requestTag = RequestManager.getInstance().sendRequest(this,
						data);
				((BaseActivity) activity).showProgressDialog(this);
			}
		}

		@Override
		public void onStart(ResponseData data) {

		}

		@Override
		public void onSuccess(ResponseData req, ResponseData resp)
				throws Exception {
			((BaseActivity) activity).dismissProgressDialog();
			// Only status 2000 counts as success; any other status throws out of onSuccess with no
			// message.
			if (2000 == resp.status) {
				// An empty body means the comment is removed. A non-empty body becomes the
				// comment's new text, with flag set to 1 and the agree and reply controls hidden.
				String content = null;
				if (resp.data != null) {
					content = resp.data.toString();
				}

				if (adapterCallback == null) {
					if (article != null) {
						// Decrements and clamps at 0, so a count of 0 stays 0. commentCountView
						// must be non-null whenever article is.
						article.comments = article.comments - 1;
						if (article.comments < 0) {
							article.comments = 0;
						}
						commentCountView.setText("(" + article.comments + ")");
					}

					if (TextUtils.isEmpty(content)) {
						((ViewGroup) itemView.getParent()).removeView(itemView);
					} else {
						comment.content = content;
						comment.flag = 1;

						TextView mAgreeView = (TextView) itemView
								.findViewById(R.id.agree_text);
						ImageView mPinglunBtn = (ImageView) itemView
								.findViewById(R.id.pinglun_btn);
						FrameLayout layout = (FrameLayout) itemView
								.findViewById(R.id.pinglun_content);
						mAgreeView.setVisibility(View.INVISIBLE);
						mPinglunBtn.setVisibility(View.INVISIBLE);
						// The new text is written only when pinglun_content's first child is a
						// TextView.
						if (layout.getChildCount() > 0) {
							View child = layout.getChildAt(0);
							if (child instanceof TextView) {
								((TextView) child).setText(content);
							}
						}
					}
				} else {
					// Only a CommentAdapter is handled. An empty body removes the comment from it;
					// otherwise the comment is updated in place and removeComment is called with
					// null.
					if (adapterCallback instanceof CommentAdapter) {
						if (TextUtils.isEmpty(content)) {
							((CommentAdapter) adapterCallback)
									.removeComment(comment);
						} else {
							comment.content = content;
							comment.flag = 1;
							((CommentAdapter) adapterCallback)
									.removeComment(null);
						}
					}
				}
			} else {
				throw new Exception();
			}
		}

		@Override
		public void onFailure(ResponseData req, ResponseData resp,
				Exception cause) {
			((BaseActivity) activity).dismissProgressDialog();
			// Picks the message in this order: network text for a ConnectException, then the
			// server message, then the response data, and otherwise the generic text.
			String error = activity
					.getString(R.string.dialog_tip_null_error);
			if (cause != null && cause instanceof ConnectException) {
				error = activity.getString(R.string.dialog_tip_net_error);
			} else if (resp != null) {
				if (resp.message != null) {
					error = resp.message.toString();
				} else if (resp.data != null) {
					error = resp.data.toString();
				}
			}
			ToastUtils.showToast(error, Toast.LENGTH_LONG);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels the request by its stored tag so that closing the dialog stops the delete.
			RequestManager.getInstance().cancel(requestTag);
			((BaseActivity) activity).dismissProgressDialog();
		}

		@Override
		public void onClick(View view) {
			// Dismisses the popup first, so it closes whichever button was tapped.
			getPopupWindow().dismiss();
			switch (view.getId()) {
			case R.id.delete_btn:
				deleteComment();
				break;
			case R.id.copy_btn:
				copyComment();
				break;
			}
		}

		@Override
		public boolean onLongClick(View view) {
			// Only categories 0 and 3 react, and comments with flag 1 (rewritten after a delete)
			// are ignored. Returning true consumes the long press in every case, so no click
			// follows.
			switch (comment.category) {
			case 0:
			case 3:
				if (1 != comment.flag) {
					if (UserSession.isLoggedIn()
							&& comment.userId != null
							&& comment.userId.equals(UserSession
									.getCurrentLogin().principal.id)) {
						PopupWindow pop = getPopupWindow();
						// Centres the popup horizontally over the item and lifts it by the item's
						// height plus its own height, then 8dp lower. Example: item 300×100, popup
						// 200×60, 8dp = 24px gives x 50 and y 24 − 100 − 60 = −136.
						pop.showAsDropDown(view,
								(view.getWidth() - pop.getWidth()) / 2,
								DisplayUtils.dpToPx(8f) - view.getHeight()
										- pop.getHeight());
					} else {
						copyComment();
					}
				}
				break;
			}
			return true;
		}

	};

	
	/**
	 * Toggles the agree state locally, sends the request, and updates the count text, button
	 * selection and applause animation at once. The request callbacks do nothing, so the view
	 * shows only the local toggle.
	 */
	public static class AgreeClickListener implements OnClickListener,
			RequestCallback {

		private Activity activity;
		private View itemView;
		private Comment comment;
		private TextView agreeTextView;
		private ImageView commentButton;
		private TextView commentAnimView;
		private Animation applaudAnimation;

		public AgreeClickListener(Activity activity, View view, Comment comment) {
			this.activity = activity;
			this.itemView = view;
			this.comment = comment;
			agreeTextView = (TextView) view.findViewById(R.id.agree_text);
			commentButton = (ImageView) view.findViewById(R.id.pinglun_btn);
			commentAnimView = (TextView) view.findViewById(R.id.pinglun_anim);

			// Loaded once per listener. Its listener shows pinglun_anim while it runs and hides it
			// again at the end.
			applaudAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.applaud_animation);
			applaudAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					commentAnimView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					commentAnimView.setVisibility(View.INVISIBLE);
				}
			});
		}

		@Override
		public void onStart(ResponseData data) {
		}

		@Override
		public void onSuccess(ResponseData req, ResponseData resp) {
		}

		@Override
		public void onFailure(ResponseData req, ResponseData resp, Exception err) {
		}

		@Override
		public void onClick(View view) {
			// The URL carries 1 to add or 0 to remove, taken from the state before the toggle.
			// Example: agree false with count 4 gives count 5, URL segment "1/<id>", agree true,
			// and the animation runs.
			int agree = 1;
			commentButton
					.startAnimation(AppUiUtils.loadScaleAnimation(activity));
			if (UserSession.isLoggedIn()) {
				if (comment != null) {
					if (comment.agree) {
						comment.agreeCount = comment.agreeCount - 1;
						if (comment.agreeCount < 0) {
							comment.agreeCount = 0;
						}
						agree = 0;
					} else {
						comment.agreeCount = comment.agreeCount + 1;
						agree = 1;
					}
					ResponseData data = ApiRequest.newAuthRequest(
							ApiConfig.agreeCommentUrl + agree + "/"
									+ comment.id).sendRequest(
							HttpMethod.GET_REQUEST.toString());
					RequestManager.getInstance().sendRequest(this, data);
					// The flip happens after the request has been built, so agree above already
					// holds the pre-toggle choice.
					comment.agree = comment.agree ? false : true;
					agreeTextView.setText("" + comment.agreeCount);
					commentButton.setSelected(comment.agree);
					if (comment.agree) {
						commentAnimView.startAnimation(applaudAnimation);
					}
				}
			} else {
				// When logged out, only the scale animation plays and login opens; the comment is
				// not changed.
				LoginNavigator.startLogin(activity);
			}

			if (comment != null) {
				// Recorded on every tap that has a comment, logged in or not.
				HaiTaiStatistics.addStatistics("详情", "D16",
						comment.articleId + "", comment.id + "");
			}
		}

	}

	/**
	 * Opens the commenter's home page with "id" and "nickName" extras and records a statistic.
	 * Both are skipped on a fast double tap or when the comment is null.
	 */
	public static class UserAvatarClickListener implements OnClickListener {

		private Context context;
		private Comment comment;

		public UserAvatarClickListener(Context context, Comment comment) {
			this.context = context;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			if (!isFastDoubleClick(v) && comment != null) {
				Intent intent = new Intent(context, ActUserHomePage.class);
				intent.putExtra("id", comment.userId);
				intent.putExtra("nickName", comment.userName);
				context.startActivity(intent);

				HaiTaiStatistics.addStatistics("详情", "D15",
						comment.articleId + "", comment.userId + "");
			}
		}

	}

	/**
	 * Debounce state shared by every handler that calls isFastDoubleClick. It holds a static
	 * reference to the last tapped view.
	 */
	private static View lastClickedView;
	private static long lastClickTime;

	public static void openCustomerService(Activity activity, ConsultSource source) {
		Unicorn.openServiceActivity(activity, activity.getString(R.string.app_name), source);
	}

	/**
	 * An empty or null URL does nothing. The title and URL go in the "NAME" and "URL" extras.
	 */
	public static void openWebView(Activity activity, String url, String title) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(activity, ActWebView.class);
			intent.putExtra("NAME", title);
			intent.putExtra("URL", url);
			activity.startActivity(intent);
		}
	}

	/**
	 * The argument named corner is forwarded as the width w. h is 0, so the final overload uses it
	 * as the height as well.
	 */
	public static void loadImage(Context context, ImageView target,
			int placeholder, String image, int corner, int size) {
		loadImage(context, target, placeholder, image, corner, 0, size, null);
	}

	/**
	 * A null ImageView does nothing. The scale type is applied before loading. The view is wrapped
	 * in a target that clears the drawable it shows before the new one is set.
	 */
	public static void loadImage(Context context, ImageView target,
			int placeholder, String image, int w, int h, int size,
			ImageView.ScaleType target_scale) {
		if (target != null) {
			if (target_scale != null) {
				target.setScaleType(target_scale);
			}
			loadImage(context, new GlideDrawableImageViewTarget(target) {
				@Override
				public void onResourceReady(GlideDrawable resource,
						GlideAnimation<? super GlideDrawable> animation) {
					setResource(null);
					super.onResourceReady(resource, animation);
				}
			}, placeholder, image, w, h, size);
		}
	}

	/**
	 * Defaults to placeholder 0, corner 0 and size 0. Placeholder 0 makes the final overload reuse
	 * the view's current drawable.
	 */
	public static void loadImage(Context context, ImageView target, String image) {
		loadImage(context, target, image, 0);
	}

	public static void loadImage(Context context, ImageView target, String image,
			int corner) {
		loadImage(context, target, image, corner, 0);
	}

	public static void loadImage(Context context, ImageView target, String image,
			int corner, int size) {
		loadImage(context, target, 0, image, corner, 0, size, null);
	}

	
	public static void loadImage(Context context, Target target,
			int placeholder, String image, int corner, int size) {
		loadImage(context, target, placeholder, image, corner, 0, size);
	}

	
	/**
	 * The central loader; every other loadImage overload ends here. h 0 means a square of w. size
	 * chooses the shape: 0 plain with cross-fade, greater than 0 RoundedTransform with w and size,
	 * less than 0 CircleTransform. Example: w 200, h 0, size −1 gives override(200, 200) with a
	 * circle. Exceptions are printed and the load is skipped.
	 */
	public static void loadImage(Context context, Target target,
			int placeholder, String image, int w, int h, int size) {
		if (h == 0) {
			h = w;
		}
		image = stripTrackingParam(image);
		// The tracking parameter is stripped first, then DisplayUtils.buildImageUrl rebuilds the
		// URL for the requested w and h.
		image = DisplayUtils.buildImageUrl(image, 4, w, h, null);
		try {
			DrawableRequestBuilder<String> builder = Glide.with(context)
					.load(image).diskCacheStrategy(DiskCacheStrategy.ALL);
			// With no placeholder resource, a view-backed target keeps its current image as the
			// placeholder, so the view does not go blank while loading. Other targets get no
			// placeholder.
			if (placeholder == 0) {
				if (target instanceof GlideDrawableImageViewTarget) {
					ImageView imageView = ((GlideDrawableImageViewTarget) target)
							.getView();
					if (imageView != null) {
						builder.placeholder(imageView.getDrawable());
					}
				}
			} else {
				builder.placeholder(placeholder);;
			}
			if (size == 0) {
				// An override is applied only for a positive width; with w 0, Glide sizes the
				// image from the target.
				if (w > 0) {
					builder.crossFade().override(w, h).into(target);
				} else {
					builder.crossFade().into(target);
				}
			} else if (size > 0) {
				builder.transform(
						new RoundedTransform(context,
								w, size, 0))
						.into(target);
			} else {
				CircleTransform transform = new CircleTransform(context);
				if (w > 0) {
					builder.override(w, h).transform(transform).into(target);
				} else {
					builder.transform(transform).into(target);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadImage(Context context, Target target, String image) {
		loadImage(context, target, image, 0);
	}

	public static void loadImage(Context context, Target target, String image,
			int corner) {
		loadImage(context, target, image, corner, 0);
	}

	public static void loadImage(Context context, Target target, String image,
			int corner, int size) {
		loadImage(context, target, 0, image, corner, 0, size);
	}

	
	/**
	 * Sizes the list so every item shows. Each item is measured at up to the screen width with
	 * unspecified height, and the heights are summed. Padding and count − 1 dividers are added.
	 * Example: 3 items of 50, no padding, divider 2 gives 150 + 4 = 154.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				DisplayUtils.screenWidth, MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			if (listItem instanceof ViewGroup) {
				// Only ViewGroup roots get MATCH_PARENT/WRAP_CONTENT params before measuring;
				// plain views are measured as returned.
				listItem.setLayoutParams(params);
			}
			listItem.measure(widthMeasureSpec, heightMeasureSpec);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params1 = listView.getLayoutParams();
		params1.height = totalHeight
				+ (listView.getPaddingTop() + listView.getPaddingBottom())
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params1);
		listView.requestLayout();
	}

	public static void setEllipsizedText(TextView textView, CharSequence text) {
		setEllipsizedText(textView, text, 0);
	}

	/**
	 * A null view does nothing. Null or empty text becomes "", and len 0 shows the text uncut.
	 */
	public static void setEllipsizedText(TextView textView, CharSequence text,
			int len) {
		if (textView != null) {
			text = ellipsize(text, len);
			textView.setText(text);
		}
	}

	/**
	 * Always shows a date, falling back through deftime to the current time.
	 */
	public static void setTime(Long time, Long deftime, TextView target) {
		String content = formatDateTime(time, deftime);
		setEllipsizedText(target, content);
	}

	
	/**
	 * Unlike the Long variant, this skips nulls instead of falling back and does not shorten the
	 * text.
	 */
	public static void setTime(Date time, TextView target) {
		if (time != null && target != null) {
			String content = DateUtils.formatDate(time);
			target.setText(content);
		}
	}

	/**
	 * 使用递归方式删除文件和目录
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		// Children are deleted first because File.delete fails on a non-empty directory. The first
		// child that cannot be deleted stops the walk with false, leaving that directory and its
		// remaining entries in place.
		boolean flag = false;
		if (fileOrDirectory.isDirectory()) {
			for (String text : fileOrDirectory.list()) {
				flag = deleteRecursive(new File(fileOrDirectory, text));
				if (!flag) {
					return flag;
				}
			}
		}
		flag = fileOrDirectory.delete();
		return flag;
	}

	
	/**
	 * Hides a separate placeholder view once a non-null image arrives. p must be non-null.
	 */
	public static class HideViewImageTarget extends
			GlideDrawableImageViewTarget {

		private View placeholder;

		public HideViewImageTarget(ImageView view, View p) {
			super(view);
			placeholder = p;
		}

		@Override
		public void onResourceReady(GlideDrawable resource,
				GlideAnimation<? super GlideDrawable> animation) {
			setResource(null);
			super.onResourceReady(resource, animation);
			if (resource != null) {
				placeholder.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Once the image loads, hides the placeholder view and places product tags over the container
	 * at fractional positions from tips. The first constructor sets tabName and leaves the
	 * statistics category and action null. The second sets category and action and keeps the
	 * default tabName.
	 */
	public static class ProduceTipTarget extends GlideDrawableImageViewTarget {

		private Context context;

		private View placeholderView;
		private FrameLayout tipContainer;
		private List<ProduceTipInfo> tips;
		private long articleId;
		private String statisticsCategory;
		private String statisticsAction;
		/**
		 * Chooses the tab statistic in GoodsTipClickListener. equals is called on it, so the first
		 * constructor must pass a non-null value.
		 */
		private String tabName = "首页";
		public ProduceTipTarget(Context context, long articleId, String tabName,
				ImageView view, View placeholder, FrameLayout tipContainer,
				List<ProduceTipInfo> tips) {
			super(view);

			this.context = context;
			placeholderView = placeholder;
			this.tipContainer = tipContainer;
			this.tips = tips;
			this.articleId = articleId;
			this.tabName = tabName;
		}

		public ProduceTipTarget(Context context, ImageView view,
				View placeholder, FrameLayout tipContainer,
				List<ProduceTipInfo> tips, long articleId, String category,
				String action) {
			super(view);

			this.context = context;
			placeholderView = placeholder;
			this.tipContainer = tipContainer;
			this.tips = tips;
			this.articleId = articleId;
			statisticsCategory = category;
			statisticsAction = action;
		}

		// Waits until the container has been laid out before placing the tips
		private Handler handler = new Handler() {
			// Each message either places the tags or re-sends message 0 after 500 ms. Message 0 is
			// the only one used, which is what removeMessages(0) cancels.
			@Override
			public void handleMessage(Message msg) {
				if (tipContainer.getWidth() > 0) {
					showTipViews();
				} else {
					sendEmptyMessageDelayed(0, 500);
				}
			}
		};

		/**
		 * Clears old tags so a reload does not stack them. A left tag gets leftMargin = width·x −
		 * textMargin, e.g. width 1000, x 0.3, textMargin 10 gives 290. A right tag is
		 * right-aligned with rightMargin = width·(1 − x) − textMargin, which gives 690 for the
		 * same values.
		 */
		private void showTipViews() {

			int textMargin = context.getResources().getDimensionPixelSize(
					R.dimen.tip_text_margin) / 2;
			// Half the marker drawable's height is subtracted from the top margin, so the marker's
			// vertical centre sits at height·y.
			int tagHeight = context.getResources()
					.getDrawable(R.drawable.home_biaodian).getIntrinsicHeight() / 2;

			tipContainer.removeAllViews();

			if (tips != null) {
				for (int i = 0; i < tips.size(); i++) {
					ProduceTipInfo info = tips.get(i);
					if (info != null) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						BaseTagView child;
						if (info.left) {
							child = new LeftTagView(context);
							params.leftMargin = (int) (tipContainer.getWidth()
									* info.x - textMargin);
							child.setText(info.name);
						} else {
							child = new RightTagView(context);
							params.rightMargin = (int) (tipContainer.getWidth()
									* (1f - info.x) - textMargin);
							params.gravity = Gravity.RIGHT;
							child.setText(info.name);
							child.measure(
									MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED),
									MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED));
							// A right tag wider than the space to its left is narrowed. Example:
							// width 1000, rightMargin 690, measured 400 gives −90, so
							// content_layout becomes 1000 − 690 − 20 = 290 wide.
							if (tipContainer.getWidth() - params.rightMargin
									- child.getMeasuredWidth() < 0) {
								LinearLayout layout = (LinearLayout) child
										.findViewById(R.id.content_layout);
								ViewGroup.LayoutParams l = layout
										.getLayoutParams();
								l.width = tipContainer.getWidth()
										- params.rightMargin - textMargin * 2;
								layout.setLayoutParams(l);
							}
						}

						params.topMargin = (int) (tipContainer.getHeight()
								* info.y - tagHeight);
						// Each tag gets its own listener holding its tip, the article id and the
						// statistics names.
						child.setOnClickListener(new GoodsTipClickListener(
								info, articleId, statisticsCategory,
								statisticsAction));
						tipContainer.addView(child, params);
					}
				}
			}
		}

		@Override
		public void onResourceReady(GlideDrawable resource,
				GlideAnimation<? super GlideDrawable> animation) {
			setResource(null);
			super.onResourceReady(resource, animation);
			// Tags are scheduled only for a non-null image with a non-null tip list.
			if (resource != null) {
				placeholderView.setVisibility(View.INVISIBLE);
				if (tips != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}

		@Override
		public void onLoadCleared(Drawable placeholder) {
			// Stops the polling, so a cleared or destroyed target no longer re-sends messages.
			handler.removeMessages(0);
			super.onLoadCleared(placeholder);
		}

		@Override
		public void onDestroy() {
			handler.removeMessages(0);
			super.onDestroy();
		}

		/**
		 * Opens goods detail with "id" and "artid". One tap can record two events. The
		 * category/action event needs both names and a non-zero article id. The tab event needs
		 * only a non-zero id and uses F16 for "关注" and I7 for any other tab.
		 */
		private class GoodsTipClickListener implements OnClickListener {

			private ProduceTipInfo tipInfo;
			private long articleId;
			private String category;
			private String action;

			GoodsTipClickListener(ProduceTipInfo info, long artid,
					String category, String action) {
				tipInfo = info;
				articleId = artid;
				this.category = category;
				this.action = action;
			}

			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick(v)) {
					Intent intent = new Intent(context, ActGoodsDetail.class);
					intent.putExtra("id", tipInfo.goodsId);
					intent.putExtra("artid", articleId);
					context.startActivity(intent);

					if (!TextUtils.isEmpty(category)
							&& !TextUtils.isEmpty(action) && articleId != 0) {
						HaiTaiStatistics.addStatistics(category, action,
								articleId + "", tipInfo.goodsId + "");
					}
					if (articleId != 0) {
						if(tabName.equals("关注")){
							HaiTaiStatistics.addStatistics( tabName, "F16",
									articleId + "", tipInfo.goodsId + "");
						}else{
							HaiTaiStatistics.addStatistics( tabName, "I7",
									articleId + "", tipInfo.goodsId + "");
						}
					}
				}

			}

		}
	}

	/**
	 * Returns a new two-element array: screen x, then screen y.
	 */
	public static int[] getLocationOnScreen(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location;
	}

	public static Animation loadScaleAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.scale_btn);
	}

	/**
	 * Notifications open ActQiYuNotify. A logged-in user with a principal gets their headUrl as
	 * the right-hand avatar; otherwise uiCustomization stays unset.
	 */
	public static YSFOptions buildQiYuOptions() {
		YSFOptions options = new YSFOptions();
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();
		options.statusBarNotificationConfig.notificationEntrance = ActQiYuNotify.class;
		options.savePowerConfig = new SavePowerConfig();
		if (UserSession.isLoggedIn() && UserSession.getCurrentLogin() != null) {
			User user = UserSession.getCurrentLogin().principal;
			if (user != null) {
				options.uiCustomization = new UICustomization();
				options.uiCustomization.rightAvatar = user.headUrl;
			}
		}
		return options;
	}
	
	
	/**
	 * Milliseconds to mm:ss, or hh:mm:ss when at least one hour. Fractions of a second are dropped
	 * and hours do not wrap. Examples: 3,725,000 gives 01:02:05, and 65,500 gives 01:05.
	 */
	public static String formatDuration(long duration) {
		int mSeconds = (int) (duration / 1000);
		int second = mSeconds % 60;
		int minute = mSeconds / 60;
		minute = minute % 60;
		int hour = mSeconds / 3600;
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			return String.format("%02d:%02d", minute, second);
		}
	}

	/**
	 * Returns a path only and does not create the file. A null suffix gives ".png"; any other
	 * suffix must include its own dot.
	 */
	public static String createTempImageFile(String suffix) {
		File path = new File(DisplayUtils.getRootDir() + "/TempImage/");
		if (!path.exists()) {
			path.mkdirs();
		}
		String ext = suffix == null ? ".png" : suffix;
		return new File(path, System.currentTimeMillis() + ext).getAbsolutePath();
	}
	
	
	/**
	 * Opens the image viewer at position. A null list or out-of-range position skips the viewer
	 * and the D6 statistic, but the analytics event still fires unless the tap is a fast double
	 * tap.
	 */
	public static class ImageClickListener implements OnClickListener {

		private Context context;
		private ArrayList<String> imageUrls;
		private int position;

		private long articleId;
		
		public ImageClickListener(Context context, ArrayList<String> urls,
				int position, long artid) {
			this.context = context;
			imageUrls = urls;
			this.position = position;
			articleId = artid;

		}

		@Override
		public void onClick(View v) {
			if (!isFastDoubleClick(v)) {
				if (imageUrls != null && position >= 0
						&& position < imageUrls.size()) {
					Intent intent = new Intent(context, ActImageViews.class);
					intent.putStringArrayListExtra("URLS", imageUrls);
					intent.putExtra("POSITION", position);
					context.startActivity(intent);

					HaiTaiStatistics.addStatistics("详情", "D6", articleId + "");

				}
				HaiTaiAnalytics.onEvent(context, "图片详情查看", "跳转图片详情查看页面");
			}
		}
	}

	/**
	 * True only when the same view is tapped again within 500 ms. The time is refreshed even on a
	 * rejected tap. Example: taps at 0, 400, 800 and 1400 ms return false, true, true, false.
	 * Another view resets the state. A null view returns false and changes nothing.
	 */
	public static synchronized boolean isFastDoubleClick(View v) {
		boolean result;
		if (v == null) {
			result = false;
		} else if (v == lastClickedView
				&& System.currentTimeMillis() - lastClickTime <= 500L) {
			lastClickTime = System.currentTimeMillis();
			result = true;
		} else {
			lastClickTime = System.currentTimeMillis();
			lastClickedView = v;
			result = false;
		}
		return result;
	}

	/**
	 * userId is set whenever a current login with a principal exists. The data array is added only
	 * when isLoggedIn is also true. Phone, email, account and sex entries appear only when
	 * non-null. The headUrl entry always comes last and has no trailing comma, which is why every
	 * earlier entry ends with one. All values pass through jsonEscape.
	 */
	public static YSFUserInfo buildQiYuUserInfo() {
		YSFUserInfo userInfo = new YSFUserInfo();
		if (UserSession.getCurrentLogin() != null) {
			User user = UserSession.getCurrentLogin().principal;
			if (user != null) {
				userInfo.userId = user.id + "";
				if (UserSession.isLoggedIn()) {
					StringBuffer sb = new StringBuffer();
					sb.append("[{\"key\":\"real_name\", \"value\":\""
							+ jsonEscape(user.nickname == null ? "" : user.nickname) + "\"},");
					if (user.telephone != null) {
						sb.append("{\"key\":\"mobile_phone\", \"value\":\""
								+ jsonEscape(user.telephone) + "\"}, ");
					}
					if (user.email != null) {
						sb.append("{\"key\":\"email\", \"value\":\""
								+ jsonEscape(user.email) + "\"},");
					}
					
					if (user.username != null) {
						sb.append("{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\""
								+ jsonEscape(user.username) + "\"},");
					}
					if (user.sex != null) {
						sb.append("{\"index\":1, \"key\":\"sex\", \"label\":\"性别\", \"value\":\""
								+ jsonEscape(user.sex) + "\"},");
					}
					sb.append("{\"index\":2, \"key\":\"headUrl\", \"label\":\"头像\", \"value\":\"点击查看\", \"href\":\""
							+ jsonEscape(user.headUrl == null ? "" : user.headUrl) + "\"}");
					
					userInfo.data = sb.toString();
				}
			}
		}
		return userInfo;
	}

	private static String jsonEscape(Object value) {
		String s = String.valueOf(value);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * Reads only the bounds first. A WebP file or one over 1 MiB is re-encoded to a temporary
	 * JPEG: quality 80 when over 1 MiB, otherwise 100. It is decoded as RGB_565, sampled toward
	 * 960×960 and rotated by the reported degree. Any failure, including an OutOfMemoryError,
	 * returns the original path.
	 */
	public static String compressImage(String path) {
		File resultFile = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			boolean webP = "image/webp".equalsIgnoreCase(options.outMimeType);
			if (webP || new File(path).length() > 1024 * 1024) {
				String tempPath = AppUiUtils.createTempImageFile(".jpg");
				int quality = 100;
				if (new File(path).length() > 1024 * 1024) {
					quality = 80;
				}
				int width = options.outWidth;
				int height = options.outHeight;
				options.inJustDecodeBounds = false;
				int digre = 0;
				// No rotation is read for WebP, so digre stays 0 and the bitmap is not rotated.
				if (!webP) {
					digre = FileCopyUtil.readPictureDegree(path);
				}
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inSampleSize = FileCopyUtil.calculateInSampleSize(width, height, 960, 960);
				Bitmap temp = BitmapFactory.decodeFile(path, options);
				// Keeps the decoded bitmap so it can still be recycled after rotation replaces
				// temp with a new one.
				Bitmap source = temp;
				if (digre > 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(digre);
					temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
							temp.getHeight(), matrix, true);
				}
				if (temp != null) {
					BitmapUtil.saveBitmap(tempPath, temp, quality);
				}
				FileCopyUtil.recycleBitmap(source);
				FileCopyUtil.recycleBitmap(temp);
				// Set even if nothing was saved; the exists check below falls back to the original
				// path in that case.
				resultFile = new File(tempPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
		if (resultFile != null && resultFile.exists()) {
			path = resultFile.getAbsolutePath();
		}
		return path;
	}

	public static boolean checkSignature(Context context) {
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try {
			// 64 is PackageManager.GET_SIGNATURES. The MD5 of the first signing certificate,
			// encoded by EncodeUtil, must equal the value CipherUtil decrypts from the two
			// embedded strings.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 64);
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(pi.signatures[0].toByteArray());
			String authSig = CipherUtil.decrypt("s8wjf490Zzl1TtKTSi6DZqepPqSxXFyUtiD7AUZW7nNAtiEFXcTgt1BaRnSaM/7/",
					"tEZy+5kxPwR2dVEGy+64PQ==");
			String signature = EncodeUtil.encode(md.digest());
			result = authSig.equals(signature);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("请下载正版的程序！", Toast.LENGTH_LONG);
		}
		
		return result;
	}

	public static boolean checkWeixinInstalled(final Context context) {
		boolean result = false;
		// An empty version name means the package is not installed. The dialog is then shown and
		// false is returned at once, without waiting for the user's choice.
		String weixin = DisplayUtils.getVersionName(context, "com.tencent.mm");
		if (TextUtils.isEmpty(weixin)) {
			CustomChooseDialog dialog = new CustomChooseDialog(context);
			dialog.setTitleRes(R.string.need_install_weixin);
			dialog.setSummaryRes(R.string.click_to_download);
			dialog.setCancelRes(R.string.cancel_share);
			dialog.setOkRes(R.string.install);
			dialog.setListener(new CustomChooseDialog.ChooseListener() {
				
				@Override
				public void onOkClick(CustomChooseDialog dialog) {
					dialog.dismiss();
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/"));
					context.startActivity(intent);
				}
				
				@Override
				public void onCloseClick(CustomChooseDialog dialog) {
					dialog.dismiss();
				}
				
				@Override
				public void onCancelClick(CustomChooseDialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			result = true;
		}
		return result;
	}
	
}
