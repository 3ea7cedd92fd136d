/*
 * Stand-in backend (see StubServer), goods area: goods search and detail, adding a goods, want / own
 * (desire) marks and lists, supply links (供货) and inviting owners to review a goods.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Goods {
    private final Store store;

    Goods(StubServer server) {
        this.store = server.store;
        server.api("GET", "/goods/findList", Access.OPEN, this::list);
        server.api("POST", "/goods/save", Access.USER, this::save);
        server.api("GET", "/goods/detail/1.3_{id}", Access.OPEN, r -> detail(store.goodsItem(r.varNum("id")), r.viewerId()));
        server.api("GET", "/goods/detail/goodsInfo_{id}", Access.OPEN, r -> detail(store.goodsItem(store.sku(r.varNum("id")).goodsId), r.viewerId()));
        server.api("POST", "/desire/save", Access.USER, this::saveDesire);
        server.api("GET", "/desire/ownList", Access.USER, r -> desireList(r, r.me().id));
        server.api("GET", "/desire/findList/{userId}", Access.OPEN, r -> desireList(r, store.user(r.varNum("userId")).id));
        server.api("POST", "/goods/saveBuylink", Access.USER, this::saveBuyLink);
        server.api("GET", "/goods/ownBuyLink", Access.USER, this::ownBuyLinks);
        server.api("GET", "/goods/deleteBuylink/{id}", Access.USER, this::deleteBuyLink);
        server.api("GET", "/goods/changeBuylinkStatus/{id}/{op}", Access.USER, this::changeBuyLink);
        server.api("GET", "/goods/owned/{goodsId}", Access.USER, this::owners);
        server.api("POST", "/goods/invite/{goodsId}", Access.USER, this::invite);
    }

    // ---------------------------------------------------------------- views

    /** The BindedGoods bean; goodsinfoId is the first buyable variant, or 0 when the shop only lists it. */
    static JSONObject bindedJson(Store store, Store.GoodsItem g) {
        JSONObject j = new JSONObject();
        j.put("id", g.id);
        j.put("goodsId", g.id);
        j.put("goodsinfoId", g.skus.isEmpty() ? 0L : g.skus.get(0).id);
        j.put("name", g.name);
        j.put("subname", g.subname);
        j.put("price", g.price);
        j.put("cover", g.cover);
        j.put("source", g.source);
        j.put("buyLink", g.buyLink);
        j.put("buyUrl", g.buyLink);
        j.put("storeUrl", StubServer.SITE_URL + "/shop/detail?id=" + g.id);
        j.put("createTime", g.createTime);
        j.put("updateTime", g.updateTime);
        j.put("enabled", g.enabled);
        j.put("goodsErrorStatus", 0);
        return j;
    }

    /** Adds the goods and the viewer's want / own state to an article entry (the Entry bean). */
    static void addGoodsState(Store store, JSONObject entry, Store.GoodsItem g, long viewerId) {
        entry.put("goodsId", g.id);
        entry.put("goodsinfoId", g.skus.isEmpty() ? 0L : g.skus.get(0).id);
        entry.put("goodsCover", g.cover);
        if (entry.getString("content") == null || entry.getString("content").isEmpty()) {
            entry.put("content", g.name);
        }
        entry.put("price", g.price);
        entry.put("enabled", g.enabled);
        entry.put("buyLink", g.buyLink);
        entry.put("source", g.source);
        entry.put("goodsErrorStatus", 0);
        entry.put("desireCount", store.count(g.id, 0));
        entry.put("ownedCount", store.count(g.id, 2));
        entry.put("desired", store.desire(viewerId, g.id, 0) != null);
        entry.put("owned", store.desire(viewerId, g.id, 2) != null);
        entry.put("articleCount", articlesAbout(store, g.id).size());
    }

    /** Articles that review, contain or tag the goods, latest first. */
    static List<Store.Article> articlesAbout(Store store, long goodsId) {
        List<Store.Article> out = new ArrayList<>();
        for (Store.Article a : store.newestArticles()) {
            boolean about = a.goodsId != null && a.goodsId == goodsId;
            for (JSONObject e : a.entries) {
                about |= e.getLongValue("goodsId") == goodsId;
                JSONArray anchors = e.getJSONArray("anchor");
                for (int i = 0; anchors != null && i < anchors.size(); i++) {
                    about |= anchors.getJSONObject(i).getLongValue("goodsId") == goodsId;
                }
            }
            if (about) {
                out.add(a);
            }
        }
        return out;
    }

    /** The user's wanted (0) or owned (2) goods, latest first. */
    static List<Store.Desire> desiresOf(Store store, long userId, int type) {
        List<Store.Desire> out = new ArrayList<>();
        for (Store.Desire d : store.desires) {
            if (d.userId == userId && d.type == type) {
                out.add(0, d);
            }
        }
        return out;
    }

    /** The user's supply links, latest first. */
    static List<Store.BuyLink> buyLinksOf(Store store, long userId) {
        List<Store.BuyLink> out = new ArrayList<>();
        for (Store.BuyLink b : store.buyLinks.values()) {
            if (b.userId == userId) {
                out.add(0, b);
            }
        }
        return out;
    }

    static JSONObject brandJson(Store store, Store.Brand b) {
        JSONObject j = new JSONObject();
        j.put("id", b.id);
        j.put("brandId", b.id);
        j.put("brand", b.name);
        j.put("brandName", b.name);
        j.put("logo", b.logo);
        j.put("bigLogo", b.logo);
        j.put("desc", b.desc);
        int articles = 0;
        for (Store.GoodsItem g : store.goods.values()) {
            if (g.brandId == b.id) {
                articles += articlesAbout(store, g.id).size();
            }
        }
        j.put("articleCount", articles);
        return j;
    }

    /** The GoodsDetail bean. */
    private JSONObject detail(Store.GoodsItem g, long viewerId) {
        JSONObject j = bindedJson(store, g);
        j.put("goodsInfoImgList", g.images);
        j.put("desc", g.desc);
        j.put("marketPrice", g.marketPrice);
        j.put("brandId", g.brandId);
        Store.Brand brand = store.brands.get(g.brandId);
        j.put("brand", brand == null ? null : brandJson(store, brand));
        double low = g.price;
        double high = g.price;
        int stock = 0;
        for (Store.Sku s : g.skus) {
            low = Math.min(low, s.price);
            high = Math.max(high, s.price);
            stock += s.stock;
        }
        j.put("stock", stock);
        j.put("rangePrice", low == high ? String.format("¥%.2f", low) : String.format("¥%.2f-¥%.2f", low, high));
        Store.User author = store.users.get(g.authorId);
        j.put("authorId", author == null ? null : author.id);
        j.put("authorName", author == null ? null : author.nickname);
        j.put("authorHead", author == null ? null : author.headUrl);
        j.put("desired", store.desire(viewerId, g.id, 0) != null);
        j.put("owned", store.desire(viewerId, g.id, 2) != null);
        j.put("ownedCount", store.count(g.id, 2));
        JSONArray owners = new JSONArray();
        List<Store.Desire> owned = new ArrayList<>();
        for (Store.Desire d : store.desires) {
            if (d.goodsId == g.id && d.type == 2) {
                owned.add(0, d);
            }
        }
        for (Store.Desire d : owned) {
            Store.User u = store.users.get(d.userId);
            JSONObject o = new JSONObject();
            o.put("id", u.id);
            o.put("username", u.nickname);
            o.put("headUrl", u.headUrl);
            owners.add(o);
        }
        j.put("ownList", owners);
        JSONArray photos = new JSONArray();
        JSONArray others = new JSONArray();
        for (Store.Article a : articlesAbout(store, g.id)) {
            (a.coverType == 3 ? photos : others).add(Articles.articleJson(store, a));
        }
        j.put("swArticle", photos);
        j.put("rarticle", others);
        List<String> coupons = new ArrayList<>();
        for (Store.Coupon c : store.coupons.values()) {
            if (c.goodsId == g.id) {
                coupons.add(c.name);
            }
        }
        j.put("couponList", coupons);
        j.put("marketingList", new JSONArray());
        JSONArray related = new JSONArray();
        for (Store.GoodsItem other : store.goods.values()) {
            if (other.id != g.id && (other.brandId == g.brandId || other.cateId == g.cateId) && related.size() < 6) {
                related.add(bindedJson(store, other));
            }
        }
        j.put("rgoods", related);
        return j;
    }

    // ---------------------------------------------------------------- goods

    /** Goods whose name holds the param name, latest first, paged by last id. */
    private Object list(Req r) {
        String name = r.param("name", "").trim();
        List<Store.GoodsItem> list = new ArrayList<>();
        for (Store.GoodsItem g : store.goods.values()) {
            if (name.isEmpty() || g.name.toLowerCase().contains(name.toLowerCase())) {
                list.add(0, g);
            }
        }
        JSONArray out = new JSONArray();
        for (Store.GoodsItem g : r.afterId(list, g -> g.id)) {
            out.add(bindedJson(store, g));
        }
        return out;
    }

    private Object save(Req r) {
        Store.GoodsItem g = new Store.GoodsItem();
        g.id = store.next("goods");
        g.name = r.required("name", "请输入商品名称");
        g.contact = r.param("contact");
        g.cover = r.required("cover", "请上传商品图片");
        g.images.add(g.cover);
        g.source = "用户添加";
        g.authorId = r.me().id;
        g.createTime = System.currentTimeMillis();
        g.updateTime = g.createTime;
        store.goods.put(g.id, g);
        return bindedJson(store, g);
    }

    /** DesireSave: action true marks the goods wanted (type 0) or owned (type 2), false clears it. */
    private Object saveDesire(Req r) {
        Store.GoodsItem g = store.goodsItem(r.num("goodsId", 0));
        int type = (int) r.num("type", 0);
        if (type != 0 && type != 2) {
            throw new ApiError(StubServer.FAILED, "不支持的类型");
        }
        long me = r.me().id;
        Store.Desire d = store.desire(me, g.id, type);
        if (!"false".equals(r.param("action")) && d == null) {
            d = new Store.Desire();
            d.userId = me;
            d.goodsId = g.id;
            d.type = type;
            d.createTime = System.currentTimeMillis();
            store.desires.add(d);
        } else if ("false".equals(r.param("action")) && d != null) {
            store.desires.remove(d);
        }
        return true;
    }

    /** A user's wanted (type 0) or owned (type 2) goods as OwnList; page index paging. */
    private Object desireList(Req r, long userId) {
        JSONArray out = new JSONArray();
        int type = (int) r.num("type", 0);
        for (Store.Desire d : r.page(desiresOf(store, userId, type))) {
            Store.GoodsItem g = store.goods.get(d.goodsId);
            JSONObject j = new JSONObject();
            j.put("id", g.id);
            j.put("name", g.name);
            j.put("price", g.price);
            j.put("cover", g.cover);
            j.put("hots", store.count(g.id, type));
            j.put("userId", userId);
            j.put("category", type);
            j.put("status", g.enabled);
            j.put("createTime", d.createTime);
            j.put("updateTime", g.updateTime);
            j.put("contact", g.contact);
            out.add(j);
        }
        return out;
    }

    // ---------------------------------------------------------------- supply links

    private JSONObject buyLinkJson(Store.BuyLink b) {
        JSONObject j = new JSONObject();
        j.put("id", b.id);
        j.put("goodsId", b.goodsId);
        j.put("userId", b.userId);
        j.put("name", b.name);
        j.put("cover", b.cover);
        j.put("price", b.price);
        j.put("buyLink", b.link);
        j.put("source", b.contact);
        j.put("status", b.status);
        j.put("createTime", b.createTime);
        j.put("desirecount", store.count(b.goodsId, 0));
        j.put("buycount", store.count(b.goodsId, 2));
        j.put("browscount", 0);
        return j;
    }

    /** A new supply link starts off sale (status 0). */
    private Object saveBuyLink(Req r) {
        Store.BuyLink b = new Store.BuyLink();
        b.id = store.next("buylink");
        b.userId = r.me().id;
        b.goodsId = store.goodsItem(r.num("goodsId", 0)).id;
        b.name = r.required("name", "请输入商品名称");
        b.cover = r.param("cover");
        b.price = r.dbl("price", 0);
        b.contact = r.param("contact");
        b.link = r.required("buyLink", "请输入购买链接");
        b.createTime = System.currentTimeMillis();
        store.buyLinks.put(b.id, b);
        return buyLinkJson(b);
    }

    private Object ownBuyLinks(Req r) {
        JSONArray out = new JSONArray();
        for (Store.BuyLink b : r.afterId(buyLinksOf(store, r.me().id), b -> b.id)) {
            out.add(buyLinkJson(b));
        }
        return out;
    }

    private Store.BuyLink myBuyLink(Req r) {
        Store.BuyLink b = store.buyLinks.get(r.varNum("id"));
        if (b == null || b.userId != r.me().id) {
            throw new ApiError(StubServer.NOT_FOUND, "供货信息不存在");
        }
        return b;
    }

    private Object deleteBuyLink(Req r) {
        store.buyLinks.remove(myBuyLink(r).id);
        return true;
    }

    /** SUBMIT puts an off-sale link on sale (0 to 3), SAVE takes it off (3 to 0). */
    private Object changeBuyLink(Req r) {
        Store.BuyLink b = myBuyLink(r);
        String op = r.var("op");
        if ("SUBMIT".equals(op) && b.status == 0) {
            b.status = 3;
        } else if ("SAVE".equals(op) && b.status == 3) {
            b.status = 0;
        } else {
            throw new ApiError(StubServer.FAILED, "当前状态不能执行该操作");
        }
        return true;
    }

    // ---------------------------------------------------------------- invitations

    /** Other owners of the goods (YaoQingItem), with the invitations the caller sent them. */
    private Object owners(Req r) {
        Store.GoodsItem g = store.goodsItem(r.varNum("goodsId"));
        Map<Long, Integer> sent = store.invites.getOrDefault(g.id, Collections.emptyMap());
        JSONArray out = new JSONArray();
        for (Store.Desire d : store.desires) {
            if (d.goodsId == g.id && d.type == 2 && d.userId != r.me().id) {
                Store.User u = store.users.get(d.userId);
                JSONObject j = new JSONObject();
                j.put("id", u.id);
                j.put("nickname", u.nickname);
                j.put("head_url", u.headUrl);
                j.put("inviteCount", sent.getOrDefault(u.id, 0));
                out.add(j);
            }
        }
        return out;
    }

    /** Invites an owner (param ids) to review the goods; the owner gets a notice. */
    private Object invite(Req r) {
        Store.GoodsItem g = store.goodsItem(r.varNum("goodsId"));
        Store.User owner = store.user(r.num("ids", 0));
        if (store.desire(owner.id, g.id, 2) == null) {
            throw new ApiError(StubServer.FAILED, "该用户没有拥有此商品");
        }
        store.invites.computeIfAbsent(g.id, k -> new HashMap<>()).merge(owner.id, 1, Integer::sum);
        Messages.notify(store, owner.id, "SYS", r.me().nickname + " 邀请你测评" + g.name, "快来分享你的使用体验吧",
                "GO_GOODS", String.valueOf(g.id), null);
        return true;
    }
}
