/*
 * Loads a production list from a URL chosen by the params: load reads the method and key entries,
 * picks the home, category or search URL, and passes the whole map to a ProductionPageLoader.
 * Results go to onProductionListLoaded, while errors and warnings both go to onFailure.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.callback2.ProductionListCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.ProductionPageLoader;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.constants.AppConstants;

import java.util.Map;

public class ProductionMethodPresenter implements ApiPresenter {
    private final String tag = getClass().getSimpleName();

    private ProductionListCallback view;
    private ApiLoader repository;

    public ProductionMethodPresenter(ProductionListCallback view) {
        this.view = view;
        repository = new ProductionPageLoader();
    }

    @Override
    public void attachView(Object view) {
        setView((ProductionListCallback) view);
    }

    public void setView(ProductionListCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {

        // params must hold a method entry, because a switch on a null String throws
        // NullPointerException.
        String method = (String) params.get("method");
        // Kept when method matches neither constant, or on GET when StringUtils reports the key
        // empty. For example, POST gives the category URL, while GET with key "shoes" gives the
        // search URL.
        String url = ApiUrls.homeUrl();

        // POST picks the category URL; GET with a non-empty key picks the search URL
        switch (method){
            case AppConstants.METHOD_POST:
                url = ApiUrls.categoryUrl();
                break;
            case AppConstants.METHOD_GET:
                if (!StringUtils.isEmpty((String)params.get("key"))){
                    url = ApiUrls.searchUrl();
                }
                break;
        }

        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        view.onProductionListLoaded((ProductionData)response);
    }

    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, code);
    }

    @Override
    public void onWarning(String prompt, int code) {
        view.onFailure(prompt, code);
    }
}
