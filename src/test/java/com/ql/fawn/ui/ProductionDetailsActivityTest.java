/*
 * Exercises ProductionDetailsActivity under Robolectric against the local API server. The trade
 * and share SDK classes expose hooks that the tests use: setNextResult and setNextError queue the
 * outcome of the next trade or share, and getLastPage and getLastShareParams read back what the
 * screen sent. Most tests open the screen as the app does, through openFromHome: MainActivity is
 * built, the product's row is found in the home list by its title and clicked, and the details
 * activity is built from the captured Intent. setUp returns the preference flags, the SDK login
 * and the queued outcomes to one starting state. Tests that need a user either write one into the
 * preference store with signIn or create a FreshUser. Helpers find views by their text, climb to
 * clickable parents and drain the main looper where a click's effects are posted.
 */
package com.ql.fawn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.model.AlibcPayResult;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.ql.fawn.Await;
import com.ql.fawn.FreshUser;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.utils.PreferenceStore;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.dialog.DeleteDialog;
import com.ql.fawn.widget.dialog.ShareDialog;
import com.ql.fawn.widget.popup.CouponPopupWindow;
import com.ql.fawn.widget.popup.SkuPopupWindow;
import com.ql.fawn.widget.popup.WebPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The product details screen, opened from a row of the home list as the app opens it:
 * 1 what it shows, 2 the purchase gate, 3 buying and the trade's results, 4 cart, service, share.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductionDetailsActivityTest {

    static {
        // The static block runs once when the class loads, so the server is running before the
        // first setUp; call later uses ApiServer.start() again for its base URL.
        ApiServer.start();
    }

    @Before
    public void setUp() {
        // signed out of the app and Taobao, not authorized, no prepared trade or share answer
        store().putBoolean(PreferenceStore.IS_LOGIN, false);
        store().putBoolean(PreferenceStore.IS_AUTHORIZE, false);
        // The SDK login is cleared along with the app flags because several tests check that a
        // click performs that login, which only shows if it starts logged out.
        AlibcLogin.getInstance().logout(null, null);
        AlibcTrade.setNextResult(null);
        Platform.setNextError(null);
    }

    // ---- 1 details

    @Test
    public void detailsAnswerFillsTheScreenAndItsTabs() {
        // Phone case is the coupon product, so this one open covers price, coupon, shop and score
        // fields together.
        ProductionDetailsActivity details = openFromHome("Phone case");
        assertEquals("14.90", text(details, R.id.tv_pay));
        assertEquals("¥29.90", text(details, R.id.tv_price));
        assertEquals("优惠券5.00元", text(details, R.id.tv_ticket));
        assertEquals("9.9包邮", text(details, R.id.tv_timer_buy));
        assertEquals("Sound Shop", text(details, R.id.tv_shop_name));
        assertEquals("淘宝", text(details, R.id.tv_shop_type));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.banner)).getChildCount());
        assertNotNull(find(details.findViewById(R.id.rl_ticket), "满19元可用"));
        // The three scores pin the three colour levels: 4.9 high, 4.6 middle, 4.5 low, so moving
        // where the screen draws those lines fails here.
        assertScore(details, R.id.tv_good_desc, "4.9", R.color.highLevelColor);
        assertScore(details, R.id.tv_seller_desc, "4.6", R.color.middleLevelColor);
        assertScore(details, R.id.tv_stream_service, "4.5", R.color.lowLevelColor);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_bar).getVisibility());

        View tabs = details.findViewById(R.id.fragment_container);
        // The first tab's list is filled when the screen opens; each tab click below must show its
        // own content and hide the previous tab's. find also matches hidden views, so isShown is
        // what checks this.
        assertTrue(((RecyclerView) tabs.findViewById(R.id.recycler_view)).getChildCount() >= 2);
        details.findViewById(R.id.tab_params_container).performClick();
        assertTrue(Await.until(() -> find(tabs, "Guangzhou") != null && find(tabs, "Guangzhou").isShown()));
        assertEquals("评价(2)", text(details, R.id.tab_comment));
        details.findViewById(R.id.tab_comment_container).performClick();
        assertTrue(Await.until(() -> find(tabs, "As described.") != null && find(tabs, "As described.").isShown()));
        assertFalse(find(tabs, "Guangzhou").isShown());
        details.findViewById(R.id.tab_help_container).performClick();
        // The help tab's switch is posted, so the looper is drained before the comment rows are
        // checked as hidden.
        idle();
        assertFalse(find(tabs, "As described.").isShown());
    }

    private static void assertScore(Activity activity, int id, String score, int color) {
        assertEquals(score, text(activity, id));
        assertEquals(activity.getResources().getColor(color), ((TextView) activity.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void unknownProductShowsTheServersErrorAndKeepsLoading() {
        // Built directly with did 999, which the server does not know, instead of from the home
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailsActivity.class);
        intent.putExtra(AppConstants.EXTRA_DID, 999);
        ProductionDetailsActivity details = Robolectric.buildActivity(ProductionDetailsActivity.class, intent).setup().get();
        assertTrue(Await.until(() -> "Product not found".equals(ShadowToast.getTextOfLatestToast())));
        // After the error the loading indicator stays visible and the bottom bar stays hidden: the
        // screen never leaves its loading state.
        assertEquals(View.VISIBLE, details.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_bar).getVisibility());
        // a login's result that comes before the details (to a screen made again while the login
        // page was open) asks for nothing yet
        shadowOf(details).callOnActivityResult(AppConstants.REQUEST_CODE_LOGIN, Activity.RESULT_OK, null);
        // Not finishing shows the early login result neither crashes the screen nor closes it.
        assertFalse(details.isFinishing());
    }

    @Test
    public void toolbarRefreshReloadsAndBackCloses() {
        ProductionDetailsActivity details = openFromHome("Wireless earbuds");
        // This product checks the second shop type label, besides the one Phone case shows.
        assertEquals("天猫", text(details, R.id.tv_shop_type));
        details.findViewById(R.id.toolbar_refresh_container).performClick();
        assertTrue(Await.until(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast())));
        // The coupon area holds exactly one child after the reload, so a refresh that added a
        // second copy would fail here.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.rl_ticket)).getChildCount());
        details.findViewById(R.id.toolbar_back_container).performClick();
        assertTrue(details.isFinishing());
    }

    // ---- 2 the purchase gate: login, share, invite, sku popup, order page

    @Test
    public void gateAsksLoginThenAShareBeforeTheSkuPopup() throws Exception {
        ProductionDetailsActivity details = openFromHome("Summer dress");
        // Signed out of the app, the first buy click starts LoginActivity for a result under
        // REQUEST_CODE_LOGIN instead of opening anything to buy.
        details.findViewById(R.id.tv_buy_now).performClick();
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(AppConstants.REQUEST_CODE_LOGIN, login.requestCode);

        // The new user is logged in before the result is delivered, so the screen's handling of
        // RESULT_OK finds it signed in; the buy button then switches to its share-first label.
        FreshUser user = new FreshUser();
        user.logIn();
        shadowOf(details).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(Await.until(() -> "分享后购买".equals(text(details, R.id.tv_buy_now))));

        details.findViewById(R.id.tv_buy_now).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.wechat_friend).performClick();
        // The shared URL ends with the user's stid, so the share is tied to that user on the
        // server.
        assertTrue(((String) ShareSDK.getLastShareParams().toMap().get("url")).endsWith("stid=" + user.stid));
        assertTrue(Await.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("立即购买", text(details, R.id.tv_buy_now));
        // After the share the label returns to the plain buy wording and the server, read
        // directly, holds first_time_flag 1 for the user; only then does the third click open the
        // sku popup.
        assertTrue(call("GET", "/activity/activitytime?stid=" + user.stid, null).contains("\"first_time_flag\":1"));

        details.findViewById(R.id.tv_buy_now).performClick();
        assertTrue(latestPopup() instanceof SkuPopupWindow && latestPopup().isShowing());
    }

    @Test
    public void inviteComesBeforeTheSkuPopupWhenNoTimesAreLeft() {
        // The account stored here is expected to have no times left, so the buy click should show
        // the invite dialog instead of the sku popup.
        signIn("10002", "st10002");
        ProductionDetailsActivity details = openFromHome("Summer dress");
        // Waiting for the screen's requests makes the popup taken next the last one before the
        // click; assertSame below then proves the click opened no popup.
        Await.requestsDone();
        PopupWindow before = latestPopup();
        details.findViewById(R.id.tv_buy_now).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof DeleteDialog && invite.isShowing());
        assertNotNull(find(invite.getWindow().getDecorView(), "邀请好友后即可参与抢购"));
        assertSame(before, latestPopup());
        invite.findViewById(R.id.confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    // ---- 3 buying

    @Test
    public void withoutSkusOrCouponsAPaidOrderIsReportedAndOpensMyOrders() throws Exception {
        FreshUser user = new FreshUser();
        user.logIn();
        ProductionDetailsActivity details = openFromHome("Denim jeans");
        // A "9" followed by nanoTime mod 100000000 gives an order id of up to nine digits, e.g.
        // nanoTime 123456789012 gives "956789012", so the findorder check does not match an order
        // from an earlier run.
        String order = "9" + System.nanoTime() % 100000000;
        // Counting the reports first lets assertOrderReported require exactly one new report.
        int reports = ApiServer.requests("GET /rebate/order/new").size();
        AlibcTrade.setNextResult(new TradeResult(new AlibcPayResult(Collections.singletonList(order))));
        details.findViewById(R.id.tv_buy_now).performClick();
        String url = ((AlibcPage) AlibcTrade.getLastPage()).getUrl();
        // With no skus the page asks for skuId=0, and did 107 pairs with item 5000107.
        assertTrue(url, url.contains("itemId=5000107") && url.contains("skuId=0"));
        assertOrderReported(details, user.stid, order, 107, reports);
    }

    @Test
    public void paidOrderFromTheSkuPopupIsReportedAndOpensMyOrders() throws Exception {
        FreshUser user = new FreshUser();
        user.logIn();
        ProductionDetailsActivity details = openFromHome("Cotton T-shirt");
        details.findViewById(R.id.tv_buy_now).performClick();
        PopupWindow sku = latestPopup();
        click(sku, "Red");
        click(sku, "L");
        // Red L's own price, though Red M before it has no promotion price
        assertEquals("35.90", ((TextView) sku.getContentView().findViewById(R.id.tv_pay)).getText().toString());
        String order = "9" + System.nanoTime() % 100000000;
        int reports = ApiServer.requests("GET /rebate/order/new").size();
        AlibcTrade.setNextResult(new TradeResult(new AlibcPayResult(Collections.singletonList(order))));
        sku.getContentView().findViewById(R.id.tv_buy).performClick();
        assertOrderReported(details, user.stid, order, 101, reports);
    }

    /** The paid order reached rebate/order/new once for the user, and my orders opened once. */
    private static void assertOrderReported(Activity activity, String stid, String order, int did, int reports)
            throws Exception {
        assertTrue(Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MainActivityTest.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(reports + 1, ApiServer.requests("GET /rebate/order/new").size());
        String orders = call("POST", "/rebate/user/findorder", "stid=" + stid);
        assertTrue(orders, orders.contains("{\"order_id\":\"" + order + "\",\"did\":" + did + ","));
    }

    @Test
    public void unpaidResultReopensForTheSameSkuAndOffersBuyingAgainOnce() {
        signIn("10001", FreshUser.SEEDED_STID);
        ProductionDetailsActivity details = openFromHome("Cotton T-shirt");
        details.findViewById(R.id.tv_buy_now).performClick();
        PopupWindow sku = latestPopup();
        assertTrue(sku instanceof SkuPopupWindow && sku.isShowing());
        click(sku, "Red");
        click(sku, "L");
        // No trade result is queued for this buy, so the screen takes the unpaid path and restarts
        // itself.
        sku.getContentView().findViewById(R.id.tv_buy).performClick();
        assertTrue(((AlibcPage) AlibcTrade.getLastPage()).getUrl().contains("itemId=5000101"));

        Intent reopen = reopened(details);
        // The restart carries the same did and the chosen sku, Red L as skuId "2".
        assertEquals(101, reopen.getIntExtra(AppConstants.EXTRA_DID, 0));
        assertEquals("2", reopen.getStringExtra("skuId"));
        // Delivering that Intent shows a dialog offering to buy again; its positive button opens
        // the trade page for the same item and sku, with a divisionCode included.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(details, reopen);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String url = ((AlibcPage) AlibcTrade.getLastPage()).getUrl();
        assertTrue(url, url.contains("divisionCode=440100") && url.contains("skuId=2") && url.contains("itemId=5000101"));

        // A second restart must reuse that dialog instead of showing a new one, so the offer
        // appears once.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(details, reopened(details));
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    /**
     * Takes the single restart Intent of the screen, failing if a second one follows after
     * settling.
     */
    private static Intent reopened(Activity activity) {
        assertTrue(Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        MainActivityTest.settle();
        assertNull("reopened once", shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    @Test
    public void couponProductBuysOnlyOnceTheCouponIsClaimed() {
        signIn("10001", FreshUser.SEEDED_STID);
        ProductionDetailsActivity details = openFromHome("Phone case");
        details.findViewById(R.id.tv_buy_now).performClick();
        PopupWindow sku = latestPopup();
        TextView buy = sku.getContentView().findViewById(R.id.tv_buy);
        click(sku, "Blue");
        click(sku, "M");
        // For a coupon product the buy button stays disabled, with its coupon-first label, until
        // the coupon is claimed.
        assertFalse(buy.isEnabled());
        assertEquals("请先领取优惠券", buy.getText().toString());
        // The first click on the coupon only performs the SDK login and leaves the sku popup as
        // the latest; the second opens the coupon's web popup.
        click(sku, "满19元可用");
        assertTrue(AlibcLogin.getInstance().isLogin());
        assertSame(sku, latestPopup());
        click(sku, "满19元可用");
        assertTrue(latestPopup() instanceof WebPopupWindow);
        // Closing the web popup counts as claiming, which enables the button with its confirm
        // label; buying then opens the order confirmation page.
        latestPopup().dismiss();
        assertTrue(buy.isEnabled());
        assertEquals("确定", buy.getText().toString());
        buy.performClick();
        assertTrue(((AlibcPage) AlibcTrade.getLastPage()).getUrl().contains("confirmOrderWap.htm"));
    }

    // ---- 4 cart, authorizing, customer service, sharing

    @Test
    public void addToCartOffersTheFirstCouponUntilOneIsClaimed() {
        ProductionDetailsActivity details = openFromHome("Phone case");
        // Signed in only after the screen opened, so the authorize click below is what logs in to
        // the SDK before the cart click.
        signIn("10001", FreshUser.SEEDED_STID);
        details.findViewById(R.id.tv_authorize).performClick();
        details.findViewById(R.id.tv_add_shop).performClick();
        PopupWindow coupon = latestPopup();
        assertTrue(coupon instanceof CouponPopupWindow && coupon.isShowing());
        // Adding to the cart first shows the coupon popup, and no add-cart page opens yet.
        assertFalse(AlibcTrade.getLastPage() instanceof AlibcAddCartPage);
        // the coupon page goes on to the item page once the coupon is claimed
        WebView web = coupon.getContentView().findViewById(R.id.web_view);
        // Feeding the item URL to the web view's client stands for the coupon page moving on; that
        // closes the popup and opens the add-cart page for item 5000105.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://detail.m.tmall.com/item.htm?id=5000105");
        assertFalse(coupon.isShowing());
        AlibcBasePage added = AlibcTrade.getLastPage();
        assertEquals("5000105", ((AlibcAddCartPage) added).getItemId());

        // A second add-to-cart shows no new popup, since the latest popup is the same object, and
        // opens a fresh add-cart page.
        details.findViewById(R.id.tv_add_shop).performClick();
        assertSame(coupon, latestPopup());
        assertTrue(AlibcTrade.getLastPage() instanceof AlibcAddCartPage && AlibcTrade.getLastPage() != added);
    }

    @Test
    public void cartAsksForTaobaoLoginFirst() {
        ProductionDetailsActivity details = openFromHome("Cotton T-shirt");
        signIn("10001", FreshUser.SEEDED_STID);
        AlibcBasePage before = AlibcTrade.getLastPage();
        // The first cart click only performs the SDK login and leaves the last page unchanged; the
        // second opens the carts page.
        details.findViewById(R.id.iv_shop_car).performClick();
        assertTrue(AlibcLogin.getInstance().isLogin());
        assertSame(before, AlibcTrade.getLastPage());
        details.findViewById(R.id.iv_shop_car).performClick();
        assertTrue(AlibcTrade.getLastPage() instanceof AlibcMyCartsPage);
        // viewing the cart is no trade: nothing is reported or reopened
        idle();
        // Drained first so any report or restart the cart page might cause has run before both are
        // checked absent.
        assertFalse(MainActivityTest.orderReported());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void authorizeEntryShowsUntilAuthorized() {
        ProductionDetailsActivity details = openFromHome("Cotton T-shirt");
        // The authorize entry shows while unauthorized; clicked while signed out of the app it
        // asks for login first.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_authorize).getVisibility());
        details.findViewById(R.id.tv_authorize).performClick();
        assertEquals(AppConstants.REQUEST_CODE_LOGIN, shadowOf(details).getNextStartedActivityForResult().requestCode);
        signIn("10001", FreshUser.SEEDED_STID);
        details.findViewById(R.id.tv_authorize).performClick();
        assertTrue(AlibcLogin.getInstance().isLogin());
        // After the SDK login a newly opened screen hides the entry.
        assertEquals(View.GONE, openFromHome("Cotton T-shirt").findViewById(R.id.ll_authorize).getVisibility());
    }

    @Test
    public void customerServiceOpensTheHelpPage() {
        ProductionDetailsActivity details = openFromHome("Cotton T-shirt");
        details.findViewById(R.id.iv_customer_service).performClick();
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The help page is opened in WebViewActivity with this exact URL as its extra.
        assertEquals("http://shop.example/pages/help/home.html", web.getStringExtra(AppConstants.EXTRA_WEB_URL));
    }

    @Test
    public void shareTitleCarriesTheDiscountedPrice() {
        ProductionDetailsActivity details = openFromHome("Running socks");
        share(details, R.id.qq);
        Map<String, Object> shared = ShareSDK.getLastShareParams().toMap();
        // The title puts the discounted price before the name, and titleUrl pairs item 5000110
        // with did 110.
        assertEquals("6.90元 Running socks", shared.get("title"));
        assertTrue(((String) shared.get("titleUrl")).endsWith("num_iid=5000110&did=110"));

        // the screen given a new intent shares the product that it now shows
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(details,
                new Intent(details, ProductionDetailsActivity.class).putExtra(AppConstants.EXTRA_DID, 109));
        // Settling lets the screen load the new product before sharing, so the second share must
        // name did 109.
        MainActivityTest.settle();
        share(details, R.id.qq);
        assertTrue(((String) ShareSDK.getLastShareParams().toMap().get("titleUrl")).endsWith("num_iid=5000109&did=109"));
    }

    @Test
    public void zeroAreaShareTitleIsFree() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Await.until(() -> main.findViewById(R.id.ll_zero_area) != null));
        main.findViewById(R.id.ll_zero_area).performClick();
        Activity zone = Robolectric.buildActivity(NewerActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The zero area's list is anchored on Hair clips itself, and a zero-area product shares
        // with a price of 0.00.
        share(openRow(zone, "Hair clips", "Hair clips"), R.id.wechat_friend);
        assertEquals("0.00元 Hair clips", ShareSDK.getLastShareParams().toMap().get("title"));
    }

    @Test
    public void failedShareOnQqOrWechatToastsTheInstallHint() {
        ProductionDetailsActivity details = openFromHome("Phone case");
        // Each queued error fails only the next share: the first platform gets one install hint
        // and the other platform family gets the other.
        Platform.setNextError(new IllegalStateException("not installed"));
        share(details, R.id.qzon);
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        Platform.setNextError(new IllegalStateException("not installed"));
        share(details, R.id.wechat_moments);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The toolbar opens the share dialog, a platform is clicked, and the looper is drained so the
     * share's callbacks and toast have run.
     */
    private static void share(Activity activity, int platform) {
        activity.findViewById(R.id.toolbar_share_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(platform).performClick();
        idle();
    }

    // ---- helpers

    private static ProductionDetailsActivity openFromHome(String title) {
        // Cotton T-shirt is the anchor row that locates the home list; the product to open may be
        // any title in it.
        return openRow(Robolectric.buildActivity(MainActivity.class).setup().get(), "Cotton T-shirt", title);
    }

    /** Opens the product from its row (found by title) in the list that shows a row titled first. */
    private static ProductionDetailsActivity openRow(Activity from, String first, String title) {
        // Climbs from the anchor's text to the RecyclerView it sits in, then scrolls position by
        // position, because only bound rows exist as views, until the title appears. It then
        // climbs from that text to the row, clicks it, builds the details screen from the started
        // Intent and waits for the title to show there; if the title is never found, row stays
        // null and the climb throws.
        assertTrue(Await.until(() -> find(from.getWindow().getDecorView(), first) != null));
        View inList = find(from.getWindow().getDecorView(), first);
        while (!(inList.getParent() instanceof RecyclerView)) {
            inList = (View) inList.getParent();
        }
        RecyclerView list = (RecyclerView) inList.getParent();
        View row = null;
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            row = find(list, title);
        }
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProductionDetailsActivity details = Robolectric.buildActivity(ProductionDetailsActivity.class, intent).setup().get();
        assertTrue(Await.until(() -> title.equals(text(details, R.id.tv_detail_title))));
        return details;
    }

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes only the preference store and makes no server call, so the stid must be one the
     * server already knows.
     */
    private static void signIn(String tid, String stid) {
        store().putBoolean(PreferenceStore.IS_LOGIN, true);
        store().putString(PreferenceStore.USER_TID, tid);
        store().putString(PreferenceStore.USER_STID, stid);
    }

    private static String call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiServer.start() + path).openConnection();
        connection.setRequestMethod(method);
        // A body is sent only when given; findorder passes its stid this way.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a failed request
        // fails the test instead of returning an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        // Runs every task now posted to the main looper, so a click's posted effects are done
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; it also
     * finds hidden views and returns null when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static PopupWindow latestPopup() {
        // Stays the same object until a new popup is shown, which is what the assertSame checks
        // rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the view with that text in the popup, or its nearest clickable frame. */
    private static void click(PopupWindow popup, String text) {
        View view = find(popup.getContentView(), text);
        assertNotNull(text, view);
        // The text is often a label inside a clickable frame, so this climbs to the nearest
        // ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
