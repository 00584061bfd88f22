/*
 * Drives NewerActivity under Robolectric against the local API server, reaching it the two ways
 * the app does: from the invitation dialog MainActivity shows a logged-out user, and from the home
 * zero area for a logged-in one. Each test builds the launching activity, takes the Intent it
 * started and builds NewerActivity from that Intent, so the screen gets the same extras the app
 * gives it. The login flag in the shared preference store is the state tests share, so it is reset
 * around every test. The third test stores an stid the server refuses and checks the toast that
 * follows.
 */
package com.ql.fawn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ql.fawn.Await;
import com.ql.fawn.FreshUser;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.dialog.InvitationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The newcomer zone: NewerActivity as a logged-out user reaches it from the invitation dialog,
 * and as a logged-in one from the home tab's zero area.
 */
@RunWith(RobolectricTestRunner.class)
public class NewerActivityTest {

    /**
     * The returned value is used as the base URL for the direct request the second test makes to
     * read the times the server holds.
     */
    private static final String BASE_URL = ApiServer.start();

    /** PreferenceStore is a singleton: its prefs outlive a test. */
    @Before
    @After
    public void loggedOut() {
        // Running in both @Before and @After means a test that logs in, as the second and third
        // do, never hands a logged-in state to the test after it.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean(PreferenceStore.IS_LOGIN, false);
    }

    @Test
    public void invitationGetNowListsZeroAreaProductsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a logged-out start the invitation dialog must be the latest dialog; if another dialog
        // showed last, this cast fails the test.
        InvitationDialog dialog = (InvitationDialog) ShadowDialog.getLatestDialog();
        // One click must do two things, start NewerActivity and dismiss the dialog, and both are
        // checked below.
        dialog.findViewById(R.id.tv_get_now).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewerActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // Building from the captured Intent instead of a blank one keeps whatever extras the
        // dialog put on it.
        NewerActivity newer = Robolectric.buildActivity(NewerActivity.class, started).setup().get();
        RecyclerView list = newer.findViewById(R.id.recycler_view);
        // Rows arrive after the server answers, so the count is polled; three bound rows are
        // expected for the zero area.
        assertTrue(Await.until(() -> list.getChildCount() == 3));

        View open = list.getChildAt(0);
        View soldOut = list.getChildAt(1);
        assertEquals("Hair clips", text(open, R.id.tv_shop_name01));
        assertEquals("原价¥9.90", text(open, R.id.tv_price));
        TextView price = open.findViewById(R.id.tv_price);
        // The original price is checked as struck through by testing the paint flag bit, since the
        // text alone would not show it.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("0元抢", text(open, R.id.tv_buy));
        // a Glide request (the taobao badge) tags the shop type icon
        assertTrue(((ImageView) open.findViewById(R.id.iv_shop_type)).getTag() != null);
        assertEquals("Key chain", text(soldOut, R.id.tv_shop_name01));
        assertEquals("已抢光", text(soldOut, R.id.tv_buy));
        // logged out: no times asked for
        assertEquals("", text(newer.getWindow().getDecorView(), R.id.tv_times));

        // The sold-out row still opens the details screen, and the extra carries its did, 402, so
        // the sold-out state does not block navigation.
        soldOut.performClick();
        Intent details = shadowOf(newer).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(402, details.getIntExtra(AppConstants.EXTRA_DID, 0));
    }

    @Test
    public void homeZeroAreaShowsTimesLeftForLoggedInUser() throws Exception {
        // The seeded user is stored as logged in before MainActivity is built, so the home tab
        // renders its logged-in content.
        FreshUser.logInSeeded();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Await.until(() -> main.findViewById(R.id.ll_zero_area) != null));
        main.findViewById(R.id.ll_zero_area).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewerActivity.class.getName(), started.getComponent().getClassName());

        // the seeded user's times, as the server holds them now (a share may have added one)
        String answer;
        // The whole body is read as UTF-8 and the try closes the stream even if reading fails.
        try (InputStream in = new URL(BASE_URL + "/rebate/oneyuantimes?stid=" + FreshUser.SEEDED_STID).openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // getAsInt throws if d.times is missing or not a number, which fails the test instead of
        // comparing against a wrong count.
        int times = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("d").get("times").getAsInt();
        NewerActivity newer = Robolectric.buildActivity(NewerActivity.class, started).setup().get();
        TextView timesText = newer.findViewById(R.id.tv_times);
        // Waiting for any text first, then comparing the whole sentence, checks both the number
        // and the wording around it.
        assertTrue(Await.until(() -> timesText.length() > 0));
        assertEquals("您还有" + times + "次0元抢购机会", timesText.getText().toString());
    }

    @Test
    public void timesRefusedByServerShowsItsMessage() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // Logging in straight through the store, with an stid the server does not accept, makes
        // the times request fail on the server side.
        store.putBoolean(PreferenceStore.IS_LOGIN, true);
        store.putString(PreferenceStore.USER_STID, "st-expired");
        // Built without an Intent, because the times request needs only the stored login.
        NewerActivity newer = Robolectric.buildActivity(NewerActivity.class).setup().get();
        assertTrue(Await.until(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(newer.getWindow().getDecorView(), R.id.tv_times));
    }

    /**
     * A missing view or one that is not a TextView throws here, which fails the calling test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
