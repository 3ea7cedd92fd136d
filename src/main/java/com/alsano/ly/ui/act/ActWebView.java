package com.alsano.ly.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.pay.alipay.AlipayResult;
import com.alsano.ly.pay.alipay.PayParamBuilder;
import com.alsano.ly.pay.wechat.WxPayHelper;
import com.alsano.ly.net.bean.PayInfo;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.LogUtils;
import com.bramezo.sdk.util.PrefsUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.http.HttpClient;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.ActivityUtils;

import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActWebView extends BaseActivity {

    private TextView titleView;
    private ImageView backView;
    private WebView webView;
    private ProgressBar progressBar;

    private String title;
    private String url;
    private WxPayHelper payHelper;

    /**
     * Receives Alipay results posted from the worker thread in payWithAlipay. It is created while
     * the activity is constructed, so its messages are handled on the main thread, where dialogs
     * and the WebView can be touched.
     */
    private Handler payHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    // what 1 is the only code payWithAlipay sends, and msg.obj is the raw result
                    // string that AlipayResult parses.
                    case 1:
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.resultStatus;
                        if (TextUtils.equals(resultStatus, "9000")) {
                            AVAnalytics.onEvent(ActWebView.this, "", "支付宝支付成功");
                            // 判断resultStatus 为9000则代表支付成功
                            TipDialog.show("", 0);
                            // Moving to the order list through handleUrl also adds the session
                            // cookies when that URL's host matches the start page.
                            handleUrl(webView, ApiUrls.ORDER_LIST_URL);
                            HaiTaiAnalytics.onEvent(ActWebView.this, "", "");
                        } else {
                            AVAnalytics.onEvent(ActWebView.this, "", "");
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                TipDialog.show("", 0);
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                TipDialog.show("", 0);
                                // Only this branch reloads the current page; the 8000 case shows a
                                // tip and leaves the page as it is.
                                webView.reload();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }

        ;
    };

    private Handler jsMessageHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            try {
                int method = msg.what;
                final String params = msg.obj != null ? msg.obj.toString() : "";
                switch (method) {
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    private void addCookie(CookieManager cookieMgr, String webServer, String cookieStr) {
        cookieMgr.setCookie(webServer, cookieStr);
    }

    private void handleUrl(WebView webView, String url) {
        // The session cookies go only to the host of the page this screen was opened with.
        if (AppSession.isLogin() && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(this.url).getHost())) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieMgr = CookieManager.getInstance();
            String cookieString = cookieMgr.getCookie(url);
            // Cookies are written only when none exist for the URL or the existing ones lack the
            // user id, so repeat navigations don't rewrite them. Because initData wipes all
            // cookies first, the first load for a logged-in user always writes them.
            if (cookieString == null || cookieString.contains("" + AppSession.getUserId()) == false) {
                cookieMgr.setAcceptCookie(true);
                addCookie(cookieMgr, url, String.format("", AppSession.getUserId()));
                addCookie(cookieMgr, url, String.format("", AppSession.getToken()));
                // This cookie carries 1 when a WeChat app version can be read and 0 when none is
                // found.
                addCookie(cookieMgr, url, String.format("", TextUtils.isEmpty(AppUtils.getAppVersion(this, "com.tencent.mm")) ? 0 : 1));
                // sync flushes the new cookies to storage before the page request is made.
                CookieSyncManager.getInstance().sync();
            }
        }

        try {
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("mrht://invokeApp")) {//判断是否是调用App的Url
                    // Decoding first lets percent-encoded query values, such as the JSON in obj,
                    // be read as plain text.
                    url = URLDecoder.decode(url, "UTF-8");
                    String type = AppUtils.getQueryParam(url, "type");
                    if ("index".equals(type)) {//跳转到首页
                        Intent intent = new Intent(ActWebView.this, ActMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        HaiTaiAnalytics.onEvent(this, "", "");
                    } else if ("".equals(type)) {
                        if (AppSession.isLogin()) {//判断是否登录
                            Intent intent = new Intent(ActWebView.this, ActMain.class);
                            intent.putExtra("MAIN_TAB_INDEX", 2);
                            startActivity(intent);
                            HaiTaiAnalytics.onEvent(this, "", "");
                        } else {
                            Bundle args = new Bundle();
                            args.putInt("MAIN_TAB_INDEX", 2);
                            ActivityUtils.start(this, ActMain.class, args);
                        }
                    } else if ("publish".equals(type)) {//发帖
                        if (AppSession.isLogin()) {//判断是否登录
                            startActivity(new Intent(ActWebView.this, ActArticlePublish.class));
                            HaiTaiAnalytics.onEvent(this, "", "");
                        } else {
                            ActivityUtils.start(this, ActArticlePublish.class);
                        }
                    } else if ("login".equals(type)) {
                        Bundle args = new Bundle();
                        args.putString("NAME", title);
                        // Opens a fresh ActWebView on the page shown now, passing it through the
                        // same NAME and URL extras that initParams reads.
                        args.putString("URL", webView.getUrl());
                        ActivityUtils.start(this, ActWebView.class, args);
                        HaiTaiAnalytics.onEvent(this, "", "");
                    } else if ("pay".equals(type)) {//支付
                        // obj holds PayInfo as JSON. A missing or empty value does nothing, and a
                        // parse failure only prints a stack trace.
                        String obj = AppUtils.getQueryParam(url, "obj");
                        if (!TextUtils.isEmpty(obj)) {
                            try {
                                PayInfo payInfo = JSON.parseObject(obj, PayInfo.class);
                                if (payInfo != null) {
                                    if ("".equals(payInfo.type)) {
                                        payWithAlipay(payInfo);
                                        HaiTaiAnalytics.onEvent(this, "", "");
                                    } else if ("".equals(payInfo.type)) {
                                        // When the helper reports WeChat pay as unsupported,
                                        // whether a WeChat version can be read decides which of
                                        // two tip branches runs.
                                        if (payHelper.isSupported()) {
                                            payWithWechat(payInfo);
                                        } else {
                                            final String wechatVer = AppUtils.getAppVersion(this, "com.tencent.mm");
                                            if (StringUtils.isEmpty(wechatVer))
                                                TipDialog.show("", 1);
                                            else
                                                TipDialog.show("", 1);
                                        }
                                        HaiTaiAnalytics.onEvent(this, "", "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("back".equals(type)) {//返回上一页
                        finish();
                    }
                } else {
                    // Ordinary URLs, including clicks sent here by shouldOverrideUrlLoading, load
                    // in this same WebView.
                    webView.loadUrl(url);
                }
            } else {
                // A null or empty URL closes the screen.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payWithWechat(PayInfo payInfo) {
        WechatPayTask payTask = new WechatPayTask();
        payTask.execute(new PayInfo[]{payInfo});
    }

    /**
     * Prepares and launches a WeChat payment. The unified-order request runs in doInBackground,
     * and onPostExecute then handles the parsed response on the main thread. AsyncTask runs these
     * in order, so the payInfo field set in the background is already filled when onPrepayResult
     * reads it.
     */
    private class WechatPayTask extends AsyncTask {
        private PayInfo payInfo = null;

        @Override
        protected void onPreExecute() {
            showProgressDialog(null);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestPrepayId((PayInfo[]) params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(Object result) {
            onPrepayResult((Map<String, String>) result);
        }

        protected Map<String, String> requestPrepayId(PayInfo... payInfos) {
            Map<String, String> prepayId = null;
            try {
                payInfo = payInfos[0];
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                HttpClient client = new HttpClient();

                // The price is scaled by 100 before the order XML is built, so 12.5 becomes
                // 1250.0. The Alipay path passes the price unscaled.
                String xmlStr = payHelper.buildUnifiedOrderXml(payInfo.orderSn, payInfo.subject, payInfo.body, payInfo.price * 100.0);

                byte[] response = client.request(url, HttpMethod.POST_REQUEST.toString(), null, xmlStr, false);
                String responseStr = new String(response);
                Log.d("orion", responseStr);
                // Any network or parse failure leaves prepayId null, and onPrepayResult receives
                // that null.
                prepayId = payHelper.parseXml(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return prepayId;
        }

        /**
         * Every branch that cannot send a pay request shows a tip. A null map from a failed
         * request throws on get, and the catch block shows the tip.
         */
        protected void onPrepayResult(Map<String, String> result) {
            dismissProgressDialog();
            try {
                String prepayId = result.get("prepay_id");
                if (StringUtils.isNotEmpty(prepayId)) {
                    LogUtils.d(TAG, "prepay_id:" + prepayId);
                    // The prepay id is stored under the order serial, so a later attempt on the
                    // same order can reuse it.
                    PrefsUtils.getInstance().putString(payInfo.orderSn, prepayId);
                    payHelper.sendPayRequest(prepayId);
                } else if ("OUT_TRADE_NO_USED".equals(result.get("err_code"))) {
                    prepayId = PrefsUtils.getInstance().getString(payInfo.orderSn);
                    if (StringUtils.isNotEmpty(prepayId))
                        payHelper.sendPayRequest(prepayId);
                    else
                        TipDialog.show("", 0);
                } else {
                    TipDialog.show("", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TipDialog.show("", 0);
            }
        }
    }

    //添加js访问java的路径 对方页面用  平台名.属性(方法)调用
    @SuppressLint("JavascriptInterface")
    private void addJsInterface() {
        webView.addJavascriptInterface(new Object() {
        }, "AndroidDevice");
    }


    /**
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread. Its result string goes
     * to payHandler with what 1 for handling on the main thread.
     */
    public void payWithAlipay(final PayInfo info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ActWebView.this);
                String payResult = alipay.pay(PayParamBuilder.build(info.orderSn, info.subject, info.body, info.price), true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = payResult;
                payHandler.sendMessage(msg);
                HaiTaiAnalytics.onEvent(ActWebView.this, "", "");
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.tv_center_title);
        backView = (ImageView) findViewById(R.id.title_left);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * The order of steps matters. initParams must fill title and url before the title is shown and
     * handleUrl runs, and payHelper must exist before a pay link can reach handleUrl.
     */
    @Override
    protected void initData() {
        super.initData();
        registerEventBus();
        initParams();
        titleView.setText(title);
        payHelper = new WxPayHelper();
        payHelper.init(this);

        WebSettings sp = webView.getSettings();
        // JavaScript, DOM storage, a private database directory and the app cache let pages run
        // scripts and keep local data between loads.
        sp.setAllowFileAccess(true);
        sp.setJavaScriptEnabled(true);
        sp.setJavaScriptCanOpenWindowsAutomatically(true);
        sp.setDomStorageEnabled(true);
        sp.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        sp.setDatabasePath(dir);
        sp.setAppCacheEnabled(true);
        String appCaceDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        sp.setAppCachePath(appCaceDir);
        sp.setDefaultTextEncodingName("utf-8");
        sp.setJavaScriptCanOpenWindowsAutomatically(true);
        // Appends a marker to the default user agent, so every request from this WebView carries
        // it.
        sp.setUserAgentString(sp.getUserAgentString() + " mrht_android");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The WebViewClient sends every navigation to handleUrl, and the chrome client drives the
        // progress bar.
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        addJsInterface();

        CookieSyncManager.createInstance(this);
        CookieManager cookieMgr = CookieManager.getInstance();
        cookieMgr.setAcceptCookie(true);
        // All cookies are wiped each time the screen is created, so handleUrl's check finds none
        // for the start URL and writes fresh ones when a user is logged in.
        cookieMgr.removeSessionCookie();
        cookieMgr.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        handleUrl(webView, url);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backView.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        try {
            title = getIntent().getStringExtra("NAME");
            url = getIntent().getStringExtra("URL");
        } catch (Exception e) {

        }
    }

    /**
     * Undoes the event-bus registration made in initData, so every path that closes the screen
     * through finish drops the subscription.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    /**
     * Runs on the main thread. Type 12 shows a tip and moves the page to the order list, as a
     * successful Alipay payment does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent e) {
        switch (e.type) {
            case 12:
                TipDialog.show("", 0);
                handleUrl(webView, ApiUrls.ORDER_LIST_URL);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.ui_webview);
        initView();
        initData();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first and leaves the screen only when the WebView
        // cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before initParams, because initParams reads getIntent(). this.url
        // changes here too, so the cookie host check now follows the new page.
        setIntent(intent);
        initParams();
        handleUrl(webView, url);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
}
