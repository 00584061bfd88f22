/*
 * Sends params to the user-icon URL through an AvatarUploader, with this presenter as the
 * callback. Each result is forwarded to the AvatarCallback held in view.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.AvatarData;
import com.ql.fawn.callback2.AvatarCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.AvatarUploader;

import java.util.Map;

public class AvatarPresenter implements ApiPresenter {

    private AvatarCallback view;
    private ApiLoader repository;

    public AvatarPresenter(AvatarCallback view) {
        this.view = view;
        repository = new AvatarUploader();
    }

    @Override
    public void attachView(Object view) {
        // Any object that is not an AvatarCallback fails this cast with ClassCastException.
        setView((AvatarCallback) view);
    }

    public void setView(AvatarCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.userIconUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Expects the loader to deliver an AvatarData; any other type fails the cast.
        view.onAvatarUploaded((AvatarData) response);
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
