/*
 * Callback that returns a ProductionDetailData result, plus the inherited failure and warning
 * hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.ProductionDetailData;

public interface ProductionDetailCallback extends BaseCallback{
    void onProductionDetailLoaded(ProductionDetailData data);
}
