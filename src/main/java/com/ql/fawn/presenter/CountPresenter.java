/*
 * Asks the one-yuan-times URL, through a TimeLoader, for a count and hands it to a SelectCallback.
 * Errors go to onFailure and warnings to onWarning, each with the server's code.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback2.SelectCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.TimeLoader;

import java.util.Map;

public class CountPresenter implements ApiPresenter {

    private SelectCallback view;
    private ApiLoader repository;

    public CountPresenter(SelectCallback view) {
        this.view = view;
        repository = new TimeLoader();
    }

    @Override
    public void attachView(Object view) {
        setView((SelectCallback) view);
    }

    public void setView(SelectCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.oneYuanTimesUrl();
        // Params go through unchanged; this presenter adds nothing to them.
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Casting Object to int unboxes an Integer, so a null response throws NullPointerException
        // and a non-Integer one throws ClassCastException.
        view.onTimesLoaded((int) response);
    }

    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, code);
    }

    @Override
    public void onWarning(String prompt, int code) {
        view.onWarning(prompt, code);
    }


}
