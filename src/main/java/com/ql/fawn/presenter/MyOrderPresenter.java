/*
 * Loads the user's orders: load sends params to the find-order URL through an OrderListRequester,
 * passing itself as the callback. The MyOrderData result, or any error or warning, is passed to
 * the OrderCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.MyOrderData;
import com.ql.fawn.callback2.OrderCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.OrderListRequester;

import java.util.Map;

public class MyOrderPresenter implements ApiPresenter {

    private OrderCallback view;
    private ApiLoader repository;

    public MyOrderPresenter(OrderCallback view) {
        this.view = view;
        repository = new OrderListRequester();
    }

    @Override
    public void attachView(Object view) {
        // Non-OrderCallback arguments throw ClassCastException here.
        setView((OrderCallback) view);
    }

    @Override
    public void onSuccess(Object response) {
        // A response that is not MyOrderData fails this cast.
        view.onOrderLoaded((MyOrderData) response);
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

    public void setView(OrderCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.userFindOrderUrl();
        // Callbacks read view when they run, so a view set between this call and the reply gets
        // the result.
        repository.requestWithParams(url, params, this);
    }

}
