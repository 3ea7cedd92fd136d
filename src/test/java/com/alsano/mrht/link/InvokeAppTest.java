package com.alsano.mrht.link;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActCaptureQR;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActNewSplash;
import com.alsano.mrht.ui.act.ActScanQR;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActWebView;

import com.bramezo.sdk.util.DisplayUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * mrht://invokeApp links, their query encrypted under the key of where they come from: the app's
 * launch data, a web page, a QR code.
 */
public class InvokeAppTest extends AppTest {

    /** A link as its maker writes it: AES/ECB/PKCS5 under MD5(key), URL-safe Base64 without padding. */
    private static String link(String query, String keyName) throws Exception {
        // System.getProperty returns null when the named cryptokeys property is unset, so the test
        // setup must define each key used here.
        return invokeAppLink(query, System.getProperty("cryptokeys." + keyName));
    }

    private static Intent started(Class<? extends Activity> cls) {
        // Pops started intents until one names the class, dropping the others. It returns null
        // once the queue is empty, which the last test relies on.
        Intent next;
        while ((next = nextStarted()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aLinkThatStartsTheAppOpensItsTargetFromTheMainScreen() throws Exception {
        String link = link("type=detail&obj={\"id\":1,\"coverType\":0}", "INVOKE_KEY");
        DisplayUtils.setFirstLaunch(false); // the guide was passed on an earlier start
        // The link arrives as the splash screen's data. The main screen that follows must keep the
        // same data string and start the article detail from it.
        launch(ActNewSplash.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        ActMain main = follow(ActMain.class);
        assertEquals(link, main.getIntent().getDataString());
        // In these tests, a detail link with coverType 0 opens the article screen, while coverType
        // -1 in the QR test opens the goods detail.
        Intent detail = started(ActArticleDetail.class);
        assertEquals(1L, detail.getLongExtra("id", 0));
    }

    @Test
    public void aLinkInAWebPageOpensItsTarget() throws Exception {
        ActWebView web = launch(ActWebView.class, new Intent(RuntimeEnvironment.getApplication(), ActWebView.class)
                .putExtra("NAME", "活动").putExtra("URL", "http://test.api.example/app-weisite/shop/index"));
        WebView page = web.findViewById(R.id.webview);
        // The link, encrypted under urlKey, is fed straight to the page's client, and the name in
        // obj must arrive as the nickName extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                link("type=user&obj={\"id\":2,\"name\":\"小美\"}", "urlKey"));
        Intent user = started(ActUserHomePage.class);
        assertEquals(2L, user.getLongExtra("id", 0));
        assertEquals("小美", user.getStringExtra("nickName"));
        // The web screen stays open beneath the user page it started.
        assertFalse(web.isFinishing());
    }

    @Test
    public void aLinkReadFromAQrCodeOpensItsTarget() throws Exception {
        // Camera permission is granted first, so the scan screen goes on to start the capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActScanQR scan = launch(ActScanQR.class);
        Intent capture = started(ActCaptureQR.class);
        // The capture screen's answer is delivered as an OK result carrying the link, built under
        // INVOKE_APP_KEY, in its result extra.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent()
                .putExtra("result", link("type=detail&obj={\"id\":2,\"coverType\":-1}", "INVOKE_APP_KEY")));
        Intent goods = started(ActGoodsDetail.class);
        assertEquals(2L, goods.getLongExtra("id", 0));
        // Having handed off to the goods detail, the scan screen must finish.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aLinkWhosePayloadDoesNotDecodeOpensNothing() throws Exception {
        // a web page's link handed to the app from outside: made under another key
        String link = link("type=detail&obj={\"id\":1,\"coverType\":0}", "urlKey");
        // Sent straight to the main screen, a link under urlKey must start no article detail and
        // must not close that screen.
        ActMain main = launch(ActMain.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), ActMain.class));
        // The pause gives any screen the link would start time to be queued before the null check.
        idle(300);
        assertNull(started(ActArticleDetail.class));
        assertFalse(main.isFinishing());
        // A query that is no payload at all must likewise start no article detail.
        launch(ActMain.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mrht://invokeApp?not-a-payload"),
                RuntimeEnvironment.getApplication(), ActMain.class));
        idle(300);
        assertNull(started(ActArticleDetail.class));
    }
}
