/*
 * Mirrors BaseActivity's lifecycle handling inside a fragment. It pauses, resumes and
 * delay-destroys an optional WebView, reports start and end to the analytics SDK, keeps its own
 * event-bus flag, and cancels its requests on destroy. It has no loading dialog of its own: show
 * and dismiss go to the host activity when that host is a BaseActivity and are ignored otherwise.
 * Permission results go to FragmentPermissionHelper, whose codes 0 to 2 differ from the activity's
 * 3 to 7.
 */
package com.bramezo.ui.base;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Toast;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.ScaleUtil;

import java.lang.reflect.Method;

public abstract class BaseFragment extends CubeFragment implements View.OnClickListener {
    protected static final String TAG = BaseFragment.class.getName();

    protected String pageUrl;
    protected WebView webView;
    /**
     * True from onPause until the next onResume. It gates the WebView resume and toasts.
     */
    private boolean paused;
    private boolean eventBusRegistered;

    protected void onBeforeInit() {

    }

    protected void onBindViews(View rootView) {

    }

    protected void onInitViews() {

    }

    public final void showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        // With any other host, the call does nothing and raises no error, so no dialog appears.
        if (getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).showProgressDialog(cancelListener);
        }
    }

    public final void dismissProgressDialog() {
        if (getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).dismissProgressDialog();
        }
    }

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
        if (!paused) {
            ToastUtils.showToast(msg, Toast.LENGTH_LONG);
        }
    }

    public void hideKeyboard(View view) {
        ScaleUtil.scaleView(view);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // The destroy is posted with a delay, so it finishes after this fragment's onDestroy has
        // returned.
        destroyWebViewDelayed();

        super.onDestroy();
        // Requests held under this fragment are cancelled after super.onDestroy.
        RequestManager.getInstance().cancel(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
        paused = true;
        HaiTaiAnalytics.onFragmentEnd(BaseFragment.this);
        // The dialog belongs to the host activity, so it is dismissed on every pause; otherwise a
        // dialog this fragment opened would stay up after the fragment leaves the screen.
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the WebView resume on the first onResume, since the view was never paused.
        if (paused) {
            resumeWebView();
        }
        paused = false;
        HaiTaiAnalytics.onFragmentStart(this);
    }

    /**
     * Called by FragmentPermissionHelper for a granted result. There are no Denied hooks, so a
     * denial produces no call.
     */
    public void onStorageGranted() {

    }

    public void onPhoneGranted() {

    }

    public void onCallGranted() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fragment results use their own helper and codes, so they never reach the activity's
        // hooks.
        FragmentPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void resumeWebView() {
        if (webView != null) {
            try {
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
            // Destruction waits the system zoom-controls timeout and runs on the looper of the
            // thread that called onDestroy.
            long time = ViewConfiguration.getZoomControlsTimeout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            }, time);
        }
    }
}
