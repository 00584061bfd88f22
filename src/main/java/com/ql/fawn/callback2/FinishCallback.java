/*
 * Success signal with no payload through onShareRecorded, plus the inherited failure and warning
 * hooks.
 */
package com.ql.fawn.callback2;

public interface FinishCallback extends BaseCallback{
    void onShareRecorded();
}
