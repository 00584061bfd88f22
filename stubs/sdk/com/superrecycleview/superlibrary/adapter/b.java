// Stand-in for the SuperRecyclerView library's view holder, obfuscated name b (not served by
// any registry): a(id) finds (and caches) a view of the row, a(id, text) sets a TextView's text.
package com.superrecycleview.superlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class b extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public b(View itemView) {
        super(itemView);
    }

    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public b a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }
}
