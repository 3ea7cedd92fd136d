/*
 * Runs a live video room screen for both the room's anchor and its viewers; the role is chosen by
 * matching the logged-in user id against the room's anchor id once room detail arrives. Entry runs
 * as a chain of HTTP requests told apart by ResponseData.flag, ending in an IM conversation join
 * that registers the local broadcast receiver, starts the video stream and loads chat history.
 * Broadcasts from the video and push side then update counts, start the floating hearts and the
 * anchor heartbeat, show goods, or force the room closed. Chat, emoji, image and like messages go
 * through the joined conversation. Leaving undoes this setup and sends a leave request carrying
 * the token captured at join.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.im.ChatMessageUtils;
import com.alsano.mrht.im.ImManager;
import com.alsano.mrht.im.ImMessageRecord;
import com.alsano.mrht.im.MessageListener;
import com.alsano.mrht.message.emoji.EmojiInfo;
import com.alsano.mrht.message.emoji.EmojiManager;
import com.alsano.mrht.net.bean.AlbumBean;
import com.alsano.mrht.net.bean.FansBean;
import com.alsano.mrht.net.bean.RecommendGoodsInfo;
import com.alsano.mrht.net.bean.RoomInfoBean;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.notify.NotificationCompat;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.service.AgoraManager;
import com.alsano.mrht.task.TimeSyncTask;
import com.alsano.mrht.ui.adapter.ChatMessageAdapter;
import com.alsano.mrht.ui.dialog.AnchorRecommendShopDialog;
import com.alsano.mrht.ui.dialog.AnchorReportDialog;
import com.alsano.mrht.ui.dialog.AnchorShopListDialog;
import com.alsano.mrht.ui.dialog.CustomChooseDialog;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.ProductRecommendView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.loader.cache.ImageCache;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.SineCycleInterpolator;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.SoftKeyboardListener;
import com.bramezo.util.SoftKeyboardListener.OnKeyboardChangeListener;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 主播互动直播间
 */
public class ActAnchorVideoMain extends BaseActivity implements DialogInterface.OnCancelListener,
		MessageListener, RequestCallback, OnKeyboardChangeListener {
	/** 主播视频窗口 */
	private FrameLayout videoFrame;
	/** 主播图片轮播控件 */
	private ViewFlipper photoFlipper;
	/** 用来显示点赞动画的容器 */
	private FrameLayout animaFrame;
	/** 显示观众的滚动条 */
	private HorizontalScrollView fansScroll;
	/** 显示观众的容器布局 */
	private LinearLayout fansList;
	/** 关闭按钮 */
	private ImageView closeBtn;
	
	/**
	 * expandBtn toggles reportBtn and shareBtn in and out with rotate, slide and fade animations;
	 * onClick collapses them on any other click while reportBtn is shown.
	 */
	private ImageView expandBtn;
	private ImageView reportBtn;
	private ImageView shareBtn;
	/** 放大屏幕按钮 */
	private ImageView zoomBtn;
	/**
	 * Hidden by the chat button while typing and made visible again by onKeyboardHidden.
	 */
	private LinearLayout optionLayout;
	/** 点赞动画显示的位置 */
	private int[] zoomBtnLocation;
	/**
	 * Touches on the list go to a GestureDetector so that a confirmed single tap closes the
	 * keyboard and emoji panel without blocking list scrolling.
	 */
	private ListView messageList;
	/**
	 * Holds the visible chat lines; leaveRoom saves them before quitting the conversation, and
	 * appendHistory stops prepending once it holds 200 items.
	 */
	private ChatMessageAdapter messageAdapter;
	private TextView chatBtn;
	/**
	 * attachInputLayout wraps the emoji panel under the edit box; whether it is shown is the test
	 * that onBackPressed, the edit touch handler and hideEmojiPanel use to decide if a panel is
	 * open.
	 */
	private FrameLayout inputLayout, attachInputLayout;
	private ImageView emojiBtn, sendBtn, sendImgBtn, deleteEmojiBtn;
	private EditText inputEdit;
	/** 跟主播交谈的布局 */
	private View imLayout;
	private LinearLayout emojiSelectInfoLayout;
	/** 表情面板 */
	private View emojiLayout;
	private ImageView followBtn, listBtn;
	private FrameLayout goodsLayout;
	/** 主播直播间信息布局，包含主播头像、点赞等 */
	private View anchorInfoLayout;
	private View optionList;
	/** 占位布局，通过调整权重配合输入面板的显示 */
	private View spaceLayout;
	/**
	 * Row with the edit box and its buttons, shown by the chat button and hidden again when the
	 * keyboard closes.
	 */
	private LinearLayout inputOptionLayout;
	/** 是否已点赞、点赞消息是否正在发送 */
	private boolean liked = false, likeSending = false;
	/** 点赞时间列表，达到一定数量后上报 */
	private ArrayList<Long> clickTimes = new ArrayList<Long>();
	/**
	 * Set only through setAnchorMode from checkAnchorIdentity; until room detail arrives every
	 * branch treats the user as a viewer, and nothing in this class sets it back to false.
	 */
	private boolean isAnchor = false;
	/**
	 * Replaced by roomInfo.relationid when room detail arrives; the IM join, the history lookup,
	 * the incoming-message filter and the video channel name all read this field.
	 */
	private String conversationId = "554c2b8be4b0eb4d82903e24"; 
	/**
	 * Non-null from a successful join until leaveRoom nulls it; the like path and the send button
	 * check it before sending.
	 */
	private AVIMConversation conversation;
	/**
	 * Read from the "id" extra in onLoadViews, falling back to 0; requestFansList also writes the
	 * value it is given.
	 */
	private long roomId = 0L;
	private RoomInfoBean roomInfo;
	/**
	 * Shared source for heart images, sway and tilt parameters and the share-text index.
	 */
	private Random random;
	/**
	 * Singleton video service used for channel join and leave, camera switching, role, audio mute
	 * and render views.
	 */
	private AgoraManager liveService;
	/**
	 * Renderer created anew by each startVideoStream call and placed as the only child of
	 * videoFrame.
	 */
	private SurfaceView videoView;
	/**
	 * exiting marks that the visit is ending, which makes onPause tear the room down instead of
	 * posting the ongoing notification; hasMoreFans gates paging in FansScrollListener and turns
	 * false once a page comes back short or fails.
	 */
	private boolean exiting = false, hasMoreFans = true;
	/**
	 * Fans already shown, in request order; the id of the last one is the paging cursor for the
	 * next page.
	 */
	private List<FansBean> fans;
	/**
	 * Set by onAnchorOnline and onAnchorOffline; the praise-count broadcast reads it to decide
	 * whether a viewer's label is refreshed.
	 */
	private boolean anchorOffline = false;
	/**
	 * Filled only for the anchor by showAlbum; viewers get the images in photoFlipper instead.
	 */
	private List<AlbumBean> albums;
	private SoftKeyboardListener keyboardWatcher;
	/**
	 * Sent as a header by requestWithToken, so the leave request uses the session that joined even
	 * when the current session has changed.
	 */
	private String accessToken;
	/**
	 * addHeart picks one entry at random for each heart, using the array length, so entries can be
	 * added or removed without other changes.
	 */
	private int[] heartDrawables = { R.drawable.bear_1, R.drawable.bear_2,
			R.drawable.bear_3, R.drawable.bear_4, R.drawable.bear_5,
			R.drawable.bear_6, R.drawable.bear_7, R.drawable.bear_8,
			R.drawable.bubble_1, R.drawable.bubble_2, R.drawable.bubble_3,
			R.drawable.bubble_4, R.drawable.bubble_5, R.drawable.bubble_6,
			R.drawable.bubble_7, R.drawable.bubble_8, R.drawable.bubble_9,
			R.drawable.bubble_10, R.drawable.cat_1, R.drawable.cat_2,
			R.drawable.cat_3, R.drawable.cat_4, R.drawable.cat_5,
			R.drawable.cat_6, R.drawable.cat_7, R.drawable.cat_8,
			R.drawable.colorheart_1, R.drawable.colorheart_2,
			R.drawable.colorheart_3, R.drawable.colorheart_4,
			R.drawable.colorheart_5, R.drawable.colorheart_6,
			R.drawable.colorheart_7, R.drawable.colorheart_8,
			R.drawable.colorheart_9, R.drawable.colorheart_10,
			R.drawable.colorheart_11, R.drawable.colorheart_12,
			R.drawable.colorheart_13, R.drawable.colorheart_14,
			R.drawable.colorheart_15, R.drawable.colorheart_16,
			R.drawable.colorheart_17, R.drawable.colorheart_18,
			R.drawable.colorheart_19, R.drawable.colorheart_20,
			R.drawable.colorheart_21, R.drawable.colorheart_22,
			R.drawable.colorheart_23, R.drawable.colorheart_24,
			R.drawable.colorheart_25, R.drawable.colorheart_26,
			R.drawable.colorheart_27, R.drawable.colorheart_28,
			R.drawable.rabbit_1, R.drawable.rabbit_2, R.drawable.rabbit_3,
			R.drawable.rabbit_4, R.drawable.rabbit_5, R.drawable.rabbit_6,
			R.drawable.rabbit_7, R.drawable.rabbit_8 };
	/**
	 * The two arrays are paired by index: the share click draws one random index and uses it in
	 * both, so they must keep the same length.
	 */
	private int[] shareTitles = { R.string.live_share_title1,
			R.string.live_share_title2, R.string.live_share_title3 },
			shareSummaries = { R.string.live_share_summary1, R.string.live_share_summary2, R.string.live_share_summary3 };
	/**
	 * Heartbeat period in milliseconds, 3 * 60 * 1000 = 180000 by default; onInitViews replaces it
	 * with the roomBeatRate config value when that parses as a long.
	 */
	private long beatInterval = 3 * 60 * 1000;
	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted here
	 * may touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * floatInterval is the gap in ms between automatic hearts. speedUpFloat lowers it by 50 down
	 * to 100, and floatRunnable raises it by 50 after each 3000 ms spent below 300. Example: at
	 * 200 ms, fifteen ticks add up to 3000, so the gap becomes 250.
	 */
	private long floatInterval = 300, floatElapsed = 0;
	/**
	 * While true, floatRunnable keeps re-posting itself; clearFloatingHearts sets it to false,
	 * which ends the loop after the current tick.
	 */
	private boolean floating = false;
	/**
	 * Releases one heart from the zoom button position on each tick, then slowly relaxes a sped-up
	 * interval back toward 300 ms.
	 */
	private Runnable floatRunnable = new Runnable() {
		@Override
		public void run() {
			updateHeartPosition();
			// Only intervals below 300 count elapsed time, so at the default 300 the interval
			// stays put.
			if(floatInterval < 300){
				floatElapsed += floatInterval;
				if(floatElapsed >= 3000){
					floatInterval += 50;
					floatElapsed = 0;
				}
			}
			// Re-posting only while floating lets clearFloatingHearts stop the loop with a flag
			// even if a tick is already queued.
			if(floating){
				handler.postDelayed(this, floatInterval);
			}
		}
	}, heartbeatRunnable = new Runnable() {
		@Override
		public void run() {
			// Sends a beat for this room with no callback and re-posts itself every beatInterval.
			// It is started only for the anchor after a non-manual join success and removed in
			// finish and in the exit confirmation.
			ResponseData request = ApiRequest.newAuthRequest(
					ApiConfig.beatRoomUrl + roomId).post();
			RequestManager.getInstance().sendRequest(null, request);
			ActAnchorVideoMain.this.handler.postDelayed(this, beatInterval);
		}
	};
	/**
	 * Registered only after the IM conversation join succeeds and unregistered in leaveRoom; every
	 * broadcast first dismisses the entry progress dialog.
	 */
	private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.debug("ActAnchorVideoMain", "Broadcast action:" + action);
			dismissProgressDialog();
			// A join that was not triggered manually restarts the heart loop and, for the anchor,
			// the heartbeat; removing the callbacks first keeps a repeated join broadcast from
			// doubling either timer.
			if ("ACTION_AGORA_JOIN_SUC".equals(action)) {
				boolean manually = intent.getBooleanExtra("isManually", false);
				if (!manually) {
					ActAnchorVideoMain.this.handler.removeCallbacks(floatRunnable);
					ActAnchorVideoMain.this.floating = true;
					ActAnchorVideoMain.this.handler.post(floatRunnable);
					
					// The heartbeat's first beat comes one full interval after the join, not at
					// once.
					handler.removeCallbacks(heartbeatRunnable);
					if (isAnchor) {
						handler.postDelayed(heartbeatRunnable,
								ActAnchorVideoMain.this.beatInterval);
					}
				}
			} else if ("ACTION_AGORA_JOIN_ERR".equals(action)) {
				// A manual join failure gets a network or retry hint chosen by current
				// connectivity; any other failure gets a generic voice-link message.
				boolean manually = intent.getBooleanExtra("isManually", false);
				if (manually) {
					if (!NetworkUtil.isNetworkAvailable()) {
						ToastUtils.showToast("网络不可用，请离Wi-Fi热点近一点",
								Toast.LENGTH_SHORT);
					} else {
						ToastUtils.showToast("语音开启失败，请再试一次",
								Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.showToast("语音链接失败", Toast.LENGTH_SHORT);
				}
			} else if ("ACTION_AGORA_LEAVE_SUC".equals(action)) {
			} else if ("ACTION_PRAISE_COUNT_CHANGED".equals(action)) {
				// The extra carries the room id as a string, so the long field is turned into a
				// string with "" + roomId before comparing; broadcasts for other rooms are
				// ignored.
				String roomId = intent.getStringExtra("roomId");
				if (("" + ActAnchorVideoMain.this.roomId).equals(roomId)) {
					int praiseCount = intent.getIntExtra("praiseCount", 0);
					// A zero or missing count changes nothing, so an earlier value stays on
					// screen.
					if (praiseCount > 0) {
						if (ActAnchorVideoMain.this.roomInfo != null) {
							ActAnchorVideoMain.this.roomInfo.praiseCount = praiseCount;
						}
						if (ActAnchorVideoMain.this.isAnchor
								|| anchorOffline) {
							ActAnchorVideoMain.this.showPraiseCount(praiseCount);
						}
					}
				}
			} else if ("ACTION_FANS_COUNT_CHANGED".equals(action)) {
				String roomId = intent.getStringExtra("roomId");
				if (("" + ActAnchorVideoMain.this.roomId).equals(roomId)) {
					int guestCount = intent.getIntExtra("invite", 0);
					int online = intent.getIntExtra("online", 0);
					ActAnchorVideoMain.this.showFansCount(guestCount, online);
				}
			} else if ("ACTION_LIVEROOM_FORCEQUIT".equals(action)) {
				String roomId = intent.getStringExtra("roomId");
				if (("" + ActAnchorVideoMain.this.roomId).equals(roomId)) {
					// The anchor leaves through leaveRoom and sees the broadcast's message when
					// the leave reply arrives; a viewer is shown the report dialog with an empty
					// message.
					exiting = true;
					if (ActAnchorVideoMain.this.isAnchor) {
						ActAnchorVideoMain.this.kickMessage = intent
								.getStringExtra("message");
						ActAnchorVideoMain.this.leaveRoom();
					} else {
						AnchorReportDialog dialog = new AnchorReportDialog(
								ActAnchorVideoMain.this);
						dialog.showMessage("");
					}
				}
			} else if ("ACTION_RECEIVE_GOODS".equals(action)) {
				// The data extra is a JSON object whose goods field is put into the goods-info URL
				// path by requestGoods.
				String targetRoomId = intent.getStringExtra("roomId");
				if (("" + roomId).equals(targetRoomId)) {
					String string = intent.getStringExtra("data");
					JSONObject json = JSON.parseObject(string);
					string = json.getString("goods");
					requestGoods(string);
				}
			}
		}
	};
	/**
	 * When non-empty, the flag 6 leave reply shows this text instead of the room report; it is set
	 * by the force-quit broadcast and by the password-changed failure on rejoin.
	 */
	private String kickMessage;

	/**
	 * Looks up every view by id, so it must run after setContentView, as onCreate does.
	 */
	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		videoFrame = (FrameLayout) findViewById(R.id.video_frame);
		photoFlipper = (ViewFlipper) findViewById(R.id.anchor_photo_flipper);
		animaFrame = (FrameLayout) findViewById(R.id.anima_frame);
		fansScroll = (HorizontalScrollView) findViewById(R.id.fans_list_scroll);
		fansList = (LinearLayout) findViewById(R.id.fans_list);
		closeBtn = (ImageView) findViewById(R.id.close_btn);
		expandBtn = (ImageView) findViewById(R.id.zhibo_zhankai_btn);
		reportBtn = (ImageView) findViewById(R.id.zhibo_jubao_btn);
		shareBtn = (ImageView) findViewById(R.id.zhibo_fenxiang_btn);
		zoomBtn = (ImageView) findViewById(R.id.zhibo_suofang_btn);
		messageList = (ListView) findViewById(R.id.message_list);
		chatBtn = (TextView) findViewById(R.id.fayan_btn);
		inputOptionLayout = (LinearLayout) findViewById(R.id.input_option_layout);
		inputLayout = (FrameLayout) findViewById(R.id.input_layout);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		attachInputLayout = (FrameLayout) findViewById(R.id.attach_input_layout);
		optionLayout = (LinearLayout) findViewById(R.id.zhibo_option_layout);
		emojiBtn = (ImageView) findViewById(R.id.emoji_btn);
		sendBtn = (ImageView) findViewById(R.id.send_btn);
		sendImgBtn = (ImageView) findViewById(R.id.send_img_btn);
		emojiLayout = findViewById(R.id.emoji_layout);
		spaceLayout = findViewById(R.id.space_layout);
		anchorInfoLayout = findViewById(R.id.anchor_info_layout);
		imLayout = findViewById(R.id.im_layout);
		optionList = findViewById(R.id.zhibo_option_list);
		goodsLayout = (FrameLayout) findViewById(R.id.tuijian_shangpin_layout);
		followBtn = (ImageView) findViewById(R.id.guanzhuta_btn);
		listBtn = (ImageView) findViewById(R.id.zhibo_liebiao_btn);
	}
	
	/**
	 * Calls onLoadViews first so that roomId is already read when the analytics event logs it.
	 */
	@Override
	protected void onInitViews() {
		super.onInitViews();
		onLoadViews();

		random = new Random();
		liveService = AgoraManager.getInstance();
		// The service is given only a weak reference to this activity.
		liveService.setVideoEnabled(true);
		liveService.setActivity(new WeakReference<ActAnchorVideoMain>(this));

		messageAdapter = new ChatMessageAdapter(this, messageList);
		messageList.setAdapter(messageAdapter);

		fans = new ArrayList<FansBean>();
		// A roomBeatRate that is missing, empty or not a number leaves the 180000 ms default in
		// place.
		String property = UserSession.getConfig("roomBeatRate");
		if (!TextUtils.isEmpty(property)) {
			try {
				beatInterval = Long.valueOf(property);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		AVAnalytics.onEvent(this, "主播房间统计", "进入房间Id:" + roomId);
	}

	/**
	 * Wires listeners after the views exist; setupEmojiPanel must run before any emoji page change
	 * because it assigns emojiSelectInfoLayout.
	 */
	@Override
	protected void onInitData() {
		super.onInitData();

		fansScroll.setOnTouchListener(new FansScrollListener());
		// Copies the video frame's first laid-out height into its layout params and removes
		// itself, so later layout changes such as the keyboard or weight shifts do not resize the
		// video.
		videoFrame.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						videoFrame.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						ViewGroup.LayoutParams params = videoFrame
								.getLayoutParams();
						params.height = videoFrame.getHeight();
						videoFrame.setLayoutParams(params);
					}
				});
		// The touch listener returns false so the list still scrolls while the detector watches
		// for taps.
		messageList.setOnTouchListener(new View.OnTouchListener() {
			GestureDetector gestureDetector;
			{
				gestureDetector = new GestureDetector(new TapGestureListener());
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		setupEmojiPanel();
		closeBtn.setOnClickListener(this);
		expandBtn.setOnClickListener(this);
		// Taps on the animation frame become likes through LikeTouchListener.
		animaFrame.setOnTouchListener(new LikeTouchListener());
		chatBtn.setOnClickListener(this);
		// The watcher listens to global layout changes of inputLayout and calls onKeyboardHidden
		// and onKeyboardShown on this activity.
		keyboardWatcher = new SoftKeyboardListener(this, inputLayout, this);
		inputLayout.getViewTreeObserver()
				.addOnGlobalLayoutListener(keyboardWatcher);
		sendImgBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		emojiBtn.setOnClickListener(this);
		// On release or cancel: with the emoji panel open, the space is frozen and the panel is
		// hidden 150 ms later so the keyboard can take its place; with some other attached
		// content, that content is just hidden; with no panel, the space below the input box is
		// measured again.
		inputEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (attachInputLayout.isShown()) {
						if (emojiLayout.isShown()) {
							setInputWeight(0);
							resetInputPanel(true);
						} else {
							attachInputLayout.setVisibility(View.GONE);
						}
					} else {
						adjustInputBoxHeight();
					}
					break;
				}
				return false;
			}
		});

		zoomBtn.setOnClickListener(this);
		
		reportBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		listBtn.setOnClickListener(this);
		emojiLayout.setOnClickListener(this);
		followBtn.setOnClickListener(this);
	}
	
	/**
	 * getLongExtra returns 0 when "id" is missing; any exception is swallowed and roomId keeps its
	 * prior value.
	 */
	@Override
	protected void onLoadViews() {
		super.onLoadViews();
		Intent intent = getIntent();
		try {
			roomId = intent.getLongExtra("id", 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removing the heartbeat here stops beats on every exit path that calls finish.
	 */
	@Override
	public void finish() {
		handler.removeCallbacks(heartbeatRunnable);
		super.finish();
	}

	/**
	 * Restores the chat button and option row that the chat button hid.
	 */
	@Override
	public void onKeyboardHidden() {
		inputOptionLayout.setVisibility(View.GONE);
		chatBtn.setVisibility(View.VISIBLE);
		optionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Showing the keyboard needs no change here; the chat button reveals the input row itself.
	 */
	@Override
	public void onKeyboardShown() {

	}

	/**
	 * Binds the remote stream of uid to the current videoView on the UI thread, since the caller
	 * may be on another thread.
	 */
	public void attachRenderView(final int uid, int width, int height, int elapsed) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				liveService.setupRemoteView(videoView, uid);
			}
		});
	}

	/**
	 * Skips the call while the tracked request in pageUrl is still pending, so scroll-triggered
	 * pages do not pile up; that key is shared with room detail and room status requests. Asks for
	 * 15 fans after lastId; flag 3 is the first page and 31 a later one.
	 */
	public void requestFansList(int flag, long roomId, long lastId) {
		this.roomId = roomId;
		// A dropped call is not retried here; the fans scroll listener asks again on later moves.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.guestRoomUrl + "true/" + roomId);
			request.setPaging(lastId, 15);
			ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			data.flag = flag;
			pageUrl = RequestManager.getInstance().sendRequest(this, data);
		}
	}

	/**
	 * Viewers see an offline label and, when poster images exist, the photo flipper again; the
	 * anchor's screen is unchanged.
	 */
	public void onAnchorOffline(int uid) {
		anchorOffline = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isAnchor) {
					((TextView) findViewById(R.id.flower_text))
							.setText("主播离线");
					if (photoFlipper.getChildCount() > 0) {
						photoFlipper.setVisibility(View.VISIBLE);
						photoFlipper.startFlipping();
					}
				}
			}
		});
	}

	/**
	 * Reads roomInfo.praiseCount, so it relies on room detail having arrived; viewers get the
	 * praise label back and the flipper is hidden so the video shows.
	 */
	public void onAnchorOnline(int uid, int elapsed) {
		anchorOffline = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isAnchor) {
					showPraiseCount(roomInfo.praiseCount);
					photoFlipper.stopFlipping();
					photoFlipper.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * Sent with flag 1 after a successful join; skipped if the tracked request is still pending.
	 */
	private void requestRoomDetail() {
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			// The token captured here is the one sent with the leave request later, until a
			// rejoin after login replaces it.
			accessToken = UserSession.getAccessToken();
			ResponseData param = ApiRequest.newAuthRequest(ApiConfig.roomUrl + roomId)
					.sendRequest(HttpMethod.GET_REQUEST.toString());
			param.flag = 1;
			pageUrl = RequestManager.getInstance().sendRequest(this, param);
		}
	}

	/**
	 * Example: guestCount 120 and online 35 show "120人/当前35人".
	 */
	public void showFansCount(int guestCount, int online) {
		((TextView) findViewById(R.id.fans_info)).setText(guestCount + "人/当前"
				+ online + "人");
	}

	/**
	 * Posted from onPause while the video service is still in a channel, so the user can return;
	 * the content intent reopens this activity for the same room, and onResume cancels the
	 * notification again.
	 */
	private void showLiveNotification() {
		NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setIcon(R.drawable.ic_launcher_small);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));
		builder.setTicker("正在运行");
		builder.setOngoing(true);
		builder.setContentTitle("主播互动");
		builder.setContentText("正在运行");
		Intent intent = new Intent(this, ActAnchorVideoMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("id", roomId);
		// The same fixed notification id is used here and in cancelLiveNotification, so a new post
		// replaces the old one.
		builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
		nManager.notify(1505181724, builder.build());
	}

	/**
	 * Cancelling an id that is not posted does nothing, so onResume can call this unconditionally.
	 */
	private void cancelLiveNotification() {
		NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nManager.cancel(1505181724);
	}

	/**
	 * The anchor's hearts and wake lock are released here because onPause skips that for an
	 * exiting anchor. Chat is saved before the conversation is quit, the video channel is left,
	 * listeners and the receiver are removed, and the flag 6 leave request goes out last so its
	 * reply can show the anchor's report.
	 */
	private void leaveRoom() {
		if (isAnchor) {
			clearFloatingHearts(true);
			releaseWakeLock();
		}
		// Skipped when the IM join never completed, so nothing is saved or quit then.
		if (conversation != null) {
			Logger.debug("ActAnchorVideoMain", "存储消息");
			messageAdapter.saveMessages();
			conversation.quit(new AVIMConversationCallback() {
				@Override
				public void done(AVIMException e) {
				}
			});
			// Nulling the field right after quit makes the send paths that check it stop sending.
			conversation = null;
			ImManager.getInstance().removeMessageListener(this);
		}
		leaveChannel(false);
		liveService.unregisterPhoneListener();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReceiver);
		cancelLiveNotification();
		// Nothing is sent when no token was captured, so no leave reply arrives then.
		requestWithToken(6);
	}

	/**
	 * Cancel logs L10 and OK logs L9. On OK, a viewer just finishes and onPause, seeing exiting,
	 * does the leave; the anchor leaves at once and the leave reply's dialog or failure handler
	 * ends the screen.
	 */
	private void confirmExit() {
		CustomChooseDialog dialog = new CustomChooseDialog(this);
		dialog.setEmojiResource(R.drawable.nanner_tanchuang_shanchujingshi);
		dialog.setTitleText("你确定要退出么？");
		dialog.setCancelRes(R.string.dialog_cancel);
		dialog.setOkRes(R.string.dialog_confirm);
		dialog.setListener(new CustomChooseDialog.ChooseListener() {
			@Override
			public void onCloseClick(CustomChooseDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onCancelClick(CustomChooseDialog dialog) {
				dialog.dismiss();
				HaiTaiStatistics.addStatistics("直播", "L10", roomId + "");
			}

			@Override
			public void onOkClick(CustomChooseDialog dialog) {
				dialog.dismiss();
				handler.removeCallbacks(heartbeatRunnable);
				// A second confirmation after exiting is already set finishes at once instead of
				// leaving again.
				if (exiting) {
					finish();
				} else {
					exiting = true;
					if (isAnchor) {
						leaveRoom();
					} else {
						finish();
					}
				}
				HaiTaiStatistics.addStatistics("直播", "L9", roomId + "");
			}
		});
		dialog.show();
	}

	/**
	 * Local broadcasts stay inside this app process; the action strings must match those sent by
	 * the video service and push handling.
	 */
	private void registerLiveReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_AGORA_JOIN_SUC");
		filter.addAction("ACTION_AGORA_JOIN_ERR");
		filter.addAction("ACTION_AGORA_LEAVE_SUC");
		filter.addAction("ACTION_FANS_COUNT_CHANGED");
		filter.addAction("ACTION_PRAISE_COUNT_CHANGED");
		filter.addAction("ACTION_LIVEROOM_FORCEQUIT");
		filter.addAction("ACTION_RECEIVE_GOODS");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				liveReceiver, filter);
	}

	/**
	 * Both IM listener callbacks funnel into the same filter.
	 */
	@Override
	public void onMessageReceived(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
		onMessageReceived(message, conversation);
	}

	/**
	 * Receipts are handled exactly like incoming messages.
	 */
	@Override
	public void onMessageReceiptReceived(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
		onMessageReceived(message, conversation);
	}

	/**
	 * Messages with no server id or from other conversations are dropped, so only this room's
	 * confirmed messages reach the list.
	 */
	private void onMessageReceived(AVIMTypedMessage message, AVIMConversation conv) {
		if(message.getMessageId() != null && conv != null){
			if (conversationId.equals(conv.getConversationId())) {
				messageAdapter.appendMessage(message);
			}
		}
	}

	@Override
	public void onStart(ResponseData requestData) {
	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData data) {
		// Request flags chain the entry flow. 2 (join) leads to 1 (room detail). For the anchor, 1
		// then asks for camera and audio permissions before 3 (first fans page); a viewer goes
		// straight to 3. 3 joins the IM conversation. 31 is a later fans page, 4 then 5 rejoin
		// after login, 6 is leave, 7 is follow, and 8 is goods.
		if(requestData.flag == 1){
			// bindRoomInfo must run first because it sets roomInfo and isAnchor, which the next
			// lines read.
			RoomInfoBean result = JSON.parseObject(data.data.toString(), RoomInfoBean.class);
			if (result != null) {
				bindRoomInfo(result);
				conversationId = roomInfo.relationid;
				if (isAnchor) {
					requestCameraPermission();
				} else {
					requestFansList(3, roomId, 0);
				}
			} else {
				dismissProgressDialog();
				ToastUtils.showToast("获取房间信息失败", Toast.LENGTH_SHORT);
			}
		} else if(requestData.flag == 2){
			// Boolean.valueOf accepts "true" in any case; status 2000 with that text goes on to
			// room detail, and anything else ends the entry with a toast.
			boolean added = data.status == 2000 && data.data != null && Boolean.valueOf(data.data.toString());
			if(added){
				requestRoomDetail();
			} else {
				dismissProgressDialog();
				ToastUtils.showToast("加入房间失败", Toast.LENGTH_SHORT);
			}
		} else if(requestData.flag == 3){
			// A good first page replaces the fans strip and then opens IM as the logged-in user; a
			// failed one ends the visit, since the room cannot start without it.
			List<FansBean> tempFans = JSON.parseArray(data.data.toString(), FansBean.class);
			boolean success = data.status == 2000 && tempFans != null;
			if(success){
				addFans(tempFans, false);
				User currentLogin = getCurrentUser();
				joinConversation(String.valueOf(currentLogin.id), conversationId);
			} else {
				dismissProgressDialog();
				ToastUtils.showToast("获取苔粉失败", Toast.LENGTH_LONG);
				exiting = true;
				finish();
			}
		} else if(requestData.flag == 31){
			// A failed later page only stops further paging; shown fans stay.
			List<FansBean> tempFans = JSON.parseArray(data.data.toString(), FansBean.class);
			boolean success = data.status == 2000 && tempFans != null;
			if(success){
				addFans(tempFans, true);
			} else {
				hasMoreFans = false;
			}
		} else if(requestData.flag == 4){
			// Flag 4 is the leave with the old token; once it succeeds the room is joined again
			// under the new session.
			requestRoomStatus(5);
		} else if(requestData.flag == 5){
			// The room was rejoined with the new session, so its token is used for later leaves.
			accessToken = UserSession.getAccessToken();
			// Only the anchor restarts video after re-login; leaving the channel first lets
			// joinChannel start fresh.
			if (checkAnchorIdentity()) {
				leaveChannel(false);
				startVideoStream(conversationId, false);
			}
		} else if(requestData.flag == 6){
			// Viewers get no leave reply handling; for the anchor, a kick message wins over the
			// room report, and a report that fails to parse just finishes.
			if (isAnchor && data.status == 2000) {
				if (TextUtils.isEmpty(kickMessage)) {
					RoomInfoBean result = JSON.parseObject(data.data.toString(), RoomInfoBean.class);
					if(result != null){
						AnchorReportDialog dialog = new AnchorReportDialog(this);
						dialog.showReport(result);
					} else {
						finish();
					}
				} else {
					AnchorReportDialog dialog = new AnchorReportDialog(this);
					dialog.showMessage(kickMessage);
				}
			}
		} else if(requestData.flag == 7){
			// The state sent decides the new one, so a second tap before the reply cannot flip it back.
			roomInfo.followed = requestData.extra == 0;
			// The follow button's selected state mirrors roomInfo.followed; L6 logs a follow and
			// L7 an unfollow.
			followBtn.setSelected(roomInfo.followed);
			if(roomInfo.followed){
				HaiTaiStatistics.addStatistics("直播", "L6", roomId + "", roomInfo.anchorId + "");
			} else {
				HaiTaiStatistics.addStatistics("直播", "L7", roomId + "", roomInfo.anchorId + "");
			}
		} else if(requestData.flag == 8){
			// Goods that fail to parse are ignored, so any card already shown stays.
			RecommendGoodsInfo result = JSON.parseObject(data.data.toString(), RecommendGoodsInfo.class);
			if(result != null){
				showGoodsRecommend(result);
			}
		}
	}
	
	/**
	 * The toast text comes from a connection error, else the server's data text, else a generic
	 * room-info message.
	 */
	@Override
	public void onFailure(ResponseData requestData, ResponseData data, Exception e) {
		dismissProgressDialog();
		String error = null;
		if(e != null && e instanceof ConnectException){
			error = getString(R.string.dialog_tip_net_error);
		} else if(data != null && data.data != null){
			error = data.data.toString();
		} else {
			error = "获取房间信息失败";
		}
		// Code 3007 on the rejoin request ends the visit: the anchor leaves with that text as the
		// kick message, and a viewer just finishes.
		if(requestData.flag == 5 && data != null && 3007 == data.status){
			ToastUtils.showToast("房间密码已修改，请重新进入房间", Toast.LENGTH_LONG);
			exiting = true;
			if (isAnchor) {
				kickMessage = "房间密码已修改，请重新进入房间";
				leaveRoom();
			} else {
				finish();
			}
		} else if(requestData.flag == 6){
			if(isAnchor){
				ToastUtils.showToast("获取直播统计信息失败", Toast.LENGTH_LONG);
				finish();
			}
		} else {
			ToastUtils.showToast(error, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Fills the header, sets the role, then shapes the controls: the anchor loses follow, expand
	 * and report, keeps share, and the zoom button becomes a camera switch.
	 */
	private void bindRoomInfo(RoomInfoBean item) {
		roomInfo = item;
		AppUiUtils.setEllipsizedText(
				(TextView) findViewById(R.id.anchor_name_text),
				roomInfo.anchorName, 8);
		AppUiUtils.loadImage(this,
				(ImageView) findViewById(R.id.anchor_icon),
				roomInfo.anchorHead, DisplayUtils.dpToPx(45), -1);
		showFansCount(roomInfo.guestCount, roomInfo.online);
		checkAnchorIdentity();

		// The anchor sees the praise count at once; viewers get it from onAnchorOnline or
		// broadcasts.
		if (isAnchor) {
			followBtn.setVisibility(View.GONE);
			expandBtn.setVisibility(View.GONE);
			reportBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			zoomBtn.setImageResource(R.drawable.zhibo_zhubo_shexiangtou_btn);
			showPraiseCount(roomInfo.praiseCount);
		} else {
			followBtn.setVisibility(View.VISIBLE);
			followBtn.setSelected(roomInfo.followed);
		}
		// The room poster is shown through the album path as a one-item album.
		AlbumBean[] objs = new AlbumBean[1];
		objs[0] = new AlbumBean();
		objs[0].url = roomInfo.postImage;
		showAlbum(objs);
	}

	/**
	 * Fed by onActivityResult with the first chosen photo; an empty path does nothing, and copy or
	 * send errors are only printed.
	 */
	public void sendImageFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			try {
				// Each image is copied to its own temp file, so a pending send keeps its copy.
				String localPath = AppUiUtils.createTempImageFile(".jpg");
				FileCopyUtil.copyFile(filePath, localPath);
				sendImageMessage(localPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends at most one like message per visit: likeSending blocks repeats while one is in flight
	 * and liked blocks them after success. On failure only likeSending is reset, so a later tap
	 * tries again. The type attr is 2, against -1 for text and -2 for images.
	 */
	private void sendLikeMessage() {
		if (conversation != null) {
			final AVIMTextMessage message = new AVIMTextMessage();
			message.setText("为主播点亮了赞");
			message.setAttrs(buildMessageAttrs(2));
			conversation.sendMessage(message,
					17,
					new AVIMConversationCallback() {
						@Override
						public void done(AVIMException e) {
							ActAnchorVideoMain.this.likeSending = false;
							if (e == null) {
								Logger.debug("ActAnchorVideoMain",
										"发送成功");
								ActAnchorVideoMain.this.liked = true;
								// The message is shown locally only when the server gave it an id,
								// matching the filter used for incoming messages.
								if (message.getMessageId() != null) {
									messageAdapter.appendMessageAndScroll(
											message, true);
								}
							} else {
								e.printStackTrace();
								Logger.debug("ActAnchorVideoMain",
										"发送失败");
							}
						}
					});
		}
	}

	/**
	 * Builds the emoji pager with one click handler for every cell, plus one page-indicator dot
	 * per adapter page; the cell's tag is an EmojiInfo whose type picks the action.
	 */
	private void setupEmojiPanel() {
		ViewPager mViewPager = (ViewPager) emojiLayout.findViewById(R.id.emoji_viewpager);
		PagerAdapter adapter = EmojiManager.createPagerAdapter(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getTag() != null){
							Logger.debug("ActAnchorVideoMain", v.getTag().toString());
							EmojiInfo info = (EmojiInfo) v.getTag();
							String code = info.getCode();
							// Type 0 inserts the code into the edit box, type 1 sends it straight
							// away as a message, and type 2 opens the photo chooser.
							switch (info.getType()) {
							case 0:
								// Example: with "hi" and the cursor at 2, a 4-character code gives
								// a 6-character text, and the cursor is put back at 2 + 4 = 6,
								// after the code; a selected range is replaced by the code.
								int cursor = inputEdit.getSelectionStart();
								StringBuffer buffer = new StringBuffer(
										inputEdit.getText());
								buffer.replace(
										inputEdit.getSelectionStart(),
										inputEdit.getSelectionEnd(), code);
								inputEdit.setText(EmojiManager
										.buildEmojiSpannable(
												ActAnchorVideoMain.this,
												buffer.toString(),
												DisplayUtils.spToPx(18)));
								// setText resets the selection, so the cursor has to be restored
								// by hand.
								Editable editable = inputEdit.getText();
								if (editable instanceof Spannable) {
									Spannable spanText = (Spannable) editable;
									Selection.setSelection(spanText,
											cursor + code.length());
								}
								break;
							case 1:
								sendEmoji(info);
								break;
							case 2:
								openPhotoChooser();
								break;
							}
						}
					}
				});
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Marks the dot at the selected position and clears the rest, so the dot count must
			// match the pages.
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < emojiSelectInfoLayout.getChildCount(); i++) {
					if (i == position) {
						emojiSelectInfoLayout.getChildAt(i).setBackgroundResource(
								R.drawable.yuandian_01);
					} else {
						emojiSelectInfoLayout.getChildAt(i).setBackgroundResource(
								R.drawable.yuandian_02);
					}
				}
			}
		});

		// Assigned after the listener is set but before any page can change, since the listener
		// only runs on later swipes.
		emojiSelectInfoLayout = (LinearLayout) emojiLayout.findViewById(R.id.emoji_selinfo_layout);
		deleteEmojiBtn = (ImageView) emojiLayout.findViewById(R.id.delete_emoji_btn);
		deleteEmojiBtn.setOnClickListener(this);
		// The first dot starts as selected because the pager opens on page 0.
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView image = new ImageView(this);
			if (i == 0) {
				image.setBackgroundResource(R.drawable.yuandian_01);
			} else {
				image.setBackgroundResource(R.drawable.yuandian_02);
			}
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8));
			parms.setMargins(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
			emojiSelectInfoLayout.addView(image, parms);
		}
	}

	/**
	 * The anchor gets the camera flag false and viewers true; single pick only, under request code
	 * 300, which onActivityResult matches. The keyboard is hidden either way.
	 */
	public void openPhotoChooser() {
		if (DisplayUtils.isSdCardAvailable()) {
			Intent intent = new Intent(ActAnchorVideoMain.this, ActPhotoChoose.class);
			if (isAnchor) {
				intent.putExtra("IS_Camera_Flag", false);
			} else {
				intent.putExtra("IS_Camera_Flag", true);
			}
			intent.putExtra("IS_Multi_Flag", false);
			startActivityForResult(intent, 300);
		} else {
			ToastUtils.showToast("内存卡不可用，请检测内存卡", Toast.LENGTH_LONG);
		}
		DisplayUtils.hideKeyboard(this);
	}

	/**
	 * Only an OK result with a non-empty "photos" list and an existing first file leads to a send.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 300:
			if (Activity.RESULT_OK == resultCode && data != null) {
				ArrayList<String> paths = data.getStringArrayListExtra("photos");
				if (paths != null && paths.size() > 0) {
					File file = new File(paths.get(0));
					if (file.exists()) {
						sendImageFile(file.getAbsolutePath());
					}
				}
			}
			break;
		}
	}

	/**
	 * The first back press closes an open panel; the next one asks to exit.
	 */
	@Override
	public void onBackPressed() {
		if (attachInputLayout.isShown()) {
			hideEmojiPanel();
		} else {
			confirmExit();
		}
	}

	/**
	 * Cancelling the progress dialog cancels whichever request pageUrl last tracked.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancel(pageUrl);
	}

	/**
	 * Handles every clickable control of the room; each branch also logs its own statistics code
	 * where it has one.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any click except the expand button closes the open report and share buttons first.
		if(R.id.zhibo_zhankai_btn != v.getId()
				&& reportBtn.isShown()){
			collapseShareButtons();
		}
		
		switch (v.getId()) {
		case R.id.close_btn:
			DisplayUtils.hideKeyboard(this);
			confirmExit();
			HaiTaiStatistics.addStatistics("直播", "L8", roomId + "");
			break;
		case R.id.guanzhuta_btn:
			// Follow needs a login and loaded room info; without a login the login screen opens
			// instead.
			if(UserSession.isLoggedIn()){
				if (roomInfo != null) {
					toggleFollow();
				}
			} else {
				LoginNavigator.startLogin(this);
			}
			break;
		case R.id.fayan_btn:
			// Swaps the chat button and option row for the input row, then opens the keyboard.
			chatBtn.setVisibility(View.GONE);
			optionLayout.setVisibility(View.INVISIBLE);
			inputOptionLayout.setVisibility(View.VISIBLE);
			showInputPanel();
			HaiTaiStatistics.addStatistics("直播", "L11", roomId + "");
			break;
		case R.id.emoji_btn:
			// Toggles between keyboard and emoji panel: opening the panel freezes the space, hides
			// the keyboard and sizes the panel from the stored keyboard height.
			if (emojiLayout.isShown()) {
				showInputPanel();
			} else {
				inputEdit.requestFocus();
				setInputWeight(0);
				DisplayUtils.hideKeyboard(this);
				attachInputLayout.setVisibility(View.VISIBLE);
				emojiLayout.setVisibility(View.VISIBLE);
				// Example: with nothing stored the panel is 298dp tall; a stored value below
				// 250dp, such as 200dp, is raised to 250dp.
				int inputH = PrefsStore.getInstance().getInt(
						"input_box_height", DisplayUtils.dpToPx(298));
				if (inputH < DisplayUtils.dpToPx(250))
					inputH = DisplayUtils.dpToPx(250);
				setInputHeight(inputH);
				resetInputPanel(false);
				emojiBtn.setImageResource(R.drawable.shipin_jianpan_jianpan);
			}
			break;
		case R.id.send_img_btn:
			openPhotoChooser();
			break;
		case R.id.send_btn:
			// Whitespace-only text is ignored; a disconnected or missing conversation only shows a
			// reconnecting toast.
			String text = inputEdit.getText().toString();
			if (!TextUtils.isEmpty(text.trim())) {
				if (conversation != null
						&& ImManager.getInstance().isConnected()) {
					// The button stays disabled until the send callback runs, which blocks double
					// sends.
					sendBtn.setEnabled(false);
					sendTextMessage(text, inputEdit);
					HaiTaiStatistics.addStatistics("直播", "L12", roomId + "");
				} else {
					ToastUtils.showToast("网络连接断开，正在重新连接",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.zhibo_liebiao_btn:
			if(isAnchor){
				new AnchorShopListDialog(this, roomId).show();
			} else {
				new AnchorRecommendShopDialog(this, roomId).show();
			}
			break;
		case R.id.zhibo_suofang_btn:
			// The anchor switches camera; a viewer toggles full screen, which hides the lower
			// layouts and stops new hearts, or restores them and restarts floating.
			if(isAnchor){
				liveService.switchCamera();
			} else {
				if (anchorInfoLayout.isShown()) {
					// Going full screen stops the heart loop without clearing hearts already in
					// flight.
					setLowerVisibility(View.INVISIBLE);
					zoomBtn.setImageResource(R.drawable.zhibo_suofang_btn);
					addHeart(0, -10);
					clearFloatingHearts(false);
				} else {
					setLowerVisibility(View.VISIBLE);
					zoomBtn.setImageResource(R.drawable.zhibo_quanpin_btn);
					delayedFloatStart(0);
				}
				HaiTaiStatistics.addStatistics("直播", "L13", roomId + "");
			}
			break;
		case R.id.zhibo_fenxiang_btn:
			if (roomInfo != null) {
				// One random index picks both title and summary, and the summary is formatted with
				// the room title.
				int random = this.random.nextInt(shareTitles.length);
				ShareDialog dialog = new ShareDialog(this);
				dialog.setShareTitle(getString(shareTitles[random]));
				dialog.setShareContent(getString(shareSummaries[random], roomInfo.title));
				dialog.processImageUrl(roomInfo.anchorHead);
				dialog.setShareUrl(ApiConfig.liveWebUrl + roomId);
				dialog.setCopyButtonText("复制直播房间地址");
				dialog.setArticleType(-2);
				dialog.setArticleId(Long.valueOf(roomId));
				dialog.showDialog();
			}
			break;
		case R.id.zhibo_jubao_btn:
			openReport();
			HaiTaiStatistics.addStatistics("直播", "L15", roomId + "");
			break;
		case R.id.zhibo_zhankai_btn:
			// The expand button stays unclickable until its rotation ends, so taps during the
			// animation are ignored.
			expandBtn.setClickable(false);
			if(reportBtn.isShown()){
				collapseShareButtons();
			} else {
				expandShareButtons();
			}
			HaiTaiStatistics.addStatistics("直播", "L14", roomId + "");
			break;
		case R.id.delete_emoji_btn:
			// A synthetic delete key-down is dispatched so the edit box removes what is before the
			// cursor, as a keyboard delete would.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
			inputEdit.dispatchKeyEvent(event);
			break;
		}
	}

	/**
	 * Example: room 42 opens complaintWebUrl + "?id=42&type=room" in the web screen.
	 */
	private void openReport() {
		Intent intent = new Intent(this, ActWebView.class);
		intent.putExtra("NAME", getString(R.string.wo_yao_jubao));
		intent.putExtra("URL", ApiConfig.complaintWebUrl
				+ "?id=" + roomId + "&type=room");
		startActivity(intent);
		HaiTaiAnalytics.onEvent(this, "主播房间", "举报");
	}

	/**
	 * Needs roomInfo loaded; returns true and switches to anchor mode when the ids match,
	 * otherwise returns false without changing the mode.
	 */
	private boolean checkAnchorIdentity() {
		User user = getCurrentUser();
		if (user != null && user.id != null && user.id.equals(roomInfo.anchorId)) {
			setAnchorMode(true);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Reads the principal of the current login session.
	 */
	private User getCurrentUser(){
		return UserSession.getCurrentLogin().principal;
	}

	/**
	 * Only stores a changed value; no views are refreshed here.
	 */
	public void setAnchorMode(boolean isAnchor) {
		if (this.isAnchor != isAnchor) {
			this.isAnchor = isAnchor;
		}
	}

	/**
	 * Builds a 5 s heart flight: a random sideways sway of up to 13% of its width, a tilt to a
	 * random angle, a rise of one parent height, and a fade, with a 200 ms pop-in scale at the
	 * start.
	 */
	private Animation createHeartAnimation(View heart) {
		AnimationSet set = new AnimationSet(false);
		// 水平方向来回摆动
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -0.13f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.13f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		// The sine interpolator gets random parameters in [0, 2) and [0, 1), so hearts sway
		// differently.
		animation.setInterpolator(new SineCycleInterpolator(
				random.nextFloat() * 2.0f, random.nextFloat()));

		// random.nextInt(80) - 40 gives an end angle from -40 to 39 degrees.
		RotateAnimation rotateAnimation = new RotateAnimation(0f,
				random.nextInt(80) - 40, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Moving by -1 relative to the parent lifts the heart by the full height of the frame.
		TranslateAnimation tAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -1);

		tAnimation.setInterpolator(new LinearInterpolator());

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		// The pop-in scale grows from 0 to 1 around the heart's center.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());

		animation.setDuration(5000);
		rotateAnimation.setDuration(5000);
		tAnimation.setDuration(5000);
		alphaAnimation.setDuration(5000);
		scaleAnimation.setDuration(200);

		set.addAnimation(animation);
		set.addAnimation(rotateAnimation);
		set.addAnimation(tAnimation);
		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);

		// The listener removes the heart view when the set ends, so finished hearts do not build
		// up in the frame.
		set.setAnimationListener(new RemoveViewAnimationListener(heart));

		return set;
	}

	/**
	 * Removal is posted to the handler, which defers it until the animation callback has returned.
	 */
	private class RemoveViewAnimationListener implements Animation.AnimationListener {

		private View view;

		RemoveViewAnimationListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (view != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						animaFrame.removeView(view);
					}
				});
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Places a random heart image centered on (x, y) in the animation frame and starts its flight.
	 * Example: a 60x60 image at (200, 300) gets margins left 170 and top 270.
	 */
	private ImageView addHeart(float x, float y) {
		ImageView imageView = new ImageView(this);
		Drawable drawable = getResources().getDrawable(heartDrawables[random.nextInt(heartDrawables.length)]);
		imageView.setImageDrawable(drawable);
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = (int) x - w / 2;
		params.topMargin = (int) y - h / 2;
		animaFrame.addView(imageView, params);

		Animation heartAnimation = createHeartAnimation(imageView);
		imageView.startAnimation(heartAnimation);
		return imageView;
	}

	/**
	 * Returns false so the frame's other touch handling still runs.
	 */
	private class LikeTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// While the keyboard is up, a tap only closes the input panels and adds no like.
				if (keyboardWatcher.isKeyboardShown()) {
					hideEmojiPanel();
				} else {
					addHeart(event.getX(), event.getY());
					if (roomInfo != null) {
						if (!isAnchor) {
							// Viewers' tap times are batched: every tenth tap sends the ten
							// timestamps as JSON through TimeSyncTask and clears the list; onPause
							// flushes a leftover batch on exit.
							clickTimes.add(System.currentTimeMillis());
							if (clickTimes.size() >= 10) {
								TaskExecutor.execute(new TimeSyncTask(
										roomId + "", JSON.toJSONString(clickTimes)));
								clickTimes.clear();
							}
						}
						// Only the first successful like is sent as a chat message; further taps
						// only add hearts and timestamps.
						if (!liked && !likeSending) {
							likeSending = true;
							sendLikeMessage();
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * Asks for goods info at roomGoodsInfoUrl/roomId/goods with flag 8; storing its key in pageUrl
	 * makes it the request that onCancel would cancel.
	 */
	private void requestGoods(String goods) {
		ResponseData data = ApiRequest.newAuthRequest(ApiConfig.roomGoodsInfoUrl + "/" + roomId + "/" + goods)
				.sendRequest(HttpMethod.GET_REQUEST.toString());
		data.flag = 8;
		pageUrl = RequestManager.getInstance().sendRequest(this, data);
	}

	/**
	 * Builds a new recommendation card in goodsLayout for one goods info and animates it in.
	 */
	private class GoodsRecommendRunnable implements Runnable {
		RecommendGoodsInfo info;
		GoodsRecommendRunnable(RecommendGoodsInfo info){
			this.info = info;
		}
		@Override
		public void run() {
			ProductRecommendView recommendView = new ProductRecommendView(
					ActAnchorVideoMain.this, goodsLayout);
			recommendView.bind(info, roomId);
			recommendView.animateIn();
		}
	}
	
	/**
	 * An existing card is animated out first, and the new one comes 300 ms later so the two do not
	 * overlap.
	 */
	private void showGoodsRecommend(RecommendGoodsInfo info) {
		if (goodsLayout.getChildCount() > 0) {
			ProductRecommendView recommendView = (ProductRecommendView) goodsLayout.getChildAt(0);
			recommendView.animateOut();
			handler.postDelayed(new GoodsRecommendRunnable(info), 300);
		} else {
			handler.post(new GoodsRecommendRunnable(info));
		}
	}

	/**
	 * append false starts over: the strip, the list and the more flag are reset. Pages use the
	 * same size of 15 as requestFansList.
	 */
	private void addFans(List<FansBean> tempFans, boolean append) {
		if (!append) {
			hasMoreFans = true;
			fansList.removeAllViews();
			fans.clear();
		}
		// 一页不足 15 条时说明没有更多观众
		if (tempFans.size() < 15) {
			hasMoreFans = false;
		}
		fans.addAll(tempFans);
		int margin = DisplayUtils.dpToPx(3);
		// Avatars are squares as tall as the strip, so the strip must be laid out before fans are
		// added.
		int size = fansList.getHeight();
		for (int i = 0; i < tempFans.size(); i++) {
			fansList.addView(createAvatarView(
					tempFans.get(i).headUrl, size, margin));
		}
	}

	/**
	 * Null or empty input does nothing; the anchor only keeps the list, while viewers get one
	 * centered-crop image per non-empty url in the flipper.
	 */
	private void showAlbum(AlbumBean[] objs) {
		if (objs != null && objs.length > 0) {
			// The role must be set before this runs, which bindRoomInfo ensures by calling
			// checkAnchorIdentity first.
			boolean useImageCard = isAnchor;
			if (useImageCard) {
				albums = Arrays.asList(objs);
			} else {
				photoFlipper.removeAllViews();
				for (int i = 0; i < objs.length; i++) {
					AlbumBean obj = objs[i];
					if (obj != null && !TextUtils.isEmpty(obj.url)) {
						ImageView image = new ImageView(ActAnchorVideoMain.this);
						image.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						image.setScaleType(ImageView.ScaleType.CENTER_CROP);
						AppUiUtils.loadImage(this, image, obj.url,
								DisplayUtils.dpToPx(250));
						photoFlipper.addView(image);
					}
				}

				// Two or more images flip every 3000 ms; a single one stays still; none hides the
				// flipper.
				if (photoFlipper.getChildCount() > 0) {
					photoFlipper.setVisibility(View.VISIBLE);
					if (photoFlipper.getChildCount() > 1) {
						photoFlipper.setFlipInterval(3000);
						photoFlipper.setInAnimation(this, R.anim.photo_enter);
						photoFlipper.setOutAnimation(this, R.anim.photo_out);
						photoFlipper.startFlipping();
					} else {
						photoFlipper.stopFlipping();
					}
				} else {
					photoFlipper.setVisibility(View.GONE);
				}
			}
		}
	}

	private void toggleFollow() {
		// Self-follow is refused unless already followed. The button flips in the flag 7 branch of
		// onSuccess, once the server reports success.
		if (roomInfo.followed || roomInfo.anchorId.longValue() != UserSession.getUserIdValue()) {
			// 1 is sent when currently followed and 0 when not; the value also goes into extra so
			// the reply can work out the new state.
			int url = roomInfo.followed ? 1 : 0;
			ResponseData data = ApiRequest.newAuthRequest(ApiConfig.followUserUrl
					+ url + "/" + roomInfo.anchorId).sendRequest(HttpMethod.GET_REQUEST.toString());
			data.flag = 7;
			data.extra = url;
			RequestManager.getInstance().sendRequest(this, data);
		} else {
			ToastUtils.showToast("不能关注自己", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Uses confirmed single taps, so a double tap on the chat list does not close the panels.
	 */
	private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			hideEmojiPanel();
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * After the finger lifts, the handler polls every 50 ms with the last scrollX as the message's
	 * what, until two polls match. Example: lift at 300, then 420 re-posts and checks; the next
	 * 420 checks once more and stops.
	 */
	private class FansScrollListener implements View.OnTouchListener {
		private Handler scrollHandler;
		FansScrollListener() {
			// 手指离开后持续检查滚动位置，直到滚动停止
			scrollHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The last matching poll still checks for more fans, so a fling that stops at
					// the end loads the next page.
					if (fansScroll.getScrollX() == msg.what) {
						loadMoreFans();
					} else {
						scrollHandler
								.sendEmptyMessageDelayed(fansScroll.getScrollX(), 50);
						loadMoreFans();
					}
				}
			};
		}
		/**
		 * Loads the next page when the scroll is within 10 px of the strip's end. Example: strip
		 * right 1000 and scroll width 400 trigger at scrollX 590 or more.
		 */
		private void loadMoreFans() {
			if (fansScroll.getScrollX() >= (fansList.getRight()
					- fansScroll.getWidth() - 10)) {
				// The strip is capped at 200 avatars; beyond that no more pages are asked for.
				if (fansList.getChildCount() < 200) {
					long lastId = fans.size() > 0 ? fans.get(
							fans.size() - 1).id : 0;
					requestFansList(31, roomId, lastId);
				}
			}
		}
		/**
		 * Once hasMoreFans is false, touches no longer start polls or page requests.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (hasMoreFans) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					loadMoreFans();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scrollHandler.sendEmptyMessageDelayed(fansScroll.getScrollX(), 50);
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Restarts floating only when the zoom button position is known and the lower layouts are
	 * visible, with the first new heart 300 ms after the check.
	 */
	private void delayedFloatStart(long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (zoomBtnLocation != null) {
					if (anchorInfoLayout.isShown()) {
						ActAnchorVideoMain.this.handler.removeCallbacks(floatRunnable);
						ActAnchorVideoMain.this.floating = true;
						ActAnchorVideoMain.this.handler.postDelayed(floatRunnable, 300);
					}
				}
			}
		}, delay);
	}
	
	/**
	 * Handles a history query: a null start message means the first load, which may replace server
	 * history with the locally saved record.
	 */
	private class HistoryQueryCallback extends AVIMMessagesQueryCallback {
		private AVIMTypedMessage startMessage = null;
		HistoryQueryCallback(AVIMTypedMessage startMessage) {
			this.startMessage = startMessage;
		}
		/**
		 * Returns null for an empty or unreadable record, so the caller keeps the server list.
		 */
		private List<AVIMMessage> toMessageList(byte[] data){
			List<AVIMMessage> msgs = null;
			List<AVIMTypedMessage> history = ChatMessageUtils.deserializeMessages(data);
			if(history != null && history.size() > 0){
				msgs = new ArrayList<AVIMMessage>();
				msgs.addAll(history);
			}
			return msgs;
		}
		int addedCount;
		/**
		 * Walks the list from last to first and prepends each entry, which keeps the list's order
		 * in the adapter; it stops adding once the adapter holds 200 items.
		 */
		private void appendHistory(List<AVIMMessage> messages){
			addedCount = 0;
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (ActAnchorVideoMain.this.messageAdapter.getCount() < 200) {
					AVIMMessage message = messages.get(i);
					if (message instanceof AVIMTypedMessage) {
						ActAnchorVideoMain.this.messageAdapter
								.prependMessage((AVIMTypedMessage) message);
					}
					addedCount++;
				}
			}
			// The first load jumps to the end; a paged load keeps the view at the boundary by
			// scrolling to the number of entries added.
			if (startMessage == null) {
				ActAnchorVideoMain.this.messageAdapter.scrollToEnd(false);
			} else {
				ActAnchorVideoMain.this.messageAdapter.scrollToPosition(addedCount);
			}
		}
		@Override
		public void done(List<AVIMMessage> history, AVIMException e) {
			ImMessageRecord record = null;
			// The local record is only consulted for the first load.
			if (startMessage == null) {
				record = ChatMessageUtils.queryConversation(ActAnchorVideoMain.this, conversationId);
			}
			// 服务器记录缺失或比本地旧时，改用本地保存的消息
			if(history == null || history.size() == 0){
				if(record != null){
					List<AVIMMessage> msgs = toMessageList(record.messages);
					if(msgs != null){
						history = msgs;
					}
				}
			} else if(history.size() > 0){
				// Example: if the record's lastMsgTime is later than the timestamp of the server
				// list's last element, the saved local messages replace the server list.
				AVIMMessage first = history.get(history.size() - 1);
				if(record != null && first.getTimestamp() < record.lastMsgTime){
					List<AVIMMessage> msgs = toMessageList(record.messages);
					if(msgs != null){
						history = msgs;
					}
				}
			}
			if(history != null){
				appendHistory(history);
			}
		}
	}

	/**
	 * After 150 ms, optionally hides the panel and resets the emoji button, then lets the space
	 * fill again with weight 1; the delay lets the keyboard and panel finish swapping first.
	 */
	private void resetInputPanel(final boolean hideEmoji) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hideEmoji) {
					attachInputLayout.setVisibility(View.GONE);
					emojiBtn.setImageResource(R.drawable.shipin_jianpan_biaoqing);
				}
				setInputWeight(1);
			}
		}, 150);
	}

	/**
	 * When a keyboard height has been stored, the space is frozen first so the layout does not
	 * jump while the keyboard opens; -2 is only the not-stored default.
	 */
	private void showInputPanel() {
		if (-2 != PrefsStore.getInstance().getInt("input_box_height", -2)) {
			setInputWeight(0);
		}
		inputEdit.requestFocus();
		DisplayUtils.showKeyboard(this);
		resetInputPanel(true);
		adjustInputBoxHeight();
	}

	/**
	 * 250 ms after the keyboard opens, stores the gap between the input box bottom and the
	 * reported screen height as input_box_height, which later sizes the emoji panel.
	 */
	private void adjustInputBoxHeight() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!attachInputLayout.isShown()) {
					int[] location = getViewLocation(inputLayout);
					if (DisplayUtils.keyboardHeight == 0) {
						DisplayUtils.initScreenSize(ActAnchorVideoMain.this);
					}
					int h = keyboardWatcher.getScreenHeight();
					if (h == 0) {
						h = DisplayUtils.keyboardHeight;
					}
					// Example: with h 1800, the input top at 900 and a height of 120, 1800 - 1020
					// = 780 is stored; a result of 0 is not stored.
					h = h - (location[1] + inputLayout.getHeight());
					System.out.println("inputh:" + h);
					if (h != 0) {
						PrefsStore.getInstance().putInt("input_box_height", h);
					}
				}
			}
		}, 250);
	}

	/**
	 * Rotates the expand button to 135 degrees and keeps it there, while report and share slide in
	 * from the expand button and fade in; the button becomes clickable again when the rotation
	 * ends.
	 */
	private void expandShareButtons() {
		RotateAnimation rm = new RotateAnimation(0, 135,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rm.setDuration(300);
		rm.setInterpolator(new OvershootInterpolator());
		rm.setFillAfter(true);
		rm.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				reportBtn.startAnimation(createEnterAnimation(reportBtn));
				shareBtn.startAnimation(createEnterAnimation(shareBtn));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				expandBtn.setClickable(true);
			}
		});
		expandBtn.startAnimation(rm);
	}

	/**
	 * Mirrors the expand: rotates back to 0 while report and share slide toward the expand button
	 * and fade out.
	 */
	private void collapseShareButtons() {
		RotateAnimation rm = new RotateAnimation(135, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rm.setDuration(300);
		rm.setInterpolator(new OvershootInterpolator());
		rm.setFillAfter(true);
		rm.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				reportBtn.startAnimation(createExitAnimation(reportBtn));
				shareBtn.startAnimation(createExitAnimation(shareBtn));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				expandBtn.setClickable(true);
			}
		});
		expandBtn.startAnimation(rm);
	}

	/**
	 * The placeholder avatar shows until the image at imageUrl loads at the given size.
	 */
	private ImageView createAvatarView(String imageUrl, int size, int sideMargin) {
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(R.drawable.zhibo_touxiang_01);
		AppUiUtils.loadImage(this, image, imageUrl, size, -1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.leftMargin = sideMargin;
		params.rightMargin = sideMargin;
		image.setLayoutParams(params);
		return image;
	}

	/**
	 * editView is null for emoji sends, so the edit box is only cleared for typed text; the send
	 * button is re-enabled on both outcomes.
	 */
	private void sendTextMessage(final String text, final EditText editView){
		final AVIMTextMessage message = new AVIMTextMessage();
		message.setText(text);
		message.setAttrs(buildMessageAttrs(-1));
		conversation.sendMessage(message,
				17,
				new AVIMConversationCallback() {
					@Override
					public void done(AVIMException e) {
						sendBtn.setEnabled(true);
						if (e == null) {
							Logger.debug("ActAnchorVideoMain", "发送成功");
							if(editView != null){
								editView.setText("");
							}
							if (message.getMessageId() != null) {
								messageAdapter.appendMessageAndScroll(message,
										true);
							}
						} else {
							e.printStackTrace();
							ToastUtils.showToast("发送超时，请重新发送", Toast.LENGTH_SHORT);
							Logger.debug("ActAnchorVideoMain", "发送失败");
						}
					}
				});
	}
	
	/**
	 * Reuses a connected IM client; otherwise it closes and reopens the client under the user's id
	 * before joining.
	 */
	private void joinConversation(String clientId, final String convId){
		ImManager im = ImManager.getInstance();
		if(im.isConnected() && ImManager.getInstance().getClient() != null){
			joinChatConversation(convId);
		} else {
			im.close();
			im.open(clientId, new AVIMClientCallback() {
				@Override
				public void done(AVIMClient client, AVIMException e) {
					if(e == null){
						joinChatConversation(convId);
					} else {
						e.printStackTrace();
						dismissProgressDialog();
						ToastUtils.showToast("IM 连接失败", Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}
	
	/**
	 * On a successful join, the listener and receiver are added before the video join starts, so
	 * the join broadcasts are caught, and history is loaded last.
	 */
	private void joinChatConversation(String convId){
		conversation = ImManager.getInstance().getClient().getConversation(convId);
		conversation.join(new AVIMConversationCallback() {
			@Override
			public void done(AVIMException e) {
				if (e == null) {
					Logger.debug("ActAnchorVideoMain", "加入群组");
					// From here on, incoming messages reach onMessageReceived, where they are
					// filtered by conversationId.
					ImManager.getInstance().addMessageListener(
							ActAnchorVideoMain.this);
					registerLiveReceiver();
					startVideoStream(conversationId, false);
					queryHistory(null);
				} else {
					e.printStackTrace();
					Logger.debug("ActAnchorVideoMain", "加入失败");
					dismissProgressDialog();
					ToastUtils.showToast("加入聊天失败", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Any error building or sending the message is caught and shown as a failed-image toast.
	 */
	private void sendImageMessage(final String filePath){
		try {
			final AVIMImageMessage message = new AVIMImageMessage(filePath);
			message.setAttrs(buildMessageAttrs(-2));
			ToastUtils.showToast("正在发送图片...", Toast.LENGTH_LONG);
			conversation.sendMessage(message, 17,
					new AVIMConversationCallback() {
						@Override
						public void done(AVIMException e) {
							ActAnchorVideoMain.this.sendBtn.setEnabled(true);
							if (e == null) {
								Logger.debug("ActAnchorVideoMain",
										"发送成功");
								// The local bitmap is cached under the uploaded file's URL, so the
								// list can show it from the cache.
								try {
									ImageCache.getInstance().put(
											message.getFileUrl(),
											BitmapFactory.decodeFile(filePath));
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								if (message.getMessageId() != null) {
									messageAdapter.appendMessageAndScroll(
											message, true);
								}
							} else {
								e.printStackTrace();
								ToastUtils.showToast("发送超时，请重新发送", Toast.LENGTH_SHORT);
								Logger.debug("ActAnchorVideoMain", "发送失败");
							}
						}
					});
		} catch (Exception e) {
			ToastUtils.showToast("发送图片失败", Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
	}

	/**
	 * Builds the attrs sent with every message: type, display name, and the sender's icon and uid;
	 * if the user cannot be read, only type and the fallback name are sent.
	 */
	private Map<String, Object> buildMessageAttrs(int type) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		String name = "苔粉";
		try {
			User user = getCurrentUser();
			name = !TextUtils.isEmpty(user.nickname) ? user.nickname : "苔粉";
			attrs.put("icon", user.headUrl);
			attrs.put("uid", user.id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		attrs.put("type", type);
		attrs.put("name", name);
		return attrs;
	}

	/**
	 * Slides the view from the expand button's height to its own place while fading in. Example:
	 * expand top 400 and view top 250 start the view 150 px lower.
	 */
	private Animation createEnterAnimation(View view) {
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation tRaAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, expandBtn.getTop() - view.getTop(),
				TranslateAnimation.ABSOLUTE, 0);
		// Duration set on the set is applied to both child animations.
		set.setDuration(300);

		tRaAnimation.setInterpolator(new OvershootInterpolator());
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());

		set.addAnimation(tRaAnimation);
		set.addAnimation(alphaAnimation);

		set.setAnimationListener(new ShowOnStartListener(view));
		return set;
	}

	/**
	 * Makes the view visible as its enter animation starts, so it does not show before sliding in.
	 */
	private class ShowOnStartListener implements Animation.AnimationListener {
		private View view;
		public ShowOnStartListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The set shares one decelerating interpolator for the slide toward the expand button and the
	 * fade-out.
	 */
	private Animation createExitAnimation(View view) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation tRaAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
				expandBtn.getTop() - view.getTop());
		set.setDuration(300);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		set.addAnimation(tRaAnimation);
		set.addAnimation(alphaAnimation);

		set.setInterpolator(new DecelerateInterpolator(3));
		set.setAnimationListener(new HideOnEndListener(view));
		return set;
	}

	/**
	 * Leaves the view INVISIBLE rather than GONE, so it keeps its layout position for the next
	 * enter animation's offset.
	 */
	private class HideOnEndListener implements Animation.AnimationListener {
		private View view;

		public HideOnEndListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Returns the view's top-left corner in screen coordinates.
	 */
	private int[] getViewLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	/**
	 * Always stops the float loop; with all true it also cancels running heart animations and
	 * removes every heart.
	 */
	private void clearFloatingHearts(boolean all){
		handler.removeCallbacks(floatRunnable);
		floating = false;
		if(all){
			for(int i = 0;i < animaFrame.getChildCount();i++){
				animaFrame.getChildAt(i).clearAnimation();
			}
			animaFrame.removeAllViews();
		}
	}
	
	/**
	 * Shows or hides the lower layouts together; anchorInfoLayout's visibility is what the zoom
	 * toggle and delayedFloatStart test.
	 */
	private void setLowerVisibility(int visibility) {
		anchorInfoLayout.setVisibility(visibility);
		fansScroll.setVisibility(visibility);
		imLayout.setVisibility(visibility);
		optionList.setVisibility(visibility);
	}

	/**
	 * Sets the emoji panel's pixel height.
	 */
	private void setInputHeight(int height) {
		ViewGroup.LayoutParams params = emojiLayout.getLayoutParams();
		params.height = height;
		emojiLayout.setLayoutParams(params);
	}

	/**
	 * Weight 0 freezes the space at its current pixel height; weight 1 gives it height 0 and lets
	 * it take the leftover room. Example: a 600 px space stays 600 px with weight 0.
	 */
	private void setInputWeight(int weight) {
		int height = spaceLayout.getHeight();
		if (weight == 1) {
			height = 0;
		}
		LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		weightParams.weight = weight;
		spaceLayout.setLayoutParams(weightParams);
	}

	/**
	 * The manually flag is not passed on; the channel is always left the same way.
	 */
	private void leaveChannel(boolean manually) {
		liveService.leaveChannel();
	}

	/**
	 * Hides the keyboard, then closes the panel and restores the emoji icon if the panel was open.
	 */
	private void hideEmojiPanel(){
		DisplayUtils.hideKeyboard(this);
		if (attachInputLayout.isShown()) {
			attachInputLayout.setVisibility(View.GONE);
			emojiBtn.setImageResource(R.drawable.shipin_jianpan_biaoqing);
		}
	}

	/**
	 * Computes the zoom button position once, then releases a heart there on every call.
	 */
	private void updateHeartPosition(){
		if(zoomBtnLocation == null){
			zoomBtnLocation = getViewLocation(zoomBtn);
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			zoomBtnLocation[0] = zoomBtnLocation[0] + zoomBtn.getWidth() / 2;
			// x is the button's center; y subtracts the visible frame's top to move from screen to
			// window-content coordinates. Example: screen y 1700 with a 60 px top gives 1640.
			zoomBtnLocation[1] = zoomBtnLocation[1] - rect.top;
		}
		addHeart(zoomBtnLocation[0], zoomBtnLocation[1]);
	}
	
	/**
	 * Does nothing without a conversation; asks for 20 messages, either the latest or those before
	 * fromMessage.
	 */
	private void queryHistory(AVIMTypedMessage fromMessage){
		if(conversation != null){
			HistoryQueryCallback callback = new HistoryQueryCallback(fromMessage);
			if(fromMessage == null){
				conversation.queryMessages(20, callback);
			} else {
				conversation.queryMessages(fromMessage.getMessageId(),
						fromMessage.getTimestamp(), 20, callback);
			}
		}
	}

	/**
	 * Recreates the renderer in videoFrame, starting invisible. The anchor takes role 1 with a
	 * fixed uid, a local preview and unmuted audio; viewers take role 2 with uid 0 and muted
	 * audio.
	 */
	private void startVideoStream(String channelId, boolean rejoin) {
		videoFrame.removeAllViews();
		videoView = RtcEngine.CreateRendererView(getApplicationContext());
		videoFrame.addView(videoView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		videoView.setVisibility(View.INVISIBLE);

		int uid = 0;
		// The mute setting is applied after joinChannel is called.
		if (isAnchor) {
			liveService.setClientRole(1);
			uid = 100000000;
			liveService.setupLocalView(videoView);
		} else {
			liveService.setClientRole(2);
		}
		liveService.joinChannel(channelId, "", uid, rejoin);
		if (isAnchor) {
			liveService.setAudioMuted(false);
		} else {
			liveService.setAudioMuted(true);
		}
	}

	/**
	 * Example: 123456 becomes 123456 / 1000 = 123, then 123 / 10.0f = 12.3, shown as "12.3万 赞";
	 * 10000 exactly stays "10000 赞".
	 */
	private void showPraiseCount(int praiseCount) {
		String count = praiseCount + "";
		if (praiseCount > 10000) {
			count = praiseCount / 1000
					/ 10.0f
					+ "万";
		}
		TextView tv = (TextView) findViewById(R.id.flower_text);
		tv.setText(count + " 赞");
	}

	/**
	 * The emoji code is sent as plain text with no edit box to clear.
	 */
	private void sendEmoji(EmojiInfo info){
		String message = info.getCode();
		sendTextMessage(message, null);
	}

	/**
	 * Each call cuts 50 ms, down to 100 ms, and restarts the recovery count in floatRunnable.
	 */
	public void speedUpFloat(){
		if(floatInterval > 100){
			floatInterval -= 50;
			floatElapsed = 0;
		}
	}

	/**
	 * Camera granted leads to the audio request, then to the first fans page.
	 */
	@Override
	public void onCameraGranted(){
		requestAudioPermission();
	}
	
	/**
	 * Without the camera the anchor cannot stream, so the visit ends.
	 */
	@Override
	public void onCameraDenied(){
		exiting = true;
		finish();
	}
	
	/**
	 * Continues the anchor's entry chain with the first fans page.
	 */
	@Override
	public void onAudioGranted(){
		requestFansList(3, roomId, 0);
	}
	
	/**
	 * Without audio the visit ends like a camera denial.
	 */
	@Override
	public void onAudioDenied(){
		exiting = true;
		finish();
	}
	
	/**
	 * Returning from login with isLogin sends a leave with the old token as flag 4, which leads to
	 * a rejoin.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent.getBooleanExtra("isLogin", false)){
			requestWithToken(4);
		}
	}
	
	/**
	 * Sends the join request under the given flag: 2 on entry and 5 on rejoin; it is skipped while
	 * the tracked request is pending.
	 */
	private void requestRoomStatus(int flag){
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ResponseData param = ApiRequest.newAuthRequest(ApiConfig.joinRoomUrl + roomId)
					.sendRequest(HttpMethod.GET_REQUEST.toString());
			param.flag = flag;
			pageUrl = RequestManager.getInstance().sendRequest(this, param);
		}
	}
	
	/**
	 * Sends the leave request with the stored token set as an explicit header; nothing is sent
	 * when no token was captured.
	 */
	private void requestWithToken(int flag){
		if (!TextUtils.isEmpty(accessToken)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.leaveRoomUrl + roomId);
			request.putHeader("X-APIHitgou-AccessToken", accessToken);
			ResponseData param = request.sendRequest(HttpMethod.GET_REQUEST.toString());
			param.flag = flag;
			RequestManager.getInstance().sendRequest(this, param);
		}
	}

	/**
	 * Order matters: the layout, then view lookup, then setup and listeners, then the progress
	 * dialog and the join request that starts the chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_anchor_video_main);
		onBeforeInit();
		onInitViews();
		onInitData();
		showProgressDialog(this);
		requestRoomStatus(2);
	}

	/**
	 * Restarts floating after 300 ms unless the visit is ending; the wake lock and notification
	 * are reset on each resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
		cancelLiveNotification();
		if (!exiting) {
			delayedFloatStart(300);
		}
	}

	/**
	 * Hearts and wake lock are released here except for an exiting anchor, whose leaveRoom already
	 * released them.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!isAnchor || !exiting) {
			clearFloatingHearts(true);
			releaseWakeLock();
		}
		// An exiting viewer flushes leftover tap times and leaves the room; an exiting anchor has
		// already left.
		if (exiting) {
			if(!isAnchor && roomInfo != null){
				if(clickTimes.size() > 0){
					TaskExecutor.execute(new TimeSyncTask(
							roomId + "", JSON.toJSONString(clickTimes)));
				}
				leaveRoom();
			}
		} else if (liveService != null && liveService.isInChannel()) {
			showLiveNotification();
		}
	}
}
