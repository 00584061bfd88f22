/*
 * Sends params to the login URL through a TidRequester with itself as the callback. The TidData
 * result goes to onTidLoaded, and errors and warnings go to the TidCallback with the server's
 * code.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.TidData;
import com.ql.fawn.callback2.TidCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.TidRequester;

import java.util.Map;

public class TidDataPresenter implements ApiPresenter {

    /**
     * Swapped by setView or attachView; callbacks read it when they fire, so the latest view set
     * receives the reply.
     */
    private TidCallback view;
    private ApiLoader repository;

    public TidDataPresenter(TidCallback view) {
        this.view = view;
        repository = new TidRequester();
    }

    @Override
    public void attachView(Object view) {
        setView((TidCallback) view);
    }

    public void setView(TidCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.loginUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Non-TidData responses fail this cast.
        view.onTidLoaded((TidData) response);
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
