package com.alsano.mrht.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.intent.WebActionHandler;
import com.alsano.mrht.net.bean.PayInfo;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.util.crypto.Crypto;
import com.alsano.mrht.util.crypto.CryptoKeys;
import com.alsano.mrht.wxpay.WebHelper;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.UriPathResolver;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内嵌的WebView页面
 */
public class FragmentWebView extends BaseFragment {

    /**
     * Filled by ButterKnife in onBindViews, so it is non-null only after onCreateView has bound
     * the root view.
     */
    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Starting URL, taken from extraData when that is a String; otherwise it stays null and
     * loadUrl loads nothing.
     */
    public String url;

    public WebHelper webHelper;

    /**
     * Last URL loaded into this WebView by loadUrl; syncCookies takes the cookie host from it and
     * does nothing while it is empty.
     */
    private String currentUrl;

    // 是否在APP的Activity中打开
    public boolean openInNativeView = false;

    /**
     * Receives bridge calls from invokeFun, with the page's event code as what and its JSON text
     * as obj; the no-argument Handler runs them on the looper of the thread that built the
     * fragment.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                int event = msg.what;
                String jsonString = null;
                if (msg.obj != null) {
                    jsonString = msg.obj.toString();
                }
                switch (event) {
                    default:
                        break;
                }

            } catch (Exception e) {
            }
        };
    };

    /**
     * Raw type because it holds either a ValueCallback of Uri[] (API 21+) or of a single Uri
     * (older openFileChooser paths); only one request is pending at a time.
     */
    private ValueCallback fileChooserCallback;

    /**
     * Called from onCreateView after onBindViews, so mWebView is already bound when the settings
     * are applied.
     */
    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Paired with unregisterEventBus in onDestroyView.
        registerEventBus();
        if (extraData instanceof String) {
            url = (String) extraData;
        }
        webHelper = new WebHelper();
        webHelper.register(getHostActivity());
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        // Web database and app cache live in private app directories, created by getDir if absent.
        settings.setDatabasePath(getHostActivity().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getHostActivity().getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        String ua = settings.getUserAgentString();
        // Pages see " mrht_android" appended to the default agent string and can detect this app
        // from it.
        ua += " mrht_android";
        settings.setUserAgentString(ua);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 an https page may not load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Clients and bridge are attached before the first load so the first page already uses
        // them.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new UrlWebViewClient());
        addJsBridge();
        // isFirst is true, so the start page loads here even when openInNativeView is set.
        loadUrl(url, true);
    }

    @Override
    protected void onBindViews(View rootView) {
        super.onBindViews(rootView);
        ButterKnife.bind(this, rootView);
        // Hands the bound view to the inherited webView field.
        webView = mWebView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root's layout params are not taken from the container.
        return inflater.inflate(R.layout.fragment_webview, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Order matters: views must be bound before onInitViews touches mWebView.
        onBindViews(v);
        onInitViews();
        return v;
    }

    /**
     * 实例化分享的dialog（主要传入参数）
     * 
     * @param shareTitle
     * @param shareText
     * @param shareImaUrl
     * @param shareUrl
     * @param isShowIcon
     * @return ShareDialog
     */
    public ShareDialog createShareDialog(String shareTitle, String shareText,
            String shareImaUrl, String shareUrl, boolean isShowIcon) {
        // Only non-empty arguments override the dialog's own defaults.
        ShareDialog shareDialog = new ShareDialog(getHostActivity(), isShowIcon);
        if (!TextUtils.isEmpty(shareTitle)) {
            shareDialog.setShareTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareText)) {
            shareDialog.setShareContent(shareText);
        }
        if (!TextUtils.isEmpty(shareImaUrl)) {
            shareDialog.processImageUrl(shareImaUrl);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            shareDialog.setShareUrl(shareUrl);
        }
        return shareDialog;
    }

    /**
     * Starts ActWebView with an empty title and the close and share options turned on.
     */
    public void openWebActivity(String url) {
        Intent intent = new Intent(getHostActivity(), ActWebView.class);
        intent.putExtra("NAME", "");
        intent.putExtra("URL", url);
        intent.putExtra("showClose", true);
        intent.putExtra("showShare", true);
        startActivity(intent);
    }

    /**
     * True only for a PayInfo whose from field equals the fully qualified class name of the given
     * activity; null or any other type gives false.
     */
    private boolean isPayFromActivity(Object obj, Activity activity) {
        if (obj == null || !(obj instanceof PayInfo))
            return false;
        PayInfo payInfo = (PayInfo) obj;
        return activity.getClass().getName().equals(payInfo.from);
    }

    public void loadUrl(String url, boolean isFirst) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("mrht://invokeApp")) {
                    Logger.debug(TAG, "" +url);
                    String tmpUrl = Crypto.decrypt(
                            url.replaceAll("mrht://invokeApp[?]", ""), CryptoKeys.urlKey);
                    url = "mrht://invokeApp?"+tmpUrl;
                    WebActionHandler.invokeApp(getHostActivity(), url, isFirst, false);
                } else if (url.startsWith("http:") || url.startsWith("https:")
                        || url.startsWith("file:")) {
                    // With openInNativeView set, every later navigation opens a new ActWebView, so
                    // this fragment keeps showing its first page.
                    if (openInNativeView && isFirst == false) {
                        openWebActivity(url);
                    } else {
                        // currentUrl is set before syncCookies because the cookie host is derived
                        // from it.
                        currentUrl = url;
                        syncCookies();
                        mWebView.loadUrl(url);
                    }
                } else {
                    // Other schemes go to whatever app handles ACTION_VIEW; if none does, the
                    // exception is caught and only printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else {
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it walks the WebView history first and finishes the host
        // activity when none is left.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the session cookies for the host of currentUrl, then flushes them so the next request
     * carries them.
     */
    public void syncCookies() {
        CookieSyncManager.createInstance(getHostActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        if (!TextUtils.isEmpty(currentUrl)) {
            String url = currentUrl;
            String curl = null;
            try {
                curl = Uri.parse(currentUrl).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(curl)) {
                if (curl.toLowerCase().contains("")) {
                    curl = "";
                } else if (curl.toLowerCase().contains(".site.example")) {
                    curl = ".site.example";
                }
            } else {
                // A URL without a host, such as a file: URL, is used whole as the cookie URL.
                curl = url;
            }
            String cookie = cookieManager.getCookie(curl);
            if (StringUtils.isNotEmpty(cookie)) {
                // the cookie carries the session token, so only its length is logged
                Logger.debug(TAG, "start:" + cookie.length());
            }
            // Cookies must be accepted before the writes below take effect.
            cookieManager.setAcceptCookie(true);
            // Login state decides whether the access token or an empty value goes into this
            // cookie.
            if (UserSession.isLoggedIn()) {
                setCookie(cookieManager, curl,
                        String.format("", UserSession.getAccessToken()));
            } else {
                setCookie(cookieManager, curl,
                        String.format("", ""));
            }
            setCookie(cookieManager,curl,String.format("", Uri.encode(UserSession.getClientId())));
            // The argument is 1 when a version name is found for the package named in the call,
            // otherwise 0.
            setCookie(cookieManager, curl, String.format("",
                    Integer.valueOf(TextUtils.isEmpty(DisplayUtils.getVersionName(getHostActivity(), "com.tencent.mm")) ? 0 : 1)));
            // Carries this app's own version name.
            setCookie(cookieManager, curl, String.format("", DisplayUtils.getVersionName(AppContext.context, AppContext.context.getPackageName())));

            // Flushes the writes; the cookie is then read again only so its length can be logged.
            CookieSyncManager.getInstance().sync();
            String cookie2 = cookieManager.getCookie(curl);
            if (StringUtils.isNotEmpty(cookie2)) {
                Logger.debug(TAG, "curl:" + curl + "\nend:" + cookie2.length());
            }
            Logger.debug(TAG, "url:" + currentUrl);
        }
    }

    public void syncCookiesAndReload() {
        // Cookies are written before reload so the reloaded request sends the current session.
        syncCookies();
        mWebView.reload();
    }

    public void goBackOrFinish() {
        if(mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            finishActivity();
        }
    }

    private void setCookie(CookieManager cookieManager, String curl, String cookie) {
        cookieManager.setCookie(curl, cookie);
    }

    @SuppressLint("JavascriptInterface")
    private void addJsBridge() {
        // Exposed to page scripts as window.AndroidDevice; only methods marked
        // @JavascriptInterface can be called from script on API 17+.
        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void invokeFun(int event, String jsonString) {
                // Bridge calls arrive on a WebView thread; posting a message moves the work onto
                // messageHandler's thread.
                messageHandler.obtainMessage(event, jsonString).sendToTarget();
            }

        }, "AndroidDevice");
    }

    public void finishActivity() {
        // Finishes the whole host activity, not just this fragment.
        getHostActivity().finish();
    }

    class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadUrl(url, false);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    private void showFileChooser(ValueCallback filePathCallback, String acceptType) {
        Logger.debug(TAG, "show FileChooser params：acceptType:" + acceptType);
        // A request still pending is answered with null before the new callback replaces it, so
        // the page's earlier request is closed out.
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
        }
        fileChooserCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);

        // No accept type means any file type.
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

        // 100 matches FILE_CHOOSER_RESULT_CODE, which onActivityResult checks.
        startActivityForResult(Intent.createChooser(i, ""),
                100);
    }

    private static final int FILE_CHOOSER_RESULT_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FILE_CHOOSER_RESULT_CODE == requestCode && fileChooserCallback != null) {
            // A cancelled result or missing data counts as no selection.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            if (result == null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            } else {
                Logger.debug(TAG, "onActivityResult" + result.toString());
                String filePath = UriPathResolver.getPath(getHostActivity(), result);
                if (!TextUtils.isEmpty(filePath)) {
                    Uri uri = Uri.fromFile(new File(filePath));
                    Logger.debug(TAG, "onActivityResult after parser uri:" + uri.toString());
                    // API 21+ callbacks come from onShowFileChooser and expect an array; older
                    // openFileChooser callbacks expect a single Uri.
                    if (Build.VERSION.SDK_INT >= 21) {
                        fileChooserCallback.onReceiveValue(new Uri[] {
                                uri
                        });
                    } else {
                        fileChooserCallback.onReceiveValue(uri);
                    }
                    // The callback is cleared in every branch so the next chooser starts without a
                    // pending request.
                    fileChooserCallback = null;
                } else {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
            }
        }
    }

    /**
     * Mirrors load progress in the bar and routes every file-chooser entry point into
     * showFileChooser.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, newProgress);
            }

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            Logger.debug(TAG, "file chooser params：" + fileChooserParams.toString());
            String acceptType = null;
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            showFileChooser(filePathCallback, acceptType);
            // Returning true tells the WebView that the app will answer filePathCallback.
            return true;
        }

        /**
         * The openFileChooser overloads are not part of WebChromeClient's public API; older
         * WebView versions call them by signature.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            Logger.debug(TAG, "in openFile Uri Callback");
            showFileChooser(filePathCallback, null);
        }

        public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            Logger.debug(TAG, "in openFile Uri Callback has accept Type" + acceptType);
            showFileChooser(filePathCallback, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType,
                String capture) {
            // The capture argument is only logged and does not affect the chooser.
            Logger.debug(TAG, "in openFile Uri Callback has accept Type" + acceptType
                    + "has capture" + capture);
            showFileChooser(filePathCallback, acceptType);
        }
    }

    /**
     * Runs on the main thread; event codes not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage eventMessage) {
        switch (eventMessage.what) {
            case 12:
                // Only payments started from this fragment's activity are handled; the redirect
                // from PayInfo takes priority over the order list.
                if (isPayFromActivity(eventMessage.obj, getActivity())) {
                    ToastUtils.showToast("", Toast.LENGTH_SHORT);
                    String redirect = ((PayInfo) eventMessage.obj).redirect;
                    if (TextUtils.isEmpty(redirect)) {//没有重定向参数，使用默认的订单列表
                        loadUrl(ApiConfig.shopOrderListUrl, false);
                    } else {//使用重定向
                        loadUrl(redirect, false);
                    }
                }
                break;
            case 13:
                if (isPayFromActivity(eventMessage.obj, getActivity())) {
                    // Loads the order list with type=1 appended to its query.
                    loadUrl(ApiConfig.shopOrderListUrl + "?type=1", false);
                }
                break;
            case 21:
            case 24:
                // Rewrites the session cookies and reloads the current page.
                syncCookiesAndReload();
                break;
        }
    }

    public String getCurrentUrl() {
        // Reads the WebView's own URL, which can differ from currentUrl after back navigation or
        // redirects.
        return mWebView.getUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching a fragment whose WebView is gone.
        unregisterEventBus();
    }
}
