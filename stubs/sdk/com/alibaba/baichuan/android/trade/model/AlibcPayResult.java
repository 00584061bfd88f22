// Stand-in for the Alibaba trade SDK's pay result (not served by any registry): the ids of the
// orders paid.
package com.alibaba.baichuan.android.trade.model;

import java.util.ArrayList;
import java.util.List;

public class AlibcPayResult {

    public List<String> paySuccessOrders = new ArrayList<>();

    public AlibcPayResult() {
    }

    public AlibcPayResult(List<String> paySuccessOrders) {
        this.paySuccessOrders = paySuccessOrders;
    }

    @Override
    public String toString() {
        return "AlibcPayResult{paySuccessOrders=" + paySuccessOrders + "}";
    }
}
