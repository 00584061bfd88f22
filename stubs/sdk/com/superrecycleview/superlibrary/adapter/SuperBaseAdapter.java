// Stand-in for the SuperRecyclerView library's SuperBaseAdapter (not served by any registry).
// Rows, in order: the SuperRecyclerView's refresh header (when shown in one), the header views
// added with addHeaderView, one row per item of mData (inflated from the layout id that
// getItemViewLayoutId returns and bound by convert), and the SuperRecyclerView's load-more
// footer. A tap on an item row calls the OnItemClickListener with the row's view, its item and
// its index in mData (headers not counted).
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Item click listener: the row's view, its item and its index in the item list. */
    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    private static final int TYPE_REFRESH_HEADER = -1;
    private static final int TYPE_LOADING_FOOTER = -2;
    private static final int TYPE_HEADER_BASE = -100;

    /** The items, one row each. */
    protected List<T> mData;

    private final Context context;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private SuperRecyclerView host;

    public SuperBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.mData = data != null ? data : new ArrayList<T>();
    }

    /** Binds one item to its row; position is the item's index in the list. */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    /** The layout id of the item's row; position is the item's index in the list. */
    protected abstract int getItemViewLayoutId(int position, T item);

    /** Adds a header view, shown above the item rows. */
    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private View refreshRow() {
        return host != null ? host.getRefreshHeaderRow() : null;
    }

    private View footerRow() {
        return host != null ? host.getLoadingFooterRow() : null;
    }

    private int itemCount() {
        return mData != null ? mData.size() : 0;
    }

    /** The index in the item list of an adapter position, or -1 for a header/footer row. */
    private int itemIndex(int adapterPosition) {
        int index = adapterPosition - (refreshRow() != null ? 1 : 0) - headers.size();
        return index >= 0 && index < itemCount() ? index : -1;
    }

    @Override
    public int getItemCount() {
        return (refreshRow() != null ? 1 : 0) + headers.size() + itemCount()
                + (footerRow() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int p = position;
        if (refreshRow() != null) {
            if (p == 0) {
                return TYPE_REFRESH_HEADER;
            }
            p--;
        }
        if (p < headers.size()) {
            return TYPE_HEADER_BASE - p;
        }
        p -= headers.size();
        if (p < itemCount()) {
            return getItemViewLayoutId(p, mData.get(p));
        }
        return TYPE_LOADING_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = refreshRow();
        } else if (viewType == TYPE_LOADING_FOOTER) {
            view = footerRow();
        } else if (viewType <= TYPE_HEADER_BASE) {
            view = headers.get(TYPE_HEADER_BASE - viewType);
        } else {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }
        // A fixed view still hanging in some other parent is taken out before reuse.
        if (view.getParent() instanceof ViewGroup && view.getParent() != parent) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int index = itemIndex(position);
        if (index < 0) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = itemIndex(holder.getAdapterPosition());
                if (i >= 0 && itemClickListener != null) {
                    itemClickListener.onItemClick(v, mData.get(i), i);
                }
            }
        });
        convert(holder, mData.get(index), index);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        host = recyclerView instanceof SuperRecyclerView ? (SuperRecyclerView) recyclerView : null;
        // In a grid, header and footer rows take the whole width.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup itemSpans = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return itemIndex(position) >= 0 ? itemSpans.getSpanSize(position) : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        host = null;
    }
}
