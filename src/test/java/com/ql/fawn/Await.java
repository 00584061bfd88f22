/*
 * Lets tests wait for the app's asynchronous requests. until polls a condition while running
 * main-looper work, requestsDone waits on the shared HttpClientHolder dispatcher, and offline
 * wraps a start in a span during which ApiServer drops requests.
 */
package com.ql.fawn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.HttpClientHolder;

import okhttp3.Dispatcher;

import java.util.function.BooleanSupplier;

/**
 * The requesters answer on the main looper from OkHttp's threads: idle it until done holds,
 * for at most 5 s; true when it did.
 */
public final class Await {

    public static boolean until(BooleanSupplier done) {
        // 100 rounds with a 50 ms sleep bound the wait to about 5 s; the looper is idled before
        // each check so that answers already posted count.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Idles until no request is queued or running and their answers are handled; true when so. */
    public static boolean requestsDone() {
        Dispatcher dispatcher = HttpClientHolder.getClient().dispatcher();
        boolean done = until(() -> dispatcher.queuedCallsCount() + dispatcher.runningCallsCount() == 0);
        // A call can leave the dispatcher before the answer it posted to the main looper has run;
        // this last idle handles that answer.
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /**
     * Runs start while the stand-in server drops every request, until those requests have
     * failed and their answers are handled; true when they did.
     */
    public static boolean offline(Runnable start) {
        ApiServer.setOffline(true);
        try {
            start.run();
            return requestsDone();
        } finally {
            ApiServer.setOffline(false);
        }
    }
}
