/*
 * Success signal with no payload through onCodeSent, alongside the inherited failure and warning
 * hooks.
 */
package com.ql.fawn.callback2;

public interface EmptyCallback extends BaseCallback{
    void onCodeSent();
}
