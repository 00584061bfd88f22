/*
 * Callback that returns a ProductionData result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.ProductionData;

public interface ProductionCallback extends BaseCallback{
    void onProductionLoaded(ProductionData data);
}
