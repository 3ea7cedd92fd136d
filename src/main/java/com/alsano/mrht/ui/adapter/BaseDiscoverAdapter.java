/*
 * Builds and fills the rows of discover-style feeds from PublishedItem and Content data, choosing
 * a layout and a binder by an integer coverType. createTuijianView pairs with bindFeedItem, and
 * createJingxuanView pairs with bindDiscoverItem or bindContentByType, through the same coverType
 * values. Each binder first resets the recycled row and then fills it only when its data is
 * non-null. Click listeners attached during binding like, dislike, follow, share, comment or
 * navigate; they change the bound PublishedItem in place and call notifyDataSetChanged to redraw.
 * The tabName field picks the HaiTaiStatistics event codes, and the shared videoManager links
 * every configured DiscoverVideo to pauseVideo and releaseVideo.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.AuthorTop;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.net.bean.Content;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.CommentSendTask;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCommentDetail;
import com.alsano.mrht.ui.act.ActDaRen;
import com.alsano.mrht.ui.act.ActTuiJian;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActVideoList;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.HeaderOverlyLayout;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.JingXuanItemTopInfoView;
import com.alsano.mrht.ui.widget.NoScrollViewPager;
import com.alsano.mrht.ui.widget.StarView;
import com.alsano.mrht.ui.widget.autolabel.AutoLabel;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.FullView;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract: the row type T only reaches BaseListAdapter, while the bind methods take PublishedItem
 * or Content explicitly, so a subclass decides which coverType and data each row is bound with.
 */
public abstract class BaseDiscoverAdapter<T> extends BaseListAdapter<T> {
	/**
	 * One ContentInfo shared by every DiscoverVideo that the video binders configure through
	 * setContentInfo; pauseVideo and releaseVideo reach the current video through its getVideo.
	 */
	protected DiscoverVideo.ContentInfo videoManager;

	/**
	 * initVideoManager runs after the superclass constructor because it reads activity, which is
	 * not declared in this class.
	 */
	public BaseDiscoverAdapter(Activity context) {
		super(context);
		initVideoManager();
	}

	public BaseDiscoverAdapter(Activity context, List<T> data) {
		super(context, data);
		initVideoManager();
	}

	/**
	 * Dispatches a feed row by coverType. Types 0 and 1 share bindVideoCard, which tells a cover
	 * image from a video thumbnail by item.coverType. Type 2 gets the three-image binder and type
	 * 3 the produce binder. A null view or an unknown coverType leaves the row as it is. Any
	 * exception thrown while binding is printed instead of propagating, so one bad item does not
	 * stop the list from drawing.
	 */
	protected void bindFeedItem(View view, int coverType, PublishedItem item) {
		if (view != null) {
			try {
				switch (coverType) {
				case 0:
				case 1:
					bindVideoCard(view, item);
					break;
				case 2:
					bindThreeImageItem(view, item);
					break;
				case 3:
					bindProduceItem(view, item);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inflates the feed layout that matches bindFeedItem's coverType cases, with no parent, then
	 * scales it with ScaleUtil. An unknown coverType returns null, so callers must handle a null
	 * view.
	 */
	protected View createTuijianView(int coverType) {
		View view = null;
		switch (coverType) {
		case 0:
		case 1:
			view = inflater.inflate(R.layout.adapter_tuijian_image_item, null);
			break;
		case 2:
			view = inflater.inflate(R.layout.adapter_tuijian_experience_item, null);
			break;
		case 3:
			view = inflater.inflate(R.layout.adapter_tuijian_produce_item, null);
			break;
		default:
			break;
		}
		// Scaling applies only to an inflated view; a null result passes straight through.
		if (view != null) {
			ScaleUtil.scaleView(view);
		}
		return view;
	}

	/**
	 * Inflates the layout that matches bindDiscoverItem and bindContentByType for the same
	 * coverType. An unknown type gets a blank TextView, so this method returns a view for every
	 * coverType.
	 */
	protected View createJingxuanView(int coverType) {
		View view;
		switch (coverType) {
		case -2:
			view = inflater.inflate(R.layout.adapter_jingxuan_liveroom_item, null);
			break;
		case 0:
		case 1:
		case 3: {
			// Types 0, 1 and 3 share one layout. A JingXuanItemTopInfoView is added on top of its
			// DiscoverVideo and given the id jingxuanitemtopinfoview, which is how the video
			// binders later find it with ViewFinder.
			view = inflater.inflate(R.layout.adapter_jingxuan_produce_item, null);
			DiscoverVideo video = ViewFinder.findView(view, R.id.discover_video);
			JingXuanItemTopInfoView topInfoView = new JingXuanItemTopInfoView(activity);
			topInfoView.setId(R.id.jingxuanitemtopinfoview);
			video.addTopView(topInfoView);
			break;
		}
		case 2:
			view = inflater.inflate(R.layout.adapter_jingxuan_experience_item, null);
			break;
		case 4:
			view = inflater.inflate(R.layout.adapter_jingxuan_tuijian_article_item, null);
			// The more buttons for types 4 and 5 are wired once, at creation, because each opens
			// the same list screen whatever content is bound later.
			view.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, ActTuiJian.class));
				}
			});
			break;
		case 5:
			view = inflater.inflate(R.layout.adapter_jingxuan_tuijian_author_item, null);
			view.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, ActDaRen.class));
				}
			});
			break;
		default:
			view = new TextView(activity);
			break;
		}
		if (view != null) {
			ScaleUtil.scaleView(view);
		}
		return view;
	}

	/**
	 * Dispatches a discover row by coverType. Type -2 goes to the cover-only live-room binder, 0
	 * to the thumbnail-only video, 1 to the playable video with a video-list click, 2 to the
	 * single-image item and 3 to the video with summary. As in bindFeedItem, a null view or an
	 * unknown type does nothing, and exceptions are printed.
	 */
	protected void bindDiscoverItem(View view, int coverType, PublishedItem item) {
		if (view != null) {
			try {
				switch (coverType) {
				case -2:
					bindImageOnlyItem(view, item);
					break;
				case 0:
					bindSimpleVideoItem(view, item);
					break;
				case 1:
					bindVideoItem(view, item);
					break;
				case 2:
					bindSingleImageItem(view, item);
					break;
				case 3:
					bindVideoItemWithSummary(view, item);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unwraps a Content. For the five item types it passes content.article; that is null when
	 * content is null, which makes the binder only reset the row. Types 4 and 5 bind the whole
	 * Content as a horizontal article list or as a paged author grid.
	 */
	protected void bindContentByType(View view, int coverType, Content content) {
		if (view != null) {
			try {
				switch (coverType) {
				case -2:
				case 0:
				case 1:
				case 2:
				case 3:
					bindDiscoverItem(view, coverType, content == null ? null : content.article);
					break;
				case 4:
					bindArticleList(view, content);
					break;
				case 5:
					bindAuthorPager(view, content);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills one card on an author page. A null author leaves the card as inflated, with no click
	 * listener.
	 */
	private void bindAuthorCard(View view, AuthorTop author) {
		if (author != null) {
			FullView imageView = (FullView) view.findViewById(R.id.author_image);
			TextView nameView = (TextView) view.findViewById(R.id.author_name);
			TextView notesView = (TextView) view.findViewById(R.id.author_summary);

			AppUiUtils.loadImage(activity, imageView, author.userhead, DisplayUtils.dpToPx(80.0F), -1);
			AppUiUtils.setEllipsizedText(nameView, author.username);
			AppUiUtils.setEllipsizedText(notesView, author.desc);

			view.setOnClickListener(new AuthorCardClickListener(author));
		}
	}

	/**
	 * Opens the author's home page, passing userId as "id" and username as "nickName".
	 * AppUiUtils.isFastDoubleClick makes a rapid second tap on the same view do nothing.
	 */
	private class AuthorCardClickListener implements View.OnClickListener {
		private AuthorTop author;

		public AuthorCardClickListener(AuthorTop author) {
			this.author = author;
		}

		@Override
		public void onClick(View v) {
			if (AppUiUtils.isFastDoubleClick(v)) {
				return;
			}
			if (author != null) {
				Intent intent = new Intent(activity, ActUserHomePage.class);
				intent.putExtra("id", author.userId);
				intent.putExtra("nickName", author.username);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Rebuilds the author pager only when content is null or is not equal to the Content stored in
	 * the pager's tag. Rebinding a recycled row with the same data therefore keeps its existing
	 * pages.
	 */
	protected void bindAuthorPager(View view, Content content) {
		ViewPager pager = ViewFinder.findView(view, R.id.author_viewpager);
		LinearLayout pagerTips = ViewFinder.findView(view, R.id.pager_tips);
		if (content == null || !content.equals(pager.getTag())) {
			// Old listeners and dots are removed first; otherwise a recycled pager would keep the
			// previous indicator listener, and dots would pile up in pagerTips.
			pager.clearOnPageChangeListeners();
			pagerTips.removeAllViews();

			BaseViewPagerAdapter pagerAdapter = new BaseViewPagerAdapter();

			int tipSize = DisplayUtils.dpToPx(5.0F);
			int tipMargin = DisplayUtils.dpToPx(3.0F);

			// Pages hold four authors each, rounded up: 9 authors give 9 / 4 = 2, plus one page
			// for the remainder, so 3 pages. With a null or empty list nothing is built and the
			// tag is left unchanged.
			if (content != null && content.hotAuthorTops != null && content.hotAuthorTops.size() > 0) {
				int pageCount = content.hotAuthorTops.size() / 4;
				if (content.hotAuthorTops.size() % 4 != 0) {
					pageCount += 1;
				}
				pageCount = pageCount == 0 ? 1 : pageCount;

				for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
					LinearLayout pageView = (LinearLayout) inflater.inflate(
							R.layout.ui_jingxuan_tuijian_author_page, null);
					// Cards come from the children of the page layout, while dataIndex steps by
					// four per page, so that layout must contain exactly four cards. On the last
					// page of the 9-author case, dataIndex 8 is bound and the cards for 9 to 11
					// are made invisible, which keeps the grid's spacing.
					for (int cardIndex = 0; cardIndex < pageView.getChildCount(); cardIndex++) {
						int dataIndex = pageIndex * 4 + cardIndex;
						View cardView = pageView.getChildAt(cardIndex);
						if (dataIndex < content.hotAuthorTops.size()) {
							bindAuthorCard(cardView, content.hotAuthorTops.get(dataIndex));
						} else {
							cardView.setVisibility(View.INVISIBLE);
						}
					}
					pagerAdapter.addView(pageView);

					ImageView tip = new ImageView(activity);
					// Each page gets one dot. The first dot is drawn selected because the new
					// adapter starts on page 0; PageIndicatorListener moves the selection after
					// that.
					if (pageIndex == 0) {
						tip.setBackgroundResource(R.drawable.yuandian_01);
					} else {
						tip.setBackgroundResource(R.drawable.yuandian_04);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tipSize, tipSize);
					params.setMargins(tipMargin, 0, tipMargin, 0);
					pagerTips.addView(tip, params);
				}
				pager.setAdapter(pagerAdapter);

				pager.addOnPageChangeListener(new PageIndicatorListener(pagerTips));

				// The tag is stored only after a build, so a later bind with equal content skips
				// all of the above.
				pager.setTag(content);
			}
		}
	}

	/**
	 * Keeps the dot row in step with the pager. onPageSelected marks the dot at the selected index
	 * and resets all others, and an index outside the dot count changes nothing. The other two
	 * callbacks do nothing.
	 */
	private class PageIndicatorListener implements ViewPager.OnPageChangeListener {
		private LinearLayout indicator;

		public PageIndicatorListener(LinearLayout indicator) {
			this.indicator = indicator;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			int count = indicator.getChildCount();
			if (arg0 >= 0 && arg0 < count) {
				for (int i = 0; i < count; i++) {
					if (i == arg0) {
						indicator.getChildAt(i).setBackgroundResource(R.drawable.yuandian_01);
					} else {
						indicator.getChildAt(i).setBackgroundResource(R.drawable.yuandian_04);
					}
				}
			}
		}
	}

	/**
	 * The HorizontalListView keeps one ArticleRecommendAdapter, created on the first bind and
	 * reused after that. Its contents are replaced only when content is null or differs from the
	 * list's tag. A null content empties the list and stores null as the tag.
	 */
	protected void bindArticleList(View view, Content content) {
		final HorizontalListView articleListView = ViewFinder.findView(view, R.id.article_list);
		ArticleRecommendAdapter adapter = (ArticleRecommendAdapter) articleListView.getAdapter();
		if (adapter == null) {
			adapter = new ArticleRecommendAdapter(activity);
			articleListView.setAdapter(adapter);
		}
		if (content == null || !content.equals(articleListView.getTag())) {
			adapter.clear();
			if (content != null && content.essenceTops != null) {
				adapter.addAll(content.essenceTops);
			}
			articleListView.setTag(content);
		}
		// The click listener is set again on each bind. It reads the adapter from the parent
		// instead of capturing data, so it opens the article at the tapped position of the current
		// list, through openArticle, which is not a push open.
		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AppUiUtils.isFastDoubleClick(view)) {
					return;
				}
				ArticleRecommendAdapter adapter = (ArticleRecommendAdapter) parent.getAdapter();
				if (adapter != null) {
					Article article = adapter.getItem(position);
					openArticle(article);
				}
			}
		});
	}

	/**
	 * Fills the shared bottom bar of the discover binders: tags, time, like and dislike counts,
	 * and their listeners. Everything is reset first because rows are recycled, so an item with no
	 * anchors, or a null item, does not show the previous row's tags, counts or click actions.
	 */
	protected void bindItemCommon(View view, final PublishedItem item) {
		AutoLabel tags = ViewFinder.findView(view, R.id.tag_list);
		TextView timeText = ViewFinder.findView(view, R.id.item_time_text);
		LinearLayout zanLayout = ViewFinder.findView(view, R.id.zan_count_layout);
		LinearLayout taLayout = ViewFinder.findView(view, R.id.dao_count_layout);
		ImageView zanTip = ViewFinder.findView(view, R.id.jingxuan_zan_btn);
		ImageView taTip = ViewFinder.findView(view, R.id.jingxuan_dao_btn);
		TextView zanCount = ViewFinder.findView(view, R.id.zan_count_text);
		TextView taCount = ViewFinder.findView(view, R.id.dao_count_text);

		// 重置属性
		tags.setVisibility(View.GONE);
		// The TagAdapter is created once per AutoLabel and reused. It is cleared and refilled only
		// when the item has anchors; otherwise it keeps its old data, but the label stays hidden.
		TagAdapter tagAdapter = (TagAdapter) tags.getAdapter();
		if (tagAdapter == null) {
			tagAdapter = new TagAdapter(activity);
			tags.setAdapter(tagAdapter);
		}
		timeText.setText("");
		zanLayout.setOnClickListener(null);
		taLayout.setOnClickListener(null);
		zanTip.setSelected(false);
		taTip.setSelected(false);
		zanCount.setText("0");
		taCount.setText("0");

		if (item != null) {
			if (item.anchor != null && item.anchor.size() > 0) {
				tagAdapter.clear();
				tagAdapter.addAll(item.anchor);
				tagAdapter.setArticleId(item.id);
				tags.setVisibility(View.VISIBLE);
			}
			AppUiUtils.setTime(item.updateTime, item.createTime, timeText);

			zanCount.setText(item.agree + "");
			taCount.setText(item.disagree + "");
			zanTip.setSelected(item.hasAgreed);
			taTip.setSelected(item.hasDisagree);

			zanLayout.setOnClickListener(new LikeClickListener(item));
			taLayout.setOnClickListener(new DislikeClickListener(item));
		}
	}

	/**
	 * Records a dislike. The guard lets it act only when the item has neither a like nor a
	 * dislike, so each item takes one vote in total from these listeners. A logged-out user is
	 * sent to login after the tap animation. Otherwise a CommentSave with category 4 is sent on
	 * TaskExecutor, and the local item is updated at once without waiting for the request's
	 * result.
	 */
	private class DislikeClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		DislikeClickListener(PublishedItem data) {
			item = data;
		}

		@Override
		public void onClick(View view) {
			if (!item.hasAgreed && !item.hasDisagree) {
				view.startAnimation(AppUiUtils.loadScaleAnimation(activity));
				if (!UserSession.isLoggedIn()) {
					LoginNavigator.startLogin(activity);
				} else {
					CommentSave comment = new CommentSave();
					comment.articleId = item.id;
					comment.content = "倒";
					comment.category = 4;
					comment.articleType = item.coverType;
					// Under the guard, hasDisagree is false here, so action is true and the local
					// count below goes up by one; for example, 5 becomes 6.
					comment.action = !item.hasDisagree;
					TaskExecutor.execute(new CommentSendTask(comment));

					// 修改本地数据
					item.hasDisagree = !item.hasDisagree;
					if (item.hasDisagree) {
						item.disagree += 1;
					} else {
						item.disagree -= 1;
						if (item.disagree < 0) {
							item.disagree = 0;
						}
					}
					// notifyDataSetChanged redraws the rows, so bindItemCommon reads the new count
					// and the selected dislike icon from the changed item.
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Like counterpart of DislikeClickListener, with the same one-vote guard and the same
	 * immediate local update, using category 1 and the like text in the CommentSave. Only a new
	 * like records a HaiTaiStatistics event with the article id: code F22 when tabName equals
	 * "关注", and I8 otherwise.
	 */
	protected class LikeClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		LikeClickListener(PublishedItem data) {
			item = data;
		}

		@Override
		public void onClick(View view) {
			if (!item.hasAgreed && !item.hasDisagree) {
				view.startAnimation(AppUiUtils.loadScaleAnimation(activity));
				if (!UserSession.isLoggedIn()) {
					LoginNavigator.startLogin(activity);
				} else {
					CommentSave comment = new CommentSave();
					comment.articleId = item.id;
					comment.content = "赞";
					comment.category = 1;
					comment.articleType = item.coverType;
					comment.action = !item.hasAgreed;

					TaskExecutor.execute(new CommentSendTask(comment));
					// 修改本地数据
					item.hasAgreed = !item.hasAgreed;
					if (item.hasAgreed) {
						item.agree += 1;
						if (tabName.equals("关注")) {
							HaiTaiStatistics.addStatistics(tabName, "F22", "" + comment.articleId);
						} else {
							HaiTaiStatistics.addStatistics(tabName, "I8", "" + comment.articleId);
						}
					} else {
						item.agree -= 1;
						if (item.agree < 0) {
							item.agree = 0;
						}
					}
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Plays the scale animation on the author_image inside the clicked view, and opens the
	 * author's home page only when the animation ends, so the tap feedback finishes before the
	 * screen changes. The clicked view must contain a child with the id author_image, because
	 * startAnimation is called on it directly.
	 */
	protected class AuthorImageClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		public AuthorImageClickListener(PublishedItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			Animation animation = AppUiUtils.loadScaleAnimation(activity);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// On the "搜索" tab the event is S7 with no id; on every other tab it is I4 with
					// the author id.
					if (AuthorImageClickListener.this.item != null) {
						Intent intent = new Intent(activity, ActUserHomePage.class);
						intent.putExtra("id", item.authorId);
						intent.putExtra("nickName", item.authorName);
						activity.startActivity(intent);

						// 埋点统计
						if (tabName.equals("搜索")) {
							HaiTaiStatistics.addStatistics(tabName, "S7");
						} else {
							HaiTaiStatistics.addStatistics(tabName, "I4", item.authorId + "");
						}
					}
				}
			});
			view.findViewById(R.id.author_image).startAnimation(animation);
		}
	}

	/**
	 * Opens the comment detail screen when the scale animation on the clicked view ends, passing
	 * item.id and item.articleType. item must be non-null, since onAnimationEnd reads it directly.
	 */
	protected class CommentClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		public CommentClickListener(PublishedItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			Animation animation = AppUiUtils.loadScaleAnimation(activity);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(activity, ActCommentDetail.class);
					intent.putExtra("id", item.id);
					intent.putExtra("articleType", item.articleType);
					activity.startActivity(intent);

					// 埋点统计
					if (tabName.equals("关注")) {
						HaiTaiStatistics.addStatistics(tabName, "F21", "" + item.id);
					} else {
						HaiTaiStatistics.addStatistics(tabName, "I9", item.id + "");
					}
				}
			});
			view.startAnimation(animation);
		}
	}

	/**
	 * Builds a ShareDialog after the tap animation. activity is cast to BaseActivity, so the
	 * adapter must be created with one. The share title and text come from title and summary; the
	 * image and the link depend on coverType.
	 */
	protected class ShareClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		public ShareClickListener(PublishedItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			Animation animation = AppUiUtils.loadScaleAnimation(activity);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (item != null) {
						ShareDialog dialog = new ShareDialog((BaseActivity) activity);
						dialog.setShareTitle(item.title);
						dialog.setShareContent(item.summary);
						dialog.setArticleId(item.id);
						dialog.setArticleType(item.coverType);

						// Type 0 shares the cover with detailWebUrl, type 1 the video thumbnail
						// with detailWebUrl, type 2 the author head with xindeWebUrl, and type 3
						// the cover with ugcWebUrl. Each link is the base URL plus the id, so type
						// 2 with id 7 links to xindeWebUrl + "7". Other types set no image and no
						// link.
						switch (item.coverType) {
						case 0:
							dialog.processImageUrl(item.cover);
							dialog.setShareUrl(ApiConfig.detailWebUrl + item.id);
							break;
						case 1:
							dialog.processImageUrl(item.videoThumb);
							dialog.setShareUrl(ApiConfig.detailWebUrl + item.id);
							break;
						case 2:
							dialog.processImageUrl(item.authorHead);
							dialog.setShareUrl(ApiConfig.xindeWebUrl + item.id);
							break;
						case 3:
							dialog.processImageUrl(item.cover);
							dialog.setShareUrl(ApiConfig.ugcWebUrl + item.id);
							break;
						}

						// 埋点统计
						if (tabName.equals("关注")) {
							HaiTaiStatistics.addStatistics(tabName, "F20", item.id + "");
						} else {
							HaiTaiStatistics.addStatistics(tabName, "I10", item.id + "");
						}
						// Statistics are recorded before the dialog is shown, so a share that is
						// later cancelled is still counted.
						dialog.showDialog();

					}
				}
			});
			view.startAnimation(animation);
		}
	}

	/**
	 * Follows or unfollows the item's author after the tap animation; a logged-out user is sent to
	 * login instead.
	 */
	private class FollowClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		FollowClickListener(PublishedItem data) {
			item = data;
		}

		@Override
		public void onClick(View view) {
			view.startAnimation(AppUiUtils.loadScaleAnimation(activity));
			if (!UserSession.isLoggedIn()) {
				LoginNavigator.startLogin(activity);
			} else {
				toggleFollow();
			}
		}

		private void toggleFollow() {
			// Proceeds when the item is already followed, so unfollowing is allowed even for the
			// signed-in user's own items, or when the author is someone else. Following oneself is
			// refused with a toast.
			if (item.follow || item.authorId != UserSession.getUserIdValue()) {
				// The path segment is 1 (unfollow) while already following and 0 (follow)
				// otherwise. For example, following author 42 gives followUserUrl + "0/42".
				int add = item.follow ? 1 : 0;
				ResponseData responseData = ApiRequest.newAuthRequest(ApiConfig.followUserUrl + add + "/" + item.authorId)
						.sendRequest(HttpMethod.GET_REQUEST.toString());
				responseData.flag = 4;
				// The state flips locally only after the server reports success.
				RequestManager.getInstance().sendRequest(new RequestCallback() {
					@Override
					public void onStart(ResponseData requestData) {
					}

					@Override
					public void onSuccess(ResponseData requestData, ResponseData resultData) {
						// add 0 means a follow was sent, so follow becomes true; add 1 sets it to
						// false. notifyDataSetChanged then redraws the follow button's selected
						// state from item.follow.
						item.follow = add == 0;
						notifyDataSetChanged();

						// 埋点统计
						if (!UserSession.isLoggedIn()) {
							HaiTaiStatistics.addStatistics(tabName, "F7", "" + item.authorId);
						} else if (item.follow) {
							HaiTaiStatistics.addStatistics(tabName, "I5", "" + item.authorId);
						} else {
							HaiTaiStatistics.addStatistics(tabName, "I6", "" + item.authorId);
						}
					}

					// A failed request changes nothing locally, so the follow button keeps its
					// previous state.
					@Override
					public void onFailure(ResponseData requestData, ResponseData resultData, Exception e) {
					}
				}, responseData);
			} else {
				ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Opens the item's detail through openArticleDetail with push set to true. This picks the F19
	 * or I11 statistics codes and sets the FromPush extra to true.
	 */
	private class ItemClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		public ItemClickListener(PublishedItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			openArticleDetail(item, true);
		}
	}

	/**
	 * Passes the article to openVideoList, which sends it on as JSON.
	 */
	private class VideoClickListener implements View.OnClickListener {
		private Article article = null;

		public VideoClickListener(Article article) {
			this.article = article;
		}

		@Override
		public void onClick(View view) {
			openVideoList(article);
		}
	}

	/**
	 * Binds the feed card used for coverType 0 and 1 rows. All fields and listeners are reset
	 * first, so a null item leaves an empty card with the default head image and no actions.
	 */
	protected void bindVideoCard(View view, PublishedItem item) {
		FrameLayout loadingLayout = ViewFinder.findView(view, R.id.default_display_layout);
		ImageView pic = ViewFinder.findView(view, R.id.item_image);

		ImageView playTip = ViewFinder.findView(view, R.id.video_play_image);
		LinearLayout userLayout = ViewFinder.findView(view, R.id.author_info_layout);
		ImageView userPic = ViewFinder.findView(view, R.id.author_image);
		TextView userName = ViewFinder.findView(view, R.id.author_name);
		ImageView addFollow = ViewFinder.findView(view, R.id.add_guanzhu_btn);
		TextView titleText = ViewFinder.findView(view, R.id.title_text);
		TextView timeText = ViewFinder.findView(view, R.id.time_text);

		ImageView shareIcon = ViewFinder.findView(view, R.id.share_image);
		ImageView pinglunIcon = ViewFinder.findView(view, R.id.pinglun_image);
		ImageView zanIcon = ViewFinder.findView(view, R.id.zan_image);

		// 重置属性
		loadingLayout.setVisibility(View.VISIBLE);
		pic.setImageDrawable(null);
		playTip.setVisibility(View.INVISIBLE);
		userPic.setImageResource(R.drawable.home_morentouxiang);
		userName.setText("");
		titleText.setText("");
		timeText.setText("");

		userLayout.setOnClickListener(null);
		shareIcon.setOnClickListener(null);
		pinglunIcon.setOnClickListener(null);
		zanIcon.setOnClickListener(null);
		addFollow.setOnClickListener(null);
		zanIcon.setSelected(false);
		addFollow.setSelected(false);

		if (item != null) {
			// coverType 0 shows the cover. Any other coverType shows videoThumb and reveals the
			// play icon that the reset hid. Both loads use a target tied to the placeholder
			// layout, which the reset made visible.
			if (item.coverType == 0) {
				// 如果是图片类型，展示封面图片
				AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(pic, loadingLayout), item.cover,
						DisplayUtils.dpToPx(250.0F));
			} else {
				// 如果是视频类型，展示视频缩略图片，并提示可以播放
				AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(pic, loadingLayout), item.videoThumb,
						DisplayUtils.dpToPx(250.0F));
				playTip.setVisibility(View.VISIBLE);
			}
			// Head images load at 80 dp and content images at 250 dp, here and in the other
			// binders.
			AppUiUtils.loadImage(activity, userPic, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
			AppUiUtils.setEllipsizedText(userName, item.authorName);
			AppUiUtils.setEllipsizedText(titleText, item.title);
			AppUiUtils.setTime(item.updateTime, item.createTime, timeText);

			// Each bind creates new listener instances that hold this item, so a recycled card
			// acts on the item it currently shows.
			userLayout.setOnClickListener(new AuthorImageClickListener(item));

			shareIcon.setOnClickListener(new ShareClickListener(item));
			pinglunIcon.setOnClickListener(new CommentClickListener(item));
			zanIcon.setOnClickListener(new LikeClickListener(item));
			addFollow.setOnClickListener(new FollowClickListener(item));

			// The selected states mirror item.hasAgreed and item.follow. The like and follow
			// listeners change those fields and call notifyDataSetChanged, which rebinds the row
			// and updates these icons.
			zanIcon.setSelected(item.hasAgreed);
			addFollow.setSelected(item.follow);
		}
	}

	/**
	 * Opens the article detail by id only, without the FromPush extra or the statistics that
	 * openArticleDetail adds; bindProduceItem uses it for the pager click.
	 */
	private class ArticleDetailClickListener implements View.OnClickListener {
		private PublishedItem item = null;

		public ArticleDetailClickListener(PublishedItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(activity, ActArticleDetail.class);
			intent.putExtra("id", item.id);
			activity.startActivity(intent);
		}
	}

	/**
	 * Binds the coverType 2 discover row. The image is the cover if non-empty, else the first
	 * thumbnail, else an empty URL. The title falls back to the summary when it is empty, and
	 * summary_text stays hidden.
	 */
	protected void bindSingleImageItem(View view, PublishedItem item) {
		bindItemCommon(view, item);

		FrameLayout defaultLayout = ViewFinder.findView(view, R.id.default_display_layout);
		ImageView contentImage = ViewFinder.findView(view, R.id.item_image);
		JingXuanItemTopInfoView topInfoView = ViewFinder.findView(view, R.id.jingxuanitemtopinfoview);
		TextView titleText = ViewFinder.findView(view, R.id.title_text);
		TextView contentInfo = ViewFinder.findView(view, R.id.summary_text);

		// 重置属性
		defaultLayout.setVisibility(View.VISIBLE);
		contentImage.setImageDrawable(null);
		topInfoView.reset();
		titleText.setVisibility(View.GONE);
		contentInfo.setVisibility(View.GONE);

		if (item != null) {
			String imageUrl = "";
			if (!TextUtils.isEmpty(item.cover)) {
				imageUrl = item.cover;
			} else {
				if (item.thumbnail != null && item.thumbnail.size() > 0) {
					imageUrl = item.thumbnail.get(0);
				}
			}
			AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(contentImage, defaultLayout), imageUrl,
					DisplayUtils.dpToPx(250.0F));

			if (item.tops) {
				topInfoView.setHomeJinghuaVisibility(View.VISIBLE);
			}
			topInfoView.setAuthorId(item.authorId);
			topInfoView.setAuthorImage(item.authorHead);
			topInfoView.setAuthorName(item.authorName);
			topInfoView.setGuankanCount(item.pv);

			titleText.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.title)) {
				AppUiUtils.setEllipsizedText(titleText, item.summary);
			} else {
				AppUiUtils.setEllipsizedText(titleText, item.title);
			}
		}
	}

	/**
	 * Binds the coverType 2 feed row, which shows up to three thumbnails. The first goes in the
	 * main image. The second and third are shown only when there are more than two, so with
	 * exactly two thumbnails only the first appears, and with four the fourth is not shown.
	 */
	protected void bindThreeImageItem(View view, PublishedItem item) {
		View contentView1 = ViewFinder.findView(view, R.id.item_image_layout1);
		FrameLayout defaultLayout1 = ViewFinder.findView(contentView1, R.id.default_display_layout);
		ImageView contentImage1 = ViewFinder.findView(contentView1, R.id.item_image);
		LinearLayout contentLayout = ViewFinder.findView(view, R.id.item_image_group);

		LinearLayout userLayout = ViewFinder.findView(view, R.id.author_info_layout);
		ImageView userImage = ViewFinder.findView(view, R.id.author_image);
		TextView userName = ViewFinder.findView(view, R.id.author_name);
		ImageView addFollow = ViewFinder.findView(view, R.id.add_guanzhu_btn);

		StarView starView = ViewFinder.findView(view, R.id.heart_view);
		TextView summaryText = ViewFinder.findView(view, R.id.dsc_text);
		TextView timeText = ViewFinder.findView(view, R.id.time_text);
		HeaderOverlyLayout headerOverlyLayout = ViewFinder.findView(view, R.id.header_layout);
		ImageView shareIcon = ViewFinder.findView(view, R.id.share_image);
		ImageView pinglunIcon = ViewFinder.findView(view, R.id.pinglun_image);
		ImageView zanIcon = ViewFinder.findView(view, R.id.zan_image);

		// 重置属性
		defaultLayout1.setVisibility(View.VISIBLE);
		contentImage1.setImageDrawable(null);
		contentLayout.setVisibility(View.GONE);
		userLayout.setOnClickListener(null);
		userImage.setImageResource(R.drawable.home_morentouxiang);
		userName.setText("");
		starView.setHeartCount(0);
		addFollow.setOnClickListener(null);
		addFollow.setSelected(false);
		summaryText.setText("");
		timeText.setText("");
		headerOverlyLayout.setHeaderList(null);
		headerOverlyLayout.setOnClickListener(null);
		shareIcon.setOnClickListener(null);
		pinglunIcon.setOnClickListener(null);
		zanIcon.setOnClickListener(null);
		zanIcon.setSelected(false);

		// The row of overlapping heads is capped at 4 on every bind.
		headerOverlyLayout.setMaxshow(4);

		if (item != null) {
			if (item.thumbnail != null && item.thumbnail.size() > 0) {
				AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(contentImage1, defaultLayout1),
						item.thumbnail.get(0), DisplayUtils.dpToPx(250.0F));
				if (item.thumbnail.size() > 2) {
					contentLayout.setVisibility(View.VISIBLE);
					View contentView2 = ViewFinder.findView(contentLayout, R.id.item_image_layout2);
					FrameLayout defaultLayout2 = ViewFinder.findView(contentView2, R.id.default_display_layout);
					ImageView contentImage2 = ViewFinder.findView(contentView2, R.id.item_image);
					AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(contentImage2, defaultLayout2),
							item.thumbnail.get(1), DisplayUtils.dpToPx(250.0F));

					View contentView3 = ViewFinder.findView(contentLayout, R.id.item_image_layout3);
					FrameLayout defaultLayout3 = ViewFinder.findView(contentView3, R.id.default_display_layout);
					ImageView contentImage3 = ViewFinder.findView(contentView3, R.id.item_image);
					AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(contentImage3, defaultLayout3),
							item.thumbnail.get(2), DisplayUtils.dpToPx(250.0F));
				}
			}
			AppUiUtils.loadImage(activity, userImage, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
			AppUiUtils.setEllipsizedText(userName, item.authorName);

			starView.setHeartCount(item.star);
			AppUiUtils.setEllipsizedText(summaryText, item.summary);
			AppUiUtils.setTime(item.updateTime, item.createTime, timeText);

			// Head URLs are collected from item.users in order. A null list leaves the header row
			// as the reset emptied it.
			if (item.users != null) {
				ArrayList<String> headUrls = new ArrayList<String>();
				for (User user : item.users) {
					headUrls.add(user.headUrl);
				}
				headerOverlyLayout.setHeaderList(headUrls);
			}

			userLayout.setOnClickListener(new AuthorImageClickListener(item));
			// Tapping the head row opens the item's detail as a push open, through
			// ItemClickListener.
			headerOverlyLayout.setOnClickListener(new ItemClickListener(item));

			shareIcon.setOnClickListener(new ShareClickListener(item));
			pinglunIcon.setOnClickListener(new CommentClickListener(item));
			zanIcon.setOnClickListener(new LikeClickListener(item));
			addFollow.setOnClickListener(new FollowClickListener(item));

			zanIcon.setSelected(item.hasAgreed);
			addFollow.setSelected(item.follow);
		}
	}

	/**
	 * Binds the coverType 3 feed row: a non-swipeable pager holding an optional video page
	 * followed by an image page, plus the same author, text and action controls as the three-image
	 * row.
	 */
	protected void bindProduceItem(View view, PublishedItem item) {
		NoScrollViewPager pager = ViewFinder.findView(view, R.id.produce_viewpager);

		LinearLayout userLayout = ViewFinder.findView(view, R.id.author_info_layout);
		ImageView userImage = ViewFinder.findView(view, R.id.author_image);
		TextView userName = ViewFinder.findView(view, R.id.author_name);
		ImageView addFollow = ViewFinder.findView(view, R.id.add_guanzhu_btn);
		StarView starView = ViewFinder.findView(view, R.id.heart_view);
		TextView summaryText = ViewFinder.findView(view, R.id.dsc_text);
		TextView timeText = ViewFinder.findView(view, R.id.time_text);
		HeaderOverlyLayout headerOverlyLayout = ViewFinder.findView(view, R.id.header_layout);
		ImageView shareIcon = ViewFinder.findView(view, R.id.share_image);
		ImageView pinglunIcon = ViewFinder.findView(view, R.id.pinglun_image);
		ImageView zanIcon = ViewFinder.findView(view, R.id.zan_image);

		// The two page views are inflated once per pager and kept in its tag as a list, with the
		// video page at index 0 and the image page at index 1, so rebinding reuses them instead of
		// inflating again.
		Object cachedView = pager.getTag();
		if (cachedView == null) {
			ArrayList<View> viewCacheList = new ArrayList<View>();
			cachedView = viewCacheList;

			View videoView = inflater.inflate(R.layout.ui_discover_video_layout, null);
			View imageView = inflater.inflate(R.layout.ui_discover_produce_layout, null);
			viewCacheList.add(videoView);
			viewCacheList.add(imageView);
			pager.setTag(viewCacheList);
		}

		@SuppressWarnings("unchecked")
		ArrayList<View> viewCacheList = (ArrayList<View>) cachedView;

		// 视频组件
		View videoView = viewCacheList.get(0);
		FrameLayout videoParentLayout = ViewFinder.findView(videoView, R.id.discover_video_parent);
		DiscoverVideo video = ViewFinder.findView(videoView, R.id.discover_video);
		ImageView videoTip = ViewFinder.findView(videoView, R.id.video_left_flag);
		TextView videoDuration = ViewFinder.findView(videoView, R.id.video_note_text);

		// 图片组件
		View imageView = viewCacheList.get(1);
		FrameLayout loadingLayout = ViewFinder.findView(imageView, R.id.default_display_layout);
		ImageView image = ViewFinder.findView(imageView, R.id.item_image);
		FrameLayout tipLayout = ViewFinder.findView(imageView, R.id.tips_layout);
		TextView imageCount = ViewFinder.findView(imageView, R.id.image_note_text);

		// 重置属性
		pager.setAdapter(null);
		// Detaches the cached pages from the pager before they go to a new adapter. An Android
		// view can have only one parent, so a page that is still attached could not be added
		// again.
		pager.removeAllViews();

		loadingLayout.setVisibility(View.VISIBLE);
		image.setImageDrawable(null);
		imageCount.setVisibility(View.INVISIBLE);
		tipLayout.removeAllViews();

		pager.setOnClickListener(null);

		userLayout.setOnClickListener(null);
		userImage.setImageResource(R.drawable.home_morentouxiang);
		userName.setText("");
		// The star view is hidden here, and this method does not show it again.
		starView.setVisibility(View.GONE);
		addFollow.setOnClickListener(null);
		addFollow.setSelected(false);
		summaryText.setText("");
		timeText.setText("");
		headerOverlyLayout.setHeaderList(null);
		headerOverlyLayout.setOnClickListener(null);
		shareIcon.setOnClickListener(null);
		pinglunIcon.setOnClickListener(null);
		zanIcon.setOnClickListener(null);
		zanIcon.setSelected(false);

		headerOverlyLayout.setMaxshow(4);

		if (item != null) {
			BaseViewPagerAdapter pagerAdapter = new BaseViewPagerAdapter();
			// A video page is added only when videoThumb is non-empty, and it goes first. The
			// image page is therefore page 0 without a video and page 1 with one. imageCount is
			// made visible only in the video case.
			if (!TextUtils.isEmpty(item.videoThumb)) {
				// The video is reset and reconfigured only when its tag holds a different item, so
				// rebinding the same item keeps the player's state. Here the thumbnail comes from
				// cover and the path from videoThumb.
				if (!item.equals(video.getTag())) {
					video.reset();
					video.setVideoThumb(item.cover);
					video.setVideoPath(item.videoThumb);// 实际URL
					video.setContentInfo(videoManager);
					video.setParent(videoParentLayout);

					video.setTag(item);
				}
				imageCount.setVisibility(View.VISIBLE);
				videoTip.setVisibility(View.VISIBLE);
				videoDuration.setVisibility(View.VISIBLE);

				pagerAdapter.addView(videoView);
			}
			pagerAdapter.addView(imageView);
			pager.setAdapter(pagerAdapter);

			// The image page loads the cover into a ProduceTipTarget, which also receives the item
			// id, tabName, tipLayout (emptied above) and the item's anchors.
			AppUiUtils.loadImage(activity,
					new AppUiUtils.ProduceTipTarget(activity, item.id, tabName, image, loadingLayout, tipLayout, item.anchor),
					item.cover, DisplayUtils.dpToPx(250.0F));

			AppUiUtils.loadImage(activity, userImage, item.authorHead, DisplayUtils.dpToPx(80.0F), -1);
			AppUiUtils.setEllipsizedText(userName, item.authorName);

			AppUiUtils.setEllipsizedText(summaryText, item.summary);
			AppUiUtils.setTime(item.updateTime, item.createTime, timeText);

			if (item.users != null) {
				ArrayList<String> headUrls = new ArrayList<String>();
				for (User user : item.users) {
					headUrls.add(user.headUrl);
				}
				headerOverlyLayout.setHeaderList(headUrls);
			}

			userLayout.setOnClickListener(new AuthorImageClickListener(item));
			headerOverlyLayout.setOnClickListener(new ItemClickListener(item));

			shareIcon.setOnClickListener(new ShareClickListener(item));
			pinglunIcon.setOnClickListener(new CommentClickListener(item));
			zanIcon.setOnClickListener(new LikeClickListener(item));
			addFollow.setOnClickListener(new FollowClickListener(item));

			zanIcon.setSelected(item.hasAgreed);
			addFollow.setSelected(item.follow);

			// A tap on the pager opens the detail through ArticleDetailClickListener.
			pager.setOnClickListener(new ArticleDetailClickListener(item));
		}
	}

	/**
	 * Binds the coverType -2 live-room row: the cover image and the top-info bar only. Its text
	 * goes into summary_text, preferring the title and falling back to the summary, while
	 * title_text stays hidden. The viewer count is set with setZhiBoGuankanCount rather than
	 * setGuankanCount.
	 */
	protected void bindImageOnlyItem(View view, PublishedItem item) {
		bindItemCommon(view, item);

		FrameLayout defaultLayout = ViewFinder.findView(view, R.id.default_display_layout);
		ImageView contentImage = ViewFinder.findView(view, R.id.item_image);
		JingXuanItemTopInfoView topInfoView = ViewFinder.findView(view, R.id.jingxuanitemtopinfoview);
		TextView titleText = ViewFinder.findView(view, R.id.title_text);
		TextView contentInfo = ViewFinder.findView(view, R.id.summary_text);

		// 重置属性
		defaultLayout.setVisibility(View.VISIBLE);
		contentImage.setImageDrawable(null);
		topInfoView.reset();
		titleText.setVisibility(View.GONE);
		contentInfo.setVisibility(View.GONE);

		if (item != null) {
			AppUiUtils.loadImage(activity, new AppUiUtils.HideViewImageTarget(contentImage, defaultLayout), item.cover,
					DisplayUtils.dpToPx(250.0F));

			topInfoView.setAuthorId(item.authorId);
			topInfoView.setAuthorImage(item.authorHead);
			topInfoView.setAuthorName(item.authorName);
			topInfoView.setZhiBoGuankanCount(item.pv);

			contentInfo.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.title)) {
				AppUiUtils.setEllipsizedText(contentInfo, item.summary);
			} else {
				AppUiUtils.setEllipsizedText(contentInfo, item.title);
			}
		}
	}

	/**
	 * Binds the coverType 1 discover row: a playable video whose play-button click opens the video
	 * list.
	 */
	protected void bindVideoItem(View view, PublishedItem item) {
		bindItemCommon(view, item);

		FrameLayout videoParentLayout = ViewFinder.findView(view, R.id.discover_video_parent);
		DiscoverVideo video = ViewFinder.findView(view, R.id.discover_video);

		JingXuanItemTopInfoView topInfoView = ViewFinder.findView(view, R.id.jingxuanitemtopinfoview);

		TextView titleText = ViewFinder.findView(view, R.id.title_text);
		TextView contentInfo = ViewFinder.findView(view, R.id.summary_text);

		// 重置属性
		topInfoView.reset();
		titleText.setVisibility(View.GONE);
		contentInfo.setVisibility(View.GONE);

		if (item != null) {
			// Reconfigured only for a different item, as in bindProduceItem. This binder takes the
			// thumbnail from videoThumb and the path from cover.
			if (!item.equals(video.getTag())) {
				video.reset();
				video.setVideoThumb(item.videoThumb);
				video.setVideoPath(item.cover);
				video.setContentInfo(videoManager);
				video.setParent(videoParentLayout);
				video.setTag(item);
				video.setPlayImageClickListener(new VideoClickListener(item));
			}

			// The video length shows only when cover is non-empty.
			if (!TextUtils.isEmpty(item.cover)) {
				topInfoView.setVideoLength(item.videoLen);
			}

			topInfoView.setAuthorId(item.authorId);
			topInfoView.setAuthorImage(item.authorHead);
			topInfoView.setAuthorName(item.authorName);
			topInfoView.setGuankanCount(item.pv);

			titleText.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.title)) {
				AppUiUtils.setEllipsizedText(titleText, item.summary);
			} else {
				AppUiUtils.setEllipsizedText(titleText, item.title);
			}
		}
	}

	/**
	 * Binds the coverType 0 discover row. The DiscoverVideo gets only a thumbnail from cover, with
	 * no path, no ContentInfo and no parent.
	 */
	protected void bindSimpleVideoItem(View view, PublishedItem item) {
		bindItemCommon(view, item);

		DiscoverVideo video = ViewFinder.findView(view, R.id.discover_video);

		JingXuanItemTopInfoView topInfoView = ViewFinder.findView(view, R.id.jingxuanitemtopinfoview);

		TextView titleText = ViewFinder.findView(view, R.id.title_text);
		TextView contentInfo = ViewFinder.findView(view, R.id.summary_text);

		// 重置属性
		topInfoView.reset();
		titleText.setVisibility(View.GONE);
		contentInfo.setVisibility(View.GONE);

		if (item != null) {
			if (!item.equals(video.getTag())) {
				video.reset();
				video.setVideoThumb(item.cover);
				video.setTag(item);
			}

			topInfoView.setAuthorId(item.authorId);
			topInfoView.setAuthorImage(item.authorHead);
			topInfoView.setAuthorName(item.authorName);
			topInfoView.setGuankanCount(item.pv);

			titleText.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(item.title)) {
				AppUiUtils.setEllipsizedText(titleText, item.summary);
			} else {
				AppUiUtils.setEllipsizedText(titleText, item.title);
			}
		}
	}

	/**
	 * Binds the coverType 3 discover row. The video is configured as in bindProduceItem, with the
	 * thumbnail from cover and the path from videoThumb. The length shows only when videoThumb is
	 * non-empty, and summary_text shows the summary while title_text stays hidden.
	 */
	protected void bindVideoItemWithSummary(View view, PublishedItem item) {
		bindItemCommon(view, item);

		FrameLayout videoParentLayout = ViewFinder.findView(view, R.id.discover_video_parent);
		DiscoverVideo video = ViewFinder.findView(view, R.id.discover_video);

		JingXuanItemTopInfoView topInfoView = ViewFinder.findView(view, R.id.jingxuanitemtopinfoview);

		TextView titleText = ViewFinder.findView(view, R.id.title_text);
		TextView contentInfo = ViewFinder.findView(view, R.id.summary_text);

		// 重置属性
		topInfoView.reset();
		titleText.setVisibility(View.GONE);
		contentInfo.setVisibility(View.GONE);

		if (item != null) {
			if (!item.equals(video.getTag())) {
				video.reset();
				video.setVideoThumb(item.cover);
				video.setVideoPath(item.videoThumb);
				video.setContentInfo(videoManager);
				video.setParent(videoParentLayout);
				video.setTag(item);
			}
			if (!TextUtils.isEmpty(item.videoThumb)) {
				topInfoView.setVideoLength(item.videoLen);
			}

			topInfoView.setAuthorId(item.authorId);
			topInfoView.setAuthorImage(item.authorHead);
			topInfoView.setAuthorName(item.authorName);
			topInfoView.setGuankanCount(item.pv);

			contentInfo.setVisibility(View.VISIBLE);
			AppUiUtils.setEllipsizedText(contentInfo, item.summary);
		}
	}

	/**
	 * Tab label passed as the first argument of the HaiTaiStatistics calls in this class, and
	 * compared with "关注" and "搜索" to pick event codes. It starts as "首页".
	 */
	private String tabName = "首页";

	/**
	 * Creates the shared ContentInfo bound to activity. Both constructors call it, so an override
	 * must not rely on subclass fields, which are not yet initialized at that point.
	 */
	protected void initVideoManager() {
		videoManager = new DiscoverVideo.ContentInfo();
		videoManager.setActivity(activity);
	}

	/**
	 * Stops whichever video videoManager currently reports; does nothing when there is none.
	 */
	public void pauseVideo() {
		DiscoverVideo video = videoManager.getVideo();
		if (video != null) {
			video.stop();
		}
	}

	/**
	 * Asks the current video, if there is one, to leave full screen.
	 */
	public void releaseVideo() {
		DiscoverVideo video = videoManager.getVideo();
		if (video != null) {
			video.exitFullScreen();
		}
	}

	/**
	 * 打开视频列表
	 */
	public void openVideoList(Article article) {

		// Opens the video list, with the article serialized by fastjson under the "article" extra.
		// A null article is ignored.
		if (article != null) {
			Intent intent = new Intent(activity, ActVideoList.class);
			intent.putExtra("article", JSON.toJSONString(article));
			activity.startActivity(intent);
		}
	}

	/**
	 * Non-push open, used by the recommended article list. In openArticleDetail it picks the S6 or
	 * I14 codes and sets FromPush to false.
	 */
	public void openArticle(Article article) {
		// 详情
		openArticleDetail(article, false);
	}

	/**
	 * 按内容类型打开详情页面
	 */
	public void openArticleDetail(Article article, boolean push) {

		// Chooses the destination by coverType. Type -2 goes to the live room and handles its own
		// navigation, leaving intent null, so the shared statistics and FromPush step below are
		// skipped. Types 0 to 3 open ActArticleDetail with the id. Any other type opens a web page
		// at ugcWebUrl plus the id, so type 5 with id 12 loads ugcWebUrl + "12".
		if (article != null) {
			Intent intent = null;
			String value = null;
			switch (article.coverType) {
			case -2:
				// 跳转到直播房间
				Bundle bundle = new Bundle();
				// The room id travels in a Bundle, so the same arguments reach the room screen
				// either directly or, when the user is logged out, through LoginNavigator.
				bundle.putLong("id", article.roomId);
				if (UserSession.isLoggedIn()) {
					Intent anchorIntent = new Intent(activity, ActAnchorVideoMain.class);
					anchorIntent.putExtras(bundle);
					activity.startActivity(anchorIntent);
				} else {
					LoginNavigator.startLogin(activity, ActAnchorVideoMain.class, bundle);
				}

				HaiTaiStatistics.addStatistics("直播", "L19", "" + article.id);
				value = "直播房间:id=" + article.id;
				HaiTaiAnalytics.onEvent(activity, "通用列表", value);
				break;
			case 0:
			case 1:
			case 3:
				intent = new Intent(activity, ActArticleDetail.class);
				intent.putExtra("id", article.id);
				// For these types, only the "关注" tab logs F15; type 2 logs no tab-specific event
				// here.
				if (tabName.equals("关注")) {
					HaiTaiStatistics.addStatistics(tabName, "F15", "" + article.id);
				}
				value = "产品详细:id=" + article.id;
				HaiTaiAnalytics.onEvent(activity, "通用列表", value);
				break;
			case 2:
				intent = new Intent(activity, ActArticleDetail.class);
				intent.putExtra("id", article.id);

				value = "测评详细:id=" + article.id;
				HaiTaiAnalytics.onEvent(activity, "通用列表", value);
				break;
			default:
				intent = new Intent(activity, ActWebView.class);
				intent.putExtra("NAME", "详情");
				StringBuilder detailWebUrl = new StringBuilder(ApiConfig.ugcWebUrl).append(article.id);
				intent.putExtra("URL", detailWebUrl.toString());
				HaiTaiAnalytics.onEvent(activity, "通用列表", "Web页面展示");
				break;
			}
			// For every non-live type: a push open logs I11 on the "搜索" tab and F19 otherwise; a
			// non-push open logs S6 with no id on "搜索" and I14 otherwise. FromPush carries the
			// push flag to the opened screen.
			if (intent != null) {
				if (push) {
					if (tabName.equals("搜索")) {
						HaiTaiStatistics.addStatistics(tabName, "I11", article.id + "");
					} else {
						HaiTaiStatistics.addStatistics(tabName, "F19", "" + article.id);
					}
				} else {
					if (tabName.equals("搜索")) {
						HaiTaiStatistics.addStatistics(tabName, "S6");
					} else {
						HaiTaiStatistics.addStatistics(tabName, "I14", article.id + "");
					}
				}
				intent.putExtra("FromPush", push);
				activity.startActivity(intent);
			}
		}
	}

}
