/*
 * Shows a vertically scrolling list of videos that starts from one article passed in the launching
 * intent and fetches further pages of 15 from the server as the user nears the end. The adapter
 * holds one "current" item that autoplays on Wi-Fi and is snapped to the top of the list. Scroll
 * callbacks update that index from the top visible child, and when a drag ends a delayed message
 * on the shared handler aligns the row. When a video finishes on Wi-Fi, a countdown appears on its
 * row, and at zero the list scrolls to the next item. Setup runs from onCreate through
 * onLoadViews, and onBeforeInit must run before onInitData because onInitData calls on the adapter
 * that onBeforeInit creates.
 */
package com.alsano.mrht.ui.act;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.PublishedItem;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.VideoListAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.CountDownView;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.MyListView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 *@decription: 视频列表页面
 */  

public class ActVideoList  extends SwipeBackBaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, MyListView.ListLayoutListener, RequestCallback, IMediaPlayer.OnCompletionListener {

	/**
	 * Filled by the generated binding during ButterKnife.bind in onCreate, so it is null before
	 * that call.
	 */
	@BindView(R.id.video_list)
	MyListView videoList;

	private VideoListAdapter adapter;
	/**
	 * Pixels the first child may scroll above the list's top before the next item counts as
	 * current; set in onInitViews.
	 */
	private int scrollThreshold;
	/**
	 * Smooth-scroll milliseconds per pixel, chosen so that scrolling exactly scrollThreshold
	 * pixels takes 1000 ms.
	 */
	private float pixelScale;
	String articleJson;
	private PublishedItem article = null;
	/**
	 * Cleared once a page returns fewer than 15 items, which stops further load-more requests.
	 */
	private boolean hasMore = true;

	/**
	 * Set when a finger drag starts, so that on reaching idle only drag-started scrolls get
	 * re-aligned.
	 */
	private boolean isScrolling = false;
	/**
	 * Shared with the adapter through its constructor, so rows can post these codes as well: 0
	 * aligns the current index, 1 plays the current video, and 2 aligns the row given in arg1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					//滚动一次就会发送空消息
					scrollToItem(adapter.getCurrentIndex());
					break;
				}
				case 1:
					playCurrentVideo();
					break;
				// This class never sends code 2, so it arrives from the adapter, which holds this
				// handler.
				case 2: {
					scrollToItem(msg.arg1);
					break;
				}
			}
		}
	};

	/**
	 * Autoplay is limited to Wi-Fi and an unpaused activity; if no row is found for the current
	 * index, nothing plays.
	 */
	private void playCurrentVideo() {
		if (NetworkUtil.isWifiConnected() && !isPaused()) {
			View itemView = getItemView(adapter.getCurrentIndex(), videoList);
			if (itemView != null) {
				DiscoverVideo discoverVideo = (DiscoverVideo) ViewFinder.findView(itemView, R.id.discover_video);
				discoverVideo.triggerPlay();
			}
		}
	}

	// 第一个子项滚出超过阈值时，以下一项为当前项
	private int getTopVisiblePosition(AbsListView listView) {
		if (listView.getChildAt(0) != null) {
			// Example: with scrollThreshold 300 and first visible position 4, a child top of -350
			// returns 5, while a top of -200 still returns 4.
			if (listView.getChildAt(0).getTop() < -scrollThreshold) {
				return listView.getFirstVisiblePosition() + 1;
			}
		}
		return listView.getFirstVisiblePosition();
	}

	/**
	 * Returns the row it aligned, which may be null; in that case alignViewToTop does nothing.
	 */
	private View scrollToItem(int index) {
		View view = getItemView(index, videoList);
		alignViewToTop(view);
		return view;
	}

	/**
	 * 请求视频列表分页数据
	 */
	private void requestVideoList(long v_id) {
		// pageUrl holds the key returned by the last sendRequest, so a second page request is
		// skipped while one is still in flight.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.videoArticlesUrl);
			// Pages are keyed by the id of the last item already held; onSuccess relies on the
			// same size of 15 to detect the final page.
			request.setPaging(v_id, 15);
			ResponseData responseData = request
					.sendRequest(HttpMethod.GET_REQUEST.toString());
			responseData.maxWait = 1000 * 8;
			// Flag 1 marks this as a page request, so that onSuccess parses it and ignores other
			// responses.
			responseData.flag = 1;
			pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
		}
	}

	/**
	 * For on-screen positions this returns the attached child; for other positions inside the
	 * adapter it builds a new, unattached row through getView.
	 */
	public View getItemView(int index, AbsListView listView) {
		View view = null;
		int firstPosition = listView.getFirstVisiblePosition();
		// Example: first visible 3 with 4 children covers positions 3 to 6, so index 5 maps to
		// child 2.
		int wantChild = index - firstPosition;
		int lastPosition = firstPosition + listView.getChildCount() - 1;
		if (index >= firstPosition && index <= lastPosition) {
			view = listView.getChildAt(wantChild);
		} else if (index > 0 && index < listView.getAdapter().getCount()) {
			//create a view
			view = listView.getAdapter().getView(index, null, listView);
		}
		return view;
	}

	private void alignViewToTop(View view) {
		if (view != null && view.getTop() != 0) {
			int top = view.getTop();
			// Scrolling by top brings the row's top to the list's top, and the distance is
			// positive or negative depending on the row's offset. Duration grows with distance:
			// with scrollThreshold 300, pixelScale is about 3.33, so a 150 px offset takes 500 ms.
			videoList.smoothScrollBy(top, (int) (Math.abs(top) * pixelScale));
		}
	}


	@Override
	public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
		// The current index is only tracked in portrait; in landscape, scroll changes leave it as
		// it was.
		if (getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT) {
			//当前显示的视频
			adapter.setCurrentIndex(getTopVisiblePosition(videoList));
		}
	}


	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指拖动
				// Dropping a pending alignment keeps it from snapping the list while the finger is
				// still dragging.
				handler.removeMessages(0);
				isScrolling = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {//
				if (isScrolling) {//滚动停止后对齐当前视频
					isScrolling = false;
					// Message 0 aligns whatever index is current when it runs 50 ms later, not the
					// index at the time it was sent.
					handler.sendEmptyMessageDelayed(0, 50);
				}
				//自动加载更多
				int posLast = view.getLastVisiblePosition();
				// Loads more when fewer than 5 rows remain past the last visible one; for example,
				// 30 items with last visible 26 leaves 4 and triggers a request.
				if (hasMore && adapter.getCount() - posLast < 5 && !RequestManager.getInstance().isPending(pageUrl)) {
					//请求分页数据
					requestVideoList(adapter.getLastId());
				}
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
		}
	}

	@Override
	public void onStart(ResponseData request) {

	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		if (1 == request.flag) {
			List<PublishedItem> articles = JSON.parseArray(response.data.toString(), PublishedItem.class);
			if (articles != null) {
				// A short page such as 9 items, or an empty one, marks the end; a full 15 allows
				// another request.
				if (articles.size() < 15) {
					hasMore = false;
				}
				if (articles.size() > 0) {
					adapter.addAll(articles);
				}
			}
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception e) {
		// Message precedence is the exception text, then the server message, then the response
		// data, then a generic string resource.
		String errMsg = null;
		if (e != null) {
			errMsg = e.getMessage();
		} else {
			errMsg = getString(R.string.dialog_tip_null_error);
			if (response != null) {
				if (response.message != null) {
					errMsg = response.message.toString();
				} else if (response.data != null) {
					errMsg = response.data.toString();
				}
			}
		}
		ToastUtils.showToast(errMsg, Toast.LENGTH_LONG);
	}

	@Override
	protected void onBeforeInit() {
		adapter = new VideoListAdapter(this, handler);
		videoList.setAdapter(adapter);

		// The launching article becomes row 0, and paging starts after its id, so later pages
		// follow it.
		adapter.add(article);
		//获取分页数据
		requestVideoList(article.id);
	}

	@Override
	protected void onInitViews() {
		// This is 70% of the video height scaled by screen width over 750; for example, a
		// dimension of 400 px on a 1080 px wide screen gives 576, and 70% of that is 403 px.
		scrollThreshold = (int) (getResources().getDimension(R.dimen.video_scale_height) * DisplayUtils.screenWidth / 750 * 0.7);
		pixelScale = 1000f / scrollThreshold;
	}

	@Override
	protected void onInitData() {
		//--------------------Event Listeners------------------------
		videoList.setOnScrollListener(this);
		videoList.setOnScrollChangeListener(this);
		adapter.setCompletionListener(this);
		videoList.setOnItemClickListener(this);
	}

	@Override
	protected void onLoadViews() {
		// The article arrives as a JSON string under the "article" extra.
		articleJson = getIntent().getStringExtra("article");
		if (!TextUtils.isEmpty(articleJson)) {
			try {
				article = JSON.parseObject(articleJson, PublishedItem.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onInitViews();
			onBeforeInit();
			onInitData();
			// Message 1 tries autoplay one second after setup.
			handler.sendEmptyMessageDelayed(1, 1000);
		}
		//item is empty
		if (article == null) {
			// This also runs when the extra is absent, since article then stays null.
			finish();
		}
	}

	public void pausePlayback() {
		if (adapter != null)
			adapter.pauseVideo();
	}

	/**
	 * Landscape is treated as full screen, and releasing the adapter's video leaves it; returning
	 * true tells the back handler the key was consumed.
	 */
	public boolean exitFullScreen() {
		//全屏回到竖屏
		if (getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE && adapter != null) {
			adapter.releaseVideo();
			return true;
		}
		return false;
	}

	@Override
	protected boolean onBackKeyPressed() {
		//从全屏回到竖屏
		if (exitFullScreen()) {
			return true;
		}
		return super.onBackKeyPressed();
	}

	@OnClick(R.id.close_btn)
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.close_btn:
				finish();
				break;
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// On Wi-Fi with a following item, a countdown is shown on the finished row, while the last
		// item shows nothing. Off Wi-Fi, the wake lock is released instead.
		if (NetworkUtil.isWifiConnected()) {
			int finishedPos = adapter.getCurrentIndex();
			View view = getItemView(finishedPos, videoList);
			if (finishedPos + 1 < adapter.getCount()) {
				//显示倒计时窗口
				RelativeLayout countDownLayout = (RelativeLayout) ViewFinder.findView(view, R.id.count_down_layout);
				CountDownView countDownView = (CountDownView) ViewFinder.findView(view, R.id.count_down);
				countDownView.setProgressListener(new NextVideoCountdown(view, finishedPos));
				countDownLayout.setVisibility(View.VISIBLE);
				countDownView.start();
			}
		} else {
			releaseWakeLock();
		}
	}

	/**
	 * Drives the countdown overlay on one row and hides the row's play image while counting.
	 */
	private class NextVideoCountdown implements CountDownView.ProgressListener {
		private View itemView;
		private int position;
		private int secondsLeft;
		private TextView countText;

		NextVideoCountdown(View itemView, int position) {
			this.itemView = itemView;
			this.position = position;

			countText = (TextView) ViewFinder.findView(itemView, R.id.count_down_text);
			View playImage = ViewFinder.findView(itemView, R.id.discover_video_play_image);
			playImage.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onProgress(int millis, boolean stop) {
			if (millis == 0) {
				ViewFinder.findView(itemView, R.id.count_down_layout).setVisibility(View.INVISIBLE);
				ViewFinder.findView(itemView, R.id.discover_video_play_image).setVisibility(View.VISIBLE);
				//滚动到下一个视频
				scrollToItem(position + 1);
			} else {
				//变更文字
				int seconds = (millis + 500) / 1000;
				if (secondsLeft != seconds) {
					secondsLeft = seconds;
					countText.setText(getString(R.string.count_down_text, secondsLeft));
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After rotation, the current index is reselected 200 ms later so the same video stays at
		// the top in the new layout.
		if (adapter.getCount() > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					videoList.setSelection(adapter.getCurrentIndex());
				}
			}, 200);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_list);
		ButterKnife.bind(this);

		onLoadViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fast repeat taps are ignored; the view count is raised on the item in memory and shown
		// on the row at once.
		if (!AppUiUtils.isFastDoubleClick(view)) {
			if (view != null) {
				PublishedItem item = adapter.getItem(position);
				if (item != null) {
					item.pv++;
					((TextView)ViewFinder.findView(view, R.id.pv_count)).setText(item.pv + "");
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// pausePlayback guards against a null adapter, since onLoadViews can finish the activity
		// before creating one.
		pausePlayback();
		releaseWakeLock();
	}

}
