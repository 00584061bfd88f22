/*
 * Records a share: load sends params to the first-share URL through a GenericRequester with itself
 * as the callback. The view's onShareRecorded, onFailure or onWarning is then called with the
 * outcome.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback2.FinishCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.GenericRequester;

import java.util.Map;

public class TradePresenter implements ApiPresenter {

    /**
     * Must be set before a reply arrives; a null value throws NullPointerException in the
     * callbacks.
     */
    private FinishCallback view;
    /**
     * Typed as GenericRequester rather than ApiLoader; only requestWithParams is called on it.
     */
    private GenericRequester repository;

    public TradePresenter(FinishCallback view) {
        this.view = view;
        repository = new GenericRequester();
    }

    @Override
    public void attachView(Object view) {
        // Non-FinishCallback arguments throw ClassCastException.
        setView((FinishCallback) view);
    }

    public void setView(FinishCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.firstShareUrl();
        repository.requestWithParams(url, params, this);
    }

    /**
     * The response is ignored; success only triggers onShareRecorded.
     */
    @Override
    public void onSuccess(Object response) {
        view.onShareRecorded();
    }

    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, code);
    }

    /**
     * Warnings go to onWarning and errors to onFailure, both with the server's code.
     */
    @Override
    public void onWarning(String prompt, int code) {
        view.onWarning(prompt, code);
    }
}
