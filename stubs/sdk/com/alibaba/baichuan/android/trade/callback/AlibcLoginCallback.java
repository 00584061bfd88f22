// Stand-in for the Alibaba trade SDK's AlibcLoginCallback (not served by any registry).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
