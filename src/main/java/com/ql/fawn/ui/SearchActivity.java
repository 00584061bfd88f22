/*
 * Searches products by keyword with paging. search hides the keyboard, stores the trimmed keyword
 * and calls refresh. refresh resets the page counter before requestData sends key, page, size, a
 * timestamp and the GET method to ProductionMethodPresenter. Pull-to-refresh and load-more reuse
 * the stored keyword, so they page through the last search, not the current box text.
 * onProductionListLoaded replaces the rows on page 1 and appends otherwise, and onFailure rolls
 * the counter back.
 */
package com.ql.fawn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.adapter.ProductionAdapter;
import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.callback2.ProductionListCallback;
import com.ql.fawn.presenter.ProductionMethodPresenter;
import com.ql.fawn.utils.KeyboardUtils;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.FawnRefreshHeader;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索：the keyword is sent as "key" with GET, which ProductionMethodPresenter sends to the search
 * URL (an empty keyword gets the home list). Rows open ProductionDetailsActivity.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, ProductionListCallback {

    private EditText searchInput;
    private SuperRecyclerView recyclerView;
    private ProductionAdapter adapter;
    private List<ProductionItems> items = new ArrayList<>();
    private ProductionMethodPresenter presenter;
    /**
     * The keyword of the last search; refresh and load-more page through it.
     */
    private String keyword = "";
    /**
     * Pre-incremented by requestData, so the first request sends page=1.
     */
    private int page;
    /**
     * Rows asked for per request, sent as "num".
     */
    private final int pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        // No request is sent at start; the list stays empty until search runs.
        presenter = new ProductionMethodPresenter(this);
    }

    @Override
    protected void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.toolbar_search);
        // The keyboard's search key does the same as the search button.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        recyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setRefreshHeader(new FawnRefreshHeader(this));
        recyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        adapter = new ProductionAdapter(this, items, 0L);
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (view != null) {
                    // position is used as an index into items, the list given to the adapter; a
                    // null view opens nothing.
                    openDetails(items.get(position).getDid());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void search() {
        KeyboardUtils.hideKeyboard(this);
        // The keyword is read only here, so text typed later has no effect on refresh or load-more
        // until search runs again.
        keyword = searchInput.getText().toString().trim();
        refresh();
    }

    private void refresh() {
        // Page 1 comes next, and onProductionListLoaded drops the old rows when it arrives.
        page = 0;
        // Clears an earlier end-of-list mark so that a new keyword can page again.
        recyclerView.setNoMore(false);
        requestData();
    }

    private void requestData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("key", keyword);
        // The increment happens before the value is sent. Example: after refresh page goes from 0
        // to 1 and "1" is sent; each later load-more sends 2, 3 and so on.
        params.put("page", ++page + "");
        params.put("num", pageSize + "");
        // A new millisecond timestamp on every call makes each parameter set differ, even when
        // keyword and page repeat.
        params.put("_t", String.valueOf(System.currentTimeMillis()));
        params.put("method", AppConstants.METHOD_GET);
        presenter.load(params);
    }

    private void openDetails(int did) {
        Intent intent = new Intent(this, ProductionDetailsActivity.class);
        intent.putExtra(AppConstants.EXTRA_DID, did);
        startActivity(intent);
    }

    @Override
    public void onProductionListLoaded(ProductionData data) {
        // A new search or a refresh replaces the rows; an empty page ends the list.
        if (page == 1) {
            items.clear();
            recyclerView.completeRefresh();
        } else {
            recyclerView.completeLoadMore();
        }
        // Only a page with zero items stops load-more. A short but non-empty page leaves it on, so
        // one more request follows.
        if (data.getItems().size() == 0) {
            recyclerView.setNoMore(true);
        }
        items.addAll(data.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // The failed page is asked for again next time, and the list's loading shows end.
        page--;
        recyclerView.completeLoadMore();
        recyclerView.completeRefresh();
        ToastUtils.showShortToast(this, error);
    }

    @Override
    public void onWarning(String error, int code) {
        // Unlike onFailure, a warning leaves page and the loading indicators as they are.
        ToastUtils.showShortToast(this, error);
    }
}
