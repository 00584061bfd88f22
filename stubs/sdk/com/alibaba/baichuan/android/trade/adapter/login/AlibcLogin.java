// Stand-in for the Alibaba trade SDK's AlibcLogin (not served by any registry): showLogin signs
// in at once and remembers it until logout.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return session != null;
    }

    /** Signs in, reports to the LoginService callback (if one is set), then to this callback. */
    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        session = new Session("stand-in-open-id");
        LoginCallback serviceCallback = LoginService.INSTANCE.getLoginCallback();
        if (serviceCallback != null) {
            serviceCallback.onSuccess(session);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(Activity activity, LogoutCallback callback) {
        session = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
