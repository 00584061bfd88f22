/*
 * Pages through the user's orders from the last 30 days. refresh resets the counter, and
 * requestOrders posts the next page with the stored stid to MyOrderPresenter. onOrderLoaded then
 * either replaces or appends the shown rows. The shared page field ties these steps together, and
 * a failure rolls it back so that a retry asks for the same page. The empty-state text appears
 * only when no rows are held after a reply.
 */
package com.ql.fawn.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.adapter.OrderAdapter;
import com.ql.fawn.bean.MyOrderData;
import com.ql.fawn.bean.MyOrderItem;
import com.ql.fawn.callback2.OrderCallback;
import com.ql.fawn.presenter.MyOrderPresenter;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.widget.FawnRefreshHeader;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单：全部订单分页查看，下拉刷新、上拉加载更多。
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, OrderCallback {

    // order_status -1 asks for orders of every status; OrderAdapter shows each row's own.
    private static final String ORDER_STATUS = "-1";
    // 查询最近多少天的订单
    private static final String ORDER_DAYS = "30";
    /**
     * Rows asked for per request; a reply shorter than this marks the end of the list.
     */
    private final int pageSize = 10;

    private SuperRecyclerView recyclerView;
    private TextView emptyView;
    private OrderAdapter adapter;
    /**
     * Handed to OrderAdapter as its backing list, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<MyOrderItem> items = new ArrayList<>();
    private MyOrderPresenter presenter;
    // Pre-incremented by requestOrders, so 1 in onOrderLoaded means a first load or a refresh.
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        initViews();
        presenter = new MyOrderPresenter(this);
        // Loads the first page at once; page was never incremented, so the request carries page=1.
        refresh();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.my_order_title);
        findViewById(R.id.ll_back).setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_no_order);

        recyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new FawnRefreshHeader(this));
        recyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                requestOrders();
            }
        });
        adapter = new OrderAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    // 从第一页重新加载
    private void refresh() {
        page = 0;
        // Clears the end-of-list mark that an earlier short page may have set, so load-more works
        // again after a refresh.
        recyclerView.setNoMore(false);
        requestOrders();
    }

    private void requestOrders() {
        Map<String, String> params = new ArrayMap<>();
        params.put("stid", PreferenceStore.getInstance(this).getString(PreferenceStore.USER_STID));
        params.put("order_status", ORDER_STATUS);
        params.put("days", ORDER_DAYS);
        // Example: after refresh page is 0, so this sends "1" and leaves page at 1; the next
        // load-more sends "2".
        params.put("page", String.valueOf(++page));
        params.put("num", String.valueOf(pageSize));
        presenter.load(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityStackManager.getInstance().finishCurrentActivity();
                break;
        }
    }

    @Override
    public void onOrderLoaded(MyOrderData data) {
        // Old rows are dropped only when the first page arrives.
        if (page == 1) {
            items.clear();
            recyclerView.completeRefresh();
        } else {
            recyclerView.completeLoadMore();
        }
        // orders is null when the server sends none; a short page is the last one.
        List<MyOrderItem> orders = data.getOrders();
        if (orders != null) {
            items.addAll(orders);
        }
        // Example with pageSize 10: a reply of 7 orders appends them and stops load-more. A reply
        // of exactly 10 leaves load-more on, so one more request follows.
        if (orders == null || orders.size() < pageSize) {
            recyclerView.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // The failed page is asked for again by the next pull or load-more.
    private void stopLoading() {
        // A failed first page leaves page at 0, so the next refresh or load-more sends page=1
        // again. Both completion calls run because either kind of load may have been pending.
        page--;
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
    }

    @Override
    public void onFailure(String message, int code) {
        ToastUtils.showShortToast(this, message);
        stopLoading();
    }

    @Override
    public void onWarning(String message, int code) {
        ToastUtils.showShortToast(this, message);
        // Warnings roll back the page the same way failures do.
        stopLoading();
    }
}
