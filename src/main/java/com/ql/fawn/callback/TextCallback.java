/*
 * Single-method callback that hands one String to its implementer through onText.
 */
package com.ql.fawn.callback;

public interface TextCallback {
    void onText(String text);
}
