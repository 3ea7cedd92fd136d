/*
 * Shows one experience article, fetched by the id in the launching intent, and lets the user agree
 * with it, share it and comment on it. onCreate binds views, reads the id, starts the load and
 * sets up keyboard and touch handling. The response returns through onRequestSuccess, which
 * dispatches on request.flag and passes the ArticleDetail to the bind methods that fill the text,
 * image, goods, counter and comment areas. articleDetail, replyComment and replyView are the
 * shared state: articleDetail stays null until the first load succeeds, and the other two name the
 * comment a new post replies to. Actions that need an account send logged-out users to login
 * instead.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.request.CommentRequest;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.ArticleDetail;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.net.bean.Comment;
import com.alsano.ly.net.bean.CommentResponse;
import com.alsano.ly.net.bean.CommentSave;
import com.alsano.ly.net.bean.Entry;
import com.alsano.ly.net.bean.Trace;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.dialog.ShareDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.StarView;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.task.EventBus;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.ActivityUtils;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.KeyboardListener;
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the network callback for both the article load and comment posts, and as the keyboard
 * callback for the input row. requestId, which is not declared here, tracks whichever request was
 * started last.
 */
public class ActExperienceDetail extends BaseActivity implements DialogInterface.OnCancelListener, ResponseCallback,
        KeyboardListener.KeyboardCallback {

    /**
     * Read from the intent extra "id" and reused in the detail URL, comment saves, the share URL
     * and the URL built for tousu_btn.
     */
    private long articleId; // 测评ID
    /**
     * Stays null until a load succeeds. Share and agree clicks check it, because createShareDialog
     * and agreeArticle dereference it.
     */
    private ArticleDetail articleDetail;
    /**
     * Holds the comment being replied to; null means the next send is a new top-level comment.
     * hideInputLayout resets it.
     */
    private Comment replyComment;
    /**
     * Holds the list row of replyComment, used so a posted reply is inserted directly below that
     * row.
     */
    private View replyView;
    private LayoutInflater inflater;
    private KeyboardListener keyboardHelper;
    /**
     * Posts the 150 ms delayed keyboard and focus actions on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Collects image entry URLs in display order; every image click listener shares this same list
     * and opens it at its own index.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.author_name)
    TextView authorName;
    @Bind(R.id.heart_view)
    StarView heartView;
    @Bind(R.id.time_text)
    TextView timeText;
    @Bind(R.id.entrys_layout)
    LinearLayout entrysLayout;
    @Bind(R.id.entrys_content_layout)
    LinearLayout entrysContentLayout;
    @Bind(R.id.author_image)
    ImageView authorImage;
    @Bind(R.id.caozuo_text_1)
    TextView caozuoText1;
    @Bind(R.id.wenzhang_caozuo_1_layout)
    LinearLayout wenzhangCaozuo1Layout;
    @Bind(R.id.caozuo_text_3)
    TextView caozuoText3;
    @Bind(R.id.tuijian_goods_list)
    LinearLayout tuijianGoodsList;
    @Bind(R.id.goods_list_layout)
    LinearLayout goodsListLayout;
    @Bind(R.id.pinglun_count_text)
    TextView pinglunCountText;
    @Bind(R.id.pinglun_list)
    LinearLayout pinglunList;
    @Bind(R.id.more_pinglun_line)
    View morePinglunLine;
    @Bind(R.id.more_pinglun)
    ImageView morePinglun;
    @Bind(R.id.pinglun_list_layout)
    LinearLayout pinglunListLayout;
    @Bind(R.id.want_pinglun)
    ImageView wantPinglun;
    @Bind(R.id.pinglun_kong_layout)
    LinearLayout pinglunKongLayout;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.input_text)
    EditText inputText;
    @Bind(R.id.send_btn)
    ImageView sendBtn;
    @Bind(R.id.input_layout)
    LinearLayout inputLayout;
    @Bind(R.id.caozhuo_share_layout)
    LinearLayout caozhuoShareLayout;
    @Bind(R.id.zan_count_text)
    TextView zanCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_detail);
        ButterKnife.bind(this);
        getIntentData();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so after returning from login the field becomes typable.
        // While logged out, a tap stays a plain click and goes to the login redirect.
        inputText.setFocusable(AppSession.isLogin());
        inputText.setFocusableInTouchMode(AppSession.isLogin());
    }

    @Override
    public void onCancel(DialogInterface di) {
        // Cancels only the request id stored last, which is either the article load or a comment
        // post.
        RequestManager.getInstance().cancel((Object) requestId);
    }

    @Override
    public void onRequestStart(ResponseData request) {
    }

    @Override
    public void onRequestSuccess(ResponseData request, ResponseData result) throws Exception {
        dismissLoading();
        if (1 == request.flag) {
            ArticleDetail ads = JSON.parseObject(result.data.toString(), ArticleDetail.class);
            if (ads == null) {
                throw new Exception();
            }
            bindDetail(ads);
        } else if (2 == request.flag) {
            CommentResponse cr = JSON.parseObject(result.data.toString(), CommentResponse.class);
            if (cr == null) {
                throw new Exception();
            }
            // 更新评论数加1
            articleDetail.trace.comments += 1;
            // Passing isClick=false re-runs the list visibility rules on the new count. For
            // example, the first comment on an empty article (count 1) reveals the list, and the
            // sixth (count 6) shows the more button.
            bindTrace(articleDetail.trace, articleDetail.hasAgreed, false);
            // A reply lands directly under replyView. With no reply target, replyView is null and
            // atTop puts the new comment at index 0.
            addCommentView(true, cr.comment, replyView);
            inputText.setText("");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideKeyboard(ActExperienceDetail.this);
                }
            }, 150);
        } else if (3 == request.flag) { // 赞提交
            // After the parse check this branch only calls toggleAgree, which flips hasAgreed and
            // adjusts the count.
            CommentResponse cr = JSON.parseObject(result.data.toString(), CommentResponse.class);
            if (cr == null) {
                throw new Exception();
            }
            toggleAgree();
        }
    }

    @Override
    public void onRequestError(ResponseData request, ResponseData result, Exception error) {
        dismissLoading();
        String msg;
        // Picks the message in this order: a connection failure gets the network string; otherwise
        // result.message is used, then result.data, and the null-error string is the fallback.
        if (error != null && error instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else {
            msg = getString(R.string.dialog_tip_null_error);
            if (result != null) {
                if (result.message != null) {
                    msg = result.message.toString();
                } else if (result.data != null) {
                    msg = result.data.toString();
                }
            }
        }
        TipDialog.show(msg, 1);
    }

    @Override
    protected void initData() {
        // The inflater must be set before loadArticle, because every bind method inflates rows
        // through it.
        inflater = getLayoutInflater();
        loadArticle();
    }

    @OnClick({R.id.tousu_btn, R.id.share_layout, R.id.share_btn, R.id.share_qq, R.id.share_weixin, R.id.share_pyq,
            R.id.share_kongjian, R.id.share_weibo, R.id.wenzhang_caozuo_1_layout, R.id.wenzhang_caozuo_2_layout,
            R.id.wenzhang_caozuo_3_layout, R.id.more_pinglun, R.id.want_pinglun, R.id.send_btn, R.id.input_text,
            R.id.pinglun_layout, R.id.back_btn, R.id.zan_layout, R.id.caozhuo_share_layout})
    public void clickViews(View v) {
        // Each case performs its action and then logs an analytics event. The event is logged even
        // when the action was skipped because articleDetail was still null.
        switch (v.getId()) {
            case R.id.back_btn:
                AppUtils.hideKeyboard(ActExperienceDetail.this);
                finish();

                HaiTaiAnalytics.onEvent(this, "测评详情", "返回");
                break;
            case R.id.share_btn:
            case R.id.share_layout:
                // Needs a loaded article, since createShareDialog reads articleDetail.article.
                if (articleDetail != null) {
                    createShareDialog(true).showDialog();
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "分享");
                break;
            case R.id.share_qq:
                if (articleDetail != null) {
                    // isShow=false builds the dialog only to reuse its setup and calls the chosen
                    // target directly.
                    createShareDialog(false).shareToQq();
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "分享:QQ");
                break;
            case R.id.share_weixin:
                if (articleDetail != null) {
                    createShareDialog(false).shareToWechat();
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "分享:微信");
                break;
            case R.id.share_pyq:
                if (articleDetail != null) {
                    createShareDialog(false).shareToMoments();
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "分享:朋友圈");
                break;
            case R.id.share_kongjian:
                if (articleDetail != null) {
                    createShareDialog(false).shareToQZone();
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "分享:空间");
                break;
            case R.id.share_weibo:
                if (articleDetail != null) {
                    createShareDialog(false).shareToWeibo();
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "分享:微博");
                break;
            case R.id.input_text:
                // Only redirects logged-out users; a logged-in tap leaves focus handling to the
                // EditText.
                if (!AppSession.isLogin()) {
                    ActivityUtils.toLogin(ActExperienceDetail.this);
                    break;
                }
                break;
            case R.id.send_btn:
                String inputStr = inputText.getText().toString();
                if (AppSession.isLogin()) {
                    // Whitespace-only input is ignored, but non-blank content is sent as typed,
                    // without trimming.
                    if (!TextUtils.isEmpty(inputStr.trim())) {
                        Comment comment = new Comment();
                        comment.parentId = 0;
                        comment.content = inputStr;
                        comment.createTime = System.currentTimeMillis();
                        comment.category = 0;
                        // Keeps threads one level deep. Replying to comment 42 (parentId 0) gives
                        // parentId 42; replying to comment 57 whose parentId is 42 also gives
                        // parentId 42.
                        if (replyComment != null) {
                            if (replyComment.parentId == 0) {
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
                } else {
                    ActivityUtils.toLogin(ActExperienceDetail.this);
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "发表评论");
                break;
            case R.id.want_pinglun:
            case R.id.pinglun_layout:
                if (AppSession.isLogin()) {
                    // A null target means a new top-level comment: the default hint is restored
                    // and the input gets focus.
                    setReplyTarget(null, null);
                } else {
                    ActivityUtils.toLogin(ActExperienceDetail.this);
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "点击评论");
                break;
            case R.id.more_pinglun:
                Intent intent = new Intent(this, ActCommentDetail.class);
                // articleType 2 matches the value this activity puts in every CommentSave and
                // share dialog.
                intent.putExtra("id", articleId);
                intent.putExtra("articleType", 2);
                startActivity(intent);

                HaiTaiAnalytics.onEvent(this, "测评详情", "更多评论");
                break;
            case R.id.wenzhang_caozuo_1_layout: // 顶一下
            case R.id.zan_layout:
                if (AppSession.isLogin()) {
                    if (articleDetail != null) {
                        // agreeArticle flips the current state, so the same button both agrees and
                        // withdraws.
                        agreeArticle();
                    }
                } else {
                    ActivityUtils.toLogin(ActExperienceDetail.this);
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "点赞");
                break;
            case R.id.wenzhang_caozuo_2_layout: //测评商品
                if (AppSession.isLogin()) {
                    if (articleDetail != null && articleDetail.bindedGoods != null
                            && articleDetail.bindedGoods.size() > 0) {
                        Intent goodsIntent = new Intent(this, ActExperiencePublish.class);
                        // Uses goodsId of the first bound goods; with no bound goods, a logged-in
                        // click does nothing.
                        goodsIntent.putExtra("id", articleDetail.bindedGoods.get(0).goodsId);
                        startActivity(goodsIntent);
                    }
                } else {
                    ActivityUtils.toLogin(ActExperienceDetail.this);
                }

                HaiTaiAnalytics.onEvent(this, "测评详情", "发布测评");
                break;
            case R.id.tousu_btn:
                Intent i = new Intent(this, ActWebView.class);
                i.putExtra("NAME", getString(R.string.wo_yao_jubao));
                // For articleId 15 this gives ApiUrls.REPORT_URL + "?id=15".
                i.putExtra("URL", ApiUrls.REPORT_URL + "?id=" + articleId);
                startActivity(i);
                break;
            case R.id.wenzhang_caozuo_3_layout: // 打赏
                // A logged-in click does nothing here; only logged-out users are redirected.
                if (!AppSession.isLogin()) {
                    ActivityUtils.toLogin(ActExperienceDetail.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        // 监听软键盘的显示与隐藏
        keyboardHelper = new KeyboardListener(this, inputLayout, this);
        // Registered on inputLayout's global layouts so it can observe layout changes. It reports
        // back through this activity's KeyboardCallback methods.
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHelper);

        // Touching the article hides an open keyboard. Returning false leaves the event to the
        // ScrollView, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (keyboardHelper != null && keyboardHelper.isKeyboardShown()) {
                    AppUtils.hideKeyboardFor(ActExperienceDetail.this, inputText);
                }

                return false;
            }
        });
    }

    @Override
    protected void getIntentData() {
        // Falls back to 0 when the extra is missing, and that 0 then goes into every URL and save.
        articleId = getIntent().getLongExtra("id", 0);
    }

    @Override
    public void hideInputLayout() {
        // Clears the reply target so the next send is top-level again, and restores the default
        // hint.
        this.replyComment = null;
        this.replyView = null;

        inputText.setHint(R.string.input_text_hint);
    }

    @Override
    public void onKeyboardHidden() {
    }

    /**
     * 加载测评文章
     */
    private void loadArticle() {
        // Skipped while the last tracked request is running, so a repeated call cannot stack
        // loads.
        if (!RequestManager.getInstance().isRequesting(requestId)) {
            ResponseData request = RequestBuilder.create(ApiUrls.EXPERIENCE_DETAIL_URL + articleId)
                    .build(HttpMethod.GET_REQUEST.toString());
            // Flag 1 routes the response to bindDetail in onRequestSuccess.
            request.flag = 1;
            request.isCached = true;
            requestId = RequestManager.getInstance().request(this,
                    request, CacheMode.FROM_NET_CACHE);
            showLoading(this);
        }
    }

    /**
     * 文章赞
     */
    private void agreeArticle() {
        CommentSave save = new CommentSave();
        save.articleId = articleId;
        save.articleType = 2;
        save.content = "赞";
        save.category = 1;
        // Requests the opposite of the current state. The save goes out through EventBus, and
        // toggleAgree updates the screen right away without waiting for a reply.
        save.action = !articleDetail.hasAgreed;
        save.articleType = 2;
        EventBus.post(new CommentRequest(save));

        toggleAgree();
    }

    private void toggleAgree() {
        // Flips the state and moves the count by one, floored at zero. For example, agree=0 with
        // hasAgreed=true becomes false and -1, which is clamped to 0.
        articleDetail.hasAgreed = !articleDetail.hasAgreed;
        if (articleDetail.hasAgreed) {
            articleDetail.trace.agree = articleDetail.trace.agree + 1;
        } else {
            articleDetail.trace.agree = articleDetail.trace.agree - 1;
        }
        if (articleDetail.trace.agree < 0) {
            articleDetail.trace.agree = 0;
        }
        // isClick=true leaves the comment list visibility untouched and refreshes only the
        // counters and the selected state.
        bindTrace(articleDetail.trace, articleDetail.hasAgreed, true);
    }

    /**
     * 公共的文章评论
     */
    private void sendComment(Comment comment) {
        // Shares the requestId guard with loadArticle, so a send is dropped while the article is
        // still loading or a previous post is pending.
        if (!RequestManager.getInstance().isRequesting(requestId)) {
            CommentSave save = new CommentSave();
            save.articleId = articleId;
            save.content = comment.content;
            save.articleType = 2;
            // Parent and target fields are copied only for a reply; a top-level comment is saved
            // without them.
            if (0 != comment.targetId) {
                save.parentId = comment.parentId;
                save.targetId = comment.targetId;
                save.targetHead = comment.targetHead;
                save.targetName = comment.targetName;
            }
            save.category = comment.category;
            // The new id replaces requestId, so onCancel and both guards now track this post.
            requestId = (new CommentRequest(save,
                    2, this)).start();
            showLoading(this);
        }
    }

    /**
     * 文章详情的数据
     */
    private void bindDetail(ArticleDetail entity) {
        // Clearing imageUrls restarts image indices at 0. bindArticle runs before bindEntries so
        // the summary is the first row, and bindTrace runs before bindComments so an empty comment
        // list can overwrite the count with "(0)".
        imageUrls.clear();
        articleDetail = entity;
        bindArticle(entity.article);
        bindEntries(entity.entry);
        bindGoods(entity.bindedGoods);
        bindTrace(entity.trace, entity.hasAgreed, false);
        bindComments(entity.comments);
    }

    /**
     * 绑定测评内容
     */
    private void bindEntries(List<Entry> entries) {
        if (entries != null && entries.size() > 0) {
            entrysContentLayout.setVisibility(View.VISIBLE);

            Iterator<Entry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                View itemView = null;
                // contentType 0 gives a text row and 1 an image row; any other type, or empty
                // content, adds no view.
                switch (entry.contentType) {
                    case 0:
                        if (!TextUtils.isEmpty(entry.content)) {
                            itemView = inflater.inflate(R.layout.ui_detail_text, null);
                            TextView textView = (TextView) itemView.findViewById(R.id.text_view);
                            textView.setText(entry.content);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(entry.content)) {
                            itemView = inflater.inflate(R.layout.ui_detail_image, null);
                            ImageView imageView = (ImageView) itemView;
                            FileNameUtil.loadFitImage(this, imageView, entry.content, AppUtils.dp2px(250));

                            // The index is the list size before the add, so it equals this URL's
                            // position; the third image gets index 2.
                            itemView.setOnClickListener(new FileNameUtil.ImageClickListener(this,
                                    imageUrls, imageUrls.size()));
                            imageUrls.add(entry.content);
                        }
                        break;
                }
                if (itemView != null) {
                    entrysLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * 绑定测评商品
     */
    private void bindGoods(List<BindedGoods> bindedGoods) {
        // Reveals the goods section only when at least one goods item exists, and appends one row
        // per item.
        if (bindedGoods != null && bindedGoods.size() > 0) {
            goodsListLayout.setVisibility(View.VISIBLE);
            for (BindedGoods bg : bindedGoods) {
                tuijianGoodsList.addView(createGoodsView(bg));
            }
        }
    }

    /**
     * 绑定测评内容
     */
    private void bindArticle(Article article) {
        if (article != null) {
            FileNameUtil.loadImage(this, authorImage, article.authorHead, AppUtils.dp2px(46), -1);
            FileNameUtil.setText(authorName, article.authorName);
            FileNameUtil.setText(titleText, article.title);
            heartView.setHeartCount(article.star);
            FileNameUtil.showArticleTime(article.updateTime, article.createTime, timeText);
            // The summary becomes a text row in the same container as the entries, above them.
            if (!TextUtils.isEmpty(article.summary)) {
                entrysContentLayout.setVisibility(View.VISIBLE);
                View itemView = inflater.inflate(R.layout.ui_detail_text, null);
                TextView textView = (TextView) itemView.findViewById(R.id.text_view);
                textView.setText(article.summary);
                entrysLayout.addView(itemView);
            }
        }
    }

    /**
     * 绑定文章操作数据
     *
     * @param trace
     */
    private void bindTrace(Trace trace, boolean hasAgreed, boolean isClick) {
        // With a null trace the counters are left unchanged, but the selected state below is still
        // applied.
        if (trace != null) {
            caozhuoShareLayout.setVisibility(View.VISIBLE);
            caozuoText1.setText(getString(R.string.youyong_count, trace.agree));
            caozuoText3.setText(getString(R.string.shang_count, trace.reward));
            zanCountText.setText("" + trace.agree);
            pinglunCountText.setText("(" + trace.comments + ")");
            // On a full bind, the list is only revealed here when comments > 0; hiding an empty
            // list is done by bindComments.
            if (!isClick) {
                if (trace.comments > 0) {
                    pinglunListLayout.setVisibility(View.VISIBLE);
                    pinglunKongLayout.setVisibility(View.GONE);
                }
                // Five matches the row cap in bindComments: with 7 comments, 5 rows show and the
                // more button appears; with exactly 5 it stays hidden.
                if (trace.comments > 5) {
                    morePinglunLine.setVisibility(View.VISIBLE);
                    morePinglun.setVisibility(View.VISIBLE);
                } else {
                    morePinglunLine.setVisibility(View.GONE);
                    morePinglun.setVisibility(View.GONE);
                }
            }
        }

        if (hasAgreed) {
            wenzhangCaozuo1Layout.setSelected(true);
        } else {
            wenzhangCaozuo1Layout.setSelected(false);
        }
    }

    /**
     * 绑定测评评论
     */
    private void bindComments(List<Comment> comments) {
        if (comments != null && comments.size() > 0) {
            pinglunListLayout.setVisibility(View.VISIBLE);
            pinglunKongLayout.setVisibility(View.GONE);
            Iterator<Comment> iterator = comments.iterator();
            int size = 0;
            // 最多显示5条评论
            while (iterator.hasNext()) {
                Comment comment = iterator.next();
                addCommentView(false, comment, null);
                size++;
                // Stops after the fifth row, so at most five comments are shown.
                if (size >= 5) {
                    break;
                }
            }
        } else {
            // Overwrites the count text from bindTrace with "(0)" whenever the list is empty or
            // null.
            pinglunListLayout.setVisibility(View.GONE);
            pinglunKongLayout.setVisibility(View.VISIBLE);
            pinglunCountText.setText("(0)");
        }
    }

    private void setReplyTarget(Comment comment, View view) {
        // Hides the keyboard when the target changes in either direction, including from a comment
        // back to none.
        if ((comment != null && !comment.equals(replyComment)) || (replyComment != null &&
                !replyComment.equals(comment))) {
            AppUtils.hideKeyboard(this);
        }

        replyComment = comment;
        replyView = view;
        User user = AppSession.getInstance().principal;
        // The target is already stored at this point, so it remains set even when the self-reply
        // tip is shown and the input is not focused.
        if (replyComment != null && user != null && user.id != null && user.id.equals(replyComment.userId)) {
            TipDialog.show((getString(R.string.can_not_comment_self)), 0);
            return;
        }
        // After 150 ms the hint names the reply target, or is the default hint when there is none,
        // and the input takes focus with the keyboard shown.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (replyComment == null) {
                    inputText.setHint(R.string.input_text_hint);
                } else {
                    inputText.setHint(getString(R.string.huifu_person, replyComment.userName));
                }
                inputText.requestFocus();
                AppUtils.showKeyboard(ActExperienceDetail.this, inputText);
            }
        }, 150);
    }

    /**
     * 向列表添加一条评论
     */
    private void addCommentView(boolean atTop, Comment comment, View itemView) {
        if (comment != null) {
            View view = createCommentView(comment);
            if (itemView == null) {
                if (atTop) {
                    pinglunList.addView(view, 0);
                } else {
                    pinglunList.addView(view);
                }
            } else {
                // If the replied-to row is at index 2, the new view goes to index 3. A row no
                // longer in the list (index -1) falls back to the top or bottom.
                int index = this.pinglunList.indexOfChild(itemView);
                if (index < 0) {
                    if (atTop) {
                        pinglunList.addView(view, 0);
                    } else {
                        pinglunList.addView(view);
                    }
                } else {
                    pinglunList.addView(view, index + 1);
                }
            }
        }
    }

    private View createGoodsView(BindedGoods bg) {
        View v = inflater.inflate(R.layout.ui_produce_detail_goods_item, null);
        LinearLayout goodsLayout = (LinearLayout) v.findViewById(R.id.goods_content);
        ImageView goodsImage = (ImageView) v.findViewById(R.id.goods_image);
        TextView goodsName = (TextView) v.findViewById(R.id.goods_name);
        FileNameUtil.loadImage(this, goodsImage, bg.cover, AppUtils.dp2px(50), AppUtils.dp2px(3));
        FileNameUtil.setText(goodsName, bg.name);

        // The click handler reads the goods back from the tag and opens ActGoodsDetail with its id
        // field. The caozuo_2 action uses goodsId instead.
        goodsLayout.setTag(bg);
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindedGoods btag = (BindedGoods) view.getTag();
                if (btag != null) {
                    Intent intent = new Intent(ActExperienceDetail.this, ActGoodsDetail.class);
                    intent.putExtra("id", btag.id);
                    startActivity(intent);
                }
            }
        });

        return v;
    }

    private View createCommentView(Comment comment) {
        View view = inflater.inflate(R.layout.ui_pinglun_item, null);
        ViewUtils.setupView(view);

        ImageView authorImage = (ImageView) view.findViewById(R.id.author_image);
        TextView authorName = (TextView) view.findViewById(R.id.author_name);
        TextView timeText = (TextView) view.findViewById(R.id.time_text);
        ImageView pinglunBtn = (ImageView) view.findViewById(R.id.pinglun_btn);
        FrameLayout pinglunContent = (FrameLayout) view.findViewById(R.id.pinglun_content);

        FileNameUtil.loadImage(this, authorImage, comment.userHead, AppUtils.dp2px(80), -1);

        // A top-level comment shows the author name limited to 10; a reply shows author and target
        // through a format string, each limited to 8.
        if (0L == comment.parentId) {
            FileNameUtil.setLimitedText(authorName, comment.userName, 10);
        } else {
            authorName.setText(getString(R.string.pinglun_title_format,
                    FileNameUtil.limitLength(comment.userName, 8), FileNameUtil.limitLength(comment.targetName, 8)));
        }

        if (comment.createTime != null) {
            FileNameUtil.showTime(comment.createTime, timeText);
        }

        // The content area and the reply button share one listener, so both start a reply to this
        // comment from this row.
        CommentClickListener cl = new CommentClickListener(view, comment);
        pinglunContent.setOnClickListener(cl);
        pinglunBtn.setOnClickListener(cl);

        View contentView = null;
        // Categories 0 and 3 show the text, 1 and 2 show fixed layouts, and any other category
        // leaves the content area empty.
        switch (comment.category) {
            case 0:
            case 3:
                contentView = inflater.inflate(R.layout.ui_pinglun_text, null);
                TextView textView = (TextView) contentView;
                FileNameUtil.setText(textView, comment.content);
                break;
            case 1:
                contentView = inflater.inflate(R.layout.ui_pinglun_agree, null);
                break;
            case 2:
                contentView = inflater.inflate(R.layout.ui_pinglun_shang, null);
                break;
        }
        if (contentView != null) {
            pinglunContent.addView(contentView);
        }

        return view;
    }

    /**
     * Requires a loaded articleDetail. The article title becomes the dialog content and the
     * summary its title, and the URL is SHARE_EXPERIENCE_URL followed by articleId.
     */
    private ShareDialog createShareDialog(boolean isShow) {
        ShareDialog shareDialog = new ShareDialog(this, isShow);
        shareDialog.setContent(articleDetail.article.title);
        shareDialog.setTitle(articleDetail.article.summary);
        shareDialog.setThumbnail(articleDetail.article.authorHead);
        shareDialog.setUrl(ApiUrls.SHARE_EXPERIENCE_URL + articleId);
        shareDialog.setArticleId(articleId);
        shareDialog.setArticleType(2);
        return shareDialog;
    }

    /**
     * Binds one comment and its row so a click can pass both to setReplyTarget.
     */
    private class CommentClickListener implements View.OnClickListener {
        private View itemView;
        private Comment comment;

        CommentClickListener(View itemView, Comment comment) {
            this.itemView = itemView;
            this.comment = comment;
        }

        @Override
        public void onClick(View view) {
            // Only the reply button animates; both views then start a reply, or redirect to login
            // when logged out.
            if (view.getId() == R.id.pinglun_btn) {
                view.startAnimation(FileNameUtil.getClickAnimation(getApplicationContext()));
            }
            if (AppSession.isLogin()) {
                setReplyTarget(comment, itemView);
            } else {
                ActivityUtils.toLogin(ActExperienceDetail.this);
            }
        }
    }
}
