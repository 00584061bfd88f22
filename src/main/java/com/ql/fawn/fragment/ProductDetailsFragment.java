/*
 * Shows a product's detail images in a vertical list without pull-to-refresh. showImages and
 * onViewCreated may run in either order. The images wait in a field, and whichever of the two runs
 * second binds them through a new ProductDetailImageAdapter. A pull at the top of the list goes on
 * through PullAtTopListener, and scrollToTop moves the list back to the top once the view exists.
 */
package com.ql.fawn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ql.fawn.R;
import com.ql.fawn.adapter.ProductDetailImageAdapter;
import com.ql.fawn.callback.ActionCallback;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

/**
 * Description：商品图文详情
 */

public class ProductDetailsFragment extends BaseFragment {

    private SuperRecyclerView recyclerView;
    private final PullAtTopListener pullListener = new PullAtTopListener();
    /**
     * Kept until the view exists: the screen may hand the images before onViewCreated.
     */
    private List<String> images;

    public static ProductDetailsFragment newInstance() {

        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // Binds images handed over before the view existed; when the view is created again, the
        // kept images are bound again.
        if (images != null) {
            bindImages();
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnTouchListener(pullListener);
    }

    public void setScrollListener(ActionCallback scrollListener) {
        pullListener.scrollListener = scrollListener;
    }

    /**
     * Each call replaces the shown images.
     */
    public void showImages(List<String> images) {
        this.images = images;
        // Before onViewCreated recyclerView is null, so binding waits until the view exists.
        if (recyclerView != null) {
            bindImages();
        }
    }

    private void bindImages() {
        // Each call sets a new adapter, which replaces the old one instead of updating it.
        recyclerView.setAdapter(new ProductDetailImageAdapter(getActivity(), images));
    }

    public void scrollToTop() {
        // Does nothing before the view exists.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
