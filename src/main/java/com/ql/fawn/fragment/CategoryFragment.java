/*
 * Shows a paged product list filtered by the type id in its arguments. When the flag argument
 * equals FLAG_CATEGORY_PAGE it is a vertical list through ProductionAdapter; otherwise it is a
 * two-column grid through NineProductionAdapter. Requests go out through a
 * ProductionMethodPresenter, which answers through onProductionListLoaded or onFailure, and
 * renderItems fills the items list and builds the recycler setup on the first non-empty page.
 * onViewCreated loads at once only for type ids 0 and 1; other ids load when requestData or
 * refresh is called. onDestroyView drops the adapter, rows and page count, so a recreated view
 * starts again from page 1.
 */
package com.ql.fawn.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ql.fawn.ComponentRegistry;
import com.ql.fawn.R;
import com.ql.fawn.adapter.NineProductionAdapter;
import com.ql.fawn.adapter.ProductionAdapter;
import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.callback.UriCallback;
import com.ql.fawn.presenter.ProductionMethodPresenter;
import com.ql.fawn.callback2.ProductionListCallback;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.FawnRefreshHeader;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link CategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragment extends BaseFragment implements ProductionListCallback {

    private UriCallback listener;
    /**
     * Last page requested: requestData pre-increments it, refresh and onDestroyView reset it to 0,
     * and onFailure steps it back.
     */
    private int page;
    private final int pageSize = 10;
    /**
     * Also holds a GridLayoutManager, which is a LinearLayoutManager, in grid mode.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Typed as the common base so it can hold either the list adapter or the grid adapter.
     */
    private SuperBaseAdapter adapter;
    private List<ProductionItems> items = new ArrayList<>();
    private ProductionMethodPresenter presenter;
    private SuperRecyclerView recyclerView;
    private FloatingActionButton fab;
    private ProgressBar loadingView;

    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CategoryFragment.
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        return view;
    }

    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUri(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot take URIs.
        if (context instanceof UriCallback) {
            listener = (UriCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments bundle must exist. newInstance sets an empty one, where getInt gives 0 for
        // a missing key, so such a fragment loads type 0 at once.
        int typeId = getArguments().getInt(AppConstants.EXTRA_TYPE_ID);
        Logger.debug(tag, typeId + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initPresenter();
        if (typeId == 0 || typeId == 1) {
            requestData();
        }
    }

    private void initViews(View view) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jump close to the top first so the smooth scroll stays short
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    recyclerView.scrollToPosition(6);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });
        loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
        Logger.debug(tag, getArguments().getInt(AppConstants.EXTRA_TYPE_ID) + "initView");
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next renderItems rebuild the setup on the new recycler
        // view.
        if (adapter != null) {
            adapter = null;
        }
        if (items != null && items.size() > 0) {
            items.clear();
        }
        // Back to 0 so the next request after recreation asks for page 1.
        page = 0;
        Logger.debug(tag, getArguments().getInt(AppConstants.EXTRA_TYPE_ID) + "onDestroyView");
    }

    public void requestData() {
        ArrayMap params = new ArrayMap();
        Bundle arguments = getArguments();
        // The type id goes out as a string, as do all the parameters.
        params.put("type_id", arguments.getInt(AppConstants.EXTRA_TYPE_ID) + "");

        // activity_id[] is sent, with the single id from EXTRA_ACTIVITY_IDS, only when this is not
        // the category page.
        if (AppConstants.FLAG_CATEGORY_PAGE != arguments.getInt(AppConstants.EXTRA_FLAG)) {
            params.put("activity_id[]", arguments.getInt(AppConstants.EXTRA_ACTIVITY_IDS) + "");
        }

        // Pre-increment: page 0 sends "1"; _t adds the current time so each request differs.
        params.put("page", ++page + "");
        params.put("num", String.valueOf(pageSize));
        params.put("_t", System.currentTimeMillis() + "");
        // The request is marked as a POST through the method parameter.
        params.put("method", AppConstants.METHOD_POST);
        presenter.load(params);
    }

    private void initPresenter() {
        // Reuses a presenter kept in ComponentRegistry and points it at this view, or makes a new
        // one. It requests nothing itself; onViewCreated or a caller does that.
        presenter = ComponentRegistry.getInstance().get(ProductionMethodPresenter.class);
        if (presenter != null) {
            presenter.setView(this);
        } else {
            presenter = new ProductionMethodPresenter(this);
        }
    }

    private void renderItems(ProductionData data) {
        // Page 1 is a fresh load or a refresh, so old rows go before the new ones are added.
        if (page == 1) {
            items.clear();
        }
        // An empty page marks the end of the list; an empty page 1 also ends a refresh and takes
        // the dropped rows off the screen.
        if (data.getItems().size() == 0) {
            recyclerView.setNoMore(true);
            if (page == 1 && adapter != null) {
                recyclerView.completeRefresh();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter == null) {
                // The flag argument picks the layout once, at first setup: either one column with
                // ProductionAdapter, given 0L as its time, or a two-column grid with
                // NineProductionAdapter.
                if (AppConstants.FLAG_CATEGORY_PAGE == getArguments().getInt(AppConstants.EXTRA_FLAG)) {
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    adapter = new ProductionAdapter(getActivity(), items, 0L, true);
                } else {
                    layoutManager = new GridLayoutManager(getActivity(), 2);
                    adapter = new NineProductionAdapter(getActivity(), items);
                }
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setLoadingMoreProgressStyle(7);
                recyclerView.setRefreshHeader(new FawnRefreshHeader(getActivity()));
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Checked on every scroll state change of the list.
                        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        updateFabVisibility(firstVisiblePosition);
                    }
                });
                recyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }

                    @Override
                    public void onLoadMore() {
                        loadNext();
                    }
                });
                adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        if(view!=null){
                            openDetails(items.get(position).getDid());
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            }
            // Empty rows mean page 1 (just cleared above, or the first load), so the refresh is
            // ended; otherwise the load-more spinner is.
            if (items.size() == 0) {
                recyclerView.completeRefresh();
                items.addAll(data.getItems());
            } else {
                recyclerView.completeLoadMore();
                items.addAll(data.getItems());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void openDetails(int did) {
        Intent intent=new Intent(getActivity(), ProductionDetailsActivity.class);
        intent.putExtra(AppConstants.EXTRA_DID, did);
        startActivity(intent);
    }

    private void updateFabVisibility(int firstVisiblePosition) {
        // The category list shows the button from fully visible position 3 on. The grid shows it
        // only above 3, so 4 shows it and 3 hides it, and -1 (no item fully visible) leaves it as
        // it was.
        if (AppConstants.FLAG_CATEGORY_PAGE == getArguments().getInt(AppConstants.EXTRA_FLAG)) {
            if (firstVisiblePosition >= 3) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        } else {
            if (firstVisiblePosition>= 0) {
                if(firstVisiblePosition>3){
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadNext() {
        requestData();
    }

    /**
     * Old rows stay until page 1 comes back and renderItems clears them; setNoMore(false) lets
     * load-more fire again.
     */
    public void refresh() {
        page = 0;
        recyclerView.setNoMore(false);
        requestData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so dispatchUri does nothing while detached.
        listener = null;
    }

    @Override
    public void onProductionListLoaded(ProductionData data) {
        hideLoading();
        renderItems(data);
    }

    @Override
    public void onFailure(String error, int code) {
        // Rows stay as they were; the failed page is asked for again next time and the list's
        // loading shows end.
        hideLoading();
        page--;
        recyclerView.completeLoadMore();
        recyclerView.completeRefresh();
        ToastUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void onWarning(String error, int code) {
        // Only a toast; the page count and loading state are left as they are.
        ToastUtils.showShortToast(getActivity(), error);
    }

}
