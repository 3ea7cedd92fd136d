package com.alsano.mrht.browse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActNewSplash;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the browsing tests: the main screen, login, a list's rows, gestures, going offline. */
public abstract class BrowseTest extends AppTest {

    /** The main screen as the splash opens it (the first launch's guide is left to its own tests). */
    static ActMain openMain() {
        launch(ActNewSplash.class);
        await("the splash moves on", () -> nextStarted() != null);
        return launch(ActMain.class);
    }

    /** Logs in on the login screen the app has just started. */
    static void logIn(String phone) {
        logInSeeded(follow(ActLogin.class), phone);
    }

    /** The texts of each row of a list, as the list's adapter builds them. */
    static List<List<String>> rows(AbsListView list) {
        Adapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(row == null ? new ArrayList<>() : texts(row));
        }
        return rows;
    }

    static boolean anyRowHas(AbsListView list, String text) {
        for (List<String> row : rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The row showing the text, scrolled onto the screen as a user would before tapping it (its
     * views are attached, so taps on them go through as on a device).
     */
    static View shownRow(ListView list, String text) {
        View[] row = new View[1];
        await("a row with " + text + " on screen", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    View child = list.getChildAt(i - list.getFirstVisiblePosition());
                    if (child != null && texts(child).contains(text)) {
                        row[0] = child;
                        return true;
                    }
                    list.setSelection(i);
                    return false;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The item of a recycler view showing the text, scrolled onto the screen. */
    static View shownItem(RecyclerView list, String text) {
        View[] item = new View[1];
        int[] next = {0};
        await("an item with " + text + " on screen", () -> {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) {
                    item[0] = list.getChildAt(c);
                    return true;
                }
            }
            list.scrollToPosition(next[0]++ % Math.max(1, list.getAdapter().getItemCount()));
            return false;
        });
        return item[0];
    }

    /** Drags a view by dy pixels (positive: down), slowly, as a finger does. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(100);
    }

    /** Scrolls a list to its end and lets it come to rest, where the app loads the next page. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle(50);
        drag(list, -40);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
