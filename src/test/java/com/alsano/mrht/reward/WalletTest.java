/*
 * Drives the rewards wallet of user 1 through the app against the server's in-memory store. A tip
 * to user 1 is written straight into the store and completed, and only then is the wallet opened,
 * so the balance on screen already includes it. The tests read every figure back from the store
 * under its lock, and compare the screen with it in the same money format. The first test walks
 * all four record tabs, applies for cash and checks that the account is remembered. The second
 * checks both the on-screen and the server-side refusal of too large an amount.
 */
package com.alsano.mrht.reward;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActApplyCash;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMyReward;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bramezo.sdk.util.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rewards wallet (我的打赏): balance, the four record lists, and applying for cash. */
public class WalletTest extends AppTest {

    /**
     * The tab buttons in pager order: the first test asserts that clicking TABS[i] makes page i
     * current, so reordering this array breaks that check.
     */
    private static final int[] TABS = {R.id.all, R.id.receive_reward, R.id.send_reward, R.id.tixian_recode};

    /** 阿杰 tipped user 1's guide, and the pay provider's notice has come in. */
    private static void tippedByAjie(double amount) {
        Store.Reward r = new Store.Reward();
        // The id is taken and the reward is put under the same lock on the shared store, so no
        // other insertion can slip between them; every store access in this class locks the same
        // monitor.
        synchronized (server.store) {
            r.id = server.store.next("reward");
            // The trade number is built from the id, so id 5 gives "R-test-5"; it is both the map
            // key and the handle that completePayment receives.
            r.tradeNo = "R-test-" + r.id;
            r.articleId = 1;
            // Sent by user 3 to user 1 on article 1; user 1 is the one whose wallet openWallet
            // opens and whose balance balance() reads.
            r.fromUserId = 3;
            r.toUserId = 1;
            r.amount = amount;
            r.payType = "ALIPAY";
            r.createTime = System.currentTimeMillis();
            server.store.rewards.put(r.tradeNo, r);
        }
        // Called after the lock is released; the tests read the balance only after this returns,
        // so their expected figures include whatever this completion credits.
        server.completePayment(r.tradeNo);
    }

    private static double balance() {
        synchronized (server.store) {
            return server.store.users.get(1L).balance;
        }
    }

    private static String money(double amount) {
        // Two fixed decimals, so 20 gives "¥20.00" and 107.45 gives "¥107.45", the form the
        // screens are matched against.
        return String.format("¥%.2f", amount);
    }

    /** User 1 logs in and opens 我的打赏 from the Me tab. */
    private static ActMyReward openWallet() {
        logInSeeded("13800000001");
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        // The balance is re-read from the store on each poll, and the wallet is opened only once
        // the Me tab shows exactly that figure.
        await("me tab", () -> main.findViewById(R.id.my_reward_num) != null
                && money(balance()).equals(((TextView) main.findViewById(R.id.my_reward_num)).getText().toString()));
        click(main.findViewById(R.id.my_reward));
        ActMyReward wallet = follow(ActMyReward.class);
        // Gives the wallet's first page time to load before the caller reads it.
        idle(1500);
        return wallet;
    }

    private static List<String> page(ActMyReward wallet, int index) {
        ViewPager pager = wallet.findViewById(R.id.reward_viewpager);
        // The page is taken by child position in the pager, which is why the first test clicks
        // through every tab before reading any page.
        ListView list = ((PullToRefreshListView) pager.getChildAt(index).findViewById(R.id.reward_list)).getRefreshableView();
        return listTexts(list);
    }

    private static ActApplyCash applyForCash(ActMyReward wallet) {
        click(wallet.findViewById(R.id.tixian_btn));
        // The wallet starts the cash screen for a result with request code 200; that same intent
        // is launched here by hand, so the screen sees the extras the wallet put in.
        ShadowActivity.IntentForResult started = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        return launch(ActApplyCash.class, started.intent);
    }

    @Test
    public void theWalletListsRewardsAndCashIsAppliedForWithTheAccountRemembered() {
        tippedByAjie(20);
        // The baseline taken after the tip; each later expectation is this value minus what the
        // test takes out.
        double balance = balance();
        ActMyReward wallet = openWallet();
        assertTrue(texts(wallet).contains(money(balance)));
        for (int i = 0; i < TABS.length; i++) {
            click(wallet.findViewById(TABS[i]));
            assertEquals(i, ((ViewPager) wallet.findViewById(R.id.reward_viewpager)).getCurrentItem());
            idle(1500);
        }
        String ajie = "阿杰 打赏了你一个红包";
        // Page 0 lists every record with its signed amount, page 1 the received tips; the sent and
        // withdrawal pages must not list this tip.
        assertTrue(page(wallet, 0).containsAll(Arrays.asList(ajie, "+¥20.00")));
        assertTrue(page(wallet, 1).contains(ajie));
        assertFalse(page(wallet, 2).contains(ajie));
        assertFalse(page(wallet, 3).contains(ajie));

        ActApplyCash cash = applyForCash(wallet);
        type((EditText) cash.findViewById(R.id.act_apply_cash_et_account), "haitai@pay.example");
        type((EditText) cash.findViewById(R.id.act_apply_cash_et_name), "海苔君");
        type((EditText) cash.findViewById(R.id.act_apply_cash_et_phone), "13800000001");
        // The first tap on next leaves the account step; the asserts below check that the account
        // layout is hidden and the amount field is shown.
        click(cash.findViewById(R.id.act_apply_cash_btn_next));
        EditText amount = cash.findViewById(R.id.act_apply_cash_et_amount);
        assertFalse(cash.findViewById(R.id.act_apply_cash_layout_account).isShown());
        assertTrue(amount.isShown());
        type(amount, "12.555");
        // The field keeps at most two decimals and drops the third instead of rounding: "12.555"
        // becomes "12.55", not "12.56".
        assertEquals("12.55", amount.getText().toString());
        idle(600);
        click(cash.findViewById(R.id.act_apply_cash_btn_next));
        await("applied", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现成功"));
        // The store has already been debited by 12.55 before the dialog is confirmed; the 0.001
        // delta absorbs double rounding.
        assertEquals(balance - 12.55, balance(), 0.001);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(cash.isFinishing());
        // The cash screen finishes with RESULT_OK, and that result is handed back to the wallet
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());

        // back in the wallet: the new balance, and the withdrawal in review among the records
        shadowOf(wallet).receiveResult(cash.getIntent(), shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        // Time for the wallet to reload its balance and records after the result arrives.
        idle(2500);
        assertTrue(texts(wallet).contains(money(balance - 12.55)));
        // The withdrawal shows as under review with a negative amount on the withdrawal page, and
        // also on the page of all records.
        assertTrue(page(wallet, 3).containsAll(Arrays.asList("提现审核中", "-¥12.55")));
        assertTrue(page(wallet, 0).contains("提现审核中"));

        // the next application starts with the account filled in
        ActApplyCash again = applyForCash(wallet);
        // The account, name and phone from the last successful application come back prefilled;
        // the second test shows that a refused application leaves nothing stored.
        assertEquals("haitai@pay.example", ((EditText) again.findViewById(R.id.act_apply_cash_et_account)).getText().toString());
        assertEquals("海苔君", ((EditText) again.findViewById(R.id.act_apply_cash_et_name)).getText().toString());
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.act_apply_cash_et_phone)).getText().toString());
    }

    @Test
    public void moreCashThanTheWalletHoldsIsRefused() {
        tippedByAjie(20);
        double balance = balance();
        ActMyReward wallet = openWallet();
        ActApplyCash cash = applyForCash(wallet);
        type((EditText) cash.findViewById(R.id.act_apply_cash_et_account), "haitai@pay.example");
        type((EditText) cash.findViewById(R.id.act_apply_cash_et_name), "海苔君");
        type((EditText) cash.findViewById(R.id.act_apply_cash_et_phone), "13800000001");
        click(cash.findViewById(R.id.act_apply_cash_btn_next));
        assertFalse(cash.findViewById(R.id.act_apply_cash_layout_account).isShown());
        View next = cash.findViewById(R.id.act_apply_cash_btn_next);
        EditText amount = cash.findViewById(R.id.act_apply_cash_et_amount);

        // above the balance the screen shows: next is off
        type(amount, String.valueOf(balance + 1));
        assertFalse(next.isEnabled());

        // the whole balance, while another device has meanwhile taken 10 out: the server refuses
        synchronized (server.store) {
            // The server's balance drops by 10 while the screen still holds the old figure, so the
            // full old balance passes the screen's check but not the server's.
            server.store.users.get(1L).balance -= 10;
        }
        type(amount, String.valueOf(balance));
        assertTrue(next.isEnabled());
        idle(600);
        click(next);
        // Refused by the server with a toast; the store shows only the 10 taken out here, so
        // nothing was debited for the application.
        await("refused", () -> "提现金额不正确".equals(latestToast()));
        assertEquals(balance - 10, balance(), 0.001);
        assertFalse(cash.isFinishing());
        assertTrue(amount.isShown());
        // After the refusal the screen stays on the amount step and the account preference stays
        // empty.
        assertEquals("", PrefsStore.getInstance().getString("APPLY_CASH_ACCOUNT"));
    }
}
