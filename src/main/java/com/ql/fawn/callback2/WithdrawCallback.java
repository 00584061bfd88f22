/*
 * Callback that returns a WithdrawData result, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.WithdrawData;

public interface WithdrawCallback extends BaseCallback{
    void onWithdrawLoaded(WithdrawData data);
}
