/*
 * Shows one article's product page: image pager, author, bound goods, like and comment counts, and
 * the first comments, with a comment box at the bottom. onCreate binds views, reads the article
 * id, starts the detail request and installs listeners. The request uses flag 1, and
 * onRequestSuccess turns its response into an ArticleDetail that bindArticleDetail spreads over
 * the views. Every button goes through clickViews. Comments are posted with flag 2 and inserted
 * locally on success, while like and follow flip their local state right after sending. The detail
 * load and comment sending share requestKey, so only one runs at a time, and cancelling the
 * progress dialog cancels it.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.alsano.ly.app.AppSession;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.request.CommentRequest;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.ArticleDetail;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.net.bean.Comment;
import com.alsano.ly.net.bean.CommentResponse;
import com.alsano.ly.net.bean.CommentSave;
import com.alsano.ly.net.bean.Entry;
import com.alsano.ly.net.bean.ProduceTipInfo;
import com.alsano.ly.net.bean.Trace;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.adapter.BaseViewPagerAdapter;
import com.alsano.ly.ui.dialog.ShareDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.DiscoverVideo;
import com.alsano.mrht.R;
import com.bramezo.sdk.http.HttpMethod;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.task.TaskExecutor;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.ActivityUtils;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.KeyboardListener;
import com.bramezo.util.ViewUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章产品详情
 */
public class ActProduceDetail extends BaseActivity implements DialogInterface.OnCancelListener, ResponseCallback,KeyboardListener.KeyboardCallback
{
    /**
     * 文章ID
     */
    private long articleId;
    
    
    /**
     * The pager holds an optional video page, then the cover page, then one page per image entry.
     * Its dot indicators are in picSelinfoLayout.
     */
    @Bind(R.id.produce_image_viewpager)
    ViewPager produceImageViewpager;
    
    /**
     * 图片选择情况
     */
    @Bind(R.id.pic_selinfo_layout)
    LinearLayout picSelinfoLayout;

   
    @Bind(R.id.author_image)
    ImageView authorImage;
    
    @Bind(R.id.author_name)
    TextView authorName;
    
    /**
     * The follow button's selected state mirrors articleDetail.hasFollowed through setFollowed.
     */
    @Bind(R.id.guanzhuta_btn)
    ImageView guanzhutaBtn;
    
   
    @Bind(R.id.dsc_text)
    TextView dscText;
    
    
    /**
     * produceList receives one row per bound goods item and is only made visible when there is at
     * least one.
     */
    @Bind(R.id.produce_list)
    LinearLayout produceList;
   
    @Bind(R.id.pinglun_count_text)
    TextView pinglunCountText;
    
    /**
     * Comment rows; new ones go at the top, or directly under the comment being replied to.
     */
    @Bind(R.id.pinglun_list)
    LinearLayout pinglunList;
    
    /**
     * This line and the more button below are shown only when the article has more than five
     * comments.
     */
    @Bind(R.id.more_pinglun_line)
    View morePinglunLine;
    
    @Bind(R.id.more_pinglun)
    ImageView morePinglun;
    
    @Bind(R.id.pinglun_list_layout)
    LinearLayout pinglunListLayout;
    
    @Bind(R.id.want_pinglun)
    ImageView wantPinglun;
    
    /**
     * The empty-comments placeholder, shown instead of pinglunListLayout when there are no
     * comments.
     */
    @Bind(R.id.pinglun_kong_layout)
    LinearLayout pinglunKongLayout;
    
    @Bind(R.id.zan_count_text)
    TextView zanCountText;
    
    @Bind(R.id.zan_layout)
    LinearLayout zanLayout;
    
    @Bind(R.id.share_layout)
    LinearLayout shareLayout;
    
    @Bind(R.id.pinglun_layout)
    LinearLayout pinglunLayout;
    
    /**
     * The input is focusable only while logged in (see onResume). A click while logged out opens
     * login instead of the keyboard.
     */
    @Bind(R.id.input_text)
    EditText inputText;
    
    @Bind(R.id.send_btn)
    ImageView sendBtn;
    
    @Bind(R.id.input_layout)
    LinearLayout inputLayout;
    
   
    @Bind(R.id.time_text)
    TextView timeText;
    
    
    /**
     * Set in initData before loadDetail; every create and bind method that inflates layouts
     * depends on it.
     */
    private LayoutInflater layoutInflater;
    
    /**
     * Null until the detail response is bound. Share, like and follow check it before use.
     */
    private ArticleDetail articleDetail;
    
    
    /**
     * 评论的target对象
     */
    private Comment replyComment;
    
    /**
     * 评论的视图
     */
    private View replyView;
    
    /**
     * 视频信息
     */
    private DiscoverVideo.PlayerHost videoInfo;
    
    /**
     * Created in initListener. Besides the callbacks, it is queried by the scroll view's touch
     * listener to know whether the keyboard is open.
     */
    private KeyboardListener keyboardListener;
    
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    
    @Bind(R.id.caozhuo_share_layout)
    LinearLayout caozhuoShareLayout;
    
    @Bind(R.id.caozuo_text_1)
    TextView caozuoText1;
   
    @Bind(R.id.wenzhang_caozuo_1_layout)
    LinearLayout wenzhangCaozuo1Layout;
   
    /**
     * Created during field initialisation on the main thread, so posted runnables touch views
     * safely. It delays keyboard and hint changes by 150 ms.
     */
    private Handler handler = new Handler();
    
    /**
     * Previewable image URLs in pager order. Each preview listener gets the list plus the index
     * its image will occupy.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    
    /**
     * The ID list matches the views that the generated binder wires to this method.
     */
    @OnClick({
        R.id.input_text, R.id.back_btn,R.id.want_pinglun, R.id.pinglun_layout, R.id.send_btn, R.id.share_btn,R.id.wenzhang_caozuo_1_layout,
        R.id.wenzhang_caozuo_2_layout,R.id.share_qq,R.id.share_weixin,R.id.share_pyq,R.id.share_kongjian,R.id.share_weibo,R.id.zan_layout,R.id.share_layout,R.id.more_pinglun,R.id.tousu_btn,R.id.guanzhuta_btn
    })
    public void clickViews(View v){
        switch (v.getId())
        {
            case R.id.input_text:
            {
                // A logged-in user just gets the focus of the input; otherwise the login screen
                // opens.
                if(!AppSession.isLogin()){
                    ActivityUtils.startLogin(this);
                }
            }
                break;
            case R.id.back_btn:
            {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                AppUtils.hideSoftInput(this);
                finish();
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.guanzhuta_btn:
            {
                if(AppSession.isLogin()){
                    if(articleDetail != null){
                        // Follow is only toggled once the detail has loaded, because the request
                        // needs the author id.
                        toggleFollow();
                    }
                }else{
                    ActivityUtils.startLogin(this);
                }
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.pinglun_layout:
            case R.id.want_pinglun:
            {
                if(AppSession.isLogin()){
                    // A null target means a comment on the article itself. setReplyTarget also
                    // focuses the input and shows the keyboard.
                    setReplyTarget(null,null);
                }else{
                    ActivityUtils.startLogin(this);
                }
                
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.send_btn:
            {
                String text = inputText.getText().toString();
                if(AppSession.isLogin()){
                    // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
                    if(!TextUtils.isEmpty(text.trim())){
                        Comment comment = new Comment();
                        comment.parentId = 0l;
                        comment.content = text;
                        comment.createTime = System.currentTimeMillis();
                        comment.category = 0;
                        // Replies are kept two levels deep. Replying to top-level comment 12
                        // (parentId 0) gives parentId 12, and replying to a reply whose parentId
                        // is 12 also gives 12. The target fields record whose comment is answered.
                        if(replyComment != null){
                            if(replyComment.parentId == 0){
                                comment.parentId = replyComment.id;
                            }else{
                                comment.parentId = replyComment.parentId;
                            }
                            
                            comment.targetId = replyComment.userId;
                            comment.targetHead = replyComment.userHead;
                            comment.targetName = replyComment.userName;
                        }
                        
                        sendComment(comment);
                    }
                }else{
                    ActivityUtils.startLogin(this);
                }
                
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break; 
            case R.id.share_btn:
            case R.id.share_layout:
            {
                if(articleDetail != null){
                    // The dialog shown from these buttons includes its operation row; the direct
                    // share buttons below build it without that row.
                    createShareDialog(true).showDialog();
                }
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.share_qq:
            {
                if(articleDetail != null){
                    // This dialog is never shown; it only supplies the article's summary, image
                    // and URL to the share call.
                    ShareDialog shareDialog = createShareDialog(false);
                    shareDialog.shareToQq();
                }
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.share_weixin:
            {
                if(articleDetail != null){
                    ShareDialog shareDialog = createShareDialog(false);
                    shareDialog.shareToWechat();
                }
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.share_pyq:
            {
                if(articleDetail != null){
                    ShareDialog shareDialog = createShareDialog(false);
                    shareDialog.shareToMoments();
                }
                HaiTaiAnalytics.onEvent(this,"视频文章详情页面", "");
            }
                break;
            case R.id.share_kongjian:
            {
                if(articleDetail != null){
                    ShareDialog shareDialog = createShareDialog(false);
                    shareDialog.shareToQZone();
                }
                
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.share_weibo:
            {
                if(articleDetail != null){
                    ShareDialog shareDialog = createShareDialog(false);
                    shareDialog.shareToWeibo();
                }
                
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break; 
            case R.id.wenzhang_caozuo_1_layout:
            case R.id.zan_layout:
            {
                if(AppSession.isLogin()){
                    if(articleDetail != null){
                        // agreeArticle sends the opposite of the current like state and updates
                        // the counts at once.
                        agreeArticle();
                    }
                }else{
                    ActivityUtils.startLogin(this);
                }
                
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "");
            }
                break;
            case R.id.wenzhang_caozuo_2_layout:
            {
                if(AppSession.isLogin()){
                    startActivity(new Intent(this,ActDeliver.class));
                }else{
                    // When logged out, the login flow is started with ActDeliver as the screen to
                    // open afterwards.
                    ActivityUtils.startLoginForTarget(this,ActDeliver.class);
                }
                
            }
                break;   
            case R.id.more_pinglun:
            {
                Intent intent = new Intent(this,ActCommentDetail.class);
                intent.putExtra("", articleId);
                // Article type 3 is the same value used for comments, likes and sharing in this
                // class.
                intent.putExtra("articleType", 3);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(this,"文章产品详情页", "跳转更多评论");
            }
                break;  
            case R.id.tousu_btn:
            {
                Intent intent = new Intent(this,ActWebView.class);
                intent.putExtra("NAME", getString(R.string.wo_yao_jubao));
                // The report page URL is REPORT_URL followed directly by the article id.
                intent.putExtra("URL", ApiUrls.REPORT_URL+""+articleId);
                startActivity(intent);
            }
                break;  
            default:
                break;
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // videoInfo exists only if a video page was built, so pages without a video skip this.
        // Playback is stopped whenever the activity leaves the foreground.
        if(videoInfo != null){
            DiscoverVideo discoverVideo = videoInfo.getVideo();
            if(discoverVideo != null){
                discoverVideo.stop();
            }
        }
    }


    @Override
    protected boolean handleBackPressed()
    {
        // In landscape, back first leaves the video's full screen and is consumed by returning
        // true. In portrait, false is returned.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(videoInfo != null){
                DiscoverVideo discoverVideo = videoInfo.getVideo();
                if(discoverVideo != null){
                    discoverVideo.exitFullScreen();
                }
            }
            return true;
        }else {
            return false;
        }
    }
    
    @Override
    protected void initView()
    {
        super.initView();
        // initCommonViews is called right after the base setup.
        initCommonViews();
    }
    
    @Override
    protected void initData()
    {
        // This must run before loadDetail, because binding the response inflates page, goods and
        // comment layouts.
        layoutInflater = getLayoutInflater(); 
        loadDetail();
    }
    
    private void loadDetail(){
        // Skipped while a request under requestKey is still running, for example a comment being
        // sent.
        if(!RequestManager.getInstance().isRunning(requestKey)){
            ResponseData request = RequestBuilder.create(ApiUrls.ARTICLE_DETAIL_URL+articleId).build(HttpMethod.GET_REQUEST.toString());
            // Flag 1 routes the response to the ArticleDetail branch of onRequestSuccess. The
            // request is marked cacheable and fetched with CacheMode.FROM_NET_CACHE.
            request.flag = 1;
            request.isCached = true;
            requestKey = RequestManager.getInstance().request(this, request, CacheMode.FROM_NET_CACHE);
            showProgressDialog(this);
        }
    }
    
    private void toggleFollow() {
        // doOper is 1 when currently followed and 0 otherwise. It is concatenated straight into
        // the URL: followed, author 42 gives FOLLOW_URL + "1" + "42".
        int doOper = articleDetail.hasFollowed?1:0;
        ResponseData request = RequestBuilder.create(ApiUrls.FOLLOW_URL+ doOper + ""+articleDetail.article.authorId).build(HttpMethod.GET_REQUEST.toString());
        request.flag = 4;
        // send does not touch requestKey, so this can run alongside other requests. The flag 4
        // success branch does nothing, and the button state is flipped immediately without waiting
        // for the reply.
        RequestManager.getInstance().send(this, request);
        articleDetail.hasFollowed = ! articleDetail.hasFollowed;
        setFollowed(articleDetail.hasFollowed);
    }

    @Override
    protected void initListener()
    {
        produceImageViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int arg0)
            {
                // The dot at the selected index gets the selected drawable and all others the
                // plain one. This relies on there being one dot per page, in pager order.
                for (int i = 0; i < picSelinfoLayout.getChildCount(); i++)
                {
                    if (i == arg0)
                    {
                        picSelinfoLayout.getChildAt(i).setBackgroundResource(R.drawable.yuandian_01);
                    }
                    else
                    {
                        picSelinfoLayout.getChildAt(i).setBackgroundResource(R.drawable.yuandian_02);
                    }
                }
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
        // The listener watches inputLayout's global layouts and reports keyboard changes back to
        // this activity, including hideInputLayout.
        keyboardListener = new KeyboardListener(this, inputLayout,this);
        ViewTreeObserver observer = inputLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(keyboardListener);
        
        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the scroll view hides an open keyboard. It returns false so the touch
                // still scrolls.
                if(keyboardListener != null){
                    if(keyboardListener.isKeyboardShown()){
                        AppUtils.hideSoftInputFrom(ActProduceDetail.this, inputText);
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * 绑定产品图片数据
     */
    private void bindProduceImages(Article article,List<ProduceTipInfo> tips,List<Entry> details){
        /**
         * 显示图片列表
         */
        ArrayList<View> imageViews = new ArrayList<View>();
        /**
         * 视频
         */
        if(article != null){
            // A video page is built only when videoThumb is non-empty. That value is used as the
            // video path, while the cover is its thumbnail.
            View videoRootView = null;
            if(!TextUtils.isEmpty(article.videoThumb)){
                videoRootView = layoutInflater.inflate(R.layout.ui_discover_video_layout, null);
                FrameLayout videoParent = (FrameLayout) ViewFinder.find(videoRootView, R.id.discover_video_parent);
                DiscoverVideo discoverVideo = (DiscoverVideo) ViewFinder.find(videoRootView, R.id.discover_video);
                ImageView leftFlag = (ImageView) ViewFinder.find(videoRootView, R.id.video_left_flag);
                TextView noteText = (TextView) ViewFinder.find(videoRootView, R.id.video_note_text);
                discoverVideo.setVideoThumb(article.cover);
                discoverVideo.setVideoPath(article.videoThumb);
                discoverVideo.setParent((ViewGroup) discoverVideo.getParent());
                // One PlayerHost is created per activity and reused if the images are bound again.
                // onPause and back handling reach the video through it.
                if(videoInfo == null){
                    videoInfo = new DiscoverVideo.PlayerHost();
                    videoInfo.bindActivity(this);
                }
                discoverVideo.setContentInfo(videoInfo);
                discoverVideo.setParent(videoParent);
                leftFlag.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.VISIBLE);
            }
            
            View goodImageView = layoutInflater.inflate(R.layout.ui_discover_produce_layout, null);
            FrameLayout defaultLayout = (FrameLayout) ViewFinder.find(goodImageView, R.id.default_display_layout);
            TextView noteText = (TextView) ViewFinder.find(goodImageView, R.id.image_note_text);
            ImageView produceImage = (ImageView) ViewFinder.find(goodImageView, R.id.item_image);
            FrameLayout tipsLayout = (FrameLayout) ViewFinder.find(goodImageView, R.id.tips_layout);
            // The cover is loaded at 250 dp, with the tips passed in so the callback can place
            // them in tipsLayout.
            FileNameUtil.loadImageWithTips(ActProduceDetail.this, new FileNameUtil.ImageLoadCallback(this, produceImage, defaultLayout, tipsLayout, tips), article.cover, AppUtils.dp2px(250));
            // With a video, the video is page 0 and the cover page 1. Both preview listeners get
            // imageUrls.size() before the cover URL is added. With an empty list, both open the
            // preview at index 0, the cover. noteText here belongs to the cover page and is only
            // shown when a video precedes it.
            if(videoRootView != null){
                imageViews.add(videoRootView); 
                FileNameUtil.ImagePreviewListener previewListener = new FileNameUtil.ImagePreviewListener(ActProduceDetail.this, imageUrls, imageUrls.size());
                videoRootView.setOnClickListener(previewListener);
                noteText.setVisibility(View.VISIBLE);
            }
           
            imageViews.add(goodImageView);
            FileNameUtil.ImagePreviewListener previewListener = new FileNameUtil.ImagePreviewListener(ActProduceDetail.this, imageUrls, imageUrls.size());
            goodImageView.setOnClickListener(previewListener);
            // The URL is added after its listener is created, so the index captured above is
            // exactly this URL's position.
            imageUrls.add(article.cover);
        }
        
        if(details != null){
            for (Entry item : details)
            {
                // content type 1 is an image entry
                if(1 == item.contentType){
                    View itemView = layoutInflater.inflate(R.layout.ui_discover_produce_layout, null);
                    FrameLayout defaultLayout = (FrameLayout) ViewFinder.find(itemView, R.id.default_display_layout);
                    ImageView produceImage = (ImageView) ViewFinder.find(itemView, R.id.item_image);
                    // Entry images are fitted whole inside the page instead of using the layout's
                    // own scale type.
                    produceImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    FileNameUtil.loadImageInto(ActProduceDetail.this, new FileNameUtil.ImageLoadTarget(produceImage, defaultLayout), item.content);
                    
                    imageViews.add(itemView); 
                    // Same index rule as the cover. With a cover at 0, the first image entry opens
                    // the preview at 1.
                    FileNameUtil.ImagePreviewListener previewListener = new FileNameUtil.ImagePreviewListener(ActProduceDetail.this, imageUrls, imageUrls.size());
                    itemView.setOnClickListener(previewListener);
                    imageUrls.add(item.content);
                }
              
            }
        }
        
        BaseViewPagerAdapter pagerAdapter = new BaseViewPagerAdapter(imageViews);
        produceImageViewpager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page, including the video, stays
        // attached while swiping.
        produceImageViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        
        /**
         * 显示图片列表
         */
        for (int i = 0; i < pagerAdapter.getCount(); i++)
        {
            // One 8 dp dot with 3 dp side margins per page. Only the first is selected, matching
            // the pager's starting page 0.
            ImageView imageView = new ImageView(this);
            if (i == 0)
            {
                imageView.setBackgroundResource(R.drawable.yuandian_01);
            }
            else
            {
                imageView.setBackgroundResource(R.drawable.yuandian_02);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dp2px(8), AppUtils.dp2px(8));
            int padding = AppUtils.dp2px(3);
            params.setMargins(padding, 0, padding, 0);
            picSelinfoLayout.addView(imageView,params);
        }
    }
    
    /**
     * 绑定文章信息
     */
    private void bindArticle(Article article){
        if(article != null){
            // The author avatar is shown at 80 dp; -1 is passed as the last argument.
            FileNameUtil.displayImage(this, authorImage, article.authorHead, AppUtils.dp2px(80), -1);
            FileNameUtil.setText(authorName, article.authorName);
            
            FileNameUtil.setText(dscText, article.summary);
            
            // Both update and create times are handed over, and showArticleTime chooses what to
            // show in timeText.
            FileNameUtil.showArticleTime(article.updateTime,article.createTime, timeText);
        }
    }
    
    /**
     * 绑定绑定的产品
     */
    private void bindGoods(List<BindedGoods> complexList){
        // With a null or empty list, produceList keeps the visibility it had in the layout.
        if(complexList != null && complexList.size() > 0){
            produceList.setVisibility(View.VISIBLE);
            for (BindedGoods goodsItem : complexList)
            {
                View itemView = createGoodsView(goodsItem);
                produceList.addView(itemView);
            }
        }
    }
    
    /**
     * 绑定文章状态
     */
    private void bindTrace(Trace trace,boolean hasAgreed,boolean updateCount){
        if(trace != null){
            caozhuoShareLayout.setVisibility(View.VISIBLE);
            // The like count is written twice: into the operation row's formatted text and into
            // the bottom bar's plain count.
            int agreeCount = trace.agree;
            caozuoText1.setText(getString(R.string.zan_count,agreeCount));
            
            zanCountText.setText(agreeCount+"");
            pinglunCountText.setText("("+trace.comments+")");
            // updateCount is true only when a like toggles. Then only the counts and selection
            // change, and the comment section's visibility is left alone. With false, 7 comments
            // show the list and the more button, while 3 comments hide the more button.
            if(!updateCount){
                if(trace.comments > 0){
                    pinglunListLayout.setVisibility(View.VISIBLE);
                    pinglunKongLayout.setVisibility(View.GONE);
                }
                if(trace.comments > 5){
                    morePinglunLine.setVisibility(View.VISIBLE);
                    morePinglun.setVisibility(View.VISIBLE);
                }else{
                    morePinglunLine.setVisibility(View.GONE);
                    morePinglun.setVisibility(View.GONE);
                }
            }
        }
        // The like selection is applied even when trace is null, to both like buttons.
        if(hasAgreed){
            zanLayout.setSelected(true);
            wenzhangCaozuo1Layout.setSelected(true);
        }else{
            zanLayout.setSelected(false);
            wenzhangCaozuo1Layout.setSelected(false);
        }
    }
    
    /**
     * 绑定评论
     */
    private void bindComments(List<Comment> complexList){
        if(complexList != null && complexList.size() > 0){
            pinglunListLayout.setVisibility(View.VISIBLE);
            pinglunKongLayout.setVisibility(View.GONE);
            // At most five rows are added here, matching the more than five threshold in bindTrace
            // for the more button.
            int count = 0;
            for (Comment item : complexList)
            {
                addCommentView(false, item, null);
                count++;
                if(count >= 5){
                    break;
                }
            }
        }else{
            pinglunListLayout.setVisibility(View.GONE);
            pinglunKongLayout.setVisibility(View.VISIBLE);
            // bindArticleDetail calls bindTrace first, so this "(0)" overwrites the count text
            // whenever the comment list is empty.
            pinglunCountText.setText("(0)");
        }
    }
    
    /**
     * 增加评论
     */
    private void addCommentView(boolean top,Comment comment,View parentView){
        if(comment != null){
            View commentView = createCommentView(comment);
            
            // Without a parent row, the comment goes to the top or the end. If the parent row is
            // found, it goes right after it. If the parent is no longer in the list (index -1), it
            // is placed as if there were no parent.
            if(parentView == null){
                if(top){
                    pinglunList.addView(commentView,0);
                }else{
                    pinglunList.addView(commentView);
                }
            }else{
                int index = pinglunList.indexOfChild(parentView);
                if(index < 0){
                    if(top){
                        pinglunList.addView(commentView,0);
                    }else{
                        pinglunList.addView(commentView);
                    }
                }else{
                    pinglunList.addView(commentView,index+1);
                }
               
            }
           
        }
    }
    
    private void sendComment(Comment comment){
        // This shares requestKey with loadDetail, so a second send is dropped while the first is
        // still running.
        if(!RequestManager.getInstance().isRunning(requestKey)){
            CommentSave saveRequest = new CommentSave();
            saveRequest.articleId = articleId;
            saveRequest.content = comment.content;
            saveRequest.articleType = 3;
            // The reply fields are copied only when the comment has a reply target, which the send
            // button sets from replyComment.
            if( 0 != comment.targetId){
                saveRequest.parentId = comment.parentId;
                saveRequest.targetId = comment.targetId;
                saveRequest.targetHead = comment.targetHead;
                saveRequest.targetName = comment.targetName;
            }
            saveRequest.category = comment.category;
            // Flag 2 routes the result to the comment branch of onRequestSuccess, which inserts
            // the returned comment.
            requestKey = new CommentRequest(saveRequest, 2, this).start();
            showProgressDialog(this);
        }
    }
    
    /**
     * A like is sent as a CommentSave with category 1 and action set to the new state. It is
     * submitted to TaskExecutor without this activity as callback, and the UI is updated right
     * away.
     */
    private void agreeArticle(){
        CommentSave save = new CommentSave();
        save.articleId = articleId;
        save.content = "";
        save.category = 1;
        save.action = ! articleDetail.hasAgreed;
        save.articleType = 3;
        CommentRequest request = new CommentRequest(save);
        TaskExecutor.submit(request);
        updateAgreeState();
    }
    
    private void updateAgreeState() {
        // The state is flipped and the count moved by one, then clamped. Un-liking with agree 0
        // gives -1, which is reset to 0.
        articleDetail.hasAgreed = ! articleDetail.hasAgreed;
        if(articleDetail.hasAgreed){
            articleDetail.trace.agree = articleDetail.trace.agree+1;
        }else{
            articleDetail.trace.agree = articleDetail.trace.agree-1;
        }
        
        if(articleDetail.trace.agree < 0){
            articleDetail.trace.agree = 0;
        }
        
        // Passing true refreshes only the counts and like selection, not the comment section.
        bindTrace(articleDetail.trace, articleDetail.hasAgreed, true);
    }
    
    private ShareDialog createShareDialog(boolean showOpers){
        ShareDialog shareDialog = new ShareDialog(this, showOpers);
        shareDialog.setSummary(articleDetail.article.summary);
        shareDialog.setImageUrl(articleDetail.article.cover);
        // The share URL is SHARE_URL followed directly by the article id.
        shareDialog.setShareUrl(ApiUrls.SHARE_URL+articleId);
        shareDialog.setArticleId(articleId);
        shareDialog.setArticleType(3);
        return shareDialog;
    }
    
    private void bindArticleDetail(ArticleDetail detail){
        // The preview URLs are cleared first, so the indices captured in bindProduceImages start
        // from 0 again.
        imageUrls.clear();
        articleDetail = detail;
        setFollowed(detail.hasFollowed);
        bindProduceImages(detail.article, detail.anchor,detail.entry);
        bindArticle(detail.article);
        bindGoods(detail.bindedGoods);
        // The order matters: bindTrace sets the comment count, and bindComments may then overwrite
        // it with "(0)" and switch the visible section.
        bindTrace(detail.trace, detail.hasAgreed,false);
        bindComments(detail.comments);
    }
    
    private View createCommentView(Comment comment){
        View view = layoutInflater.inflate(R.layout.ui_pinglun_item,null);
        // Each inflated row is scaled by ViewUtils before its children are filled in. The goods
        // rows are scaled too, after filling.
        ViewUtils.scaleView(view);
        ImageView authorImage = (ImageView) view.findViewById(R.id.author_image);
        TextView authorName = (TextView) view.findViewById(R.id.author_name);
        TextView timeText = (TextView) view.findViewById(R.id.time_text);
        
        ImageView pinglunBtn = (ImageView) view.findViewById(R.id.pinglun_btn);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.pinglun_content);
        
        FileNameUtil.displayImage(this, authorImage, comment.userHead, AppUtils.dp2px(80), -1);
        
        // Top-level comments show the author name cut to 10 characters. Replies use the reply
        // title format with both names shortened to 8.
        if(0l == comment.parentId){
            FileNameUtil.setLimitedText(authorName,  comment.userName,10);
        }else{
            authorName.setText(getString(R.string.pinglun_title_format, FileNameUtil.ellipsize(comment.userName, 8), FileNameUtil.ellipsize(comment.targetName, 8)));
        }
        if(comment.createTime != null){
            FileNameUtil.showTime(comment.createTime, timeText);
        }
        // One listener serves the content area and the reply button, so tapping either starts a
        // reply to this comment.
        PinglunClickListener itemClickListener = new PinglunClickListener(view,comment);
        layout.setOnClickListener(itemClickListener);
        pinglunBtn.setOnClickListener(itemClickListener);
        View contentView = null;
        // Categories 0 and 3 show the text, 1 the like layout and 2 the shang layout. Any other
        // value leaves the content area empty.
        switch (comment.category)
        {
            case 0:
            case 3:
            {
                contentView = layoutInflater.inflate(R.layout.ui_pinglun_text, null);
                TextView pinglunText = (TextView) contentView;
                FileNameUtil.setText(pinglunText, comment.content);
            }
                break;
            case 1:
            {
                contentView = layoutInflater.inflate(R.layout.ui_pinglun_agree, null);
            }
                break;
            case 2:
            {
                contentView = layoutInflater.inflate(R.layout.ui_pinglun_shang, null);
            }
                break;
            default:
                break;
        }
        
        if(contentView != null){
            layout.addView(contentView);
        }
        
        return view;
    }
    
    private void setReplyTarget(Comment pinglun,View commentView){
       
        // The keyboard is hidden only when the reply target changes. Switching from comment A to
        // the article (null) counts as a change; tapping the same target twice does not.
        if ((pinglun != null && !pinglun.equals(this.replyComment)) || (this.replyComment != null && !this.replyComment.equals(pinglun))) {
            AppUtils.hideSoftInput(this);
        }
        
        this.replyComment = pinglun;
        this.replyView = commentView;
        
        User user = AppSession.getInstance().principal;
        if(replyComment != null){
            // Replying to one's own comment shows a tip and returns before the hint and keyboard
            // are touched.
            if(user != null && user.id != null && user.id.equals(replyComment.userId)){
                TipDialog.show(getString(R.string.can_not_comment_self),0);
                return;
            }
        }
        
        // After 150 ms, the hint names the replied-to user or falls back to the default. The input
        // is then focused and the keyboard shown.
        handler.postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                if(replyComment == null){
                    inputText.setHint(R.string.input_text_hint);
                }else{
                    inputText.setHint(getString(R.string.huifu_person,replyComment.userName));
                }
                inputText.requestFocus();
                AppUtils.showSoftInput(ActProduceDetail.this, inputText);
            }
        }, 150);
    }
    
    @Override
    public void onRequestStart(ResponseData request)
    {
        
    }
    
    @Override
    public void onRequestSuccess(ResponseData request,ResponseData response) throws Exception
    {
        // The progress dialog is dismissed for every flag, before the response is parsed.
        dismissProgressDialog();
        if(1 == request.flag){
            // A null parse result is raised as an exception instead of being bound.
            ArticleDetail temp = JSON.parseObject(response.data.toString(), ArticleDetail.class);
            if(temp == null){
                throw new Exception();
            }else{
               bindArticleDetail(temp);
            }
        }else if(2 == request.flag){
            CommentResponse temp = JSON.parseObject(response.data.toString(), CommentResponse.class);
            if(temp == null){
                throw new Exception();
            }else{
                // The local count goes up by one and the section is re-evaluated. The first
                // comment replaces the empty placeholder, and a sixth shows the more button.
                articleDetail.trace.comments = articleDetail.trace.comments +1;
                bindTrace(articleDetail.trace, articleDetail.hasAgreed,false);
                // The server's comment is inserted at the top, or under replyView when this was a
                // reply. Then the input is cleared and the keyboard hidden after 150 ms.
                addCommentView(true, temp.comment,replyView);
                inputText.setText("");
                handler.postDelayed(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        AppUtils.hideSoftInput(ActProduceDetail.this);
                    }
                }, 150);
            }
        }else if(3 == request.flag){
            CommentResponse temp = JSON.parseObject(response.data.toString(), CommentResponse.class);
            if(temp == null){
                throw new Exception();
            }else{
                updateAgreeState();
            }
        }else if(4 == request.flag){
            
        }
    }
    
    @Override
    public void onRequestError(ResponseData request,ResponseData response, Exception ex)
    {
        dismissProgressDialog();
        // Error text priority: a connection failure gives the network message, then
        // response.message, then response.data, and otherwise the generic text.
        String errorInfo = getString(R.string.dialog_tip_null_error);
        if(ex != null && ex instanceof ConnectException){
            errorInfo = getString(R.string.dialog_tip_net_error);
        }else{
            if(response != null){
                if(response.message != null){
                    errorInfo = response.message.toString();
                }else if(response.data != null){
                    errorInfo = response.data.toString();
                }
            }
        }
        
        TipDialog.show(errorInfo,1);
    }
    
    private View createGoodsView(BindedGoods item){
        View view = layoutInflater.inflate(R.layout.ui_produce_detail_goods_item, null);
        
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.goods_content);
        ImageView goodsImage = (ImageView) view.findViewById(R.id.goods_image);
        TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
        FileNameUtil.displayImage(this, goodsImage, item.cover, AppUtils.dp2px(50), AppUtils.dp2px(3));
        FileNameUtil.setText(goodsName, item.name);
        // The goods item is stored as the tag so the shared click code can read it back from the
        // clicked view.
        contentLayout.setTag(item);
        contentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The item is read back from the tag; the goods detail opens only when a goods
                // item is set on it.
                BindedGoods item = (BindedGoods) v.getTag();
                if(item != null){
                    Intent intent = new Intent(ActProduceDetail.this,ActGoodsDetail.class);
                    intent.putExtra("", item.id);
                    startActivity(intent);
                }
            }
        });
        ViewUtils.scaleView(view);
        return view;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling the progress dialog cancels the request under requestKey, whether it is the
        // detail load or a comment send.
        RequestManager.getInstance().cancel(requestKey);
    }
    
    private void setFollowed(boolean followed) {
        guanzhutaBtn.setSelected(followed);
    }

    /**
     * A per-row listener that remembers the row view and its comment. A reply's result can then be
     * inserted right under that row.
     */
    private class PinglunClickListener implements View.OnClickListener{
        
        private View itemView;
        
        private Comment comment;
       
        PinglunClickListener(View itemView,Comment comment){
            this.itemView = itemView;
            this.comment = comment;
        }

        @Override
        public void onClick(View v)
        {
            if(v.getId() == R.id.pinglun_btn){
                // Only the reply button animates; taps on the content area start the reply without
                // the animation.
                v.startAnimation(FileNameUtil.createClickAnimation(getApplicationContext()));
            }
            if(AppSession.isLogin()){
                setReplyTarget(comment,itemView);
            }else{
                ActivityUtils.startLogin(ActProduceDetail.this);
            }
        }
        
    }

    @Override
    protected void getIntentData()
    {
        Intent intent = getIntent();
        // The id defaults to 0 when the extra is absent.
        articleId = intent.getLongExtra("", 0);
    }

    @Override
    public void onKeyboardHidden()
    {
        
    }
    
    @Override
    public void hideInputLayout()
    {
        // Clears the reply target and restores the default hint, so the next send comments on the
        // article itself.
        replyComment = null;
        replyView = null;
        inputText.setHint(R.string.input_text_hint);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding. getIntentData must run before initData, because
        // loadDetail builds its URL from articleId.
        setContentView(R.layout.activity_produce_detail);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        initData();
        initListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Focusability is recomputed on every resume, so returning from login lets the user type
        // straight away.
        inputText.setFocusable(AppSession.isLogin());
        inputText.setFocusableInTouchMode(AppSession.isLogin());
    }
    
}
