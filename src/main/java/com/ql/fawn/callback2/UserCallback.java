/*
 * Callback that returns an updated UserData, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.UserData;

public interface UserCallback extends BaseCallback{
    void onUserUpdated(UserData userData);
}
