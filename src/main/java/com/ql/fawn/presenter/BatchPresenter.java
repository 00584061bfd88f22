/*
 * Loads a list for a ZeroAreaCallback from the random-picture URL through a ZeroAreaLoader, and
 * relays the loader's success, error and warning callbacks to that view.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback2.ZeroAreaCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.ZeroAreaLoader;

import java.util.List;
import java.util.Map;

public class BatchPresenter implements ApiPresenter {

    private ZeroAreaCallback view;
    private ApiLoader repository;

    public BatchPresenter(ZeroAreaCallback view) {
        this.view = view;
        repository = new ZeroAreaLoader();
    }

    @Override
    public void attachView(Object view) {
        setView((ZeroAreaCallback) view);
    }

    public void setView(ZeroAreaCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url = ApiUrls.randomPicUrl();
        // The params map is not passed on; request sends only the URL, so load's argument may be
        // anything, even null.
        repository.request(url, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Raw List cast; element types are not checked here.
        view.onZeroAreasLoaded((List) response);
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
