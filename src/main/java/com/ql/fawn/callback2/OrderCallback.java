/*
 * Callback that returns a MyOrderData result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.MyOrderData;

public interface OrderCallback extends BaseCallback {
    void onOrderLoaded(MyOrderData data);
}
