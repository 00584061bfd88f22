/*
 * Starts MainActivity from the package's launch intent, as a launcher would. It checks what
 * appears through the visible text tree, the dialogs, the started activities and the broadcasts.
 * reset runs before and after every test: it closes every activity, logs AlibcLogin out, clears
 * the next trade result and clears IS_LOGIN, so dialogs and login state never carry over. start,
 * texts, orderReported and settle are static and not private, so other classes in the package can
 * call them.
 */
package com.ql.fawn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.auth.third.login.LoginService;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.model.AlibcPayResult;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.ql.fawn.Await;
import com.ql.fawn.FawnApplication;
import com.ql.fawn.FreshUser;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The main screen as the launcher starts it: the SDKs, the offline and invitation dialogs, the
 * tabs, the cart's order results and the double back press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        ApiServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = PreferenceStore.getInstance(app);

    @Before
    @After
    public void reset() {
        ActivityStackManager.getInstance().exitApp(app, true);
        AlibcLogin.getInstance().logout(null, null);
        AlibcTrade.setNextResult(null);
        prefs.putBoolean(PreferenceStore.IS_LOGIN, false);
    }

    /** Launches the manifest's launcher activity. */
    static MainActivity start(Application app) {
        // The intent comes from the manifest's launcher entry, so MainActivity receives the action
        // and category a real launch sends.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is true only when the view and all its ancestors are visible, so hidden subtrees
        // add nothing.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Collection is depth-first in child order, and a hidden group is not descended into.
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static boolean shows(MainActivity main, String text) {
        return texts(main.getWindow().getDecorView()).contains(text);
    }

    private void logIn(String tid, String stid) {
        prefs.putBoolean(PreferenceStore.IS_LOGIN, true);
        prefs.putString(PreferenceStore.USER_TID, tid);
        prefs.putString(PreferenceStore.USER_STID, stid);
    }

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call sees the next start, and null
        // means nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launchStartsSdksAndShowsHomeTab() {
        assertTrue(app instanceof FawnApplication);
        // The application must have registered a login callback before any screen exists.
        assertNotNull(LoginService.INSTANCE.getLoginCallback());
        MainActivity main = start(app);
        // The buying tab is the one selected at launch.
        assertTrue(main.findViewById(R.id.tab_buying_container).isSelected());
        assertTrue(Await.until(() -> shows(main, "Cotton T-shirt")));
    }

    @Test
    public void offlineDialogStaysUntilNetworkIsBack() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadowManager = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes MainActivity start offline.
        shadowManager.setActiveNetworkInfo(null);
        MainActivity main = start(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so back cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.confirm).performClick();
        // Pressing confirm while still offline keeps the dialog open and loads nothing.
        assertTrue(dialog.isShowing());
        assertFalse(shows(main, "Cotton T-shirt"));

        shadowManager.setActiveNetworkInfo(online);
        // Once the network is back, confirm closes the dialog and the home list loads.
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Await.until(() -> shows(main, "Cotton T-shirt")));
    }

    @Test
    public void invitationOpensNewerOrCloses() {
        MainActivity main = start(app);
        // A logged-out launch shows the invitation as the latest dialog.
        Dialog invitation = ShadowDialog.getLatestDialog();
        invitation.findViewById(R.id.tv_get_now).performClick();
        assertEquals(NewerActivity.class.getName(), next(main));
        assertFalse(invitation.isShowing());

        // A second launch shows the invitation again, and this time the cancel icon dismisses it
        // without starting anything.
        main = start(app);
        invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation.isShowing());
        invitation.findViewById(R.id.iv_cancel).performClick();
        assertFalse(invitation.isShowing());
        assertNull(next(main));

        logIn("10001", FreshUser.SEEDED_STID);
        start(app);
        // When logged in, no new dialog is created, so the latest dialog is still the one from the
        // previous launch.
        assertSame(invitation, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cartTabOpensLoginTaobaoLoginOrCart() {
        MainActivity main = start(app);
        View cart = main.findViewById(R.id.tab_shop_car_container);
        cart.performClick();
        // While logged out, the cart tab leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(main));

        logIn("10001", FreshUser.SEEDED_STID);
        AlibcBasePage before = AlibcTrade.getLastPage();
        // Logged in to the app but not to AlibcLogin, the first click only logs in there and opens
        // no trade page.
        cart.performClick();
        assertTrue(AlibcLogin.getInstance().isLogin());
        assertSame(before, AlibcTrade.getLastPage());

        // The second click opens the cart page. The tab selection stays on buying, nothing is
        // started, and no order is reported because no trade result was set.
        cart.performClick();
        assertTrue(AlibcTrade.getLastPage() instanceof AlibcMyCartsPage);
        assertTrue(main.findViewById(R.id.tab_buying_container).isSelected());
        assertFalse(cart.isSelected());
        assertNull(next(main));
        assertFalse(orderReported());
    }

    /** Whether a trade result has been broadcast to the screens (an order_code report). */
    static boolean orderReported() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Screens learn of a trade result through a broadcast whose receiver_type extra is
            // "order_code".
            if ("order_code".equals(sent.getStringExtra("receiver_type"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void paidCartResultIsReportedThenOrdersOpen() throws Exception {
        // A new account that is already logged in to AlibcLogin, so the first cart click opens the
        // cart directly.
        new FreshUser().logIn();
        AlibcLogin.getInstance().showLogin(null, null);
        MainActivity main = start(app);
        // Earlier order reports are counted first because the server's request log is shared
        // across tests.
        int reports = ApiServer.requests("GET /rebate/order/new").size();

        // The paid result carries two order ids, and the test expects exactly one request to
        // report them.
        AlibcTrade.setNextResult(new TradeResult(new AlibcPayResult(Arrays.asList("5050001", "5050002"))));
        main.findViewById(R.id.tab_shop_car_container).performClick();
        assertTrue(Await.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(MyOrderActivity.class.getName(), next(main));
        List<Map<String, String>> sent = ApiServer.requests("GET /rebate/order/new");
        assertEquals(reports + 1, sent.size());
        assertTrue(sent.get(reports).get("s").startsWith("1."));

        // A second cart click must not report again. After settle the count is still one more than
        // before, and no screen starts.
        main.findViewById(R.id.tab_shop_car_container).performClick();
        // settle waits for in-flight requests and their handling, so a late second report would be
        // counted.
        settle();
        assertEquals(reports + 1, ApiServer.requests("GET /rebate/order/new").size());
        assertNull(next(main));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start(app);
        main.onBackPressed();
        assertEquals(main.getString(R.string.tips_exit_activity), ShadowToast.getTextOfLatestToast());
        // The window is measured with System.currentTimeMillis, which Robolectric leaves real.
        Thread.sleep(2100);
        // After 2.1 s the first press has expired, so this press only shows the toast again: two
        // toasts in all, and the screen stays open.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press comes within two seconds of the previous one, so it finishes the activity and
        // leaves the stack empty.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ActivityStackManager.getInstance().currentActivity());
    }

    /** Waits until no request is left in flight and its answer has been handled. */
    static void settle() {
        Await.requestsDone();
    }
}
