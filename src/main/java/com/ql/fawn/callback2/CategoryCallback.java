/*
 * Callback that returns a list of CategoryResults, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.CategoryResults;

import java.util.List;

public interface CategoryCallback extends BaseCallback {
    void onCategoriesLoaded(List<CategoryResults> list);
}
