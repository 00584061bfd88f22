// Stand-in for the Alibaba trade SDK's TradeResult (not served by any registry): payResult is
// null for an unpaid result and set for a paid one.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {

    public AlibcPayResult payResult;

    public TradeResult() {
    }

    public TradeResult(AlibcPayResult payResult) {
        this.payResult = payResult;
    }

    @Override
    public String toString() {
        return "TradeResult{payResult=" + payResult + "}";
    }
}
