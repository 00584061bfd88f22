/*
 * Fetches home items for a BannerCallback: load sends params to the home-item URL through a
 * BannerRequester. Results come back as a List via onSuccess, or as a message and code via
 * onFailure.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback2.BannerCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.BannerRequester;

import java.util.List;
import java.util.Map;

public class CartListPresenter implements ApiPresenter {

    private BannerCallback view;
    private ApiLoader repository;

    public CartListPresenter(BannerCallback view) {
        this.view = view;
        repository = new BannerRequester();
    }

    @Override
    public void attachView(Object view) {
        setView((BannerCallback) view);
    }

    public void setView(BannerCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.homeItemUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        view.onBannersLoaded((List) response);
    }

    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, code);
    }

    @Override
    public void onWarning(String prompt, int code) {
        // Warnings take the same onFailure path as errors, so the view sees both alike, each with
        // the server's code.
        view.onFailure(prompt, code);
    }


}
