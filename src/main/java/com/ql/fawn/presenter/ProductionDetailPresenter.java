/*
 * Fetches one production's details: load sends params to the detail URL through a
 * ProductionDetailLoader, with itself as the callback. The ProductionDetailData result, or any
 * error or warning, goes to the ProductionDetailCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.ProductionDetailData;
import com.ql.fawn.callback2.ProductionDetailCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.ProductionDetailLoader;

import java.util.Map;

public class ProductionDetailPresenter implements ApiPresenter {

    /**
     * Can be replaced by setView or attachView; a null view makes the next callback throw
     * NullPointerException.
     */
    private ProductionDetailCallback view;
    private ApiLoader repository;

    public ProductionDetailPresenter(ProductionDetailCallback view) {
        this.view = view;
        repository = new ProductionDetailLoader();
    }

    @Override
    public void attachView(Object view) {
        // View types that do not match throw ClassCastException.
        setView((ProductionDetailCallback) view);
    }

    public void setView(ProductionDetailCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.tbDetailUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Any response type other than ProductionDetailData fails this cast.
        view.onProductionDetailLoaded((ProductionDetailData) response);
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
