/*
 * Abstract screen type that AlibcBroadcastReceiver casts the top screen to when it delivers an
 * order result.
 */
package com.ql.fawn.ui;

import com.ql.fawn.bean.NewOrderBean;

/**
 * A screen that opens trade pages and gets their order results from AlibcBroadcastReceiver.
 */
public abstract class BaseOrderActivity extends BaseActivity {

    /**
     * isShopCar comes from the broadcast's extra and is false when that extra is absent.
     */
    public abstract void onOrderReceived(NewOrderBean newOrderBean, boolean isShopCar);
}
