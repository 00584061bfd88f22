// Stand-in for the AVOSCloud SDK's AVOSCloud (not served by any registry): initialize(context,
// appId, appKey) does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    private AVOSCloud() {
    }

    public static void initialize(Context context, String appId, String appKey) {
        // no cloud service to connect to
    }
}
