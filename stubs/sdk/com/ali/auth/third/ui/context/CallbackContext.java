// Stand-in for the Alibaba login SDK's CallbackContext (not served by any registry): the
// stand-in login finishes at once, so there is no pending result to hand on.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

public class CallbackContext {

    private CallbackContext() {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // nothing is waiting for an activity result
    }
}
