/*
 * Shows the category list and, in a child container, the products of the selected category.
 * onViewCreated asks OrderListPresenter for the categories, and onCategoriesLoaded stores them and
 * selects the first. selectCategory rebuilds the list adapter with the new highlight. It then
 * either creates the CategoryFragment child on first use or writes the new type_id into that
 * child's arguments and refreshes it. The categories field is shared state, so selectCategory must
 * not run before onCategoriesLoaded has set it.
 */
package com.ql.fawn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ql.fawn.R;
import com.ql.fawn.adapter.CategoryAdapter;
import com.ql.fawn.bean.CategoryResults;
import com.ql.fawn.callback2.CategoryCallback;
import com.ql.fawn.presenter.OrderListPresenter;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;

import java.util.List;

/**
 * 分类：左边是分类列表，右边是所选分类的商品（CategoryFragment）。
 * The category's position in the list is sent as its type_id. The "flag" argument is handed on
 * to the CategoryFragment: FLAG_CATEGORY_PAGE gives a one-column list, anything else the two-column grid.
 */
public class CategoryFragment2 extends BaseFragment implements CategoryCallback {

    private ListView categoryList;
    private List<CategoryResults> categories;
    private CategoryFragment productFragment;
    /**
     * Built with this fragment as its CategoryCallback; results come back through
     * onCategoriesLoaded, onFailure or onWarning.
     */
    private OrderListPresenter presenter;

    public CategoryFragment2() {
        // Required empty public constructor
    }

    public static CategoryFragment2 newInstance() {
        // Stores flag 0 in the arguments, where selectCategory reads it again to hand to the
        // child.
        return newInstance(0);
    }

    public static CategoryFragment2 newInstance(int flag) {
        CategoryFragment2 fragment = new CategoryFragment2();
        Bundle args = new Bundle();
        args.putInt(AppConstants.EXTRA_FLAG, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryList = (ListView) view.findViewById(R.id.lv_category);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes categories, and a click is only possible after an adapter built
                // from the loaded list is set.
                selectCategory(position);
            }
        });
        // A restored child manager already holds the product list: it is taken back, so the first
        // category refreshes it rather than replacing it while its own first page is on the way.
        productFragment = (CategoryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        presenter = new OrderListPresenter(this);
        // 分类接口不需要参数
        presenter.load(null);
    }

    private void selectCategory(int position) {
        // CategoryAdapter fixes its highlight when built, so a new one is set; the list keeps its
        // scroll position.
        int first = categoryList.getFirstVisiblePosition();
        categoryList.setAdapter(new CategoryAdapter(getActivity(), categories, position));
        // Puts back the row that was first visible before the swap: if row 7 was at the top, it
        // stays at the top.
        categoryList.setSelection(first);

        if (productFragment == null) {
            // The first category is type 0, which CategoryFragment loads as soon as its view exists.
            productFragment = CategoryFragment.newInstance();
            productFragment.getArguments().putInt(AppConstants.EXTRA_TYPE_ID, position);
            // Copies this fragment's own flag, so the child lays itself out according to what
            // newInstance(flag) was given.
            productFragment.getArguments().putInt(AppConstants.EXTRA_FLAG, getArguments().getInt(AppConstants.EXTRA_FLAG));
            // replace puts the child in fragment_container, and the restore path in onViewCreated
            // finds it again by that id.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, productFragment)
                    .commit();
        } else {
            // CategoryFragment reads its arguments on every request, so refresh loads the new
            // category from page 1.
            productFragment.getArguments().putInt(AppConstants.EXTRA_TYPE_ID, position);
            productFragment.refresh();
        }
    }

    @Override
    public void onCategoriesLoaded(List<CategoryResults> list) {
        categories = list;
        // An empty list selects nothing and leaves the product area empty.
        if (categories.size() > 0) {
            selectCategory(0);
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // A failed load only shows a toast and is not retried, so the list stays empty until the
        // view is created again.
        ToastUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void onWarning(String error, int code) {
        ToastUtils.showShortToast(getActivity(), error);
    }
}
