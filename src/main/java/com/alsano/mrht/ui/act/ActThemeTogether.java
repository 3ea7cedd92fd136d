/*
 * Shows one theme activity's page: a header with cover, title, participant avatars and count, then
 * two tabs (newest and hot) of published items in a two-column staggered grid. onCreate builds the
 * views, reads activityId from the intent and fetches the detail; a successful detail reply resets
 * both tab adapters and loads the current tab. Every network call goes through RequestManager with
 * this activity as callback, and the request flag routes the reply: 2 for the detail, 0 or 1 for
 * the tab whose list it fills. Scrolling fades the title bar in and pages more items near the
 * bottom, while pull-to-refresh, dialog cancel and EventBus messages restart or cancel the shared
 * pending request.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.ActivitySummary;
import com.alsano.mrht.net.bean.AttentionList;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.PublishTask;
import com.alsano.mrht.ui.adapter.AdapterThemoTogetherList;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.FabuStatusView;
import com.alsano.mrht.ui.widget.HeaderOverlyLayout;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActThemeTogether extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener, PullToRefreshScrollView.OnScrollViewChangedListener, PullToRefreshListeners.OnRefreshListener, RequestCallback{

	/**
	 * Both are looked up by hand in onBeforeInit rather than bound: scrollContent is inflated
	 * separately and handed to scrollView as its content.
	 */
	PullToRefreshScrollView scrollView;
	LinearLayout scrollContent;

    @BindView(R.id.shaiwu_btn)
    FrameLayout shaiwuBtn;
    @BindView(R.id.bar_line)
    View barLine;
    @BindView(R.id.have_count)
    TextView haveCount;
    @BindView(R.id.last_text)
    TextView lastText;
    @BindView(R.id.hot_text)
    TextView hotText;
    @BindView(R.id.pull_list)
    RecyclerView pullList;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.fabu_status_view)
    FabuStatusView fabuStatusView;
    @BindView(R.id.together_image)
    ImageView togetherImage;
    @BindView(R.id.home_title_line)
    ImageView homeTitleLine;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.header_layout)
    HeaderOverlyLayout headerLayout;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.prize_btn)
    FrameLayout prizeBtn;

    /**
     * Once refreshAll sets this it stays true, so every later detail load uses FROM_NET instead of
     * FROM_NET_CACHE.
     */
    private boolean  forceNetwork  = false;
	
	private long  activityId;
	/**
	 * One adapter per tab, indexed both by currentTab and by a reply's flag: index 0 is ordered by
	 * NEW, index 1 by HOT.
	 */
	private ArrayList<AdapterThemoTogetherList> listAdapters = new ArrayList<AdapterThemoTogetherList> ();
	
	private int currentTab = 0;
	private ActivitySummary activity = null;

    /**
     * Zero means not yet measured; titleBarBottom is the bar's bottom edge in screen coordinates,
     * set together with the height.
     */
    int titleBarHeight = 0;
    int titleBarBottom;
    private int titleBarColor;
    /**
     * ARGB parts of title_bg, split out in onBeforeInit so the scroll fade can rebuild the colour
     * with a smaller alpha.
     */
    private int titleBarAlpha;
    private int titleBarRed;
    private int titleBarGreen;
    private int titleBarBlue;
	

    /**
     * Each tab is half the screen wide; the indicator is inset by indicatorMargin on both sides.
     */
    private int tabWidth;
    private int indicatorMargin;

	/**
	 * 请求活动详情
	 */
	private void requestActivityDetail() {
		
		// pageUrl is the one in-flight request shared with requestTabArticles; while it is pending
		// this call does nothing.
		if (!RequestManager.getInstance().isPending(pageUrl)) {

			ResponseData request = ApiRequest.newAuthRequest(ApiConfig.activityDetailUrl + activityId).sendRequest(HttpMethod.GET_REQUEST.toString());
			request.maxWait = 8000;
			request.flag = 2;// 表示关闭进度
			CachePolicy policy = CachePolicy.FROM_NET_CACHE;
			if(forceNetwork){
				policy = CachePolicy.FROM_NET;
			}
			
			// The returned key replaces pageUrl, so later pending checks and cancels target this
			// request.
			pageUrl = RequestManager.getInstance().sendRequest(ActThemeTogether.this, request,policy);
		} 
	}
	
	/**
	 * 加载当前标签的动态列表数据
	 */
	private void requestTabArticles() {

		if (!RequestManager.getInstance().isPending(pageUrl)) {

			// The loading mark keeps onScrollChanged from asking for another page until onSuccess
			// or onFailure clears it.
			listAdapters.get(currentTab).setLoadingMore(true);;

			//加载动态列表数据
	
			ApiRequest articleRequest =   ApiRequest.newAuthRequest(ApiConfig.articlesByActivityUrl + activityId);
	
			// The page index comes from items already held, 15 per page: with 30 items loaded this
			// asks for page 2, with none for page 0.
			articleRequest.setPaging(listAdapters.get(currentTab).getDataCount() / 15, 15);
			if(currentTab == 0)
				articleRequest.putParam("orderType", "NEW");
			else
				articleRequest.putParam("orderType", "HOT");
			
			ResponseData articleResponse = articleRequest.sendRequest(HttpMethod.GET_REQUEST.toString());
	
			articleResponse.maxWait = 8000;
			// Carrying the tab index as the flag makes the reply fill the tab that asked, even if
			// the user has switched tabs meanwhile.
			articleResponse.flag = currentTab;
	
			pageUrl = RequestManager.getInstance().sendRequest(ActThemeTogether.this, articleResponse);
		} 
	}

	/**
	 * 创建一个share dialog
	 */
	private ShareDialog createShareDialog() {

		ShareDialog shareDialog = new ShareDialog(this);
		
		// Needs a loaded activity, which onClick checks first; only the title is skipped when
		// empty, the rest is always set.
		if(!TextUtils.isEmpty(activity.title))
			shareDialog.setShareTitle(activity.title);
		shareDialog.setShareContent(activity.desc);
		
		shareDialog.processImageUrl(activity.cover);		
		shareDialog.setShareUrl(ApiConfig.topicWebUrl + activityId);
		
		return shareDialog;
	}	
	
	private void initLayoutManager(){
        // selectTab installs a fresh manager when switching to an empty tab, so the grid starts
        // over for that tab.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pullList.setLayoutManager(layoutManager);		
	}

	/**
	 * 显示主题内容
	 */
	private void showActivity(ActivitySummary act) {

		// A null summary is ignored and the earlier one stays shown.
		if (act != null) {

			// Stored for clicks, sharing and event matching; until the first detail arrives it is
			// null and those paths do nothing.
			activity = act;
		
			AppUiUtils.loadImage(this, togetherImage,R.drawable.home_morenjiazai_jiazai ,act.cover, DisplayUtils.dpToPx(250.0F), 0);		
			
			AppUiUtils.setEllipsizedText(titleText, act.title);
     
            // A true status shows the post button and hides the prize button; false does the
            // reverse, so one of the two is visible.
            if(act.status == true){
                shaiwuBtn.setVisibility(View.VISIBLE);                
                prizeBtn.setVisibility(View.INVISIBLE); 
            }else{
                shaiwuBtn.setVisibility(View.INVISIBLE);                 
                prizeBtn.setVisibility(View.VISIBLE);                
            }
            
            showParticipants(act.users);
       
            // The participant count followed by a fixed suffix.
            haveCount.setText(act.count+"\u4eba\u53c2\u4e0e");
        }
    }

    private void openInfoPage(String infoTitle, String acturlArray) {

        // Nothing opens when the image link is empty; status and title let the info page decide on
        // its post button and pass the title on when posting.
        if (!TextUtils.isEmpty(acturlArray)) {

            Intent intent = new Intent(ActThemeTogether.this, ActThemeTogetherInfo.class);
            intent.putExtra("infotitle", infoTitle);
            intent.putExtra("status", activity.status);
            intent.putExtra("title", activity.title);
            
            intent.putExtra("imageurl", acturlArray);

            startActivity(intent);
        } 
    }

    private void showParticipants(List<AttentionList> users) {
    	
    	// Cleared first so a null user list leaves no avatars from an earlier load.
    	headerLayout.setHeaderList(null);
		headerLayout.setMaxshow(4);
    	
        if (users != null) {

            ArrayList<String> cdurl = new ArrayList<String>();

            for (int index = 0; index < users.size(); index++) {

                AttentionList user = users.get(index);

                // Only each user's avatar URL is passed on, in list order.
                cdurl.add(user.headUrl);
            }
           
            headerLayout.setHeaderList(cdurl);
        } 
    }

	private boolean isCurrentActivity(EventMessage em) {
		// Upload events are matched to this page by the payload's title; with no payload or no
		// loaded title the answer is false.
		if (em.obj != null && activity != null && activity.title != null) {
			PublishTask.EventPayload payload = (PublishTask.EventPayload) em.obj;
			if (activity.title.equals(payload.title)) {
				return true;
			} 
		}
		return false;
	}

    public void selectTab(int index) {
    	currentTab = index;
    	
        // Slides the indicator under the chosen tab: with a 1080 px screen and a 45 px margin, tab
        // 1 puts it at 540 + 45 = 585.
        barLine.setX(tabWidth * index + indicatorMargin);
        
        AdapterThemoTogetherList adapter = listAdapters.get(index);
        // An empty tab gets a fresh layout manager before its adapter is attached.
        if(adapter == null || adapter.getDataCount() == 0){
        	initLayoutManager();
        }
        
    	pullList.setAdapter(adapter);
        
        switch (index) {
            case 0:
                lastText.setTextColor(0xFFFFD200);
                hotText.setTextColor(0xFF000000);
            	
                break;
            case 1:
                lastText.setTextColor(0xFF000000);
                hotText.setTextColor(0xFFFFD200);
            	                
                break;
            default:
                break;
        }

       // Only an empty tab triggers a load; a tab with items keeps them until a refresh resets it.
       if(listAdapters.get(index).getDataCount() == 0)
    	   requestTabArticles();
    }

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Measured on the first scroll event because the bar has its size and position only after
        // layout.
        if(titleBarHeight == 0){
            titleBarHeight = titleBar.getHeight();

            int top[] = AppUiUtils.getLocationOnScreen(titleBar);

            if(top != null){
                titleBarBottom = top[1] + titleBarHeight;
            }
        }

        // At the very top (t of 0 or less) the bar is transparent.
        if(t > 0){
            int location[] = AppUiUtils.getLocationOnScreen(infoLayout);

            if(location != null){
                // status is how far infoLayout's top still lies below the title bar's bottom edge.
                int status = location[1] - titleBarBottom;
                if(status >= 0){
                    homeTitleLine.setVisibility(View.INVISIBLE);
                    titleText.setVisibility(View.INVISIBLE);

                    int y = status;

                    // Beyond one bar height the bar stays transparent; within it alpha grows as
                    // the gap closes: alpha 255, height 100, gap 40 gives 255 × (1 − 0.4) = 153.
                    if(y > titleBarHeight)
                        titleBar.setBackgroundResource(R.color.transparent);
                    else{
                        int alpha =(int)((float)titleBarAlpha*((float)1.0-(float)y/(float)titleBarHeight));
                        titleBar.setBackgroundColor(Color.argb(alpha, titleBarRed, titleBarGreen, titleBarBlue));
                    }
                }else{
                    // Once infoLayout has passed under the bar, the bar is fully opaque and the
                    // title shows.
                    titleBar.setBackgroundColor(titleBarColor);
                    homeTitleLine.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);

                    // The next page loads when the adapter reports animation enabled, is not
                    // loading and under 500 px of content remain below the view: content 3000,
                    // view 1800, t 800 leaves 400.
                    if(listAdapters.get(currentTab).getAnimationEnabled() && !listAdapters.get(currentTab).getLoadingMore()){
                        if(scrollContent.getHeight() - (scrollView.getHeight() + t) < 500){
                            if(!RequestManager.getInstance().isPending(pageUrl)){
                            	requestTabArticles();
                            }
                        }
                    }
                }
            }
        }else
            titleBar.setBackgroundResource(R.color.transparent);
	}    

	@Override
	public void onStart(ResponseData request) {}


	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		// Flag 2 is the detail reply; it ends the progress dialog and the pull refresh.
		if( 2 == request.flag){//act detail
			dismissProgressDialog();
			scrollView.onRefreshComplete();

			ActivitySummary at = JSON.parseObject(response.data.toString(), ActivitySummary.class);
			if(at != null){
				showActivity(at);
			
				for(AdapterThemoTogetherList adapter : listAdapters){ //刷新之后重置list.
					adapter.reset();
				}
				
				// The current tab is then requested again, its page index taken from the adapter's
				// count after the reset.
				requestTabArticles();
			}
		}
        // Flags 0 and 1 name the tab whose page this is.
        if(request.flag == 0 || 1 == request.flag){

        	List<PublishedItem> detailList = JSONArray.parseArray(response.data.toString(), PublishedItem.class);

            if (detailList != null && detailList.size() > 0) {
                // A page of fewer than 15 items, or an empty one, calls computeDelay(false) on
                // that tab's adapter; a full page of 15 does not.
                if (detailList.size() < 15) {

                    listAdapters.get(request.flag).computeDelay(false);
                }
                listAdapters.get(request.flag).addAll(detailList);
            } else{
                // 返回的数据为空的时候
                listAdapters.get(request.flag).computeDelay(false);
            }

            // Clearing the loading mark lets onScrollChanged ask for the next page.
            listAdapters.get(request.flag).setLoadingMore(false);
        }
	}


	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception error) {
		// Any failure ends the progress dialog and pull refresh; a tab request also clears its
		// loading mark so scrolling can try again.
		dismissProgressDialog();
		scrollView.onRefreshComplete();
		
		if(request.flag == 0 || 1 == request.flag){
            listAdapters.get(request.flag).setLoadingMore(false);
        }

		String notice = null;
		if (error != null) {
			notice = error.getMessage();
		}
		
		if (TextUtils.isEmpty(notice)) {
			
		}
		// Only a non-empty exception message is shown, as a long toast.
		if (StringUtils.isNotEmpty(notice)) {
			ToastUtils.showToast(notice, Toast.LENGTH_LONG);
		}
	}	
	

	@Override
	protected void onBeforeInit() {
		
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scroll_view);
		// Inflated without a parent and scaled before scrollView takes it as its content.
		scrollContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_together_content_new, null);
		
		ScaleUtil.scaleView(scrollContent);
		
		scrollView.setScrollContainer(scrollContent);
		
		ButterKnife.bind(this);
		initLayoutManager();
		
		// Nested scrolling is off so the grid moves with the outer scroll view, whose scroll
		// events drive paging.
		pullList.setNestedScrollingEnabled(false);
		
		// Tab 0 (NEW) and tab 1 (HOT) adapters, added in that order so list index matches tab
		// index; both share pullList.
		AdapterThemoTogetherList adapter_new = new AdapterThemoTogetherList(this);
		listAdapters.add(adapter_new);
		adapter_new.setRecyclerView(pullList);
		
		AdapterThemoTogetherList adapter_hot = new AdapterThemoTogetherList(this);
		listAdapters.add(adapter_hot);	
		adapter_hot.setRecyclerView(pullList);
		
		pullList.setAdapter(listAdapters.get(currentTab));
		
		tabWidth = DisplayUtils.screenWidth / 2;
		indicatorMargin = DisplayUtils.dpToPx(15.0F);
		
        ViewGroup.LayoutParams lp = barLine.getLayoutParams();
        // A tab width minus a margin on each side: 540 − 2 × 45 = 450 px in the example above.
        lp.width = tabWidth -  indicatorMargin * 2;

        barLine.setLayoutParams(lp);
		barLine.setX(indicatorMargin);	
		
        // onCreate draws behind the status bar only on Lollipop and later; older versions get zero
        // padding on the bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setPadding(0, 0, 0, 0);
        }
        
        titleBarColor = getResources().getColor(R.color.title_bg);
        titleBarAlpha = Color.alpha(titleBarColor);
        titleBarRed = Color.red(titleBarColor);
        titleBarGreen = Color.green(titleBarColor);
        titleBarBlue = Color.blue(titleBarColor);
        
        // Starts transparent; onScrollChanged sets the colour from then on.
        titleBar.setBackgroundResource(R.color.transparent);		
	}

	@Override
	protected void onInitViews() {
		onInitData();
		
		// The progress dialog gets this activity as its cancel listener, so cancelling it runs
		// onCancel.
		requestActivityDetail();
		
		showProgressDialog(this);
	}

	@Override
	protected void onInitData() {
		scrollView.setOnRefreshListener(this);
		scrollView.setOnScrollViewChangedListener(this);
		
	}

	@Override
	protected void onLoadViews() {
		Intent intent = getIntent();		
		// Without an activityId extra the page closes at once; with one, loading starts.
		if(intent.hasExtra("activityId")){
			activityId = intent.getLongExtra("activityId", 0L);
			onInitViews();
		}else
			finish();
	}
	
	@Override
	public void finish() {
		// Unregistering here stops EventBus delivery as soon as the page closes.
		unregisterEventBus();
		super.finish();
	}
	
	/**
	 * 监听 EventBus 的消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage em) {
		// 24 returns to tab 0 and reloads everything with a progress dialog; 28 and 29 update the
		// upload status view only for uploads to this theme.
		switch (em.what) {
		case 24:
			selectTab(0);
			refreshAll();
			showProgressDialog(this);
			break;
		case 28:
			if (isCurrentActivity(em)) {
				fabuStatusView.setUploadProgress(em.arg1);
			}
			break;
		case 29:			
			if (isCurrentActivity(em)) {
				fabuStatusView.showUploadFailed();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads the detail; its onSuccess then resets both tabs and refetches the current one.
	 */
	public void refreshAll(){
		forceNetwork = true;
		
		// The pending request is cancelled first; otherwise requestActivityDetail would see it pending and
		// skip the reload.
		RequestManager.getInstance().cancel((Object) pageUrl);	
		requestActivityDetail();
	}

	@Override
	public void onRefresh() {
		// Only mode 1 starts a reload.
		switch (scrollView.getCurrentMode()) {
		case 1:
			refreshAll();
			break;
		default:
			break;
		} 
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog also stops the pending request and the pull refresh.
		dismissProgressDialog();
		scrollView.onRefreshComplete();
		
		RequestManager.getInstance().cancel((Object) pageUrl);			
	}	
	
	@Override
	@OnClick({R.id.back_btn, R.id.rule_button, R.id.share_btn, R.id.shaiwu_btn, R.id.ago_button, R.id.last_text, R.id.hot_text, R.id.prize_btn})
	public void onClick(View view) {
		switch (view.getId()) {
            // Share, post, prize and rule buttons need the loaded detail and do nothing before it
            // arrives.
            case R.id.share_btn:{
                if (activity != null){

	                ShareDialog shareDlg = createShareDialog();
	                shareDlg.showDialog();                       
                }
                   
                break;
            }
            case R.id.shaiwu_btn:
            	
            	if (activity != null) {
                  
                    Bundle bundle = new Bundle();
                    bundle.putString("title", activity.title);

                    // Logged-out users go to login, with ActNewDeliver and the title bundle passed
                    // along.
                    if (UserSession.isLoggedIn()) {

                        Intent intent = new Intent(this, ActNewDeliver.class);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    } else {
                        LoginNavigator.startLogin(this, ActNewDeliver.class, bundle);
                    }
                }
                break;
            case R.id.prize_btn:
            	if (activity != null) {
            	
                    // Prize and rule buttons open the same info page with different titles and
                    // images.
                    openInfoPage(getString(R.string.lottery_broadcast), activity.lottery);                    
                }                    
                
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.rule_button:
            	if (activity != null) {
                   openInfoPage(getString(R.string.activity_rule), activity.rule);
                }
                break;
            case R.id.ago_button:
                startActivity(new Intent(this, ActThemeHistoryList.class));
                break;  
            case R.id.last_text:
            	selectTab(0);
            	break;
            case R.id.hot_text:
            	selectTab(1);
            	break;
            default:
            	break;
        }		
	}

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_theme_together);
		
		// On Lollipop and later the window lays out behind a transparent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }    
		
		// Views must be ready before onLoadViews, which starts the detail request whose callbacks
		// update them; EventBus registers last.
		onBeforeInit();
		onLoadViews();

		registerEventBus();
    }	
}
