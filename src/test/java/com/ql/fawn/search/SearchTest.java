/*
 * Types a keyword into SearchActivity, starts the search with the search button or the keyboard
 * action, and reads the titles of the rows laid out in its SuperRecyclerView. ApiServer.lastParams
 * returns the requests the server received, keyed by method and path. Each test therefore checks
 * both what was shown and what was asked for. The answers arrive asynchronously, so every check
 * polls the screen.
 */
package com.ql.fawn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.ui.SearchActivity;
import com.ql.fawn.utils.constants.AppConstants;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * SearchActivity: the keyword goes as "key" with GET; ProductionMethodPresenter sends a keyword
 * to rebate/search and an empty one to the home list. "shirt" matches 101 and 201.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static {
        ApiServer.start();
    }

    private SearchActivity activity;
    private SuperRecyclerView results;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The list is kept as a field because titles and the load-more checks all read this one
        // view.
        results = activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void aKeywordShowsItsMatchesAndOneOpensItsDetails() {
        search("shirt");
        // Order matters here: the two matches must come back in this order.
        assertTrue(Await.until(() -> titles().equals(Arrays.asList("Cotton T-shirt", "Linen shirt"))));
        Map<String, String> sent = ApiServer.lastParams("GET /rebate/search");
        assertEquals("shirt", sent.get("key"));
        // A new search always starts at page 1.
        assertEquals("1", sent.get("page"));

        // The child index is 2 rather than 1 because titles skips children without tv_shop_name01.
        // This click is expected to open 201, the second match.
        results.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(201, intent.getIntExtra(AppConstants.EXTRA_DID, 0));
    }

    @Test
    public void aKeywordWithoutMatchesShowsAnEmptyResult() {
        search("shirt");
        assertTrue(Await.until(() -> titles().size() == 2));
        // the keyboard's search key searches too
        EditText input = activity.findViewById(R.id.toolbar_search);
        input.setText("zebra");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty answer has to replace the earlier two rows, not leave them on screen.
        assertTrue(Await.until(() -> titles().isEmpty()));
        assertEquals("zebra", ApiServer.lastParams("GET /rebate/search").get("key"));
    }

    @Test
    public void anEmptyKeywordGetsTheHomeList() {
        // A keyword of only spaces counts as empty, so the request goes to the home list with key
        // "" instead of searching for spaces.
        search("  ");
        assertTrue(Await.until(() -> titles().size() > 0));
        assertEquals("Cotton T-shirt", titles().get(0));
        // The first home page holds 12 items. getItemCount counts the adapter's items, not only
        // the rows on screen.
        assertEquals(12, results.getAdapter().getItemCount());
        Map<String, String> sent = ApiServer.lastParams("GET /rebate/go/home");
        assertEquals("", sent.get("key"));
        assertEquals(AppConstants.METHOD_GET, sent.get("method"));

        // a page that fails (no network) is asked for again
        assertTrue(Await.offline(results::performLoadMore));
        // The load-more that failed offline left the count at 12, so this one must fetch the
        // second page and bring the total to 14.
        results.performLoadMore();
        assertTrue(Await.until(() -> results.getAdapter().getItemCount() == 14));
        // Page 2 rather than 3 shows that the failed request did not advance the page number.
        assertEquals("2", ApiServer.lastParams("GET /rebate/go/home").get("page"));
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.toolbar_search)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /** The titles of the result rows on screen. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            // Children without this id are skipped, so only result rows add a title.
            TextView title = results.getChildAt(i).findViewById(R.id.tv_shop_name01);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
