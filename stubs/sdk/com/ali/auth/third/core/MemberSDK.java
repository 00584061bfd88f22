// Stand-in for the Alibaba login SDK's MemberSDK (not served by any registry): hands out the
// single in-process LoginService.
package com.ali.auth.third.core;

import com.ali.auth.third.login.LoginService;

public class MemberSDK {

    private MemberSDK() {
    }

    /** Returns the service of the given type, or null for a type this stand-in does not know. */
    public static <T> T getService(Class<T> type) {
        if (type == LoginService.class) {
            return type.cast(LoginService.INSTANCE);
        }
        return null;
    }
}
