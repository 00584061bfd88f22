/*
 * Updates user info: load sends params to the user-info URL through a UserInfoUpdater with itself
 * as the callback. The resulting UserData, errors and warnings are forwarded to the UserCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.UserData;
import com.ql.fawn.callback2.UserCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.UserInfoUpdater;

import java.util.Map;

public class UserPresenter implements ApiPresenter {

    /**
     * Replaced by setView or attachView; callbacks read it when they run, and a null value throws
     * NullPointerException.
     */
    private UserCallback view;
    private ApiLoader repository;

    public UserPresenter(UserCallback view) {
        this.view = view;
        repository = new UserInfoUpdater();
    }

    @Override
    public void attachView(Object view) {
        // Non-UserCallback arguments throw ClassCastException.
        setView((UserCallback) view);
    }

    public void setView(UserCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.userInfoUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Non-UserData responses fail this cast.
        view.onUserUpdated((UserData) response);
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
