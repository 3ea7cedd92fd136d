/*
 * Builds every server endpoint the app calls as static strings, joined once when the class is
 * first loaded. Five base addresses sit in serverUrlsBackup. The user, business, micro-site,
 * NDKey-supplied and statistics bases read its indexes 0 to 4, and each endpoint appends a path to
 * one of those bases. Static fields initialize top to bottom, so a base must be declared above any
 * field that uses it. Reassigning a base later does not rebuild the strings already derived from
 * it.
 */
package com.alsano.mrht.config;

import com.bramezo.util.NDKey;

/**
 * api路径配置，有变换的调此页面
 */
public final class ApiConfig {

    /**
     * Filled by the static block below. None of the base or endpoint fields in this class read
     * from it, so changing its entries moves no derived URL.
     */
    public static String[] serverUrls = new String[5];

    static {
        // Index order matches serverUrlsBackup: user service, business service, micro-site, NDKey
        // address, statistics.
        serverUrls[0] = "http://test.api.example/app-user";
        serverUrls[1] = "http://test.api.example/app-api";
        serverUrls[2] = "http://test.api.example/app-weisite";
        // The address comes from NDKey at class load; getServerAddress runs here and once more for
        // serverUrlsBackup.
        serverUrls[3] = NDKey.getServerAddress(0,3);
        // The statistics base is a bare host and port with no path; statsBase later appends
        // versioned paths to the backup copy of this entry.
        serverUrls[4] = "http://203.0.113.1:6008";
    }

    /**
     * Every base field below reads from this array; entries are fixed at class load, and index 3
     * again comes from NDKey.
     */
    public static String[] serverUrlsBackup = {
            "http://test.api.example/app-user",
            "http://test.api.example/app-api",
            "http://test.api.example/app-weisite",
            NDKey.getServerAddress(0,3),
            "http://203.0.113.1:6008",
    };

    // 用户服务
    public static String userApiBase = serverUrlsBackup[0];
    // 业务服务
    public static String apiBase = serverUrlsBackup[1];
    // 微站
    public static String weisiteBase = serverUrlsBackup[2];
    // NDK
    public static String ndkServerBase = serverUrlsBackup[3];

    // 接口通路
    public static String apiRoot = apiBase;
    
    /**
     * Derived from weisiteBase at load time, so every shop page URL sits under the micro-site
     * base.
     */
    public static String shopBase = weisiteBase + "/shop";

    /*** 用户服务 ***/
    // 用户登录
    public static String authTokenUrl = userApiBase + "/auth/token";
    // 注册
    public static String registerUrl = userApiBase + "/user/register";
    // 注册验证码
    public static String registerVerifyCodeUrl = userApiBase + "/user/register/verifycode";
    // 忘记密码
    public static String forgetPasswordUrl = userApiBase + "/user/password/forget";
    // 忘记密码的验证码
    public static String forgetVerifyCodeUrl = userApiBase + "/user/forget/verifycode";
    // 修改密码
    public static String changePasswordUrl = userApiBase + "/user/password/change";
    // 校验验证码是否正确
    public static String verifyCodeValidUrl = userApiBase + "/user/verifycode/valid";
    // 推送设备认证
    public static String deviceAuthUrl = userApiBase + "/device/auth";

    /*** 业务服务 ***/
    // 请求分享配置
    public static String configUrl = apiBase + "/config";
    // 获取文章 （根据category）
    public static String publishedArticlesByCategoryUrl = apiBase + "/article/findPublishedListByCategory";
    // 获取文章 （根据type）
    public static String publishedArticlesByTypeUrl = apiBase + "/article/findPublishedListByType";
    // 个人文章
    public static String selfArticlesUrl = apiBase + "/article/selectListBySelf";
    // 发表评论
    public static String commentSaveUrl = apiBase + "/comment/save";
    // 获取商品列表
    // ?name= & brand=&category= & minPrice=&maxPrice= & mold = &page= &num=
    public static String goodsListUrl = apiBase + "/goods/findList";
    // 图片上传
    public static String uploadImageUrl = apiBase + "/fileUpload/uploadImage/";
    // 视频上传
    public static String uploadVideoUrl = apiBase + "/qcloud/uploadVideo";
    // 发表美搭\新的
    public static String saveArticle1Url = apiBase + "/article/save1";
    // 文章详情
    public static String articleDetailUrl = apiBase + "/article/detail/";
    // 文章详情 1.3
    public static String articleDetail13Url = apiBase + "/article/detail/1.3_";
    // 发表商品
    public static String goodsSaveUrl = apiBase + "/goods/save";
    // 商品详情
    public static String goodsDetailUrl = apiBase + "/goods/detail/";
    // 发表心愿商品
    public static String desireSaveUrl = apiBase + "/desire/save";
    // 想买订阅/取消订阅
    public static String saveBuylinkUrl = apiBase + "/goods/saveBuylink";
    // 评论列表
    // params: sourceId=&sourceType=&page=&num=
    public static String commentListUrl = apiBase + "/comment/findList";
    // 关注用户
    // {userId}/{authorId}?operate=true/flase
    public static String followUserUrl = apiBase + "/user/follow/";
    // 修改商品订阅状态
    // {userId}？isSell=
    public static String changeBuylinkStatusUrl = apiBase + "/goods/changeBuylinkStatus/";
    // 我的想买
    // param: status=&goodsName=&page=&num=
    public static String ownBuyLinkUrl = apiBase + "/goods/ownBuyLink";
    // 我的心愿
    // param: userId=
    public static String ownDesireListUrl = apiBase + "/desire/ownList";
    // 我的关注
    // param: page
    public static String ownFollowUrl = apiBase + "/user/ownFollow";
    // 我的粉丝
    public static String fansListUrl = apiBase + "/user/fansList";
    // 关注状态,最后面的type传空表示查询用户和达人关注
    // {userId}/{authorId}/{type}
    public static String followByTypeUrl = apiBase + "/user/follow/type/authorId";
    // 公告
    public static String findNoticesUrl = apiBase + "/system/findNotices";
    /**
     * Shares the /system prefix with findNoticesUrl; only the last segment differs.
     */
    public static String noticesUrl = apiBase + "/system/notices";
    // 意见反馈 feedback
    public static String feedbackSaveUrl = apiBase + "/system/feedback/save";
    //个人中心信息
    public static String ownedGoodsUrl = apiBase + "/goods/owned/"; //params: userId
    // 邀我分享
    public static String goodsInviteUrl = apiBase + "/goods/invite/"; // params : userId
    // 获取分类
    public static String categoryListUrl = apiBase + "/category/findList/";// params : userId
    // 用户资料
    public static String userDetailUrl = apiBase + "/user/detail";// params : destUserId// deviceId
    // 用户编辑
    public static String userEditUrl = apiBase + "/user/edit";
    // 删除文章
    public static String deleteArticleUrl = apiBase + "/article/delete/";
    // deleteBuylinkUrl
    public static String deleteBuylinkUrl = apiBase + "/goods/deleteBuylink/";
    // 评论点赞
    public static String agreeCommentUrl = apiBase + "/comment/agree/";
    // 删除评论
    public static String deleteCommentUrl = apiBase + "/comment/delete/";
    // 他人详情
    public static String userDetailByIdUrl = apiBase + "/user/detail/";
    // 想买详情
    public static String desireListUrl = apiBase + "/desire/findList/";
    // 用户文章列表
    public static String publishedArticlesByTypeIdUrl = apiBase + "/article/findPublishedListByType/";
    // 首页广告
    public static String homeAdsUrl = apiBase + "/ads/findList/HOME";
    // 热词
    public static String hotKeywordUrl = apiBase + "/article/findHotKeyword";
    // 文章主要列表入口
    public static String articleListUrl = apiBase + "/article/findList";

    // 用户兴趣
    public static String saveUserFeaturesUrl = apiBase + "/user/saveUserFeatures";   // saveUserFeature
    /**
     * Holds the same string as userFeaturesAltUrl further down, since both resolve to apiBase plus
     * /user/findFeatures.
     */
    public static String userFeaturesUrl = apiBase + "/user/findFeatures";  // userFeature

    //热门列表新数据请求
    public static String articleListAltUrl = apiBase + "/article/findList";

    // 达人文章列表
    public static String hotAuthorArticlesUrl = apiBase + "/article/findListByHotAuthor";
    // 获取主要列表 1.3
    public static String articleList13Url = apiBase + "/article/findList/1.3";
    // 保存文章 1.3
    public static String saveArticle13Url = apiBase + "/article/save1.3";
    // 分类列表入口
    public static String articleCatesUrl = apiBase + "/article/findCates";
    // 取消推荐官
    public static String cancelRecommendUrl = apiBase + "/user/cancelRecommend";

    /**
     * The goods category path sits on the site module of the business service, not under shopBase.
     */
    public static String siteGoodsCateUrl = apiBase + "/site/goods/cate";

    // 推送初始化
    public static String pushSettingUrl = apiBase + "/push/setting";
    /**
     * Pairs with pushSettingUrl; both sit under /push on the business base, while deviceAuthUrl
     * uses the user service base.
     */
    public static String pushStatusUrl = apiBase + "/push/status";

    // 保存任务
    public static String saveRewardUrl = apiBase + "/reward/save";

    // 提现申请
    public static String applyCashUrl = apiBase + "/reward/cash/apply";

    // 提现列表
    public static String rewardListUrl = apiBase + "/reward/list/";

    // 奖励金额
    public static String rewardAmountUrl = apiBase + "/reward/amount";

    // 首屏广告接口
    public static String loadingNoticesUrl = apiBase + "/system/findLoading";

    // 活动专题
    public static String activityDetailUrl = apiBase + "/activity/detail/";
    /**
     * Ends in a slash, so an id is appended directly: appending 12 gives apiBase plus
     * /article/findByActivity/12, and adding another slash first would produce a double slash.
     */
    public static String articlesByActivityUrl = apiBase + "/article/findByActivity/";
    public static String activityListUrl = apiBase + "/activity/findList";

    // 发现视频列表
    public static String videoArticlesUrl = apiBase + "/article/findVideo";

    /**
     * Ends in a slash for an appended segment, while addToCartUrl below has none, so the two need
     * different concatenation.
     */
    public static String siteGoodsSpecUrl = apiBase + "/site/goods/spec/";
    /**
     * No trailing slash, so this path is used as it stands.
     */
    public static String addToCartUrl = apiBase + "/site/shoppingCart/add";

    /*** Web ***/
    // 详情
    public static String detailWebUrl = weisiteBase + "/detail?id=";
    /**
     * Web pages end in ?id=, so only the raw value is appended: appending 7 yields weisiteBase
     * plus /xinde?id=7.
     */
    public static String xindeWebUrl = weisiteBase + "/xinde?id=";
    public static String ugcWebUrl = weisiteBase + "/ugc?id=";
    //搭配详情
    public static String labelWebUrl = weisiteBase + "/label?id=";
    //商品详情
    public static String detailHostUrl = shopBase + "/detail?id=";
    // 客服咨询
    public static String complaintWebUrl = weisiteBase + "/tousu";
    /**
     * Unlike complaintWebUrl above, this one takes a value appended after ?id=.
     */
    public static String customerWebUrl = weisiteBase + "/customer?id=";
    // 直播
    public static String liveWebUrl = weisiteBase + "/live?id=";
    // 专题详情
    public static String topicWebUrl = weisiteBase + "/topic?id=";
    // 优惠券列表
    public static String couponListUrl = apiBase + "/site/coupon/list/get/";

    // 用户兴趣
    public static String userFeaturesAltUrl = apiBase + "/user/findFeatures";

    /*** 支付回调 ***/
    public static String alipayNotifyUrl = apiRoot + "/site/pay/notify/alipay";
    /**
     * Built from apiRoot, which holds apiBase's value at load, so both payment notify paths land
     * on the business service.
     */
    public static String wepayNotifyUrl = apiRoot + "/site/pay/notify/wepay";

    /*** Shop ***/
    // 首页
    public static String shopIndexUrl = shopBase + "/index";
    // 我的订单
    public static String shopOrderListUrl = shopBase + "/order_list";
    // 兑换券
    public static String shopCouponUrl = shopBase + "/coupon";
    // 我的兑换券的详情
    public static String subOrderUrl = shopBase + "/suborder?cid=";
    // 我的会员卡
    public static String giftOrderUrl = shopBase + "/gift_order?cid=";
    // 购物车
    public static String shopCartUrl = shopBase + "/cart";
    // 品牌列表
    public static String brandsUrl = shopBase + "/brands?id=";
    // 搜索
    public static String shopSearchUrl = shopBase + "/search";

    // 扫码识别商品信息
    public static String findGoodsInfoUrl = apiBase + "/arcRecognize/findGoodsInfo";

    // 购物车数量
    public static String cartCountUrl = apiBase + "/site/shoppingCart/count";

    // 领券
    public static String achieveCouponUrl = apiBase + "/site/coupon/achieve/";

    //直播间保存
    public static String saveRoomUrl = apiBase + "/room/save";
    //直播间点赞
    public static String praiseRoomUrl = apiBase + "/room/praise/";

    //进入或者离开直播间
    public static String roomUrl = apiBase + "/room/get/";
    /**
     * The join, leave and guest paths end in a slash, so a path segment is appended directly after
     * each.
     */
    public static String joinRoomUrl = apiBase + "/room/join/";
    public static String leaveRoomUrl = apiBase + "/room/left/";
    public static String guestRoomUrl = apiBase + "/room/guest/";

    //获取直播间列表
    public static String roomListUrl = apiBase + "/room/findList";

    //直播间心跳
    public static String beatRoomUrl = apiBase + "/room/beat/";

    //直播间保存商品
    public static String saveRoomGoodsUrl = apiBase + "/room/saveRecommendGoods";

    //直播间列表商品
    public static String roomGoodsUrl = apiBase + "/room/findRecommendGoods";
    /**
     * Same /room prefix as roomGoodsUrl with a different final segment; neither ends in a slash.
     */
    public static String roomGoodsInfoUrl = apiBase + "/room/findGoodsInfo";


    /*** Stats 统计编辑 ***/
    //发现列表
    public static String statsBase = serverUrlsBackup[4];
    /**
     * Statistics endpoints read base index 4, declared here rather than with the other bases; the
     * /v1.0 segment is part of each path.
     */
    public static String feedsDiscoverUrl = statsBase + "/v1.0/feeds/discover";
    public static String statisticsUrl = statsBase + "/v1.0/statistics";

    /*** Trace Party 第三方跟踪 ***/
    public static String traceUrl = ndkServerBase + "/trace.json";

}
