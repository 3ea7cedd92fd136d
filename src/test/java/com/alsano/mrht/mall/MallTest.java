package com.alsano.mrht.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.ui.act.ActCaptureQR;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActScanQR;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.util.crypto.CryptoKeys;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.open.wpa.WPA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 购物 tab, the shop's pages in ActWebView, the Me entries to them and to service, and scanning a QR code. */
public class MallTest extends AppTest {

    /** On a device, building a WebView lets CookieSyncManager.getInstance() be called; Robolectric's does not. */
    @Before
    public void cookies() {
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }


    private static ActMain mallTab() {
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_gouwu));
        await("mall tab", () -> main.findViewById(R.id.sao_yi_sao_btn) != null);
        return main;
    }

    /** Waits for the app to open a web page, opens it, and answers the URL its WebView loads. */
    private static String followPage() {
        ActWebView page = follow(ActWebView.class);
        WebView web = page.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void mallTabShowsShopSearchAndCart() {
        logInSeeded("13800000001");
        ActMain main = mallTab();
        WebView shop = main.findViewById(R.id.webview);
        assertEquals(ApiConfig.shopIndexUrl, shadowOf(shop).getLastLoadedUrl());
        TextView badge = main.findViewById(R.id.shop_cart_num);
        int count = server.store.carts.getOrDefault(1L, new ArrayList<>()).stream().mapToInt(line -> line.num).sum();
        await("cart badge", () -> count == 0 ? badge.getVisibility() != View.VISIBLE
                : badge.getVisibility() == View.VISIBLE && String.valueOf(count).equals(badge.getText().toString()));

        // a link tapped in the shop opens in its own screen
        String goodsPage = ApiConfig.detailHostUrl + 2;
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, goodsPage);
        assertEquals(goodsPage, followPage());
        click(main.findViewById(R.id.search_text));
        assertEquals(ApiConfig.shopSearchUrl, followPage());
        click(main.findViewById(R.id.buy_car_btn));
        assertEquals(ApiConfig.shopCartUrl, followPage());
    }

    @Test
    public void guestAtTheCartIsSentToLogin() {
        ActMain main = mallTab();
        assertTrue(main.findViewById(R.id.shop_cart_num).getVisibility() != View.VISIBLE);
        click(main.findViewById(R.id.buy_car_btn));
        Intent next = nextStarted();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shopPagesAndServiceOpenFromMeAndGoods() throws Exception {
        logInSeeded("13800000001");
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        await("me tab", () -> main.findViewById(R.id.my_order) != null);
        click(main.findViewById(R.id.my_shop));
        assertEquals(ApiConfig.shopIndexUrl, followPage());
        click(main.findViewById(R.id.my_order));
        assertEquals(ApiConfig.shopOrderListUrl, followPage());
        click(main.findViewById(R.id.my_youhuiquan));
        assertEquals(ApiConfig.shopCouponUrl, followPage());

        ActGoodsDetail goods = launch(ActGoodsDetail.class, new Intent(main, ActGoodsDetail.class).putExtra("id", 1L));
        await("goods", () -> goods.findViewById(R.id.pinpai_info_layout).getVisibility() == View.VISIBLE);
        click(goods.findViewById(R.id.pinpai_info_layout));
        assertEquals(ApiConfig.brandsUrl + server.store.goodsItem(1).brandId, followPage());

        // the hotline opens the dialer with the number; 在线客服 opens the service
        click(main.findViewById(R.id.my_kefu));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(main.findViewById(R.id.my_qqkefu));
        assertEquals("http://service.example/", Unicorn.getLastSource().uri);

        // a shop page asks for QQ service: with no QQ client the user is told
        ActWebView page = launch(ActWebView.class, new Intent(main, ActWebView.class).putExtra("URL", ApiConfig.shopIndexUrl));
        WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, invokeAppLink("type=qq", CryptoKeys.urlKey));
        assertEquals("10001", WPA.getLastUin());
        assertEquals("抱歉，联系客服出现了错误哦", latestToast());
    }

    @Test
    public void scannedCodesOpenPagesAndGoods() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActMain main = mallTab();

        // a web link opens in ActWebView
        click(main.findViewById(R.id.sao_yi_sao_btn));
        ActScanQR scan = follow(ActScanQR.class);
        assertEquals(ApiConfig.shopIndexUrl, scan(scan, ApiConfig.shopIndexUrl).getStringExtra("URL"));
        assertTrue(scan.isFinishing());

        // an app link, encrypted, goes where it says: here a goods
        click(main.findViewById(R.id.sao_yi_sao_btn));
        scan = follow(ActScanQR.class);
        String link = invokeAppLink("type=detail&obj={\"id\":2,\"coverType\":-1}", CryptoKeys.INVOKE_APP_KEY);
        Intent goods = scan(scan, link);
        assertEquals(ActGoodsDetail.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getLongExtra("id", 0));
    }

    /**
     * ActScanQR has started the scanner for a result: open it, hand its camera a frame with no code
     * (it keeps looking), then the text until it reads it, give its result back, and answer what ActScanQR
     * starts with it.
     */
    private static Intent scan(ActScanQR scan, String text) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(ActCaptureQR.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(240, started.requestCode);
        nextStarted();
        ActCaptureQR capture = launch(ActCaptureQR.class, started.intent);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        assertFalse(capture.isFinishing());
        // zxing misreads about one code in a hundred held square on: as the user turns the phone, it turns a quarter a frame
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int turns = 0; turns < 4 && !capture.isFinishing(); turns++, code.rotate90()) {
            shadowOf(camera).invokePreviewCallback(frame(code, size));
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(scan).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent next = nextStarted();
        assertNotNull(next);
        return next;
    }

    /** An NV21 preview frame: grey, with the code's modules drawn black on white in the middle. */
    private static byte[] frame(BitMatrix code, Camera.Size size) {
        int w = size.width;
        int h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        if (code != null) {
            int left = (w - code.getWidth()) / 2;
            int top = (h - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    nv21[(top + y) * w + left + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }
}
