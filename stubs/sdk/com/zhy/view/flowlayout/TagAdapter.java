// Stand-in for the flow layout library's TagAdapter (not served by any registry): the data of a
// TagFlowLayout; getView(parent, position, item) makes the view of one tag.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> items;

    public TagAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * This is package-private here; the library's adapter offers public getCount() and
     * getItem(position) instead.
     */
    int count() {
        return items.size();
    }

    T item(int position) {
        return items.get(position);
    }
}
