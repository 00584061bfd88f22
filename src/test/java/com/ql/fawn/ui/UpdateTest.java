/*
 * Drives MainActivity's start-up version check against ApiServer and watches the result through
 * Robolectric's dialog and DownloadManager shadows. Each test sets the server's version code and
 * force status before it starts the activity. setUp clears the activity stack and sets the login
 * flag, and tearDown puts the flag, version and force status back, so later tests see no update. A
 * download counts as finished only when a test broadcasts ACTION_DOWNLOAD_COMPLETE and idles the
 * main looper. The order is therefore: start, await the dialog, confirm, then complete by id.
 */
package com.ql.fawn.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ql.fawn.AppConfig;
import com.ql.fawn.Await;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.widget.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * The update check MainActivity makes on start: rebate/version's answer, the update dialog by
 * force_status, the download and the install of what it fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    static {
        // Runs once when the class loads, so the server is up before the first @Before; the tests
        // change only its version code and force status.
        ApiServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Called before each test, ahead of any MainActivity start, so no activity from an earlier
        // test is still on the stack.
        ActivityStackManager.getInstance().exitApp(app, true);
        PreferenceStore.getInstance(app).putBoolean(PreferenceStore.IS_LOGIN, true);
    }

    @After
    public void noUpdate() {
        // Puts the server back to AppConfig.VERSION_CODE with force status 0.
        // equalVersionOrForceStatusTwoShowsNothing expects no dialog under these values, so a
        // later test sees no update unless it sets one.
        PreferenceStore.getInstance(app).putBoolean(PreferenceStore.IS_LOGIN, false);
        ApiServer.setVersionCode(AppConfig.VERSION_CODE);
        ApiServer.setForceStatus(0);
    }

    /**
     * The server must be set before the start, because the check runs as the activity starts. In
     * the tests below, (103, 0) gives the forced dialog, (103, 1) the optional one and (103, 2)
     * none.
     */
    private MainActivity startWithUpdate(int versionCode, int forceStatus) {
        ApiServer.setVersionCode(versionCode);
        ApiServer.setForceStatus(forceStatus);
        return MainActivityTest.start(app);
    }

    private static UpdateDialog awaitDialog() {
        // The asserted boolean fails the test when no UpdateDialog ever becomes the latest dialog,
        // rather than letting the cast below throw.
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String button(Dialog dialog) {
        // The confirm button's label doubles as the dialog's state: downloading, download complete
        // or install failed in the tests below.
        return ((TextView) dialog.findViewById(R.id.tv_update_now)).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static File apk() {
        // The apk's expected destination. Tests compare it with the request's destination and
        // write junk there to see whether the app deletes it.
        return new File(Environment.getExternalStorageDirectory(), "XLYX/AppSave/XLYX_v1.0.2.apk");
    }

    /**
     * mkdirs comes first because FileOutputStream cannot create a file whose folder is missing.
     */
    private static void writeJunk(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an apk".getBytes());
        }
    }

    private void complete(long id) {
        // Idling the main looper makes the app's receiver handle the broadcast before the caller
        // asserts.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void forcedUpdateDownloadsAndCancelQuits() {
        // Counts the version requests already made, so get(reports) below picks the one this start
        // sends, whatever earlier tests did.
        int reports = ApiServer.requests("GET /rebate/version").size();
        MainActivity main = startWithUpdate(103, 0);
        UpdateDialog dialog = awaitDialog();
        Map<String, String> report = ApiServer.requests("GET /rebate/version").get(reports);
        assertEquals("com.ql.fawn", report.get("pkg"));
        assertEquals("1", report.get("platform"));
        assertEquals(AppConfig.CHANNEL, report.get("cne"));
        assertTrue(Long.parseLong(report.get("_t")) > 0);
        assertTrue(MainActivityTest.texts(dialog.getWindow().getDecorView()).contains("Bug fixes."));
        // With force status 0 the cancel icon is hidden, which makes this the forced dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_cancel).getVisibility());

        // Two clicks still enqueue one download: once downloading, the button does not start
        // another, and the dialog stays up.
        dialog.findViewById(R.id.tv_update_now).performClick();
        dialog.findViewById(R.id.tv_update_now).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_update_downloading), button(dialog));

        // The icon is gone, yet performClick still runs its listener; cancelling the forced dialog
        // finishes MainActivity even mid-download.
        dialog.findViewById(R.id.iv_update_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionalUpdateClosesOnCancelOrConfirm() {
        // Force status 1 shows the cancel icon; cancelling only dismisses the dialog and downloads
        // nothing.
        MainActivity main = startWithUpdate(103, 1);
        UpdateDialog dialog = awaitDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_update_cancel).getVisibility());
        dialog.findViewById(R.id.iv_update_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals(0, downloads().getRequestCount());

        // A second start checks again and shows a new dialog. Its confirm closes the dialog and
        // enqueues the download.
        MainActivityTest.start(app);
        UpdateDialog second = awaitDialog();
        second.findViewById(R.id.tv_update_now).performClick();
        assertFalse(second.isShowing());
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void equalVersionOrForceStatusTwoShowsNothing() {
        // An equal version code with force status 0, then a newer code with force status 2. Each
        // start is settled, and neither shows a dialog.
        startWithUpdate(AppConfig.VERSION_CODE, 0);
        MainActivityTest.settle();
        startWithUpdate(103, 2);
        MainActivityTest.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlyItsDownloadIsInstalledAndAForeignApkIsDeleted() throws Exception {
        MainActivity main = startWithUpdate(103, 0);
        UpdateDialog dialog = awaitDialog();
        dialog.findViewById(R.id.tv_update_now).performClick();
        // The id comes from DownloadManager's own query, since the app's receiver has to match
        // completions against it.
        Cursor enqueued = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        assertEquals("http://www.shop-app.example/download/fawn.apk", request.getUri().toString());
        assertEquals(Uri.fromFile(apk()), request.getDestination());
        // Junk at the destination lets the next steps see whether a completion removes the file.
        writeJunk(apk());

        // id + 1 is a download the app did not enqueue, so the file stays and the label still says
        // downloading.
        complete(id + 1);
        assertTrue(apk().exists());
        assertEquals(app.getString(R.string.dialog_update_downloading), button(dialog));

        // Completion of its own id changes the label, deletes the junk apk and leaves
        // getNextStartedActivity empty.
        complete(id);
        assertEquals(app.getString(R.string.dialog_download_complete), button(dialog));
        assertFalse(apk().exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The installer answers cancelled: the next confirm installs again instead of downloading.
        shadowOf(main).callOnActivityResult(MainActivity.REQUEST_INSTALL_APK, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.dialog_install_failed), button(dialog));
        // Junk again: confirming after a failed install deletes it. The request count stays 1, so
        // no second download is enqueued.
        writeJunk(apk());
        dialog.findViewById(R.id.tv_update_now).performClick();
        assertFalse(apk().exists());
        assertEquals(1, downloads().getRequestCount());
    }
}
