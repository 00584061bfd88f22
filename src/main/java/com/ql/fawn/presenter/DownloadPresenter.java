/*
 * Fetches version information: load sends params to the version URL through a DownloadLoader with
 * itself as the callback. The DownloadData result, errors and warnings are forwarded to the
 * DownloadCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.DownloadData;
import com.ql.fawn.callback2.DownloadCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.DownloadLoader;

import java.util.Map;

public class DownloadPresenter implements ApiPresenter {

    /**
     * Held until replaced by setView or attachView; every callback reads it at call time, so the
     * latest attached view gets the result.
     */
    private DownloadCallback view;
    private ApiLoader repository;

    public DownloadPresenter(DownloadCallback view) {
        this.view = view;
        repository = new DownloadLoader();
    }

    @Override
    public void attachView(Object view) {
        setView((DownloadCallback) view);
    }

    public void setView(DownloadCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.versionUrl();
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Requires a DownloadData response; anything else fails the cast.
        view.onVersionLoaded((DownloadData) response);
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
