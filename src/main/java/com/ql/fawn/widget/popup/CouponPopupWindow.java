/*
 * Adds no behaviour: fromAddToCart becomes WebPopupWindow's dismissOnClaimed, which alone decides
 * whether a claim closes the popup.
 */
package com.ql.fawn.widget.popup;

import android.app.Activity;

/**
 * 商品详情页的优惠券领取弹窗
 */
public class CouponPopupWindow extends WebPopupWindow {

    /**
     * @param fromAddToCart 是否由加入购物车打开：是则领取成功后自动关闭，由页面接着加购
     */
    public CouponPopupWindow(Activity activity, String url, boolean fromAddToCart) {
        super(activity, url, fromAddToCart);
    }
}
