/*
 * Tests the SDK by itself against an HttpServer on a free loopback port, set up fresh before each
 * test and stopped after it. The handler answers /file with fixed content and every other path
 * with the current body field, which a test may replace midway, and counts each request in hits.
 * Requests go through RequestManager with a Recorder as callback; await polls by idling the main
 * looper, which lets callbacks posted to the main thread run. The other tests cover the disk cache
 * policies, the broadcast sent for status 1002, a download to a file and the SQLite wrapper.
 */
package com.bramezo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.db.DbHelperFactory;
import com.bramezo.sdk.db.SqlDatabase;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.download.DownloadManager;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK on its own: requests through RequestManager to a loopback server, the disk cache, the
 * token-error broadcast, downloads and the SQLite wrapper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkTest {

    private HttpServer server;
    /**
     * Counts every request the server handles, /file included; the cache test compares it before
     * and after to prove that no request was made.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the test thread replaces it while the server's handler thread reads it.
     */
    private volatile String body = "{\"status\":2000,\"data\":{\"name\":\"first\"}}";

    @Before
    public void setUp() throws Exception {
        // External storage is marked mounted before the SDK's context is set, so code that checks
        // the storage state finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port; url() reads the actual port back from the
        // server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Only the exact path /file gets the file text; /api, /cached, /never and /token all
            // get the current body.
            byte[] out = exchange.getRequestURI().getPath().equals("/file")
                    ? "file-content".getBytes(StandardCharsets.UTF_8)
                    : body.getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so the response is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each pass idles the main looper so posted callbacks run, then sleeps 20 ms for the
        // network thread; after 10 seconds it throws AssertionError.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A GET to the loopback server with one parameter q=1 and an empty header map.
     */
    private ResponseData get(String path) {
        ResponseData request = new ResponseData();
        request.path = url(path);
        request.type = HttpMethod.GET_REQUEST.toString();
        request.header = new java.util.HashMap<>();
        JSONObject params = new JSONObject();
        params.put("q", "1");
        request.data = params;
        return request;
    }

    /** Collects the callbacks, which must arrive on the main thread. */
    private static class Recorder implements RequestCallback {
        final List<ResponseData> successes = new ArrayList<>();
        final List<ResponseData> failures = new ArrayList<>();

        @Override
        public void onStart(ResponseData data) {
        }

        @Override
        public void onSuccess(ResponseData request, ResponseData data) {
            // Fails if a success is delivered off the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            successes.add(data);
        }

        @Override
        public void onFailure(ResponseData request, ResponseData data, Exception e) {
            failures.add(data);
        }
    }

    @Test
    public void requestReachesTheCallbackOnTheMainThread() throws Exception {
        Recorder recorder = new Recorder();
        RequestManager.getInstance().sendRequest(recorder, get("/api"));
        await(() -> !recorder.successes.isEmpty());
        assertEquals("first", ((JSONObject) recorder.successes.get(0).data).getString("name"));
    }

    @Test
    public void cachePoliciesReadTheDiskCacheWrittenByTheNetwork() throws Exception {
        Recorder fromNet = new Recorder();
        // FROM_NET_CACHE fetches from the network and stores the answer on disk; the hit count
        // afterwards is the baseline for the next step.
        RequestManager.getInstance().sendRequest(fromNet, get("/cached"), CachePolicy.FROM_NET_CACHE);
        await(() -> !fromNet.successes.isEmpty());
        int served = hits.get();

        // The server now answers "second", so a result of "first" below can only come from the
        // disk cache, and an unchanged hit count shows that no request was made.
        body = "{\"status\":2000,\"data\":{\"name\":\"second\"}}";
        Recorder fromCache = new Recorder();
        RequestManager.getInstance().sendRequest(fromCache, get("/cached"), CachePolicy.FROM_CACHE);
        await(() -> !fromCache.successes.isEmpty());
        assertEquals("first", ((JSONObject) fromCache.successes.get(0).data).getString("name"));
        assertEquals(served, hits.get());

        Recorder nothingCached = new Recorder();
        // Nothing was ever stored for /never, so a cache-only request must end in a failure.
        RequestManager.getInstance().sendRequest(nothingCached, get("/never"), CachePolicy.FROM_CACHE);
        await(() -> !nothingCached.failures.isEmpty());
    }

    @Test
    public void tokenErrorsAreBroadcastAndReportedAsFailures() throws Exception {
        body = "{\"status\":1002,\"message\":\"expired\"}";
        List<Intent> received = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("com.bramezo.sdk.action.DATA_ERROR_STATUS");
        // The filter takes the action and, in addition, the package name as a category.
        filter.addCategory(context.getPackageName());
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
        Recorder recorder = new Recorder();
        RequestManager.getInstance().sendRequest(recorder, get("/token"));
        // Waits for both outcomes: the broadcast and the callback's failure for the same response.
        await(() -> !recorder.failures.isEmpty() && !received.isEmpty());
        // The broadcast carries the response status in the STATUS extra, and the failure callback
        // gets the same 1002.
        assertEquals(1002, received.get(0).getIntExtra("STATUS", 0));
        assertEquals(1002, recorder.failures.get(0).status);
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/file.txt");
        List<Integer> done = new ArrayList<>();
        DownloadManager.getInstance().download((url, path, tag, type, progress) -> {
            // Only a callback with type 1 at progress 100 counts as finished; earlier progress
            // calls are ignored.
            if (type == 1 && progress == 100) {
                done.add(progress);
            }
        }, url("/file"), target.getPath(), null);
        await(() -> !done.isEmpty());
        assertEquals("file-content", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sqlDatabaseInsertsQueriesUpdatesAndDeletes() {
        SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(RuntimeEnvironment.getApplication(), null));
        ContentValues values = new ContentValues();
        values.put("articleid", 7);
        values.put("time", 1);
        // The text holds a quote and SQL keywords; reading it back unchanged and the later row
        // count of 1 show that it was stored as a plain value.
        values.put("artContent", "a'); DROP TABLE t_article_caogao; --");
        assertTrue(db.insert("t_article_caogao", values) > 0);
        SqlDatabase.RowMapper<String> content = (cursor, row) -> cursor.getString(cursor.getColumnIndex("artContent"));
        String sql = "select * from t_article_caogao where articleid=?";
        // The article id goes in as a bound "?" argument, not spliced into the SQL text.
        assertEquals("a'); DROP TABLE t_article_caogao; --", db.queryForObject(content, sql, new String[]{"7"}));

        values.put("artContent", "changed");
        assertEquals(1, db.update("t_article_caogao", values, "articleid=?", new String[]{"7"}));
        assertEquals("changed", db.queryForList(content, sql, new String[]{"7"}).get(0));
        // A null condition counts all rows, so 1 means the table holds only this row.
        assertEquals(1, db.count("t_article_caogao", null));

        // This delete takes a column name and a value, not a where clause with arguments.
        assertEquals(1, db.delete("t_article_caogao", "articleid", "7"));
        // After the delete, queryForObject returns null while queryForList still returns a list,
        // not null.
        assertNull(db.queryForObject(content, sql, new String[]{"7"}));
        assertNotNull(db.queryForList(content, sql, new String[]{"7"}));
    }
}
