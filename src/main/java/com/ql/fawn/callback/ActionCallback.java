/*
 * Declares onDone, a no-argument callback that carries no result back.
 */
package com.ql.fawn.callback;

public interface ActionCallback {
    void onDone();
}
