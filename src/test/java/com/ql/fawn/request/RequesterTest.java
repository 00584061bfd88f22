package com.ql.fawn.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import com.ql.fawn.Await;
import com.ql.fawn.bean.TidData;
import com.ql.fawn.callback2.TidCallback;
import com.ql.fawn.presenter.TidDataPresenter;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * A requester's answer that is not 2xx (TidRequester, through the login presenter) reaches the
 * warning path; the success and refusal paths run in LoginActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RequesterTest implements TidCallback {

    private static final String BASE_URL = ApiServer.start();

    private TidData data;
    private String failure;
    private String warning;

    @Test
    public void non2xxReachesOnWarning() {
        new TidRequester().requestWithParams(BASE_URL + "/rebate/no-such-path", new HashMap<String, String>(),
                new TidDataPresenter(this));
        await();
        assertEquals(AppConstants.FETCH_DATA_ERROR_TEXT, warning);
        assertNull(failure);
    }

    private void await() {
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
    public void onError2(String errorMsg, int code) {
        warning = errorMsg;
    }
}
