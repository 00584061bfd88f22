/*
 * Checks that five list adapters reset a row's fields when the row is bound a second time.
 * bindTwice creates one holder and binds item 0 and then item 1 into it, and the test looks for
 * leftovers of item 0: the shop badge, the stock colour, the buy text and colour, the order line
 * and the comment text.
 */
package com.ql.fawn.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.bean.MyOrderItem;
import com.ql.fawn.bean.ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean;
import com.ql.fawn.bean.ProductionItems;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A row that a list reuses shows the item bound last, not what the item before it set. */
@RunWith(RobolectricTestRunner.class)
public class ReusedRowTest {

    /**
     * A bare Activity gives the adapters a context and resources; JUnit builds it anew for each
     * test instance.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The highlight colour expected on the buy and action texts.
     */
    private final int red = screen.getResources().getColor(R.color.dominantColor);

    @Test
    public void aReusedRowTakesTheLaidOutLookBack() {
        // 20 of 20 taken, with the taobao badge; the tmall item, 3 of 20 taken, is then bound into
        // the same row.
        ProductionItems taobao = item("taobao", 20, 20);
        ProductionItems tmall = item("tmall", 20, 3);

        View row = bindTwice(new ProductionAdapter(screen, Arrays.asList(taobao, tmall), 0L));
        assertNoShopIcon(row);

        row = bindTwice(new NineProductionAdapter(screen, Arrays.asList(taobao, tmall)));
        assertNoShopIcon(row);
        // The sold-out row's stock colour must give way to the ordinary one for 3 of 20.
        assertEquals(screen.getResources().getColor(R.color.secondaryFontColor03),
                ((TextView) row.findViewById(R.id.tv_remain_amount)).getCurrentTextColor());

        row = bindTwice(new NewerProductAdapter(screen, Arrays.asList(taobao, tmall)));
        assertNoShopIcon(row);
        TextView buy = row.findViewById(R.id.tv_buy);
        assertEquals("0元抢", buy.getText().toString());
        assertEquals(red, buy.getCurrentTextColor());

        // Status 4 first, then status 1: the second must hide the description line and show the
        // pay-now action in red.
        MyOrderItem done = new MyOrderItem();
        done.setOrder_status(4);
        MyOrderItem unpaid = new MyOrderItem();
        unpaid.setOrder_status(1);
        row = bindTwice(new OrderAdapter(screen, Arrays.asList(done, unpaid)));
        assertEquals(View.GONE, row.findViewById(R.id.tv_order_desc).getVisibility());
        TextView action = row.findViewById(R.id.tv_action);
        assertEquals("立即付款", action.getText().toString());
        assertEquals(red, action.getCurrentTextColor());

        // A comment with feedback, then an empty bean: the comment text must end up empty, not
        // keep the first feedback.
        RateItemBean said = new RateItemBean();
        said.setFeedback("As described.");
        row = bindTwice(new CommentAdapter(screen, Arrays.asList(said, new RateItemBean())));
        assertEquals("", ((TextView) row.findViewById(R.id.tv_comment_info)).getText().toString());
    }

    /** Binds the first item, then the second into the same row, as a list reusing it does. */
    private View bindTwice(SuperBaseAdapter<?> adapter) {
        // Both binds use item 0's view type, so the two items must share a layout; the FrameLayout
        // only serves as the parent for inflation.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        ImageView shopType = holder.itemView.findViewById(R.id.iv_shop_type);
        // a Glide request (the taobao badge) tags the shop type icon
        assertTrue(shopType == null || shopType.getTag() != null);
        adapter.onBindViewHolder(holder, 1);
        // Runs work that the second bind posted to the main looper before the caller inspects the
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        return holder.itemView;
    }

    /** No Glide request is left on the icon, and no picture. */
    private static void assertNoShopIcon(View row) {
        ImageView shopType = row.findViewById(R.id.iv_shop_type);
        assertNull(shopType.getTag());
        assertNull(shopType.getDrawable());
    }

    /**
     * The title equals the shop type; total and taken stock drive the stock texts.
     */
    private static ProductionItems item(String shopType, int total, int robbed) {
        ProductionItems item = new ProductionItems();
        item.setShop_type(shopType);
        item.setTitle(shopType);
        item.setTotal_amount(total);
        item.setRob_amount(robbed);
        return item;
    }
}
