// Stand-in for the Alibaba trade SDK's AlibcTaokeParams (not served by any registry): the
// affiliate ids (pid, unionId, subPid); only kept.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {

    private final String pid;
    private final String unionId;
    private final String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
