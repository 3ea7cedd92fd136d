/*
 * Stand-in backend (see StubServer), messages and settings area: the notice centre (list by type, read
 * marks, delete), push preferences, feedback, the remote config and the splash (loading) notice.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer.Access;
import stubserver.StubServer.Req;

class Messages {
    private final Store store;

    Messages(StubServer server) {
        this.store = server.store;
        server.api("GET", "/system/findNotices", Access.USER, this::notices);
        server.api("GET", "/system/notices", Access.USER, this::deleteNotices);
        server.api("POST", "/system/feedback/save", Access.OPEN, this::feedback);
        server.api("GET", "/push/setting/{keys}/{open}", Access.USER, this::pushSetting);
        server.api("GET", "/push/status", Access.USER, this::pushStatus);
        server.api("GET", "/config", Access.OPEN, r -> store.config);
        server.api("GET", "/system/findLoading", Access.OPEN, r -> store.loading);
    }

    /** Leaves a notice for a user (0: everyone). */
    static Store.Notice notify(Store store, long userId, String msgType, String title, String body,
                               String afterOpen, String openParams, String extendParams) {
        Store.Notice n = new Store.Notice();
        n.id = store.next("notice");
        n.userId = userId;
        n.msgType = msgType;
        n.title = title;
        n.body = body;
        n.afterOpen = afterOpen;
        n.openParams = openParams;
        n.extendParams = extendParams;
        n.createTime = System.currentTimeMillis();
        store.notices.put(n.id, n);
        return n;
    }

    /** The user's notices of the given types, latest first. */
    static List<Store.Notice> visible(Store store, Store.User u, List<String> types) {
        List<Store.Notice> out = new ArrayList<>();
        for (Store.Notice n : store.notices.values()) {
            if ((n.userId == u.id || n.userId == 0) && !u.hiddenNotices.contains(n.id) && types.contains(n.msgType)) {
                out.add(0, n);
            }
        }
        return out;
    }

    static int unread(Store store, Store.User u) {
        int n = 0;
        for (Store.Notice notice : visible(store, u, Arrays.asList("ATME", "COMMENT", "SYS"))) {
            n += u.readNotices.contains(notice.id) ? 0 : 1;
        }
        return n;
    }

    private static List<String> types(Req r, String def) {
        return Arrays.asList(r.param("msgType", def).replace(" ", "").split(","));
    }

    /** MessageList items of the types in msgType, paged by last id; listing marks them read. */
    private Object notices(Req r) {
        Store.User me = r.me();
        List<Store.Notice> list = visible(store, me, types(r, "ATME,COMMENT,SYS"));
        JSONArray out = new JSONArray();
        for (Store.Notice n : r.afterId(list, n -> n.id)) {
            JSONObject j = new JSONObject();
            j.put("id", n.id);
            j.put("msgType", n.msgType);
            j.put("title", n.title);
            j.put("body", n.body);
            j.put("viewed", me.readNotices.contains(n.id));
            j.put("createTime", n.createTime);
            j.put("afterOpen", n.afterOpen);
            j.put("openParams", n.openParams);
            j.put("extendParams", n.extendParams);
            out.add(j);
            me.readNotices.add(n.id);
        }
        return out;
    }

    /** Removes the caller's comment and system notices (or the types in msgType): the notice centre's "clean". */
    private Object deleteNotices(Req r) {
        Store.User me = r.me();
        for (Store.Notice n : visible(store, me, types(r, "COMMENT,SYS"))) {
            me.hiddenNotices.add(n.id);
        }
        return true;
    }

    private Object feedback(Req r) {
        JSONObject j = new JSONObject();
        j.put("userId", r.viewerId());
        j.put("content", r.required("content", "请输入反馈内容"));
        j.put("contact", r.param("contact"));
        j.put("createTime", System.currentTimeMillis());
        store.feedbacks.add(j);
        return true;
    }

    /** keys is one key or a comma list (ATME, COMMENT, FOLLOW, INVITE, SYSTEM_PUSH, ALL); open 0 blocks. */
    private Object pushSetting(Req r) {
        Store.User me = r.me();
        for (String key : r.var("keys").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            if ("0".equals(r.var("open"))) {
                me.blockedPush.add(key);
            } else {
                me.blockedPush.remove(key);
            }
        }
        return true;
    }

    /** The blocked keys, ALL (if blocked) last. */
    private Object pushStatus(Req r) {
        JSONArray out = new JSONArray();
        for (String key : r.me().blockedPush) {
            if (!key.equals("ALL")) {
                out.add(key);
            }
        }
        if (r.me().blockedPush.contains("ALL")) {
            out.add("ALL");
        }
        return out;
    }
}
