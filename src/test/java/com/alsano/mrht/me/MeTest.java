package com.alsano.mrht.me;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.fragment.FragmentMainMe;

import static org.junit.Assert.assertTrue;

/** Steps of a user on the 我的 tab and the screens it opens: log in, open the tab; a push arriving. */
abstract class MeTest extends AppTest {

    static void logIn(String phone) {
        logInSeeded(launch(ActLogin.class), phone);
    }

    /** The main screen on the 我的 tab, its counts loaded. */
    static ActMain openMeTab() {
        ActMain main = launch(ActMain.class);
        click(main.findViewById(R.id.main_menu_wode));
        await("the 我的 tab", () -> main.currentFragment instanceof FragmentMainMe);
        await("the user", () -> ((TextView) main.findViewById(R.id.my_nickname)).length() > 0);
        assertTrue(UserSession.isLoggedIn());
        return main;
    }

    /** A LeanCloud push that opens this page of the app, delivered to the app as LeanCloud does. */
    static void push(String page) {
        String extras = "{\"afterOpen\":\"GO_ACTIVITY\",\"openParams\":\"" + page + "\"}";
        JSONObject payload = new JSONObject();
        payload.put("action", "mrht.PUSH");
        payload.put("title", "海苔");
        payload.put("alert", "你有新的粉丝");
        payload.put("extras", extras);
        deliverPush(payload.toJSONString());
        idle(200);
    }
}
