/*
 * Sends params to the deposit-confirm URL through a WithdrawLoader with itself as the callback.
 * The WithdrawData result, errors and warnings are forwarded to the WithdrawCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.WithdrawData;
import com.ql.fawn.callback2.WithdrawCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.WithdrawLoader;

import java.util.Map;

public class WithdrawPresenter implements ApiPresenter {

    /**
     * Replaced via setView or attachView; a null value makes any callback throw
     * NullPointerException.
     */
    private WithdrawCallback view;
    private ApiLoader repository;

    public WithdrawPresenter(WithdrawCallback view) {
        this.view = view;
        repository = new WithdrawLoader();
    }

    @Override
    public void attachView(Object view) {
        // Non-WithdrawCallback arguments throw ClassCastException.
        setView((WithdrawCallback) view);
    }

    @Override
    public void onSuccess(Object response) {
        // Non-WithdrawData responses fail this cast.
        view.onWithdrawLoaded((WithdrawData) response);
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

    public void setView(WithdrawCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.depositConfirmUrl();
        // Callbacks read view when they run, so a view attached after this call still receives the
        // reply.
        repository.requestWithParams(url, params, this);
    }
}
