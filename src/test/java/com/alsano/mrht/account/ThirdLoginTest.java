/*
 * Covers third-party login, where an account on a sharing platform is exchanged at the stub server
 * for an app user. The first case gives the platform a QQ account and checks the user that the
 * server creates from it. The second case gives no account and expects a refusal. The third opens
 * the dialog shown for the WeChat button, closes it, and checks that both login buttons work
 * again.
 */
package com.alsano.mrht.account;

import android.app.Dialog;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Third-party login: the platform's account is exchanged for the app's login (grantType third).
 */
public class ThirdLoginTest extends AccountTest {

    /**
     * Scans every stored user under the store's lock and returns the first one whose provider and
     * platform id both match. It returns null when none matches.
     */
    private static Store.User userOf(String provider, String thirdid) {
        synchronized (server.store) {
            for (Store.User u : server.store.users.values()) {
                if (provider.equals(u.provider) && thirdid.equals(u.thirdid)) {
                    return u;
                }
            }
            return null;
        }
    }

    @Test
    public void aQqAccountLogsInAsTheUserTheServerMakesForIt() {
        // The platform account carries the nickname, the avatar URL and the sex "f" that the
        // server copies into the new user.
        ShareSDK.giveUser(QQ.NAME, "qq-openid-7", "qq-token", 7200000L, "QQ小鹿",
                "http://img.api.example/seed/head2.png", "f", null);
        ActLogin login = launch(ActLogin.class);
        click(login.findViewById(R.id.login_qq_btn));
        await("logged in", UserSession::isLoggedIn);

        Store.User user = userOf("qq", "qq-openid-7");
        assertNotNull(user);
        assertEquals("QQ小鹿", user.nickname);
        // The test expects the sex "f" from the platform to be stored as "FEMALE".
        assertEquals("FEMALE", user.sex);
        assertEquals(user.id, UserSession.getUserIdValue());
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutAnAccountThePlatformRefusesAndNobodyLogsIn() {
        // No platform account is given here, so the QQ button cannot sign in.
        ActLogin login = launch(ActLogin.class);
        click(login.findViewById(R.id.login_qq_btn));
        await("the refusal", () -> "第三方账号登录失败".equals(latestToast()));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void closingTheWeChatInstallDialogLetsTheUserTryAgain() {
        ActLogin login = launch(ActLogin.class);
        click(login.findViewById(R.id.login_weixin_btn));
        // Clicking the WeChat button shows a dialog, and the test captures it here.
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        // Closes the dialog with Back. The idle lets the dismissal and any re-enabling of the
        // buttons run before the checks.
        install.onBackPressed();
        idle(100);
        assertFalse(install.isShowing());
        // Both buttons must be clickable again, so the user can retry either platform.
        assertTrue(login.findViewById(R.id.login_weixin_btn).isEnabled());
        assertTrue(login.findViewById(R.id.login_qq_btn).isEnabled());
    }
}
