/*
 * Lists a product's parameters in a SuperRecyclerView and reports an upward swipe made near the
 * top of the list to a load-more callback. onViewCreated sets up the list with pull-to-refresh
 * turned off and attaches a touch listener that records each event's Y position. showParams then
 * fills the list with a fresh ProductParamAdapter, so it has to run after onViewCreated. The
 * UriCallback host is held from onAttach to onDetach, while the load-more callback is set
 * separately through setLoadMoreListener and is not cleared on detach.
 */
package com.ql.fawn.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ql.fawn.R;
import com.ql.fawn.adapter.ProductParamAdapter;
import com.ql.fawn.bean.ProductionDetailData;
import com.ql.fawn.callback.ActionCallback;
import com.ql.fawn.callback.UriCallback;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

/**
 * Description：商品参数
 */

public class ProductParamsFragment extends BaseFragment {

    private UriCallback listener;
    private SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Y coordinate of the previous touch event, updated after every event so an ACTION_UP is
     * compared with the last DOWN or MOVE position.
     */
    private float lastTouchY;
    private ActionCallback loadMoreListener;

    public static ProductParamsFragment newInstance() {

        ProductParamsFragment fragment = new ProductParamsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductParamsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_params, container, false);
    }

    public void notifyListener(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    /**
     * Throws a RuntimeException unless the host context implements UriCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setRefreshEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Returning false leaves the event to the list, so normal scrolling still happens
        // alongside this check.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // lastTouchY minus the current Y is positive when the finger moved up;
                        // e.g. a last move at 300 and a lift at 290 give 10, which is more than 5,
                        // so the check below runs.
                        if (lastTouchY - event.getY() > 5) {
                            // Fires only when layoutManager.findFirstCompletelyVisibleItemPosition() returns 1 and a listener has been
                            // set.
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 1 && loadMoreListener != null) {
                                loadMoreListener.onDone();
                            }
                        }
                        break;
                }
                lastTouchY = event.getY();
                return false;
            }
        });
    }

    public void setLoadMoreListener(ActionCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Replaces any earlier adapter with a new one over the given list; recyclerView is only
     * assigned in onViewCreated, so a call before that hits a null view.
     */
    public void showParams(List<ProductionDetailData.ShopDetailBean.TbDetailBean.ItemInfoBean.ItemPropsBean.ItemPropertyBean> params) {

        ProductParamAdapter adapter = new ProductParamAdapter(getActivity(), params);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
