/*
 * Stand-in backend (see StubServer), rewards area: tipping an article (an unpaid order until the pay
 * provider's notice, StubServer.completePayment, marks it paid and credits the author), the wallet
 * balance, the reward and withdrawal records and withdrawal requests.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Rewards {
    private final Store store;

    Rewards(StubServer server) {
        this.store = server.store;
        server.api("POST", "/reward/save", Access.USER, this::save);
        server.api("GET", "/reward/amount", Access.USER, r -> r.me().balance);
        server.api("GET", "/reward/list/{type}", Access.USER, this::list);
        server.api("GET", "/reward/cash/apply", Access.USER, this::applyCash);
    }

    static List<Store.Reward> paidFor(Store store, long articleId) {
        List<Store.Reward> out = new ArrayList<>();
        for (Store.Reward r : store.rewards.values()) {
            if (r.paid && r.articleId == articleId) {
                out.add(0, r);
            }
        }
        return out;
    }

    static void markPaid(Store store, String tradeNo) {
        Store.Reward r = store.rewards.get(tradeNo);
        if (r != null && !r.paid) {
            r.paid = true;
            store.users.get(r.toUserId).balance += r.amount;
        }
    }

    /** Makes an unpaid reward order and answers what the pay call needs (RewardSave). */
    private Object save(Req r) {
        Store.Article a = store.article(r.num("articleId", 0));
        double amount = r.dbl("amount", 0);
        if (amount <= 0) {
            throw new ApiError(StubServer.FAILED, "打赏金额不正确");
        }
        if (a.authorId == r.me().id) {
            throw new ApiError(StubServer.FAILED, "不能打赏自己的文章");
        }
        Store.Reward reward = new Store.Reward();
        reward.id = store.next("reward");
        reward.tradeNo = "R" + System.currentTimeMillis() + reward.id;
        reward.articleId = a.id;
        reward.fromUserId = r.me().id;
        reward.toUserId = a.authorId;
        reward.amount = amount;
        reward.payType = r.param("type", "ALIPAY");
        reward.createTime = System.currentTimeMillis();
        store.rewards.put(reward.tradeNo, reward);
        String notify = "http://" + StubServer.API_HOST + StubServer.API_BASE + "/site/pay/notify/";
        JSONObject j = new JSONObject();
        j.put("tradeNo", reward.tradeNo);
        j.put("price", amount);
        j.put("title", "打赏 " + store.users.get(a.authorId).nickname);
        j.put("detail", "打赏文章《" + (a.title == null ? a.summary : a.title) + "》");
        j.put("alipayNotifyUrl", notify + "alipay");
        j.put("wechatNotifyUrl", notify + "wepay");
        return j;
    }

    /** type 0 all, 1 given (cate 1), 2 received (cate 2), 3 withdrawals (cate 3); latest first. */
    private Object list(Req r) {
        long me = r.me().id;
        int type = (int) r.varNum("type");
        List<JSONObject> records = new ArrayList<>();
        for (Store.Reward reward : store.rewards.values()) {
            int cate = reward.fromUserId == me ? 1 : reward.toUserId == me ? 2 : 0;
            if (reward.paid && cate != 0 && (type == 0 || type == cate)) {
                JSONObject j = new JSONObject();
                j.put("id", reward.id);
                j.put("articleId", reward.articleId);
                j.put("userName", store.users.get(reward.fromUserId).nickname);
                j.put("ownName", store.users.get(reward.toUserId).nickname);
                j.put("amount", reward.amount);
                j.put("createTime", reward.createTime);
                j.put("status", 3);
                j.put("cate", cate);
                records.add(j);
            }
        }
        for (Store.Cash cash : store.cashes.values()) {
            if (cash.userId == me && (type == 0 || type == 3)) {
                JSONObject j = new JSONObject();
                j.put("id", cash.id);
                j.put("userName", cash.userName);
                j.put("ownName", cash.ownName);
                j.put("amount", cash.amount);
                j.put("createTime", cash.createTime);
                j.put("status", cash.status);
                j.put("cate", 3);
                records.add(j);
            }
        }
        records.sort((x, y) -> Long.compare(y.getLongValue("id"), x.getLongValue("id")));
        JSONArray out = new JSONArray();
        out.addAll(r.afterId(records, j -> j.getLongValue("id")));
        return out;
    }

    /** Takes amount from the balance into a withdrawal in review; answers the new balance. */
    private Object applyCash(Req r) {
        Store.User me = r.me();
        double amount = r.dbl("amount", 0);
        String account = r.required("account", "请输入支付宝账号");
        if (amount <= 0 || amount > me.balance) {
            throw new ApiError(StubServer.FAILED, "提现金额不正确");
        }
        Store.Cash cash = new Store.Cash();
        cash.id = store.next("reward");
        cash.userId = me.id;
        cash.amount = amount;
        cash.account = account;
        cash.userName = r.param("userName");
        cash.ownName = r.param("ownName");
        cash.createTime = System.currentTimeMillis();
        store.cashes.put(cash.id, cash);
        me.balance -= amount;
        return me.balance;
    }
}
