/*
 * Drives MainActivity's mine tab under Robolectric against the ApiServer started in the static
 * initializer. It covers the logged-out and logged-in header, the money figures, avatar and nick
 * changes, and the entry buttons. Each test first sets the login state through FreshUser or
 * PreferenceStore, then calls showMine, which builds a new MainActivity into the main field and
 * switches to the tab. Later steps read views through text and compare them with FreshUser.info.
 * Screens the tab starts are built by hand from the intents the shadow recorded, and their results
 * are passed back through receiveResult.
 */
package com.ql.fawn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.fawn.Await;
import com.ql.fawn.FreshUser;
import com.ql.fawn.R;
import com.ql.fawn.config.WebUrls;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.LoginActivity;
import com.ql.fawn.ui.MainActivity;
import com.ql.fawn.ui.MyOrderActivity;
import com.ql.fawn.ui.WebViewActivity;
import com.ql.fawn.ui.WithdrawActivity;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The mine tab (MainActivity's tab 3) logged out and logged in, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    static {
        // Runs once when the class loads, before any test, so every test in the class talks to the
        // same server.
        ApiServer.start();
    }

    /**
     * Replaced by every showMine call, so each test reads views from its own activity only.
     */
    private MainActivity main;

    private void showMine() {
        // setup() takes the activity through create, start, resume and visible, so the tab
        // container can take a click at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my_container).performClick();
        // The test fails here if tv_nick never turns up, so later lookups can count on the tab's
        // layout being present.
        assertTrue(Await.until(() -> main.findViewById(R.id.tv_nick) != null));
    }

    private String text(int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not found.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String money(JsonObject user, String key) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the machine's locale, so 12.5
        // becomes "12.50", matching the screen text.
        return String.format(Locale.ROOT, "%.2f", user.get(key).getAsFloat());
    }

    @Test
    public void loggedOutShowsLoginEntryAndLoggingInShowsTheUser() {
        FreshUser user = new FreshUser();
        // Clearing the stored flag makes the tab start logged out even if an earlier test logged
        // in; the FreshUser above is only used later to fill the login form.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean(PreferenceStore.IS_LOGIN, false);
        showMine();
        assertTrue(main.findViewById(R.id.tv_login).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_info).getVisibility());

        main.findViewById(R.id.tv_login).performClick();
        // The login screen is started for a result, so its result code has to be handed back to
        // main by hand below.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(user.phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(FreshUser.PWD);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(Await.until(login::isFinishing));
        // Without this, main never learns that the login finished and the header stays logged out;
        // no data intent is passed.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);

        // A new user's nick starts as its phone number, so a nick equal to the phone shows that
        // the header loaded this user.
        assertTrue(Await.until(() -> user.phone.equals(text(R.id.tv_nick))));
        assertTrue(main.findViewById(R.id.ll_user_info).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void showsFiguresFreshEachTimeTheTabIsShownAgain() {
        FreshUser.logInSeeded();
        // Read from the server before the tab is shown, so these figures become the expected
        // texts.
        JsonObject before = FreshUser.info(FreshUser.SEEDED_STID);
        showMine();
        // Only the points text is waited on; the remaining figures are then compared without
        // waiting.
        assertTrue(Await.until(() -> text(R.id.tv_points).equals("积分：" + money(before, "points"))));
        assertEquals(before.get("nick").getAsString(), text(R.id.tv_nick));
        assertEquals("累计返利：" + money(before, "total") + "元", text(R.id.tv_total));
        assertEquals("已返利：" + money(before, "done") + "元", text(R.id.tv_done));
        assertEquals("待返利：" + money(before, "wait") + "元", text(R.id.tv_wait));
        assertEquals("冻结中：" + money(before, "lock") + "元", text(R.id.tv_lock));

        // Withdraw 1.00 through the tab's entry, then show the tab again.
        main.findViewById(R.id.tv_withdraw).performClick();
        // getNextStartedActivity removes and returns the intent that the withdraw entry started,
        // and the screen is built from it so it gets the same extras.
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("1");
        ((EditText) withdraw.findViewById(R.id.et_withdraw_account)).setText("fawn@example.com");
        ((EditText) withdraw.findViewById(R.id.et_withdraw_name)).setText("Li Lu");
        withdraw.findViewById(R.id.tv_withdraw_submit).performClick();
        // Any text in the result view is taken as the end of the submit; what it says is not
        // checked.
        assertTrue(Await.until(() -> ((TextView) withdraw.findViewById(R.id.tv_withdraw_result)).length() > 0));
        withdraw.finish();
        // Switching to another tab and back makes the mine tab show again, and that alone has to
        // reload the figures.
        main.findViewById(R.id.tab_buying_container).performClick();
        main.findViewById(R.id.tab_my_container).performClick();

        JsonObject after = FreshUser.info(FreshUser.SEEDED_STID);
        // Withdrawing 1 must lower the points on the server by exactly 1; the 0.001 delta absorbs
        // float rounding.
        assertEquals(before.get("points").getAsFloat() - 1, after.get("points").getAsFloat(), 0.001);
        assertTrue(Await.until(() -> text(R.id.tv_points).equals("积分：" + money(after, "points"))));
        assertEquals("冻结中：" + money(after, "lock") + "元", text(R.id.tv_lock));
    }

    @Test
    public void changedAvatarIsShown() {
        FreshUser user = new FreshUser();
        user.logIn();
        showMine();
        assertTrue(Await.until(() -> user.phone.equals(text(R.id.tv_nick))));

        main.findViewById(R.id.iv_avatar).performClick();
        // The avatar click opens a dialog whose camera choice starts a capture for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera result carries an 8 by 8 bitmap under the "data" extra, the form in which a
        // thumbnail capture returns its image.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);

        // Uploaded, saved, and the avatar loaded from its new address (a cross-fade from the placeholder).
        assertTrue(Await.until(() -> FreshUser.info(user.stid).get("avatar").getAsString().contains("/avatar/")));
        ImageView avatar = main.findViewById(R.id.iv_avatar);
        assertTrue(Await.until(() -> avatar.getDrawable() instanceof TransitionDrawable));
    }

    @Test
    public void changedNickIsSavedAndShown() {
        FreshUser user = new FreshUser();
        user.logIn();
        showMine();
        assertTrue(Await.until(() -> user.phone.equals(text(R.id.tv_nick))));

        main.findViewById(R.id.tv_nick).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The AppCompat custom panel holds the dialog's own view, and its first child is taken as
        // the nick field, so this cast fails if that layout changes.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        // The field is prefilled with the current nick, which is the phone number for a new user.
        assertEquals(user.phone, input.getText().toString());
        input.setText("Little Fawn");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Await.until(() -> "Little Fawn".equals(text(R.id.tv_nick))));
        // The header text, the toast and the server record all have to show the new nick.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Little Fawn", FreshUser.info(user.stid).get("nick").getAsString());
    }

    @Test
    public void entriesOpenOrdersWithdrawInviteAndHelp() {
        FreshUser.logInSeeded();
        showMine();
        // the user's answer is handled here, not on the next test's looper
        String nick = FreshUser.info(FreshUser.SEEDED_STID).get("nick").getAsString();
        assertTrue(Await.until(() -> nick.equals(text(R.id.tv_nick))));
        // Each entry gives the view to click, the activity it must start, and the expected title
        // and URL extras; null means the extra must be missing, since getStringExtra returns null
        // when it is absent.
        Object[][] entries = {{R.id.tv_my_order, MyOrderActivity.class, null, null},
                {R.id.tv_withdraw, WithdrawActivity.class, null, null},
                {R.id.tv_invite, WebViewActivity.class, "邀请好友", WebUrls.invitePageUrl},
                {R.id.tv_help, WebViewActivity.class, "帮助中心", WebUrls.helpPageUrl}};
        for (Object[] entry : entries) {
            // Each getNextStartedActivity call consumes one recorded intent, so every click is
            // checked against its own start.
            main.findViewById((Integer) entry[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[2], started.getStringExtra(AppConstants.EXTRA_WEB_TITLE));
            assertEquals(entry[3], started.getStringExtra(AppConstants.EXTRA_WEB_URL));
        }
    }
}
