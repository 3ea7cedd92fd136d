/*
 * Stand-in backend (see StubServer), the micro-site (/app-weisite): plain HTML pages built from the store,
 * each a title and its items as links. The shop (index, search, goods, brands, cart, orders, coupons),
 * article share pages, user, live and topic pages, and the report (投诉) form. Pages that need the
 * caller find the access token among the WebView's cookies.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class WebPages {
    private static final String SITE = StubServer.SITE_BASE;
    private static final String SHOP = StubServer.SITE_URL + "/shop";

    private final Store store;

    WebPages(StubServer server) {
        this.store = server.store;
        String host = StubServer.API_HOST;
        server.raw("GET", host, SITE + "/shop/index", r -> shopIndex());
        server.raw("GET", host, SITE + "/shop/search", this::shopSearch);
        server.raw("GET", host, SITE + "/shop/detail", this::goodsPage);
        server.raw("GET", host, SITE + "/shop/brands", this::brandPage);
        server.raw("GET", host, SITE + "/shop/cart", this::cart);
        server.raw("GET", host, SITE + "/shop/order_list", this::orders);
        server.raw("GET", host, SITE + "/shop/suborder", r -> order(r, "确认订单"));
        server.raw("GET", host, SITE + "/shop/gift_order", r -> order(r, "确认赠送"));
        server.raw("GET", host, SITE + "/shop/coupon", this::coupons);
        for (String share : new String[] {"/detail", "/xinde", "/ugc", "/label"}) {
            server.raw("GET", host, SITE + share, this::articlePage);
        }
        server.raw("GET", host, SITE + "/customer", this::userPage);
        server.raw("GET", host, SITE + "/live", this::livePage);
        server.raw("GET", host, SITE + "/topic", this::topicPage);
        server.raw("GET", host, SITE + "/tousu", this::complaintForm);
        server.raw("POST", host, SITE + "/tousu", this::complaint);
    }

    // ---------------------------------------------------------------- html

    private static String esc(Object text) {
        return text == null ? "" : String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String link(String href, Object text) {
        return "<li><a href=\"" + esc(href) + "\">" + esc(text) + "</a></li>\n";
    }

    private static Raw page(String title, String body) {
        return Raw.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n");
    }

    private static Raw notFound(String what) {
        Raw raw = page(what + "不存在", "<p>" + esc(what) + "不存在或已删除</p>\n");
        return new Raw(404, raw.contentType, raw.body);
    }

    private static long id(Req r, String name) {
        return r.num(name, 0);
    }

    /** The caller, named by any access token among the cookies (or the token header), or null. */
    private Store.User caller(Req r) {
        String token = r.headers.getFirst("X-APIHitgou-AccessToken");
        String cookies = r.headers.getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String value = cookie.substring(cookie.indexOf('=') + 1).trim();
                if (store.sessions.containsKey(value)) {
                    token = value;
                }
            }
        }
        Store.Session s = token == null ? null : store.sessions.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        Store.User u = store.users.get(s.userId);
        return u.guest ? null : u;
    }

    private static Raw loginFirst(String title) {
        return page(title, "<p>请先登录</p>\n");
    }

    private String goodsLinks(Iterable<Store.GoodsItem> goods) {
        StringBuilder b = new StringBuilder("<ul>\n");
        for (Store.GoodsItem g : goods) {
            b.append(link(SHOP + "/detail?id=" + g.id, g.name + " ¥" + String.format("%.2f", g.price)));
        }
        return b.append("</ul>\n").toString();
    }

    private String articleLinks(List<Store.Article> articles) {
        StringBuilder b = new StringBuilder("<ul>\n");
        for (Store.Article a : articles) {
            b.append(link(StubServer.SITE_URL + "/ugc?id=" + a.id, a.title != null ? a.title : a.summary));
        }
        return b.append("</ul>\n").toString();
    }

    // ---------------------------------------------------------------- shop

    private Raw shopIndex() {
        List<Store.GoodsItem> sold = new ArrayList<>();
        for (Store.GoodsItem g : store.goods.values()) {
            if (g.enabled == -1) {
                sold.add(g);
            }
        }
        StringBuilder b = new StringBuilder(goodsLinks(sold)).append("<h2>品牌</h2>\n<ul>\n");
        for (Store.Brand brand : store.brands.values()) {
            b.append(link(SHOP + "/brands?id=" + brand.id, brand.name));
        }
        b.append("</ul>\n<ul>\n").append(link(SHOP + "/search", "搜索")).append(link(SHOP + "/cart", "购物车"))
                .append(link(SHOP + "/order_list", "我的订单")).append(link(SHOP + "/coupon", "我的优惠券")).append("</ul>\n");
        return page("商城", b.toString());
    }

    private Raw shopSearch(Req r) {
        String keyword = r.param("keyword", r.param("name", "")).trim().toLowerCase();
        List<Store.GoodsItem> found = new ArrayList<>();
        for (Store.GoodsItem g : store.goods.values()) {
            if (g.enabled == -1 && !keyword.isEmpty() && g.name.toLowerCase().contains(keyword)) {
                found.add(g);
            }
        }
        String form = "<form action=\"" + SHOP + "/search\" method=\"get\"><input name=\"keyword\" value=\""
                + esc(keyword) + "\"><button type=\"submit\">搜索</button></form>\n";
        return page("搜索", form + goodsLinks(found));
    }

    private Raw goodsPage(Req r) {
        Store.GoodsItem g = store.goods.get(id(r, "id"));
        if (g == null) {
            return notFound("商品");
        }
        StringBuilder b = new StringBuilder("<p>" + esc(g.subname) + "</p>\n<p>¥" + String.format("%.2f", g.price) + "</p>\n");
        for (String image : g.images) {
            b.append("<img src=\"").append(esc(image)).append("\">\n");
        }
        b.append("<ul>\n");
        for (Store.Sku s : g.skus) {
            b.append("<li>").append(esc(s.name)).append(" ¥").append(String.format("%.2f", s.price))
                    .append(" 库存").append(s.stock).append("</li>\n");
        }
        Store.Brand brand = store.brands.get(g.brandId);
        if (brand != null) {
            b.append(link(SHOP + "/brands?id=" + brand.id, brand.name));
        }
        b.append("</ul>\n<div>").append(g.desc == null ? "" : g.desc).append("</div>\n");
        return page(g.name, b.toString());
    }

    private Raw brandPage(Req r) {
        Store.Brand brand = store.brands.get(id(r, "id"));
        if (brand == null) {
            return notFound("品牌");
        }
        List<Store.GoodsItem> goods = new ArrayList<>();
        for (Store.GoodsItem g : store.goods.values()) {
            if (g.brandId == brand.id) {
                goods.add(g);
            }
        }
        return page(brand.name, "<p>" + esc(brand.desc) + "</p>\n" + goodsLinks(goods));
    }

    private String lines(List<Store.CartLine> lines) {
        StringBuilder b = new StringBuilder("<ul>\n");
        double total = 0;
        for (Store.CartLine line : lines) {
            Store.Sku s = store.sku(line.skuId);
            total += s.price * line.num;
            b.append(link(SHOP + "/detail?id=" + s.goodsId, s.name + " x" + line.num + " ¥" + String.format("%.2f", s.price * line.num)));
        }
        return b.append("</ul>\n<p>合计 ¥").append(String.format("%.2f", total)).append("</p>\n").toString();
    }

    private Raw cart(Req r) {
        Store.User u = caller(r);
        if (u == null) {
            return loginFirst("购物车");
        }
        return page("购物车", lines(store.carts.getOrDefault(u.id, new ArrayList<>())));
    }

    private Raw orders(Req r) {
        Store.User u = caller(r);
        if (u == null) {
            return loginFirst("我的订单");
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        for (Store.Order o : store.orders.values()) {
            if (o.userId == u.id) {
                b.append(link(SHOP + "/suborder?cid=" + o.id, "订单 " + o.id));
            }
        }
        return page("我的订单", b.append("</ul>\n").toString());
    }

    private Raw order(Req r, String title) {
        Store.User u = caller(r);
        if (u == null) {
            return loginFirst(title);
        }
        Store.Order o = store.orders.get(id(r, "cid"));
        if (o == null || o.userId != u.id) {
            return notFound("订单");
        }
        return page(title, "<p>订单 " + o.id + "</p>\n" + lines(o.lines));
    }

    private Raw coupons(Req r) {
        Store.User u = caller(r);
        if (u == null) {
            return loginFirst("我的优惠券");
        }
        StringBuilder b = new StringBuilder("<ul>\n");
        for (Store.Coupon c : store.coupons.values()) {
            int got = c.got.getOrDefault(u.id, 0);
            if (got > 0) {
                b.append(link(SHOP + "/detail?id=" + c.goodsId, c.name + " ¥" + String.format("%.2f", c.price) + " x" + got));
            }
        }
        return page("我的优惠券", b.append("</ul>\n").toString());
    }

    // ---------------------------------------------------------------- site

    /** The share page of an article: its text, images and goods. */
    private Raw articlePage(Req r) {
        Store.Article a = store.articles.get(id(r, "id"));
        if (a == null || a.deleted) {
            return notFound("内容");
        }
        Store.User author = store.users.get(a.authorId);
        StringBuilder b = new StringBuilder();
        b.append("<ul>\n").append(link(StubServer.SITE_URL + "/customer?id=" + author.id, author.nickname)).append("</ul>\n");
        b.append("<p>").append(esc(a.summary)).append("</p>\n");
        for (JSONObject e : a.entries) {
            int type = e.getIntValue("contentType");
            if (type == 0) {
                b.append("<p>").append(esc(e.getString("content"))).append("</p>\n");
            } else if (type == 1) {
                b.append("<img src=\"").append(esc(e.getString("content"))).append("\">\n");
            } else if (type == 2) {
                b.append("<video src=\"").append(esc(e.getString("content"))).append("\"></video>\n");
            } else if (type == 3 && e.getLong("goodsId") != null && store.goods.containsKey(e.getLong("goodsId"))) {
                Store.GoodsItem g = store.goods.get(e.getLong("goodsId"));
                b.append("<ul>\n").append(link(SHOP + "/detail?id=" + g.id, g.name)).append("</ul>\n");
            }
        }
        return page(a.title != null ? a.title : author.nickname + "的分享", b.toString());
    }

    private Raw userPage(Req r) {
        Store.User u = store.users.get(id(r, "id"));
        if (u == null || u.guest) {
            return notFound("用户");
        }
        List<Store.Article> own = new ArrayList<>();
        for (Store.Article a : store.newestArticles()) {
            if (a.authorId == u.id && a.coverType != -2) {
                own.add(a);
            }
        }
        return page(u.nickname + "的主页", "<img src=\"" + esc(u.headUrl) + "\">\n" + articleLinks(own));
    }

    private Raw livePage(Req r) {
        Store.Room room = store.rooms.get(id(r, "id"));
        if (room == null) {
            return notFound("直播间");
        }
        Store.User anchor = store.users.get(room.anchorId);
        String state = room.endTime == 0 ? "直播中，" + room.online.size() + "人在线" : "直播已结束";
        return page(room.title, "<p>" + esc(anchor.nickname) + "</p>\n<img src=\"" + esc(room.postImage) + "\">\n<p>"
                + esc(state) + "</p>\n");
    }

    private Raw topicPage(Req r) {
        Store.Activity act = store.activities.get(id(r, "id"));
        if (act == null) {
            return notFound("专题");
        }
        List<Store.Article> posts = new ArrayList<>();
        for (Store.Article a : store.newestArticles()) {
            if (a.activityId == act.id) {
                posts.add(a);
            }
        }
        return page(act.title, "<p>" + esc(act.desc) + "</p>\n<img src=\"" + esc(act.rule) + "\">\n" + articleLinks(posts));
    }

    /** The report form for an article (id) or a live room (id and type=room). */
    private Raw complaintForm(Req r) {
        String form = "<form action=\"" + StubServer.SITE_URL + "/tousu\" method=\"post\">\n"
                + "<input type=\"hidden\" name=\"id\" value=\"" + esc(r.param("id", "")) + "\">\n"
                + "<input type=\"hidden\" name=\"type\" value=\"" + esc(r.param("type", "article")) + "\">\n"
                + "<textarea name=\"reason\"></textarea>\n<button type=\"submit\">提交</button>\n</form>\n";
        return page("我要举报", form);
    }

    private Raw complaint(Req r) {
        if (r.param("reason", "").trim().isEmpty()) {
            return page("我要举报", "<p>请填写举报原因</p>\n");
        }
        JSONObject j = new JSONObject();
        j.put("id", r.param("id"));
        j.put("type", r.param("type", "article"));
        j.put("reason", r.param("reason"));
        Store.User u = caller(r);
        j.put("userId", u == null ? 0 : u.id);
        j.put("createTime", System.currentTimeMillis());
        store.complaints.add(j);
        return page("我要举报", "<p>举报已提交，感谢你的反馈</p>\n");
    }
}
