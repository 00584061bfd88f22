/*
 * Callback that returns a TimeData result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.TimeData;

public interface TimeDataCallback extends BaseCallback{
    void onTimeLoaded(TimeData timeData);
}
