package com.alsano.mrht;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.service.PushIntentService;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.run.RunSettings;
import com.avos.avoscloud.PushService;
import com.bramezo.sdk.security.PasswordHasher;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server and the run's settings, the app
 * created by Robolectric from the manifest for each test, and the steps a test takes on screen.
 * The tests begin behind the signature check (ShadowSignatureCheck).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    /**
     * The stand-in server and the run's settings once per run; each test begins with the server as
     * its seed makes it, so that no test sees what another one stored.
     */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer().start();
            RunSettings.apply(server.port());
            receivePushesFrom(server);
        }
        server.reset();
        server.usePasswordHasher(PasswordHasher::hash);
    }

    /** The server's pushes reach this device on the main looper, as LeanCloud delivers them. */
    public static void receivePushesFrom(StubServer server) {
        server.deliverPushesTo(payload -> new Handler(Looper.getMainLooper()).post(() -> deliverPush(payload)));
    }

    /**
     * LeanCloud delivers a push on the app's channel; the push service that the app starts for it
     * runs next, as Android runs it.
     */
    protected static void deliverPush(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        PushService.deliverPush(app, "YOUR_LEANCLOUD_APP_ID", payload);
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent service = shadowOf(app).peekNextStartedService();
            if (service != null && PushIntentService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(PushIntentService.class, shadowOf(app).getNextStartedService())
                        .create().handleIntent();
            }
        });
    }

    @Before
    public void resetAppState() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Frames only when a test idles the looper: an endless animation (the loading dialog's
        // spinner) would otherwise keep a step running for ever.
        ShadowChoreographer.setPaused(true);
        // Process-wide singletons of the app outlive a test under Robolectric, as they would not
        // outlive a process: each test starts with none.
        for (String name : new String[]{"com.bramezo.sdk.util.PrefsStore", "com.bramezo.sdk.net.request.RequestManager",
                "com.bramezo.sdk.image.loader.cache.ImageCache", "com.bramezo.sdk.app.AppManager",
                "com.bramezo.util.DiskCacheHolder", "com.bramezo.util.PayManager", "com.alsano.mrht.im.ImManager",
                "com.alsano.mrht.intent.PushDispatcher"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        UserSession.clearLogin();
        setStatic(Class.forName("com.bumptech.glide.Glide"), "glide", null);
        for (String name : new String[]{"screenWidth", "screenHeight", "statusBarHeight", "keyboardHeight", "loadMoreOffset"}) {
            setStatic(Class.forName("com.bramezo.sdk.util.DisplayUtils"), name, 0);
        }
        // The background task thread would be an earlier test's, already stopped.
        Class<?> tasks = Class.forName("com.bramezo.sdk.net.dispatch.TaskExecutor");
        setStatic(tasks, "handler", null);
        setStatic(tasks, "thread", null);
        setStatic(tasks, "started", false);
        // ButterKnife's click debounce turns itself on again through the clicked view's handler,
        // which a view that never drew a frame does not run.
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        setStatic(Class.forName("com.bramezo.util.AppUiUtils"), "lastClickedView", null);
        setStatic(Class.forName("com.bramezo.util.AppUiUtils"), "lastClickTime", 0L);
        ((Map<?, ?>) getStatic(Class.forName("com.bramezo.sdk.db.DbHelperFactory"), "HELPERS")).clear();
        ((Map<?, ?>) getStatic(Class.forName("com.bramezo.sdk.db.SqlDatabase"), "INSTANCES")).clear();
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) getField(bus, "typesBySubscriber")).keySet())) {
            bus.unregister(subscriber);
        }
    }

    private static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts an activity as Android does (create, start, resume, visible). */
    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Lets the app run for a while: main-looper tasks due in that time, and time for the network. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** Lets the app run until the condition holds; fails after 15 s. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start an activity of the class, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent[] started = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return launch(cls, started[0]);
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that a view shows, itself and its visible children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The texts of every row of a list as its adapter makes them, the rows out of sight included.
     */
    protected static List<String> listTexts(AbsListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Logs a seeded user in through ActLogin, as a user does. */
    protected static void logInSeeded(String phone) {
        ActLogin login = launch(ActLogin.class);
        type(login.findViewById(R.id.login_name), phone);
        type(login.findViewById(R.id.login_pass), "123456");
        click(login.findViewById(R.id.login_btn));
        await("login", UserSession::isLoggedIn);
    }

    /** Logs a seeded user in on this login screen, and waits for the screen to close. */
    protected static void logInSeeded(ActLogin login, String phone) {
        type(login.findViewById(R.id.login_name), phone);
        type(login.findViewById(R.id.login_pass), "123456");
        click(login.findViewById(R.id.login_btn));
        await("login", login::isFinishing);
    }

    /** An mrht://invokeApp link as its maker writes it (what Crypto.decrypt reads). */
    protected static String invokeAppLink(String query, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return "mrht://invokeApp?" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(cipher.doFinal(query.getBytes(StandardCharsets.UTF_8)));
    }

    /** Clicks the view as a user does. */
    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle(300);
    }

    protected static void type(TextView view, String text) {
        view.setText(text);
        idle(50);
    }
}
