/*
 * A started service that reads the crash log file named in its intent extra and sends the text to
 * MobclickAgent.reportError, logging an IOException instead. After each command it stops itself by
 * startId and returns START_NOT_STICKY, so the system does not restart it with a null intent.
 */
package com.ql.fawn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.crash.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Started after a crash with the crash log's path: reports the log to analytics.
 */
public class CrashHandleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra(CrashHandler.EXTRA_CRASH_PATH);
        if (path != null) {
            File file = new File(path);
            // The array is sized from file.length() before reading, and readFully then fills it
            // exactly or throws.
            byte[] log = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(log);
                // The bytes are decoded with the platform's default charset.
                MobclickAgent.reportError(this, new String(log));
            } catch (IOException e) {
                Logger.error(getClass().getSimpleName(), "read " + path + ": " + e);
            }
        }
        // Stopping by startId leaves the service running if a later start has already arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
