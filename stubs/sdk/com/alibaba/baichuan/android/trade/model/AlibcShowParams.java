// Stand-in for the Alibaba trade SDK's AlibcShowParams (not served by any registry): how a trade
// page would be shown; only kept.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    private final OpenType openType;
    private final boolean needClose;

    public AlibcShowParams(OpenType openType, boolean needClose) {
        this.openType = openType;
        this.needClose = needClose;
    }
}
