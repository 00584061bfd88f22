/*
 * Success signal with no payload through onOrderCreated, plus the inherited failure and warning
 * hooks.
 */
package com.ql.fawn.callback2;

public interface ReloadCallback extends BaseCallback{
    void onOrderCreated();
}
