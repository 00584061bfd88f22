/*
 * Pairs two no-argument callbacks, onUpdateConfirm and onUpdateCancel, for an implementer to
 * receive.
 */
package com.ql.fawn.callback;

public interface LifecycleCallback {
    void onUpdateConfirm();
    void onUpdateCancel();
}
