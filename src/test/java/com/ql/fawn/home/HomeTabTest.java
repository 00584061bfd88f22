/*
 * Runs MainActivity against ApiServer and tests the home tab, BuyingFragment, and its three child
 * lists: underway, begin and waiting. The @Before method registers a fragment callback before
 * setup, so every text the begin tab shows lands in beginTimes, then builds the activity and finds
 * the home fragment. Tests act through clicks, scrolls and list calls, wait with Await or settle,
 * and read rows, texts, colours, started intents and Glide models through the helpers at the end.
 * The rule tests bind crafted items directly with ProductionAdapter.
 */
package com.ql.fawn.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.R;
import com.ql.fawn.adapter.ProductionAdapter;
import com.ql.fawn.bean.BannerItems;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.bean.ZeroAreaItems;
import com.ql.fawn.fragment.BeginFragment;
import com.ql.fawn.fragment.BuyingFragment;
import com.ql.fawn.fragment.ProductionFragment;
import com.ql.fawn.fragment.UnderwayFragment;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.CategoryActivity;
import com.ql.fawn.ui.MainActivity;
import com.ql.fawn.ui.NewerActivity;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.ui.SearchActivity;
import com.ql.fawn.ui.WebViewActivity;
import com.ql.fawn.utils.constants.AppConstants;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.yyydjk.library.BannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The home tab (BuyingFragment) as MainActivity shows it: its three lists against the stand-in
 * server, the tab strip, the search field and the category icon; then the rules the rows and
 * tabs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    static {
        // Started at class load, before @Before builds the first activity.
        ApiServer.start();
    }

    /** Sales start at 10:00 and 20:00, China time, as the app shows them. */
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");

    /** The three lists of the home tab. */
    private static final List<Class<? extends Fragment>> LISTS =
            Arrays.asList(UnderwayFragment.class, BeginFragment.class, ProductionFragment.class);

    /**
     * Kept so that aRecreatedScreenTakesItsTabsAndPagesBack can recreate the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The home fragment of the current activity; replaced when a test builds a new activity.
     */
    private BuyingFragment home;
    /** Every time the begin tab has shown, from the first. */
    private final List<String> beginTimes = new ArrayList<>();

    @Before
    public void openMainActivity() {
        controller = Robolectric.buildActivity(MainActivity.class);
        // Registered before setup so that BuyingFragment's first onFragmentViewCreated is caught;
        // false limits the callback to fragments of the activity's own manager.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        if (f instanceof BuyingFragment) {
                            ((TextView) v.findViewById(R.id.tab_begin_time)).addTextChangedListener(new TextWatcher() {
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // s is the whole new text, so each change adds the value the
                                    // tab now shows.
                                    beginTimes.add(s.toString());
                                }
                                public void afterTextChanged(Editable s) { }
                            });
                        }
                    }
                }, false);
        activity = controller.setup().get();
        home = fragment(activity.getSupportFragmentManager(), BuyingFragment.class);
    }

    // ---- what the tab does

    @Test
    public void underwayListPagesUntilAnEmptyPageRefreshesAndOpensARow() {
        SuperRecyclerView list = list(UnderwayFragment.class);
        assertTrue(Await.until(() -> rows(list) == 10));
        View tShirt = row(list, "Cotton T-shirt");
        assertEquals("29.90", text(tShirt, R.id.tv_pay));
        assertEquals("仅剩70件", text(tShirt, R.id.tv_remain_amount));
        list.scrollToPosition(0);
        // The participant count must be 50000 to 64999: "已有57123人参与抢购" passes and "已有65000人参与抢购"
        // fails.
        assertTrue(text(list, R.id.tv_person_num).matches("已有(5\\d|6[0-4])\\d{3}人参与抢购"));
        // An hour from "00" to "23", followed by its colon.
        assertTrue(text(list, R.id.tv_timer_hour).matches("([01]\\d|2[0-3]):"));

        list.performLoadMore();
        // Page 2 adds two rows, taking 10 to 12; page 3 is empty and brings the end note with no
        // new row.
        assertTrue(Await.until(() -> rows(list) == 12));
        list.performLoadMore();
        assertTrue(Await.until(() -> shows(list, "No more")));
        assertEquals(12, rows(list));

        // Storage basket comes from page 2; its click must open the details for did 112.
        row(list, "Storage basket").performClick();
        assertDetails(112);

        // A refresh drops the second page and the end note.
        list.performRefresh();
        assertTrue(Await.until(() -> rows(list) == 10));
        assertFalse(shows(list, "No more"));

        View fab = underway().getView().findViewById(R.id.fab);
        // At the top the button is hidden; a smooth scroll to 8 plus 2 s of looper time shows it.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, fab.getVisibility());
        list.smoothScrollToPosition(8);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // back at the top: the banner header (row 0 is the pull-to-refresh header, 0 px at rest)
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void bannersRouteByTypeAndZeroAreaShowsItsPicture() {
        SuperRecyclerView list = list(UnderwayFragment.class);
        // Waits until the banner holds its four pages.
        assertTrue(Await.until(() -> list.findViewById(R.id.banner) != null
                && ((ViewGroup) list.findViewById(R.id.banner)).getChildCount() == 4));
        BannerLayout banner = (BannerLayout) list.findViewById(R.id.banner);

        // Banner 0 opens a web page with the alpha extra set, banner 1 a product, banner 2
        // CategoryActivity, and banner 3 a web page without the alpha extra.
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop-app.example/pages/help/home.html", web.getStringExtra(AppConstants.EXTRA_WEB_URL));
        assertTrue(web.getBooleanExtra(AppConstants.EXTRA_WEB_ALPHA, false));
        banner.getChildAt(1).performClick();
        assertDetails(101);
        banner.getChildAt(2).performClick();
        assertStarted(CategoryActivity.class);
        banner.getChildAt(3).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.shop-app.example/activity/summer.html", page.getStringExtra(AppConstants.EXTRA_WEB_URL));
        assertFalse(page.hasExtra(AppConstants.EXTRA_WEB_ALPHA));

        // the newcomer-zone banner (type 4) is not in the stand-in's data
        BannerItems newer = new BannerItems();
        newer.setType(4);
        // Feeding the fragment a single banner replaces the four, so child 0 is now the type-4
        // one.
        underway().onBannersLoaded(Collections.singletonList(newer));
        banner.getChildAt(0).performClick();
        assertStarted(NewerActivity.class);

        ImageView zeroArea = (ImageView) list.findViewById(R.id.iv_zero_area);
        // The zero-area picture loads through Glide once its data arrives; the model must be one
        // of two picture addresses with the 200x200 suffix.
        assertTrue(Await.until(() -> glideModel(zeroArea) != null));
        assertTrue(String.valueOf(glideModel(zeroArea)).matches("http://img\\.shop-app\\.example/p/40[12]\\.jpg_200x200"));
        // an empty zero area (not in the stand-in's data) falls back to the local picture
        underway().onZeroAreasLoaded(new ArrayList<ZeroAreaItems>());
        assertEquals(R.mipmap.ic_zero_area, glideModel(zeroArea));
    }

    @Test
    public void beginAndWaitingListsShowTheirPagesAndOpenRows() {
        // settle lets the tab switch and any request finish before the list is read.
        activity.findViewById(R.id.tab_begin_container).performClick();
        settle();
        SuperRecyclerView begun = list(BeginFragment.class);
        // The begin list has two products; the linen shirt is sold out, and page 2 already ends
        // the list.
        assertTrue(Await.until(() -> rows(begun) == 2));
        assertTrue(text(begun, R.id.tv_timer_hour).matches("([01]\\d|2[0-3]):"));
        assertEquals("已抢光", text(row(begun, "Linen shirt"), R.id.tv_buy));
        begun.performLoadMore();
        assertTrue(Await.until(() -> shows(begun, "No more")));
        row(begun, "Desk lamp").performClick();
        assertDetails(202);

        activity.findViewById(R.id.tab_waiting_container).performClick();
        settle();
        SuperRecyclerView waiting = list(ProductionFragment.class);
        assertTrue(Await.until(() -> rows(waiting) == 2));
        View hat = row(waiting, "Straw hat");
        // Waiting rows hide the stock bar but still show the stock left.
        assertEquals(View.GONE, hat.findViewById(R.id.pb_remain_amount).getVisibility());
        assertEquals("仅剩60件", text(hat, R.id.tv_remain_amount));
        int hour = Calendar.getInstance(CHINA).get(Calendar.HOUR_OF_DAY);
        // The button names the next sale by the current China hour: at 9 "今天10:00开抢", at 15
        // "今晚20:00开抢", at 21 "明天10:00开抢".
        assertEquals(hour < 10 ? "今天10:00开抢" : hour < 20 ? "今晚20:00开抢" : "明天10:00开抢", text(hat, R.id.tv_buy));
        hat.performClick();
        Intent details = assertDetails(301);
        // start_time travels as a 13-digit millisecond timestamp string.
        assertTrue(details.getStringExtra("start_time").matches("\\d{13}"));
    }

    @Test
    public void tabStripShowsStylesAndReloadsTheTappedList() {
        SuperRecyclerView underway = list(UnderwayFragment.class);
        assertTrue(Await.until(() -> rows(underway) == 10));
        int hour = Calendar.getInstance(CHINA).get(Calendar.HOUR_OF_DAY);
        // The sale under way is 10:00 from hour 10 to 19, China time, and 20:00 otherwise; at 21
        // it is "20:00", and the begin and waiting tabs read "10:00".
        String running = hour >= 10 && hour < 20 ? "10:00" : "20:00";
        String other = running.equals("10:00") ? "20:00" : "10:00";
        settle();
        assertEquals(running, text(activity, R.id.tab_underway_time));
        // The begin tab must never have shown anything but the other sale, not even briefly.
        assertEquals(Collections.singleton(other), new HashSet<>(beginTimes));
        assertEquals(other, text(activity, R.id.tab_waiting_time));

        // tapping the shown tab reloads its page 1
        underway.performLoadMore();
        assertTrue(Await.until(() -> rows(underway) == 12));
        activity.findViewById(R.id.tab_underway_container).performClick();
        assertTrue(Await.until(() -> rows(underway) == 10));

        activity.findViewById(R.id.tab_begin_container).performClick();
        settle();
        // Switching tabs hides the other list rather than removing it, and moves the selection and
        // the divider.
        assertFalse(fragment(home.getChildFragmentManager(), BeginFragment.class).isHidden());
        assertTrue(underway().isHidden());
        assertTrue(activity.findViewById(R.id.tab_begin_container).isSelected());
        assertFalse(activity.findViewById(R.id.tab_underway_container).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_begin_divide).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_underway_divide).getVisibility());
        assertStyle(R.id.tab_begin_time, "#333333", 16);
        assertStyle(R.id.tab_begin, "#FF6600", 11);
        assertStyle(R.id.tab_underway_time, "#888888", 14);
        assertStyle(R.id.tab_waiting_time, "#888888", 14);

        // a tapped list is loaded again: its end of list is forgotten
        SuperRecyclerView begun = list(BeginFragment.class);
        begun.performLoadMore();
        assertTrue(Await.until(() -> shows(begun, "No more")));
        activity.findViewById(R.id.tab_begin_container).performClick();
        // Checked without waiting: the end note must go as soon as the tab is tapped, before the
        // reload answers.
        assertFalse(shows(begun, "No more"));
        assertTrue(Await.until(() -> rows(begun) == 2));
    }

    @Test
    public void listsThatFailToLoadStopLoadingAndATapLoadsThem() {
        // Lets the first activity's requests finish first, so only the new activity's requests
        // meet the offline server.
        settle();
        assertTrue(Await.offline(() -> {
            // A second activity built while requests are dropped; activity and home now point to
            // it.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            home = fragment(activity.getSupportFragmentManager(), BuyingFragment.class);
        }));
        for (Class<? extends Fragment> type : LISTS) {
            // Every list hides its loading spinner after its request fails.
            assertEquals(View.GONE, fragment(home.getChildFragmentManager(), type).getView()
                    .findViewById(R.id.pb_loading).getVisibility());
        }
        activity.findViewById(R.id.tab_waiting_container).performClick();
        // With the server back, tapping the waiting tab loads its two rows.
        assertTrue(Await.until(() -> rows(list(ProductionFragment.class)) == 2));
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        settle();
        // All three lists ask for page 2 while offline, and those requests fail.
        assertTrue(Await.offline(() -> LISTS.forEach(type -> list(type).performLoadMore())));
        // Counts the home requests sent so far, so that only the retries are checked.
        int before = ApiServer.requests("GET /rebate/go/home").size();
        for (Class<? extends Fragment> type : LISTS) {
            list(type).performLoadMore();
        }
        settle();
        List<Map<String, String>> sent = ApiServer.requests("GET /rebate/go/home");
        // One request per list, each again for page 2, and the underway list grows from 10 to 12.
        assertEquals(before + 3, sent.size());
        for (Map<String, String> params : sent.subList(before, sent.size())) {
            assertEquals("2", params.get("page"));
        }
        assertEquals(12, rows(list(UnderwayFragment.class)));
    }

    /** A recreated screen takes its tabs, and the home tab its three pages, back: none twice. */
    @Test
    public void aRecreatedScreenTakesItsTabsAndPagesBack() {
        // The my tab is chosen first; after recreate, exactly three tab fragments sit in
        // fragment_container, and only the home one is shown.
        activity.findViewById(R.id.tab_my_container).performClick();
        settle();
        controller.recreate();
        settle();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) {
                tabs.add(f);
            }
        }
        assertEquals(3, tabs.size());
        for (Fragment f : tabs) {
            assertEquals(f instanceof BuyingFragment, !f.isHidden());
        }
        BuyingFragment restored = fragment(controller.get().getSupportFragmentManager(), BuyingFragment.class);
        // The home fragment restores its three child lists without adding a second set.
        assertEquals(3, restored.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void searchFieldAndCategoryIconOpenTheirScreens() {
        // Nothing may have started at launch, so the next two checks see only their own starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Focus alone, without a click, opens SearchActivity.
        activity.findViewById(R.id.toolbar_search).requestFocus();
        assertStarted(SearchActivity.class);
        activity.findViewById(R.id.toolbar_category).performClick();
        assertStarted(CategoryActivity.class);
    }

    // ---- rules

    @Test
    public void rowsShowPricesByTradeTypeStockAndTheScarceColour() {
        SuperRecyclerView list = list(UnderwayFragment.class);
        assertTrue(Await.until(() -> rows(list) == 10));
        View rebate = row(list, "Cotton T-shirt");
        assertEquals("马上抢", text(rebate, R.id.tv_buy));
        // The T-shirt, with 70 left, shows 30 on a bar of 100.
        assertEquals(30, ((ProgressBar) rebate.findViewById(R.id.pb_remain_amount)).getProgress());
        assertEquals(100, ((ProgressBar) rebate.findViewById(R.id.pb_remain_amount)).getMax());
        View coupon = row(list, "Wireless earbuds");
        // A coupon row shows the paid price and, with a ¥ sign, the list price.
        assertEquals("109.00", text(coupon, R.id.tv_pay));
        assertEquals("¥129.00", text(coupon, R.id.tv_price));
        View soldOut = row(list, "Ceramic mug");
        assertEquals("19.90", text(soldOut, R.id.tv_pay));
        assertEquals("¥35.00", text(soldOut, R.id.tv_price));
        assertEquals("已抢光", text(soldOut, R.id.tv_buy));
        assertEquals("仅剩0件", text(soldOut, R.id.tv_remain_amount));
        // #E8383D marks scarce stock: 0 left is scarce, while the phone case's 150 of 200 taken,
        // 75%, stays grey.
        assertColour("#E8383D", soldOut, R.id.tv_remain_amount);
        assertColour("#888888", row(list, "Phone case"), R.id.tv_remain_amount); // 150 of 200
        // a row reused after the sold-out one is not sold out
        View inStock = row(list, "USB charger");
        assertEquals("马上抢", text(inStock, R.id.tv_buy));
        assertColour("#E8383D", inStock, R.id.tv_buy);

        // a coupon larger than the price (not in the stand-in's data) makes the price 0
        assertEquals("0.00", text(bind(item(1, 5f, "10"), 0, true), R.id.tv_pay));
        // exactly 80% taken is not yet scarce
        ProductionItems eighty = item(0, 9f, "0");
        // 8 of item's 10 taken makes the share exactly 80%.
        eighty.setRob_amount(8);
        assertColour("#888888", bind(eighty, 0, true), R.id.tv_remain_amount);
    }

    @Test
    public void updateTabSetsTheOtherTabsToTheOtherSale() {
        settle(); // the lists' own loads set the tabs too
        // Index 1 is the underway tab: a 10:00 sale sets begin and waiting to 20:00, and a 20:00
        // sale sets them to 10:00.
        home.updateTab("10:00", 1);
        assertEquals("20:00", text(activity, R.id.tab_begin_time));
        assertEquals("20:00", text(activity, R.id.tab_waiting_time));
        home.updateTab("20:00", 1);
        assertEquals("10:00", text(activity, R.id.tab_begin_time));
        assertEquals("10:00", text(activity, R.id.tab_waiting_time));
        home.updateTab("15:00", 1); // neither: the others stay
        assertEquals("10:00", text(activity, R.id.tab_begin_time));
        home.updateTab("09:00", 0); // begin sets waiting too, waiting only itself
        home.updateTab("11:00", 2);
        // Begin kept 09:00 from index 0; index 2 then changed only waiting, to 11:00.
        assertEquals("09:00", text(activity, R.id.tab_begin_time));
        assertEquals("11:00", text(activity, R.id.tab_waiting_time));
    }

    @Test
    public void upcomingSaleButtonFollowsTheStartHour() {
        // a start at another hour than the stand-in's next sale needs a crafted start time
        assertEquals("今晚20:00开抢", text(bind(item(0, 9f, "0"), chinaTime(20), false), R.id.tv_buy));
        int hour = Calendar.getInstance(CHINA).get(Calendar.HOUR_OF_DAY);
        // A 10:00 start reads tomorrow once the China hour is past 10, and today otherwise,
        // including during hour 10.
        assertEquals(hour > 10 ? "明天10:00开抢" : "今天10:00开抢",
                text(bind(item(0, 9f, "0"), chinaTime(10), false), R.id.tv_buy));
        // A 15:00 start matches neither sale hour, so the row shows the buy-now text.
        assertEquals("马上抢", text(bind(item(0, 9f, "0"), chinaTime(15), false), R.id.tv_buy));
    }

    // ---- helpers

    /** Idles until no request is queued or running and their answers are handled. */
    private static void settle() {
        // Fails the test when requests have not finished within about 5 s.
        assertTrue(Await.requestsDone());
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first fragment of the type; child managers are not searched.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private UnderwayFragment underway() {
        return fragment(home.getChildFragmentManager(), UnderwayFragment.class);
    }

    private SuperRecyclerView list(Class<? extends Fragment> type) {
        // The recycler_view inside the given child fragment of home.
        return (SuperRecyclerView) fragment(home.getChildFragmentManager(), type).getView()
                .findViewById(R.id.recycler_view);
    }

    /** Product rows the list holds. */
    private static int rows(SuperRecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        int rows = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // View types are layout ids, so only rows inflated from listview_production count;
            // header, banner and footer rows do not.
            rows += adapter.getItemViewType(i) == R.layout.listview_production ? 1 : 0;
        }
        return rows;
    }

    /** Scrolls the list until the row of the title is laid out. */
    private static View row(SuperRecyclerView list, String title) {
        // Scrolls one position at a time and idles so the row is laid out; the returned view can
        // be reused by a later scroll.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_shop_name01);
                if (name != null && title.contentEquals(name.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Whether a shown text view under the list (scrolled to its end) reads text. */
    private static boolean shows(SuperRecyclerView list, String text) {
        // Scrolls to the last item so that the footer is laid out before the search.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        return shows((View) list, text);
    }

    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        // Idles first so that work posted by a bind or a click has run before the text is read.
        shadowOf(getMainLooper()).idle();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads at once, without idling.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertStyle(int id, String colour, int sp) {
        TextView view = (TextView) activity.findViewById(id);
        assertEquals(Color.parseColor(colour), view.getCurrentTextColor());
        // Expected size in px, converted from sp with the screen's metrics; the 0.01 px tolerance
        // absorbs float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
        assertEquals(px, view.getTextSize(), 0.01f);
    }

    private static void assertColour(String colour, View row, int id) {
        assertEquals(Color.parseColor(colour), ((TextView) row.findViewById(id)).getCurrentTextColor());
    }

    private void assertStarted(Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A missing start compares as null, which gives a readable failure instead of a
        // NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private Intent assertDetails(int did) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(did, next.getIntExtra(AppConstants.EXTRA_DID, 0));
        return next;
    }

    /** What Glide was asked to load into the view. */
    private static Object glideModel(ImageView view) {
        // Glide keeps its request as the view's tag; the request's private model field holds what
        // it was asked to load.
        Object request = view.getTag();
        if (request == null) {
            return null;
        }
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            // A request class without that field fails the test.
            throw new AssertionError(e);
        }
    }

    private static ProductionItems item(int tradeType, float pay, String discount) {
        ProductionItems item = new ProductionItems();
        item.setTitle("Crafted");
        item.setTrade_type(tradeType);
        item.setPay(pay);
        item.setDiscount(discount);
        // Total 10 and 1 taken, so stock is far from scarce unless a test changes it.
        item.setTotal_amount(10);
        item.setRob_amount(1);
        return item;
    }

    /** One row bound by the list's adapter, as a list binds it. */
    private View bind(ProductionItems item, long startTime, boolean showRemain) {
        // startTime and showRemain go straight to the adapter; the row uses the
        // listview_production view type.
        ProductionAdapter adapter = new ProductionAdapter(activity, Collections.singletonList(item), startTime, showRemain);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), R.layout.listview_production);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static long chinaTime(int hour) {
        // Today at the given China hour, with minutes and smaller fields zeroed; an hour already
        // past gives a time earlier today.
        Calendar start = Calendar.getInstance(CHINA);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }
}
