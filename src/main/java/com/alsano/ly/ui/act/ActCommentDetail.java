/*
 * Shows an article's comments and lets the user post a comment or a reply. onCreate reads the
 * article id and type from the intent, builds the list adapter, requests the first page and
 * registers listeners. Pages of 15 are fetched through RequestManager, and the shared requestTag
 * lets only one list or send request run at a time. Every response comes back to onRequestSuccess
 * or onRequestError, which tell page-one, next-page and send results apart by the request flag: 1,
 * 2 or 3. replyTo remembers the target comment and list position that sending and the later insert
 * rely on.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.task.CommentRequest;
import com.alsano.ly.net.bean.Comment;
import com.alsano.ly.net.bean.CommentResponse;
import com.alsano.ly.net.bean.CommentSave;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.adapter.CommentAdapter;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshBase;
import com.alsano.ly.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constant.HttpMethod;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.ActivityUtils;
import com.bramezo.util.KeyboardListener;

import java.net.ConnectException;
import java.util.List;

/**
 * 评论详情界面
 */
public class ActCommentDetail extends BaseActivity implements DialogInterface.OnCancelListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener, ResponseCallback, KeyboardListener.KeyboardCallback {

	/**
	 * Article whose comments are shown, read from the "id" extra; it is 0 when the extra is
	 * absent.
	 */
	private long articleId;
	/**
	 * Comment being replied to, or null for a top-level comment. replyTo sets it; the send path
	 * and the delayed hint update read it.
	 */
	private Comment replyComment;
	private int replyPosition;
	private int articleType;
	private CommentAdapter adapter = null;
	@Bind(R.id.comment_list)             PullToRefreshListView commentList;
	// 评论列表页
	@Bind(R.id.comment_list_layout)      FrameLayout commentListLayout;
	// 软键盘弹起，收缩监听
	private KeyboardListener keyboardListener;
	// 输入评论页
	@Bind(R.id.input_layout)             LinearLayout inputLayout;
	// 评论内容输入框
	@Bind(R.id.input_text)               EditText inputText;
	// 没有评论信息页
	@Bind(R.id.pinglun_kong_layout)      LinearLayout pinglunKongLayout;
	// 标记评论列表是否还有下一页
	private boolean hasMore = true;
	private Handler handler = new Handler();

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		articleId = intent.getLongExtra("id", 0);
		articleType = intent.getIntExtra("articleType", 0);
	}

	@Override
	protected void initView() {
		adapter = new CommentAdapter(this);
		((ListView) commentList.getRefreshableView()).setAdapter(adapter);
		commentList.setLoadingViewBackground(0xffeeeeee);
		((ListView) commentList.getRefreshableView()).setBackgroundResource(R.color.white);
	}

	@Override
	protected void initData() {
		loadComments(0);
		showProgressDialog(this);
	}

	@Override
	protected void initListener() {
		commentList.setOnRefreshListener(this);
		commentList.setOnScrollListener(this);
		keyboardListener = new KeyboardListener(this, inputLayout, this);
		inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
		commentList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if((keyboardListener != null) && keyboardListener.isKeyboardShowing()) {
					AppUtils.hideSoftInput(ActCommentDetail.this, inputText);
					HaiTaiAnalytics.onEvent(ActCommentDetail.this, "评论详情页", "隐藏键盘");
				}
				// Returning false passes the touch on to the list, so scrolling and
				// pull-to-refresh keep working while the keyboard closes.
				return false;
			}
		});
	}

	/**
	 * 隐藏输入布局和键盘
	 */
	@Override
	public void hideInputLayout() {
		inputLayout.setVisibility(View.GONE);
		AppUtils.hideSoftInput(ActCommentDetail.this, inputText);
	}

	@Override
	public void onKeyboardHidden() {

	}

	/**
	 * 弹框关闭时，取消网络请求
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancel(requestTag);
		commentList.d();
	}

	/**
	 * 设置评论列表的空页面
	 */
	public void updateEmptyState(int count) {
		// With at least one comment the list container shows. With zero, or a negative count, the
		// empty page shows instead. INVISIBLE keeps the hidden view's space in the layout.
		if (count > 0) {
			pinglunKongLayout.setVisibility(View.INVISIBLE);
			commentListLayout.setVisibility(View.VISIBLE);
		} else {
			pinglunKongLayout.setVisibility(View.VISIBLE);
			commentListLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 打开评论输入对话框
	 */
	public void replyTo(Comment comment, int position) {
        // The keyboard is hidden first only when the reply target changes: from none to a comment,
        // from a comment to none, or between two different comments.
        if((comment != null && !comment.equals(replyComment)) || (replyComment != null && !replyComment.equals(comment))) {
			AppUtils.hideKeyboard(this);
		}
		replyComment = comment;
		replyPosition = position;
		User user = AppSession.getInstance().principal;
		// Replying to one's own comment shows a tip and leaves the panel closed. A top-level
		// comment (null target) is never blocked here.
		if((replyComment != null) && (user != null) && (user.id != null) && user.id.equals(replyComment.userId)) {
			TipDialog.showTip(getString(R.string.can_not_comment_self), 0);
		} else {
			// The panel opens 150 ms later. The hint reads replyComment when the runnable runs, so
			// a newer replyTo call made in between decides the hint.
			handler.postDelayed(new Runnable() {
				public void run() {
					inputLayout.setVisibility(View.VISIBLE);

					if(replyComment == null) {
						inputText.setHint(R.string.input_text_hint);
					} else {
						inputText.setHint(getString(R.string.huifu_person, replyComment.userName));
					}
					inputText.requestFocus();
					AppUtils.showSoftInput(ActCommentDetail.this, inputText);
				}
			}, 150);
		}
	}

	/**
	 * 加载评论列表
	 */
	private void loadComments(long sid) {
		// When a tracked request is already running, no new request starts and the progress dialog
		// is dismissed.
		if(RequestManager.getInstance().isRunning(requestTag)) {
			dismissProgressDialog();
			commentList.d();
		} else {
			RequestBuilder builder = RequestBuilder.create(ApiUrls.COMMENT_LIST);
			builder.addParam("article", articleId);
			// sid is the id of the last loaded comment, or 0 for the first page. Each page asks
			// for 15 comments, the same size onRequestSuccess uses to decide hasMore.
			builder.setPage(sid, 15);
			ResponseData request = builder.build(HttpMethod.GET_REQUEST.toString());
			// The first page uses flag 1, is cached and uses FROM_CACHE_LAZY_NET. Later pages use
			// flag 2 and a plain request. The flag decides how onRequestSuccess handles the
			// response.
			if (0 == sid) {
				request.flag = 1;
				request.isCached = true;
				requestTag = RequestManager.getInstance().requestWithCache(this, request, CacheMode.FROM_CACHE_LAZY_NET);
			} else {
				request.flag = 2;
				requestTag = RequestManager.getInstance().request(this, request);
			}
		}
	}

	/**
	 * 发表评论
	 */
	private void sendComment(Comment comment) {
		// Nothing happens while any tracked request is running, so a second tap during a send or a
		// page load is ignored.
		if(!RequestManager.getInstance().isRunning(requestTag)) {
			CommentSave commentSave = new CommentSave();
			commentSave.articleId = articleId;
			commentSave.content = comment.content;
			commentSave.articleType = articleType;
			// Target fields are copied only for replies. A top-level comment keeps targetId 0, so
			// no parent or target is sent.
			if(0 != comment.targetId) {
				commentSave.parentId = comment.parentId;
				commentSave.targetId = comment.targetId;
				commentSave.targetHead = comment.targetHead;
				commentSave.targetName = comment.targetName;
			}
			commentSave.category = comment.category;
			CommentRequest request = new CommentRequest(commentSave, 3, this);
			requestTag = request.send();
			showProgressDialog(this);
		}
	}

	@Override
	@OnClick({R.id.back_btn, R.id.want_pinglun, R.id.send_btn})
	public void onClick(View v) {
	    switch (v.getId()) {
	    	case R.id.back_btn:
	    		AppUtils.hideKeyboard(this);
	            finish();
				HaiTaiAnalytics.onEvent(ActCommentDetail.this, "评论详情页", "返回");
	    		break;
			case R.id.want_pinglun:
				// Logged-out users go to login instead of the input panel. The analytics event is
				// sent in both cases.
				if(AppSession.isLoggedIn()){
					replyTo(null, 0);
				} else {
					ActivityUtils.toLogin(this);
				}
				HaiTaiAnalytics.onEvent(ActCommentDetail.this, "评论详情页", "参与评论");
				break;
	    	case R.id.send_btn:
				String string = inputText.getText().toString();
				// Input that is only whitespace sends nothing, but when text is sent, it is sent
				// untrimmed.
				if(!TextUtils.isEmpty(string.trim())) {
					Comment comment = new Comment();
					comment.parentId = 0;
					comment.content = string;
					comment.createTime = System.currentTimeMillis();
					comment.category = 0;
					if(replyComment != null) {
						// Replies stay one level deep. Replying to top-level comment 42 (parentId
						// 0) gives parentId 42. Replying to comment 57 under it (parentId 42) also
						// gives 42. The target fields name the person being replied to.
						if(0L == replyComment.parentId) {
							comment.parentId = replyComment.id;
						} else {
							comment.parentId = replyComment.parentId;
						}
						comment.targetId = replyComment.userId;
						comment.targetHead = replyComment.userHead;
						comment.targetName = replyComment.userName;
					}
					sendComment(comment);
				}
				HaiTaiAnalytics.onEvent(ActCommentDetail.this, "评论详情页", "发表评论");
	    		break;
	    }
    }

	@Override
	public void onRequestStart(ResponseData request) {
	}

	@Override
	public void onRequestSuccess(ResponseData request, ResponseData result) throws Exception {
		dismissProgressDialog();
		// Flags 1 and 2 are list pages. Page one (flag 1) also clears the adapter and resets
		// hasMore.
		if(1 == request.flag || 2 == request.flag) {
			commentList.d();
			List<Comment> comments = JSON.parseArray(result.data.toString(), Comment.class);
			if(1 == request.flag) { // 下拉刷新
				adapter.clearData();
				hasMore = true;
			}
			if (comments != null && comments.size() > 0) {
				// 不足一页，没有下一页数据
				if(comments.size() < 15) {
					hasMore = false;
				}
				adapter.appendData(comments);
			} else { // 没有下一页数据
				hasMore = false;
			}
		} else if(3 == request.flag) {
			CommentResponse response = JSON.parseObject(result.data.toString(), CommentResponse.class);
			if(null != response) {
				// 通知adapter
				adapter.addComment(replyPosition, response.comment);
				inputText.setText("");
				handler.postDelayed(new Runnable() {
					public void run() {
						AppUtils.hideKeyboard(ActCommentDetail.this);
					}
				}, 150);
			} else {
				throw new Exception();
			}
		}
	}

	@Override
	public void onRequestError(ResponseData request, ResponseData result, Exception e) {
		dismissProgressDialog();
		commentList.d();
		String error = "";
		// A connection failure gets the network message. Otherwise the generic message is replaced
		// by the server's message, or, if there is none, by its data.
		if (e != null && e instanceof ConnectException) {
			error = getString(R.string.dialog_tip_net_error);
		} else {
			error = getString(R.string.dialog_tip_null_error);
			if (result != null) {
				if (result.message != null) {
					error = result.message.toString();
				} else if (result.data != null) {
					error = result.data.toString();
				}
			}
		}
		TipDialog.showTip(error, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_comment_detail);
	    ButterKnife.bind(this);

	    getIntentData();
	    initView();
	    initData();
	    initListener();
    }

	@Override
	public void onRefresh() {
		// Only mode 1 (pull-down) reloads: hasMore is reset and page one is requested again.
		switch (commentList.getCurrentMode()) {
			case 1:  // 下拉刷新
				hasMore = true;
				loadComments(0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滑动停止
				int lastVisiblePosition = view.getLastVisiblePosition();
				// The next page loads when scrolling stops within 5 rows of the end and more pages
				// exist. With 30 items and row 26 last visible, 30 − 26 = 4, so it loads. With row
				// 20 last visible, the gap is 10, so it returns. The adapter's last id becomes the
				// next sid.
				if (!hasMore || (adapter.getCount() - lastVisiblePosition >= 5)) {
					return;
				}
				if(RequestManager.getInstance().isRunning(requestTag)) {
					return;
				}
				loadComments(adapter.getLastId());
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 正在滚动
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:     // 手指抛动，惯性滚动
				break;
		}
    }
}
