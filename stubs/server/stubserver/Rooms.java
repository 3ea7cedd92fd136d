/*
 * Stand-in backend (see StubServer), live rooms area: creating a room (it is listed as a coverType -2
 * article while live), room info, joining and leaving (the anchor leaving ends the room), heartbeats,
 * guests, likes, the live list and the goods an anchor recommends. Joins, leaves, likes and recommended
 * goods are pushed to the room as the backend's live-room pushes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Rooms {
    private final StubServer server;
    private final Store store;

    Rooms(StubServer server) {
        this.server = server;
        this.store = server.store;
        server.api("POST", "/room/save", Access.USER, this::save);
        server.api("GET", "/room/get/{id}", Access.OPEN, r -> roomJson(store.room(r.varNum("id")), r.viewerId()));
        server.api("GET", "/room/join/{id}", Access.USER, this::join);
        server.api("GET", "/room/left/{id}", Access.USER, this::leave);
        server.api("POST", "/room/beat/{id}", Access.USER, r -> store.room(r.varNum("id")).online.contains(r.me().id));
        server.api("GET", "/room/guest/{online}/{id}", Access.OPEN, this::guests);
        server.api("POST", "/room/praise/{id}", Access.USER, this::praise);
        server.api("GET", "/room/findList", Access.OPEN, this::list);
        server.api("GET", "/room/saveRecommendGoods", Access.USER, this::recommendGoods);
        server.api("GET", "/room/findRecommendGoods/{roomId}", Access.OPEN, this::recommended);
        server.api("GET", "/room/findGoodsInfo/{roomId}/{id}", Access.OPEN, this::recommendedOne);
    }

    /** The FansBean of a room guest (id: the guest record). */
    static JSONObject fanJson(Store store, long id, Store.User u) {
        JSONObject j = new JSONObject();
        j.put("id", id);
        j.put("userId", u.id);
        j.put("nickname", u.nickname);
        j.put("headUrl", u.headUrl);
        return j;
    }

    /** The RoomInfoBean; followed tells whether the viewer follows the anchor. */
    private JSONObject roomJson(Store.Room room, long viewerId) {
        Store.User anchor = store.users.get(room.anchorId);
        JSONObject j = new JSONObject();
        j.put("id", room.id);
        j.put("title", room.title);
        j.put("anchorId", anchor.id);
        j.put("anchorName", anchor.nickname);
        j.put("anchorHead", anchor.headUrl);
        j.put("followed", store.follows(viewerId, anchor.id));
        j.put("beginTime", room.beginTime);
        j.put("endTime", room.endTime);
        j.put("createTime", room.createTime);
        j.put("postImage", room.postImage);
        j.put("praiseCount", room.praiseCount);
        j.put("online", room.online.size());
        j.put("guestCount", room.guests.size());
        j.put("relationid", room.relationid);
        return j;
    }

    private Object save(Req r) {
        Store.Room room = new Store.Room();
        room.id = store.next("room");
        room.anchorId = r.me().id;
        room.title = r.required("title", "请输入直播标题");
        room.postImage = r.param("postImage");
        room.relationid = r.required("relationid", "缺少聊天室");
        room.createTime = System.currentTimeMillis();
        room.beginTime = room.createTime;
        store.rooms.put(room.id, room);
        Store.Article a = new Store.Article();
        a.id = store.next("article");
        a.authorId = room.anchorId;
        a.coverType = -2;
        a.roomId = room.id;
        a.title = room.title;
        a.summary = room.title;
        a.cover = room.postImage;
        a.createTime = room.createTime;
        a.updateTime = room.createTime;
        a.categoryId = store.defaultCategory();
        store.articles.put(a.id, a);
        return roomJson(room, room.anchorId);
    }

    /** true when the caller is in the room; false once the room has ended. */
    private Object join(Req r) {
        Store.Room room = store.room(r.varNum("id"));
        if (room.endTime > 0) {
            return false;
        }
        long me = r.me().id;
        room.online.add(me);
        if (me != room.anchorId && !room.guests.containsKey(me)) {
            room.guests.put(me, store.next("guest"));
        }
        pushFigures(room);
        return true;
    }

    /** The room's guests (invite) and those in it now (online), pushed after a join or a leave. */
    private void pushFigures(Store.Room room) {
        JSONObject figures = new JSONObject();
        figures.put("invite", room.guests.size());
        figures.put("online", room.online.size());
        push("GO_LIVEROOM_DYNAMIC", room, figures);
    }

    /** A live-room push as PushDispatcher reads it: the room in openParams, the news in extendParams. */
    private void push(String action, Store.Room room, JSONObject news) {
        JSONObject extras = new JSONObject();
        extras.put("afterOpen", action);
        extras.put("openParams", String.valueOf(room.id));
        extras.put("extendParams", news.toJSONString());
        JSONObject payload = new JSONObject();
        payload.put("action", "mrht.PUSH");
        payload.put("extras", extras.toJSONString());
        server.push(payload);
    }

    /** Leaves the room and answers its figures; the anchor leaving ends the live show. */
    private Object leave(Req r) {
        Store.Room room = store.room(r.varNum("id"));
        room.online.remove(r.me().id);
        if (room.anchorId == r.me().id && room.endTime == 0) {
            room.endTime = System.currentTimeMillis();
            room.online.clear();
            for (Store.Article a : store.articles.values()) {
                if (a.coverType == -2 && a.roomId == room.id) {
                    a.deleted = true;
                }
            }
        }
        pushFigures(room);
        return roomJson(room, r.me().id);
    }

    /** Guests (FansBean) in joining order, paged by last id; online "true" keeps those still in. */
    private Object guests(Req r) {
        Store.Room room = store.room(r.varNum("id"));
        boolean onlineOnly = "true".equals(r.var("online"));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> g : room.guests.entrySet()) {
            if (!onlineOnly || room.online.contains(g.getKey())) {
                list.add(fanJson(store, g.getValue(), store.users.get(g.getKey())));
            }
        }
        JSONArray out = new JSONArray();
        out.addAll(r.afterId(list, j -> j.getLongValue("id")));
        return out;
    }

    /** timeJson: the tap times of a batch of likes; each one counts. */
    private Object praise(Req r) {
        Store.Room room = store.room(r.varNum("id"));
        JSONArray taps;
        try {
            taps = JSON.parseArray(r.required("timeJson", "缺少点赞数据"));
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.FAILED, "点赞数据格式错误");
        }
        room.praiseCount += taps == null ? 0 : taps.size();
        JSONObject total = new JSONObject();
        total.put("agree", room.praiseCount);
        push("GO_LIVEROOM_AGREE", room, total);
        return room.praiseCount;
    }

    /** Live rooms (VideoRoomBean), latest first, paged by last id. */
    private Object list(Req r) {
        List<Store.Room> live = new ArrayList<>();
        for (Store.Room room : store.rooms.values()) {
            if (room.endTime == 0) {
                live.add(0, room);
            }
        }
        JSONArray out = new JSONArray();
        for (Store.Room room : r.afterId(live, room -> room.id)) {
            JSONObject j = roomJson(room, r.viewerId());
            j.put("begined", true);
            JSONArray guests = new JSONArray();
            for (Map.Entry<Long, Long> g : room.guests.entrySet()) {
                if (room.online.contains(g.getKey()) && guests.size() < 5) {
                    guests.add(fanJson(store, g.getValue(), store.users.get(g.getKey())));
                }
            }
            j.put("guests", guests);
            out.add(j);
        }
        return out;
    }

    private JSONObject roomGoodsJson(Store.RoomGoods rg) {
        Store.Sku sku = store.sku(rg.skuId);
        JSONObject j = new JSONObject();
        j.put("id", rg.id);
        j.put("roomId", rg.roomId);
        j.put("goodsinfoId", sku.id);
        j.put("goodsinfoName", sku.name);
        j.put("goodsinfoPrice", sku.price);
        j.put("goodsinfoMarketPrice", sku.marketPrice);
        j.put("goodsinfoCover", store.goods.get(sku.goodsId).cover);
        j.put("goodsErrorStatus", sku.stock > 0 ? "0" : "1");
        return j;
    }

    /** The anchor recommends a variant (goodsinfoId) to the room. */
    private Object recommendGoods(Req r) {
        Store.Room room = store.room(r.num("roomId", 0));
        if (room.anchorId != r.me().id) {
            throw new ApiError(StubServer.FAILED, "只有主播可以推荐商品");
        }
        Store.RoomGoods rg = new Store.RoomGoods();
        rg.id = store.next("roomGoods");
        rg.roomId = room.id;
        rg.skuId = store.sku(r.num("goodsinfoId", 0)).id;
        room.goods.add(rg);
        JSONObject goods = new JSONObject();
        goods.put("goods", rg.id);
        push("GO_LIVEROOM_GOODS", room, goods);
        return roomGoodsJson(rg);
    }

    private Object recommended(Req r) {
        JSONArray out = new JSONArray();
        List<Store.RoomGoods> goods = store.room(r.varNum("roomId")).goods;
        for (int i = goods.size() - 1; i >= 0; i--) {
            out.add(roomGoodsJson(goods.get(i)));
        }
        return out;
    }

    private Object recommendedOne(Req r) {
        for (Store.RoomGoods rg : store.room(r.varNum("roomId")).goods) {
            if (rg.id == r.varNum("id")) {
                return roomGoodsJson(rg);
            }
        }
        throw new ApiError(StubServer.NOT_FOUND, "商品不存在");
    }
}
