/*
 * Contract for loaders that fetch a URL and report results through a DataCallback.
 */
package com.ql.fawn.request;

import com.ql.fawn.callback.DataCallback;

import java.util.Map;

public interface ApiLoader {

    void request(String url, DataCallback callback);

    void requestWithParams(String url, Map<String, String> params, DataCallback callback);

}
