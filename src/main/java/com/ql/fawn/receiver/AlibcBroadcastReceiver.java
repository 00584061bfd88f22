/*
 * Receives broadcasts and forwards order results to one screen's onOrderReceived after three
 * checks: receiver_type is order_code, the top screen in ActivityStackManager is a
 * BaseOrderActivity, and that screen is the owner that built this receiver. When several screens
 * have registered receivers, only the owner on top acts, so each broadcast is handled once.
 */
package com.ql.fawn.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ql.fawn.bean.NewOrderBean;
import com.ql.fawn.ui.BaseOrderActivity;
import com.ql.fawn.utils.ActivityStackManager;

/**
 * Hands the order results that AlibcTradeHelper broadcasts to the screen that registered this
 * receiver, when that screen is the top one, so a result reaches one screen once.
 */
public class AlibcBroadcastReceiver extends BroadcastReceiver {
    // The screen that registered this receiver. onReceive tells the screens apart by it, not by the
    // context it is handed.
    private final Activity owner;

    public AlibcBroadcastReceiver(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity screen = ActivityStackManager.getInstance().currentActivity();
        if ("order_code".equals(intent.getStringExtra("receiver_type")) && screen instanceof BaseOrderActivity
                && screen == owner) {
            ((BaseOrderActivity) screen).onOrderReceived((NewOrderBean) intent.getSerializableExtra("bean"),
                    intent.getBooleanExtra("isShopCar", false));
        }
    }
}
