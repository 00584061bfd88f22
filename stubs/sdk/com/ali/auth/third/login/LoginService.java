// Stand-in for the Alibaba login SDK's LoginService (not served by any registry): keeps the
// callback that a successful login reports to (see AlibcLogin.showLogin).
package com.ali.auth.third.login;

import com.ali.auth.third.core.callback.LoginCallback;

public class LoginService {

    public static final LoginService INSTANCE = new LoginService();

    private LoginCallback loginCallback;

    private LoginService() {
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    /** The callback set with setLoginCallback, or null. */
    public LoginCallback getLoginCallback() {
        return loginCallback;
    }
}
