/*
 * Loads the one-yuan zone: load sends params to that URL through a ProductionLoader with itself as
 * the callback. The ProductionData result, errors and warnings are forwarded to the
 * ProductionCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.callback2.ProductionCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.ProductionLoader;

import java.util.Map;

public class ProductionPresenter implements ApiPresenter {

    /**
     * Replaced by setView or attachView; it must be non-null when a callback arrives, or
     * forwarding throws NullPointerException.
     */
    private ProductionCallback view;
    private ApiLoader repository;

    public ProductionPresenter(ProductionCallback view) {
        this.view = view;
        repository = new ProductionLoader();
    }

    @Override
    public void attachView(Object view) {
        // Non-ProductionCallback arguments throw ClassCastException.
        setView((ProductionCallback) view);
    }

    public void setView(ProductionCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.oneYuanZoneUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // A response other than ProductionData fails this cast.
        view.onProductionLoaded((ProductionData) response);
    }

    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, code);
    }

    /**
     * Warnings go to onWarning and errors to onFailure, each with the server's code.
     */
    @Override
    public void onWarning(String prompt, int code) {
        view.onWarning(prompt, code);
    }
}
