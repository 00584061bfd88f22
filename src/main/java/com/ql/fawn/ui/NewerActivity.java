/*
 * Shows the zero-price newcomer zone. On start ProductionPresenter loads the zone's products with
 * no parameters. For a logged-in user only, CountPresenter also asks for the remaining grab count
 * using the stored stid. The two replies arrive independently through this activity's callback
 * methods and fill the list and the count text. Tapping a row opens ProductionDetailsActivity with
 * that product's did.
 */
package com.ql.fawn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.adapter.NewerProductAdapter;
import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.callback2.ProductionCallback;
import com.ql.fawn.callback2.SelectCallback;
import com.ql.fawn.presenter.CountPresenter;
import com.ql.fawn.presenter.ProductionPresenter;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：0元专区（新人专享）：专区商品和剩余的抢购次数
 */
public class NewerActivity extends BaseActivity implements View.OnClickListener, ProductionCallback,
        SelectCallback {

    private TextView timesText;
    private SuperRecyclerView recyclerView;
    private List<ProductionItems> items = new ArrayList<>();
    private NewerProductAdapter adapter;
    private ProductionPresenter productionPresenter;
    /**
     * Stays null for a guest, because initPresenters creates it only when IS_LOGIN is set.
     */
    private CountPresenter countPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newer);

        initViews();
        initPresenters();
    }

    @Override
    protected void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        timesText = (TextView) findViewById(R.id.tv_times);

        recyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        // Pull-to-refresh is off and no loading listener is set, so the list changes only through
        // onProductionLoaded.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewerProductAdapter(this, items);
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // position is used as an index into items, the same list handed to the adapter; a
                // null view opens nothing.
                if (view != null) {
                    openDetails(items.get(position).getDid());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initPresenters() {
        productionPresenter = new ProductionPresenter(this);
        // A null map is passed, so the products request carries no parameters from this screen.
        productionPresenter.load(null);

        // 剩余次数按用户查询，未登录时不查询
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        if (preferenceStore.getBoolean(PreferenceStore.IS_LOGIN)) {
            countPresenter = new CountPresenter(this);
            Map<String, String> params = new ArrayMap<>();
            params.put("stid", preferenceStore.getString(PreferenceStore.USER_STID));
            countPresenter.load(params);
        }
    }

    /**
     * Uses the same EXTRA_DID key that SearchActivity uses to open details.
     */
    private void openDetails(int did) {
        Intent intent = new Intent(this, ProductionDetailsActivity.class);
        intent.putExtra(AppConstants.EXTRA_DID, did);
        startActivity(intent);
    }

    @Override
    public void onProductionLoaded(ProductionData data) {
        // Each reply replaces the whole list rather than appending, since this screen has no
        // paging.
        items.clear();
        items.addAll(data.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * 剩余的0元抢购次数
     */
    @Override
    public void onTimesLoaded(int times) {
        // For a guest no count request is made, so tv_times keeps the text it has from the layout.
        timesText.setText(getString(R.string.newer_times, String.valueOf(times)));
    }

    @Override
    public void onFailure(String message, int code) {
        // Errors from either request only toast; nothing is retried or cleared.
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void onWarning(String error, int code) {
        ToastUtils.showShortToast(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                ActivityStackManager.getInstance().finishCurrentActivity();
                break;
        }
    }
}
