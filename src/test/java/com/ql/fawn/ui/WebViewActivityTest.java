/*
 * Clicks the agreement row in LogonActivity and builds a WebViewActivity from the intent that was
 * started. It then checks the toolbar title and the URL the WebView last loaded. ApiServer starts
 * when the class loads, and the activity stack is cleared before each test.
 */
package com.ql.fawn.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.ActivityStackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's web pages: the sign-up agreement (the service centre: ProductionDetailsActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    static {
        ApiServer.start();
    }

    @Before
    public void setUp() {
        ActivityStackManager.getInstance().exitApp(null, true);
    }

    @Test
    public void agreementFromSignUpShowsTitleAndLoadsUrl() {
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.findViewById(R.id.rl_agreement).performClick();
        assertPage(shadowOf(logon).getNextStartedActivity(), logon.getString(R.string.logon_agreement),
                "http://agreement.example/pages/agreement.html");
    }

    private static void assertPage(Intent intent, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent itself, so the title and URL it shows come only from what
        // LogonActivity put into that intent.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
