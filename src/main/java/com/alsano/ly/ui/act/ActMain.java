/*
 * Hosts the main screen: a bottom menu fragment, a content frame for swapped-in fragments, and an
 * optional animated guide overlay. onCreate runs setContentView, ButterKnife binding, then
 * initViews, initParams and initListeners; initViews must create the menu fragment before
 * dealIntent calls selectTab on it. Event-bus messages of type 0 switch the content between
 * discover, publish and profile targets. A keyboard listener hides the menu while the soft
 * keyboard shows and forwards both callbacks to an optional listener. Back presses go through
 * registered handlers before a two-press exit check.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventBusManager;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.fragment.FragmentMainDiscover;
import com.alsano.ly.ui.fragment.FragmentMainMe;
import com.alsano.ly.ui.fragment.FragmentMainMenu;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.PrefsUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.manager.ActivityStack;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.KeyboardListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActMain extends BaseActivity implements KeyboardListener.KeyboardCallback {
	
	@Bind(R.id.shoucijinru_image_layout)
	FrameLayout shoucijinruImageLayout;
	@Bind(R.id.main_content_frame)
	FrameLayout mainContentFrame;
	@Bind(R.id.main_menu_frame)
	FrameLayout mainMenuFrame;
	@Bind(R.id.shoucijinru_image)
	ImageView shoucijinruImage;
	
	/**
	 * Time of the last unhandled back press that showed the exit tip; starting at 0 makes the
	 * first press always show the tip.
	 */
	private long lastBackPressTime = 0l;
	private FragmentMainMenu mainMenu = null;
	private KeyboardListener.KeyboardCallback lifecycleListener = null;
	/**
	 * Back handlers, asked in list order on every portrait back press.
	 */
	private ArrayList<BackHandler> backHandlers = new ArrayList<BackHandler>();

	/**
	 * The cast assumes mainContentFrame sits in a RelativeLayout; any other parent makes it throw
	 * ClassCastException.
	 */
	private void setContentBottomMargin(int bottomMargin) {
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mainContentFrame.getLayoutParams();
		layoutParam.bottomMargin = bottomMargin;
		mainContentFrame.setLayoutParams(layoutParam);
	}
	
	/**
	 * Launches ActUpgrade only when the "version" config has a nonzero status and
	 * AppUtils.compareVersion ranks latest above the installed version name. With status 1 the
	 * prompt is skipped if the saved OPTIONAL_UPDATE_TIP equals latest; any other nonzero status
	 * always prompts. Any exception drops the check silently.
	 */
	private void checkForUpdate() {
		try {
			JSONObject resultJson = AppSession.getConfig("version");
			if (resultJson != null) {
				String latest = resultJson.getString("latest");
				String url = resultJson.getString("url");
				String desc = resultJson.getString("desc");
				//status：0-不检查更新 1-可选更新
				int status = resultJson.getIntValue("status");
				if (status == 0) return;
				if (latest != null && AppUtils.compareVersion(latest, AppUtils.getVersionName(ActMain.this, getPackageName())) > 0) {
					//可选更新-->版本号是否和上次弹过的相同
					String OptionalUpdateTip = PrefsUtils.getInstance().getString("OPTIONAL_UPDATE_TIP");
					if (status == 1 && StringUtils.isNotEmpty(OptionalUpdateTip)
						&& OptionalUpdateTip.equals(latest)) {
						return;
					}
					Intent it = new Intent(this, ActUpgrade.class);
					it.putExtra("latest", latest);
					it.putExtra("url", url);
					it.putExtra("desc", desc);
					it.putExtra("status", status);
					startActivity(it);
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Fragments passed to showFragment are placed in the main content frame.
	 */
	@Override
	protected int getFragmentContainerId() {
		return R.id.main_content_frame;
	}

	/**
	 * Null handlers are ignored; position must lie between 0 and the current size, or
	 * ArrayList.add throws.
	 */
	public void insertBackHandler(int position, BackHandler h) {
		if (h != null) {
			backHandlers.add(position, h);
		}
	}
	
	public void addBackHandler(BackHandler h) {
		insertBackHandler(backHandlers.size(), h);
	}
	
	public void setLifecycleListener(KeyboardListener.KeyboardCallback lifecycleListener) {
		this.lifecycleListener = lifecycleListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        AVAnalytics.trackAppOpened(getIntent());
		ButterKnife.bind(this);
        initViews();
        initParams();
        initListeners();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first, so dealIntent reads the new intent's tab extras rather than the
		// launching ones.
		setIntent(intent);
		dealIntent();
	}
	
	@Override
	protected boolean onBackKey() {
		// In landscape a BusEvent(2, 0) is posted and no handler or exit logic runs.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			EventBusManager.getInstance().post(new BusEvent(2, 0));
		} else {
			boolean hasHandled = false;
			// The non-short-circuit |= means every handler runs even after an earlier one has
			// returned true.
			for (BackHandler h : backHandlers) {
				hasHandled |= h.handleBack();
			}
			if (!hasHandled) {
				// Example: a tip shown at t=10000 ms followed by a press at 11500 ms gives a gap
				// of 1500, so the app exits; a press at 12500 ms gives 2500, so the tip is shown
				// again and the timer resets.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					TipDialog.show(R.string.toast_exit_tip, 1);
					lastBackPressTime = System.currentTimeMillis();
				} else {
					ActivityStack.getInstance().exitApp();
				}
			}
		}
		// The key counts as consumed in every branch.
		return true;
	}
	
	@Override
    protected void initViews() {
        super.initViews();
        mainMenu = new FragmentMainMenu();
        // commitAllowingStateLoss lets the commit go through even if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_menu_frame, mainMenu).commitAllowingStateLoss();
	}
	
	@Override
    protected void initParams() {
       super.initParams();
       registerEventBus();
       // Relies on mainMenu set in initViews; both tab indexes default to 0.
       dealIntent();
       //检查更新
       checkForUpdate();
    }

	@Override
    protected void initListeners() {
        mainMenuFrame.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(this, mainMenuFrame, this));
    }
	@Override
	protected void dealIntent() {
		super.dealIntent();
		int index = getIntent().getIntExtra("MAIN_TAB_INDEX", 0);
		int indexTop = getIntent().getIntExtra("MAIN_TOPTAB_INDEX", 0);
		mainMenu.selectTab(index,indexTop);
	}
	@Override
    public void finish() {
        super.finish();
        // Pairs with registerEventBus in initParams.
        unregisterEventBus();
    }

	@Override
	public void onKeyboardHidden() {
		// Restores the 48dip bottom margin that keeps content clear of the visible menu.
		setContentBottomMargin(getResources().getDimensionPixelSize(R.dimen.dimen_48dip));
		mainMenuFrame.setVisibility(View.VISIBLE);
		if (lifecycleListener != null) {
			lifecycleListener.onKeyboardHidden();
		}
	}

	@Override
	public void onKeyboardShown() {
		// INVISIBLE keeps the menu's layout space, and the zero margin lets content use the area
		// the keyboard leaves.
		mainMenuFrame.setVisibility(View.INVISIBLE);
		setContentBottomMargin(0);
		if (lifecycleListener != null) {
			lifecycleListener.onKeyboardShown();;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaves the activity in its keyboard-hidden layout whenever it pauses.
		onKeyboardHidden();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(BusEvent event) {
		switch (event.type) {
			case 0:
				// The click runs whatever listener showGuideHint installed, which dismisses the
				// overlay; an arg other than 0, 1 or 2 does nothing further.
				shoucijinruImageLayout.performClick();
				if (event.arg == 0) {
					showFragment(FragmentMainDiscover.class, event.extras);
					HaiTaiAnalytics.onEvent(ActMain.this, "主页面", "发现");
				} else if (event.arg == 1) {
					startActivity(new Intent(this, ActDeliver.class));
					HaiTaiAnalytics.onEvent(ActMain.this, "主页面", "发布产品");
				} else if (event.arg == 2) {
					showFragment(FragmentMainMe.class, null);
					HaiTaiAnalytics.onEvent(ActMain.this, "主页面", "我的");
				}
				break;
		}
	}
	
	public interface BackHandler {
		boolean handleBack();
	}
	
	/**
	 * The image slides up by 20% of its own height and back, 400 ms per leg, repeating until the
	 * overlay is clicked. listener must be non-null, since the click forwards to it after the
	 * animation is stopped and the overlay is gone.
	 */
	public void showGuideHint(View.OnClickListener listener){
		shoucijinruImageLayout.setVisibility(View.VISIBLE);
		TranslateAnimation shoucijinruAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.00f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.00f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.20f);
		shoucijinruAnimation.setRepeatMode(Animation.REVERSE);
		shoucijinruAnimation.setRepeatCount(Animation.INFINITE);
		shoucijinruAnimation.setDuration(400);
		shoucijinruImage.clearAnimation();
		shoucijinruImage.startAnimation(shoucijinruAnimation);
		
		shoucijinruImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shoucijinruImage.clearAnimation();
				shoucijinruImageLayout.setVisibility(View.GONE);
				listener.onClick(v);
			}
		});
	}
}
