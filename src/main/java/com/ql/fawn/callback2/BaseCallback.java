/*
 * Failure and warning hooks, each with a message and an integer code, shared by the callbacks in
 * this package.
 */
package com.ql.fawn.callback2;

public interface BaseCallback {

    void onFailure(String errorMsg, int code);

    void onWarning(String errorMsg, int code);

}
