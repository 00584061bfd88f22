/*
 * Presenters start requests with load and also receive the results as DataCallbacks.
 */
package com.ql.fawn.presenter;

import com.ql.fawn.callback.DataCallback;

import java.util.Map;

public interface ApiPresenter<T> extends DataCallback{

    void load(Map<String, String> params);

    void attachView(T view);
}
