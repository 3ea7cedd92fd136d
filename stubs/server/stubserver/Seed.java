/*
 * Seed data of the stand-in backend (see StubServer), made at start: users, categories, articles of each
 * coverType, comments and likes, goods with brands, variants and coupons, topics, a live room, notices,
 * hot keywords, ads, the remote config and the splash notice, and the stats host's live feed.
 * Image and video addresses point at the stand-in's file host, which generates them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Seed {
    /** The seeded users' password before the client hashes it (see StubServer.usePasswordHasher). */
    static final String PASSWORD = "123456";
    static final long DAY = 24L * 3600 * 1000;

    private Seed() {
    }

    private static String image(String name) {
        return StubServer.fileUrl("/seed/" + name + ".png");
    }

    static void fill(Store s) {
        long now = System.currentTimeMillis();

        // users 1-4: all can log in with PASSWORD; 1 and 2 are recommended authors; 4 hosts the live room
        Store.User haitai = user(s, "13800000001", "海苔君", "MALE", true, now - 90 * DAY);
        Store.User xiaomei = user(s, "13800000002", "小美", "FEMALE", true, now - 80 * DAY);
        Store.User ajie = user(s, "13800000003", "阿杰", "MALE", false, now - 70 * DAY);
        Store.User xiaoyu = user(s, "13800000004", "主播小鱼", "FEMALE", false, now - 60 * DAY);
        xiaomei.follows.add(haitai.id);
        ajie.follows.add(haitai.id);
        haitai.follows.add(xiaomei.id);
        ajie.follows.add(xiaoyu.id);

        // categories: 1 is the live feed of the 晒物 tab, 2 the default one that lists everything
        category(s, "直播", 0, false);
        long latest = category(s, "最新", 1, true);
        long beauty = category(s, "美妆", 2, false);
        long digital = category(s, "数码", 3, false);
        long home = category(s, "家居", 4, false);
        long food = category(s, "美食", 5, false);

        long lanjing = brand(s, "蓝鲸", "专注护肤的国货品牌");
        long shengbo = brand(s, "声波", "好声音，随身听");
        long muwu = brand(s, "木屋", "温暖你的家");

        // goods 1 and 2 are sold in the shop (variants 1-2 and 3-4); goods 3 is only listed
        Store.GoodsItem cream = goods(s, "保湿面霜", "24小时长效保湿", 129, 199, lanjing, beauty, -1, now - 50 * DAY);
        spec(s, cream, "容量", new String[] {"50ml", "100ml"}, new double[] {129, 199}, new int[] {50, 20});
        Store.GoodsItem earphones = goods(s, "蓝牙耳机", "降噪 长续航", 299, 399, shengbo, digital, -1, now - 45 * DAY);
        spec(s, earphones, "颜色", new String[] {"白色", "黑色"}, new double[] {299, 299}, new int[] {30, 0});
        Store.GoodsItem candle = goods(s, "香薰蜡烛", "木质香调", 59, 79, muwu, home, 0, now - 40 * DAY);

        coupon(s, "C1001", cream.id, "面霜满减券", 20, 1, 100, now - DAY, now + 30 * DAY);
        coupon(s, "C1002", earphones.id, "耳机新人券", 30, 1, 1, now - DAY, now + 30 * DAY);
        coupon(s, "C1003", earphones.id, "耳机预售券", 50, 1, 10, now + 10 * DAY, now + 40 * DAY);

        desire(s, xiaomei.id, cream.id, 2, now - 20 * DAY);
        desire(s, ajie.id, cream.id, 2, now - 19 * DAY);
        desire(s, ajie.id, earphones.id, 0, now - 18 * DAY);

        long winter = activity(s, "晒出你的冬日好物", true, now - 30 * DAY);
        activity(s, "数码达人挑战", false, now - 60 * DAY);

        // articles 1-10, one or more of each coverType
        Store.Article guide = article(s, haitai, 0, "冬季护肤指南", "换季护肤的五个小技巧", beauty, now - 30 * DAY);
        text(guide, "天气转冷，皮肤容易干燥。");
        image(guide, "guide1", null);
        goodsEntry(guide, cream.id);
        guide.recommended = true;

        Store.Article video = article(s, xiaomei, 1, "耳机开箱视频", "三分钟看完新耳机", digital, now - 28 * DAY);
        video.cover = StubServer.fileUrl("/seed/unboxing.mp4");
        video.videoThumb = image("unboxing");
        video.videoLen = 180;
        videoEntry(video, video.cover, video.videoThumb);

        Store.Article review = article(s, haitai, 2, "蓝牙耳机深度测评", "降噪和续航都不错", digital, now - 26 * DAY);
        review.cover = image("review");
        review.goodsId = earphones.id;
        text(review, "用了两周，说说感受。");
        image(review, "review1", null);
        review.recommended = true;

        Store.Article photo = article(s, xiaomei, 3, null, "新入手的面霜，很好用", beauty, now - 24 * DAY);
        image(photo, "cream1", cream.id);
        image(photo, "cream2", null);
        photo.recommended = true;

        Store.Article sofa = article(s, ajie, 3, null, "周末布置的小角落", home, now - 22 * DAY);
        image(sofa, "corner1", candle.id);

        Store.Article cooking = article(s, ajie, 3, null, "自己做的早餐", food, now - 20 * DAY);
        cooking.videoThumb = StubServer.fileUrl("/seed/breakfast.mp4");
        cooking.cover = image("breakfast");
        videoEntry(cooking, cooking.videoThumb, cooking.cover);

        Store.Article tips = article(s, xiaomei, 0, "小户型收纳", "十个收纳好物推荐", home, now - 18 * DAY);
        text(tips, "收纳的关键是分区。");
        image(tips, "storage1", null);

        Store.Article winterPost = article(s, haitai, 3, null, "我的冬日好物：香薰蜡烛", home, now - 15 * DAY);
        image(winterPost, "winter1", candle.id);
        winterPost.activityId = winter;

        Store.Article creamReview = article(s, xiaomei, 2, "保湿面霜一个月测评", "干皮亲测", beauty, now - 12 * DAY);
        creamReview.cover = image("creamreview");
        creamReview.goodsId = cream.id;
        text(creamReview, "一个月下来皮肤明显不干了。");

        Store.Room room = new Store.Room();
        room.id = s.next("room");
        room.anchorId = xiaoyu.id;
        room.title = "小鱼的直播间";
        room.postImage = image("room1");
        room.relationid = "conv-room-1";
        room.createTime = now - 3600 * 1000;
        room.beginTime = room.createTime;
        room.online.add(xiaoyu.id);
        s.rooms.put(room.id, room);
        Store.Article live = article(s, xiaoyu, -2, room.title, room.title, latest, room.createTime);
        live.cover = room.postImage;
        live.roomId = room.id;

        Store.Comment praise = comment(s, guide, xiaomei, "写得真好，收藏了", null, now - 29 * DAY);
        comment(s, guide, haitai, "谢谢支持", xiaomei, now - 29 * DAY + 60000).parentId = praise.id;
        comment(s, photo, ajie, "@小美 求链接", null, now - 23 * DAY);
        like(s, guide, xiaomei, now - 29 * DAY);
        like(s, guide, ajie, now - 28 * DAY);
        like(s, photo, haitai, now - 23 * DAY);

        Store.Reward reward = new Store.Reward();
        reward.id = s.next("reward");
        reward.tradeNo = "R-seed-1";
        reward.articleId = guide.id;
        reward.fromUserId = xiaomei.id;
        reward.toUserId = haitai.id;
        reward.amount = 5;
        reward.payType = "ALIPAY";
        reward.paid = true;
        reward.createTime = now - 27 * DAY;
        s.rewards.put(reward.tradeNo, reward);
        haitai.balance = 5;

        Messages.notify(s, 0, "SYS", "欢迎来到海苔", "发现好物，分享生活", "GO_URL", StubServer.SITE_URL + "/shop/index", null);
        Messages.notify(s, haitai.id, "COMMENT", "小美 评论了你的文章", "写得真好，收藏了", "GO_ARTICLE",
                String.valueOf(guide.id), "{\"coverType\":0}");
        Messages.notify(s, xiaomei.id, "ATME", "阿杰 @了你", "@小美 求链接", "GO_ARTICLE",
                String.valueOf(photo.id), "{\"coverType\":3}");

        String[] keywords = {"面霜", "耳机", "香薰", "护肤", "数码", "晒物", "冬季", "收纳", "早餐", "测评", "开箱", "直播"};
        for (String k : keywords) {
            s.hotKeywords.put(s.next("keyword"), k);
        }
        String[] features = {"美妆", "数码", "家居", "美食", "穿搭", "母婴"};
        for (String f : features) {
            s.features.put(s.next("feature"), f);
        }
        haitai.features.add(1L);

        ad(s, "HOME", "冬日好物专题", image("ad1"), "晒出你的冬日好物", StubServer.SITE_URL + "/topic?id=" + winter);
        ad(s, "HOME", "商城上新", image("ad2"), "保湿面霜限时优惠", StubServer.SITE_URL + "/shop/detail?id=" + cream.id);
        ad(s, "BANNER", "去晒物", image("banner"), "分享你的好物", StubServer.SITE_URL + "/shop/index");

        JSONObject version = new JSONObject();
        version.put("latest", "1.0");
        version.put("url", StubServer.fileUrl("/seed/mrht-1.0.apk"));
        version.put("desc", "当前已是最新版本");
        version.put("status", 1);
        s.config.put("version", version);
        JSONArray rewards = new JSONArray();
        rewards.add(1.0);
        rewards.add(2.0);
        rewards.add(5.0);
        rewards.add(10.0);
        s.config.put("rewards", rewards);
        s.config.put("roomBeatRate", "30000");

        s.loading.put("type", 0);
        s.loading.put("url", image("loading"));
        s.loading.put("target", StubServer.SITE_URL + "/topic?id=" + winter);
        s.loading.put("keepTime", 3000);

        String[] shows = {"深夜电台", "街头美食", "手工皮具", "城市夜跑", "周末露营"};
        for (int i = 0; i < shows.length; i++) {
            Store.LiveFeed f = new Store.LiveFeed();
            f.id = s.next("feed");
            f.type = i < 3 ? 1 : 2;
            f.uid = 9000 + i;
            f.nickName = "主播" + (i + 1);
            f.portrait = image("anchor" + (i + 1));
            f.title = shows[i];
            f.cover = image("show" + (i + 1));
            f.mediaUrl = StubServer.fileUrl("/seed/show" + (i + 1) + ".mp4");
            f.count = 100 * (i + 1);
            f.time = now - i * 3600 * 1000L;
            s.liveFeed.add(f);
        }
    }

    private static Store.User user(Store s, String phone, String nickname, String sex, boolean expert, long time) {
        Store.User u = new Store.User();
        u.id = s.next("user");
        u.phone = phone;
        u.telephone = phone;
        u.seedPassword = PASSWORD;
        u.platform = "self";
        u.nickname = nickname;
        u.sex = sex;
        u.expert = expert;
        u.desc = expert ? nickname + "，分享好物达人" : null;
        u.headUrl = image("head" + u.id);
        u.background = image("bg" + u.id);
        u.createTime = time;
        s.users.put(u.id, u);
        return u;
    }

    private static long category(Store s, String name, int orders, boolean all) {
        Store.Category c = new Store.Category();
        c.id = s.next("category");
        c.name = name;
        c.orders = orders;
        c.all = all;
        c.background = image("cate" + c.id);
        s.categories.put(c.id, c);
        return c.id;
    }

    private static long brand(Store s, String name, String desc) {
        Store.Brand b = new Store.Brand();
        b.id = s.next("brand");
        b.name = name;
        b.desc = desc;
        b.logo = image("brand" + b.id);
        s.brands.put(b.id, b);
        return b.id;
    }

    private static Store.GoodsItem goods(Store s, String name, String subname, double price, double marketPrice,
                                         long brandId, long cateId, int enabled, long time) {
        Store.GoodsItem g = new Store.GoodsItem();
        g.id = s.next("goods");
        g.name = name;
        g.subname = subname;
        g.price = price;
        g.marketPrice = marketPrice;
        g.brandId = brandId;
        g.cateId = cateId;
        g.enabled = enabled;
        g.cover = image("goods" + g.id);
        g.images.add(g.cover);
        g.images.add(image("goods" + g.id + "b"));
        g.desc = "<p>" + name + "：" + subname + "</p>";
        g.source = "海苔商城";
        g.createTime = time;
        g.updateTime = time;
        s.goods.put(g.id, g);
        return g;
    }

    /** One spec with a variant per value. */
    private static void spec(Store s, Store.GoodsItem g, String specName, String[] values, double[] prices, int[] stock) {
        long specId = s.next("spec");
        g.specs.put(specId, specName);
        Map<Long, String> details = new LinkedHashMap<>();
        g.specValues.put(specId, details);
        for (int i = 0; i < values.length; i++) {
            long detailId = s.next("specDetail");
            details.put(detailId, values[i]);
            Store.Sku sku = new Store.Sku();
            sku.id = s.next("sku");
            sku.goodsId = g.id;
            sku.name = g.name + " " + values[i];
            sku.subtitle = g.subname;
            sku.price = prices[i];
            sku.marketPrice = g.marketPrice;
            sku.stock = stock[i];
            sku.spec.put(specId, detailId);
            g.skus.add(sku);
        }
    }

    private static void coupon(Store s, String batchNo, long goodsId, String name, double price, int limit, int total,
                               long begin, long end) {
        Store.Coupon c = new Store.Coupon();
        c.batchNo = batchNo;
        c.goodsId = goodsId;
        c.name = name;
        c.price = price;
        c.limit = limit;
        c.total = total;
        c.beginTime = begin;
        c.endTime = end;
        c.remark = "每人限领" + limit + "张";
        s.coupons.put(batchNo, c);
    }

    private static void desire(Store s, long userId, long goodsId, int type, long time) {
        Store.Desire d = new Store.Desire();
        d.userId = userId;
        d.goodsId = goodsId;
        d.type = type;
        d.createTime = time;
        s.desires.add(d);
    }

    private static long activity(Store s, String title, boolean open, long time) {
        Store.Activity a = new Store.Activity();
        a.id = s.next("activity");
        a.title = title;
        a.desc = title + "，参与即有机会获得好礼";
        a.cover = image("activity" + a.id);
        a.libg = image("activitybg" + a.id);
        a.open = open;
        // the app shows a topic's rules and its prize list as pictures
        a.rule = image("rule" + a.id);
        a.lottery = image("lottery" + a.id);
        a.createTime = time;
        s.activities.put(a.id, a);
        return a.id;
    }

    private static Store.Article article(Store s, Store.User author, int coverType, String title, String summary,
                                         long categoryId, long time) {
        Store.Article a = new Store.Article();
        a.id = s.next("article");
        a.authorId = author.id;
        a.coverType = coverType;
        a.title = title;
        a.summary = summary;
        a.categoryId = categoryId;
        a.createTime = time;
        a.updateTime = time;
        a.pv = 10 * (int) a.id;
        s.articles.put(a.id, a);
        return a;
    }

    private static JSONObject entry(Store.Article a, int contentType, String content) {
        JSONObject e = new JSONObject();
        e.put("contentType", contentType);
        e.put("content", content);
        e.put("orders", a.entries.size());
        a.entries.add(e);
        return e;
    }

    private static void text(Store.Article a, String text) {
        entry(a, 0, text);
    }

    /** An image entry; with a goods id the image carries a tag (anchor) of that goods. */
    private static void image(Store.Article a, String name, Long taggedGoods) {
        JSONObject e = entry(a, 1, image(name));
        if (a.cover == null) {
            a.cover = e.getString("content");
        }
        JSONArray anchors = new JSONArray();
        if (taggedGoods != null) {
            JSONObject tag = new JSONObject();
            tag.put("goodsId", taggedGoods);
            tag.put("name", "好物");
            tag.put("x", 0.5);
            tag.put("y", 0.5);
            tag.put("left", false);
            anchors.add(tag);
        }
        e.put("anchor", anchors);
    }

    private static void videoEntry(Store.Article a, String videoUrl, String thumb) {
        entry(a, 2, videoUrl).put("goodsCover", thumb);
    }

    private static void goodsEntry(Store.Article a, long goodsId) {
        entry(a, 3, null).put("goodsId", goodsId);
    }

    private static Store.Comment comment(Store s, Store.Article a, Store.User from, String text, Store.User to, long time) {
        Store.Comment c = new Store.Comment();
        c.id = s.next("comment");
        c.articleId = a.id;
        c.userId = from.id;
        c.content = text;
        c.createTime = time;
        if (to != null) {
            c.targetId = to.id;
            c.targetName = to.nickname;
            c.targetHead = to.headUrl;
        }
        s.comments.put(c.id, c);
        return c;
    }

    private static void like(Store s, Store.Article a, Store.User from, long time) {
        comment(s, a, from, "赞", null, time).category = 1;
    }

    private static void ad(Store s, String position, String title, String cover, String desc, String url) {
        Store.Ad ad = new Store.Ad();
        ad.position = position;
        ad.title = title;
        ad.cover = cover;
        ad.desc = desc;
        ad.url = url;
        s.ads.add(ad);
    }
}
