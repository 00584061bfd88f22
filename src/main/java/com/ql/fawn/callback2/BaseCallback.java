package com.ql.fawn.callback2;

public interface BaseCallback {

    void onFailure(String errorMsg, int code);

    void onError2(String errorMsg, int code);

}
