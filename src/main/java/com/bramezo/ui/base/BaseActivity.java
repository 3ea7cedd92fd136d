/*
 * Gives every screen shared behaviour. Pause and resume are forwarded to AppManager and the
 * analytics SDK. An optional WebView is paused and resumed with the activity and destroyed after a
 * delay. An event-bus flag keeps registration single. A screen wake lock can be held and released.
 * Subclasses fill in the empty hooks (view setup, click handling, permission outcomes, image-edit
 * results) to react to what this base drives.
 */
package com.bramezo.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.ui.dialog.LoadingDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.lang.reflect.Method;

/**
 * Base for screens. It registers itself with AppManager in onCreate and removes itself in
 * finish() and onDestroy. It holds one loading dialog that its fragments share, and it routes
 * runtime permission results to the Granted and Denied hooks below.
 */
public abstract class BaseActivity extends CubeFragmentActivity
        implements View.OnClickListener, TuSdkComponent.TuSdkComponentDelegate {
    protected static final String TAG = BaseActivity.class.getName();

    protected String pageUrl;
    /**
     * Subclasses assign this. While it is non-null, the base pauses and resumes it with the
     * activity and destroys it after finish().
     */
    protected WebView webView;

    /**
     * True from onPause until the next onResume. It gates the WebView resume and suppresses
     * toasts.
     */
    private boolean paused;
    /**
     * Guards the event bus so register and unregister each act only when the state actually
     * changes.
     */
    private boolean eventBusRegistered;

    /**
     * Built on first use by either showProgressDialog or setProgressCancelListener and then
     * reused, so every caller works on the same dialog instance.
     */
    private LoadingDialog progressDialog;
    // wake lock
    private PowerManager.WakeLock wakeLock;

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    protected void onBeforeInit() {

    }

    protected void onInitViews() {

    }

    protected void onLoadViews() {

    }

    protected void onInitData() {

    }

    /**
     * A second call while the dialog is up only swaps its cancel listener. Showing is skipped once
     * the activity is finishing, because the window a dialog would attach to is going away.
     */
    public final void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        if (!this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Sets the listener that the shared loading dialog calls when the user cancels it.
     */
    public final void setProgressCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setOnCancelListener(cancelListener);
    }

    /**
     * This cleanup runs through finish(); onDestroy does the same for an activity destroyed
     * without it. The dialog is dismissed before super.finish() so it does not outlive the window.
     */
    @Override
    public void finish() {
        dismissProgressDialog();
        // Cancels whatever RequestManager holds under this activity, so it is dropped along with
        // the screen.
        RequestManager.getInstance().cancel(this);
        // The WebView is hidden now and destroyed later, on a posted runnable.
        destroyWebViewDelayed();
        AppManager.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finish() has already done this; a new screen of the same class may be running by now.
        // A screen destroyed without finish (e.g. recreated) also leaves the event bus, which its
        // finish() would otherwise have done.
        if (!isFinishing()) {
            RequestManager.getInstance().cancel(this);
            AppManager.getInstance().removeActivity(this);
            unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // Logs the concrete subclass name each time a screen is created.
        Logger.debug(TAG, "当前显示类：" + getClass().getSimpleName());
        // Window features must be requested before content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When the signature check fails, the app is asked to exit. onCreate still returns
        // normally, so subclass setup after super.onCreate keeps running.
        if (!AppUiUtils.checkSignature(this)) {
            AppManager.getInstance().exitApp(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWebView();
        paused = true;
        AppManager.getInstance().onActivityPaused(this);
        HaiTaiAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the WebView resume on the first onResume after creation, since the view was never
        // paused.
        if (paused) {
            resumeWebView();
        }
        paused = false;
        AppManager.getInstance().onActivityResumed(this);
        HaiTaiAnalytics.onResume(this);
    }

    protected boolean isPaused() {
        return paused;
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * The flag plus synchronized makes repeated calls register only once. Calling unregister
     * without a prior register does nothing.
     */
    public synchronized void registerEventBus() {
        if (!eventBusRegistered) {
            eventBusRegistered = true;
            EventBusHolder.getEventBus().register(this);
        }
    }

    public synchronized void unregisterEventBus() {
        if (eventBusRegistered) {
            eventBusRegistered = false;
            EventBusHolder.getEventBus().unregister(this);
        }
    }

    public void showToast(String msg) {
        // Toasts are dropped while the screen is paused.
        if (!paused) {
            ToastUtils.showToast(msg, Toast.LENGTH_LONG);
        }
    }

    public void hideKeyboard() {
        ScaleUtil.scaleView(getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public void requestStoragePermission() {
        ActivityPermissionHelper.requestStoragePermission(this);
    }

    public void requestPhonePermission() {
        ActivityPermissionHelper.requestPhonePermission(this);
    }

    public void requestCameraPermission() {
        ActivityPermissionHelper.requestCameraPermission(this);
    }

    public void requestAudioPermission() {
        ActivityPermissionHelper.requestAudioPermission(this);
    }

    public void onStorageGranted() {

    }

    public void onPhoneGranted() {

    }

    public void onPhoneDenied() {

    }

    public void onCameraGranted() {

    }

    public void onCameraDenied() {

    }

    public void onAudioGranted() {

    }

    public void onAudioDenied() {

    }

    public void onCallGranted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code and grant array are passed on. The helper checks the permission against
        // its own arrays instead of reading the permissions argument.
        ActivityPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 获取WakeLock的

     */
    public void acquireWakeLock() {
        // 申请设备电源锁
        if (wakeLock == null) {
            // A lock is created and acquired only while the field is null, so repeated calls do
            // not stack acquisitions.
            PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    "demo");
            // Acquired without a timeout, so the screen stays bright until releaseWakeLock is
            // called.
            wakeLock.acquire();
        }
    }

    /**
     * 取消对WakeLock的应用

     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field lets the next acquireWakeLock start over, and makes a second
            // release call do nothing.
            wakeLock = null;
        }
    }

    private void resumeWebView() {
        if (webView != null) {
            try {
                // Looked up by name through reflection. Any failure, such as the method being
                // absent, is printed and ignored, so the lifecycle call still completes.
                Method onResume = webView.getClass().getMethod("onResume");
                onResume.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void pauseWebView() {
        if (webView != null) {
            try {
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void destroyWebViewDelayed() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long time = ViewConfiguration.getZoomControlsTimeout();
            // new Handler() binds to the calling thread's looper, so the destroy runs on that
            // thread after getZoomControlsTimeout milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because each finish() posts its own runnable, and an earlier one
                    // may already have destroyed and cleared the view.
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }
                }
            }, time);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
    }

    /**
     * 编辑图片

     *
     */
    public void editImage(String imPath) {
        // This activity is both the host and the delegate, so the result comes back through
        // onComponentFinished.
        TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(BaseActivity.this, this);
        TuEditMultipleOption opt = component.componentOption().editMultipleOption();
        opt.setSaveToAlbum(false);
        // Edited output goes to a temporary file rather than the album, and that temp file is
        // removed automatically.
        opt.setSaveToTemp(true);
        opt.setAutoRemoveTemp(true);
        ImageSqlInfo imageSql = new ImageSqlInfo();
        imageSql.path = imPath;
        // The component closes itself once editing completes.
        component.setImageSqlInfo(imageSql).setAutoDismissWhenCompleted(true).showComponent();
    }
}
