/*
 * Fetches user info as a BaseBean: load sends params to the alternate user-info URL through a
 * UserLoader, passing itself as the callback. onSuccess, onError and onWarning then forward the
 * outcome to the BeanCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.BaseBean;
import com.ql.fawn.callback2.BeanCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.UserLoader;

import java.util.Map;

public class BaseBeanPresenter implements ApiPresenter {

    /**
     * Swappable through setView or attachView; a null view makes any later callback throw
     * NullPointerException.
     */
    private BeanCallback view;
    private ApiLoader repository;

    public BaseBeanPresenter(BeanCallback view) {
        this.view = view;
        repository = new UserLoader();
    }

    @Override
    public void attachView(Object view) {
        setView((BeanCallback) view);
    }

    public void setView(BeanCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.userInfoAltUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // The loader must return a BaseBean or this cast fails.
        view.onBeanLoaded((BaseBean) response);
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
