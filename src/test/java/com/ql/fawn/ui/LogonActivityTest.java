/*
 * Runs LogonActivity's sign-up and find-password flows and its input rules against the server.
 * open builds the screen with an optional cid extra and returns a fresh random phone. getCode
 * requests a code and waits until the server holds one for that phone, and fill writes the phone,
 * code and password. idle reads the shared HTTP client's dispatcher, so a test can prove a click
 * sent nothing. active reads which drawable the submit button was given, to tell whether it is
 * enabled.
 */
package com.ql.fawn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.HttpClientHolder;
import com.ql.fawn.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Sign-up and find-password (LogonActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest {
    static {
        ApiServer.start();
    }

    private ActivityController<LogonActivity> controller;
    private LogonActivity activity;

    @Before
    public void setUp() {
        // Clearing activities left by earlier tests means isFinishing and the result codes belong
        // to this test's screen.
        ActivityStackManager.getInstance().exitApp(null, true);
    }

    @Test
    public void signUpWithCodeStoresLoginAndCloses() {
        // Without a cid extra the screen behaves as sign-up, which is why the result code below is
        // 2019.
        String phone = open(null);
        getCode(phone);
        fill(phone, ApiServer.codeFor(phone), "abc123");
        click(R.id.tv_logon);

        assertTrue(Await.until(activity::isFinishing));
        PreferenceStore prefs = PreferenceStore.getInstance(activity);
        assertTrue(prefs.getBoolean(PreferenceStore.IS_LOGIN));
        assertEquals(phone, prefs.getString(PreferenceStore.USER_PHONE));
        assertEquals("st" + prefs.getString(PreferenceStore.USER_TID), prefs.getString(PreferenceStore.USER_STID));
        assertEquals(2019, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.logon_success), ShadowToast.getTextOfLatestToast());
    }

    /** A screen recreated (rotated) while its sign-up is on the way gets the answer. */
    @Test
    public void aScreenRecreatedWhileSigningUpGetsTheAnswer() {
        String phone = open(0);
        getCode(phone);
        fill(phone, ApiServer.codeFor(phone), "abc123");
        click(R.id.tv_logon);
        // recreate destroys and rebuilds the activity while the request is in flight. The answer
        // must reach the new instance, since that is the one expected to finish.
        activity = controller.recreate().get();
        assertTrue(Await.until(activity::isFinishing));
        assertEquals(2019, shadowOf(activity).getResultCode());
        // The recreated screen is destroyed so it does not outlive the test.
        controller.destroy();
    }

    @Test
    public void findPasswordResetsAndCloses() {
        // The phone is registered first, so the reset below has an existing account to work on.
        String phone = open(null);
        getCode(phone);
        fill(phone, ApiServer.codeFor(phone), "first1");
        click(R.id.tv_logon);
        assertTrue(Await.until(activity::isFinishing));

        // cid 1 turns the same screen into find-password: the title and button text change, and a
        // success finishes with 2018.
        open(1);
        assertEquals(activity.getString(R.string.login_find_pwd), text(R.id.toolbar_title));
        assertEquals(activity.getString(R.string.logon_find_pwd), text(R.id.tv_logon));
        getCode(phone);
        fill(phone, ApiServer.codeFor(phone), "second2");
        click(R.id.tv_logon);

        assertTrue(Await.until(activity::isFinishing));
        assertEquals(2018, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.logon_find_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        String phone = open(0);
        getCode(phone);
        // This code cannot be the issued one, so the server refuses it and its message appears as
        // a toast.
        fill(phone, "00000x", "abc123");
        click(R.id.tv_logon);
        assertTrue(Await.until(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkFailureShowsFailureToast() {
        String phone = open(0);
        getCode(phone);
        fill(phone, ApiServer.codeFor(phone), "abc123");
        // The server goes offline only after the code was issued, and finally brings it back for
        // later tests.
        ApiServer.setOffline(true);
        try {
            click(R.id.tv_logon);
            assertTrue(Await.until(() -> activity.getString(R.string.logon_failed).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            ApiServer.setOffline(false);
        }
        // A failed network call leaves the screen open for another attempt.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeCountdownSendsOneRequestUntilItEnds() {
        String phone = open(0);
        getCode(phone);
        // The button shows the 60-second countdown as soon as the code is requested.
        assertEquals(activity.getString(R.string.logon_code_time, "60"), text(R.id.tv_get_code));
        assertTrue(Await.until(() -> idle()));
        // A click during the countdown must send nothing, and being idle right after the click
        // proves no call was queued.
        click(R.id.tv_get_code);
        assertTrue(idle());

        // Advancing the main looper's clock by the full 60 s ends the countdown without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.logon_get_code_again), text(R.id.tv_get_code));
        String first = ApiServer.codeFor(phone);
        click(R.id.tv_get_code);
        // After the countdown a click sends a new request, and the server issues a code that
        // differs from the first.
        assertTrue(Await.until(() -> !first.equals(ApiServer.codeFor(phone))));
    }

    @Test
    public void invalidPhoneOnlyToasts() {
        open(0);
        ((EditText) activity.findViewById(R.id.et_logon_phone)).setText("2380013800");
        click(R.id.tv_get_code);
        assertTrue(idle());
        // The main looper is idled before the toast is read, so the check holds whether the toast
        // was shown at once or posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.logon_input_phone), ShadowToast.getTextOfLatestToast());
        // The button keeps its initial label, which shows that no countdown started.
        assertEquals("获取验证码", text(R.id.tv_get_code));
    }

    @Test
    public void logonButtonActiveOnlyWithPhone11Code5AndPassword() {
        open(0);
        // Each fill breaks one rule: a 10-digit phone, a 4-digit code, then an empty password. In
        // each case the button stays inactive and a click sends nothing.
        fill("1390000000", "12345", "abc123");
        assertFalse(active());
        click(R.id.tv_logon);
        assertTrue(idle());
        fill("13900000000", "1234", "abc123");
        assertFalse(active());
        fill("13900000000", "12345", "");
        assertFalse(active());
        click(R.id.tv_logon);
        assertTrue(idle());
        // One password character is enough to activate the button, because the length rules are
        // only checked on submit.
        fill("13900000000", "12345", "a");
        assertTrue(active());
    }

    @Test
    public void passwordRulesToastOnLengthAndSendOnlyAllowedCharacters() {
        open(0);
        // Five characters are refused with toast06 and seventeen with toast16, so accepted lengths
        // lie between those two.
        fill("13900000000", "12345", "abc12");
        click(R.id.tv_logon);
        assertTrue(idle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.logon_pwd_toast06), ShadowToast.getTextOfLatestToast());

        fill("13900000000", "12345", "abcdefgh123456789");
        click(R.id.tv_logon);
        assertTrue(idle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.logon_pwd_toast16), ShadowToast.getTextOfLatestToast());

        // A space is not an allowed character, so nothing is sent.
        fill("13900000000", "12345", "abc 1234");
        click(R.id.tv_logon);
        assertTrue(idle());

        // These 16 characters (letters, digits and punctuation) are all allowed and the length is
        // still accepted. The request is therefore sent, and only the server's code check refuses
        // it.
        fill("13900000000", "12345", "Ab9-/:;()!@#$%^&");
        click(R.id.tv_logon);
        assertTrue(Await.until(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
    }

    // --- helpers

    private String open(Integer cid) {
        Intent intent = new Intent();
        if (cid != null) {
            intent.putExtra("cid", cid);
        }
        controller = Robolectric.buildActivity(LogonActivity.class, intent).setup();
        activity = controller.get();
        // "139" plus a zero-padded 8-digit number always gives an 11-digit phone.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    private void getCode(String phone) {
        ((EditText) activity.findViewById(R.id.et_logon_phone)).setText(phone);
        click(R.id.tv_get_code);
        assertTrue(Await.until(() -> ApiServer.codeFor(phone) != null));
    }

    private void fill(String phone, String code, String pwd) {
        ((EditText) activity.findViewById(R.id.et_logon_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_logon_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_logon_pwd)).setText(pwd);
    }

    /** No request is running or waiting. */
    private static boolean idle() {
        // Both running and queued calls count, so a call still waiting for a free slot is not
        // idle.
        return HttpClientHolder.getClient().dispatcher().runningCallsCount() == 0
                && HttpClientHolder.getClient().dispatcher().queuedCallsCount() == 0;
    }

    private boolean active() {
        // The check reads which resource the background was created from, and the red selector
        // marks the active state.
        return shadowOf(activity.findViewById(R.id.tv_logon).getBackground()).getCreatedFromResId()
                == R.drawable.selector_rectangle_btn_red;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
