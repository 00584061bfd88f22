/*
 * Shows a product's comments in a vertical list without pull-to-refresh, and passes a pull-down at
 * the top of the list on through PullAtTopListener. The rate items live in one list owned by this
 * fragment. addRateItems may fill it at any time, and initRecyclerView builds CommentAdapter over
 * it. Once that adapter exists, addRateItems also notifies it. setScrollListener works before or
 * after the view exists, since it only sets a field of the listener.
 */
package com.ql.fawn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ql.fawn.R;
import com.ql.fawn.adapter.CommentAdapter;
import com.ql.fawn.bean.ProductionDetailData;
import com.ql.fawn.callback.ActionCallback;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：商品评价
 */

public class ProductCommentFragment extends BaseFragment {

    private SuperRecyclerView recyclerView;
    /**
     * Created with the fragment, so setScrollListener works before onViewCreated; initRecyclerView
     * attaches it to the list.
     */
    private final PullAtTopListener pullListener = new PullAtTopListener();
    /**
     * Filled even before the view exists: this fragment is added only when its tab is first
     * selected, usually after the details have arrived.
     */
    private List<ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean> rateItems = new ArrayList<>();
    private CommentAdapter adapter;

    public static ProductCommentFragment newInstance() {

        ProductCommentFragment fragment = new ProductCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        // Pull-to-refresh is off; a downward pull at the top is left to pullListener.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnTouchListener(pullListener);
        // Built over rateItems, which may already hold items that arrived before the view.
        adapter = new CommentAdapter(getActivity(), rateItems);
        recyclerView.setAdapter(adapter);
    }

    public void setScrollListener(ActionCallback scrollListener) {
        pullListener.scrollListener = scrollListener;
    }

    /**
     * The items of one details response; a reload of the details replaces the earlier ones, so
     * the list matches the count on the comment tab.
     */
    public void addRateItems(List<ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean> items) {
        rateItems.clear();
        rateItems.addAll(items);
        // Before the view exists adapter is null, and only the list is updated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
