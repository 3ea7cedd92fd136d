/*
 * Stand-in for the app's backend (user service, business API, micro-site, stats host and the file hosts).
 * It is a stand-in: a small working replacement server on loopback with an in-memory store, used by the
 * tests and the start. The app reaches it through the JVM proxy settings (http.proxyHost/http.proxyPort),
 * so requests arrive in absolute form ("GET http://test.api.example/app-api/... HTTP/1.1") and are routed
 * here by host and path. Each area of the API lives in its own class (Accounts, Articles, Goods, ...).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.ToLongFunction;

public class StubServer {
    public static final String API_HOST = "test.api.example";
    public static final String STATS_HOST = "203.0.113.1:6008";
    public static final String FILE_HOST = "img.api.example";
    public static final String VOD_HOST = "vod.qcloud.example";
    public static final String USER_BASE = "/app-user";
    public static final String API_BASE = "/app-api";
    public static final String SITE_BASE = "/app-weisite";
    public static final String SITE_URL = "http://" + API_HOST + SITE_BASE;

    public static final int OK = 2000;
    public static final int TOKEN_MISSING = 1000;
    public static final int TOKEN_EXPIRED = 1002;
    /** A refused request: wrong input, a failed rule or a missing item. Not a token status. */
    public static final int FAILED = 4000;
    public static final int BAD_SIGN = 4001;
    public static final int NOT_FOUND = 4004;
    /** A guest (device) token on a call that needs a registered user. */
    public static final int LOGIN_REQUIRED = 4010;

    /**
     * Who may call a route: anyone (a token, if sent, must be valid), any login with a token (a device's
     * guest login included), or a registered user only.
     */
    public enum Access { OPEN, DEVICE, USER }

    public interface Handler {
        Object handle(Req r);
    }

    /** A refused request, answered as an envelope with this status and message. */
    public static class ApiError extends RuntimeException {
        public final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer sent as is, outside the envelope (pages, files, the stats host). */
    public static class Raw {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Raw(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw json(Object value) {
            return new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file part of a multipart request. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request as the handlers see it. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public String url;
        public Headers headers;
        /** Parameters in arrival order (query first, then body); the first value of a name wins. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public final Map<String, String> vars = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /** The caller named by the access token, a guest for a device token, or null. */
        public Store.User user;
        /** The envelope status of the answer (0 for answers outside the envelope). */
        int status;

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public long num(String name, long def) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public double dbl(String name, double def) {
            try {
                return Double.parseDouble(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public boolean bool(String name) {
            return "true".equalsIgnoreCase(params.get(name)) || "1".equals(params.get(name));
        }

        /** Last-id paging by the params pageid and size (15 a page). */
        public <T> List<T> afterId(List<T> items, ToLongFunction<T> id) {
            return Store.afterId(items, num("pageid", 0), (int) num("size", 15), id);
        }

        /** Page-index paging by the params pageid and size (15 a page). */
        public <T> List<T> page(List<T> items) {
            return Store.page(items, num("pageid", 0), (int) num("size", 15));
        }

        public String var(String name) {
            return vars.get(name);
        }

        public long varNum(String name) {
            try {
                return Long.parseLong(vars.get(name));
            } catch (Exception e) {
                throw new ApiError(NOT_FOUND, "内容不存在");
            }
        }

        public String required(String name, String message) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(FAILED, message);
            }
            return v.trim();
        }

        /** The caller; on USER routes it is always a registered user. */
        public Store.User me() {
            return user;
        }

        /** The caller's id, or 0 for guests and anonymous callers. */
        public long viewerId() {
            return user == null || user.guest ? 0 : user.id;
        }
    }

    private static class Route {
        final String method;
        final String host;
        final String[] segments;
        final boolean envelope;
        final boolean signed;
        final Access access;
        final Handler handler;

        Route(String method, String host, String pattern, boolean envelope, boolean signed, Access access, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = pattern.substring(1).split("/");
            this.envelope = envelope;
            this.signed = signed;
            this.access = access;
            this.handler = handler;
        }

        /**
         * Matches the path; "{name}" takes one segment, "pre{name}" a segment starting with "pre", and a
         * last segment "*" the rest of the path.
         */
        boolean match(String path, Map<String, String> vars) {
            String[] parts = path.substring(1).split("/", -1);
            boolean rest = segments[segments.length - 1].equals("*");
            if (rest ? parts.length < segments.length : parts.length != segments.length) {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String seg = segments[i];
                if (rest && i == segments.length - 1) {
                    break;
                }
                int brace = seg.indexOf('{');
                if (brace < 0) {
                    if (!seg.equals(parts[i])) {
                        return false;
                    }
                } else {
                    String prefix = seg.substring(0, brace);
                    if (!parts[i].startsWith(prefix) || parts[i].length() == prefix.length()) {
                        return false;
                    }
                    found.put(seg.substring(brace + 1, seg.length() - 1), parts[i].substring(prefix.length()));
                }
            }
            vars.putAll(found);
            return true;
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService executor;
    /** Takes each push the backend sends (a LeanCloud payload, JSON) to the devices; none until handed. */
    private volatile Consumer<String> pushes = payload -> { };

    public StubServer() {
        new Accounts(this);
        new Users(this);
        new Articles(this);
        new Comments(this);
        new Goods(this);
        new Mall(this);
        new Uploads(this);
        new Messages(this);
        new Rewards(this);
        new Rooms(this);
        new Stats(this);
        new WebPages(this);
        Seed.fill(store);
    }

    // ---------------------------------------------------------------- life cycle

    public synchronized StubServer start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            http.createContext("/", this::serve);
            http.start();
            log("stand-in server on 127.0.0.1:" + port());
        }
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** Back to the seed: every table emptied and filled again, the logs cleared. */
    public void reset() {
        synchronized (store) {
            store.clear();
            Seed.fill(store);
        }
        requestLog.clear();
        serverLog.clear();
    }

    // ---------------------------------------------------------------- what tests read

    /** The last verify code sent to this phone, or null. */
    public String lastVerifyCode(String phone) {
        synchronized (store) {
            Store.VerifyCode code = store.verifyCodes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** Every request seen, as "METHOD url -> status" (the envelope status, else "http CODE"). */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** The server's own log lines (verify codes sent, refused signs, start). */
    public List<String> serverLog() {
        synchronized (serverLog) {
            return new ArrayList<>(serverLog);
        }
    }

    /** Click reports received by the stats host, each with anchor_id and button_id. */
    public List<JSONObject> statistics() {
        synchronized (store) {
            return new ArrayList<>(store.statistics);
        }
    }

    /**
     * Shares logged through comment category 3, in order, each with userId, articleId and articleType
     * (an article's coverType; -1 a goods, -2 a live room, articleId being their id).
     */
    public List<JSONObject> shares() {
        synchronized (store) {
            List<JSONObject> out = new ArrayList<>();
            for (Store.Share share : store.shares) {
                JSONObject j = new JSONObject();
                j.put("userId", share.userId);
                j.put("articleId", share.targetId);
                j.put("articleType", share.targetType);
                out.add(j);
            }
            return out;
        }
    }

    /** Addresses of every uploaded file, in upload order. */
    public List<String> uploads() {
        synchronized (store) {
            return new ArrayList<>(store.uploadOrder);
        }
    }

    /** The bytes served at a file address, or null. */
    public byte[] fileBytes(String url) {
        synchronized (store) {
            Store.StoredFile f = store.files.get(url);
            return f == null ? null : f.bytes;
        }
    }

    /** Makes an issued access token expire now, so the next call with it answers 1002. */
    public void expireToken(String accessToken) {
        synchronized (store) {
            Store.Session s = store.sessions.get(accessToken);
            if (s != null) {
                s.expiresAt = System.currentTimeMillis() - 1;
            }
        }
    }

    /**
     * Stores seeded users' passwords as the app's client hashes them (the server keeps what the client
     * sends): hasher.apply(plainPassword, phone). Seeded users cannot log in with a password before this.
     */
    public void usePasswordHasher(BiFunction<String, String, String> hasher) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (u.seedPassword != null) {
                    u.password = hasher.apply(u.seedPassword, u.phone);
                }
            }
        }
    }

    /** Hands the server the way its pushes reach the app: given where the server is started. */
    public void deliverPushesTo(Consumer<String> pushes) {
        this.pushes = pushes;
    }

    /** Marks a reward order paid, as the pay provider's notice would: the author is credited. */
    public void completePayment(String tradeNo) {
        synchronized (store) {
            Rewards.markPaid(store, tradeNo);
        }
    }

    /** Sends a push to the app's devices: the payload that LeanCloud delivers. */
    void push(JSONObject payload) {
        pushes.accept(payload.toJSONString());
    }

    // ---------------------------------------------------------------- routes

    /** A business API route under /app-api: signed, answered in the envelope. */
    void api(String method, String pattern, Access access, Handler h) {
        routes.add(new Route(method, API_HOST, API_BASE + pattern, true, true, access, h));
    }

    /** A user service route under /app-user: unsigned, answered in the envelope. */
    void userApi(String method, String pattern, Access access, Handler h) {
        routes.add(new Route(method, API_HOST, USER_BASE + pattern, true, false, access, h));
    }

    /** A route answered as is (a page, a file, the stats host). */
    void raw(String method, String host, String pattern, Handler h) {
        routes.add(new Route(method, host, pattern, false, false, Access.OPEN, h));
    }

    /** The address of a file this server serves. */
    static String fileUrl(String path) {
        return "http://" + FILE_HOST + path;
    }

    void log(String line) {
        serverLog.add(line);
        System.out.println("[stub-server] " + line);
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        Raw answer;
        try {
            parse(ex, r);
            Route route = find(r);
            if (route == null) {
                answer = r.host.equals(API_HOST) && !r.path.startsWith(SITE_BASE)
                        ? envelope(r, NOT_FOUND, "接口不存在", null)
                        : new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                answer = run(route, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(r, FAILED, "服务器错误: " + e, null);
        }
        requestLog.add(r.method + " " + r.url + " -> " + (r.status != 0 ? r.status : "http " + answer.code));
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Route find(Req r) {
        for (Route route : routes) {
            if (route.host.equals(r.host) && (route.method == null || route.method.equals(r.method))) {
                if (route.match(r.path, r.vars)) {
                    return route;
                }
            }
        }
        return null;
    }

    private Raw run(Route route, Req r) {
        synchronized (store) {
            try {
                if (route.envelope) {
                    if (route.signed) {
                        checkSign(r);
                    }
                    resolveUser(r, route.access);
                }
                Object result = route.handler.handle(r);
                if (!route.envelope) {
                    return (Raw) result;
                }
                return envelope(r, OK, "成功", result);
            } catch (ApiError e) {
                return envelope(r, e.status, e.getMessage(), null);
            }
        }
    }

    private static Raw envelope(Req r, int status, String message, Object data) {
        r.status = status;
        JSONObject env = new JSONObject();
        env.put("status", status);
        env.put("message", message);
        env.put("data", data);
        return Raw.json(env);
    }

    private void resolveUser(Req r, Access access) {
        String token = r.headers.getFirst("X-APIHitgou-AccessToken");
        if (token != null && !token.isEmpty()) {
            Store.Session session = store.sessions.get(token);
            if (session == null) {
                throw new ApiError(TOKEN_MISSING, "登录信息无效，请重新登录");
            }
            if (session.expiresAt <= System.currentTimeMillis()) {
                throw new ApiError(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            r.user = store.users.get(session.userId);
        }
        requireAccess(r, access);
    }

    /** Refuses a caller that the access does not let in. */
    static void requireAccess(Req r, Access access) {
        if (access != Access.OPEN) {
            if (r.user == null) {
                throw new ApiError(TOKEN_MISSING, "请先登录");
            }
            if (access == Access.USER && r.user.guest) {
                throw new ApiError(LOGIN_REQUIRED, "请先登录");
            }
        }
    }

    /**
     * The app signs every business call (ApiRequest.signParams): the sorted names of its parameters
     * (files and lists left out) as "k=v" joined by "&", then "{key}", lowercase hex MD5 of the UTF-8
     * text, key = the setting ndkey.value.9. The sign itself is not part of the text.
     */
    private void checkSign(Req r) {
        String sign = r.param("sign");
        if (sign == null || sign.isEmpty()) {
            log("refused unsigned call " + r.url);
            throw new ApiError(BAD_SIGN, "缺少签名");
        }
        TreeSet<String> keys = new TreeSet<>(r.params.keySet());
        keys.remove("sign");
        StringBuilder text = new StringBuilder();
        for (String k : keys) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(k).append('=').append(r.params.get(k));
        }
        text.append('{').append(System.getProperty("ndkey.value.9")).append('}');
        if (!md5(text.toString()).equals(sign)) {
            log("refused wrong sign on " + r.url);
            throw new ApiError(BAD_SIGN, "签名错误");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- parsing

    private static void parse(HttpExchange ex, Req r) throws IOException {
        URI uri = ex.getRequestURI();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        String host = uri.getHost() != null ? uri.getAuthority() : r.headers.getFirst("Host");
        if (host != null && host.endsWith(":80")) {
            host = host.substring(0, host.length() - 3);
        }
        r.host = host == null ? "" : host;
        r.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        r.url = "http://" + r.host + r.path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        addPairs(r, uri.getRawQuery(), false);
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = r.headers.getFirst("Content-Type");
        if (type == null || r.body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(r, new String(r.body, StandardCharsets.UTF_8), true);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(r, type);
        }
    }

    /**
     * "k=v&k=v" pairs. Form bodies are decoded as forms; query values are sent by the app without
     * encoding (OkHttp only escapes what a URL cannot hold), so they are percent-decoded leniently.
     */
    private static void addPairs(Req r, String text, boolean form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = form ? formDecode(k) : percentDecode(k);
            v = form ? formDecode(v) : percentDecode(v);
            r.params.putIfAbsent(k, v);
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return percentDecode(s);
        }
    }

    /** Decodes each valid "%XX" as UTF-8 bytes and keeps everything else as it is, "+" included. */
    private static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static void parseMultipart(Req r, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (fileName != null) {
                String partType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        partType = line.substring(13).trim();
                    }
                }
                r.files.add(new Part(name, fileName, partType, data));
            } else if (name != null) {
                r.params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        String marker = "; " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            return null;
        }
        int end = head.indexOf('"', at + marker.length());
        return end < 0 ? null : head.substring(at + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = from; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
