/*
 * Holds fixed base addresses and page, image and share links, with the API base open to override
 * at startup.
 */
package com.ql.fawn.config;

public class WebUrls {
    /**
     * Read once from the fawn.api system property when the class initializes, with the default
     * used when the property is absent, so setting the property later has no effect.
     */
    protected final static String apiBaseUrl = System.getProperty("fawn.api", "http://api.shop-app.example");
    public final static String appBaseUrl = "http://www.shop-app.example";
    public final static String imageBaseUrl = "https://img.alicdn.com/imgextra";
    public final static String helpPageUrl = appBaseUrl + "/pages/help/home.html";
    public final static String invitePageUrl = appBaseUrl + "/pages/invite.html";
    public final static String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
    public final static String agreementPageUrl = appBaseUrl + "/pages/agreement.html";
    public final static String appIconUrl = "http://cdn.shop-app.example/m/images/pages/app_icon.png";
    /**
     * Template for String.format, where %1$s takes num_iid and %2$s takes did, in that order.
     */
    public static final String shareDetailUrl = appBaseUrl + "/share/detail.html?num_iid=%1$s&did=%2$s";
    public static final String summerInvitePageUrl = appBaseUrl + "/activity/summer_invite.html";
    public static final String summerPageUrl = appBaseUrl + "/activity/summer.html";

    public final static String confirmOrderUrl = "https://buy.m.tmall.com/order/confirmOrderWap.htm";
    /**
     * String.format replaces %1$s with the order id it is given.
     */
    public static final String orderDetailUrl = "http://h5.m.taobao.com/mlapp/odetail.html?ttid=YOUR_TTID@baichuan_android_3.1&bizOrderId=%1$s";

}
