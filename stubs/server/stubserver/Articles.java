/*
 * Stand-in backend (see StubServer), articles area: the home feed, category / type / search / video /
 * topic lists, recommended authors, hot keywords, article detail, publishing and deleting, home ads,
 * categories and topics (activities). coverType: -2 live room, 0 article, 1 video, 2 review, 3 photo post.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Articles {
    private final Store store;

    Articles(StubServer server) {
        this.store = server.store;
        server.api("GET", "/article/findList/1.3", Access.OPEN, this::homeFeed);
        server.api("GET", "/article/findList", Access.OPEN, this::findList);
        server.api("GET", "/article/findPublishedListByCategory", Access.OPEN, this::byCategory);
        server.api("GET", "/article/findPublishedListByType", Access.OPEN, this::byType);
        server.api("GET", "/article/selectListBySelf", Access.USER, this::bySelf);
        server.api("GET", "/article/findListByHotAuthor", Access.OPEN, this::hotAuthors);
        server.api("GET", "/article/findHotKeyword", Access.OPEN, this::hotKeywords);
        server.api("GET", "/article/findVideo", Access.OPEN, this::videos);
        server.api("GET", "/article/findByActivity/{id}", Access.OPEN, this::byActivity);
        server.api("GET", "/article/detail/{id}", Access.OPEN, this::detail);
        server.api("POST", "/article/save1", Access.USER, this::save);
        server.api("GET", "/article/delete/{id}", Access.USER, this::delete);
        server.api("GET", "/ads/findList/HOME", Access.OPEN, r -> adsJson("HOME"));
        server.api("GET", "/category/findList/{parentId}", Access.OPEN, this::categories);
        server.api("GET", "/activity/detail/{id}", Access.OPEN, r -> activityJson(store.activities.get(r.varNum("id"))));
        server.api("GET", "/activity/findList", Access.OPEN, this::activities);
    }

    // ---------------------------------------------------------------- views

    /** Fields of the Article bean. */
    static JSONObject articleJson(Store store, Store.Article a) {
        JSONObject j = new JSONObject();
        Store.User author = store.users.get(a.authorId);
        j.put("id", a.id);
        j.put("title", a.title);
        j.put("summary", a.summary);
        j.put("authorId", a.authorId);
        j.put("authorName", author == null ? null : author.nickname);
        j.put("authorHead", author == null ? null : author.headUrl);
        j.put("goodsId", a.goodsId);
        j.put("cover", a.cover);
        j.put("coverType", a.coverType);
        j.put("articleType", a.coverType);
        j.put("categoryId", a.categoryId);
        j.put("createTime", a.createTime);
        j.put("updateTime", a.updateTime);
        j.put("status", 1);
        int agree = reactions(store, a.id, 1);
        j.put("star", Math.min(5, agree));
        int comments = 0;
        for (Store.Comment c : textComments(store, a.id)) {
            comments += c.deleted ? 0 : 1;
        }
        j.put("comments", comments);
        j.put("agree", agree);
        j.put("pv", a.pv);
        j.put("thumbnail", images(a, 3));
        j.put("videoThumb", a.videoThumb);
        j.put("videoLen", a.videoLen);
        j.put("roomId", a.roomId);
        j.put("reward", Rewards.paidFor(store, a.id).size());
        j.put("ec", a.recommended);
        j.put("tops", a.recommended);
        return j;
    }

    /** The PublishedItem bean: the article with the viewer's state and the likers. */
    static JSONObject itemJson(Store store, Store.Article a, long viewerId) {
        JSONObject j = articleJson(store, a);
        j.put("disagree", reactions(store, a.id, 4));
        j.put("hasAgreed", reacted(store, a.id, viewerId, 1));
        j.put("hasDisagree", reacted(store, a.id, viewerId, 4));
        j.put("follow", store.follows(viewerId, a.authorId));
        JSONArray users = new JSONArray();
        for (Store.Comment c : store.comments.values()) {
            if (c.articleId == a.id && c.category == 1 && users.size() < 8) {
                users.add(Users.userJson(store, store.users.get(c.userId), viewerId));
            }
        }
        j.put("users", users);
        for (JSONObject e : a.entries) {
            if (e.getIntValue("contentType") == 1) {
                j.put("anchor", e.get("anchor"));
                break;
            }
        }
        return j;
    }

    static JSONArray items(Store store, List<Store.Article> list, long viewerId) {
        JSONArray out = new JSONArray();
        for (Store.Article a : list) {
            out.add(itemJson(store, a, viewerId));
        }
        return out;
    }

    static List<String> images(Store.Article a, int max) {
        List<String> out = new ArrayList<>();
        for (JSONObject e : a.entries) {
            if (e.getIntValue("contentType") == 1 && out.size() < max) {
                out.add(e.getString("content"));
            }
        }
        return out;
    }

    /** Shares of the article, latest first. */
    static List<Store.Share> shares(Store store, Store.Article a) {
        List<Store.Share> out = new ArrayList<>();
        for (Store.Share share : store.shares) {
            if (share.targetId == a.id && share.targetType == a.coverType) {
                out.add(0, share);
            }
        }
        return out;
    }

    /** Likes (1) or dislikes (4) of an article. */
    static int reactions(Store store, long articleId, int category) {
        int n = 0;
        for (Store.Comment c : store.comments.values()) {
            if (c.articleId == articleId && c.category == category) {
                n++;
            }
        }
        return n;
    }

    static boolean reacted(Store store, long articleId, long userId, int category) {
        for (Store.Comment c : store.comments.values()) {
            if (c.articleId == articleId && c.userId == userId && c.category == category) {
                return true;
            }
        }
        return false;
    }

    /** Articles the user liked (1) or shared (3), latest first, each once. */
    static List<Store.Article> reactedArticles(Store store, long userId, int category) {
        Set<Store.Article> out = new LinkedHashSet<>();
        if (category == 3) {
            for (int i = store.shares.size() - 1; i >= 0; i--) {
                Store.Share share = store.shares.get(i);
                Store.Article a = store.articles.get(share.targetId);
                if (share.userId == userId && a != null && !a.deleted && a.coverType == share.targetType) {
                    out.add(a);
                }
            }
            return new ArrayList<>(out);
        }
        List<Store.Comment> list = new ArrayList<>(store.comments.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Store.Comment c = list.get(i);
            Store.Article a = store.articles.get(c.articleId);
            if (c.userId == userId && c.category == category && a != null && !a.deleted) {
                out.add(a);
            }
        }
        return new ArrayList<>(out);
    }

    /** Text comments of an article, latest first, deleted ones included (shown as deleted). */
    static List<Store.Comment> textComments(Store store, long articleId) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : store.comments.values()) {
            if (c.articleId == articleId && c.category == 0) {
                out.add(0, c);
            }
        }
        return out;
    }

    private JSONArray adsJson(String position) {
        JSONArray out = new JSONArray();
        for (Store.Ad ad : store.ads) {
            if (ad.position.equals(position)) {
                out.add(adJson(ad));
            }
        }
        return out;
    }

    private static JSONObject adJson(Store.Ad ad) {
        JSONObject j = new JSONObject();
        j.put("title", ad.title);
        j.put("cover", ad.cover);
        j.put("desc", ad.desc);
        j.put("url", ad.url);
        return j;
    }

    // ---------------------------------------------------------------- filters

    private List<Store.Article> select(Predicate<Store.Article> p) {
        List<Store.Article> out = new ArrayList<>();
        for (Store.Article a : store.newestArticles()) {
            if (p.test(a)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Category 0 (or the default category) matches every article. */
    private boolean inCategory(Store.Article a, long category) {
        Store.Category c = store.categories.get(category);
        return category <= 0 || a.categoryId == category || (c != null && c.all);
    }

    /** A comma list of coverTypes; empty matches all. */
    private static Predicate<Store.Article> types(String list) {
        if (list == null || list.trim().isEmpty()) {
            return a -> true;
        }
        Set<String> set = new LinkedHashSet<>(Arrays.asList(list.replace(" ", "").split(",")));
        return a -> set.contains(String.valueOf(a.coverType));
    }

    private boolean matches(Store.Article a, String keyword) {
        Store.User author = store.users.get(a.authorId);
        return contains(a.title, keyword) || contains(a.summary, keyword)
                || (author != null && contains(author.nickname, keyword));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    // ---------------------------------------------------------------- lists

    /**
     * The home feed (JingXuanBean). Items carry their position as pageid, and the next page starts
     * after the pageid it is given. The first page also has the ads, the banner and the categories, and
     * the unfiltered feed mixes in a block of recommended articles and one of recommended authors.
     */
    private Object homeFeed(Req r) {
        long category = r.num("category", 0);
        boolean recommend = r.bool("recommend");
        List<Store.Article> list = select(a -> inCategory(a, category) && (!recommend || a.recommended));
        List<JSONObject> content = new ArrayList<>();
        for (Store.Article a : list) {
            JSONObject c = new JSONObject();
            c.put("type", "article");
            c.put("article", itemJson(store, a, r.viewerId()));
            content.add(c);
        }
        if (!recommend && category == 0) {
            JSONArray tops = new JSONArray();
            for (Store.Article a : list) {
                if (a.recommended && tops.size() < 6) {
                    tops.add(articleJson(store, a));
                }
            }
            if (!tops.isEmpty()) {
                JSONObject essence = new JSONObject();
                essence.put("type", "essence");
                essence.put("essenceTops", tops);
                content.add(Math.min(2, content.size()), essence);
            }
            JSONArray authors = new JSONArray();
            for (Store.User u : experts(r)) {
                JSONObject top = new JSONObject();
                top.put("id", u.id);
                top.put("userId", u.id);
                top.put("index", authors.size());
                top.put("username", u.nickname);
                top.put("userhead", u.headUrl);
                top.put("desc", u.desc);
                authors.add(top);
            }
            if (!authors.isEmpty()) {
                JSONObject hot = new JSONObject();
                hot.put("type", "hotauthor");
                hot.put("hotAuthorTops", authors);
                content.add(Math.min(5, content.size()), hot);
            }
        }
        for (int i = 0; i < content.size(); i++) {
            content.get(i).put("pageid", i + 1);
        }
        long pageid = r.num("pageid", 0);
        JSONObject bean = new JSONObject();
        bean.put("content", Store.slice(content, (int) pageid, (int) r.num("size", 15)));
        if (pageid == 0) {
            bean.put("ads", adsJson("HOME"));
            JSONArray banner = adsJson("BANNER");
            bean.put("adsBanner", banner.isEmpty() ? null : banner.get(0));
            JSONArray cates = new JSONArray();
            for (Store.Category c : store.categories.values()) {
                if (c.parentId == 0) {
                    JSONObject j = new JSONObject();
                    j.put("id", c.id);
                    j.put("name", c.name);
                    j.put("background", c.background);
                    j.put("index", c.orders);
                    cates.add(j);
                }
            }
            bean.put("cate", cates);
        }
        return bean;
    }

    /**
     * The article list (TuiJianBean): a search by keyword (page index paging), or the articles of a
     * category and coverTypes, or of one author (own = user id), paged by last id.
     */
    private Object findList(Req r) {
        String keyword = r.param("keyword", "");
        int size = (int) r.num("size", 15);
        List<Store.Article> list;
        List<Store.Article> page;
        if (!keyword.trim().isEmpty()) {
            list = select(a -> a.coverType != -2 && matches(a, keyword.trim()));
            page = Store.page(list, r.num("pageid", 0), size);
        } else {
            long category = r.num("category", 0);
            long own = r.num("own", 0);
            Predicate<Store.Article> type = types(r.param("type"));
            list = select(a -> type.test(a) && inCategory(a, category) && (own <= 0 || a.authorId == own));
            page = Store.afterId(list, r.num("pageid", 0), size, a -> a.id);
        }
        JSONObject bean = new JSONObject();
        bean.put("articles", items(store, page, r.viewerId()));
        bean.put("totalHits", list.size());
        JSONObject live = new JSONObject();
        JSONArray anchors = new JSONArray();
        int online = 0;
        for (Store.Room room : store.rooms.values()) {
            if (room.endTime == 0) {
                online += room.online.size();
                anchors.add(Rooms.fanJson(store, room.id, store.users.get(room.anchorId)));
            }
        }
        live.put("online", online);
        live.put("broadcast", anchors);
        bean.put("liveSummary", live);
        return bean;
    }

    private Object byCategory(Req r) {
        long category = r.num("category", 0);
        List<Store.Article> list = select(a -> inCategory(a, category));
        return items(store, r.afterId(list, a -> a.id), r.viewerId());
    }

    /** own = 1 lists the caller's own articles; keyword and ec (recommended only) narrow the list. */
    private Object byType(Req r) {
        boolean own = r.num("own", 0) == 1;
        if (own) {
            StubServer.requireAccess(r, Access.USER);
        }
        Predicate<Store.Article> type = types(r.param("type"));
        String keyword = r.param("keyword", "").trim();
        boolean ec = r.bool("ec");
        List<Store.Article> list = select(a -> type.test(a) && (!own || a.authorId == r.viewerId())
                && (keyword.isEmpty() || matches(a, keyword)) && (!ec || a.recommended));
        return items(store, r.afterId(list, a -> a.id), r.viewerId());
    }

    /** Articles the caller liked (category 1) or shared (category 3). */
    private Object bySelf(Req r) {
        List<Store.Article> list = reactedArticles(store, r.me().id, (int) r.num("category", 1));
        return items(store, r.afterId(list, a -> a.id), r.viewerId());
    }

    private List<Store.User> experts(Req r) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.expert && (r.user == null || !r.user.hiddenExperts.contains(u.id))) {
                out.add(u);
            }
        }
        return out;
    }

    /** Recommended authors (RecommendItemBean), each with their latest articles; page index paging. */
    private Object hotAuthors(Req r) {
        JSONArray out = new JSONArray();
        for (Store.User u : r.page(experts(r))) {
            List<Store.Article> own = select(a -> a.authorId == u.id && a.coverType != -2);
            JSONArray articles = new JSONArray();
            for (Store.Article a : Store.slice(own, 0, 3)) {
                JSONObject j = new JSONObject();
                j.put("id", a.id);
                j.put("categoryId", a.categoryId);
                j.put("title", a.title);
                j.put("cover", a.cover);
                j.put("coverType", a.coverType);
                j.put("videoThumb", a.videoThumb);
                j.put("ec", a.recommended);
                j.put("tops", a.recommended);
                j.put("star", Math.min(5, reactions(store, a.id, 1)));
                j.put("status", 1);
                articles.add(j);
            }
            JSONObject j = new JSONObject();
            j.put("authorId", u.id);
            j.put("authorName", u.nickname);
            j.put("headUrl", u.headUrl);
            j.put("articles", articles);
            j.put("articleCount", own.size());
            j.put("fansCount", store.fans(u.id).size());
            j.put("follow", r.user != null && r.user.follows.contains(u.id));
            out.add(j);
        }
        return out;
    }

    /** Hot keywords after the last id shown; past the end the list starts over. */
    private Object hotKeywords(Req r) {
        List<Map.Entry<Long, String>> all = new ArrayList<>(store.hotKeywords.entrySet());
        int size = (int) r.num("size", 10);
        List<Map.Entry<Long, String>> page = Store.afterId(all, r.num("pageid", 0), size, Map.Entry::getKey);
        if (page.isEmpty()) {
            page = Store.slice(all, 0, size);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Long, String> k : page) {
            JSONObject j = new JSONObject();
            j.put("id", k.getKey());
            j.put("keyword", k.getValue());
            out.add(j);
        }
        return out;
    }

    private Object videos(Req r) {
        List<Store.Article> list = select(a -> a.coverType == 1);
        return items(store, r.afterId(list, a -> a.id), r.viewerId());
    }

    /** A topic's articles, NEW (latest) or HOT (most liked and commented); page index paging. */
    private Object byActivity(Req r) {
        long id = r.varNum("id");
        List<Store.Article> list = select(a -> a.activityId == id);
        if ("HOT".equals(r.param("orderType"))) {
            list.sort(Comparator.comparingInt((Store.Article a) -> -(reactions(store, a.id, 1) + textComments(store, a.id).size())));
        }
        return items(store, r.page(list), r.viewerId());
    }

    // ---------------------------------------------------------------- detail, publish, delete

    /** ArticleDetail: entries with their goods, latest comments, rewards and related articles. */
    private Object detail(Req r) {
        Store.Article a = store.article(r.varNum("id"));
        a.pv++;
        long viewer = r.viewerId();
        JSONObject j = itemJson(store, a, viewer);
        JSONArray entries = new JSONArray();
        Set<Long> goodsIds = new LinkedHashSet<>();
        if (a.goodsId != null && store.goods.containsKey(a.goodsId)) {
            goodsIds.add(a.goodsId);
        }
        for (JSONObject e : a.entries) {
            JSONObject entry = e.clone();
            Long goodsId = e.getLong("goodsId");
            if (goodsId != null && store.goods.containsKey(goodsId)) {
                Goods.addGoodsState(store, entry, store.goods.get(goodsId), viewer);
                goodsIds.add(goodsId);
            }
            JSONArray anchors = e.getJSONArray("anchor");
            if (anchors != null) {
                for (int i = 0; i < anchors.size(); i++) {
                    long tagged = anchors.getJSONObject(i).getLongValue("goodsId");
                    if (store.goods.containsKey(tagged)) {
                        goodsIds.add(tagged);
                    }
                }
            }
            entries.add(entry);
        }
        j.put("entry", entries);
        JSONArray binded = new JSONArray();
        for (Long id : goodsIds) {
            binded.add(Goods.bindedJson(store, store.goods.get(id)));
        }
        j.put("bindedGoods", binded);
        JSONArray comments = new JSONArray();
        for (Store.Comment c : Store.slice(textComments(store, a.id), 0, 3)) {
            comments.add(Comments.commentJson(store, c, viewer));
        }
        j.put("comment", comments);
        JSONObject rewardInfo = new JSONObject();
        JSONArray rewarders = new JSONArray();
        List<Store.Reward> paid = Rewards.paidFor(store, a.id);
        for (Store.Reward reward : paid) {
            Store.User u = store.users.get(reward.fromUserId);
            JSONObject ru = new JSONObject();
            ru.put("userId", u.id);
            ru.put("userHead", u.headUrl);
            rewarders.add(ru);
        }
        rewardInfo.put("count", paid.size());
        rewardInfo.put("data", rewarders);
        j.put("rewardInfo", rewardInfo);
        JSONArray related = new JSONArray();
        for (Store.Article other : select(o -> o.id != a.id && o.categoryId == a.categoryId && o.coverType != -2)) {
            if (related.size() < 4) {
                related.add(articleJson(store, other));
            }
        }
        j.put("rarticle", related);
        return j;
    }

    /** Publishes ProduceSave (param data): the caller is the author; answers it with the new article. */
    private Object save(Req r) {
        JSONObject save;
        try {
            save = JSON.parseObject(r.required("data", "缺少内容"));
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.FAILED, "内容格式错误");
        }
        JSONObject in = save.getJSONObject("article");
        if (in == null) {
            throw new ApiError(StubServer.FAILED, "缺少内容");
        }
        Store.Article a = new Store.Article();
        a.id = store.next("article");
        a.authorId = r.me().id;
        a.title = in.getString("title");
        a.summary = in.getString("summary");
        a.coverType = in.getIntValue("coverType");
        a.cover = in.getString("cover");
        a.videoThumb = in.getString("videoThumb");
        a.videoLen = in.getLongValue("videoLen");
        a.goodsId = in.getLong("goodsId");
        a.createTime = System.currentTimeMillis();
        a.updateTime = a.createTime;
        a.categoryId = store.defaultCategory();
        JSONArray entries = save.getJSONArray("entry");
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                a.entries.add(entries.getJSONObject(i));
            }
        }
        if (a.entries.isEmpty() && (a.summary == null || a.summary.trim().isEmpty())) {
            throw new ApiError(StubServer.FAILED, "内容不能为空");
        }
        String topic = save.getString("activityTitle");
        for (Store.Activity act : store.activities.values()) {
            if (act.open && act.title.equals(topic)) {
                a.activityId = act.id;
            }
        }
        store.articles.put(a.id, a);
        JSONObject out = new JSONObject();
        out.put("article", itemJson(store, a, a.authorId));
        out.put("entry", a.entries);
        out.put("activityTitle", topic);
        return out;
    }

    private Object delete(Req r) {
        Store.Article a = store.article(r.varNum("id"));
        if (a.authorId != r.me().id) {
            throw new ApiError(StubServer.FAILED, "只能删除自己发布的内容");
        }
        a.deleted = true;
        return true;
    }

    // ---------------------------------------------------------------- categories and topics

    /** Categories under a parent (0: the top level) with two levels of children (childdren). */
    private Object categories(Req r) {
        long parent = r.varNum("parentId");
        boolean withDefault = r.bool("defaultType");
        JSONArray out = new JSONArray();
        for (Store.Category c : children(parent)) {
            if (c.all && !withDefault) {
                continue;
            }
            JSONObject j = categoryJson(c);
            JSONArray kids = new JSONArray();
            for (Store.Category k : children(c.id)) {
                JSONObject kj = categoryJson(k);
                JSONArray leaves = new JSONArray();
                for (Store.Category leaf : children(k.id)) {
                    leaves.add(categoryJson(leaf));
                }
                kj.put("childdren", leaves);
                kids.add(kj);
            }
            j.put("childdren", kids);
            out.add(j);
        }
        return out;
    }

    private List<Store.Category> children(long parent) {
        List<Store.Category> out = new ArrayList<>();
        for (Store.Category c : store.categories.values()) {
            if (c.parentId == parent) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt(c -> c.orders));
        return out;
    }

    private JSONObject categoryJson(Store.Category c) {
        JSONObject j = new JSONObject();
        j.put("id", c.id);
        j.put("name", c.name);
        j.put("orders", c.orders);
        j.put("parentId", c.parentId);
        j.put("level", c.parentId == 0 ? 1 : store.categories.get(c.parentId).parentId == 0 ? 2 : 3);
        return j;
    }

    /** ActivitySummary: count is the number of posts, users the latest participants. */
    private JSONObject activityJson(Store.Activity act) {
        if (act == null) {
            throw new ApiError(StubServer.NOT_FOUND, "专题不存在");
        }
        JSONObject j = new JSONObject();
        j.put("id", act.id);
        j.put("title", act.title);
        j.put("desc", act.desc);
        j.put("cover", act.cover);
        j.put("libg", act.libg);
        j.put("status", act.open);
        j.put("rule", act.rule);
        j.put("lottery", act.lottery);
        List<Store.Article> posts = select(a -> a.activityId == act.id);
        j.put("count", posts.size());
        Set<Long> seen = new LinkedHashSet<>();
        JSONArray users = new JSONArray();
        for (Store.Article a : posts) {
            if (seen.add(a.authorId) && users.size() < 8) {
                users.add(Users.attentionJson(store, store.users.get(a.authorId), 0));
            }
        }
        j.put("users", users);
        return j;
    }

    private Object activities(Req r) {
        List<Store.Activity> list = new ArrayList<>(store.activities.values());
        Collections.reverse(list);
        JSONArray out = new JSONArray();
        for (Store.Activity act : r.afterId(list, act -> act.id)) {
            out.add(activityJson(act));
        }
        return out;
    }
}
