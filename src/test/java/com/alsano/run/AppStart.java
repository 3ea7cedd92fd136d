/*
 * Starts the app as the launcher would and reports what happens, with no assertions. The server is
 * started and its port handed to RunSettings before the app is created, since the app's requests
 * rely on those properties. Then the main looper is advanced in 100 ms steps for at most 15
 * seconds, stopping early if the app ends its process. On each step, a new toast is printed and a
 * newly started activity is built and becomes current, so the final print shows the last activity
 * reached. The server is stopped on both the normal and the failed start paths.
 */
package com.alsano.run;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alsano.mrht.ui.act.ActNewSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.alsano.mrht.AppTest.receivePushesFrom;
import static com.alsano.mrht.AppTest.texts;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server and the run's settings, then the app as Android starts it
 * (HaiTaiApp from the manifest, the launcher activity), its own flow left to run, and what the
 * screen shows printed. Run with `mvn -q -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The loop runs SECONDS * 10 steps of 100 ms of looper time, so 15 gives 150 steps.
     */
    private static final int SECONDS = 15;

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        RunSettings.apply(server.port());
        // Hooked up before the first activity, so pushes from the server can reach the app from
        // the start.
        receivePushesFrom(server);
        say("stand-in server on 127.0.0.1:" + server.port());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActNewSplash.class);
        Activity current;
        try {
            // If building the launcher activity throws, the latest toast and the error are
            // printed, the server is stopped and the run ends without failing the test.
            current = show(launcher);
        } catch (RuntimeException e) {
            say("toast: " + ShadowToast.getTextOfLatestToast());
            say("the app stopped: " + e);
            server.stop();
            return;
        }
        int toasts = 0;
        for (int step = 0; step < SECONDS * 10 && !ShadowProcess.wasKilled(Process.myPid()); step++) {
            // idleFor moves the looper clock forward by 100 ms; the real sleep after it leaves
            // time for background threads such as network calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Only the latest toast is printed per step, so two toasts shown within one step print
            // only the second.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                say("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // At most one started activity is taken per step; any further ones wait for the next
            // steps.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                current = show(next);
            }
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            say("the app ended its process");
        } else {
            say("on screen: " + current.getClass().getSimpleName() + " " + texts(current.getWindow().getDecorView()));
        }
        server.stop();
    }

    private static Activity show(Intent intent) {
        say("starting " + intent.getComponent().getShortClassName());
        // setup drives the activity through create, start and resume, so the texts printed are
        // those of the resumed screen.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        say(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "")
                + " shows " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is loaded by the component's name; the unchecked cast assumes the intent
            // names an Activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
