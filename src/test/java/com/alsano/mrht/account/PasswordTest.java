/*
 * Covers the two ways a password changes, each checked end to end against the stub server. The
 * forgotten-password screen swaps three step fragments inside one activity (phone, SMS code, new
 * password). The change-password screen takes the old password and a new one, then logs the user
 * out. Both paths finish with a helper that shows the old password refused and the new one
 * accepted on the same login screen.
 */
package com.alsano.mrht.account;

import android.view.View;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActFindPass;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActModifyPass;
import com.alsano.mrht.ui.act.ActUserInfo;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep2;
import com.alsano.mrht.ui.fragment.FragmentFindPassStep3;
import com.alsano.mrht.ui.fragment.FragmentMainMe;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Find a forgotten password in three steps; change the password. After either, the new
 * password logs in and the old one is refused.
 */
public class PasswordTest extends AccountTest {

    /**
     * Each step fragment reuses the same view ids, such as showSoft and login_btn. The lookup
     * therefore searches only the fragment shown now, never a view left over from an earlier step.
     */
    private static View step(ActFindPass find, int id) {
        return find.currentFragment.getView().findViewById(id);
    }

    /** On the login screen: the old password is refused, the new one logs in. */
    private static void onlyTheNewPasswordLogsIn(ActLogin login, String phone, String newPassword) {
        // The old password is tried first, while the screen is still logged out. Once the new
        // password logs in, the login screen finishes and cannot be used again.
        submitLogin(login, phone, "123456");
        await("the old password refused", () -> "用户名或密码错误".equals(latestToast()));
        submitLogin(login, phone, newPassword);
        await("logged in", UserSession::isLoggedIn);
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithAnSmsCode() {
        String phone = "13800000002";
        ActLogin login = launch(ActLogin.class);
        click(login.findViewById(R.id.login_findpass));
        ActFindPass find = follow(ActFindPass.class);
        type((TextView) step(find, R.id.showSoft), phone);
        tap(step(find, R.id.login_btn));
        // The step switch happens after the server answers, so the test waits for the fragment
        // type to change.
        await("the code step", () -> find.currentFragment instanceof FragmentFindPassStep2);
        // The loading dialog shown during the request must be gone once the code step appears.
        assertFalse("the loading dialog still shown", ShadowDialog.getLatestDialog().isShowing());
        // The code is read from the stub server's record of the SMS it would have sent to this
        // phone.
        type((TextView) step(find, R.id.showSoft), server.lastVerifyCode(phone));
        tap(step(find, R.id.login_btn));
        await("the password step", () -> find.currentFragment instanceof FragmentFindPassStep3);
        // In the third step both fields get the same new password.
        type((TextView) step(find, R.id.login_name), "newpass77");
        type((TextView) step(find, R.id.login_pass), "newpass77");
        tap(step(find, R.id.login_btn));
        await("the password set", () -> "密码设置成功，请登录".equals(latestToast()));
        // A successful reset closes the forgotten-password screen, which leaves the login screen
        // underneath, where the new password is then tried.
        assertTrue(find.isFinishing());

        onlyTheNewPasswordLogsIn(login, phone, "newpass77");
        assertTrue(login.isFinishing());
    }

    @Test
    public void theUserChangesThePasswordAndLogsInAgain() {
        String phone = "13800000003";
        loginAs(phone, "123456");
        // 我的 → the avatar → 个人资料, whose 修改密码 row a password account is shown
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        // The avatar view belongs to the 我的 fragment, so the test waits for that fragment before
        // clicking.
        await("the 我的 tab", () -> main.currentFragment instanceof FragmentMainMe);
        click(main.findViewById(R.id.my_icon));
        ActUserInfo info = follow(ActUserInfo.class);
        TextView telephone = info.findViewById(R.id.telephone);
        // The profile fills in from the server, and the phone number is the sign that it has
        // loaded.
        await("the profile", () -> phone.equals(telephone.getText().toString()));
        View modifyRow = info.findViewById(R.id.modify_layout);
        assertTrue(modifyRow.isShown());
        click(modifyRow);
        ActModifyPass modify = follow(ActModifyPass.class);
        // On this screen login_name takes the old password and login_pass the new one.
        type((TextView) modify.findViewById(R.id.login_name), "123456");
        type((TextView) modify.findViewById(R.id.login_pass), "changed88");
        tap(modify.findViewById(R.id.login_btn));

        ActLogin login = follow(ActLogin.class);
        // A successful change ends the session and opens the login screen, with ActModifyPass
        // recorded in FROM_ACT.
        assertEquals("用户密码修改成功，请重新登录", latestToast());
        assertFalse(UserSession.isLoggedIn());
        assertEquals(ActModifyPass.class.getName(), login.getIntent().getStringExtra("FROM_ACT"));
        onlyTheNewPasswordLogsIn(login, phone, "changed88");
        // Logging in from this login screen returns to the main screen.
        follow(ActMain.class);
    }

    @Test
    public void aWrongOldPasswordChangesNothing() {
        loginAs("13800000004", "123456");
        ActModifyPass modify = launch(ActModifyPass.class);
        type((TextView) modify.findViewById(R.id.login_name), "654321");
        type((TextView) modify.findViewById(R.id.login_pass), "changed88");
        // The old password is wrong. The server refuses the change, and the user stays logged in.
        tap(modify.findViewById(R.id.login_btn));
        await("the refusal", () -> "原密码错误".equals(latestToast()));
        assertTrue(UserSession.isLoggedIn());
    }
}
