/*
 * A compile-time debug switch that is set to off.
 */
package com.ql.fawn.utils.logging;

public class LogConfig {

    /**
     * 是否打开log开关
     */
    public static final boolean DEBUG = false;

}
