/*
 * The in-memory store of the stand-in backend (see StubServer): every answer the stand-in gives is read
 * from here, and every change a request makes is written here. Plain records with public fields, kept in
 * insertion order, plus the paging rules the app's lists use.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

public class Store {

    public static class User {
        public long id;
        public String phone;
        /** The password as the client sends it (the client hashes it). */
        public String password;
        /** Seeded users only: the plain password, hashed by StubServer.usePasswordHasher. */
        public String seedPassword;
        public String nickname;
        public String headUrl;
        public String background;
        public String sex = "UNKNOWN";
        public String telephone;
        public String role = "USER";
        public String platform = "app";
        public String provider;
        public String thirdid;
        public String clientId;
        public boolean guest;
        /** A recommended author (达人). */
        public boolean expert;
        public String desc;
        public long createTime;
        public final Set<Long> follows = new LinkedHashSet<>();
        public final Set<Long> features = new LinkedHashSet<>();
        public final Set<String> blockedPush = new LinkedHashSet<>();
        /** Authors this user asked not to be recommended any more. */
        public final Set<Long> hiddenExperts = new LinkedHashSet<>();
        public final Set<Long> hiddenNotices = new LinkedHashSet<>();
        public final Set<Long> readNotices = new LinkedHashSet<>();
        public double balance;
    }

    public static class Session {
        public String token;
        public long userId;
        public long expiresAt;
    }

    public static class VerifyCode {
        public String code;
        public long expiresAt;
    }

    public static class Category {
        public long id;
        public String name;
        public long parentId;
        public int orders;
        public String background;
        /** The default category, which lists every article. */
        public boolean all;
    }

    public static class Article {
        public long id;
        public String title;
        public String summary;
        public long authorId;
        public int coverType;
        public String cover;
        public String videoThumb;
        public long videoLen;
        public long categoryId;
        public Long goodsId;
        public long activityId;
        public long roomId;
        public long createTime;
        public long updateTime;
        public int pv;
        /** Shown in the recommended (精选) lists. */
        public boolean recommended;
        public boolean deleted;
        /** The entries as the publisher sent them (Entry fields: content, contentType, goodsId, anchor...). */
        public List<JSONObject> entries = new ArrayList<>();
    }

    public static class Comment {
        public long id;
        public long articleId;
        public long userId;
        public long parentId;
        public long targetId;
        public String targetHead;
        public String targetName;
        public String content;
        /** 0 text, 1 like (赞), 4 dislike (倒); shares (3) are kept as Share. */
        public int category;
        public long createTime;
        public boolean deleted;
        public final Set<Long> agrees = new LinkedHashSet<>();
    }

    /** A share the app logged (comment category 3) of an article (type: its coverType), a goods (-1) or a room (-2). */
    public static class Share {
        public long userId;
        public long targetId;
        public int targetType;
        public long createTime;
    }

    public static class Brand {
        public long id;
        public String name;
        public String logo;
        public String desc;
    }

    public static class GoodsItem {
        public long id;
        public String name;
        public String subname;
        public String cover;
        public List<String> images = new ArrayList<>();
        public double price;
        public double marketPrice;
        public long brandId;
        /** Shop category (GoodsCate.cateId). */
        public long cateId;
        public String desc;
        public String source;
        public String buyLink;
        public String contact;
        /** -1: sold in the shop (buy bar shown); 0: listed only. */
        public int enabled;
        public long authorId;
        public long createTime;
        public long updateTime;
        /** Spec names by spec id, each with its values by detail id. */
        public final Map<Long, String> specs = new LinkedHashMap<>();
        public final Map<Long, Map<Long, String>> specValues = new LinkedHashMap<>();
        public final List<Sku> skus = new ArrayList<>();
    }

    /** One buyable variant of a goods (the app's goodsinfoId / GoodsInfo). */
    public static class Sku {
        public long id;
        public long goodsId;
        public String name;
        public String subtitle;
        public double price;
        public double marketPrice;
        public int stock;
        public int saleCount;
        /** Spec id to spec detail id. */
        public final Map<Long, Long> spec = new LinkedHashMap<>();
    }

    public static class Coupon {
        public String batchNo;
        public long goodsId;
        public String name;
        public double price;
        public long beginTime;
        public long endTime;
        public int total;
        public int limit;
        public String remark;
        public final Map<Long, Integer> got = new HashMap<>();
    }

    public static class Desire {
        public long userId;
        public long goodsId;
        /** 0 want, 2 own. */
        public int type;
        public long createTime;
    }

    public static class BuyLink {
        public long id;
        public long userId;
        public long goodsId;
        public String name;
        public String cover;
        public double price;
        public String contact;
        public String link;
        /** 0 off sale, 1 in review, 2 refused, 3 on sale. */
        public int status;
        public long createTime;
    }

    public static class CartLine {
        public long skuId;
        public int num;
    }

    public static class Order {
        public long id;
        public long userId;
        public long createTime;
        public final List<CartLine> lines = new ArrayList<>();
    }

    public static class Activity {
        public long id;
        public String title;
        public String desc;
        public String cover;
        public String libg;
        public boolean open;
        public String rule;
        public String lottery;
        public long createTime;
    }

    public static class Notice {
        public long id;
        /** 0 for a notice to everyone. */
        public long userId;
        public String msgType;
        public String title;
        public String body;
        public String afterOpen;
        public String openParams;
        public String extendParams;
        public long createTime;
    }

    public static class Room {
        public long id;
        public long anchorId;
        public String title;
        public String postImage;
        public String relationid;
        public long createTime;
        public long beginTime;
        public long endTime;
        public int praiseCount;
        public final Set<Long> online = new LinkedHashSet<>();
        /** Guest record id by user, in joining order. */
        public final Map<Long, Long> guests = new LinkedHashMap<>();
        public final List<RoomGoods> goods = new ArrayList<>();
    }

    public static class RoomGoods {
        public long id;
        public long roomId;
        public long skuId;
    }

    public static class Reward {
        public long id;
        public String tradeNo;
        public long articleId;
        public long fromUserId;
        public long toUserId;
        public double amount;
        public String payType;
        public boolean paid;
        public long createTime;
    }

    public static class Cash {
        public long id;
        public long userId;
        public double amount;
        public String account;
        public String userName;
        public String ownName;
        /** 0 in review, 3 paid out. */
        public int status;
        public long createTime;
    }

    public static class Ad {
        public String position;
        public String title;
        public String cover;
        public String desc;
        public String url;
    }

    /** An item of the stats host's discover feed. */
    public static class LiveFeed {
        public long id;
        /** 1 live, 2 playback. */
        public int type;
        public long uid;
        public String nickName;
        public String portrait;
        public String title;
        public String cover;
        public String mediaUrl;
        public int count;
        public long time;
    }

    public static class StoredFile {
        public String contentType;
        public byte[] bytes;
    }

    // ---------------------------------------------------------------- tables

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, VerifyCode> verifyCodes = new HashMap<>();
    public final Map<Long, Category> categories = new LinkedHashMap<>();
    public final Map<Long, Article> articles = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final List<Share> shares = new ArrayList<>();
    public final Map<Long, Brand> brands = new LinkedHashMap<>();
    public final Map<Long, GoodsItem> goods = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final List<Desire> desires = new ArrayList<>();
    public final Map<Long, BuyLink> buyLinks = new LinkedHashMap<>();
    public final Map<Long, List<CartLine>> carts = new HashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<Long, Activity> activities = new LinkedHashMap<>();
    public final Map<Long, Notice> notices = new LinkedHashMap<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Reward> rewards = new LinkedHashMap<>();
    public final Map<Long, Cash> cashes = new LinkedHashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Map<Long, String> hotKeywords = new LinkedHashMap<>();
    public final Map<Long, String> features = new LinkedHashMap<>();
    public final List<LiveFeed> liveFeed = new ArrayList<>();
    /** Goods id to (owner id to invitations sent). */
    public final Map<Long, Map<Long, Integer>> invites = new HashMap<>();
    public final List<JSONObject> statistics = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<JSONObject> complaints = new ArrayList<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<String> uploadOrder = new ArrayList<>();
    /** The remote config (configUrl): version, rewards, roomBeatRate ... */
    public final JSONObject config = new JSONObject();
    /** The splash notice (loadingNoticesUrl): LoadingConfig fields. */
    public final JSONObject loading = new JSONObject();

    private final Map<String, Long> sequences = new HashMap<>();

    /** Empties every table, the config, the splash notice and the id sequences. */
    void clear() {
        for (java.lang.reflect.Field field : Store.class.getDeclaredFields()) {
            try {
                Object value = field.get(this);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public long next(String kind) {
        long id = sequences.getOrDefault(kind, 0L) + 1;
        sequences.put(kind, id);
        return id;
    }

    // ---------------------------------------------------------------- look-ups

    public User user(long id) {
        User u = users.get(id);
        if (u == null || u.guest) {
            throw new StubServer.ApiError(StubServer.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.guest && phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public Article article(long id) {
        Article a = articles.get(id);
        if (a == null || a.deleted) {
            throw new StubServer.ApiError(StubServer.NOT_FOUND, "内容不存在或已删除");
        }
        return a;
    }

    /** A text comment not deleted. */
    public Comment comment(long id) {
        Comment c = comments.get(id);
        if (c == null || c.category != 0 || c.deleted) {
            throw new StubServer.ApiError(StubServer.NOT_FOUND, "评论不存在");
        }
        return c;
    }

    public GoodsItem goodsItem(long id) {
        GoodsItem g = goods.get(id);
        if (g == null) {
            throw new StubServer.ApiError(StubServer.NOT_FOUND, "商品不存在");
        }
        return g;
    }

    public Sku sku(long id) {
        for (GoodsItem g : goods.values()) {
            for (Sku s : g.skus) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        throw new StubServer.ApiError(StubServer.NOT_FOUND, "商品不存在");
    }

    /** The default category, which new articles join. */
    public long defaultCategory() {
        for (Category c : categories.values()) {
            if (c.all) {
                return c.id;
            }
        }
        return 0;
    }

    public Room room(long id) {
        Room r = rooms.get(id);
        if (r == null) {
            throw new StubServer.ApiError(StubServer.NOT_FOUND, "直播间不存在");
        }
        return r;
    }

    /** Articles not deleted, newest first. */
    public List<Article> newestArticles() {
        List<Article> out = new ArrayList<>();
        for (Article a : articles.values()) {
            if (!a.deleted) {
                out.add(0, a);
            }
        }
        return out;
    }

    public int count(long goodsId, int desireType) {
        int n = 0;
        for (Desire d : desires) {
            if (d.goodsId == goodsId && d.type == desireType) {
                n++;
            }
        }
        return n;
    }

    public Desire desire(long userId, long goodsId, int type) {
        for (Desire d : desires) {
            if (d.userId == userId && d.goodsId == goodsId && d.type == type) {
                return d;
            }
        }
        return null;
    }

    /** Whether the user viewerId (0: nobody) follows userId. */
    public boolean follows(long viewerId, long userId) {
        User viewer = users.get(viewerId);
        return viewer != null && viewer.follows.contains(userId);
    }

    public List<User> fans(long userId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.follows.contains(userId)) {
                out.add(u);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- paging

    /**
     * Last-id paging: the items after the one whose id is lastId (0 starts at the top). If that item
     * is gone, the items whose id is below lastId, as in a newest-first list.
     */
    public static <T> List<T> afterId(List<T> items, long lastId, int size, ToLongFunction<T> id) {
        int from = 0;
        if (lastId > 0) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (id.applyAsLong(items.get(i)) == lastId) {
                    from = i + 1;
                    break;
                }
            }
            if (from == items.size()) {
                for (int i = 0; i < items.size(); i++) {
                    if (id.applyAsLong(items.get(i)) < lastId) {
                        from = i;
                        break;
                    }
                }
            }
        }
        return slice(items, from, size);
    }

    /** Page-index paging: page 0 is the first page. */
    public static <T> List<T> page(List<T> items, long page, int size) {
        return slice(items, (int) Math.max(0, page) * size, size);
    }

    public static <T> List<T> slice(List<T> items, int from, int size) {
        if (size <= 0) {
            size = 15;
        }
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }
}
