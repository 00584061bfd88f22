/*
 * Callback that returns a list result as ProductionData, plus failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.ProductionData;

public interface ProductionListCallback extends BaseCallback{
    void onProductionListLoaded(ProductionData data);
}
