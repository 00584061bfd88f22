/*
 * Stateless static helpers that read device, package and window facts from the Context or Activity
 * passed in, plus one that turns a parameter map into a URL query string. Each call queries the
 * system again; nothing is cached between calls.
 */
package com.ql.fawn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ql.fawn.AppConfig;

import java.util.Map;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup makes getPackageInfo return null, and each getter turns that into its
        // default value.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The build's distribution channel.
     */
    public static String getChannel(Context context) {
        // context is not used; the value comes from the build's AppConfig.
        return AppConfig.CHANNEL;
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the system's own dimen resource by name; where it is missing the id is 0 and
        // the height is reported as 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }


    /**
     * "?a=1&b=2" with the values URL-encoded; "" for a null or empty map.
     */
    public static String buildQueryString(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Keys are appended raw and only values are encoded, in the map's iteration order.
            // Example: {a=1, b=x y} gives "?a=1&b=x%20y".
            sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append("=").append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from Lollipop on; older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Lets the window draw the status bar's background, in the given colour.
     */
    public static void initStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour set next is only drawn by the window while this flag is on.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setStatusBarColor(activity, color);
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills a new object on every call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
