// Stand-in for the Alibaba trade SDK's AlibcTradeSDK (not served by any registry): init always
// succeeds at once; the taoke settings are only kept.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

public class AlibcTradeSDK {

    private static AlibcTaokeParams taokeParams;
    private static boolean syncForTaoke;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    /** Spelled as the SDK spells it. Drops the kept settings. */
    public static void destory() {
        taokeParams = null;
        syncForTaoke = false;
    }
}
