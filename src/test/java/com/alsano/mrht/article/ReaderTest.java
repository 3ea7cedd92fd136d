package com.alsano.mrht.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Steps of a reader on the article screens: open an article, log in as seeded user 1. */
abstract class ReaderTest extends AppTest {

    /** Opens an article as a list item does, and waits until it is shown or has failed. */
    static ActivityController<ActArticleDetail> openArticle(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActArticleDetail.class).putExtra("id", id);
        ActivityController<ActArticleDetail> screen = Robolectric.buildActivity(ActArticleDetail.class, intent).setup();
        Activity a = screen.get();
        await("article " + id, () -> a.findViewById(R.id.loading_img).getVisibility() == View.GONE
                || a.findViewById(R.id.reload_layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    static void logIn(ActLogin login) {
        logInSeeded(login, "13800000001");
    }

    static void logIn() {
        logIn(launch(ActLogin.class));
    }

    /** A guest's tap on the screen opened ActLogin: the user logs in there and is back on the screen. */
    static void logInThroughGate(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
        ActLogin login = follow(ActLogin.class);
        assertEquals(screen.get().getClass().getName(), login.getIntent().getStringExtra("FROM_ACT"));
        logIn(login);
        screen.restart().resume();
    }

    /** The shown views with this id, in layout order. */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
