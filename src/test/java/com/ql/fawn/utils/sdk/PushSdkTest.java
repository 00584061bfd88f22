/*
 * Checks PushSdk against a shadow of MobclickAgent that appends each call's arguments to one
 * static list, so a single list comparison shows both the order of calls and what each received.
 * The device report is parsed as JSON. Without READ_PHONE_STATE, its device_id equals the MAC.
 * Once the permission is granted and the telephony shadow has a device id, that id is used and mac
 * stays the same.
 */
package com.ql.fawn.utils.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PushSdk's recording calls reach Umeng's MobclickAgent (watched by a shadow that records them),
 * and its device report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushSdkTest.Umeng.class)
public class PushSdkTest {

    @Implements(MobclickAgent.class)
    public static class Umeng {
        /**
         * Static and shared by every test in the class, which is why the test that reads it clears
         * it first.
         */
        static final List<Object> calls = new ArrayList<>();

        @Implementation
        protected static void onPageStart(String page) {
            calls.add(page);
        }

        @Implementation
        protected static void onEvent(Context context, String event, String value) {
            calls.addAll(Arrays.asList(context, event, value));
        }

        @Implementation
        protected static void onKillProcess(Context context) {
            calls.add(context);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recordingsReachUmeng() {
        Umeng.calls.clear();
        PushSdk.recordPage("MainActivity");
        PushSdk.recordEvent("buy", "101");
        PushSdk.flushEvents();
        // recordEvent passes the application as its context, and flushEvents ends in
        // onKillProcess, which adds the application as the last element.
        assertEquals(Arrays.asList("MainActivity", app, "buy", "101", app), Umeng.calls);
    }

    @Test
    public void deviceInfoTakesThePhoneIdWhenAllowedElseTheMac() throws Exception {
        JSONObject info = new JSONObject(PushSdk.getDeviceInfo(app));
        String mac = info.getString("mac");
        assertEquals(mac, info.getString("device_id"));

        // Both the permission and the shadowed device id are needed before the phone id replaces
        // the MAC.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000005");
        info = new JSONObject(PushSdk.getDeviceInfo(app));
        assertEquals(mac, info.getString("mac"));
        assertEquals("860000000000005", info.getString("device_id"));
    }
}
