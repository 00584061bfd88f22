/*
 * Wraps MobclickAgent analytics calls and gathers a device identity. init must run first;
 * recordEvent and flushEvents then report through MobclickAgent using the application instance
 * from FawnApplication, while recordPage passes only the page name. hasPermission picks the
 * permission check that fits the running API level, and getDeviceInfo uses it to decide whether
 * the telephony device id may be read before building a small JSON string.
 */
package com.ql.fawn.utils.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ql.fawn.FawnApplication;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.SdkConfig;
import com.umeng.analytics.MobclickAgent;

public class PushSdk {

    /**
     * Call this before the recording methods below; the channel comes from AppUtils and the
     * identifier comes from SdkConfig.
     */
    public static void init(Context ctx) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ctx, SdkConfig.getAppIdentifier(), AppUtils.getChannel(ctx), MobclickAgent.EScenarioType.E_UM_NORMAL));
    }

    public static void recordPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void recordEvent(String eventName, String value) {
        // Uses the application-wide instance instead of a caller's context, so events can be sent
        // from code that holds no context.
        MobclickAgent.onEvent(FawnApplication.getInstance(), eventName, value);
    }

    public static void flushEvents() {
        MobclickAgent.onKillProcess(FawnApplication.getInstance());
    }

    @SuppressLint("NewApi")
    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        // From API 23 the runtime grant is asked of the context itself; older releases ask the
        // PackageManager about this app's package. The SuppressLint covers checkSelfPermission,
        // which only runs behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            result = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            // Without READ_PHONE_STATE, deviceId stays null, so the fallbacks below decide the id.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
            }
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            // The MAC is stored under "mac" whatever value ends up as device_id.
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            // fall back to the MAC address, then to ANDROID_ID
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", deviceId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
