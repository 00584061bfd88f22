/*
 * Fetches categories for a CategoryCallback: load calls the category URL through a
 * CategoryRequester without params. The resulting List, errors and warnings are forwarded to the
 * view.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback2.CategoryCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.CategoryRequester;

import java.util.List;
import java.util.Map;

public class OrderListPresenter implements ApiPresenter {

    private CategoryCallback view;
    private ApiLoader repository;

    public OrderListPresenter(CategoryCallback view) {
        this.view = view;
        repository = new CategoryRequester();
    }

    @Override
    public void attachView(Object view) {
        setView((CategoryCallback) view);
    }

    public void setView(CategoryCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.categoryGetUrl();
        // params is ignored and only the URL is sent, so callers may pass an empty map or null.
        repository.request(url, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Raw List cast; element types are not checked until the view reads them.
        view.onCategoriesLoaded((List) response);
    }

    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, code);
    }

    /**
     * Warnings go to onWarning, kept apart from errors, which go to onFailure.
     */
    @Override
    public void onWarning(String prompt, int code) {
        view.onWarning(prompt, code);
    }
}
