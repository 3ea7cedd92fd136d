/*
 * Robolectric tests of the tip (打赏) flow and of a shop page's payment, run against a stub server
 * whose store holds reward orders and whose request log records each `/reward/save` call. Each tip
 * test starts the app, logs in, opens the article and then the tip screen, in that order.
 * PayTask's static paid flag decides whether the next Alipay pay succeeds. Its last order info is
 * parsed for `out_trade_no`, and that number looks up the reward the server stored. The shop test
 * drives ActWebView's WebViewClient with app links, and posts pay result events to the shared
 * event bus.
 */
package com.alsano.mrht.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.PayInfo;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActArticleReward;
import com.alsano.mrht.ui.act.ActNewSplash;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.util.crypto.CryptoKeys;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.util.PayManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tipping an article's author (打赏) and paying for it, and a shop page's order handed to pay. */
public class PayTest extends AppTest {

    /**
     * Runs after every test so PayTask's static paid flag, which outlives a single test, goes back
     * to false. A test that wants a successful pay sets it itself, just before confirming.
     */
    @After
    public void payerCancelsAgain() {
        PayTask.setPaid(false);
    }

    /** The app starts (and reads the remote config), and seeded user 1 logs in. */
    private static void startAndLogIn() {
        launch(ActNewSplash.class);
        // The wait matters because the tip amounts are later read from this stored CONFIG_LIST.
        // The third test shows this by removing "rewards" from it.
        await("config", () -> PrefsStore.getInstance().getString("CONFIG_LIST") != null);
        // The phone number of seeded user 1; the first test asserts this id as the tipper
        // (fromUserId 1).
        logInSeeded("13800000001");
    }

    /** Opens 小美's video article and taps 赞赏, which opens the tip screen. */
    private static ActivityController<ActArticleDetail> openArticle2() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActArticleDetail.class).putExtra("id", 2L);
        ActivityController<ActArticleDetail> detail = Robolectric.buildActivity(ActArticleDetail.class, intent).setup();
        // The article counts as loaded once its loading image is GONE; tapping 赞赏 before then
        // would act on a screen without data.
        await("article", () -> detail.get().findViewById(R.id.loading_img).getVisibility() == View.GONE);
        // Drains the intents the detail screen started while loading, so the next started intent
        // is the one the 赞赏 tap produces.
        while (nextStarted() != null) {
            // what the article screen started while loading
        }
        return detail;
    }

    private static ActArticleReward tipScreen(ActivityController<ActArticleDetail> detail) {
        click(detail.get().findViewById(R.id.reward_btn));
        return follow(ActArticleReward.class);
    }

    /**
     * Counts `/reward/save` lines in the stub server's request log; comparing the count before and
     * after a pay attempt shows how many orders that attempt created.
     */
    private static List<String> rewardSaves() {
        return server.requestLog().stream().filter(line -> line.contains("/reward/save")).collect(Collectors.toList());
    }

    private static String tradeNo(String orderInfo) {
        // Takes the quoted value of `out_trade_no` from Alipay's order string, e.g.
        // `out_trade_no="R7"` gives R7. The assertion fails with the whole order text as its
        // message when the field is absent.
        Matcher m = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo);
        assertTrue(orderInfo, m.find());
        return m.group(1);
    }

    @Test
    public void aTipIsOrderedPaidThroughAlipayAndShownOnTheArticle() {
        startAndLogIn();
        ActivityController<ActArticleDetail> detail = openArticle2();
        ActArticleReward tip = tipScreen(detail);
        List<String> shown = texts(tip);
        // The author's name and the four configured amounts must all appear on the tip screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小美", "1.0", "2.0", "5.0", "10.0")));

        ViewGroup amounts = tip.findViewById(R.id.reward_money_list);
        // Picks from the second child of the amount list rather than the default first amount, so
        // the saved amount proves the chosen one was ordered.
        click(amounts.getChildAt(1).findViewById(R.id.reward_money_1)); // 5.0
        click(tip.findViewById(R.id.act_article_reward_zhifubao));
        // Set only after choosing Alipay and before confirming, so this confirm's pay succeeds.
        PayTask.setPaid(true);
        click(tip.findViewById(R.id.act_article_reward_pay_confirm));
        await("paid", () -> tip.findViewById(R.id.act_article_reward_suc).getVisibility() == View.VISIBLE);
        assertFalse(tip.findViewById(R.id.act_article_reward_normal).isShown());

        // the order the server made is the one paid: the author's, at the chosen amount
        String order = PayTask.getLastOrderInfo();
        // The store keys rewards by trade number, so the number taken from the order Alipay
        // received ties the paid order to the reward the server saved.
        Store.Reward reward = server.store.rewards.get(tradeNo(order));
        assertNotNull(order, reward);
        assertEquals(2, reward.toUserId);
        assertEquals(1, reward.fromUserId);
        assertEquals(5.0, reward.amount, 0);
        assertEquals("ALIPAY", reward.payType);
        // total_fee carries two decimals: the chosen 5.0 must appear as "5.00".
        assertTrue(order, order.contains("total_fee=\"5.00\""));
        assertTrue(order, order.contains("notify_url=\"http://test.api.example/app-api/site/pay/notify/alipay\""));

        // leaving the tip screen adds the tipper to the article's rewarders
        TextView count = detail.get().findViewById(R.id.reward_user_count);
        // The count reads like "3人打赏"; stripping the suffix gives 3, and after the tip "4人打赏" is
        // expected. A hidden count is taken as 0 rewarders.
        int before = count.isShown() ? Integer.parseInt(count.getText().toString().replace("人打赏", "")) : 0;
        // A second confirm, now on the success panel, closes the tip screen with RESULT_OK.
        click(tip.findViewById(R.id.act_article_reward_pay_confirm));
        assertTrue(tip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tip).getResultCode());
        // Robolectric does not hand a finished activity's result back by itself; receiveResult
        // delivers RESULT_OK to the detail screen, which is what raises the count.
        shadowOf(detail.get()).receiveResult(new Intent(detail.get(), ActArticleReward.class), Activity.RESULT_OK, null);
        assertEquals((before + 1) + "人打赏", count.getText().toString());
    }

    @Test
    public void aCancelledPayLeavesTheTipOpenAndTheNextTryPaysTheSameOrder() {
        startAndLogIn();
        ActArticleReward tip = tipScreen(openArticle2());
        int saves = rewardSaves().size();
        String earlier = PayTask.getLastOrderInfo();
        // No setPaid here: the flag is still false from the @After hook, so this pay is cancelled.
        click(tip.findViewById(R.id.act_article_reward_pay_confirm));
        // Waits until PayTask reports new order info, i.e. the pay call has run; the idle then
        // lets the cancel reach the screen.
        await("pay answered", () -> PayTask.getLastOrderInfo() != earlier);
        idle(300);
        String order = PayTask.getLastOrderInfo();
        // The cancelled attempt saved exactly one server order.
        assertEquals(saves + 1, rewardSaves().size());
        assertTrue(tip.findViewById(R.id.act_article_reward_normal).isShown());
        assertFalse(tip.findViewById(R.id.act_article_reward_suc).isShown());
        assertFalse(tip.isFinishing());
        // The server's reward for that trade number stays unpaid after the cancel.
        assertFalse(server.store.rewards.get(tradeNo(order)).paid);

        idle(600);
        PayTask.setPaid(true);
        click(tip.findViewById(R.id.act_article_reward_pay_confirm));
        await("paid", () -> tip.findViewById(R.id.act_article_reward_suc).isShown());
        // The retry pays the same trade number and saves no new order: the existing unpaid order
        // is reused.
        assertEquals(tradeNo(order), tradeNo(PayTask.getLastOrderInfo()));
        assertEquals(saves + 1, rewardSaves().size());
    }

    @Test
    public void aTipWithNoAmountChosenTipsTheFirstAndNoneListedClosesTheScreen() {
        startAndLogIn();
        ActArticleReward tip = tipScreen(openArticle2());
        int saves = rewardSaves().size();
        PayTask.setPaid(true);
        // Confirms without choosing an amount.
        click(tip.findViewById(R.id.act_article_reward_pay_confirm));
        await("paid", () -> tip.findViewById(R.id.act_article_reward_suc).isShown());
        assertEquals(saves + 1, rewardSaves().size());
        // With no amount chosen, the first listed amount, 1.0, is ordered.
        assertEquals(1.0, server.store.rewards.get(tradeNo(PayTask.getLastOrderInfo())).amount, 0);

        // the remote config lists no amounts: the tip screen closes at once, asking nothing
        synchronized (server.store) {
            server.store.config.remove("rewards");
        }
        // Relaunching the splash fetches the config again; the wait checks that the stored
        // CONFIG_LIST no longer holds "rewards".
        launch(ActNewSplash.class);
        await("config without amounts", () -> !PrefsStore.getInstance().getString("CONFIG_LIST").contains("rewards"));
        ActArticleReward none = tipScreen(openArticle2());
        assertTrue(none.isFinishing());
        // The idle gives any late save request time to arrive; the unchanged count shows the
        // closed screen ordered nothing.
        idle(500);
        assertEquals(saves + 1, rewardSaves().size());
    }

    @Test
    public void aShopPageHandsItsOrderToPayAndReloadsOnThePayResult() throws Exception {
        // Created before the web screen launches, since CookieSyncManager.getInstance() throws
        // until createInstance has run.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        startAndLogIn();
        ActWebView page = launch(ActWebView.class, new Intent(RuntimeEnvironment.getApplication(), ActWebView.class)
                .putExtra("URL", ApiConfig.shopOrderListUrl));
        WebView web = page.findViewById(R.id.webview);
        // Order JSON whose `%s` pay type is filled with "zfb" for Alipay and "wx" for WeChat Pay
        // below.
        String order = "{\"type\":\"%s\",\"orderSn\":\"S1001\",\"subject\":\"保湿面霜\",\"body\":\"50ml\",\"price\":129,"
                + "\"cbackurl\":\"http://shop.example/notify\",\"redirect\":\"http://shop.example/paid\"}";

        // Hands the web client an app link, built by invokeAppLink with the URL key, that carries
        // `type=pay` and the order, the way a page navigation would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, invokeAppLink("type=pay&obj=" + String.format(order, "zfb"), CryptoKeys.urlKey));
        PayInfo alipay = PayManager.getInstance().getPayInfo();
        assertNotNull(alipay);
        assertEquals("S1001", alipay.orderSn);
        assertEquals(129.0, alipay.price, 0);
        // The page's own callback URL is replaced by the app's Alipay notify URL, and `from`
        // records the web screen so the pay results can find it again.
        assertEquals(ApiConfig.alipayNotifyUrl, alipay.cbackurl);
        assertEquals(ActWebView.class.getName(), alipay.from);
        // The latest dialog is the progress shown while the pay task runs; its closing marks the
        // task's end.
        Dialog progress = ShadowDialog.getLatestDialog();
        await("pay task ended", () -> !progress.isShowing());

        // the pay's result events reload the page: paid goes on to the order's redirect, unpaid to the unpaid orders
        EventBusHolder.getEventBus().post(new EventMessage(12, 0, alipay));
        assertEquals("http://shop.example/paid", shadowOf(web).getLastLoadedUrl());
        EventBusHolder.getEventBus().post(new EventMessage(13, 0, alipay));
        // An unpaid result loads the order list with `?type=1` appended.
        assertEquals(ApiConfig.shopOrderListUrl + "?type=1", shadowOf(web).getLastLoadedUrl());

        // WeChat Pay, with no WeChat on the device: the user is asked to install it, and no pay starts
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, invokeAppLink("type=pay&obj=" + String.format(order, "wx"), CryptoKeys.urlKey));
        // Without WeChat installed, the latest dialog is now the install prompt.
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        assertTrue(texts(install.getWindow().getDecorView()).contains("请先安装微信"));
        // Identity check: PayManager still holds the Alipay PayInfo object, so the WeChat order
        // was never handed to pay.
        assertTrue(PayManager.getInstance().getPayInfo() == alipay);
    }
}
