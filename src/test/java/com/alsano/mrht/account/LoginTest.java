/*
 * Drives the app's login flows on emulated screens against the stub server and checks the session
 * and the server's records afterwards. Two cases start as a guest or a logged-in user, expire the
 * token on the server, relaunch the main screen, and watch the app log in again as a guest or send
 * the user to the login screen. The other two cover the login gate on the 我的 tab and the messages
 * the login form shows for bad input.
 */
package com.alsano.mrht.account;

import android.content.Intent;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device's guest login and the new login after an expired token; the password login.
 */
public class LoginTest extends AccountTest {

    /**
     * Counts the stub server's request-log entries that contain this device-login text; the tests
     * read it before and after an action and compare the two counts.
     */
    private static long deviceLogins() {
        return server.requestLog().stream().filter(l -> l.contains("/device/auth -> 2000")).count();
    }

    @Test
    public void theDeviceLogsInAsAGuestAndAgainWhenItsTokenExpires() {
        // Read before anything else, so the later checks measure only the logins this test causes.
        long before = deviceLogins();
        startAsGuest();
        String token = UserSession.getAccessToken();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(before + 1, deviceLogins());

        // The server stops accepting the current guest token. The next relaunch of the main screen
        // is then the first request that runs into it.
        server.expireToken(token);
        launch(ActMain.class);
        // The new login runs in the background, so the test waits for a token that is set and
        // differs from the expired one.
        await("a new guest token", () -> UserSession.getAccessToken() != null && !token.equals(UserSession.getAccessToken()));
        // Only a lower bound is checked, so any further device logins during the relaunch do not
        // fail the test.
        assertTrue(deviceLogins() >= before + 2);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void anExpiredUserLoginSendsTheUserToLogIn() {
        loginAs("13800000003", "123456");
        server.expireToken(UserSession.getAccessToken());

        // Tab index 3 is also the index the 我的 tab ends on after a login in the next test.
        Intent main = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActMain.class);
        launch(ActMain.class, main.putExtra("MAIN_TAB_INDEX", 3));
        ActLogin login = follow(ActLogin.class);
        assertFalse(UserSession.isLoggedIn());
        // The redirect keeps the name of the screen that met the expired token, and the test
        // checks it here.
        assertEquals(ActMain.class.getName(), login.getIntent().getStringExtra("NEXT_ACT"));
    }

    @Test
    public void theMeTabAsksAGuestToLogInThenOpensOnTheUser() {
        startAsGuest();
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        ActLogin login = follow(ActLogin.class);
        // The guest reached the login screen from the 我的 tab, so a successful login is expected to
        // return to ActMain.
        submitLogin(login, "13800000001", "123456");

        ActMain me = follow(ActMain.class);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(3, me.getIntent().getIntExtra("MAIN_TAB_INDEX", -1));
        // The tab's content loads after the screen opens, so the test waits for the user's
        // nickname to appear in the shown texts.
        await("the Me tab", () -> texts(me).contains("海苔君"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheAppsMessages() {
        ActLogin login = launch(ActLogin.class);
        // The app rejects empty fields without asking the server, so these toasts are checked
        // right away with no await.
        submitLogin(login, "", "123456");
        assertEquals("用户名不能为空", latestToast());
        submitLogin(login, "13800000001", "");
        assertEquals("密码不能为空", latestToast());
        submitLogin(login, "13800000001", "654321");
        // A wrong password is only refused by the server's answer, which arrives asynchronously.
        await("the server's answer", () -> "用户名或密码错误".equals(latestToast()));
        assertFalse(UserSession.isLoggedIn());
        // After the refusal the login screen is still open, so the user can try again.
        assertFalse(login.isFinishing());
    }
}
