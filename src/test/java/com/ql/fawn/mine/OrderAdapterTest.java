/*
 * Binds one MyOrderItem at a time through OrderAdapter's own create and bind calls, then reads
 * back the row's TextViews, so each assertion sees what a list would show for that order. order
 * builds an item with the fixed id "42" and the given status, pay and price. bind wraps that item
 * in a one-item list, creates a holder for position 0's view type and binds it. The three tests
 * cover the per-status action text, note and color, the money formatting, and the creation-time
 * text.
 */
package com.ql.fawn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.adapter.OrderAdapter;
import com.ql.fawn.bean.MyOrderItem;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.TimeZone;

/** The branches of a my-orders row (adapter.OrderAdapter): status texts, money padding, time. */
@RunWith(RobolectricTestRunner.class)
public class OrderAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View bind(MyOrderItem item) {
        OrderAdapter adapter = new OrderAdapter(context, Collections.singletonList(item));
        // The FrameLayout is only the parent passed to inflation. Asking getItemViewType(0) makes
        // the holder match whatever view type the adapter picks for this single item.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Returns the inflated row, not the holder, so every test looks views up by id in the same
        // way.
        return holder.itemView;
    }

    private static MyOrderItem order(int status, String pay, String price) {
        MyOrderItem item = new MyOrderItem();
        item.setOrder_id("42");
        item.setOrder_status(status);
        item.setPay(pay);
        item.setPrice(price);
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachStatusHasItsNoteAndAction() {
        int gray = context.getResources().getColor(R.color.disableButtonColor);
        int red = context.getResources().getColor(R.color.dominantColor);
        // Statuses 0 and 4 share this note and the gray action, and only those rows leave the note
        // visible.
        String done = "确认收货15天后返利到账";
        // status, action, note ("" when hidden), action color
        Object[][] cases = {
                {0, "已完成", done, gray}, {1, "立即付款", "", red}, {2, "确认收货", "", red},
                {3, "待返利", "", red}, {4, "已完成", done, gray}, {5, "无效订单", "", gray},
                {6, "", "", red}, {7, "已退款", "", gray}};
        // Each case binds a fresh row, so a status cannot inherit visibility or color from an
        // earlier case. The "status N" label in each message names the case that failed.
        for (Object[] c : cases) {
            View row = bind(order((Integer) c[0], "1.00", "2.00"));
            TextView desc = row.findViewById(R.id.tv_order_desc);
            TextView action = row.findViewById(R.id.tv_action);
            String status = "status " + c[0];
            assertEquals(status, c[1], action.getText().toString());
            // Visibility decides the hidden case: a hidden note reads as "" whatever text it still
            // holds.
            assertEquals(status, c[2], desc.getVisibility() == View.VISIBLE ? desc.getText().toString() : "");
            // getCurrentTextColor returns the resolved color int, which is compared with the
            // resource colors read above. The cast unboxes the Integer stored in the table.
            assertEquals(status, (int) c[3], action.getCurrentTextColor());
        }
    }

    @Test
    public void payAndPriceArePaddedToTwoDecimalsAndPriceIsStruckThrough() {
        View row = bind(order(1, "9.9", "128.5"));
        assertEquals("订单号：42", text(row, R.id.tv_order_id));
        // Pay "9.9" and price "128.5" each gain one trailing zero and a ¥ prefix.
        assertEquals("¥9.90", text(row, R.id.tv_order_pay));
        assertEquals("¥128.50", text(row, R.id.tv_order_price));
        TextView price = row.findViewById(R.id.tv_order_price);
        // The strike-through is a paint flag on the TextView, so it is tested through
        // getPaintFlags.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        row = bind(order(1, "9.99", null));
        assertEquals("¥9.99", text(row, R.id.tv_order_pay));
        // A null price is shown as ¥0.00 instead of failing the bind.
        assertEquals("¥0.00", text(row, R.id.tv_order_price));

        // Whole amounts get both decimals, so "10" becomes ¥10.00 and "128" becomes ¥128.00.
        row = bind(order(1, "10", "128"));
        assertEquals("¥10.00", text(row, R.id.tv_order_pay));
        assertEquals("¥128.00", text(row, R.id.tv_order_price));
    }

    @Test
    public void createTimeInSecondsIsShownAsLocalDate() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Pinning the zone makes the expected wall-clock text the same on any machine.
            // create_time is given in seconds.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            MyOrderItem item = order(1, "1.00", "2.00");
            item.setCreate_time(1500000000L);
            assertEquals("下单时间：2017年07月14日 10:40", text(bind(item), R.id.tv_order_create_time));
        } finally {
            // TimeZone.setDefault affects the whole JVM, so the previous zone is put back even
            // when the assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
