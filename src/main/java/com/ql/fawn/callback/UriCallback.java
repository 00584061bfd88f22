/*
 * Single-method callback that delivers an android.net.Uri to its implementer via onUri.
 */
package com.ql.fawn.callback;

import android.net.Uri;

public interface UriCallback {
    void onUri(Uri uri);
}
