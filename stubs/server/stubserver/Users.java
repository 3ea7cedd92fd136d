/*
 * Stand-in backend (see StubServer), users area: my dashboard, other users' pages, profile edit,
 * follow / unfollow, follows and fans lists, recommended authors and interest features.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Users {
    private final Store store;

    Users(StubServer server) {
        this.store = server.store;
        server.api("GET", "/user/detail", Access.USER, r -> detailJson(store, r.me()));
        server.api("GET", "/user/detail/{id}", Access.OPEN, this::otherDetail);
        server.api("POST", "/user/edit", Access.DEVICE, this::edit);
        server.api(null, "/user/follow/{op}/{authorId}", Access.USER, this::follow);
        server.api("GET", "/user/ownFollow", Access.USER, this::ownFollow);
        server.api("GET", "/user/fansList", Access.USER, this::fans);
        server.api("GET", "/user/cancelRecommend/{authorId}", Access.USER, this::cancelRecommend);
        server.api("GET", "/user/findFeatures", Access.OPEN, this::features);
        server.api("POST", "/user/saveUserFeatures", Access.DEVICE, this::saveFeatures);
    }

    /** The User bean; follow tells whether the viewer follows this user. */
    static JSONObject userJson(Store store, Store.User u, long viewerId) {
        JSONObject j = new JSONObject();
        j.put("id", u.id);
        j.put("username", u.phone != null ? u.phone : u.nickname);
        j.put("nickname", u.nickname);
        j.put("telephone", u.telephone);
        j.put("sex", u.sex);
        j.put("headUrl", u.headUrl);
        j.put("background", u.background);
        j.put("role", u.role);
        j.put("platform", u.platform);
        j.put("createTime", u.createTime);
        j.put("follow", store.follows(viewerId, u.id));
        return j;
    }

    /** The UserDetail bean of the Me page. */
    static JSONObject detailJson(Store store, Store.User u) {
        JSONObject j = new JSONObject();
        j.put("user", userJson(store, u, 0));
        j.put("followCount", u.follows.size());
        j.put("fansCount", store.fans(u.id).size());
        j.put("agreeCount", Articles.reactedArticles(store, u.id, 1).size() + Articles.reactedArticles(store, u.id, 3).size());
        j.put("rewardCount", u.balance);
        int articles = 0;
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && a.authorId == u.id && a.coverType != -2) {
                articles++;
            }
        }
        j.put("articleCount", articles);
        j.put("noticeCount", Messages.unread(store, u));
        j.put("desireCount", Goods.desiresOf(store, u.id, 0).size());
        j.put("ownCount", Goods.desiresOf(store, u.id, 2).size());
        j.put("buyLinkCount", Goods.buyLinksOf(store, u.id).size());
        int orders = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.userId == u.id) {
                orders++;
            }
        }
        j.put("orderCount", orders);
        return j;
    }

    /** The AttentionList bean (a followed user or a fan). */
    static JSONObject attentionJson(Store store, Store.User u, long viewerId) {
        JSONObject j = new JSONObject();
        j.put("id", u.id);
        j.put("authorId", u.id);
        j.put("authorName", u.nickname);
        j.put("nickname", u.nickname);
        j.put("headUrl", u.headUrl);
        j.put("username", u.phone);
        j.put("telephone", u.telephone);
        j.put("thirdid", u.thirdid);
        j.put("follow", store.follows(viewerId, u.id));
        return j;
    }

    private Object otherDetail(Req r) {
        Store.User u = store.user(r.varNum("id"));
        JSONObject j = new JSONObject();
        j.put("user", userJson(store, u, r.viewerId()));
        j.put("fansCount", store.fans(u.id).size());
        int agree = 0;
        int sw = 0;
        int pc = 0;
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && a.authorId == u.id) {
                agree += Articles.reactions(store, a.id, 1);
                if (a.coverType == 3) {
                    sw++;
                } else if (a.coverType >= 0) {
                    pc++;
                }
            }
        }
        j.put("agreeCount", agree);
        j.put("swCount", sw);
        j.put("pcCount", pc);
        j.put("desireCount", Goods.desiresOf(store, u.id, 0).size());
        j.put("ownCount", Goods.desiresOf(store, u.id, 2).size());
        j.put("buyLinkCount", Goods.buyLinksOf(store, u.id).size());
        j.put("isFollow", store.follows(r.viewerId(), u.id));
        return j;
    }

    private Object edit(Req r) {
        Store.User u = r.me();
        if (r.param("nickname") != null) {
            String nickname = r.param("nickname").trim();
            if (nickname.isEmpty()) {
                throw new ApiError(StubServer.FAILED, "昵称不能为空");
            }
            for (Store.User other : store.users.values()) {
                if (other.id != u.id && nickname.equals(other.nickname)) {
                    throw new ApiError(StubServer.FAILED, "该昵称已被使用");
                }
            }
            u.nickname = nickname;
        }
        if (r.param("headUrl") != null) {
            u.headUrl = r.param("headUrl");
        }
        if (r.param("background") != null) {
            u.background = r.param("background");
        }
        if (r.param("telephone") != null) {
            u.telephone = r.param("telephone");
        }
        String sex = r.param("sex");
        if (sex != null) {
            if (!sex.equals("MALE") && !sex.equals("FEMALE") && !sex.equals("UNKNOWN")) {
                throw new ApiError(StubServer.FAILED, "性别不正确");
            }
            u.sex = sex;
        }
        return userJson(store, u, 0);
    }

    /** op 0 follows the author, op 1 stops following. */
    private Object follow(Req r) {
        Store.User me = r.me();
        Store.User author = store.user(r.varNum("authorId"));
        if ("0".equals(r.var("op"))) {
            if (author.id == me.id) {
                throw new ApiError(StubServer.FAILED, "不能关注自己");
            }
            me.follows.add(author.id);
        } else if ("1".equals(r.var("op"))) {
            me.follows.remove(author.id);
        } else {
            throw new ApiError(StubServer.FAILED, "不支持的操作");
        }
        return true;
    }

    private Object ownFollow(Req r) {
        Store.User me = r.me();
        List<Store.User> followed = new ArrayList<>();
        for (Long id : me.follows) {
            followed.add(0, store.users.get(id));
        }
        JSONArray out = new JSONArray();
        for (Store.User u : r.page(followed)) {
            out.add(attentionJson(store, u, me.id));
        }
        return out;
    }

    /** Newest users first, paged as the screen pages: after the last fan it holds (pageid). */
    private Object fans(Req r) {
        List<Store.User> fans = store.fans(r.me().id);
        fans.sort((a, b) -> Long.compare(b.id, a.id));
        JSONArray out = new JSONArray();
        for (Store.User u : r.afterId(fans, u -> u.id)) {
            out.add(attentionJson(store, u, r.me().id));
        }
        return out;
    }

    private Object cancelRecommend(Req r) {
        r.me().hiddenExperts.add(store.user(r.varNum("authorId")).id);
        return true;
    }

    /** The interest features; selected and owned mark the caller's saved ones. */
    private Object features(Req r) {
        JSONArray out = new JSONArray();
        for (java.util.Map.Entry<Long, String> f : store.features.entrySet()) {
            JSONObject j = new JSONObject();
            j.put("id", f.getKey());
            j.put("name", f.getValue());
            j.put("logo", StubServer.fileUrl("/seed/feature" + f.getKey() + ".png"));
            boolean mine = r.user != null && r.user.features.contains(f.getKey());
            j.put("selected", mine);
            j.put("owned", mine);
            out.add(j);
        }
        return out;
    }

    private Object saveFeatures(Req r) {
        Store.User me = r.me();
        me.features.clear();
        for (String id : r.param("features", "").split(",")) {
            try {
                long f = Long.parseLong(id.trim());
                if (store.features.containsKey(f)) {
                    me.features.add(f);
                }
            } catch (NumberFormatException e) {
                // an empty list sends no ids
            }
        }
        return true;
    }
}
