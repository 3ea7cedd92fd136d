/*
 * Shows another user's profile page: it reads the user id and nickname from the launching intent,
 * loads the profile detail (cache first, then network) and fills the header, the follow button and
 * four section counts. The four section fragments sit in a ViewPager whose tab buttons, cursor and
 * swipe-back state are kept in step with the page-change callbacks. Fragments post EventMessage 18
 * with their scroll offset so the header slides up with the visible list. The profile, unfollow
 * and follow requests share one RequestCallback and are told apart by request.flag (1, 2, 3); the
 * latest request key is kept in pageUrl so cancelling the progress dialog cancels it.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.UserOtherDetail;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.AdapterViewPagerMenu;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage1;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage2;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage3;
import com.alsano.mrht.ui.fragment.FragmentUserHomePage4;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.ScaleUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人主页界面
 */
public class ActUserHomePage extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener, ViewPager.OnPageChangeListener, RequestCallback {
	/**
	 * Index i here must match menuButtonIds[i] and ViewPager position i, since onPageSelected and
	 * scrollFragment cast by position.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Tab buttons in page order; onPageSelected indexes this by page position and setTabCursor
	 * loops over it.
	 */
	private int[] menuButtonIds={R.id.my_deliver_btn1,R.id.my_deliver_btn2,R.id.my_deliver_btn3,R.id.my_deliver_btn4};
	private AdapterViewPagerMenu menuAdapter;
	public long userId;  //个人中心ID
	public String headUrl;			//个人中心头像 
	public String nickname;		//个人中心昵称
	/**
	 * Set only from a successful profile, follow or unfollow response; toggleFollow reads it to
	 * choose between the confirm dialog and a direct follow.
	 */
	private boolean following;		//是否关注,或取消关注

	/**
	 * These three are set in onInitViews; handleEvent uses them to clamp how far the header may
	 * move up.
	 */
	public int headerHeight;
	public int headerScrollRange; // in pixel
	public int minTranslationY;

	@BindView(R.id.header) View mHeader;
	@BindView(R.id.comm_title) TextView commTitle;
	@BindView(R.id.right_title) TextView rightTitle;
	@BindView(R.id.user_icon) ScaleImageView userIcon;
	@BindView(R.id.user_sex) ScaleImageView userSex;
	@BindView(R.id.user_fans_op) ScaleImageView userFansOp;
	@BindView(R.id.user_nickname) ScaleTextView userNickname;
	@BindView(R.id.user_fans) ScaleTextView userFans;
	@BindView(R.id.user_zans) ScaleTextView userZans;

	@BindView(R.id.my_deliver_btn1) ScaleLinearLayout myDeliverBtn1;
	@BindView(R.id.my_deliver_btn2) ScaleLinearLayout myDeliverBtn2;
	@BindView(R.id.my_deliver_btn3) ScaleLinearLayout myDeliverBtn3;
	@BindView(R.id.my_deliver_btn4) ScaleLinearLayout myDeliverBtn4;
	@BindView(R.id.my_deliver_num1) ScaleTextView myDeliverNum1;
	@BindView(R.id.my_deliver_num2) ScaleTextView myDeliverNum2;
	@BindView(R.id.my_deliver_num3) ScaleTextView myDeliverNum3;
	@BindView(R.id.my_deliver_num4) ScaleTextView myDeliverNum4;

	@BindView(R.id.tab_cursor) ImageView tabCursor;
	@BindView(R.id.viewpager_menu) ViewPager mViewpagerMenu;
	@BindView(R.id.tabs) View tabs;

	/**
	 * Sends nothing while the request stored in pageUrl is still pending, so repeated calls do not
	 * stack requests.
	 */
	private void loadUserDetail(){
		if(!RequestManager.getInstance().isPending(pageUrl)){
			String url=ApiConfig.userDetailByIdUrl + userId;	//通过用户id
			ResponseData request = ApiRequest.newAuthRequest(url).sendRequest(HttpMethod.GET_REQUEST.toString());
			request.maxWait=8000;
			// Flag 1 routes the reply to the profile branch of onSuccess.
			request.flag=1;
			//先读取缓存,若无法读取缓存,再到网络加载
			pageUrl=RequestManager.getInstance().sendRequest(this, request, CachePolicy.FROM_CACHE_LAZY_NET);	
		}
	}
	/**
	 * Neither branch changes following directly; onSuccess flips it and the button icon only after
	 * the server replies, so a failed request leaves the old state shown.
	 */
	private void toggleFollow(){
		if(following){
			HaiTaiStatistics.addStatistics("个人主页", "H3",userId+"");	//取消关注

            CustomInfoDialog dialog = new CustomInfoDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setSummary(R.string.quxiao_attention);
            dialog.setConfirmText(R.string.quxiao_confirm);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setListener(new CustomInfoDialog.ActionListener() {
                @Override
                public void onClose(CustomInfoDialog customDialog) {
                    customDialog.dismiss();
                }
                @Override
                public void onConfirm(CustomInfoDialog customDialog) {
                    customDialog.dismiss();
                    ApiRequest request=ApiRequest.newAuthRequest(ApiConfig.followUserUrl+"1/"+userId);
                    request.putParam("null", "null");
                    ResponseData rd=request.post();
                    // Flag 2 makes onSuccess mark the user as not followed.
                    rd.flag=2;
                    rd.extra=1;
                    // This overwrites pageUrl, so onCancel and the pending check in loadUserDetail
                    // now refer to this request.
                    pageUrl= RequestManager.getInstance().sendRequest(ActUserHomePage.this,rd);
                }
            });

		}else{
			//不能关注自己
			if(userId==UserSession.getUserIdValue()){
				ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
			}
			else{
				HaiTaiStatistics.addStatistics("个人主页", "H2",userId+"");	//关注
				ApiRequest request=ApiRequest.newAuthRequest(ApiConfig.followUserUrl+"0/"+userId);
				request.putParam("null", "null");
				ResponseData rd=request.post();
				// Flag 3 makes onSuccess mark the user as followed.
				rd.flag=3;
				rd.extra=0;
				pageUrl= RequestManager.getInstance().sendRequest(ActUserHomePage.this,rd);
			}
		}		
	}
	/**
	 * 更新滑动返回状态
	 * @param position
	 */
	private void updateHeaderState(int position) {
		// Swipe-back is on only for page 0; pages 1 to 3 turn it off.
		if(position==0){
			setSwipeBackEnabled(true);
		}else{
			setSwipeBackEnabled(false);
		}
	}
	/**
	 * 滑动子页面
	 * @param position
	 */
	public void scrollFragment(int position, int distanceY){
		// Position must be 0 to 3; the first two pages take resetScroll and the last two scrollTo,
		// and callers here always pass 0 to return a page to its top.
		final Fragment fragment = fragments.get(position);
		if (fragment instanceof FragmentUserHomePage1) {
			((FragmentUserHomePage1) fragment).resetScroll(distanceY);
		}else if (fragment instanceof FragmentUserHomePage2) {
			((FragmentUserHomePage2) fragment).resetScroll(distanceY);
		}else if (fragment instanceof FragmentUserHomePage3) {
			((FragmentUserHomePage3) fragment).scrollTo(distanceY);
		}else if (fragment instanceof FragmentUserHomePage4) {
			((FragmentUserHomePage4) fragment).scrollTo(distanceY);
		}
	}

	@Override
	public void onStart(ResponseData request) {
		// Passes this activity, which is also the OnCancelListener whose onCancel cancels the
		// request in pageUrl.
		showProgressDialog(this);
	}
	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		dismissProgressDialog();
		//1.个人信息
		if(request.flag==1){
			// response.data is turned to a string and parsed as JSON into UserOtherDetail.
			UserOtherDetail detail = JSON.parseObject(response.data.toString(), UserOtherDetail.class);
			if(detail!=null&&detail.user!=null){
				headUrl=detail.user.headUrl;
				AppUiUtils.loadImage(this,userIcon,R.drawable.yonghuhome_touxiangmoren,headUrl,
						DisplayUtils.dpToPx(80),-1);
				nickname=detail.user.nickname;
				AppUiUtils.setEllipsizedText(userNickname,nickname,10);
				// Only the exact strings MALE and FEMALE pick an icon; any other value, including
				// null, clears it.
				if("MALE".equals(detail.user.sex)){
					userSex.setImageResource(R.drawable.yonghuhome_nanshi);
				}else if("FEMALE".equals(detail.user.sex)){
					userSex.setImageResource(R.drawable.yonghuhome_nvshi);
				}else{
					userSex.setImageDrawable(null);
				}
				// Replaces the title set from the intent nickname in onInitViews once the server
				// nickname is known.
				AppUiUtils.setEllipsizedText(commTitle, //commTitle, 标题
						detail.user.nickname+"的主页链接",10);	
			}

			userFans.setText("粉丝"+detail.fansCount);
			userZans.setText("被赞"+detail.agreeCount);
			//是否已经关注
			if(detail.isFollow){
				following=true;
				userFansOp.setImageResource(R.drawable.user_fensi_quxiao);
			}else{
				following=false;
				userFansOp.setImageResource(R.drawable.user_fensi_tianjia_1);
			}
			//各栏目数量
			myDeliverNum1.setText(String.valueOf(detail.swCount));
			myDeliverNum2.setText(String.valueOf(detail.pcCount));
			myDeliverNum3.setText(String.valueOf(detail.desireCount));
			myDeliverNum4.setText(String.valueOf(detail.ownCount));
		}
		else if(request.flag==2){			//取消关注
			following=false;
			userFansOp.setImageResource(R.drawable.user_fensi_tianjia_1);
		}
		else if(request.flag==3){			//关注
			following=true;
			userFansOp.setImageResource(R.drawable.user_fensi_quxiao);
		}
	}
	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception error) {
		dismissProgressDialog();
        // Message priority: the exception's message, then the response message, then a default
        // string resource.
        String exception=error!=null?error.getMessage():
                (response!=null&&response.message!=null?response.message.toString():getString(R.string.dialog_tip_null_error));
        showToast(exception);
	}
	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		// Runs after ButterKnife.bind in onCreate, so the bound title views are ready.
		commTitle.setText("个人主页");
		//右上角按钮
		rightTitle.setBackgroundResource(R.drawable.share_image);
		hideKeyboard();

		// Widths and left positions are zero before layout, so the cursor is placed under the
		// first tab after the first layout pass; the listener then removes itself so it runs once.
		findViewById(R.id.my_deliver_btn1).getViewTreeObserver()
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				setTabCursor(findViewById(R.id.my_deliver_btn1));
				findViewById(R.id.my_deliver_btn1).getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	@Override
	protected void onInitViews() {
		super.onInitViews();
		// onLoadViews must run before userId and nickname are read below and before loadUserDetail
		// builds its URL.
		registerEventBus();
		onLoadViews();
		// The header may move up by at most headerHeight pixels, which is why minTranslationY is
		// its negative.
		headerHeight = ScaleUtil.scaleWidth(175);
		headerScrollRange = ScaleUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.homepage_header_height));
		minTranslationY = -headerHeight;
		// Shows the nickname passed in the intent right away; onSuccess overwrites both texts once
		// the detail arrives.
		if(StringUtils.isNotEmpty(nickname)){
			AppUiUtils.setEllipsizedText(userNickname,nickname,10);
			AppUiUtils.setEllipsizedText(commTitle, //commTitle, 标题
					nickname+"的主页",10);	
		}
		//个人主页1~4
		fragments.add(new FragmentUserHomePage1());//晒物
		fragments.add(new FragmentUserHomePage2());//测评
		fragments.add(new FragmentUserHomePage3());//想要
		fragments.add(new FragmentUserHomePage4());//拥有
		menuAdapter=new AdapterViewPagerMenu(getSupportFragmentManager(), fragments);
		mViewpagerMenu.addOnPageChangeListener(this);
		mViewpagerMenu.setAdapter(menuAdapter);
		// A limit of 4 keeps every page alive, so the scroll and loadFirstPageOnce calls reach pages
		// that are not next to the current one.
		mViewpagerMenu.setOffscreenPageLimit(fragments.size());

		// Fetched last, after the adapter is set, because userId must already be read from the
		// intent.
		loadUserDetail();
	}
	@Override
	protected void onLoadViews() {
		super.onLoadViews();
		try {
			//从上一级传递的参数
			userId=this.getIntent().getLongExtra("id", 0);
			nickname=this.getIntent().getStringExtra("nickName");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void finish() {
		// Pairs with registerEventBus in onInitViews so handleEvent stops receiving events once
		// the page closes.
		this.unregisterEventBus();
		super.finish();
	}
	/**
	 * 接收消息
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(EventMessage event) {
		// Events from pages other than the one on screen are ignored; arg1 carries the sender's
		// page index.
		if (event.what == 18 ) {
			if (mViewpagerMenu.getCurrentItem() != event.arg1) {
				return;
			}

			if (event.obj instanceof Integer) {
				int scrollY = (Integer)event.obj;

				// Example with headerScrollRange 300 and minTranslationY -175: scrollY 500 is
				// clamped to 300, -300 is raised to -175, so the header stops once fully hidden;
				// scrollY 80 gives a translation of -80.
				if (scrollY > headerScrollRange) {
					scrollY = headerScrollRange;
				}

				int translationY = Math.max( -scrollY , minTranslationY);
				mHeader.setTranslationY(translationY);

			}

		}
	}

	/**
	 * Cancels whichever request pageUrl names last, which after a follow tap is the follow
	 * request, not the profile load.
	 */
	public void onCancel(DialogInterface arg0) {
		RequestManager.getInstance().cancel(pageUrl);
		dismissProgressDialog();
	}
	@OnClick(R.id.user_fans_op)
	 public void onClick() {
		// Signed-out users are sent to login instead of following.
		if(!UserSession.isLoggedIn()){
			LoginNavigator.startLogin(this);
		}else{
			//关注或去消关注事件
			toggleFollow();
		}
	}
	@OnClick({R.id.back_btn,R.id.my_deliver_btn1,R.id.my_deliver_btn4,
		R.id.my_deliver_btn2,R.id.my_deliver_btn3,R.id.user_icon,R.id.right_title})
	@Override
	public void onClick(View v) {
		// Drops a repeated tap on the same view that comes too soon after the last one.
		if(AppUiUtils.isFastDoubleClick(v)){
			return;
		}
		switch (v.getId()) {
		case R.id.back_btn:
			// finish also unregisters the event bus before the statistics calls run.
			finish();
			HaiTaiStatistics.addStatistics("个人主页", "H1",userId+"");
			HaiTaiAnalytics.onEvent(this, "个人中心", "返回");
			break;
		case R.id.my_deliver_btn1:
			// The cursor moves at once; setCurrentItem then fires onPageSelected, which sets it
			// again when the page actually changes.
			setTabCursor(v);
			mViewpagerMenu.setCurrentItem(0);
			HaiTaiStatistics.addStatistics("晒海苔", "H5",userId+"");
			HaiTaiAnalytics.onEvent(this, "个人中心", "晒物");
			break;
		case R.id.my_deliver_btn2:
			setTabCursor(v);
			mViewpagerMenu.setCurrentItem(1);
			HaiTaiStatistics.addStatistics("晒海苔", "H6",userId+"");
			HaiTaiAnalytics.onEvent(this, "个人中心", "测评");
			break;
		case R.id.my_deliver_btn3:
			setTabCursor(v);
			mViewpagerMenu.setCurrentItem(2);
			HaiTaiStatistics.addStatistics("晒海苔", "H7",userId+"");
			HaiTaiAnalytics.onEvent(this, "个人中心", "想要");
			break;
		case R.id.my_deliver_btn4:
			setTabCursor(v);
			mViewpagerMenu.setCurrentItem(3);
			HaiTaiStatistics.addStatistics("晒海苔", "H8",userId+"");
			HaiTaiAnalytics.onEvent(this, "个人中心", "拥有");
			break;
		case R.id.user_icon:// 响应点击事件，查看大图
			// Opens the image viewer only after the profile load has filled headUrl.
			if(!TextUtils.isEmpty(headUrl)){
				ArrayList<String> urls=new ArrayList<String>();
				urls.add(headUrl);
				Intent intent=new Intent(this,ActImageViews.class);
				intent.putStringArrayListExtra("URLS", urls);
				startActivity(intent);
			}
			break;
		case R.id.right_title:		//分享事件
			//所有人都可分享主页
			ShareDialog shareDiglog=new ShareDialog(this);
			shareDiglog.setShareTitle("海苔君向您推荐");
			// Falls back to TA when neither the intent nor the server gave a nickname.
			shareDiglog.setShareContent((StringUtils.isNotEmpty(nickname)?nickname:"TA")+" 的名片");
			if(!TextUtils.isEmpty(headUrl)){
				shareDiglog.processImageUrl(headUrl);
			}
			// The share link is the web base URL with the user id appended.
			shareDiglog.setShareUrl(ApiConfig.customerWebUrl+userId);
			shareDiglog.setCopyButtonText("复制"+(StringUtils.isNotEmpty(nickname)?nickname:"TA")+"的主页");
			shareDiglog.showDialog();
			HaiTaiAnalytics.onEvent(this, "个人中心", "分享");

			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before onBeforeInit and onInitViews touch them.
		setContentView(R.layout.activity_user_homepage);
		ButterKnife.bind(this);

		onBeforeInit();
		onInitViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so onLoadViews reads the new extras; only userId and nickname change
		// here, and no views or data are reloaded.
		setIntent(intent);
		onLoadViews();
	}
	/**
	 * Nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the page on the left of the drag and arg2 the pixel offset; example: on page 2
		// dragging back toward page 1 gives arg0 1, so page 1 is scrolled to its top before it
		// comes into view.
		if(arg2>0 && arg0 != mViewpagerMenu.getCurrentItem()){
			scrollFragment(arg0, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageSelected(int arg0) {
		// The page index selects the matching tab button, so menuButtonIds must stay in page
		// order.
		setTabCursor(findViewById(menuButtonIds[arg0]));
		if(arg0==0){
			HaiTaiStatistics.addStatistics("晒海苔", "H19",userId+"");
		}
		// Page 0 has no loadFirstPageOnce call; pages 1 to 3 are cast by index, so the fragment order
		// must match these classes.
		if(arg0==1){
			((FragmentUserHomePage2)fragments.get(1)).loadFirstPageOnce();
			HaiTaiStatistics.addStatistics("晒海苔", "H20",userId+"");
		}
		else if(arg0==2){
			((FragmentUserHomePage3)fragments.get(2)).loadFirstPageOnce();
			HaiTaiStatistics.addStatistics("晒海苔", "H21",userId+"");
		}
		else if(arg0==3){
			((FragmentUserHomePage4)fragments.get(3)).loadFirstPageOnce();
			HaiTaiStatistics.addStatistics("晒海苔", "H22",userId+"");
		}
		// The header is moved back fully and the new page scrolled to 0 so header position and
		// list position agree again.
		if((int) mHeader.getTranslationY()!=0){	//header位置恢复
			mHeader.setTranslationY(0);
		}
		scrollFragment(arg0, 0);
		updateHeaderState(arg0);
	}
	/**
	 * Each tab must be a LinearLayout whose first two children are TextViews: the selected tab's
	 * two texts turn black, the others grey.
	 */
	public void setTabCursor(View btnView){	//设置tab背景
		TextView textView;
		View tabLogoView;
		btnView.startAnimation(AppUiUtils.loadScaleAnimation(this));  	//开始动画
		for(int i=0;i<menuButtonIds.length;i++){
			tabLogoView= findViewById(menuButtonIds[i]);
			if(tabLogoView== btnView){
				textView= (TextView) ((LinearLayout)tabLogoView).getChildAt(0);
				textView.setTextColor(Color.BLACK);
				textView= (TextView) ((LinearLayout)tabLogoView).getChildAt(1);
				textView.setTextColor(Color.BLACK);
			}else{
				textView= (TextView) ((LinearLayout)tabLogoView).getChildAt(0);
				textView.setTextColor(Color.rgb(146, 146, 146));
				textView= (TextView) ((LinearLayout)tabLogoView).getChildAt(1);
				textView.setTextColor(Color.rgb(146, 146, 146));
			}
		}
		LinearLayout shownBtnView=(LinearLayout)btnView;
		TextView labelView=(TextView)shownBtnView.getChildAt(1);
		// Example: tab left 0, width 200, label 60 and 5dp as 10 px gives cursor width 70 and left
		// margin 0 + (200 - 70) / 2 = 65.
		int wordWidth=labelView.getWidth()+DisplayUtils.dpToPx(5);	//tab文字宽度
		int viewLeft=btnView.getLeft();//tab 左边
		int viewWidth=btnView.getWidth();
		int leftMargin=viewLeft+(viewWidth-wordWidth)/2; //tab 左边
		android.view.ViewGroup.MarginLayoutParams lps = (android.view.ViewGroup.MarginLayoutParams) tabCursor.getLayoutParams();
		lps.width=wordWidth;
		lps.leftMargin=leftMargin; 
		tabCursor.setLayoutParams(lps);
	}
}
