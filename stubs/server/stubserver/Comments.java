/*
 * Stand-in backend (see StubServer), comments area: comment / reply, like (赞) and dislike (倒) of an
 * article, shares the app logs as comment category 3, comment lists, comment likes and deletion. A comment or
 * reply leaves a COMMENT notice for the article's author and the replied user, "@nickname" an ATME one.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Comments {
    /** What a deleted comment shows in its place. */
    static final String DELETED = "该评论已删除";

    private final Store store;

    Comments(StubServer server) {
        this.store = server.store;
        server.api("POST", "/comment/save", Access.USER, this::save);
        server.api("GET", "/comment/findList", Access.OPEN, this::list);
        server.api("GET", "/comment/agree/{agree}/{id}", Access.USER, this::agree);
        server.api("GET", "/comment/delete/{id}", Access.USER, this::delete);
    }

    /** The Comment bean; flag 1 marks a deleted comment, which shows DELETED as its content. */
    static JSONObject commentJson(Store store, Store.Comment c, long viewerId) {
        Store.User u = store.users.get(c.userId);
        JSONObject j = new JSONObject();
        j.put("id", c.id);
        j.put("userId", c.userId);
        j.put("userName", u.nickname);
        j.put("userHead", u.headUrl);
        j.put("articleId", c.articleId);
        j.put("parentId", c.parentId);
        j.put("targetId", c.targetId);
        j.put("targetHead", c.targetHead);
        j.put("targetName", c.targetName);
        j.put("content", c.deleted ? DELETED : c.content);
        j.put("category", c.category);
        j.put("createTime", c.createTime);
        j.put("agreeCount", c.agrees.size());
        j.put("agree", c.agrees.contains(viewerId));
        j.put("flag", c.deleted ? 1 : 0);
        j.put("action", true);
        return j;
    }

    /**
     * CommentSave: category 0 posts a comment (answers CommentResponse), 1 / 4 sets or clears the
     * caller's like / dislike by action, 3 logs a share; those answer true.
     */
    private Object save(Req r) {
        Store.User me = r.me();
        int category = (int) r.num("category", 0);
        if (category == 3) {
            return share(r, me);
        }
        Store.Article a = store.article(r.num("articleId", 0));
        switch (category) {
            case 0:
                return comment(r, me, a);
            case 1:
            case 4:
                boolean on = !"false".equals(r.param("action"));
                boolean has = Articles.reacted(store, a.id, me.id, category);
                if (on && !has) {
                    add(me, a, category, r.param("content", category == 1 ? "赞" : "倒"));
                } else if (!on && has) {
                    store.comments.values().removeIf(c -> c.articleId == a.id && c.userId == me.id && c.category == category);
                }
                return true;
            default:
                throw new ApiError(StubServer.FAILED, "不支持的评论类型");
        }
    }

    /** A share of an article, or with articleType -1 of a goods, -2 of a live room (articleId its id). */
    private Object share(Req r, Store.User me) {
        long id = r.num("articleId", 0);
        int type = (int) r.num("articleType", 0);
        if (type == -1) {
            store.goodsItem(id);
        } else if (type != -2 || !store.rooms.containsKey(id)) {
            store.article(id);
        }
        Store.Share share = new Store.Share();
        share.userId = me.id;
        share.targetId = id;
        share.targetType = type;
        share.createTime = System.currentTimeMillis();
        store.shares.add(share);
        return true;
    }

    private Object comment(Req r, Store.User me, Store.Article a) {
        String content = r.required("content", "评论内容不能为空");
        Store.Comment c = add(me, a, 0, content);
        c.parentId = r.num("parentId", 0);
        c.targetId = r.num("targetId", 0);
        c.targetName = r.param("targetName");
        c.targetHead = r.param("targetHead");
        String extend = "{\"coverType\":" + a.coverType + "}";
        if (a.authorId != me.id) {
            Messages.notify(store, a.authorId, "COMMENT", me.nickname + " 评论了你的文章", content, "GO_ARTICLE", String.valueOf(a.id), extend);
        }
        if (c.targetId > 0 && c.targetId != me.id && c.targetId != a.authorId && store.users.containsKey(c.targetId)) {
            Messages.notify(store, c.targetId, "COMMENT", me.nickname + " 回复了你", content, "GO_ARTICLE", String.valueOf(a.id), extend);
        }
        for (Store.User u : store.users.values()) {
            if (!u.guest && u.id != me.id && u.nickname != null && content.contains("@" + u.nickname)) {
                Messages.notify(store, u.id, "ATME", me.nickname + " @了你", content, "GO_ARTICLE", String.valueOf(a.id), extend);
            }
        }
        JSONObject trace = new JSONObject();
        JSONObject item = Articles.articleJson(store, a);
        trace.put("comments", item.get("comments"));
        trace.put("agree", item.get("agree"));
        trace.put("shares", Articles.shares(store, a).size());
        trace.put("reward", item.get("reward"));
        JSONObject response = new JSONObject();
        response.put("comment", commentJson(store, c, me.id));
        response.put("trace", trace);
        return response;
    }

    private Store.Comment add(Store.User me, Store.Article a, int category, String content) {
        Store.Comment c = new Store.Comment();
        c.id = store.next("comment");
        c.articleId = a.id;
        c.userId = me.id;
        c.category = category;
        c.content = content;
        c.createTime = System.currentTimeMillis();
        store.comments.put(c.id, c);
        return c;
    }

    /** The text comments of an article (param article), latest first, paged by last id. */
    private Object list(Req r) {
        Store.Article a = store.article(r.num("article", 0));
        List<Store.Comment> all = Articles.textComments(store, a.id);
        JSONArray out = new JSONArray();
        for (Store.Comment c : r.afterId(all, c -> c.id)) {
            out.add(commentJson(store, c, r.viewerId()));
        }
        return out;
    }

    /** agree 1 likes the comment, 0 takes the like back. */
    private Object agree(Req r) {
        Store.Comment c = store.comment(r.varNum("id"));
        if ("1".equals(r.var("agree"))) {
            c.agrees.add(r.me().id);
        } else {
            c.agrees.remove(r.me().id);
        }
        return true;
    }

    /**
     * The comment's writer or the article's author may delete it; it stays listed as deleted, and
     * the answer is the text it shows now.
     */
    private Object delete(Req r) {
        Store.Comment c = store.comment(r.varNum("id"));
        Store.Article a = store.articles.get(c.articleId);
        if (c.userId != r.me().id && (a == null || a.authorId != r.me().id)) {
            throw new ApiError(StubServer.FAILED, "只能删除自己的评论");
        }
        c.deleted = true;
        return DELETED;
    }
}
