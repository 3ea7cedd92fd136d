/*
 * Stand-in backend (see StubServer), the stats host (203.0.113.1:6008): the discover feed of third-party
 * live shows and playbacks (SunLiveInfoItem) and the click reports on them. Answers are plain JSON with
 * "rcode" (0 = ok), not the envelope. The feed pages newest first: slide=2 loads the top, slide=1 the
 * items older than "bottom"; each answer gives its own top and bottom.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class Stats {
    static final int PAGE = 10;

    private final Store store;

    Stats(StubServer server) {
        this.store = server.store;
        server.raw("GET", StubServer.STATS_HOST, "/v1.0/feeds/discover", this::discover);
        server.raw("POST", StubServer.STATS_HOST, "/v1.0/statistics", this::statistics);
    }

    private static Raw refuse(String message) {
        JSONObject j = new JSONObject();
        j.put("rcode", 1);
        j.put("msg", message);
        return Raw.json(j);
    }

    /** Calls need the app_id header and a sign; the sign's key is the app's own, so any is taken. */
    private static String refusal(Req r) {
        if (r.headers.getFirst("app_id") == null) {
            return "missing app_id";
        }
        if (r.param("sign", "").isEmpty()) {
            return "missing sign";
        }
        return null;
    }

    private Object discover(Req r) {
        String refused = refusal(r);
        if (refused != null) {
            return refuse(refused);
        }
        List<Store.LiveFeed> all = new ArrayList<>(store.liveFeed);
        all.sort((a, b) -> Long.compare(b.id, a.id));
        List<Store.LiveFeed> page;
        if ("1".equals(r.param("slide")) && !r.param("bottom", "").isEmpty()) {
            page = Store.afterId(all, r.num("bottom", 0), PAGE, f -> f.id);
        } else {
            page = Store.slice(all, 0, PAGE);
        }
        JSONArray items = new JSONArray();
        for (Store.LiveFeed f : page) {
            items.add(itemJson(f));
        }
        JSONObject j = new JSONObject();
        j.put("rcode", 0);
        j.put("items", items);
        j.put("top", page.isEmpty() ? r.param("top", "") : String.valueOf(page.get(0).id));
        j.put("bottom", page.isEmpty() ? r.param("bottom", "") : String.valueOf(page.get(page.size() - 1).id));
        j.put("has_more", !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1);
        return Raw.json(j);
    }

    private static JSONObject itemJson(Store.LiveFeed f) {
        JSONObject user = new JSONObject();
        user.put("uid", f.uid);
        user.put("nick_name", f.nickName);
        user.put("portrait_url", f.portrait);
        user.put("signature", f.nickName + "的直播");
        user.put("cert_info", "");
        JSONObject j = new JSONObject();
        j.put("type", f.type);
        j.put("user_info", user);
        if (f.type == 1) {
            JSONObject live = new JSONObject();
            live.put("title", f.title);
            live.put("orientation", 0);
            live.put("cover_url", f.cover);
            live.put("share_url", f.mediaUrl);
            live.put("live_url", f.mediaUrl);
            live.put("online_count", f.count);
            j.put("live_info", live);
        } else {
            JSONObject video = new JSONObject();
            video.put("time", f.time / 1000);
            video.put("title", f.title);
            video.put("cover_url", f.cover);
            video.put("video_url", f.mediaUrl);
            video.put("src_type", 1);
            video.put("duration", 600);
            video.put("look_count", f.count);
            video.put("share_url", f.mediaUrl);
            j.put("video_info", video);
        }
        return j;
    }

    /** A click report: the JSON body holds anchor_id and button_id; it is kept with the caller's uid. */
    private Object statistics(Req r) {
        String refused = refusal(r);
        if (refused != null) {
            return refuse(refused);
        }
        JSONObject body;
        try {
            body = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.containsKey("anchor_id") || !body.containsKey("button_id")) {
            return refuse("missing anchor_id or button_id");
        }
        JSONObject record = new JSONObject();
        record.put("anchor_id", body.get("anchor_id"));
        record.put("button_id", body.get("button_id"));
        record.put("uid", r.headers.getFirst("uid"));
        record.put("time", System.currentTimeMillis());
        store.statistics.add(record);
        JSONObject j = new JSONObject();
        j.put("rcode", 0);
        return Raw.json(j);
    }
}
