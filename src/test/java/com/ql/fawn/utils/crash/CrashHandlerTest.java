/*
 * Installs the app's crash handler, throws from a thread and reads the log the handler writes. It
 * then fires the alarm the handler scheduled, which starts CrashHandleService, and checks that the
 * service reports the same text and stops itself. MobclickAgent is shadowed so the report lands in
 * a static field that setUp clears. The default handler is saved and restored around each test.
 * crashOnThread has to refuse exits, because the handler ends the process.
 */
package com.ql.fawn.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ql.fawn.FawnApplication;
import com.ql.fawn.service.CrashHandleService;
import com.ql.fawn.utils.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

/**
 * The crash log: an uncaught exception on a thread, after FawnApplication.installCrashHandler(). The handler
 * ends with System.exit(1); a security manager that refuses exits keeps the test's JVM alive (the
 * refusal is thrown from the handler, which the JVM ignores after printing it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashHandlerTest.ShadowMobclickAgent.class)
public class CrashHandlerTest {

    private final File log = new File(StoragePaths.crashLogDir + CrashHandler.CRASH_FILE_NAME);
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() {
        // Saved because the handler under test may replace the JVM-wide default; tearDown restores
        // it so later tests keep the earlier one.
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Deleted first, so the log's existence and content reflect only this test's crash.
        log.delete();
        // Clears the last report, so a report from another test cannot satisfy the final
        // assertEquals.
        ShadowMobclickAgent.reported = null;
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void crashIsLoggedAndTheServiceReportsTheLog() throws Exception {
        ((FawnApplication) RuntimeEnvironment.getApplication()).installCrashHandler();
        // The join inside crashOnThread waits until the handler has finished, so the log is
        // complete when read.
        crashOnThread();

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The log begins with the exception's own line, then holds frames from this class and the
        // cause chain.
        assertTrue(text.startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(text.contains("at " + CrashHandlerTest.class.getName()));
        assertTrue(text.contains("Caused by: java.io.IOException: disk full"));
        // The handler kills its own process; ShadowProcess only records the kill instead of
        // carrying it out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the alarm outlives the process and starts the service with the log's path
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(alarm);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CrashHandleService.class.getName(), started.getComponent().getClassName());
        assertEquals(log.getPath(), started.getStringExtra(CrashHandler.EXTRA_CRASH_PATH));

        // startCommand(0, 1) hands the service the alarm's intent with flags 0 and start id 1. The
        // service reads the file named by the extra and reports its text.
        ServiceController<CrashHandleService> service =
                Robolectric.buildService(CrashHandleService.class, started).create().startCommand(0, 1);
        assertEquals(text, ShadowMobclickAgent.reported);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void withoutInitCacheNothingIsWritten() throws Exception {
        // The handler is not installed here, so the thread dies under whatever default handler is
        // set, and no log file appears.
        crashOnThread();
        assertFalse(log.exists());
    }

    /** Throws from a thread's run, with a cause, while exits are refused. */
    private static void crashOnThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            // The cause gives the log its Caused by line.
            throw new IllegalStateException("boom", new IOException("disk full"));
        });
        SecurityManager manager = System.getSecurityManager();
        // checkPermission allows everything, so only exits are refused. The old manager comes back
        // in finally even if join is interrupted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown inside the crash handler's System.exit call, so the handler stops there
                // instead of ending the JVM.
                throw new SecurityException("exit refused in test");
            }
        });
        try {
            thread.start();
            thread.join();
        } finally {
            System.setSecurityManager(manager);
        }
    }

    /** Umeng's analytics agent: keeps the last error reported instead of queueing it. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        static String reported;

        @Implementation
        protected static void reportError(Context context, String error) {
            // Only the last string is kept; each report overwrites the one before.
            reported = error;
        }
    }
}
