/*
 * Callback that returns an integer count, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

public interface SelectCallback extends BaseCallback{
    void onTimesLoaded(int times);
}
