/*
 * Callback that returns a list of ZeroAreaItems, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.ZeroAreaItems;

import java.util.List;

public interface ZeroAreaCallback extends BaseCallback {
    void onZeroAreasLoaded(List<ZeroAreaItems> items);
}
