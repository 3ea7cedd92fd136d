/*
 * Shows the comments of one article as a paged list and lets the user post a new comment or reply
 * to an existing one. The article id and type come from the launching intent, and onCreate runs
 * onLoadViews, onBeforeInit, onInitViews and onInitData in that order so the id is read before the
 * first page is requested. Every network result comes back through onSuccess or onFailure, and
 * data.flag tells them apart: 1 is the first page, 2 is a following page and 3 is the result of a
 * send. pageUrl holds the key of the latest request and is used to skip new work while that
 * request is pending. When any comment was added, finish returns the change count and the
 * adapter's list as JSON.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Comment;
import com.alsano.mrht.net.bean.CommentResponse;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.CommentSendTask;
import com.alsano.mrht.ui.adapter.CommentAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.SoftKeyboardListener;

import java.util.List;

public class ActCommentDetail extends SwipeBackBaseActivity implements
        DialogInterface.OnCancelListener, AbsListView.OnScrollListener,
        PullToRefreshListeners.OnRefreshListener, RequestCallback,
        SoftKeyboardListener.OnKeyboardChangeListener {


    /**
     * Shown in place of the list when there are no comments; updateEmptyState makes this and
     * commentListLayout swap visibility.
     */
    @BindView(R.id.pinglun_kong_layout) LinearLayout pinglunKongLayout;
    @BindView(R.id.input_text) EditText inputText;
    @BindView(R.id.comment_list) PullToRefreshListView commentList;
    @BindView(R.id.comment_list_layout) FrameLayout commentListLayout;
    @BindView(R.id.input_layout) LinearLayout inputLayout;

    /**
     * Read from the "id" extra, defaulting to 0, and sent as the "article" parameter of every list
     * request and every saved comment.
     */
    private long articleId;
    private int articleType;
    /**
     * Set false once a page comes back with fewer than 15 items; onScrollStateChanged only loads
     * more while it is true.
     */
    private boolean hasMore = true;
    private CommentAdapter commentAdapter = null;
    /**
     * The comment being replied to, or null when the new comment is on the article itself; onClick
     * reads it to fill the parent and target fields.
     */
    private Comment replyTarget;
    /**
     * Adapter index where the saved comment is inserted in onSuccess; it stays 0 when replying to
     * the article, so that comment goes to the top.
     */
    private int replyPosition;
    private SoftKeyboardListener keyboardHelper;
    private Handler handler = new Handler();
    /**
     * Set by addChangeCount; finish only sets a result when this is true, so an unchanged list
     * returns no data.
     */
    private boolean changed = false;
    private int changeCount = 0;

    /**
     * Requests one page of 15 comments after the comment whose id is aLastItemId, where 0 means
     * the first page. If the previous request is still pending, it only clears the progress dialog
     * and the refresh state, so a pull or a scroll never starts a second request.
     */
    private void loadComments(long aLastItemId) {
        if (RequestManager.getInstance().isPending(pageUrl)) {
            // 列表刷新正在请求中
            dismissProgressDialog();
            commentList.onRefreshComplete();
            return;
        }

        ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.commentListUrl);
        request.putParam("article", articleId);
        request.setPaging(aLastItemId, 15);

        ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
        data.maxWait = 8000;
        // The first page is flagged 1 and may be served from cache before the network; later pages
        // are flagged 2 and go straight to the network with no cache policy.
        if (aLastItemId == 0) {
            data.flag = 1;
            pageUrl = RequestManager.getInstance().sendRequest(this, data, CachePolicy.FROM_CACHE_LAZY_NET);
        } else {
            data.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, data);
        }
    }

    /**
     * 保存评论数据
     */
    private void sendComment(Comment aComment) {
        if (RequestManager.getInstance().isPending(pageUrl)) {
            return;
        }

        CommentSave cSave = new CommentSave();
        cSave.articleId = articleId;
        cSave.content = aComment.content;
        cSave.articleType = articleType;
        // The reply fields are copied only when the comment has a target user; a comment on the
        // article keeps the defaults of CommentSave.
        if (0 != aComment.targetId) {
            cSave.parentId = aComment.parentId;
            cSave.targetId = aComment.targetId;
            cSave.targetHead = aComment.targetHead;
            cSave.targetName = aComment.targetName;
        }
        cSave.category = aComment.category;

        CommentSendTask sendTask = new CommentSendTask(cSave, 3, this);
        // The send replaces pageUrl, so list loads and onCancel now see the send request as the
        // latest.
        pageUrl = sendTask.sendComment();
        showProgressDialog(this);
    }

    /**
     * 更新空状态提示的显示状态
     */
    public void updateEmptyState(int aSize) {
        if (aSize > 0) {
            pinglunKongLayout.setVisibility(View.INVISIBLE);
            commentListLayout.setVisibility(View.VISIBLE);
        } else {
            pinglunKongLayout.setVisibility(View.VISIBLE);
            commentListLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置要回复的评论信息
     * 如果为null，表示保存的是评论文章的内容
     * @param anItem 可空
     * @param aPosition 回复对象在列表中的位置
     */
    public void setReplyTarget(Comment anItem, int aPosition) {
        if ((null != anItem && (!anItem.equals(replyTarget))) || (null != replyTarget && !replyTarget.equals(anItem))) {
            // 要回复的对象已经改变了
            DisplayUtils.hideKeyboard((Context) ActCommentDetail.this);
        }

        replyTarget = anItem;
        replyPosition = aPosition;
        User mLoginUser = UserSession.getCurrentLogin().principal;
        if(anItem!=null && mLoginUser!=null && mLoginUser.id!=null && mLoginUser.id.equals(anItem.userId)){
            ToastUtils.showToast(getString(R.string.can_not_comment_self), Toast.LENGTH_SHORT);
            replyTarget =null;
            replyPosition = 0;
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputLayout.setVisibility(View.VISIBLE);
                    // This reads the field when the runnable runs, not the anItem argument, so a
                    // later call made within the 150 ms decides the hint.
                    if (replyTarget == null) {
                        inputText.setHint(R.string.input_text_hint);
                    } else {
                        inputText.setHint(getString(R.string.huifu_person, replyTarget.userName));
                    }

                    inputText.requestFocus();
                    DisplayUtils.showKeyboard(ActCommentDetail.this, inputText);
                }
            }, 150);
        }

    }
    @Override
    public void onStart(ResponseData data) {

    }

    @Override
    public void onSuccess(ResponseData data, ResponseData result) throws Exception {
        dismissProgressDialog();
        // Flags 1 and 2 both end the refresh. Flag 1 first clears the adapter and resets hasMore,
        // because it replaces the whole list. A page of 15 items keeps hasMore true; a page of 9
        // or an empty page sets it false.
        if (1 == data.flag || 2 == data.flag) {
            commentList.onRefreshComplete();

            List<Comment> lstItems = JSON.parseArray(result.data.toString(),Comment.class);
            if (1 == data.flag) {
                commentAdapter.clear();
                hasMore = true;
            }

            if (null != lstItems && lstItems.size() > 0) {
                if (lstItems.size() < 15) {
                    hasMore = false;
                }
                commentAdapter.addAll(lstItems);
            } else {
                hasMore = false;
            }
        } else if (3 == data.flag) {
            CommentResponse sendResponse = JSON.parseObject(result.data.toString(), CommentResponse.class);
            // A send response that parses to null is turned into an exception, so no null comment
            // is inserted or counted.
            if(sendResponse == null){
                throw new Exception();
            }
            commentAdapter.insert(replyPosition, sendResponse.comment);
            //通知评论列表计数变化
            addChangeCount(1);
            // The input is cleared only after a successful save, so text the user typed is kept
            // when sending fails.
            inputText.setText("");
            // 延期150毫秒执行，可以避免在同步刷新时软键盘隐藏失败
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.hideKeyboard((Context) ActCommentDetail.this);
                }
            }, 150);
        }
    }

    @Override
    public void onFailure(ResponseData data, ResponseData result, Exception error) {
        dismissProgressDialog();
        commentList.onRefreshComplete();
        String errorMessage;
        if (error != null) {
            errorMessage = error.getMessage();
        } else {
            errorMessage = getString(R.string.dialog_tip_null_error);
            if (result != null) {
                if (result.message != null) {
                    errorMessage = result.message.toString();
                } else if (result.data != null) {
                    errorMessage = result.data.toString();
                }
            }
        }
        ToastUtils.showToast(errorMessage, Toast.LENGTH_LONG);
    }

    @Override
    protected void onBeforeInit() {
        commentAdapter = new CommentAdapter(this);
        commentList.getRefreshableView().setAdapter(commentAdapter);
        commentList.setLoadingViewBackground(0xFFEEEEEE);
        commentList.getRefreshableView().setBackgroundResource(R.color.white);

    }

    /**
     * 累加list中变化的条目数，如有变化，需要返回评论发生变化
     */
    public void addChangeCount(int aCount) {
        changed = true;
        changeCount += aCount;
    }

    @Override
    protected void onInitViews() {
        loadComments(0);
        showProgressDialog(this);
    }

    @Override
    protected void onInitData() {
        commentList.setOnRefreshListener(this);
        commentList.setOnScrollListener(this);
        keyboardHelper = new SoftKeyboardListener(this, inputLayout, this);
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper);
        commentList.setOnTouchListener(new View.OnTouchListener() {
            
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardHelper != null && keyboardHelper.isKeyboardShown()) {
                    DisplayUtils.hideKeyboard(ActCommentDetail.this, inputText);
                    HaiTaiAnalytics.onEvent(ActCommentDetail.this, "","");
                }
                return false;
            }
        });
    }

    @Override
    protected void onLoadViews() {
        Intent intent = getIntent();
        articleId = intent.getLongExtra("id", 0);
        articleType = intent.getIntExtra("articleType", 0);
    }

	@Override
    public void finish() {
        if (changed) {
            // 数据发生过变化
            Intent mResultIntent = new Intent();
            mResultIntent.putExtra("Change_Count", changeCount);
            mResultIntent.putExtra("Comment_List", JSON.toJSONString(commentAdapter.getItems()));
            setResult(RESULT_OK, mResultIntent);
        }

        super.finish();
    }

    @Override
    public void onKeyboardHidden() {
        inputLayout.setVisibility(View.GONE);
        DisplayUtils.hideKeyboard(this, inputText);
    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel((Object) pageUrl);
        commentList.onRefreshComplete();
    }

    @OnClick({R.id.back_btn,R.id.send_btn,R.id.want_pinglun})
    @Override
    public void onClick(View v) {
        // A fast second click on the same view is ignored, and no branch runs for it.
        if(!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.back_btn:
                    DisplayUtils.hideKeyboard((Context) this);
                    finish();
                HaiTaiAnalytics.onEvent(this, "","");
                    break;
                case R.id.send_btn:
                    String text = inputText.getText().toString();
                    // Text that is empty or only whitespace sends nothing, but the untrimmed text
                    // is what gets sent.
                    if (!TextUtils.isEmpty(text.trim())) {
                        Comment item = new Comment();
                        item.parentId = 0;
                        item.content = text;
                        item.createTime = System.currentTimeMillis();
                        item.category = 0;
                        if (replyTarget != null) {
                            // 回复某个人的评论
                            if (replyTarget.parentId == 0) {
                                // 回复直接针对文章的评论
                                item.parentId = replyTarget.id;
                            } else {
                                // 回复次级评论
                                item.parentId = replyTarget.parentId;
                            }
                            item.targetId = replyTarget.userId;
                            item.targetHead = replyTarget.userHead;
                            item.targetName = replyTarget.userName;
                        }
                        sendComment(item);
                    }

                HaiTaiAnalytics.onEvent(this, "","");
                    break;
                case R.id.want_pinglun:

                    // Opening the input for an article comment requires a login; otherwise it
                    // starts the login screen and leaves the input hidden.
                    if (UserSession.isLoggedIn()) {
                        setReplyTarget(null, 0);
                    } else {
                        LoginNavigator.startLogin(ActCommentDetail.this);
                    }
                HaiTaiAnalytics.onEvent(this, "","");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        onLoadViews();
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    public void onRefresh() {
        switch (commentList.getCurrentMode()) {
            case 1:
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
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int lastPosition = view.getLastVisiblePosition();
                if (hasMore
                        && commentAdapter.getCount() - lastPosition < 5 && !RequestManager.getInstance().isPending(pageUrl)) {
                    long lastId = commentAdapter.getLastCommentId();
                    loadComments(lastId);
                }
                break;
            default:
                break;
        }
    }
}
