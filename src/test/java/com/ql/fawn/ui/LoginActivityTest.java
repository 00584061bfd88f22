/*
 * Exercises LoginActivity against the server, mostly through its result codes: 2019 when a sign-up
 * or login is passed on, 2018 for a password reset. setUp closes every tracked activity and clears
 * IS_LOGIN, so each test starts logged out with no screens on the stack. The long test signs up a
 * new phone through LogonActivity and logs out only in preferences. It then logs in from
 * ProductionDetailsActivity's buy button and feeds the result back to that screen.
 */
package com.ql.fawn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.constants.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Logging in (LoginActivity) and its entries to sign-up and find-password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static {
        ApiServer.start();
    }

    @Before
    public void setUp() {
        // Emptying ActivityStackManager first means activities from an earlier test cannot finish
        // or receive results here.
        ActivityStackManager.getInstance().exitApp(null, true);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean(PreferenceStore.IS_LOGIN, false);
    }

    @Test
    public void loginFromDetailsClosesWith2019AndDetailsReasksStatus() {
        // A fresh user has not shared yet: once logged in, the details screen's status turns buying into sharing.
        String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        set(logon, R.id.et_logon_phone, phone);
        logon.findViewById(R.id.tv_get_code).performClick();
        // codeFor returns the code the server issued for that phone, and it stays null until the
        // code request has arrived.
        assertTrue(Await.until(() -> ApiServer.codeFor(phone) != null));
        set(logon, R.id.et_logon_code, ApiServer.codeFor(phone));
        set(logon, R.id.et_logon_pwd, "pass123");
        logon.findViewById(R.id.tv_logon).performClick();
        assertTrue(Await.until(logon::isFinishing));
        PreferenceStore prefs = PreferenceStore.getInstance(logon);
        // The tid is saved to check later that logging in again returns the same user rather than
        // a new one.
        String tid = prefs.getString(PreferenceStore.USER_TID);
        // Only the preference flag is cleared. The server account remains, so the later login with
        // the same password succeeds.
        prefs.putBoolean(PreferenceStore.IS_LOGIN, false);

        Activity details = Robolectric.buildActivity(ProductionDetailsActivity.class,
                new Intent().putExtra(AppConstants.EXTRA_DID, 104)).setup().get();
        TextView title = details.findViewById(R.id.tv_detail_title);
        // Waiting for the product title means the buy button's text below belongs to a loaded
        // detail page.
        assertTrue(Await.until(() -> "Summer dress".equals(title.getText().toString())));
        TextView buy = details.findViewById(R.id.tv_buy_now);
        assertEquals(details.getString(R.string.detail_buy_now), buy.getText().toString());
        buy.performClick();
        // While logged out, the buy button starts LoginActivity for a result instead of buying.
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        // The login screen is built from the very intent that details started, so it runs as that
        // result request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        set(login, R.id.et_login_phone, phone);
        set(login, R.id.et_login_pwd, "pass123");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Await.until(login::isFinishing));
        assertEquals(2019, shadowOf(login).getResultCode());
        assertTrue(prefs.getBoolean(PreferenceStore.IS_LOGIN));
        assertEquals(phone, prefs.getString(PreferenceStore.USER_PHONE));
        assertEquals(tid, prefs.getString(PreferenceStore.USER_TID));
        // stid is the tid with "st" in front, so a tid of 12 gives st12.
        assertEquals("st" + tid, prefs.getString(PreferenceStore.USER_STID));
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());

        // The 2019 result is handed to details, which must then ask for the status again and
        // switch the button to the share text.
        shadowOf(details).receiveResult(started.intent, 2019, null);
        assertTrue(Await.until(() -> details.getString(R.string.detail_share_fawn).equals(buy.getText().toString())));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.et_login_phone, "13800138000");
        set(login, R.id.et_login_pwd, "fawn12345");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Await.until(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login keeps the screen open and leaves IS_LOGIN false.
        assertFalse(login.isFinishing());
        assertFalse(PreferenceStore.getInstance(login).getBoolean(PreferenceStore.IS_LOGIN));
    }

    @Test
    public void signUpAndFindPasswordOpenLogonAndOnlySignUpClosesLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_signup).performClick();
        ShadowActivity.IntentForResult signUp = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LogonActivity.class.getName(), signUp.intent.getComponent().getClassName());
        // cid 0 opens LogonActivity as sign-up, and cid 1 opens it as find-password.
        assertEquals(0, signUp.intent.getIntExtra("cid", -1));
        login.findViewById(R.id.tv_login_find_pwd).performClick();
        ShadowActivity.IntentForResult findPwd = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, findPwd.intent.getIntExtra("cid", -1));

        // A password reset (2018) leaves the login form open; a sign-up (2019) passes its login on.
        shadowOf(login).receiveResult(findPwd.intent, 2018, null);
        assertFalse(login.isFinishing());
        shadowOf(login).receiveResult(signUp.intent, 2019, null);
        // Finishing passes the same 2019 code on to whatever opened the login screen.
        assertTrue(login.isFinishing());
        assertEquals(2019, shadowOf(login).getResultCode());
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
