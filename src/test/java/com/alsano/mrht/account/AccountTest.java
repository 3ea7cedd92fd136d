package com.alsano.mrht.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActNewSplash;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the account tests: the guest login the splash makes, a password login on ActLogin, and
 * the result a screen hands back to the one that started it.
 */
abstract class AccountTest extends AppTest {

    @Before
    public void forgetPlatformAccounts() {
        ShareSDK.reset();
    }

    /** Starts the app as the user does; the splash logs the device in as a guest. */
    static ActNewSplash startAsGuest() {
        ActNewSplash splash = launch(ActNewSplash.class);
        await("guest login", () -> UserSession.getAccessToken() != null);
        return splash;
    }

    /** Types the phone and password on the login screen and taps 登录. */
    static void submitLogin(ActLogin login, String phone, String password) {
        type((TextView) login.findViewById(R.id.login_name), phone);
        type((TextView) login.findViewById(R.id.login_pass), password);
        tap(login.findViewById(R.id.login_btn));
    }

    /** A click as a user makes it, not within the app's double-click guard (500 ms) of the last one. */
    static void tap(View view) {
        idle(500);
        click(view);
    }

    static void loginAs(String phone, String password) {
        ActLogin login = launch(ActLogin.class);
        submitLogin(login, phone, password);
        await("logged in as " + phone, UserSession::isLoggedIn);
    }

    /** Hands what the started screen set as its result back to the screen that started it. */
    static void returnResult(Activity from, Activity to, Intent started) {
        await(from.getClass().getSimpleName() + " done", from::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(100);
    }
}
