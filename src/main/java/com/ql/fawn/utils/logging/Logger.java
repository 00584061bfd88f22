/*
 * A logging contract with one method per level, raw priority printing, and flush and close for
 * implementations that keep resources.
 */
package com.ql.fawn.utils.logging;

public interface Logger {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void println(int type, String tag, String msg);

    void flush();

    void close();
}
