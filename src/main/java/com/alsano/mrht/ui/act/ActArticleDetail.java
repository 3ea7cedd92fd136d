/*
 * Shows one article, fetched by its id, with cover, author block, body entries, reward block,
 * related articles and comments. onCreate binds the views and runs the init steps in a fixed
 * order: register layout and scroll listeners, read the id from the intent, then request the
 * detail; a flag 1 reply is rebuilt into the page by showArticle. The same request callback also
 * handles comment posting (flag 2) and follow toggling (flag 4), chosen by the flag set on each
 * request. A title bar and a bound-goods strip float above the scroll content; spaceLayout is
 * sized to their height, and the title slides away by animating its top margin. When a playing
 * video scrolls under these bars it moves into smallVideoView, which can be dragged, tapped to
 * enlarge, and is kept between the floating bars and the input bar.
 */
package com.alsano.mrht.ui.act;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.ArticleDetail;
import com.alsano.mrht.net.bean.BindedGoods;
import com.alsano.mrht.net.bean.Comment;
import com.alsano.mrht.net.bean.CommentResponse;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.net.bean.DesireSave;
import com.alsano.mrht.net.bean.Entry;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.net.bean.RewardInfo;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.CommentSendTask;
import com.alsano.mrht.ui.adapter.ArticleRecommendAdapter;
import com.alsano.mrht.ui.dialog.GoodsSKUDialog;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.ArtDetailImageView;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.alsano.mrht.ui.widget.SmallVideoView;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;
import com.bramezo.util.SoftKeyboardListener;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Also acts as the cancel listener for the progress dialog, which cancels the request behind
 * pageUrl, and as the soft keyboard listener, whose callbacks end replies and reposition the small
 * video.
 */
public class ActArticleDetail extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener, RequestCallback, SoftKeyboardListener.OnKeyboardChangeListener {

    @BindView(R.id.reload_layout)
    FrameLayout reloadLyout;
    @BindView(R.id.goods_list_layout)
    FrameLayout goodsListLayout;
    @BindView(R.id.all_goods_list)
    LinearLayout allGoodsList;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.loading_img)
    ImageView loadingImg;
    @BindView(R.id.goods_info_layout)
    LinearLayout goodsInfoLayout;
    @BindView(R.id.small_video)
    SmallVideoView smallVideoView;
    @BindView(R.id.space_layout)
    View spaceLayout;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.entrys_layout)
    LinearLayout entrysLayout;
    @BindView(R.id.tuijian_article_layout)
    LinearLayout tuijianArticleLayout;
    @BindView(R.id.pinglun_count_text)
    TextView pinglunCountText;
    @BindView(R.id.more_pinglun)
    ImageView morePinglun;
    @BindView(R.id.more_pinglun_line)
    View morePinglunLine;
    @BindView(R.id.pinglun_kong_layout)
    LinearLayout pinglunKongLayout;
    @BindView(R.id.pinglun_list_layout)
    LinearLayout pinglunListLayout;
    @BindView(R.id.pinglun_list)
    LinearLayout pinglunList;
    @BindView(R.id.pinglun_layout)
    LinearLayout pinglunLayout;
    @BindView(R.id.input_layout)
    LinearLayout inputLayout;
    @BindView(R.id.input_text)
    EditText inputText;


    /**
     * Follow button inside the author block, assigned each time addAuthorInfo inflates that block;
     * it is null until the first article arrives, which is why setFollowState checks it.
     */
    ImageView followButton;

    /**
     * Created in onInitData and registered as a global layout listener on inputLayout; the scroll
     * view touch handler asks it whether the keyboard is up, so that touching the content
     * dismisses the keyboard.
     */
    private SoftKeyboardListener keyboardListener;
    /**
     * Built by initTitleAnimators only once titleHeight is known; until then both stay null, and
     * hideTitle and showTitle do nothing.
     */
    private ValueAnimator hideTitleAnimator, showTitleAnimator;

    /**
     * Read from the "id" extra, defaulting to 0, before loadArticleDetail appends it to the detail
     * URL; it is also passed to goods, reward, share, report and comment pages and to statistics
     * events.
     */
    private long articleId;
    /**
     * When true, showArticle scrolls to the bottom of the page after building it.
     */
    private boolean fromPush = false;
    private LayoutInflater inflater;
    private ArticleDetail articleDetail;
    private LinearLayout rewardInfoLayout;
    /**
     * Image and video-thumb URLs in page order. Each click listener gets this list plus the index
     * its own URL is about to take, so the list must be emptied before a page is rebuilt, which
     * showArticle does.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Created by the first video view built and shared by every video on the page;
     * pauseSmallVideo, hideSmallVideo, the back key and the scroll listener reach the current
     * video through it.
     */
    private DiscoverVideo.ContentInfo videoContentInfo;
    /**
     * Comment being replied to, or null when the next send comments on the article itself; set by
     * setReplyTarget and cleared when the keyboard hides.
     */
    private Comment replyComment;
    /**
     * Row of the comment being replied to, so that a posted reply is inserted directly below it.
     */
    private View replyView;
    private SmallVideoTouchListener smallVideoTouchListener;
    /**
     * Main-thread handler used to delay keyboard show and hide by 150 ms and to post the scroll to
     * the bottom.
     */
    private Handler handler = new Handler();
    /**
     * titleHeight and goodsHeight are each measured once by a global layout listener and stay 0
     * until then; several steps skip their work while titleHeight is 0. savedScrollY holds the
     * portrait scroll offset across a switch to landscape.
     */
    private int titleHeight = 0, goodsHeight = 0, savedScrollY;
    /**
     * The two idle flags block a new show or hide while an animation is running. titleExpanded
     * records where the title will end up and is flipped when an animation starts, not when it
     * ends.
     */
    private boolean goodsAnimationIdle = true, titleAnimationIdle = true, titleExpanded = true;

    /**
     * 初始化标题栏的隐藏、显示动画
     */
    private void initTitleAnimators() {

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Moves the title by a negative top margin, so the layout shifts with it.
                // Re-clamping the small video on each frame keeps it below the title, because the
                // lowest y allowed in positionSmallVideo depends on titleExpanded.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                params.topMargin = ((Integer) animation.getAnimatedValue()).intValue();
                titleLayout.setLayoutParams(params);
                // 移动小视频
                positionSmallVideo(smallVideoView.getLeft(), smallVideoView.getTop());
            }
        };

        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both animators share this listener. If a hide finishes while the page has been
                // scrolled back within titleHeight of the top, the title is shown again, because a
                // show asked for during the hide was dropped while titleAnimationIdle was false.
                titleAnimationIdle = true;
                if (animation.equals(hideTitleAnimator) && titleHeight > 0) {
                    if (scrollView.getScrollY() < titleHeight) {
                        showTitle();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        };

        // The range is fixed from titleHeight at creation; for example, a titleHeight of 150 makes
        // the hide animate topMargin from 0 to -150 over 300 ms, and the show from -150 back to 0.
        hideTitleAnimator = ValueAnimator.ofInt(0, -titleHeight);
        hideTitleAnimator.setDuration(300);
        hideTitleAnimator.addUpdateListener(updateListener);
        hideTitleAnimator.addListener(animatorListener);

        showTitleAnimator = ValueAnimator.ofInt(-titleHeight, 0);
        showTitleAnimator.setDuration(300);
        showTitleAnimator.addUpdateListener(updateListener);
        showTitleAnimator.addListener(animatorListener);
    }

    /**
     * 请求文章详情
     */
    private void loadArticleDetail() {

        // pageUrl is the key returned by RequestManager, and sendComment reuses the same field. A
        // detail load is therefore skipped while a comment post is pending, and the other way
        // round. Flag 1 routes the reply to showArticle in onSuccess, which also stops the loading
        // animation started here.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ResponseData responseData = ApiRequest.newAuthRequest(ApiConfig.articleDetailUrl + articleId).sendRequest(HttpMethod.GET_REQUEST.toString());
            responseData.flag = 1;
            responseData.maxWait = 8000;
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData, CachePolicy.FROM_NET_CACHE);
            loadingImg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_loading_image));
        }
    }

    private void openRewardPage() {

        // Request code 300 brings the result back to onActivityResult, which on RESULT_OK adds the
        // current user to the reward avatars locally.
        Intent intent = new Intent(this, ActArticleReward.class);
        intent.putExtra("articleId", articleDetail.id);
        intent.putExtra("authorName", articleDetail.authorName);
        intent.putExtra("authorHead", articleDetail.authorHead);
        startActivityForResult(intent, 300);
    }

    private void hideTitle() {

        // Runs only when no title animation is running, the animators exist and the title is
        // expanded. titleExpanded flips at once, so repeated calls during the animation do
        // nothing.
        if (titleAnimationIdle && hideTitleAnimator != null && titleExpanded) {
            titleAnimationIdle = false;
            titleExpanded = false;
            hideTitleAnimator.start();
        }
    }

    private void showTitle() {

        // Mirror of hideTitle: it acts only while the title is collapsed and idle, and marks it
        // expanded before the 300 ms animation starts.
        if (titleAnimationIdle && showTitleAnimator != null && !titleExpanded) {
            titleAnimationIdle = false;
            titleExpanded = true;
            showTitleAnimator.start();
        }

    }

    /**
     * 关注、取消关注
     */
    private void toggleFollow() {

        if (!articleDetail.follow) {
            if (articleDetail.authorId.longValue() == UserSession.getUserIdValue()) {
                ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
                return;
            }
        }
        // The value sent is the follow state before the toggle, 1 when already following. The
        // local state flips in the flag 4 branch of onSuccess, once the server reports success.
        int follow = articleDetail.follow ? 1 : 0;
        ResponseData responseData = ApiRequest.newAuthRequest(ApiConfig.followUserUrl + follow + "/" + articleDetail.authorId).sendRequest(HttpMethod.GET_REQUEST.toString());
        responseData.flag = 4;
        responseData.extra = follow;
        RequestManager.getInstance().sendRequest(this, responseData);
    }

    /**
     * 显示关联商品
     */
    private void showGoodsList() {

        // Scales the full list in from its top edge (y scale 0 to 1 with overshoot, pivot at top
        // center) and fades it in, while the preview strip fades out. goodsAnimationIdle blocks a
        // second run until the list animation ends.
        if (goodsAnimationIdle) {
            goodsAnimationIdle = false;
            final AnimationSet animationSet = new AnimationSet(false);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    goodsAnimationIdle = true;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                    // The list becomes visible only when its animation starts, so it never appears
                    // at full size before the scale begins.
                    allGoodsList.setVisibility(View.VISIBLE);
                }
            });

            final AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation1.setDuration(300);
            alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the strip's space in the layout but makes isShown false, so
                    // getTitleAndGoodsHeight stops counting it.
                    goodsInfoLayout.setVisibility(View.INVISIBLE);
                }
            });
            allGoodsList.startAnimation(animationSet);
            goodsInfoLayout.startAnimation(alphaAnimation1);
        }
    }

    /**
     * 隐藏商品列表
     */
    private void hideGoodsList() {

        // Reverse of showGoodsList: the list shrinks toward its top and fades while the strip
        // fades back in. The list turns INVISIBLE and the guard is released only when the list
        // animation ends.
        if (goodsAnimationIdle) {
            goodsAnimationIdle = false;
            AnimationSet animationSet = new AnimationSet(false);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    allGoodsList.setVisibility(View.INVISIBLE);
                    goodsAnimationIdle = true;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });

            final AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation1.setDuration(300);
            alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    goodsInfoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            allGoodsList.startAnimation(animationSet);
            goodsInfoLayout.startAnimation(alphaAnimation1);
        }
    }

    /**
     * 显示小视频
     */
    private void showSmallVideo() {

        // Hands the current video's player to smallVideoView. It is called from the scroll handler
        // once the video has scrolled under the floating bars; videoContentInfo is non-null there,
        // because the scroll listener only gets this far when it is set.
        if (!smallVideoView.isShown()) {
            videoContentInfo.getVideo().setSmallVideoParent(smallVideoView);
            smallVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏小视频
     */
    private void hideSmallVideo() {

        // Shrinks an enlarged player first. restoreSize sets isSmall before it can call back into
        // this method, so that nested call only passes through once. Playback stops unless the
        // status is 2, and the player is then detached from the small view.
        if (smallVideoView.isShown()) {
            if (smallVideoTouchListener != null) {
                smallVideoTouchListener.restoreSize();
            }
            DiscoverVideo video = videoContentInfo.getVideo();
            if (video.getStatus() != 2) {
                video.stop();
            }
            video.setSmallVideoParent(null);
            smallVideoView.setVisibility(View.INVISIBLE);
        }
    }

    private void resetGoodsPreview() {

        // Returns the goods strip and list to an empty state before a new article is shown:
        // placeholder images, third image GONE, no count text, both layouts INVISIBLE, list rows
        // removed, and the spacer back to the title height alone.
        ImageView goodsImage1 = (ImageView) goodsInfoLayout.findViewById(R.id.goods_image_1);
        ImageView goodsImage2 = (ImageView) goodsInfoLayout.findViewById(R.id.goods_image_2);
        ImageView goodsImage3 = (ImageView) goodsInfoLayout.findViewById(R.id.goods_image_3);
        TextView goodsCountText = (TextView) goodsInfoLayout.findViewById(R.id.goods_count_text);
        goodsImage1.setImageResource(R.drawable.xiangqing_moren);
        goodsImage2.setImageResource(R.drawable.xiangqing_moren);
        goodsImage3.setImageResource(R.drawable.xiangqing_moren);
        goodsImage3.setVisibility(View.GONE);
        goodsCountText.setText("");
        goodsInfoLayout.setVisibility(View.INVISIBLE);
        allGoodsList.removeAllViews();
        allGoodsList.setVisibility(View.INVISIBLE);
        if (titleHeight > 0) {
            setSpaceHeight(titleHeight);
        }
    }

    /**
     * Stops playback and hides the small player. Used by onPause and by the small view's close
     * button, so leaving the screen never leaves a floating video running.
     */
    private void pauseSmallVideo() {

        if (null != videoContentInfo) {
            DiscoverVideo video = videoContentInfo.getVideo();
            if (null != video) {
                video.stop();
                hideSmallVideo();
            }
        }
    }

    /**
     * Total height of the floating bars covering the content: the title when expanded plus the
     * goods strip when shown. For example, a 150 title and a 120 strip give 270, and a collapsed
     * title with a hidden strip gives 0. This is the lowest top margin the small video may take.
     */
    private int getTitleAndGoodsHeight() {

        int titleAndGoodsHeight = 0;
        if (titleExpanded) {
            titleAndGoodsHeight = titleLayout.getHeight();
        }
        if (goodsInfoLayout.isShown()) {
            titleAndGoodsHeight += goodsInfoLayout.getHeight();
        }
        return titleAndGoodsHeight;
    }

    /**
     * 关联商品列表中的一项
     */
    private View createGoodsView(BindedGoods bindedGoods) {

        // Row of the expanded bound-goods list. One GoodsClickListener serves both the info area
        // and the buy button and tells them apart by view id. The buy button is enabled only when
        // enabled is -1; a null item gives an empty row with no listeners.
        View view = inflater.inflate(R.layout.xiangqing_goods_item, null);
        LinearLayout goodsInfo = (LinearLayout) view.findViewById(R.id.goods_info);
        ImageView goodsImage = (ImageView) view.findViewById(R.id.goods_image);
        TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
        ImageView buyButton = (ImageView) view.findViewById(R.id.buy_btn);
        if (bindedGoods != null) {
            AppUiUtils.loadImage(this, goodsImage, bindedGoods.cover, DisplayUtils.dpToPx(35), -1);
            AppUiUtils.setEllipsizedText(goodsName, bindedGoods.name);
            GoodsClickListener listener = new GoodsClickListener(bindedGoods);
            goodsInfo.setOnClickListener(listener);
            if (bindedGoods.enabled == -1) {
                buyButton.setEnabled(true);
                buyButton.setOnClickListener(listener);
            } else {
                buyButton.setEnabled(false);
            }
        }
        return view;
    }

    /**
     * 商品条目
     */
    private View createEntryView(Entry entry) {

        // Goods entry in the article body. With enabled -1 it shows a buy button and a price, or
        // grey placeholder text when the price is null or 0. Otherwise it shows a want button and
        // count, handled by WantClickListener. Tapping the content opens goods detail and logs a
        // statistics event.
        View view = inflater.inflate(R.layout.ui_detail_goods, null);
        ScaleUtil.scaleView(view);
        LinearLayout goodsContent = (LinearLayout) view.findViewById(R.id.goods_content);
        ImageView goodsImage = (ImageView) view.findViewById(R.id.goods_image);
        TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
        LinearLayout wantBtn = (LinearLayout) view.findViewById(R.id.want_btn);
        TextView wantTips = (TextView) view.findViewById(R.id.want_tips);
        TextView priceText = (TextView) view.findViewById(R.id.price_text);
        TextView wantCount = (TextView) view.findViewById(R.id.want_count);
        LinearLayout buyBtn = (LinearLayout) view.findViewById(R.id.buy_btn);
        AppUiUtils.loadImage(this, goodsImage, entry.goodsCover, DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(3));
        AppUiUtils.setEllipsizedText(goodsName, entry.content);
        if (entry.enabled == -1) {
            buyBtn.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            if (entry.price == null || entry.price.doubleValue() == 0) {
                priceText.setTextColor(0xFF9E9E9E);
                priceText.setText(R.string.wu_price);
            } else {
                priceText.setTextColor(0xFF000000);
                priceText.setText(getString(R.string.buy_price_wu_kuohao, entry.price));
            }
            // The entry rides in the view tag and is read back in the listener; a fast double
            // click is ignored.
            buyBtn.setTag(entry);
            buyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!AppUiUtils.isFastDoubleClick(v)) {
                        Entry data = (Entry) v.getTag();
                        if (data != null) {
                            new GoodsSKUDialog(ActArticleDetail.this).openGoods(data.goodsinfoId.longValue());
                        }
                    }
                }
            });
        } else {
            wantBtn.setVisibility(View.VISIBLE);
            wantCount.setVisibility(View.VISIBLE);
            // The count text is set only when positive, so a zero count leaves the layout's
            // default text.
            if (entry.desireCount > 0) {
                wantCount.setText(getString(R.string.want_count, entry.desireCount));
            }
            if (entry.desired) {
                wantBtn.setSelected(true);
                wantTips.setText(R.string.already_want);
            } else {
                wantBtn.setSelected(false);
            }
            wantBtn.setOnClickListener(new WantClickListener(entry, wantCount));
        }
        goodsContent.setTag(entry);
        goodsContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppUiUtils.isFastDoubleClick(v)) {
                    Entry entry = (Entry) v.getTag();
                    if (entry != null) {
                        Intent intent = new Intent(ActArticleDetail.this, ActGoodsDetail.class);
                        intent.putExtra("id", entry.goodsId);
                        intent.putExtra("artid", articleId);
                        startActivity(intent);

                        // 统计点击条目商品事件
                        HaiTaiStatistics.addStatistics("详情", "D26", "" + articleId, "" + entry.goodsId);
                    }
                }
            }
        });

        return view;
    }

    /**
     * 创建文本视图
     */
    private View createTextView(String contentText) {

        View view = inflater.inflate(R.layout.ui_detail_text, null);
        TextView textView = (TextView) view.findViewById(R.id.text_view);
        textView.setText(contentText);
        return view;
    }

    /**
     * 大视频
     *
     * @param thumb 视频缩略图
     * @param url   视频路径
     */
    private View createVideoView(String thumb, String url) {

        // Returns null for an empty URL, and the caller then adds nothing. The player's parent is
        // finally set to the frame in this layout, which the scroll listener measures to decide
        // when the video has left view. The click listener gets the thumb's index in imageUrls,
        // taken before the thumb is appended.
        View videoLayout = null;
        if (!TextUtils.isEmpty(url)) {
            videoLayout = inflater.inflate(R.layout.ui_discover_video_layout, null);
            FrameLayout videoParent = (FrameLayout) ViewFinder.findView(videoLayout, R.id.discover_video_parent);
            DiscoverVideo video = (DiscoverVideo) ViewFinder.findView(videoLayout, R.id.discover_video);
            video.setVideoThumb(thumb);
            video.setVideoPath(url);
            video.setParent((ViewGroup) video.getParent());
            video.setCompletionListener(new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {

                    // When playback completes, any small player showing this video is dismissed.
                    hideSmallVideo();
                }
            });
            // Every video on the page shares one ContentInfo, created here or in
            // createVideoEntryView, whichever runs first.
            if (videoContentInfo == null) {
                videoContentInfo = new DiscoverVideo.ContentInfo();
                videoContentInfo.setActivity(this);
            }
            video.setContentInfo(videoContentInfo);
            video.setParent(videoParent);
            videoLayout.setOnClickListener(new AppUiUtils.ImageClickListener(this, imageUrls, imageUrls.size(), articleId));
            imageUrls.add(thumb);
        }

        return videoLayout;
    }

    private View createImageView(String imageUrl, List<ProduceTipInfo> produceTipInfo) {

        // Image with product tip anchors, used for body images of article type 3. Its click index
        // is imageUrls.size() before the append: if the cover was added first at index 0, the
        // first body image gets index 1, matching its slot in the list.
        View view = new ArtDetailImageView(this, imageUrl, produceTipInfo,
                new AppUiUtils.ImageClickListener(this, imageUrls, imageUrls.size(), articleId)).createView();
        imageUrls.add(imageUrl);
        return view;
    }

    /**
     * 图片
     *
     * @param imagePath 图片资源路径
     */
    private View createCoverImageView(String imagePath, boolean isFormat) {

        // isFormat is true for the cover and false for body images. An empty path returns null and
        // adds no URL, so the indexes stay consecutive.
        View view = null;
        if (!TextUtils.isEmpty(imagePath)) {
            view = new ArtDetailImageView(this, imagePath, new AppUiUtils.ImageClickListener(this, imageUrls, imageUrls.size(), articleId), isFormat).createView();
            imageUrls.add(imagePath);
        }
        return view;
    }

    /**
     * 把滚动布局的高度动态设置成 标题布局+关联商品布局的高度（如果存在的话，否则是标题的高度）。
     * 设置这个空间的高度可以使文章经过标题和关联商品布局，否则这两个浮动布局会挡在上面，不可见。
     */
    private void setSpaceHeight(int newHeight) {

        ViewGroup.LayoutParams params = spaceLayout.getLayoutParams();
        params.height = newHeight;
        spaceLayout.setLayoutParams(params);
    }

    /**
     * Clamps the requested position. x stays in [0, screenWidth - width]. y is capped at the input
     * bar's screen top minus the status bar and the video height, then raised to at least the
     * floating bars' height. With a 1080 screen and width 400, x = 900 becomes 680. With the input
     * bar at 1800, a 60 status bar and height 225, y is capped at 1515. Because the minimum is
     * applied last, it wins when both limits clash.
     */
    private void positionSmallVideo(int newX, int newY) {

        if (newX <= 0) {
            newX = 0;
        }

        int maxX = DisplayUtils.screenWidth - smallVideoView.getWidth();
        int maxY;
        if (newX > maxX) {
            newX = maxX;
        }

        maxY = AppUiUtils.getLocationOnScreen(inputLayout)[1] - DisplayUtils.statusBarHeight - smallVideoView.getHeight();

        if (newY > maxY) {
            newY = maxY;
        }
        int minY = getTitleAndGoodsHeight();
        if (newY < minY) {
            newY = minY;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallVideoView.getLayoutParams();
        params.topMargin = newY;
        params.leftMargin = newX;
        smallVideoView.setLayoutParams(params);
    }

    /**
     * Drag and tap handling for the floating player. In the small state a drag moves it relative
     * to where it was at touch down. A single tap enlarges it to full width and defaultHeight just
     * below the floating bars and remembers the small bounds, which restoreSize goes back to.
     */
    private class SmallVideoTouchListener implements View.OnTouchListener {

        private View videoView;
        /**
         * The original width and height are captured at the first enlargement only. The start
         * position is the small view's position at the latest touch down or tap.
         */
        private int originalWidth, originalHeight, defaultHeight;
        private boolean isSmall = true;
        private int startX, startY;
        private GestureDetector gestureDetector;

        private class SmallVideoGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {

                // Records the position only while small, so a touch on the enlarged player keeps
                // the small bounds it will return to.
                if (isSmall) {
                    startX = videoView.getLeft();
                    startY = videoView.getTop();
                }
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // Flips to the enlarged state before moving, and tells the shared video the new
                // state so it can adjust itself.
                if (isSmall) {
                    isSmall = false;
                    startX = videoView.getLeft();
                    startY = videoView.getTop();
                    if (originalWidth == 0) {
                        originalWidth = videoView.getWidth();
                        originalHeight = videoView.getHeight();
                    }
                    moveBelowTitle();
                    if (videoContentInfo != null) {
                        videoContentInfo.getVideo().setIsSmall(isSmall);
                    }
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (isSmall) {
                    // The offset uses raw screen coordinates from the down event to the current
                    // one, added to the position at down. For example, a start of (600, 900) and a
                    // finger move of (-50, +30) give (550, 930) before clamping.
                    int newX = (int) (startX + (e2.getRawX() - e1.getRawX()));
                    int newY = (int) (startY + (e2.getRawY() - e1.getRawY()));
                    positionSmallVideo(newX, newY);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        SmallVideoTouchListener(Context context, View videoView) {

            this.videoView = videoView;
            // Same formula as the cover height in addCover, so the enlarged player matches the
            // cover. If the dimension resolves to 420 px on a 1080 px screen, the height is 1080 ×
            // 420 / 750 = 604.
            defaultHeight = (int) (DisplayUtils.screenWidth * getResources().getDimension(R.dimen.video_scale_height) / 750);
            gestureDetector = new GestureDetector(context, new SmallVideoGestureListener());
        }

        private void setBounds(int x, int y, int width, int height) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Skipped while the view has no layout params yet.
            if (params != null) {
                params.leftMargin = x;
                params.topMargin = y;
                params.width = width;
                params.height = height;
                videoView.setLayoutParams(params);
            }
        }

        public void restoreSize() {

            // Puts the player back at its saved small bounds and, unless the video's status is 2,
            // hides the small player entirely.
            if (!isSmall) {
                setBounds(startX, startY, originalWidth, originalHeight);
                isSmall = true;
                if (videoContentInfo != null) {
                    DiscoverVideo video = videoContentInfo.getVideo();
                    video.setIsSmall(isSmall);
                    if (video.getStatus() != 2) {
                        hideSmallVideo();
                    }
                }
            }
        }

        public void moveBelowTitle() {

            // Width MATCH_PARENT at x 0, placed just below the visible floating bars.
            int y = getTitleAndGoodsHeight();
            setBounds(0, y, ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every touch goes to the detector and is consumed, so touches on the small player
            // never reach the views beneath it.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    @Override
    public void onStart(ResponseData requestData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) throws Exception {

        // The progress dialog is dismissed for every flag. A detail or comment reply that parses
        // to null is raised as an exception out of this method.
        dismissProgressDialog();
        if (1 == requestData.flag) {
            ArticleDetail articleDetail = JSON.parseObject(responseData.data.toString(), ArticleDetail.class);
            if (articleDetail != null) {
                showArticle(articleDetail);
            } else {
                throw new Exception();
            }
        } else if (2 == requestData.flag) {
            CommentResponse response = JSON.parseObject(responseData.data.toString(), CommentResponse.class);
            if (response != null) {
                // The count is bumped locally without a refetch. The new comment goes directly
                // under the comment it replies to, or at the top of the list. The input is
                // cleared, and the keyboard is hidden 150 ms later.
                articleDetail.comments = articleDetail.comments + 1;
                updateCommentCount(articleDetail, false);
                addCommentView(true, response.comment, replyView);
                inputText.setText("");
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DisplayUtils.hideKeyboard(ActArticleDetail.this);
                    }
                }, 150);
            } else {
                throw new Exception();
            }
        } else if (4 == requestData.flag) {
            // The state sent decides the new one, so a second tap before the reply cannot flip it back.
            articleDetail.follow = requestData.extra == 0;
            setFollowState(articleDetail.follow);

            // 收集关注行为
            if (articleDetail.follow) {
                HaiTaiStatistics.addStatistics("详情", "D2", "" + articleId, articleDetail.authorId + "");
            }
        }
    }

    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData, Exception e) {

        // The message is chosen in order: the exception's message, then responseData.message, then
        // responseData.data, then the default error string. It is shown as a long toast.
        dismissProgressDialog();
        // Only a failed detail load shows the reload layout; tapping it hides the layout and calls
        // loadArticleDetail again.
        if (1 == requestData.flag) {
            reloadLyout.setVisibility(View.VISIBLE);
        }
        String message = null;
        if (e != null) {
            message = e.getMessage();
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.dialog_tip_null_error);
            if (responseData != null) {
                if (responseData.message != null) {
                    message = responseData.message.toString();
                } else if (responseData.data != null) {
                    message = responseData.data.toString();
                }
            }
        }
        if (StringUtils.isNotEmpty(message)) {
            ToastUtils.showToast(message, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onBeforeInit() {

        super.onBeforeInit();
        this.getSwipeBackHelper().setSwipeBackEnable(true);

        // Waits for the first layout with a non-zero title height, records it, sizes the spacer
        // and builds the animators, then unregisters itself, so this runs only once.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (titleLayout.getHeight() > 0) {
                    titleHeight = titleLayout.getHeight();
                    titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    setSpaceHeight(titleHeight);
                    initTitleAnimators();
                }
            }
        });

        // Same for the goods strip. The spacer includes the strip only if the article already on
        // screen has bound goods; showGoods covers the case where the strip was measured before
        // the article arrived.
        goodsInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (goodsInfoLayout.getHeight() > 0) {
                    goodsHeight = goodsInfoLayout.getHeight();
                    goodsInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (articleDetail != null && articleDetail.bindedGoods != null && articleDetail.bindedGoods.size() > 0) {
                        setSpaceHeight(titleHeight + goodsHeight);
                    }
                }
            }
        });

        // Decides on each scroll whether the current video has moved under the floating bars, and
        // switches it into or out of the small player through a throttling handler.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // The title's screen top and height are read at the first scroll event, while the
            // title is still in place, and reused afterwards.
            private int titleTop = -1, titleLayoutHeight = 0;
            private boolean videoScrolledOut = false;

            // Message 1 applies the state at once and repeats every 300 ms while changes keep
            // coming. Message 0 fires 300 ms after the last change, cancels the repeat and applies
            // the final state. Message 2 shows or hides the small player according to
            // videoScrolledOut.
            private android.os.Handler smallVideoHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 0:
                            removeMessages(1);
                            sendEmptyMessage(2);
                            break;
                        case 1:
                            sendEmptyMessage(2);
                            sendEmptyMessageDelayed(1, 300);
                            break;
                        case 2:
                            if (videoScrolledOut) {
                                showSmallVideo();
                            } else {
                                hideSmallVideo();
                            }
                            break;
                    }
                }
            };

            @Override
            public void onScrollChanged() {

                if (titleTop < 0) {
                    titleTop = AppUiUtils.getLocationOnScreen(titleLayout)[1];
                    titleLayoutHeight = titleLayout.getHeight();
                }
                if (null != videoContentInfo) {
                    DiscoverVideo video = videoContentInfo.getVideo();
                    boolean newState;
                    // Checked only while the video has status 2 or is already out, so a video that
                    // never reached that status is not moved into the small player.
                    if (video != null && (video.getStatus() == 2 || videoScrolledOut)) {
                        // Any scroll returns an enlarged small player to its small bounds.
                        if (videoScrolledOut && smallVideoTouchListener != null) {
                            smallVideoTouchListener.restoreSize();
                        }
                        int coveredBottom = titleTop;
                        if (titleExpanded) {
                            coveredBottom += titleLayoutHeight;
                        }
                        if (goodsInfoLayout.isShown()) {
                            coveredBottom += goodsInfoLayout.getHeight();
                        }
                        ViewGroup videoParent = video.getParentView();
                        int y = AppUiUtils.getLocationOnScreen(videoParent)[1];

                        // For example, with titleTop 60, an expanded 150 title and a 120 strip
                        // shown, coveredBottom is 330. A video frame whose screen top is -100 and
                        // height 400 ends at 300, which is at most 330, so it counts as scrolled
                        // out.
                        if (y + videoParent.getHeight() <= coveredBottom) {
                            newState = true;
                        } else {
                            newState = false;
                        }
                        // Only a change of state restarts the 300 ms final timer and, when no
                        // repeat is pending, starts the repeating message 1.
                        if (newState != videoScrolledOut) {
                            videoScrolledOut = newState;
                            smallVideoHandler.removeMessages(0);
                            smallVideoHandler.sendEmptyMessageDelayed(0, 300);
                            if (!smallVideoHandler.hasMessages(1)) {
                                smallVideoHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            }
        });

        // 清除系统消息的新消息标记
        if (PrefsStore.getInstance().getBoolean("PUSH_MY_MESSAGE_SYS_NEW", false)) {
            // The flag is cleared and event 14 posted only when the flag was set, so later opens
            // post nothing.
            PrefsStore.getInstance().putBoolean("PUSH_MY_MESSAGE_SYS_NEW", false);
            EventBusHolder.getEventBus().post(new EventMessage(14));
        }

    }

    @Override
    protected void onInitViews() {

        // onCreate has already run onLoadViews, so articleId is set before the request is built
        // here.
        inflater = getLayoutInflater();
        loadArticleDetail();
    }

    @Override
    protected void onInitData() {

        // Watches inputLayout's layout changes to detect the soft keyboard and calls
        // onKeyboardShown and onKeyboardHidden on this activity.
        keyboardListener = new SoftKeyboardListener(this, inputLayout, this);
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        // Returning false lets the scroll view scroll normally; the detector only watches the
        // gestures to drive title show and hide.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(ActArticleDetail.this, new TitleFlingListener());

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (keyboardListener != null && keyboardListener.isKeyboardShown()) {
                    DisplayUtils.hideKeyboard(ActArticleDetail.this, inputText);
                }
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // A touch on the goods layer collapses the expanded list and consumes the touch only when
        // the list has more than one row. A single bound item's list, shown directly by showGoods,
        // stays open and lets touches pass through.
        goodsListLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (allGoodsList.isShown() && allGoodsList.getChildCount() > 1) {
                    hideGoodsList();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onLoadViews() {

        // Must run before onInitViews, because loadArticleDetail uses articleId.
        articleId = getIntent().getLongExtra("id", 0);
        fromPush = getIntent().getBooleanExtra("FromPush", false);
    }

    @Override
    public void onKeyboardHidden() {

        // Hiding the keyboard ends a reply: the target is dropped and the hint reset, so the next
        // send comments on the article.
        replyComment = null;
        replyView = null;
        inputText.setHint(R.string.input_text_hint);
    }

    @Override
    public void onKeyboardShown() {

        // 键盘显示时，也要立刻调整小视频的位置。
        positionSmallVideo(smallVideoView.getLeft(), smallVideoView.getTop());
        // 收集键盘显示事件
        HaiTaiStatistics.addStatistics("详情", "D5", "" + articleId);
    }

    @Override
    protected boolean onBackKeyPressed() {

        // In landscape the back key leaves full-screen video and is consumed; in portrait it
        // returns false.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            if (null != videoContentInfo) {
                DiscoverVideo video = videoContentInfo.getVideo();
                if (null != video) {
                    video.exitFullScreen();
                }
            }
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 comes back from the comment page. changeCount is added to the local count
        // and clamped at 0; for example, 3 comments and a change of -5 give 0. The returned list
        // then replaces the shown comments. Any parse or null failure is only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    try {
                        int changeCount = data.getIntExtra("Change_Count", 0);
                        List<Comment> resultList = JSON.parseArray(data.getStringExtra("Comment_List"), Comment.class);
                        articleDetail.comments += changeCount;
                        if (articleDetail.comments < 0) {
                            articleDetail.comments = 0;
                        }
                        pinglunCountText.setText("(" + articleDetail.comments + ")");
                        showComments(resultList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 300:
                    if (articleDetail != null) {
                        // Request 300 comes back from the reward page. A missing reward info is
                        // created empty so the current user can be added.
                        if (articleDetail.rewardInfo == null || articleDetail.rewardInfo.data == null) {
                            articleDetail.rewardInfo = new RewardInfo();
                            articleDetail.rewardInfo.data = new ArrayList<RewardInfo.RewardUser>();
                            articleDetail.rewardInfo.count = 0;
                        }
                        User user = UserSession.getCurrentLogin().principal;
                        boolean hasMe = false;
                        if (user != null && user.id != null) {
                            for (RewardInfo.RewardUser rewardUser : articleDetail.rewardInfo.data) {
                                if (user.id.equals(rewardUser.userId)) {
                                    hasMe = true;
                                    break;
                                }
                            }
                        }

                        // The user is added at the front and the count incremented only if not
                        // already listed, so a second reward from the same user adds no duplicate
                        // avatar.
                        if (!hasMe) {
                            RewardInfo.RewardUser rewardUser = new RewardInfo.RewardUser();
                            rewardUser.userId = user.id;
                            rewardUser.userHead = user.headUrl;
                            articleDetail.rewardInfo.data.add(0, rewardUser);
                            articleDetail.rewardInfo.count = articleDetail.rewardInfo.count + 1;
                            updateRewardUsers(articleDetail);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Cancelling the progress dialog cancels whichever request pageUrl currently holds, a
        // detail load or a comment post.
        RequestManager.getInstance().cancel(pageUrl);
    }

    @OnClick({R.id.want_pinglun, R.id.share_btn, R.id.more_pinglun,
            R.id.back_btn, R.id.send_btn, R.id.input_text, R.id.tousu_btn,
            R.id.goods_info_layout, R.id.reload_layout})
    @Override
    public void onClick(View v) {

        // Serves both the @OnClick ids and the views wired with setOnClickListener(this) in
        // addAuthorInfo and addRewardInfo: the follow button, the author area and the reward
        // button.
        switch (v.getId()) {
            case R.id.guanzhuta_btn: // 关注
                if (UserSession.isLoggedIn()) {
                    if (articleDetail != null) {
                        toggleFollow();
                    }
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            case R.id.input_text: // 评论框
                // The field is not focusable while logged out (see onResume), so a tap reaches
                // this case and opens login instead of the keyboard.
                if (!UserSession.isLoggedIn()) {
                    LoginNavigator.startLogin(this);
                }
                break;
            case R.id.back_btn: // 返回
                DisplayUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.want_pinglun: // 写评论
                if (UserSession.isLoggedIn()) {
                    // A null target means the next send comments on the article; setReplyTarget
                    // still focuses the input and shows the keyboard.
                    setReplyTarget((Comment) null, null);
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            case R.id.share_btn: // 分享
                if (articleDetail != null) {
                    createShareDialog(true).showDialog();
                }
                break;
            case R.id.more_pinglun: // 更多评论
                if (articleDetail != null) {
                    Intent intent = new Intent(this, ActCommentDetail.class);
                    intent.putExtra("id", articleId);
                    intent.putExtra("articleType", articleDetail.coverType);
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.tousu_btn: // 我要举报
                Intent intent = new Intent(this, ActWebView.class);
                intent.putExtra("NAME", getString(R.string.wo_yao_jubao));
                intent.putExtra("URL", ApiConfig.complaintWebUrl + "?id=" + articleId);
                startActivity(intent);
                break;
            case R.id.send_btn: // 发送评论
                String text = inputText.getText().toString();
                if (UserSession.isLoggedIn()) {
                    // Whitespace-only text is ignored, while non-blank text is sent untrimmed.
                    if (!TextUtils.isEmpty(text.trim())) {
                        Comment comment = new Comment();
                        comment.parentId = 0L;
                        comment.content = text;
                        comment.createTime = System.currentTimeMillis();
                        comment.category = 0;
                        // Replies keep threads two levels deep. Replying to top-level comment 42
                        // gives parentId 42; replying to reply 57, whose parentId is 42, also
                        // gives parentId 42, with the target set to the replied-to user.
                        if (replyComment != null) {
                            if (replyComment.parentId == 0L) {
                                comment.parentId = replyComment.id;
                            } else {
                                comment.parentId = replyComment.parentId;
                            }
                            comment.targetId = replyComment.userId;
                            comment.targetHead = replyComment.userHead;
                            comment.targetName = replyComment.userName;
                        }
                        sendComment(comment);

                        // 收集回复此篇文章的事件
                        HaiTaiStatistics.addStatistics("详情", "D18", "" + articleId);
                    }
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
            case R.id.goods_info_layout: // 展开关联商品列表
                // Opens the list only when it is not already showing; collapsing is done by the
                // touch handler on goodsListLayout.
                if (!allGoodsList.isShown()) {
                    showGoodsList();
                }
                break;
            case R.id.reload_layout: // 重新加载
                reloadLyout.setVisibility(View.GONE);
                loadArticleDetail();
                break;
            case R.id.author_info: // 点击用户信息区域
                if (articleDetail != null) {
                    Intent intent1 = new Intent(this, ActUserHomePage.class);
                    intent1.putExtra("id", articleDetail.authorId);
                    intent1.putExtra("nickName", articleDetail.authorName);
                    startActivity(intent1);
                }
                break;
            case R.id.reward_btn: // 点击赞赏按钮
                if (UserSession.isLoggedIn()) {
                    if (articleDetail != null) {
                        openRewardPage();
                    }
                } else {
                    LoginNavigator.startLogin(this);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Saves the scroll offset on entering landscape and restores it on returning, since
        // full-screen video can disturb the scroll position.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            savedScrollY = scrollView.getScrollY();
        } else {
            scrollView.setScrollY(savedScrollY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // ButterKnife.bind must come before onBeforeInit, whose listeners use the bound views; the
        // later steps need articleId and inflater in that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);

        onBeforeInit();
        onLoadViews();
        onInitViews();
        onInitData();
    }

    @Override
    protected void onPause() {

        super.onPause();
        pauseSmallVideo();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Keeps the input unfocusable while logged out, so a tap triggers login through onClick;
        // this is re-checked on each resume, such as after returning from login.
        inputText.setFocusable(UserSession.isLoggedIn());
        inputText.setFocusableInTouchMode(UserSession.isLoggedIn());
    }

    /**
     * 把商品数据bindedGoods显示在这篇资讯上面，包括资讯顶部商品一览，和点击一览后浮现的详细列表。
     */
    private void showGoods(List<BindedGoods> bindedGoodses) {

        // Adds nothing for a null or empty list. Two or more items fill the preview strip and the
        // list opens on tap; a single item shows the list directly. If the strip has been
        // measured, the spacer grows to cover it.
        if (bindedGoodses != null && bindedGoodses.size() > 0) {
            if (goodsHeight > 0) {
                setSpaceHeight(titleHeight + goodsHeight);
            }
            if (bindedGoodses.size() > 1) {
                showGoodsPreview(bindedGoodses);
            } else {
                allGoodsList.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < bindedGoodses.size(); i++) {
                BindedGoods goods = bindedGoodses.get(i);
                View view = createGoodsView(goods);
                allGoodsList.addView(view);
            }
        }
    }

    /**
     * 设置关注按钮的选中状态
     */
    private void setFollowState(boolean follow) {

        if (followButton != null) {
            followButton.setSelected(follow);
        }
    }

    /**
     * 创建分享对话框
     */
    private ShareDialog createShareDialog(boolean changeTargetText) {

        // The share image is the video thumb when coverType is 1 and the cover otherwise; the
        // title is set only when present.
        ShareDialog dialog = new ShareDialog(this, changeTargetText);
        if (!TextUtils.isEmpty(articleDetail.title)) {
            dialog.setShareTitle(articleDetail.title);
        }
        dialog.setShareContent(articleDetail.summary);
        if (1 == articleDetail.coverType) {
            dialog.processImageUrl(articleDetail.videoThumb);
        } else {
            dialog.processImageUrl(articleDetail.cover);
        }
        dialog.setShareUrl(ApiConfig.detailWebUrl + articleId);
        dialog.setArticleId(articleId);
        dialog.setArticleType(articleDetail.coverType);
        dialog.setStatisticsCategory("详情");
        dialog.setStatisticsAction("D4");
        dialog.setStatisticsLabel("ARTICLE");
        return dialog;
    }

    /**
     * 更新赞赏用户头像列表
     */
    private void updateRewardUsers(ArticleDetail articleDetail) {

        // Shows at most 16 avatars; loop ends at the first user past the limit. Without reward
        // data the whole block is GONE.
        if (articleDetail.rewardInfo != null && articleDetail.rewardInfo.data != null && articleDetail.rewardInfo.data.size() > 0) {
            GridLayout gridLayout = (GridLayout) rewardInfoLayout.findViewById(R.id.reward_user_list);
            gridLayout.removeAllViews();
            TextView rewardCount = (TextView) rewardInfoLayout.findViewById(R.id.reward_user_count);
            outerLoop:
            for (RewardInfo.RewardUser user : articleDetail.rewardInfo.data) {
                if (gridLayout.getChildCount() < 16) {
                    View userView = inflater.inflate(R.layout.article_reward_user_item, gridLayout, false);
                    ImageView userImage = (ImageView) userView;
                    AppUiUtils.loadImage(this, userImage, user.userHead, DisplayUtils.dpToPx(23), -1);
                    gridLayout.addView(userView);
                } else {
                    break outerLoop;
                }
            }
            // The count text uses rewardInfo.count, which can exceed the number of avatars shown.
            rewardCount.setText(getString(R.string.reward_count_text, articleDetail.rewardInfo.count));
            rewardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            rewardInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 关联商品预览。仅有一个商品时此预览不会显示。
     */
    private void showGoodsPreview(List<BindedGoods> bindedGoodses) {

        // Reads items 0 and 1 and fills the third image only when a third exists, so it needs at
        // least two items; showGoods calls it only for more than one.
        ImageView goodsImage1 = (ImageView) goodsInfoLayout.findViewById(R.id.goods_image_1);
        ImageView goodsImage2 = (ImageView) goodsInfoLayout.findViewById(R.id.goods_image_2);
        ImageView goodsImage3 = (ImageView) goodsInfoLayout.findViewById(R.id.goods_image_3);
        TextView goodsCountText = (TextView) goodsInfoLayout.findViewById(R.id.goods_count_text);
        AppUiUtils.loadImage(this, goodsImage1, bindedGoodses.get(0).cover, DisplayUtils.dpToPx(35), -1);
        AppUiUtils.loadImage(this, goodsImage2, bindedGoodses.get(1).cover, DisplayUtils.dpToPx(35), -1);
        if (bindedGoodses.size() > 2) {
            goodsImage3.setVisibility(View.VISIBLE);
            AppUiUtils.loadImage(this, goodsImage3, bindedGoodses.get(2).cover, DisplayUtils.dpToPx(35), -1);
        }
        goodsCountText.setText(getString(R.string.xiangguan_goods_count, bindedGoodses.size()));
        goodsInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 在这篇资讯显示作者信息。
     */
    private void addAuthorInfo(ArticleDetail articleDetail) {

        // The local titleLayout declared here shadows the field and refers to the title block
        // inside the author view, not to the floating title bar.
        View authorInfoView = inflater.inflate(R.layout.ui_article_author_info, null);
        LinearLayout authorInfo = (LinearLayout) authorInfoView.findViewById(R.id.author_info);
        ImageView authorImage = (ImageView) authorInfoView.findViewById(R.id.author_image);
        TextView authorName = (TextView) authorInfoView.findViewById(R.id.author_name);
        TextView timeText = (TextView) authorInfoView.findViewById(R.id.time_text);
        followButton = (ImageView) authorInfoView.findViewById(R.id.guanzhuta_btn); // 关注按钮
        LinearLayout titleLayout = (LinearLayout) authorInfoView.findViewById(R.id.title_info_layout);
        LinearLayout summaryLayout = (LinearLayout) authorInfoView.findViewById(R.id.summary_info_layout);

        AppUiUtils.loadImage(this, authorImage, articleDetail.authorHead, DisplayUtils.dpToPx(80), -1);
        AppUiUtils.setEllipsizedText(authorName, articleDetail.authorName);
        AppUiUtils.setTime(articleDetail.updateTime, articleDetail.createTime, timeText);
        setFollowState(articleDetail.follow);

        authorInfo.setOnClickListener(this);
        followButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(articleDetail.title)) {
            TextView title = (TextView) authorInfoView.findViewById(R.id.title_text);

            titleLayout.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            AppUiUtils.setEllipsizedText(title, articleDetail.title);
        }

        if (!TextUtils.isEmpty(articleDetail.summary)) {
            TextView summary = (TextView) authorInfoView.findViewById(R.id.summary_text);
            summaryLayout.setVisibility(View.VISIBLE);
            AppUiUtils.setEllipsizedText(summary, articleDetail.summary);
        }

        // star评分
        if (2 == articleDetail.coverType) {
            titleLayout.setVisibility(View.VISIBLE);
            StarView heartView = (StarView) authorInfoView.findViewById(R.id.heart_view);
            heartView.setVisibility(View.VISIBLE);
            heartView.setHeartCount(articleDetail.star);
        }

        entrysLayout.addView(authorInfoView);
    }

    private void showComments(List<Comment> data) {

        // Shows at most the first 10 comments, the same threshold at which updateCommentCount
        // shows the "more" entry. An empty or null list shows the empty layout and sets the count
        // to (0).
        if (data != null && data.size() > 0) {
            pinglunListLayout.setVisibility(View.VISIBLE);
            pinglunKongLayout.setVisibility(View.GONE);
            pinglunList.removeAllViews();
            int i = 0;
            for (Comment comment : data) {
                addCommentView(false, comment, null);
                if (++i >= 10) {
                    break;
                }
            }
        } else {
            pinglunListLayout.setVisibility(View.GONE);
            pinglunKongLayout.setVisibility(View.VISIBLE);
            pinglunCountText.setText("(0)");
        }
    }

    private void addCover(ArticleDetail articleDetail) {

        View coverView = null;
        // Types 0 and 2 use the cover image and type 1 a video of cover with videoThumb as its
        // thumb. Type 3 uses a video only when videoThumb is present, otherwise the cover image.
        // Other types add no cover.
        switch (articleDetail.coverType) {
            case 0:
            case 2:
                coverView = createCoverImageView(articleDetail.cover, true);
                break;
            case 1: // 视频
                coverView = createVideoView(articleDetail.videoThumb, articleDetail.cover);
                break;
            case 3:
                if (TextUtils.isEmpty(articleDetail.videoThumb)) {
                    coverView = createCoverImageView(articleDetail.cover, true);
                } else {
                    coverView = createVideoView(articleDetail.cover, articleDetail.videoThumb);
                }
                break;
            default:
                break;
        }
        if (coverView != null) {
            entrysLayout.addView(coverView);

            // Screen size is initialised here if still 0, because the height formula depends on
            // screenWidth; the cover uses the same height formula as the enlarged small video.
            if (DisplayUtils.screenWidth == 0) {
                DisplayUtils.initScreenSize(this);
            }
            int coverHeight = (int) (DisplayUtils.screenWidth * getResources().getDimension(R.dimen.video_scale_height) / 750);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverView.getLayoutParams();
            params.height = coverHeight;
            coverView.setLayoutParams(params);
        }
    }

    private void sendComment(Comment comment) {

        // Skipped while the request behind pageUrl is pending, so a double tap on send cannot post
        // the same comment twice.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            CommentSave commentSave = new CommentSave();
            commentSave.articleId = articleId;
            commentSave.content = comment.content;
            commentSave.articleType = 3;
            if (0L != comment.targetId) {
                commentSave.parentId = comment.parentId;
                commentSave.targetId = comment.targetId;
                commentSave.targetHead = comment.targetHead;
                commentSave.targetName = comment.targetName;
            }
            commentSave.category = comment.category;

            // CommentSendTask is given flag 2 and this callback, so its reply reaches the flag 2
            // branch of onSuccess. The returned key replaces pageUrl, and the progress dialog
            // lasts until onSuccess or onFailure.
            CommentSendTask task = new CommentSendTask(commentSave, 2, this);
            pageUrl = task.sendComment();
            showProgressDialog(this);
        }
    }

    /**
     * 记录评论目标，用户点击发送时据此决定回复对象。
     *
     * @param comment     非空表示回复某条评论，空表示评论资讯。
     * @param commentView 被回复评论的视图。
     */
    private void setReplyTarget(final Comment comment, final View commentView) {

        // The keyboard is hidden only when the target actually changes, in either direction;
        // tapping the same comment again leaves it open.
        if (comment != null && !comment.equals(replyComment) || replyComment != null && !replyComment.equals(comment)) {
            DisplayUtils.hideKeyboard(this);
        }
        replyComment = comment;
        replyView = commentView;

        User user = UserSession.getCurrentLogin().principal;
        // The current user cannot reply to their own comment: the target is cleared and the
        // keyboard is not reopened.
        if (replyComment != null && user != null && user.id != null && user.id.equals(replyComment.userId)) { // 不能回复自己
            ToastUtils.showToast(getString(R.string.can_not_comment_self), Toast.LENGTH_SHORT);
            replyComment = null;
            replyView = null;
        } else {
            // After 150 ms the hint names the reply target, or falls back to the default hint, and
            // the keyboard opens on the input.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (replyComment == null) {
                        inputText.setHint(R.string.input_text_hint);
                    } else {
                        inputText.setHint(getString(R.string.huifu_person, replyComment.userName));
                    }
                    inputText.requestFocus();
                    DisplayUtils.showKeyboard(ActArticleDetail.this, inputText);
                }
            }, 150);
        }
    }

    /**
     * 用id打开一篇文章
     */
    private void openArticle(Long id) {

        // Opens another instance of this activity for the chosen article; a null id does nothing.
        if (id != null) {
            Intent intent = new Intent(this, ActArticleDetail.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    /**
     * 显示推荐相关资讯
     */
    private void showRelatedArticles(List<Article> data) {

        // With no related articles the section stays GONE, as set by showArticle. The "more"
        // button opens the category list for the current article's category.
        if (data != null && data.size() > 0) {
            ArticleRecommendAdapter adapter = new ArticleRecommendAdapter(this, data);

            ((TextView) tuijianArticleLayout.findViewById(R.id.tuijian_article_title)).setText(R.string.xiangguan_tuijian);
            HorizontalListView listView = (HorizontalListView) tuijianArticleLayout.findViewById(R.id.article_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (!AppUiUtils.isFastDoubleClick(view)) {
                        ArticleRecommendAdapter adapter = (ArticleRecommendAdapter) parent.getAdapter();
                        if (adapter != null) {
                            Article article = adapter.getItem(position);
                            if (article != null) {
                                openArticle(article.id);
                            }
                        }
                    }
                }
            });
            tuijianArticleLayout.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ActArticleDetail.this, ActCategoryList.class);
                    intent.putExtra("category", articleDetail.categoryId);
                    intent.putExtra("cname", getString(R.string.xiangguan_tuijian));
                    startActivity(intent);
                }
            });
            tuijianArticleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the row right after commentView when that row is still in the list. Otherwise, and
     * when there is no reference row, first puts it at the top and false appends it.
     */
    private void addCommentView(boolean first, Comment comment, View commentView) {

        if (comment != null) {
            View view = createCommentView(comment);

            if (commentView == null) {
                if (first) {
                    pinglunList.addView(view, 0);
                } else {
                    pinglunList.addView(view);
                }
            } else {
                int index = pinglunList.indexOfChild(commentView);
                if (index < 0) {
                    if (first) {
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

    /**
     * 创建评论视图
     */
    private View createCommentView(Comment comment) {

        // Top-level comments (parentId 0) show the user name cut to 10 characters. Replies show
        // both names through a format string, each cut to 5 characters.
        View view = inflater.inflate(R.layout.ui_pinglun_item, null);
        ScaleUtil.scaleView(view);
        ImageView userImage = (ImageView) view.findViewById(R.id.author_image);
        TextView userName = (TextView) view.findViewById(R.id.author_name);
        TextView timeText = (TextView) view.findViewById(R.id.time_text);
        LinearLayout agreeLayout = (LinearLayout) view.findViewById(R.id.agree_layout);
        ImageView agreeImage = (ImageView) view.findViewById(R.id.pinglun_btn);
        FrameLayout contentLayout = (FrameLayout) view.findViewById(R.id.pinglun_content);
        TextView agreeText = (TextView) view.findViewById(R.id.agree_text);

        AppUiUtils.loadImage(this, userImage, comment.userHead, DisplayUtils.dpToPx(80), -1);
        if (0L == comment.parentId) {
            AppUiUtils.setEllipsizedText(userName, comment.userName, 10);
        } else {
            userName.setText(getString(R.string.pinglun_title_format,
                    AppUiUtils.ellipsize(comment.userName, 5),
                    AppUiUtils.ellipsize(comment.targetName, 5)));
        }
        if (comment.createTime != null) {
            AppUiUtils.setTime(comment.createTime.longValue(), timeText);
        }
        // Comments with flag 1 hide the agree controls; CommentClickListener also ignores them for
        // replies.
        if (1 == comment.flag) {
            agreeLayout.setVisibility(View.INVISIBLE);
        } else {
            agreeLayout.setVisibility(View.VISIBLE);
            agreeText.setText("" + comment.agreeCount);
            agreeImage.setSelected(comment.agree);
        }

        // 行为监听器
        userImage.setOnClickListener(new AppUiUtils.UserAvatarClickListener(this, comment));
        contentLayout.setOnClickListener(new CommentClickListener(view, comment));
        contentLayout.setOnLongClickListener(new AppUiUtils.CommentActionListener(this, view, comment, articleDetail, pinglunCountText));
        agreeImage.setOnClickListener(new AppUiUtils.AgreeClickListener(this, view, comment));

        View contentView = null;
        // Categories 0 and 3 show text, 1 an agree layout and 2 a reward layout; any other
        // category leaves the content area empty.
        switch (comment.category) {
            case 0: // 文字
                contentView = inflater.inflate(R.layout.ui_pinglun_text, null);
                TextView textView = (TextView) contentView;
                AppUiUtils.setEllipsizedText(textView, comment.content);
                break;
            case 1: // 赞
                contentView = inflater.inflate(R.layout.ui_pinglun_agree, null);
                break;
            case 2: // 赏
                contentView = inflater.inflate(R.layout.ui_pinglun_shang, null);
                break;
            case 3:
                contentView = inflater.inflate(R.layout.ui_pinglun_text, null);
                TextView tv = (TextView) contentView;
                AppUiUtils.setEllipsizedText(tv, comment.content);
                break;
        }
        if (contentView != null) {
            contentLayout.addView(contentView);
        }
        return view;
    }

    /**
     * 创建条目中的视频
     */
    private View createVideoEntryView(Entry entry) {

        // Unlike createVideoView it sets no completion or click listener and adds no URL to
        // imageUrls; its parent is the layout's own container.
        View view = inflater.inflate(R.layout.ui_detail_video, null);
        DiscoverVideo video = (DiscoverVideo) view.findViewById(R.id.discover_video);
        video.setVideoThumb(entry.goodsCover);
        video.setVideoPath(entry.content);
        video.setParent((ViewGroup) video.getParent());

        if (videoContentInfo == null) {
            videoContentInfo = new DiscoverVideo.ContentInfo();
            videoContentInfo.setActivity(this);
        }
        video.setContentInfo(videoContentInfo);
        ScaleUtil.scaleView(view);
        return view;
    }

    /**
     * rewardInfoLayout is reassigned to this block's avatar section, so updateRewardUsers, also
     * called after a reward returns, edits the block of the article now shown.
     */
    private void addRewardInfo(ArticleDetail articleDetail) {

        // 赞赏按钮
        View rewardInfoView = inflater.inflate(R.layout.ui_article_reward_info, null);
        LinearLayout authorInfo = (LinearLayout) rewardInfoView.findViewById(R.id.author_info);
        ImageView authorImage = (ImageView) rewardInfoView.findViewById(R.id.author_image);
        TextView authorName = (TextView) rewardInfoView.findViewById(R.id.author_name);
        ImageView rewardBtn = (ImageView) rewardInfoView.findViewById(R.id.reward_btn);

        AppUiUtils.loadImage(this, authorImage, articleDetail.authorHead, DisplayUtils.dpToPx(80), -1);
        AppUiUtils.setEllipsizedText(authorName, articleDetail.authorName);
        rewardBtn.setOnClickListener(this);
        authorInfo.setOnClickListener(this);
        rewardInfoLayout = (LinearLayout) rewardInfoView.findViewById(R.id.reward_user_info);
        updateRewardUsers(articleDetail);
        entrysLayout.addView(rewardInfoView);
    }

    /**
     * 点击评论内容时回复该评论
     */
    private class CommentClickListener implements View.OnClickListener {

        /**
         * Ignores fast double clicks and flag 1 comments. Logged-in users get a reply target;
         * others are sent to login. Either way the tap is logged as a statistics event.
         */
        private Comment comment;
        private View view;

        CommentClickListener(View view, Comment comment) {

            this.view = view;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {

            if (!AppUiUtils.isFastDoubleClick(v)) {
                if (1 != comment.flag) {
                    if (UserSession.isLoggedIn()) {
                        setReplyTarget(comment, view);
                    } else {
                        LoginNavigator.startLogin(ActArticleDetail.this);
                    }
                    // 回评论时收集行为
                    if (comment != null) {
                        HaiTaiStatistics.addStatistics("详情", "D17", comment.articleId + "", comment.id + "");
                    }
                }
            }
        }
    }

    /**
     * 商品
     */
    private class GoodsClickListener implements View.OnClickListener {

        /**
         * The buy button opens the SKU dialog by goodsinfoId; any other view opens goods detail by
         * id, along with this article's id.
         */
        private BindedGoods bindedGoods;

        GoodsClickListener(BindedGoods bindedGoods) {

            this.bindedGoods = bindedGoods;
        }

        @Override
        public void onClick(View v) {

            if (bindedGoods != null) {
                if (R.id.buy_btn == v.getId()) {
                    new GoodsSKUDialog(ActArticleDetail.this).openGoods(bindedGoods.goodsinfoId.longValue());
                } else {
                    Intent intent = new Intent(ActArticleDetail.this, ActGoodsDetail.class);
                    intent.putExtra("id", bindedGoods.id);
                    intent.putExtra("artid", articleId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * “想要”按钮的点击处理
     */
    private class WantClickListener implements View.OnClickListener {

        /**
         * Acts only while the entry is not yet desired, so a want can be set but not withdrawn
         * here. The request is sent first, then the entry, button and count change locally without
         * waiting for the reply.
         */
        private Entry entry;
        private TextView countText;

        public WantClickListener(Entry entry, TextView countText) {

            this.entry = entry;
            this.countText = countText;
        }

        @Override
        public void onClick(View v) {

            if (!AppUiUtils.isFastDoubleClick(v)) {
                if (UserSession.isLoggedIn()) {
                    if (!entry.desired) {
                        saveDesire(5, !entry.desired, 0, entry.goodsId.longValue());
                        entry.desired = entry.desired ? false : true;
                        v.setSelected(entry.desired);
                        TextView wantView = (TextView) v.findViewById(R.id.want_tips);
                        if (entry.desired) {
                            entry.desireCount += 1;
                            wantView.setText(R.string.already_want);
                        } else {
                            entry.desireCount -= 1;
                            wantView.setText(R.string.i_want);
                        }
                        if (entry.desireCount < 0) {
                            entry.desireCount = 0;
                        }
                        if (entry.desireCount > 0) {
                            countText.setText(getString(R.string.want_count, entry.desireCount));
                        }
                    }
                } else {
                    LoginNavigator.startLogin(ActArticleDetail.this);
                }
            }
        }
    }

    /**
     * 滑动时根据滚动位置和速度显示或隐藏标题栏
     */
    private class TitleFlingListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Drives the title from the scroll view's gestures. A fling faster than 800 shows or hides
         * the title by direction, while slow scrolling shows it near the top and hides it past
         * titleHeight.
         */
        private int minFlingVelocity = 800;
        /**
         * Tracks the last state this listener asked for, so showTitle or hideTitle is called only
         * when the near-top state changes.
         */
        private boolean titleVisible = true;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A positive velocityY means the finger moved down, toward the page top, which reveals
            // the title; a fast upward fling hides it.
            if (velocityY > minFlingVelocity) {
                showTitle();
            } else if (velocityY < -minFlingVelocity) {
                hideTitle();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (titleHeight > 0) {
                boolean nearTop;
                // With a titleHeight of 150, a scrollY of 150 still counts as near the top and 151
                // does not.
                if (scrollView.getScrollY() > titleHeight) {
                    nearTop = false;
                } else {
                    nearTop = true;
                }
                if (nearTop != titleVisible) {
                    titleVisible = nearTop;
                    if (titleVisible) {
                        showTitle();
                    } else {
                        hideTitle();
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Serializes the DesireSave through JSON into request parameters and POSTs it with the given
     * flag. Flag 5 matches no branch in onSuccess, so only a failure surfaces, as a toast. Nothing
     * is sent when no user is logged in.
     */
    private void saveDesire(int flag, boolean desired, int desireType, long goodsId) {

        User user = UserSession.getCurrentLogin().principal;
        if (user != null) {
            DesireSave save = new DesireSave();
            save.userId = user.id;
            save.goodsId = goodsId;
            save.action = desired;
            save.type = desireType;
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.desireSaveUrl);
            request.putAllParams(JSON.parseObject(JSON.toJSONString(save)));
            ResponseData responseData = request.post();
            responseData.flag = flag;
            RequestManager.getInstance().sendRequest(this, responseData);
        }
    }

    /**
     * 更新对资讯的评论数。
     *
     * @param article   资讯
     * @param countOnly 为true时只更新评论数，不更新列表相关视图
     */
    private void updateCommentCount(Article article, boolean countOnly) {

        // countOnly true updates only the count text. Otherwise the list is shown when there are
        // comments, and the "more" entry appears above 10 comments. For example, 10 comments hide
        // it and 11 show it.
        if (article != null) {
            // 更新总数显示
            pinglunCountText.setText("(" + article.comments + ")");
            if (!countOnly) {
                if (article.comments > 0) {
                    pinglunListLayout.setVisibility(View.VISIBLE);
                    pinglunKongLayout.setVisibility(View.GONE);
                }
                if (article.comments > 10) { // 评论超过10条时显示“更多评论”入口
                    morePinglunLine.setVisibility(View.VISIBLE);
                    morePinglun.setVisibility(View.VISIBLE);
                } else {
                    morePinglunLine.setVisibility(View.GONE);
                    morePinglun.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示文章详情
     */
    private void showArticle(ArticleDetail articleDetail) {

        // entrysLayout is emptied and hidden while it is rebuilt and shown again after the reward
        // block is added; this runs again on each reload.
        entrysLayout.removeAllViews();
        entrysLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        tuijianArticleLayout.setVisibility(View.GONE);
        pinglunLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);

        loadingImg.clearAnimation();
        imageUrls.clear();
        // Runs before showGoods, so the strip from an earlier load does not remain.
        resetGoodsPreview(); // 清空商品预览内容

        // Stored before the builders below, because createCommentView reads this field while
        // showComments runs.
        this.articleDetail = articleDetail;

        showGoods(articleDetail.bindedGoods);
        // 添加封面
        addCover(articleDetail);
        // 资讯的创作者信息
        addAuthorInfo(articleDetail);
        // 详情数据 条目 0文字 1图片 2视频 3商品
        addEntries(articleDetail.coverType, articleDetail.entry);
        // 打赏
        addRewardInfo(articleDetail);
        entrysLayout.setVisibility(View.VISIBLE);
        // 关联文章
        showRelatedArticles(articleDetail.rarticle);
        // 加载评论
        updateCommentCount(articleDetail, false); // 更新评论数量
        showComments(articleDetail.comment);
        // 如果是从推送进入，自动滚到底部
        if (fromPush) {
            // Posted so that the scroll runs after this method returns, once the new views have
            // been added.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        loadingImg.setVisibility(View.GONE);

        // 初始化小视频监听器
        smallVideoTouchListener = new SmallVideoTouchListener(this, smallVideoView);
        smallVideoView.setTouchListener(smallVideoTouchListener);
        smallVideoView.setOnSmallVideoCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pauseSmallVideo();
            }
        });

        // 设置小视频的初始位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallVideoView.getLayoutParams();
        // Starts near the bottom right, using the current layout sizes. For example, content 1080
        // by 1800, input 120, 150 dp at 450 px and video width 400 give top 1230 and left 680.
        params.topMargin = contentLayout.getHeight() - inputLayout.getHeight() - DisplayUtils.dpToPx(150);
        params.leftMargin = contentLayout.getWidth() - smallVideoView.getWidth();
        smallVideoView.setLayoutParams(params);
    }

    /**
     * 向文章详情里添加条目：文字、图片、视频和商品。
     */
    private void addEntries(int articleType, List<Entry> entries) {

        // Content types without a matching case, and text, image or video entries with empty
        // content, add no view.
        if (entries != null && entries.size() > 0) {
            for (Entry entry : entries) {
                View view = null;

                switch (entry.contentType) {
                    case 0:
                        if (!TextUtils.isEmpty(entry.content)) { // 文字
                            view = createTextView(entry.content);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(entry.content)) { // 图片
                            // Images use the tip-anchor view only for article type 3; other types
                            // use the plain image view without cover formatting.
                            if (3 == articleType) {
                                view = createImageView(entry.content, entry.anchor);
                            } else {
                                view = createCoverImageView(entry.content, false);
                            }
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(entry.content)) { // 视频
                            view = createVideoEntryView(entry);
                        }
                        break;
                    case 3:
                        view = createEntryView(entry); // 商品
                        break;
                }
                if (view != null) {
                    entrysLayout.addView(view);
                }
            }
        }
        // 增加“内容末”的装饰视图
        entrysLayout.addView(inflater.inflate(R.layout.detail_end_view, null));
    }
}
