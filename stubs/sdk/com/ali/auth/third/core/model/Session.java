// Stand-in for the Alibaba login SDK's Session (not served by any registry): the signed-in user.
package com.ali.auth.third.core.model;

public class Session {

    public String openId;

    public Session(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "Session{openId=" + openId + "}";
    }
}
