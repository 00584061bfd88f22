/*
 * Sends params through a TidUrlRequester to either the signup URL or the user-password URL, chosen
 * by a flag fixed at construction. The TidData result, errors and warnings are forwarded to the
 * TidDetailCallback.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.bean.TidData;
import com.ql.fawn.callback2.TidDetailCallback;
import com.ql.fawn.config.ApiUrls;
import com.ql.fawn.request.ApiLoader;
import com.ql.fawn.request.TidUrlRequester;
import com.ql.fawn.utils.Logger;

import java.util.Map;

public class TidUrlPresenter implements ApiPresenter {

    private final static String TAG = TidUrlPresenter.class.getSimpleName();
    private TidDetailCallback view;
    private ApiLoader repository;
    /**
     * Set only in the constructor, so one instance always hits the same URL; a new presenter is
     * needed to switch between signup and password.
     */
    private boolean signUp;

    public TidUrlPresenter(TidDetailCallback view, boolean signUp) {
        this.view = view;
        repository = new TidUrlRequester();
        this.signUp = signUp;
    }

    @Override
    public void attachView(Object view) {
        setView((TidDetailCallback) view);
    }

    public void setView(TidDetailCallback view) {
        this.view = view;
    }

    @Override
    public void load(Map params) {
        String url;
        if (signUp) {
            url = ApiUrls.signupUrl();
        } else {
            url = ApiUrls.userPwdUrl();
        }
        // Logs which URL was chosen before the request goes out.
        Logger.debug(TAG, "url = " + url);
        repository.requestWithParams(url, params, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Non-TidData responses fail this cast.
        view.onTidDetailLoaded((TidData) response);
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
