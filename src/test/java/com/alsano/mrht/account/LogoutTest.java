/*
 * Logs in through the QQ platform, logs out from the settings screen, and checks every piece of
 * state that logout clears: the app session, the user id and the platform's own sign-in. It then
 * taps the 我的 tab again to show that a guest gets the login screen once more.
 */
package com.alsano.mrht.account;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActMySetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logout from the settings: the session and the platform's sign-in are cleared, and the 我的 tab
 * asks for a login again.
 */
public class LogoutTest extends AccountTest {

    @Test
    public void logoutClearsTheSessionAndTheMeTabAsksForLoginAgain() {
        // Gives the platform a signed-in account. Without one, the QQ button is refused (see
        // ThirdLoginTest), so this step must come before the click.
        ShareSDK.giveUser(QQ.NAME, "qq-openid-8", "qq-token", 7200000L, "QQ阿木", null, "m", null);
        ActLogin login = launch(ActLogin.class);
        click(login.findViewById(R.id.login_qq_btn));
        await("logged in", UserSession::isLoggedIn);

        ActMySetting setting = launch(ActMySetting.class);
        click(setting.findViewById(R.id.setting_exit));
        // Logout first opens a confirmation dialog; nothing is cleared until its confirm button is
        // pressed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        ActMain main = follow(ActMain.class);
        // After logout the main screen opens on tab 0.
        assertEquals(0, main.getIntent().getIntExtra("MAIN_TAB_INDEX", -1));
        assertTrue(setting.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        // After logout the user id reads as an empty string, not null.
        assertEquals("", UserSession.getUserId());
        // Logout also signs the app out of the platform, so a later QQ login starts over.
        assertFalse(ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), QQ.NAME).isValid());

        click(main.findViewById(R.id.main_menu_wode));
        follow(ActLogin.class);
    }
}
