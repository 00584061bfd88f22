package com.ql.fawn.config;

/**
 * Extends WebUrls so it can read the protected apiBaseUrl, and callers can also reach the public
 * page constants of WebUrls through this class.
 */
public class ApiUrls extends WebUrls {

    /**
     * A subclass cannot hide static final methods, so every caller gets these same addresses.
     */
    public final static String loginUrl() {
        return apiBaseUrl + "/rebate/login";
    }

    public final static String signupUrl() {
        return apiBaseUrl + "/rebate/signup";
    }

    public final static String setParentUrl() {
        return apiBaseUrl + "/rebate/set_parent";
    }

    /**
     * 绑定邀请码
     */
    public final static String inviteUrl() {
        return apiBaseUrl + "/rebate/invite";
    }

    /**
     * 获取我的粉丝
     */
    public final static String sonsInfoUrl() {
        return apiBaseUrl + "/rebate/sons/info";
    }

    public final static String userInfoUrl() {
        return apiBaseUrl + "/rebate/user/info";
    }

    /**
     * Builds the same string as userInfoUrl, so changing one path does not change the other.
     */
    public final static String userInfoAltUrl() {
        return apiBaseUrl + "/rebate/user/info";
    }

    /**
     * 修改头像
     */
    public final static String userIconUrl() {
        return apiBaseUrl + "/rebate/user/icon";
    }

    /**
     * 修改密码
     */
    public final static String userPwdUrl() {
        return apiBaseUrl + "/rebate/user/pwd";
    }

    /**
     * 找回订单
     */
    public final static String userFindOrderUrl() {
        return apiBaseUrl + "/rebate/user/findorder";
    }

    /**
     * 首页数据
     */
    public final static String homeUrl() {
        return apiBaseUrl + "/rebate/go/home";
    }

    public final static String allTenUrl() {
        return apiBaseUrl + "/rebate/all/ten";
    }

    public final static String historyHighUrl() {
        return apiBaseUrl + "/rebate/history/high";
    }

    /**
     * 一元云购
     */
    public final static String oneYuanUrl() {
        return apiBaseUrl + "/rebate/oneyuan";
    }

    /**
     * 一元专区物品
     */
    public final static String oneYuanZoneUrl() {
        return apiBaseUrl + "/rebate/oneyuanzone";
    }

    /**
     * 专区次数
     */
    public final static String oneYuanTimesUrl() {
        return apiBaseUrl + "/rebate/oneyuantimes";
    }

    /**
     * 抢购
     */
    public final static String robOneUrl() {
        return apiBaseUrl + "/rebate/robone";
    }

    /**
     * 投放
     */
    public final static String dropOneUrl() {
        return apiBaseUrl + "/rebate/dropone";
    }

    /**
     * 商品详情
     */
    public final static String tbDetailUrl() {
        return apiBaseUrl + "/rebate/get/tbdetail";
    }

    /**
     * Holds no identifiers, so the caller must attach any item id to the request.
     */
    public final static String skuDetailUrl() {
        return apiBaseUrl + "/rebate/skudetail";
    }

    /**
     * 获取skuId
     */
    public final static String skuIdUrl() {
        return apiBaseUrl + "/rebate/skuid";
    }

    /**
     * 新生成交易订单
     */
    public final static String newOrderUrl() {
        return apiBaseUrl + "/rebate/order/new";
    }

    public final static String globalOrderUrl() {
        return apiBaseUrl + "/rebate/order/global";
    }

    /**
     * 交易订单的确认
     */
    public final static String depositConfirmUrl() {
        return apiBaseUrl + "/rebate/deposite/confirm";
    }

    public final static String phoneUrl() {
        return apiBaseUrl + "/rebate/phone";
    }

    public final static String sendCodeUrl() {
        return apiBaseUrl + "/rebate/send/code";
    }

    public final static String validCodeUrl() {
        return apiBaseUrl + "/rebate/valid/code";
    }

    public final static String categoryUrl() {
        return apiBaseUrl + "/rebate/category";
    }

    public final static String categoryGetUrl() {
        return apiBaseUrl + "/rebate/category/get";
    }

    public final static String versionUrl() {
        return apiBaseUrl + "/rebate/version";
    }

    public final static String searchUrl() {
        return apiBaseUrl + "/rebate/search";
    }

    public final static String randomPicUrl() {
        return apiBaseUrl + "/rebate/randompic";
    }

    public final static String activityUrl() {
        return apiBaseUrl + "/rebate/activity";
    }

    /**
     * Unlike most endpoints here, this path sits outside the /rebate prefix, as do the config and
     * activity endpoints below.
     */
    public final static String homeItemUrl() {
        return apiBaseUrl + "/home/item";
    }

    public final static String configVersionUrl() {
        return apiBaseUrl + "/config/get_version";
    }

    /**
     * Both activity endpoints use the /activity prefix, so changing that prefix means editing both
     * methods.
     */
    public final static String activityTimeUrl() {
        return apiBaseUrl + "/activity/activitytime";
    }

    public final static String firstShareUrl() {
        return apiBaseUrl + "/activity/firstshare";
    }
}
