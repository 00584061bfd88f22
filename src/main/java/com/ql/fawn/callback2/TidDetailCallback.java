/*
 * Callback that returns a detailed TidData result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.TidData;

public interface TidDetailCallback extends BaseCallback{
    void onTidDetailLoaded(TidData tidData);
}
