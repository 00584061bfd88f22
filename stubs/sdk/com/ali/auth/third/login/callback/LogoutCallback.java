// Stand-in for the Alibaba login SDK's LogoutCallback (not served by any registry).
package com.ali.auth.third.login.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
