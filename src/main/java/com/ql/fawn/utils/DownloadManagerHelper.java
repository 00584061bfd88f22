/*
 * Checks whether the system downloads provider package has been disabled. If it has, a
 * DeleteDialog explains this, and its confirm button runs the caller's listener, which can use
 * openDownloadSettings to open that package's app-details screen.
 */
package com.ql.fawn.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ql.fawn.R;
import com.ql.fawn.widget.dialog.DeleteDialog;

/**
 * The system's download manager can be switched off by the user; these check it and open its
 * settings.
 */
public class DownloadManagerHelper {
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    /**
     * True when downloads can start; otherwise a dialog tells so and its confirm runs listener.
     */
    public static boolean checkDownloadEnabled(Context context, View.OnClickListener listener) {
        int state;
        try {
            // Throws IllegalArgumentException when the package is not installed.
            state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
        } catch (IllegalArgumentException e) {
            // No such package to switch off.
            return true;
        }
        // Default and enabled states count as usable; only these three disabled states block
        // downloads.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            DeleteDialog dialog = new DeleteDialog(context);
            dialog.setContent(R.string.dialog_download_disabled);
            dialog.setConfirmListener(listener);
            dialog.show();
            return false;
        }
        return true;
    }

    public static void openDownloadSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOADS_PACKAGE));
        // Required because the context may not be an activity, and starting an activity from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
