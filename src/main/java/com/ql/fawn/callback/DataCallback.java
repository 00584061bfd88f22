package com.ql.fawn.callback;

/**
 * Callback for loading data in background
 *
 */
public interface DataCallback {
    /**
     * When the data was loaded successfully call this method with the
     * loaded data
     * @param data the loaded data
     */
    void onSuccess(Object data);

    /**
     * code is a fixed number for each requester, such as 4352.
     */
    void onError(String errorMsg, int code);

    void onWarning(String warnMsg, int code);
}
