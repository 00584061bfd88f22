package com.ql.fawn.presenter;

import com.ql.fawn.callback2.ReloadCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.SimpleRequester;

import java.util.Map;

public class ResetPresenter implements ApiPresenter {

    private ReloadCallback view;
    private ApiLoader repository;

    public ResetPresenter(ReloadCallback view) {
        this.view = view;
        repository = new SimpleRequester();
    }

    /**
     * Swaps the view; the argument must be a ReloadCallback.
     */
    @Override
    public void attachView(Object view) {
        setView((ReloadCallback) view);
    }

    public void setView(ReloadCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.newOrderUrl();
        repository.requestWithParams(url, params, this);
    }

    /**
     * The response is discarded; success only triggers onOrderCreated on the view.
     */
    @Override
    public void onSuccess(Object response) {
        view.onOrderCreated();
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
