/*
 * Implements Logger by passing each call straight to android.util.Log with the same tag and
 * message. Nothing is buffered, so flush and close have nothing to do.
 */
package com.ql.fawn.utils.logging;

import android.util.Log;

public class LogcatLogger implements Logger {

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * type is an android.util.Log priority, such as Log.DEBUG or Log.ERROR.
     */
    @Override
    public void println(int type, String tag, String msg) {
        Log.println(type, tag, msg);
    }

    @Override
    public void flush() {

    }

    @Override
    public void close() {

    }

}
