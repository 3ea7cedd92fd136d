/*
 * Shows an update prompt as a dialog-sized activity and, on request, downloads the new APK, checks
 * it and hands it to the system installer. Intent extras read in onLoadViews (latest version, url,
 * description, status) shape the dialog. Status 2 hides the left button, holds the back key and
 * exits the app once the installer returns. The right button starts a download reported through
 * onState; at 100% it checks the package name and signatures against the installed app, then
 * launches the installer as request 1. pageUrl keys the foreground download for isDownloading and
 * cancel.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.net.download.DownloadListener;
import com.bramezo.sdk.net.download.DownloadManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新提醒Activity
 */
public class ActUpgrade extends BaseActivity implements View.OnClickListener, DownloadListener {
	private View dialogView;
	private TextView contentText;
	private ImageView progressImage;
	private Button leftButton;
	private Button rightButton;
	private String latestVersion;
	private String downloadUrl;
	private String description;
	/**
	 * Read from the status extra and 0 when absent. A value of 2 marks the forced case that hides
	 * the left button, swallows back presses and exits the app after install.
	 */
	private int status;
	/**
	 * The last state passed to onState, or 2 after a failed signature check. Under status 2, a
	 * value of 2 lets the back key through.
	 */
	private int progressState;
	/**
	 * The target APK path, set by either button; onState treats null as a failed download.
	 */
	private File apkFile = null;

	private void closeScreen() {

		finish();
	}

	/**
	 * Event coordinates are relative to the window, so a point counts as outside only when it lies
	 * more than the window slop beyond the decor view. With slop 16 and width 720, x = -20 or 740
	 * is outside, but x = 730 is not.
	 */
	private boolean isTouchOutside(Activity activity, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		View decorView = activity.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	/**
	 * Accepts the file only if it parses as a package with signatures, has this app's package name
	 * and carries exactly the installed signature array. Any exception during the lookup also
	 * returns false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	private void showDownloadProgress() {
		progressImage.setVisibility(View.VISIBLE);
		Animation progressAnimation = AnimationUtils.loadAnimation(this, R.anim.progressbar);
		progressImage.startAnimation(progressAnimation);
		contentText.setText(getString(R.string.upgrade_progress_tip, "0%"));
	}

	@Override
	public void onState(final String url, final String path, final String id, final int state,
			final int progress) {
		progressState = state;
		// 1: downloading, 2: failed
		switch (state) {
		case 1:
			// Each progress update rewrites the tip text with the percentage.
			contentText.setText(getString(R.string.upgrade_progress_tip, progress + "%"));

			if (progress == 100) {
				// At 100% the file must match this app before it is offered. Otherwise the state
				// is set to 2 so a forced prompt can be backed out of, the file is deleted and an
				// error toast is shown.
				if (apkFile == null || !isSignedLikeThisApp(apkFile)) {
					progressState = 2;
					if (apkFile != null) {
						apkFile.delete();
					}
					ToastUtils.showToast(getString(R.string.dialog_tip_null_error), Toast.LENGTH_LONG);
					break;
				}
				// Request code 1 ties the installer's return to onActivityResult, which closes
				// this screen or exits the app.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				try {
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			ToastUtils.showToast("", Toast.LENGTH_LONG);
			DownloadManager.getInstance().cancel((Object) pageUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		progressImage = (ImageView) findViewById(R.id.tip_progress);
		// The spinner stays hidden until the right button starts a download.
		progressImage.setVisibility(View.GONE);
		dialogView = findViewById(R.id.common_dialog);
		leftButton = (Button) findViewById(R.id.tip_left);
		rightButton = (Button) findViewById(R.id.tip_right);
		contentText = (TextView) findViewById(R.id.tip_content);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		// Extras are read before the size and text are set, because status and description come
		// from them.
		onLoadViews();
		// 计算尺寸
		int width = (int) (DisplayUtils.screenWidth * 0.8);
		// The dialog is 80% of the screen width and at least 62% of that width tall; a 1080-pixel
		// screen gives 864 wide by at least 535 tall.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogView.setLayoutParams(layoutParams);
		dialogView.setMinimumHeight((int) (width * 0.62));
		if (status == 2) {
			leftButton.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(description)) {
			contentText.setText(description);
		}
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// a forced update blocks the back key unless the download failed
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only a back key-down is consumed, and only under status 2 while the download has not
			// failed. Key-up and every other key reach the default handling.
			if (event.getAction() == KeyEvent.ACTION_UP) {

			} else if (status == 2) {

				if (progressState == 2) {
					return super.dispatchKeyEvent(event);
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onLoadViews() {
		super.onLoadViews();
		try {
			// Any exception while reading extras is swallowed, leaving unread fields at their
			// defaults.
			latestVersion = getIntent().getStringExtra("latest");
			downloadUrl = getIntent().getStringExtra("url");
			description = getIntent().getStringExtra("desc");
			status = getIntent().getIntExtra("status", 0);
		} catch (Exception ex) {

		}
	}

	@Override
	public void finish() {
		// Off Wi-Fi, the foreground download keyed by pageUrl is cancelled when the screen closes,
		// including through closeScreen; on Wi-Fi it keeps running.
		if (!NetworkUtil.isWifiConnected()) {
			DownloadManager.getInstance().cancel((Object) pageUrl);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("UpgradeAlertActivity", "onActivityResult：requestCode=" + requestCode + " ,requestCode = "
				+ resultCode);
		switch (requestCode) {
		case 1:
			// Request 1 is the installer launched from onState. In the forced case the whole app
			// exits on return; otherwise only this screen closes.
			if (status == 2) {
				AppManager.getInstance().exitApp();
			} else {
				closeScreen();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Fast repeat taps are ignored.
		if (AppUiUtils.isFastDoubleClick(v)) {

		} else {
			switch (v.getId()) {
			case R.id.tip_left:
				// The left button records latestVersion under OPTIONAL_UPDATE_TIP. It then starts
				// a download with no listener only when nothing is downloading under pageUrl,
				// storage is available, the file is not already there and Wi-Fi is connected. The
				// screen closes either way.
				PrefsStore.getInstance().putString("OPTIONAL_UPDATE_TIP", latestVersion);
				if (!DownloadManager.getInstance().isDownloading(pageUrl)) {
					if (DisplayUtils.isSdCardAvailable()) {
						// The file name is latestVersion plus .apk, with File.getName dropping any
						// directory part; for example, 3.2 becomes 3.2.apk in the download dir.
						apkFile = new File(DisplayUtils.getDownloadDir() + "" + new File(latestVersion + ".apk").getName());
						if (!apkFile.exists()) {
							if (NetworkUtil.isWifiConnected()) {
								DownloadManager.getInstance().cancel((Object) downloadUrl);
								DownloadManager.getInstance().download(null, downloadUrl, apkFile.getAbsolutePath(),
										downloadUrl);
							}
						}
					}
				}
				closeScreen();
				HaiTaiAnalytics.onEvent(ActUpgrade.this, "升级提示下载", "");
				break;
			case R.id.tip_right:
				// The right button replaces any download already keyed by downloadUrl with one
				// that reports to this activity, and keeps its key in pageUrl for later checks and
				// cancels. Without storage it only shows a toast.
				if (!DownloadManager.getInstance().isDownloading(pageUrl)) {
					if (DisplayUtils.isSdCardAvailable()) {
						apkFile = new File(DisplayUtils.getDownloadDir() + "" + new File(latestVersion + ".apk").getName());
						DownloadManager.getInstance().cancel((Object) downloadUrl);
						pageUrl = DownloadManager.getInstance().download(this, downloadUrl, apkFile.getAbsolutePath(),
								downloadUrl);
						showDownloadProgress();
						HaiTaiAnalytics.onEvent(ActUpgrade.this, "升级提示下载", "");
					} else {
						ToastUtils.showToast(getString(R.string.dialog_tip_no_sd), Toast.LENGTH_LONG);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		onBeforeInit();
		onInitViews();
		onInitData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch-down outside the window is consumed rather than passed to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
			return true;
		}

		return super.onTouchEvent(event);
	}
}
