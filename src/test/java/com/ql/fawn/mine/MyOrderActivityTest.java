/*
 * Opens MyOrderActivity for a new user against the ApiServer and reads the list back as plain
 * strings. rows walks the RecyclerView's current children and turns each order row into seven
 * texts, row picks one of them by order number, and emptyShown reports the empty-state view. Each
 * test seeds orders through FreshUser, logs in, builds the activity, and then waits on these
 * readers through Await.until.
 */
package com.ql.fawn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ql.fawn.Await;
import com.ql.fawn.FreshUser;
import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** My orders: the user's orders of every status from rebate/user/findorder. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    static {
        // Starts the server once when the class loads, before any activity is built.
        ApiServer.start();
    }

    private MyOrderActivity activity;

    /** The shown rows, each as its texts: id, title, time, pay, price, status note, action. */
    private List<List<String>> rows() {
        List<List<String>> rows = new ArrayList<>();
        // Only children that are currently attached are read, so rows scrolled out of the list are
        // not returned.
        ViewGroup list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without an order id view are skipped, so only order rows are counted.
            if (row.findViewById(R.id.tv_order_id) != null) {
                List<String> texts = new ArrayList<>();
                for (int id : new int[]{R.id.tv_order_id, R.id.tv_order_title, R.id.tv_order_create_time,
                        R.id.tv_order_pay, R.id.tv_order_price, R.id.tv_order_desc, R.id.tv_action}) {
                    TextView view = row.findViewById(id);
                    // Hidden views are recorded as "" instead of being dropped, so every row keeps
                    // its seven entries at fixed positions.
                    texts.add(view.isShown() ? view.getText().toString() : "");
                }
                rows.add(texts);
            }
        }
        return rows;
    }

    private List<String> row(String orderId) {
        for (List<String> row : rows()) {
            // Compares the whole labelled text, so the order number has to match exactly.
            if (row.get(0).equals("订单号：" + orderId)) {
                return row;
            }
        }
        // Fails the test when the order is not among the shown rows.
        throw new AssertionError("no row for " + orderId);
    }

    private boolean emptyShown() {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE read as false.
        return activity.findViewById(R.id.tv_no_order).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheUsersOrders() {
        FreshUser user = new FreshUser();
        // Orders are seeded before login and before the activity is built, so its first load
        // already includes them.
        user.order(101, "7700001");
        user.order(109, "7700002");
        user.logIn();
        activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();

        // Both orders; new orders wait for payment.
        assertTrue(Await.until(() -> rows().size() == 2));
        List<String> tShirt = row("7700001");
        assertEquals("Cotton T-shirt", tShirt.get(1));
        // The time has to follow the labelled year, month, day, then hour:minute pattern, with two
        // digits each except the four-digit year.
        assertTrue(tShirt.get(2).matches("下单时间：\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
        assertEquals("¥39.90", tShirt.get(3));
        assertEquals("¥59.00", tShirt.get(4));
        // For an order waiting for payment the status note is hidden, so it reads "".
        assertEquals("", tShirt.get(5));
        assertEquals("立即付款", tShirt.get(6));
        assertEquals("Glass teapot", row("7700002").get(1));
        assertEquals("¥45.00", row("7700002").get(3));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_order).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyState() {
        new FreshUser().logIn();
        activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waits for the empty state, then checks that no order rows are attached.
        assertTrue(Await.until(this::emptyShown));
        assertEquals(0, rows().size());
    }
}
