/*
 * Requests an SMS code: load sends params to the send-code URL through an SmsCodeRequester. On
 * success it only calls onCodeSent on the EmptyCallback and discards the response.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback2.EmptyCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.SmsCodeRequester;
import com.ql.fawn.utils.constants.AppConstants;

import java.util.Map;

public class StatusPresenter implements ApiPresenter {

    /**
     * A null view here makes any callback throw NullPointerException.
     */
    private EmptyCallback view;
    private ApiLoader repository;

    public StatusPresenter(EmptyCallback view) {
        this.view = view;
        repository = new SmsCodeRequester();
    }

    @Override
    public void attachView(Object view) {
        // Non-EmptyCallback arguments throw ClassCastException.
        setView((EmptyCallback) view);
    }

    public void setView(EmptyCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.sendCodeUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        view.onCodeSent();
    }

    // Failures are reported with a fixed code instead of the server's one
    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, AppConstants.TYPE_CODE);
    }

    @Override
    public void onWarning(String prompt, int code) {
        // Warnings likewise carry TYPE_CODE rather than the server's code, so the view never sees
        // the server value from this presenter.
        view.onWarning(prompt, AppConstants.TYPE_CODE);
    }


}
