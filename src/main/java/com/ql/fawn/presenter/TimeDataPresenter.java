/*
 * Fetches activity time: load sends params to the activity-time URL through a TimeRequester with
 * itself as the callback. TimeData goes to onTimeLoaded and failures go to the TimeDataCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.TimeData;
import com.ql.fawn.callback2.TimeDataCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.TimeRequester;
import com.ql.fawn.utils.constants.AppConstants;

import java.util.Map;

public class TimeDataPresenter implements ApiPresenter {

    /**
     * Replaced via setView or attachView; a null view makes any callback throw
     * NullPointerException.
     */
    private TimeDataCallback view;
    private ApiLoader repository;

    public TimeDataPresenter(TimeDataCallback view) {
        this.view = view;
        repository = new TimeRequester();
    }

    @Override
    public void attachView(Object view) {
        // Non-TimeDataCallback arguments throw ClassCastException.
        setView((TimeDataCallback) view);
    }

    public void setView(TimeDataCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        // Params are passed through as given; the URL is the only thing this presenter chooses.
        String url = ApiUrls.activityTimeUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Non-TimeData responses fail this cast.
        view.onTimeLoaded((TimeData) response);
    }

    // Failures are reported with a fixed code instead of the server's one
    @Override
    public void onError(String msg, int code) {
        view.onFailure(msg, AppConstants.TYPE_ACTIVITY_TIME);
    }

    /**
     * Warnings keep the same fixed code as errors but go to onWarning.
     */
    @Override
    public void onWarning(String prompt, int code) {
        view.onWarning(prompt, AppConstants.TYPE_ACTIVITY_TIME);
    }
}
