/*
 * Shows one article's detail page. getIntentData reads the article id, loadArticle fetches the
 * detail, and the flag 1 response fills the cover, body entries, counters and up to five comments
 * into views the binder attached. Clicks reach clickViews or per-row listeners for goods and
 * comments. Likes, wants, owns and follows change local state at once while a request goes out; a
 * posted comment is inserted only when its response returns. requestTag, set by loadArticle and
 * sendComment, blocks overlapping requests and lets a cancelled progress dialog abort them. Most
 * actions need a logged-in user and a loaded articleDetail.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.task.CommentRequest;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.ArticleDetail;
import com.alsano.ly.net.bean.Comment;
import com.alsano.ly.net.bean.CommentResponse;
import com.alsano.ly.net.bean.CommentSave;
import com.alsano.ly.net.bean.DesireSave;
import com.alsano.ly.net.bean.Entry;
import com.alsano.ly.net.bean.Trace;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.adapter.GoodsAdapter;
import com.alsano.ly.ui.dialog.ShareDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.DiscoverVideo;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.constants.HttpMethod;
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
 * Acts as the ResponseCallback for requests it passes this to and separates them by request.flag:
 * 1 is the article detail, 2 a posted comment, 3 a response that flips the agree state, and 4 a
 * follow toggle. Flags 5 and 6 (want and own) have no success branch. OnCancelListener ties the
 * progress dialog to the running request.
 */
public class ActVideoImageDetail extends BaseActivity implements DialogInterface.OnCancelListener, ResponseCallback,
        KeyboardListener.KeyboardCallback {

    /**
     * Set in initData. createGoodsView, showEntrys and createCommentView all inflate through it,
     * so it must be assigned before the first response is bound.
     */
    private LayoutInflater layoutInflater;

    /**
     * Bound fields are package-visible, not private, because the binder class assigns them
     * directly.
     */
    @Bind(R.id.zan_count_text)
    TextView zanCountText;

    @Bind(R.id.author_image)
    ImageView authorImage;

    @Bind(R.id.author_name)
    TextView authorName;
    @Bind(R.id.guanzhuta_btn)
    ImageView guanzhutaBtn;

    @Bind(R.id.title_text)
    TextView titleText;

    @Bind(R.id.time_text)
    TextView timeText;

    @Bind(R.id.entrys_layout)
    LinearLayout entrysLayout;

    @Bind(R.id.tuijian_count)
    TextView tuijianCount;
    @Bind(R.id.goods_grid)
    GridView goodsGrid;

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


    @Bind(R.id.input_layout)
    LinearLayout inputLayout;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread; it
     * is used for the 150 ms delayed keyboard show and hide.
     */
    private Handler handler = new Handler();

    /**
     * Row view of the comment being replied to. A newly posted comment is inserted right after it,
     * and null means the comment goes to the top.
     */
    private View replyView;

    @Bind(R.id.goods_list_layout)
    LinearLayout goodsListLayout;
    @Bind(R.id.caozhuo_share_layout)
    LinearLayout caozhuoShareLayout;
    @Bind(R.id.caozuo_text_1)
    TextView caozuoText1;
    @Bind(R.id.caozuo_text_3)
    TextView caozuoText3;
    @Bind(R.id.zan_layout)
    LinearLayout zanLayout;
    @Bind(R.id.entrys_content_layout)
    LinearLayout entrysContentLayout;
    /**
     * Null means the next send is a top-level comment; otherwise send_btn builds a reply to this
     * comment's author.
     */
    private Comment replyTarget;

    @Bind(R.id.input_text)
    EditText inputText;

    /**
     * Read from the intent before initData runs, and 0 when the extra is absent. It is appended to
     * the detail, share and report URLs.
     */
    private long articleId;

    /**
     * Null until the flag 1 response is bound; click branches that read it check for null first.
     */
    private ArticleDetail articleDetail;

    /**
     * One player host is shared by the video cover and any video entries; whichever binds first
     * creates it.
     */
    private DiscoverVideo.PlayerHost videoContent;

    private KeyboardListener keyboardHelper;

    /**
     * Preview list of every image shown, in page order. Each preview listener is built with
     * imageUrls.size() before its own add, so it holds the index its URL will occupy. With an
     * image cover at 0, the first image entry gets index 1.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    @Override
    protected boolean interceptBackPressed() {
        // In landscape, back is consumed: the video leaves full screen if there is one, and the
        // page stays open. True is returned even when no video exists. In portrait, false leaves
        // back handling to the base class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoContent != null) {
                DiscoverVideo video = videoContent.getVideo();
                if (video != null) {
                    video.exitFullScreen();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onKeyboardShow() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the page leaves the foreground; videoContent or its current
        // video may be null if no video was bound.
        if (videoContent != null) {
            DiscoverVideo video = videoContent.getVideo();
            if (video != null) {
                video.stop();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels whichever request requestTag last recorded, the article load or a comment post,
        // when the user cancels the progress dialog.
        RequestManager.getInstance().cancel((Object) this.requestTag);
    }


    /**
     * 创建视图
     */
    private View createGoodsView(final Entry good) {
        // Builds one goods card for an entry of contentType 3; the same entry also appears in the
        // grid. The buttons store the Entry as their tag, and the listeners read it back from the
        // clicked view.
        View view = layoutInflater.inflate(R.layout.ui_detail_goods, null);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.goods_content);
        ImageView imageView = (ImageView) view.findViewById(R.id.goods_image);
        TextView nameView = (TextView) view.findViewById(R.id.goods_name);
        TextView sourceView = (TextView) view.findViewById(R.id.goods_source);
        LinearLayout wantBtn = (LinearLayout) view.findViewById(R.id.want_btn);
        LinearLayout ownBtn = (LinearLayout) view.findViewById(R.id.have_btn);
        TextView priceText = (TextView) view.findViewById(R.id.price_text);
        LinearLayout buyBtn = (LinearLayout) view.findViewById(R.id.buy_btn);

        FileNameUtil.loadImage(this, imageView, good.goodsCover);
        FileNameUtil.setText(nameView, good.content);
        // A null or zero price shows the zan_wu_gonghuo text instead of a price, so 0.00 is never
        // displayed; any other price is formatted into buy_price_wu_kuohao.
        if (good.price == null || good.price.doubleValue() == 0) {
            priceText.setText(R.string.zan_wu_gonghuo);
        } else {
            priceText.setText(getString(R.string.buy_price_wu_kuohao, good.price));
        }

        // Without a buy link, the button is disabled and gets no tag or listener.
        if (TextUtils.isEmpty(good.buyLink)) {
            buyBtn.setEnabled(false);
        } else {
            buyBtn.setEnabled(true);
            buyBtn.setTag(good);
            buyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Entry entry = (Entry) v.getTag();
                    if (entry != null) {
                        FileNameUtil.openLink(ActVideoImageDetail.this, entry.buyLink, entry.content);
                    }
                }
            });
        }
        if (TextUtils.isEmpty(good.source)) {
            sourceView.setText(R.string.no_source);
        } else {
            sourceView.setText(good.source);
        }
        // The initial selected states come from the entry's flags; DesireClickListener flips them
        // on click.
        wantBtn.setSelected(good.desired);
        ownBtn.setSelected(good.owned);

        // One listener serves both buttons and picks the action by view id.
        DesireClickListener clickListener = new DesireClickListener(good);
        wantBtn.setOnClickListener(clickListener);
        ownBtn.setOnClickListener(clickListener);

        contentLayout.setTag(good);
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Entry entry = (Entry) v.getTag();
                if (entry != null) {

                    // Opens the goods detail screen with the entry's goodsId; the grid item click
                    // in showEntrys starts it the same way.
                    Intent intent = new Intent(ActVideoImageDetail.this, ActGoodsDetail.class);
                    intent.putExtra("", entry.goodsId);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    private ShareDialog createShareDialog(boolean isShowTousu) {
        // Requires articleDetail to be loaded, and every caller checks it first. The article title
        // goes to setContent and the summary to setTitle. The thumbnail is the cover for coverType
        // 0 and videoThumb for any other type, matching bindArticleCover.
        ShareDialog shareDialog = new ShareDialog(this, isShowTousu);
        shareDialog.setContent(articleDetail.article.title);
        shareDialog.setTitle(articleDetail.article.summary);
        if (articleDetail.article.coverType == 0) {
            shareDialog.setThumbnail(articleDetail.article.cover);
        } else {
            shareDialog.setThumbnail(articleDetail.article.videoThumb);
        }
        shareDialog.setUrl(ApiUrls.ARTICLE_SHARE_URL + articleId);
        shareDialog.setArticleId(articleId);
        shareDialog.setArticleType(articleDetail.article.coverType);
        return shareDialog;
    }

    /**
     * 发送推荐操作
     */
    private void sendDesireSave(int type, boolean desired, int object, long goodsId) {
        // Sends nothing when no user is in the session. The type argument becomes the request flag
        // (5 or 6), and object becomes save.type (0 for want, 2 for own).
        User user = AppSession.getInstance().principal;
        if (user != null) {
            DesireSave save = new DesireSave();
            save.userId = user.id;
            save.goodsId = goodsId;
            save.action = desired;
            save.type = object;
            ResponseData request = RequestBuilder.create(ApiUrls.DESIRE_SAVE_URL).build();
            // The bean is serialized and then parsed back into a fastjson object tree, so the
            // request carries JSON data rather than the bean itself.
            request.data = JSON.parse(JSON.toJSONString(save));
            request.flag = type;
            RequestManager.getInstance().request(this, request);
        }
    }

    /**
     * Toggles want or own for one goods entry. One instance is made per card and holds that card's
     * Entry, the same object the grid adapter receives, so count changes affect both.
     */
    private class DesireClickListener implements View.OnClickListener {
        private Entry entry;

        DesireClickListener(Entry entry) {
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            if (AppSession.isLoggedIn()) {
                switch (v.getId()) {
                    case R.id.want_btn:
                        // The request carries the new value (!entry.desired) because it is sent
                        // before the local flip. The local state then changes without waiting for
                        // any response.
                        sendDesireSave(5, !entry.desired, 0, entry.goodsId.longValue());
                        entry.desired = !entry.desired;
                        v.setSelected(entry.desired);
                        if (entry.desired) {
                            entry.desireCount++;
                        } else {
                            entry.desireCount--;
                        }
                        // Clamps the count at zero: a desireCount of 0 that is unmarked drops to
                        // -1 and is reset to 0.
                        if (entry.desireCount < 0) {
                            entry.desireCount = 0;
                        }
                        break;
                    case R.id.have_btn:
                        sendDesireSave(6, !entry.owned, 2, entry.goodsId.longValue());
                        entry.owned = !entry.owned;
                        v.setSelected(entry.owned);
                        if (entry.owned) {
                            entry.ownedCount++;
                        } else {
                            entry.ownedCount--;
                        }
                        if (entry.ownedCount < 0) {
                            entry.ownedCount = 0;
                        }
                        break;
                }
            } else {
                // A logged-out user is sent to login, and no state or selection changes.
                ActivityUtils.startLogin(ActVideoImageDetail.this);
            }
        }
    }

    /**
     * 发表评论
     */
    private void sendComment(Comment comment) {
        // Ignored while the article load or an earlier comment post is still running under
        // requestTag, so rapid taps on send post once.
        if (!RequestManager.getInstance().isRunning(this.requestTag)) {
            CommentSave commentSave = new CommentSave();
            commentSave.articleId = this.articleId;
            commentSave.content = comment.content;
            commentSave.articleType = this.articleDetail.article.coverType;
            // Reply fields are copied only when targetId is non-zero; top-level comments leave
            // them unset.
            if (0 != comment.targetId) {
                commentSave.parentId = comment.parentId;
                commentSave.targetId = comment.targetId;
                commentSave.targetHead = comment.targetHead;
                commentSave.targetName = comment.targetName;
            }
            commentSave.category = comment.category;

            CommentRequest request = new CommentRequest(commentSave, 2, this);
            // Storing the tag lets onCancel abort this post and lets the isRunning check above
            // block another one.
            this.requestTag = request.execute();
            showProgressDialog(this);
        }
    }

    /**
     * 设置回复目标
     */
    private void setReplyTarget(Comment comment, View view) {
        // The keyboard is hidden only when the target changes, in either direction: null to a
        // comment, a comment to null, or one comment to another. Both halves are needed because
        // either side may be null. Choosing the same comment again leaves the keyboard open.
        if ((comment != null && !comment.equals(this.replyTarget)) || (this.replyTarget != null && !this.replyTarget.equals(comment))) {
            AppUtils.hideSoftInput(this);
        }
        this.replyTarget = comment;

        this.replyView = view;
        User user = AppSession.getInstance().principal;
        // Replying to one's own comment shows a tip and skips focusing the input; replyTarget and
        // replyView keep the values set above.
        if (this.replyTarget != null && user != null && user.id != null && user.id.equals(this.replyTarget.userId)) {
            TipDialog.show(getString(R.string.can_not_comment_self), 0);
        } else {
            // The 150 ms delay runs the hint change, focus and keyboard show after the current
            // click finishes, following any hide above.
            handler.postDelayed(new Runnable() {


                @Override
                public void run() {
                    if (replyTarget == null) {
                        inputText.setHint(R.string.input_text_hint);
                    } else {
                        inputText.setHint(getString(R.string.huifu_person, replyTarget.userName));
                    }
                    inputText.requestFocus();
                    AppUtils.showSoftInput(ActVideoImageDetail.this, inputText);
                }
            }, 150);

        }
    }


    /**
     * 更新点赞数背景
     */
    private void updateTrace(Trace trace, boolean hasAgreed, boolean onlyTraceInfo) {
        // A null trace leaves the counters untouched, but the agree selection below is still
        // applied. When onlyTraceInfo is true, as after an agree toggle, the comment section is
        // skipped.
        if (trace != null) {
            caozhuoShareLayout.setVisibility(View.VISIBLE);
            caozuoText1.setText(getString(R.string.zan_count, trace.agree));
            zanCountText.setText(trace.agree + "");
            caozuoText3.setText(getString(R.string.shang_count, trace.reward));
            if (!onlyTraceInfo) {
                pinglunCountText.setText("(" + trace.comments + ")");
                // A count of zero does not hide the list here; showComments, which runs
                // afterwards, does that for an empty list.
                if (trace.comments > 0) {
                    pinglunListLayout.setVisibility(View.VISIBLE);
                    pinglunKongLayout.setVisibility(View.GONE);
                }
                // More than 5 comments shows the more control because showComments renders at most
                // 5: with 7 comments, five rows appear plus the more link.
                if (trace.comments > 5) {
                    morePinglunLine.setVisibility(View.VISIBLE);
                    morePinglun.setVisibility(View.VISIBLE);
                } else {
                    morePinglunLine.setVisibility(View.GONE);
                    morePinglun.setVisibility(View.GONE);
                }
            }
        }
        // zanLayout and wenzhangCaozuo1Layout both mirror the same agreed state.
        if (hasAgreed) {
            zanLayout.setSelected(true);
            wenzhangCaozuo1Layout.setSelected(true);
        } else {
            zanLayout.setSelected(false);
            wenzhangCaozuo1Layout.setSelected(false);
        }
    }

    /**
     * 展示评论内容
     */
    private void showComments(List<Comment> comments) {
        // A null or empty list shows the empty layout and forces the count text to "(0)",
        // overriding what updateTrace wrote just before.
        if (comments == null || comments.size() <= 0) {
            pinglunListLayout.setVisibility(View.GONE);
            pinglunKongLayout.setVisibility(View.VISIBLE);
            pinglunCountText.setText("(0)");
        } else {
            pinglunListLayout.setVisibility(View.VISIBLE);
            pinglunKongLayout.setVisibility(View.GONE);
            int count = 0;
            Iterator<Comment> iterator = comments.iterator();
            while (iterator.hasNext()) {
                Comment comment = (Comment) iterator.next();
                count++;
                addCommentView(false, comment, null);
                // Stops after the fifth row, matching the more-control threshold in updateTrace.
                if (count >= 5) {
                    break;
                }
            }
        }
    }

    /**
     * 通过条目集合创建视图集合布局
     */
    private void showEntrys(List<Entry> entries, Article article) {
        // Hides and clears every section first; each becomes visible again only if it gets
        // content.
        entrysContentLayout.setVisibility(View.GONE);
        entrysLayout.removeAllViews();

        goodsGrid.setVisibility(View.GONE);
        goodsListLayout.setVisibility(View.GONE);

        // A non-empty summary becomes the first text block, ahead of the entries.
        if (article != null && !TextUtils.isEmpty(article.summary)) {
            entrysContentLayout.setVisibility(View.VISIBLE);
            View view = layoutInflater.inflate(R.layout.ui_detail_text, null);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            textView.setText(article.summary);
            entrysLayout.addView(view);
        }

        if (entries != null && entries.size() > 0) {
            entrysContentLayout.setVisibility(View.VISIBLE);
            ArrayList<Entry> goodsEntries = new ArrayList<Entry>();
            for (Entry entry : entries) {
                View view = null;
                // contentType 0 is text, 1 an image, 2 a video and 3 a goods item. Empty text or
                // image content, and any other type, adds no view.
                switch (entry.contentType) {
                    case 0:
                        if (!TextUtils.isEmpty(entry.content)) {
                            view = layoutInflater.inflate(R.layout.ui_detail_text, null);
                            TextView textView = (TextView) view.findViewById(R.id.text_view);
                            textView.setText(entry.content);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(entry.content)) {
                            view = layoutInflater.inflate(R.layout.ui_detail_image, null);
                            ImageView imageView = (ImageView) view;
                            FileNameUtil.loadScaledImage(this, imageView, entry.content, AppUtils.dp2px(250));
                            // The index is captured before the add, so it is this image's position
                            // in imageUrls.
                            view.setOnClickListener(new FileNameUtil.ImagePreviewListener(this, imageUrls, imageUrls.size()));
                            imageUrls.add(entry.content);
                        }
                        break;
                    case 2:
                        // Video entries are built even when content is empty, and they all join
                        // the same player host as the cover video.
                        view = layoutInflater.inflate(R.layout.ui_detail_video, null);
                        DiscoverVideo discoverVideo = (DiscoverVideo) view.findViewById(R.id.discover_video);
                        discoverVideo.setVideoThumb(entry.goodsCover);
                        discoverVideo.setVideoPath(entry.content);
                        discoverVideo.setParent((ViewGroup) discoverVideo.getParent());
                        if (videoContent == null) {
                            videoContent = new DiscoverVideo.PlayerHost();
                            videoContent.setActivity(this);
                        }
                        discoverVideo.setContentInfo(videoContent);
                        break;
                    case 3:
                        goodsEntries.add(entry);
                        view = createGoodsView(entry);
                        break;
                }
                if (view != null) {
                    ViewUtils.scaleView(view);
                    entrysLayout.addView(view);
                }
            }
            // Goods entries appear twice, as inline cards and in this three-column grid, with
            // their count shown in tuijianCount.
            if (goodsEntries.size() > 0) {
                goodsListLayout.setVisibility(View.VISIBLE);
                goodsGrid.setVisibility(View.VISIBLE);
                tuijianCount.setText("(" + goodsEntries.size() + ")");

                GoodsAdapter adapter = new GoodsAdapter(this);
                adapter.setData(goodsEntries);
                goodsGrid.setAdapter(adapter);
                // Screen width is initialized here if nothing has set it yet, because the column
                // width below depends on it.
                if (AppUtils.screenWidth == 0) {
                    AppUtils.initScreenSize(this);
                }
                // Three equal columns share the width left after two 10 dp margins and twice the
                // detail side padding. For example, a 1080 px screen with 10 dp as 30 px and 45 px
                // padding gives (1080 - 60 - 90) / 3 = 310 px per column.
                int columnWidth = (AppUtils.screenWidth - AppUtils.dp2px(10) * 2 - getResources().getDimensionPixelOffset(R.dimen.detail_paddingLeftRight) * 2) / 3;
                FileNameUtil.setGridColumns(goodsGrid, columnWidth, 3, AppUtils.dp2px(10));
                goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Entry entry = (Entry) parent.getAdapter().getItem(position);
                        if (entry != null) {

                            Intent intent = new Intent(ActVideoImageDetail.this, ActGoodsDetail.class);
                            intent.putExtra("", entry.goodsId);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * 添加评论视图
     */
    private void addCommentView(boolean isHeader, Comment comment, View view) {
        // A null comment adds nothing. Without an anchor view, isHeader puts the row first and
        // otherwise last. With an anchor still in the list, the row goes right after it: an anchor
        // at index 2 places the new row at 3. An anchor no longer in the list falls back to the
        // no-anchor rule.
        if (comment != null) {
            View commentView = createCommentView(comment);
            if (view == null) {
                if (isHeader) {
                    pinglunList.addView(commentView, 0);
                } else {
                    pinglunList.addView(commentView);
                }
            } else {
                int index = pinglunList.indexOfChild(view);
                if (index < 0) {
                    if (isHeader) {
                        pinglunList.addView(commentView, 0);
                    } else {
                        pinglunList.addView(commentView);
                    }
                } else {
                    pinglunList.addView(commentView, index + 1);
                }
            }
        }
    }

    /**
     * 创建评论视图
     */
    private View createCommentView(Comment comment) {
        // Each call inflates a fresh row, and that row becomes the anchor passed to
        // setReplyTarget, so replies insert under it.
        View convertView = layoutInflater.inflate(R.layout.ui_pinglun_item, null);
        ViewUtils.scaleView(convertView);
        ImageView authorImage = (ImageView) convertView.findViewById(R.id.author_image);
        TextView authorName = (TextView) convertView.findViewById(R.id.author_name);
        TextView timeText = (TextView) convertView.findViewById(R.id.time_text);
        ImageView pinglunBtn = (ImageView) convertView.findViewById(R.id.pinglun_btn);
        FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.pinglun_content);

        FileNameUtil.loadAvatar(this, authorImage, comment.userHead, AppUtils.dp2px(80), -1);
        // A parentId of 0 marks a top-level comment, shown as its author name ellipsized with a
        // limit of 10. A reply shows author and target, each ellipsized to 8, through
        // pinglun_title_format.
        if (0 == comment.parentId) {
            FileNameUtil.setEllipsizedText(authorName, comment.userName, 10);
        } else {
            authorName.setText(getString(R.string.pinglun_title_format, FileNameUtil.ellipsize(comment.userName, 8), FileNameUtil.ellipsize(comment.targetName, 8)));
        }
        if (comment.createTime != null) {
            FileNameUtil.setTimeText(comment.createTime.longValue(), timeText);
        }
        CommentClickListener clickListener = new CommentClickListener(convertView, comment);
        frameLayout.setOnClickListener(clickListener);
        pinglunBtn.setOnClickListener(clickListener);
        View contentView = null;
        // Categories 0 and 3 show text, 1 the ui_pinglun_agree layout, and 2 the ui_pinglun_shang
        // layout; any other category leaves the content frame empty.
        switch (comment.category) {
            case 0:
            case 3:
                contentView = layoutInflater.inflate(R.layout.ui_pinglun_text, null);
                FileNameUtil.setText((TextView) contentView, comment.content);
                break;
            case 1:
                contentView = layoutInflater.inflate(R.layout.ui_pinglun_agree, null);
                break;
            case 2:
                contentView = layoutInflater.inflate(R.layout.ui_pinglun_shang, null);
                break;
        }
        if (contentView != null) {
            frameLayout.addView(contentView);
        }
        return convertView;
    }

    /**
     * 绑定数据显示封面
     */
    private void bindArticleCover(Article article) {
        // A null article binds nothing. Each ViewStub inflates only once, after which its own id
        // no longer resolves, so the inflated layout is looked up by its separate inflated id.
        if (article != null) {
            if (article.coverType == 0) {
                // coverType 0 means an image cover; any other value inflates the video stub
                // instead.
                ViewStub viewStub = (ViewStub) findViewById(R.id.title_image_layout);
                viewStub.inflate();
                View view = findViewById(R.id.title_image_layout_inflated);
                FrameLayout content = (FrameLayout) view.findViewById(R.id.default_display_layout);
                ImageView cover = (ImageView) view.findViewById(R.id.item_image);
                FileNameUtil.loadImageWithPlaceholder(this, new FileNameUtil.ImageTarget(cover, content), article.cover, AppUtils.dp2px(250));
                // The preview listener takes index imageUrls.size() before the add, so the cover
                // is index 0 after bindArticleDetail clears the list.
                cover.setOnClickListener(new FileNameUtil.ImagePreviewListener(this, imageUrls, imageUrls.size()));
                imageUrls.add(article.cover);
            } else {
                ViewStub viewStub = (ViewStub) findViewById(R.id.title_video_layout);
                viewStub.inflate();
                View view = findViewById(R.id.title_video_layout_inflated);
                DiscoverVideo discoverVideo = (DiscoverVideo) view.findViewById(R.id.discover_video);
                discoverVideo.setVideoThumb(article.videoThumb);
                // For a video cover, article.cover holds the video path and videoThumb the
                // thumbnail, which is also the URL added for preview.
                discoverVideo.setVideoPath(article.cover);
                discoverVideo.setParent((ViewGroup) discoverVideo.getParent());
                if (videoContent == null) {
                    videoContent = new DiscoverVideo.PlayerHost();
                    videoContent.setActivity(this);
                }
                discoverVideo.setContentInfo(videoContent);
                discoverVideo.setOnClickListener(new FileNameUtil.ImagePreviewListener(this, imageUrls, imageUrls.size()));
                imageUrls.add(article.videoThumb);
            }

            // Author, title and time are filled in for both cover types.
            FileNameUtil.loadAvatar(this, this.authorImage, article.authorHead, AppUtils.dp2px(80), -1);
            FileNameUtil.setText(this.authorName, article.authorName);
            FileNameUtil.setText(this.titleText, article.title);
            FileNameUtil.setArticleTime(article.updateTime, article.createTime, this.timeText);
        }
    }

    /**
     * Shared by a comment row's content area and its reply button; both start a reply to that
     * row's comment, anchored at that row.
     */
    private class CommentClickListener implements View.OnClickListener {
        private Comment comment;
        private View itemView;

        CommentClickListener(View itemView, Comment comment) {
            this.itemView = itemView;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pinglun_btn) {
                // Only the reply button plays the click animation; the content area does not.
                v.startAnimation(FileNameUtil.loadClickAnimation(getApplicationContext()));
            }
            if (AppSession.isLoggedIn()) {
                setReplyTarget(this.comment, this.itemView);
            } else {
                ActivityUtils.startLogin(ActVideoImageDetail.this);
            }
        }
    }

    /**
     * 展示文章详情
     */
    private void bindArticleDetail(ArticleDetail detail) {
        // Clears the preview URLs first so indices restart at 0. The order matters: the cover adds
        // its URL before the entries do, and updateTrace runs before showComments so an empty
        // comment list can override the count.
        imageUrls.clear();

        this.articleDetail = detail;
        setFollowSelected(detail.hasFollowed);

        bindArticleCover(detail.article);
        showEntrys(detail.entry, detail.article);
        updateTrace(detail.trace, detail.hasAgreed, false);
        showComments(detail.comments);
    }

    private void setFollowSelected(boolean isShow) {
        guanzhutaBtn.setSelected(isShow);
    }

    private void loadArticle() {
        if (!RequestManager.getInstance().isRunning(this.requestTag)) {
            // Flag 1 routes the result to bindArticleDetail; the detail URL ends with articleId.
            ResponseData request = RequestBuilder.create(ApiUrls.ARTICLE_DETAIL_URL + this.articleId).buildWithMethod(HttpMethod.GET_REQUEST.toString());
            request.flag = 1;
            request.isCached = true;
            // The returned tag is kept so onCancel and the isRunning guard above can see this
            // load.
            this.requestTag = RequestManager.getInstance().requestWithMode(this, request, CacheMode.FROM_NET_CACHE);
            showProgressDialog(this);
        }
    }

    private void toggleFollow() {
        // The URL appends 1 if currently followed or 0 if not, then the author id, with no
        // separator: followed with author 42 gives FOLLOW_URL + "142".
        ResponseData request = RequestBuilder.create(ApiUrls.FOLLOW_URL + (articleDetail.hasFollowed ? 1 : 0) + "" + articleDetail.article.authorId).buildWithMethod(HttpMethod.GET_REQUEST.toString());
        request.flag = 4;
        RequestManager.getInstance().request(this, request);
        // Flipped locally right away. The flag 4 success branch does nothing, so the button shows
        // the local state.
        articleDetail.hasFollowed = !articleDetail.hasFollowed;
        setFollowSelected(articleDetail.hasFollowed);
    }

    private void sendAgree() {
        // The like goes out through EventBus rather than RequestManager, with no callback to this
        // activity; action asks for the opposite of the current state.
        CommentSave commentSave = new CommentSave();
        commentSave.articleId = this.articleId;
        commentSave.articleType = this.articleDetail.article.coverType;
        commentSave.content = "";
        commentSave.category = 1;
        commentSave.action = !this.articleDetail.hasAgreed;
        EventBus.post(new CommentRequest(commentSave));
        // The local count and selection change immediately, without waiting for any response.
        updateAgreeState();
    }

    private void updateAgreeState() {
        // Needs articleDetail and its trace to be non-null. Counts are clamped at zero: agree at 0
        // and unliked gives -1, which is reset to 0. Only the trace counters are refreshed, not
        // the comment section.
        this.articleDetail.hasAgreed = !this.articleDetail.hasAgreed;
        if (this.articleDetail.hasAgreed) {
            this.articleDetail.trace.agree++;
        } else {
            this.articleDetail.trace.agree--;
        }
        if (this.articleDetail.trace.agree < 0) {
            this.articleDetail.trace.agree = 0;
        }
        updateTrace(this.articleDetail.trace, this.articleDetail.hasAgreed, true);
    }

    @Override
    public void onRequestStart(ResponseData request) {

    }

    @Override
    public void onRequestSuccess(ResponseData request, ResponseData response) throws Exception {
        // The progress dialog is dismissed for every flag, even the follow request, which never
        // showed it.
        dismissProgressDialog();
        if (1 == request.flag) {
            ArticleDetail detail = JSON.parseObject(response.data.toString(), ArticleDetail.class);
            if (detail != null) {
                bindArticleDetail(detail);
            } else {
                // A response that parses to null is thrown as an exception instead of being bound.
                throw new Exception();
            }
        } else if (2 == request.flag) {
            CommentResponse result = JSON.parseObject(response.data.toString(), CommentResponse.class);
            if (result != null) {
                ActVideoImageDetail activity = this;
                // A successful post bumps the local comment count, refreshes the counters and the
                // more control, and inserts the returned comment after replyView or at the top.
                activity.articleDetail.trace.comments++;
                updateTrace(articleDetail.trace, articleDetail.hasAgreed, false);
                addCommentView(true, result.comment, replyView);
                inputText.setText("");
                // The input is cleared, and the keyboard is hidden 150 ms later, after the row has
                // been added.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtils.hideSoftInput(ActVideoImageDetail.this);
                    }
                }, 150);
            } else {
                throw new Exception();
            }
        } else if (3 == request.flag) {
            CommentResponse result = JSON.parseObject(response.data.toString(), CommentResponse.class);
            if (result != null) {
                // Flips the agree state with the same toggle that sendAgree applies locally.
                updateAgreeState();
            } else {
                throw new Exception();
            }
        } else if (4 == request.flag) {
        }
    }

    @Override
    public void onRequestError(ResponseData request, ResponseData response, Exception error) {
        dismissProgressDialog();
        // The message is chosen in order: a ConnectException gives the network error text;
        // otherwise the response's message is used, else its data, else the default null-error
        // text.
        String message = getString(R.string.dialog_tip_null_error);
        if (error != null && (error instanceof ConnectException)) {
            message = getString(R.string.dialog_tip_net_error);
        } else {
            if (response != null) {
                if (response.message != null) {
                    message = response.message.toString();
                } else if (response.data != null) {
                    message = response.data.toString();
                }
            }
        }
        TipDialog.show(message, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleBar();
    }

    @Override
    protected void initData() {
        // The inflater is set before loadArticle, whose response uses it; articleId has already
        // been read by getIntentData.
        layoutInflater = getLayoutInflater();

        loadArticle();
    }

    @OnClick({R.id.more_pinglun, R.id.wenzhang_caozuo_2_layout, R.id.share_btn, R.id.share_weixin, R.id.share_pyq, R.id.share_qq, R.id.share_kongjian, R.id.share_weibo, R.id.want_pinglun, R.id.pinglun_layout, R.id.input_text, R.id.share_layout, R.id.wenzhang_caozuo_3_layout, R.id.send_btn, R.id.tousu_btn, R.id.zan_layout, R.id.wenzhang_caozuo_1_layout, R.id.back_btn, R.id.guanzhuta_btn})
    public void clickViews(View v) {
        // Every bound click target arrives here and is told apart by id. Most branches need a
        // logged-in user and send others to login; branches that read articleDetail do nothing
        // until it has loaded.
        switch (v.getId()) {
            case R.id.back_btn:
                AppUtils.hideSoftInput(this);
                finish();
                // Records an analytics event after finishing; most branches below record the same
                // event.
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.want_pinglun:
            case R.id.pinglun_layout:
                if (AppSession.isLoggedIn()) {
                    if (this.articleDetail != null) {
                        setReplyTarget(null, null);
                    }
                } else {
                    ActivityUtils.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.send_btn:
                String content = this.inputText.getText().toString();
                if (AppSession.isLoggedIn()) {
                    // Whitespace-only input is ignored, but the raw, untrimmed text is what gets
                    // sent.
                    if (!TextUtils.isEmpty(content.trim())) {
                        Comment comment = new Comment();
                        comment.parentId = 0L;
                        comment.content = content;
                        comment.createTime = Long.valueOf(System.currentTimeMillis());
                        comment.category = 0;
                        if (this.replyTarget != null) {
                            // Replies stay one level deep. Replying to a top-level comment with id
                            // 10 gives parentId 10, and replying to a reply whose parentId is 10
                            // also gives parentId 10.
                            if (this.replyTarget.parentId == 0) {
                                comment.parentId = this.replyTarget.id;
                            } else {
                                comment.parentId = this.replyTarget.parentId;
                            }
                            comment.targetId = this.replyTarget.userId;
                            comment.targetHead = this.replyTarget.userHead;
                            comment.targetName = this.replyTarget.userName;

                        }
                        sendComment(comment);
                    }
                } else {
                    ActivityUtils.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.share_btn:
            case R.id.share_layout:
                if (this.articleDetail != null) {
                    // The full dialog passes true to createShareDialog's isShowTousu argument; the
                    // five direct share ids pass false.
                    createShareDialog(true).showDialog();
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.share_qq:
                if (this.articleDetail != null) {
                    createShareDialog(false).shareToQq();
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.share_weixin:
                if (this.articleDetail != null) {
                    createShareDialog(false).shareToWechat();
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.share_pyq:
                if (this.articleDetail != null) {
                    createShareDialog(false).shareToMoments();
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.share_kongjian:
                if (this.articleDetail != null) {
                    createShareDialog(false).shareToQZone();
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.share_weibo:
                if (this.articleDetail != null) {
                    createShareDialog(false).shareToWeibo();
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.wenzhang_caozuo_1_layout:
            case R.id.zan_layout:
                if (AppSession.isLoggedIn()) {
                    if (this.articleDetail != null) {
                        sendAgree();
                    }
                } else {
                    ActivityUtils.startLogin(this);
                }
                break;
            case R.id.wenzhang_caozuo_2_layout:
                if (AppSession.isLoggedIn()) {
                    startActivity(new Intent(this, ActArticlePublish.class));
                } else {
                    ActivityUtils.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.wenzhang_caozuo_3_layout:
                // This branch only checks login; a logged-in tap records the event and does
                // nothing else.
                if (!AppSession.isLoggedIn()) {
                    ActivityUtils.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.more_pinglun:
                if (this.articleDetail != null) {
                    Intent intent = new Intent(this, ActCommentDetail.class);
                    intent.putExtra("", this.articleId);
                    intent.putExtra("articleType", this.articleDetail.article.coverType);
                    startActivity(intent);
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
            case R.id.tousu_btn:
                // Opens the report page in a web view without a login check; the URL ends with
                // articleId.
                Intent intent = new Intent(this, ActWebView.class);
                intent.putExtra("NAME", getString(R.string.wo_yao_jubao));
                intent.putExtra("URL", ApiUrls.REPORT_URL + "" + articleId);
                startActivity(intent);
                break;
            case R.id.input_text:
                // The field is focusable only when logged in (see onResume), so a logged-out tap
                // goes to login instead of typing.
                if (!AppSession.isLoggedIn()) {
                    ActivityUtils.startLogin(this);
                }
                break;
            case R.id.guanzhuta_btn:
                if (AppSession.isLoggedIn()) {
                    if (this.articleDetail != null) {
                        toggleFollow();
                    }
                } else {
                    ActivityUtils.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this, "视频文章详情页面", "");

                break;
        }
    }

    @Override
    protected void initListener() {
        // The keyboard listener watches global layout changes of inputLayout and reports back to
        // this activity, which is passed as its callback.
        this.keyboardHelper = new KeyboardListener(this, inputLayout, this);
        inputLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(keyboardHelper);

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll view closes an open keyboard; returning false lets the
                // scroll view still handle the touch.
                if (keyboardHelper != null && keyboardHelper.isKeyboardShowing()) {
                    AppUtils.hideSoftInputFromView(ActVideoImageDetail.this, inputText);
                }
                return false;
            }
        });
    }

    @Override
    protected void getIntentData() {
        // Falls back to 0 when the extra is missing.
        this.articleId = getIntent().getLongExtra("", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are bound before initView and initListener touch them, and
        // getIntentData sets articleId before initData starts the load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_image_detail);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on each resume, so the input becomes typeable after the user returns from a
        // successful login.
        this.inputText.setFocusable(AppSession.isLoggedIn());
        this.inputText.setFocusableInTouchMode(AppSession.isLoggedIn());
    }

    @Override
    public void hideInputLayout() {
        // Drops any reply in progress, so the next send is top-level and the hint returns to the
        // default.
        this.replyTarget = null;
        this.replyView = null;
        this.inputText.setHint(R.string.input_text_hint);
    }

    @Bind(R.id.wenzhang_caozuo_1_layout)
    LinearLayout wenzhangCaozuo1Layout;
}
