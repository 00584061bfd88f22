/*
 * Callback that returns a TidData result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.TidData;

public interface TidCallback extends BaseCallback{
    void onTidLoaded(TidData tidData);
}
