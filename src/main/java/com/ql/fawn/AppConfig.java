/*
 * Holds fixed build settings as compile-time constants: debug and logging switches, package name,
 * build type, channel, and version code and name.
 */
package com.ql.fawn;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String  PACKAGE_NAME = "com.ql.fawn";
    public static final String  BUILD_TYPE = "release";
    public static final String  CHANNEL = "default";
    public static final int     VERSION_CODE = 102;
    public static final String  VERSION_NAME = "1.0.2";
    public static final boolean LOG_ENABLED = false;
}
