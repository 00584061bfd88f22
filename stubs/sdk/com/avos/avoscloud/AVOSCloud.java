// Stand-in for the AVOSCloud SDK's AVOSCloud (not served by any registry): initialisation,
// called by its obfuscated name a(context, appId, appKey), does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    private AVOSCloud() {
    }

    public static void a(Context context, String appId, String appKey) {
        // no cloud service to connect to
    }
}
