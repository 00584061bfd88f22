/*
 * Calls requesters and presenters directly, without a screen, and records which callback each one
 * reaches. For the first case the test class itself is the TidCallback: onTidLoaded, onFailure and
 * onWarning each store what they receive, and await polls until one of the three fields is set.
 * The second case points three presenters at an offline server and collects, in Failures, the
 * thread on which each failure or warning arrives.
 */
package com.ql.fawn.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ql.fawn.Await;
import com.ql.fawn.bean.ProductionData;
import com.ql.fawn.bean.TidData;
import com.ql.fawn.bean.TimeData;
import com.ql.fawn.bean.ZeroAreaItems;
import com.ql.fawn.callback2.ProductionListCallback;
import com.ql.fawn.callback2.TidCallback;
import com.ql.fawn.callback2.TimeDataCallback;
import com.ql.fawn.callback2.ZeroAreaCallback;
import com.ql.fawn.presenter.BatchPresenter;
import com.ql.fawn.presenter.ProductionMethodPresenter;
import com.ql.fawn.presenter.TidDataPresenter;
import com.ql.fawn.presenter.TimeDataPresenter;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A requester's answer that is not 2xx (TidRequester, through the login presenter) reaches the
 * warning path, and a network failure reaches its caller on the main thread; the success and
 * refusal paths run in LoginActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RequesterTest implements TidCallback {

    /**
     * start returns the base URL, which the first test joins with a path that no route serves.
     */
    private static final String BASE_URL = ApiServer.start();

    private TidData data;
    private String failure;
    private String warning;

    @Test
    public void non2xxReachesOnWarning() {
        new TidRequester().requestWithParams(BASE_URL + "/rebate/no-such-path", new HashMap<String, String>(),
                new TidDataPresenter(this));
        // await does not assert anything itself, so the assertions below fail if no callback
        // arrived in time.
        await();
        assertEquals(AppConstants.FETCH_DATA_ERROR_TEXT, warning);
        // A non-2xx answer must not also reach onFailure.
        assertNull(failure);
    }

    @Test
    public void aNetworkFailureReachesTheMainThread() {
        Failures failures = new Failures();
        // The offline switch applies to the whole server, so it is turned back off in finally,
        // even when the wait fails.
        ApiServer.setOffline(true);
        try {
            Map<String, String> page = new HashMap<>();
            page.put("method", AppConstants.METHOD_GET);
            new ProductionMethodPresenter(failures).load(page);
            new TimeDataPresenter(failures).load(new HashMap<String, String>());
            // BatchPresenter receives null instead of a map, and the test still expects one
            // callback from it.
            new BatchPresenter(failures).load(null);
            // The wait expects three entries, one per presenter. Either onFailure or onWarning
            // counts, since both record the thread.
            assertTrue(Await.until(() -> failures.threads.size() == 3));
        } finally {
            ApiServer.setOffline(false);
        }
        for (Thread thread : failures.threads) {
            // Every callback must run on the main looper's thread rather than a network thread, so
            // callers can touch views directly.
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    /** The threads that failures reach a list, a time and a zero-area caller on. */
    private static class Failures implements ProductionListCallback, TimeDataCallback, ZeroAreaCallback {
        /**
         * CopyOnWriteArrayList is used because callbacks add to the list from whichever thread
         * delivers them while the test thread polls its size.
         */
        final List<Thread> threads = new CopyOnWriteArrayList<>();

        @Override
        public void onProductionListLoaded(ProductionData data) {
        }

        @Override
        public void onTimeLoaded(TimeData timeData) {
        }

        @Override
        public void onZeroAreasLoaded(List<ZeroAreaItems> items) {
        }

        @Override
        public void onFailure(String errorMsg, int code) {
            threads.add(Thread.currentThread());
        }

        @Override
        public void onWarning(String errorMsg, int code) {
            threads.add(Thread.currentThread());
        }
    }

    private void await() {
        // The wait ends as soon as any one of the three fields is set.
        Await.until(() -> data != null || failure != null || warning != null);
    }

    @Override
    public void onTidLoaded(TidData tidData) {
        data = tidData;
    }

    @Override
    public void onFailure(String errorMsg, int code) {
        failure = errorMsg;
    }

    @Override
    public void onWarning(String errorMsg, int code) {
        warning = errorMsg;
    }
}
