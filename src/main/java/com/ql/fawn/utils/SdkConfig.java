/*
 * Returns three fixed key strings through getters; nothing is read or computed at run time.
 */
package com.ql.fawn.utils;

/**
 * Keys of the outside services. The real keys are not part of this source.
 */
public class SdkConfig {

    public static String getPrimaryKey() {
        return "YOUR_AVOS_APP_ID";
    }

    public static String getSecondaryKey() {
        return "YOUR_AVOS_APP_KEY";
    }

    public static String getAppIdentifier() {
        return "YOUR_UMENG_APPKEY";
    }
}
