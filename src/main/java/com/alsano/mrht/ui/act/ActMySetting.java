/*
 * Runs the settings screen, where a debounced click handler branches on the view id. Depending on
 * the view, it opens ActMessageManage, ActFeedback or ActAbout, shows a share dialog, clears two
 * image cache folders, or asks to confirm logout. Cache size is measured and the cache is cleared
 * on a thread pool, and each result is posted back to the main handler before the cache_size text
 * is touched. The push switch mirrors a stored PUSH_ENABLE flag and writes it back on each change.
 * Logout removes third-party logins, resets the user session, opens the main screen at its first
 * tab and posts an event.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileNameUtil;
import com.bramezo.sdk.util.ThreadPoolUtil;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;

/**
 * @Title: 设置页面
 */

public class ActMySetting extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	// 公共标题栏
	@BindView(R.id.comm_title)
	TextView commTitle;

	// 缓存大小
	@BindView(R.id.cache_size)
	TextView cache_size;

	@Override
	protected int getFragmentContainerId() {
		return R.id.id_fragment;
	}

	@Override
	@OnClick({ R.id.back_btn, R.id.setting_share, R.id.setting_feedback, R.id.setting_about, R.id.clear_cache, R.id.setting_exit, R.id.setting_push })
	public void onClick(View v) {
		// Rapid repeat taps on the same view are ignored, so screens and dialogs are not opened
		// twice.
		if(AppUiUtils.isFastDoubleClick(v)) {
			// 快速点击，不予处理了
			return;
		}

		Intent intent;

		switch (v.getId()) {
			case R.id.back_btn: {
				finish();

				HaiTaiAnalytics.onEvent(this, "设置页面", "返回");
				break;
			}
			case R.id.setting_push: {
				intent = new Intent(this, ActMessageManage.class);
				startActivity(intent);

				break;
			}
			case R.id.setting_share: {
				ShareDialog shareDialog = new ShareDialog(this);
				shareDialog.setShareContent("生活源于发现，分享世间一切好物");
				shareDialog.resetShareView();
				shareDialog.showDialog();

				shareDialog.setStatisticsCategory("个人中心");
				shareDialog.setStatisticsAction("P13");

				HaiTaiAnalytics.onEvent(this, "设置页面", "分享");

				break;
			}
			case R.id.setting_feedback: {
				intent = new Intent(this, ActFeedback.class);
				startActivity(intent);

				HaiTaiStatistics.addStatistics("个人中心", "P15");
				HaiTaiAnalytics.onEvent(this, "设置页面", "反馈");

				break;
			}
			case R.id.setting_about: {
				intent = new Intent(this, ActAbout.class);
				startActivity(intent);

				HaiTaiStatistics.addStatistics("个人中心", "P19");
				HaiTaiAnalytics.onEvent(this, "设置页面", "关于");

				break;
			}
			case R.id.clear_cache: {
				// The progress dialog covers the screen while deletion runs; the task posted after
				// both folders are deleted dismisses it.
				showProgressDialog((DialogInterface.OnCancelListener) null);

				HaiTaiStatistics.addStatistics("个人中心", "P20");

				ThreadPoolUtil.execute(new Runnable() {
					public void run() {
						try {
							String cacheImage = DisplayUtils.getStoragePath("cache/imageCache");
							String tempCache = DisplayUtils.getStoragePath("TempImage");

							FileNameUtil.deleteDir(cacheImage);
							FileNameUtil.deleteDir(tempCache);

							// Views may only be updated on the main thread, so the reset is posted
							// to the main handler rather than done on the pool thread.
							AppContext.mainHandler.post(new Runnable() {
								@Override
								public void run() {
									dismissProgressDialog();
									// After both folders are deleted, the shown size is set
									// straight to the formatted value of zero bytes rather than
									// measured again.
									cache_size.setText(FileNameUtil.formatFileSize(0L));
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				break;
			}
			case R.id.setting_exit: {
				HaiTaiStatistics.addStatistics("个人中心", "P21");
				CustomInfoDialog exitDialog = new CustomInfoDialog(this);
				exitDialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
				exitDialog.setSummary(R.string.exit_tip_content);
				exitDialog.setConfirmText(R.string.exit_tip_confirm);
				exitDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
				exitDialog.setCanceledOnTouchOutside(true);
				exitDialog.show();

				exitDialog.setListener(new CustomInfoDialog.ActionListener() {
					@Override
					public void onClose(CustomInfoDialog infoDialog) {
						infoDialog.dismiss();
					}

					@Override
					public void onConfirm(CustomInfoDialog infoDialog) {
						/***
						 * 退出登录后，解除第三方（QQ、微信、微博）自动登录绑定
						 */
						removePlatformAccount(SinaWeibo.NAME);
						removePlatformAccount(Wechat.NAME);
						removePlatformAccount(QQ.NAME);

						// Session state is reset first: the saved login is replaced with null and
						// cleared, and only then are syncPushLink and updateUnicornInfo called.
						UserSession.saveUserLogin((UserLogin) null);
						UserSession.clearLogin();
						UserSession.syncPushLink();
						UserSession.updateUnicornInfo();
						
						infoDialog.dismiss();

						// The main screen is started at tab index 0 before AppManager finishes
						// every activity it tracks.
						Intent intent = new Intent(ActMySetting.this, ActMain.class);
						intent.putExtra("MAIN_TAB_INDEX", 0);
						startActivity(intent);
						
						AppManager.getInstance().finishAllActivity();
						
						// Event code 26 is posted on the shared event bus once logout has
						// finished.
						EventMessage eventMessage = new EventMessage(26);
						EventBusHolder.getEventBus().post(eventMessage);
					}
				});

				HaiTaiAnalytics.onEvent(this, "设置页面", "退出登录");

				break;
			}
			default:
				break;
		}
	}

	/**
	 * Unbinds one third-party platform. The SDK is initialized first, and the stored account and
	 * authorization cookie are removed only when the platform exists and reports a valid login;
	 * otherwise nothing happens.
	 */
	public void removePlatformAccount(String platformName) {
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		if (null != platform && platform.isValid()) {
			platform.removeAccount();

			ShareSDK.removeCookieOnAuthorize(true);
        }
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_my_setting);
		// Binding must follow setContentView and come before the init hooks, because onBeforeInit
		// and onInitViews read bound fields such as commTitle and cache_size.
		ButterKnife.bind(this);
		
		onBeforeInit();
		onInitViews();
		onInitData();
	}

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();

		commTitle.setText("设置");

		hideKeyboard();
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		PrefsStore prefStore = PrefsStore.getInstance();
		// The initial checked state comes from PUSH_ENABLE and defaults to on when nothing is
		// stored.
		CompoundButton pushSwitch = (CompoundButton) findViewById(R.id.push_switch);
		pushSwitch.setChecked(prefStore.getBoolean("PUSH_ENABLE", true));
		// The listener is attached after setChecked, so restoring the saved state neither writes
		// the preference back nor records a statistic.
		pushSwitch.setOnCheckedChangeListener(this);
		
		ThreadPoolUtil.execute(new Runnable() {
			public void run() {
				try {
					final String cacheImage = DisplayUtils.getStoragePath("cache/imageCache");
					final String tempCache = DisplayUtils.getStoragePath("TempImage");

					// The sizes of both folders are summed; for example, 3 MB of image cache plus
					// 1 MB of temp images is shown as the formatted 4 MB.
					final long cacheSize = FileNameUtil.getFileSize(new File(cacheImage));
					final long tempSize = FileNameUtil.getFileSize(new File(tempCache));

					final long totalSize = cacheSize + tempSize;

					// The total is handed to the main thread because cache_size is a view.
					AppContext.mainHandler.post(new Runnable() {  
					    @Override  
					    public void run() {  
					    	cache_size.setText(FileNameUtil.formatFileSize(totalSize));
					    }  
					});
				} catch (Exception e) {
					// On any error nothing is posted, so the size text keeps whatever the layout
					// set.
					e.printStackTrace();
				}
			}
		});
		
	}

	@Override
	protected void onInitData() {
		super.onInitData();

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
		PrefsStore prefStore = PrefsStore.getInstance();
		// Every toggle stores the new state at once and records a statistic; nothing else reacts
		// to it here.
		prefStore.putBoolean("PUSH_ENABLE", isCheck);

        HaiTaiStatistics.addStatistics("个人中心", "P12");
	}
}
