/*
 * Drives the category screen in two hosts, MainActivity's tab and CategoryActivity, against
 * ApiServer, checking layout, the parameters sent, paging, an empty category and the scroll-to-top
 * button. Tests wait through Await, read the last request through sent(), and pick a category by
 * clicking a row of lv_category; helpers read rows, titles and the footer's end note straight from
 * the views.
 */
package com.ql.fawn.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.R;
import com.ql.fawn.adapter.NineProductionAdapter;
import com.ql.fawn.adapter.ProductionAdapter;
import com.ql.fawn.fragment.CategoryFragment2;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.CategoryActivity;
import com.ql.fawn.ui.MainActivity;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.utils.constants.AppConstants;
import com.superrecycleview.superlibrary.recycleview.ArrowRefreshHeader;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Categories: main tab 1 (two-column grid, activity_id[] sent) and CategoryActivity (flag
 * FLAG_CATEGORY_PAGE: one-column list, no activity_id[]). Seeded list: All, Clothing, Digital, Home, Toys
 * (empty); type_id is the place in it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    static {
        // Starts the server once, at class load, before any test builds an activity.
        ApiServer.start();
    }

    /**
     * Key under which ApiServer records the parameters of category requests.
     */
    private static final String CATEGORY = "POST /rebate/category";

    @Test
    public void mainTabShowsTheChosenCategoryAsAGridAndOpensAProduct() {
        // mainTab returns only after category 0 has shown its first 10 products.
        View screen = mainTab();
        SuperRecyclerView products = products(screen);
        assertTrue(products.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        assertTrue(products.getAdapter() instanceof NineProductionAdapter);
        // The tab sends activity_id[] as "0" from its first request on.
        assertEquals("0", sent().get("activity_id[]"));
        assertHighlighted(screen, 0);

        // Picking Clothing reloads the grid with its own four products.
        choose(screen, 1);
        assertTrue(Await.until(() -> titles(products).equals(
                Arrays.asList("Cotton T-shirt", "Summer dress", "Denim jeans", "Running socks"))));
        assertHighlighted(screen, 1);
        // The request for a newly picked category starts again at page 1, with 10 per page.
        Map<String, String> sent = sent();
        assertEquals("1", sent.get("type_id"));
        assertEquals("1", sent.get("page"));
        assertEquals("10", sent.get("num"));
        assertEquals("0", sent.get("activity_id[]"));

        assertOpens(products, 2, 104);
    }

    @Test
    public void categoryActivityShowsTheChosenCategoryAsAListWithoutActivityId() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The list may not exist yet when setup returns, so products(screen) is null-checked
        // inside the wait.
        assertTrue(Await.until(() -> products(screen) != null && titles(products(screen)).size() > 0));
        SuperRecyclerView products = products(screen);
        assertFalse(products.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(products.getAdapter() instanceof ProductionAdapter);
        assertFalse(sent().containsKey("activity_id[]"));

        // Home, place 3, replaces the rows with its four products.
        choose(screen, 3);
        assertTrue(Await.until(() -> titles(products).equals(
                Arrays.asList("Ceramic mug", "Bamboo towel set", "Glass teapot", "Storage basket"))));
        assertHighlighted(screen, 3);
        assertEquals("3", sent().get("type_id"));
        assertFalse(sent().containsKey("activity_id[]"));

        assertOpens(products, 1, 103);
    }

    @Test
    public void pagingEndsOnAnEmptyPageAndRefreshStartsAgain() {
        SuperRecyclerView products = products(mainTab());
        assertEquals(10, rows(products));
        // a page that fails (no network) is asked for again
        assertTrue(Await.offline(products::performLoadMore));
        // The retry must ask for page 2 again, not 3; page 2 adds two rows, taking 10 to 12.
        products.performLoadMore();
        assertTrue(Await.until(() -> rows(products) == 12));
        assertEquals("2", sent().get("page"));

        // Page 3 comes back empty, which shows the end note and leaves the 12 rows.
        products.performLoadMore();
        assertTrue(Await.until(() -> ended(products)));
        assertEquals("3", sent().get("page"));
        assertEquals(12, rows(products));

        // A refresh goes back to page 1 and 10 rows, and the next load-more reaches page 2 again,
        // so the end state was cleared.
        products.performRefresh();
        assertTrue(Await.until(() -> "1".equals(sent().get("page")) && rows(products) == 10));
        products.performLoadMore();
        assertTrue(Await.until(() -> rows(products) == 12));
    }

    @Test
    public void anEmptyCategoryLeavesNoOldRows() {
        View screen = mainTab();
        SuperRecyclerView products = products(screen);
        // Clothing first, so there are old rows for the empty Toys category to clear.
        choose(screen, 1);
        assertTrue(Await.until(() -> titles(products).contains("Cotton T-shirt")));
        choose(screen, 4);
        // Waits for the Toys request and the end note; after that the titles must be empty.
        assertTrue(Await.until(() -> "4".equals(sent().get("type_id")) && ended(products)));
        assertEquals(new ArrayList<String>(), titles(products));
        // a pull to refresh here ends (2 is the header's refreshing state)
        products.performRefresh();
        assertTrue(Await.until(() -> ((ArrowRefreshHeader) products.getRefreshHeaderRow()).getState() != 2));
    }

    /** Shown once the first wholly visible row is 2 or more; back at the top, hidden. */
    @Test
    public void fabShowsOnceScrolledDownAndTakesBackToTheTop() {
        // Checked in both hosts: the tab's grid and CategoryActivity's list.
        assertFab(mainTab());
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Await.until(() -> products(screen) != null && rows(products(screen)) == 10));
        assertFab(screen);
    }

    private static void assertFab(View screen) {
        SuperRecyclerView products = products(screen);
        View fab = screen.findViewById(R.id.fab);
        // A smooth scroll toward the end; settle runs its animation so the list's scroll handling
        // can show the button.
        products.smoothScrollToPosition(11);
        settle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        settle();
        // The click must bring the list back to its first product.
        assertEquals("Cotton T-shirt", titles(products).get(0));
        assertEquals(View.GONE, fab.getVisibility());
    }

    private static void settle() {
        // Advances the main looper's clock by 5 s, running delayed tasks such as scroll animation
        // frames; unlike Await, it does not wait for requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Main tab 1 once its categories and the first one's products have come. */
    private static View mainTab() {
        // tab_nine_container switches MainActivity to tab 1, whose view comes from
        // CategoryFragment2.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_nine_container).performClick();
        View screen = categoryScreen(activity);
        // Waits for the list to exist and hold the first page of 10.
        assertTrue(Await.until(() -> products(screen) != null && rows(products(screen)) == 10));
        return screen;
    }

    private static View categoryScreen(FragmentActivity activity) {
        // Searches only the activity's own fragment manager, not child managers; the first
        // CategoryFragment2 found is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment2) {
                return f.getView();
            }
        }
        throw new AssertionError("no CategoryFragment2");
    }

    private static void choose(View screen, int position) {
        ListView list = screen.findViewById(R.id.lv_category);
        // Uses the laid-out child at the same index, so all five categories must be on screen
        // without scrolling.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static void assertHighlighted(View screen, int position) {
        ListView list = screen.findViewById(R.id.lv_category);
        // Waits for all five category rows; exactly the chosen one must use dominantColor.
        assertTrue(Await.until(() -> list.getChildCount() == 5));
        int red = screen.getResources().getColor(R.color.dominantColor);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i == position, ((TextView) list.getChildAt(i)).getCurrentTextColor() == red);
        }
    }

    private static void assertOpens(SuperRecyclerView products, int child, int did) {
        // The index counts laid-out children, header rows included when shown; the intent is the
        // next one the host activity started.
        products.getChildAt(child).performClick();
        Intent intent = shadowOf((Activity) products.getContext()).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(did, intent.getIntExtra(AppConstants.EXTRA_DID, 0));
    }

    private static Map<String, String> sent() {
        // Parameters of the latest category request, read afresh on each call.
        return ApiServer.lastParams(CATEGORY);
    }

    private static SuperRecyclerView products(View screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /** Product rows the adapter holds (its rows less the refresh header and load-more footer). */
    private static int rows(SuperRecyclerView products) {
        // Two rows are the refresh header and the load-more footer: 12 items mean 10 products, and
        // no adapter counts as 0.
        return products.getAdapter() == null ? 0 : products.getAdapter().getItemCount() - 2;
    }

    /** The titles of the product rows on screen. */
    private static List<String> titles(SuperRecyclerView products) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children with a title view count, so header and footer are skipped and
        // off-screen rows are missing.
        for (int i = 0; i < products.getChildCount(); i++) {
            TextView title = products.getChildAt(i).findViewById(R.id.tv_shop_name01);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The load-more footer says there is no more. */
    private static boolean ended(SuperRecyclerView products) {
        // Child 1 of the footer holds its note; the list has ended when that note is visible and
        // reads "No more".
        TextView note = (TextView) ((ViewGroup) products.getLoadingFooterRow()).getChildAt(1);
        return note.getVisibility() == View.VISIBLE && "No more".contentEquals(note.getText());
    }
}
