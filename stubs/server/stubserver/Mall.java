/*
 * Stand-in backend (see StubServer), shop area of the business API: specs and variants (SKUs) of a goods,
 * shop categories, the cart (add, count, buy now as an order), coupons (list, achieve once per limit) and
 * the variant search used by live-room anchors.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Mall {
    private final Store store;

    Mall(StubServer server) {
        this.store = server.store;
        server.api("GET", "/site/goods/spec/{skuId}", Access.OPEN, this::specs);
        server.api("GET", "/site/goods/cate", Access.OPEN, this::cates);
        server.api("POST", "/site/shoppingCart/add", Access.USER, this::addToCart);
        server.api("GET", "/site/shoppingCart/count", Access.OPEN, r -> cartCount(store, r.viewerId()));
        server.api("GET", "/site/coupon/list/get/{skuId}", Access.OPEN, this::coupons);
        server.api("GET", "/site/coupon/achieve/{batchNo}", Access.USER, this::achieve);
        server.api("GET", "/goods/findGoodsInfo", Access.OPEN, this::findSkus);
    }

    /** The GoodsInfo bean of one variant. */
    static JSONObject skuJson(Store store, Store.Sku s) {
        Store.GoodsItem g = store.goods.get(s.goodsId);
        JSONObject j = new JSONObject();
        j.put("goodsInfoId", s.id);
        j.put("goodsInfoName", s.name);
        j.put("goodsInfoSubtitle", s.subtitle);
        j.put("goodsInfoImgId", g.cover);
        j.put("goodsInfoPreferPrice", s.price);
        j.put("goodsInfoMarketPrice", s.marketPrice);
        j.put("discountPrice", (int) Math.round(s.marketPrice - s.price));
        j.put("saleCount", s.saleCount);
        j.put("wareStock", s.stock);
        // -1 on sale, 0 off the shelf, 1 out of stock (as GoodsSKUDialog reads it)
        j.put("goodsErrorStatus", g.enabled != -1 ? 0 : s.stock > 0 ? -1 : 1);
        Store.Brand brand = store.brands.get(g.brandId);
        j.put("brand", brand == null ? null : Goods.brandJson(store, brand));
        JSONArray spec = new JSONArray();
        for (Map.Entry<Long, Long> e : s.spec.entrySet()) {
            JSONObject sj = new JSONObject();
            sj.put("specId", e.getKey());
            sj.put("specDetailId", e.getValue());
            spec.add(sj);
        }
        j.put("specList", spec);
        return j;
    }

    static int cartCount(Store store, long userId) {
        int n = 0;
        for (Store.CartLine line : store.carts.getOrDefault(userId, new ArrayList<>())) {
            n += line.num;
        }
        return n;
    }

    /** GoodsSpecInfo of the goods that holds this variant: its specs and all its variants. */
    private Object specs(Req r) {
        Store.GoodsItem g = store.goodsItem(store.sku(r.varNum("skuId")).goodsId);
        JSONArray specs = new JSONArray();
        for (Map.Entry<Long, String> spec : g.specs.entrySet()) {
            JSONArray values = new JSONArray();
            for (Map.Entry<Long, String> v : g.specValues.get(spec.getKey()).entrySet()) {
                JSONObject vj = new JSONObject();
                vj.put("specDetailId", v.getKey());
                vj.put("specValueRemark", v.getValue());
                values.add(vj);
            }
            JSONObject sj = new JSONObject();
            sj.put("specId", spec.getKey());
            sj.put("specName", spec.getValue());
            sj.put("specValueList", values);
            specs.add(sj);
        }
        JSONArray skus = new JSONArray();
        for (Store.Sku s : g.skus) {
            skus.add(skuJson(store, s));
        }
        JSONObject j = new JSONObject();
        j.put("goodsSpecList", specs);
        j.put("goodsInfoList", skus);
        return j;
    }

    private boolean sells(Store.Category c) {
        for (Store.GoodsItem g : store.goods.values()) {
            Store.Category gc = store.categories.get(g.cateId);
            if (g.enabled == -1 && gc != null && (gc.id == c.id || gc.parentId == c.id)) {
                return true;
            }
        }
        return false;
    }

    /** Shop categories (GoodsCate): top-level categories the shop sells in, with such children. */
    private Object cates(Req r) {
        JSONArray out = new JSONArray();
        for (Store.Category c : store.categories.values()) {
            if (c.parentId != 0 || !sells(c)) {
                continue;
            }
            JSONArray subs = new JSONArray();
            for (Store.Category k : store.categories.values()) {
                if (k.parentId == c.id && sells(k)) {
                    JSONObject kj = new JSONObject();
                    kj.put("cateId", k.id);
                    kj.put("name", k.name);
                    kj.put("imgSrc", k.background);
                    subs.add(kj);
                }
            }
            JSONObject j = new JSONObject();
            j.put("cateId", c.id);
            j.put("name", c.name);
            j.put("imgSrc", c.background);
            j.put("subCates", subs);
            out.add(j);
        }
        return out;
    }

    /**
     * Adds num of a variant. With empty=true it is a direct purchase: an order of just this line is
     * made and its id answered. Otherwise the line joins the cart and the cart's count is answered.
     */
    private Object addToCart(Req r) {
        Store.Sku sku = store.sku(r.num("goodsInfoId", 0));
        int num = (int) Math.max(1, r.num("num", 1));
        if (sku.stock < num) {
            throw new ApiError(StubServer.FAILED, "库存不足");
        }
        long me = r.me().id;
        Store.CartLine line = new Store.CartLine();
        line.skuId = sku.id;
        line.num = num;
        if (r.bool("empty")) {
            Store.Order order = new Store.Order();
            order.id = store.next("order");
            order.userId = me;
            order.createTime = System.currentTimeMillis();
            order.lines.add(line);
            store.orders.put(order.id, order);
            return order.id;
        }
        List<Store.CartLine> cart = store.carts.computeIfAbsent(me, k -> new ArrayList<>());
        for (Store.CartLine held : cart) {
            if (held.skuId == sku.id) {
                held.num += num;
                return cartCount(store, me);
            }
        }
        cart.add(line);
        return cartCount(store, me);
    }

    /** Coupons of the goods that holds this variant; gotNum counts the caller's. */
    private Object coupons(Req r) {
        long goodsId = store.sku(r.varNum("skuId")).goodsId;
        JSONArray out = new JSONArray();
        for (Store.Coupon c : store.coupons.values()) {
            if (c.goodsId == goodsId) {
                JSONObject j = new JSONObject();
                j.put("batchNo", c.batchNo);
                j.put("couponName", c.name);
                j.put("couponPrice", c.price);
                j.put("beginTime", c.beginTime);
                j.put("endTime", c.endTime);
                j.put("limit", c.limit);
                j.put("remark", c.remark);
                j.put("gotNum", c.got.getOrDefault(r.viewerId(), 0));
                out.add(j);
            }
        }
        return out;
    }

    /** Result codes: 0 achieved, 1 the caller's limit is reached, 2 none left, 3 ended, 4 not begun. */
    private Object achieve(Req r) {
        Store.Coupon c = store.coupons.get(r.var("batchNo"));
        if (c == null) {
            throw new ApiError(StubServer.NOT_FOUND, "优惠券不存在");
        }
        long now = System.currentTimeMillis();
        long me = r.me().id;
        int given = 0;
        for (int n : c.got.values()) {
            given += n;
        }
        if (now < c.beginTime) {
            return 4;
        }
        if (now > c.endTime) {
            return 3;
        }
        if (c.got.getOrDefault(me, 0) >= c.limit) {
            return 1;
        }
        if (given >= c.total) {
            return 2;
        }
        c.got.merge(me, 1, Integer::sum);
        return 0;
    }

    /** Variants the shop sells, by name or shop category; page index paging (20 a page). */
    private Object findSkus(Req r) {
        String name = r.param("name", "").trim().toLowerCase();
        long cate = r.num("cateId", 0);
        List<Store.Sku> list = new ArrayList<>();
        for (Store.GoodsItem g : store.goods.values()) {
            Store.Category c = store.categories.get(g.cateId);
            boolean inCate = cate == 0 || g.cateId == cate || (c != null && c.parentId == cate);
            if (g.enabled == -1 && inCate) {
                for (Store.Sku s : g.skus) {
                    if (name.isEmpty() || s.name.toLowerCase().contains(name)) {
                        list.add(s);
                    }
                }
            }
        }
        JSONArray out = new JSONArray();
        for (Store.Sku s : Store.page(list, r.num("pageid", 0), (int) r.num("size", 20))) {
            out.add(skuJson(store, s));
        }
        return out;
    }
}
