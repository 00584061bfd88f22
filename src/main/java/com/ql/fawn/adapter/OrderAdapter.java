/*
 * Binds the user's orders to rows: order id, cover, title, creation time, paid and original price
 * with padded decimals, and a status-driven note and action button. The note and button are reset
 * to their laid-out look before the status switch. Each status then writes only what differs, so
 * reused rows carry nothing over.
 */
package com.ql.fawn.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ql.fawn.R;
import com.ql.fawn.bean.MyOrderItem;
import com.ql.fawn.utils.StringUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * @description: 我的订单列表
 */
public class OrderAdapter extends SuperBaseAdapter<MyOrderItem> {

    private Context context;

    public OrderAdapter(Context context, List<MyOrderItem> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyOrderItem item, int position) {
        // The order id fills the my_order_id pattern through String.format.
        holder.setText(R.id.tv_order_id, String.format(context.getResources().getString(R.string.my_order_id), item.getOrder_id()));

        ImageView cover = (ImageView) holder.getView(R.id.iv_order_cover);
        // The cover loads from pic_url, with the small placeholder shown in the meantime.
        Glide.with(context).load(item.getPic_url()).placeholder(R.mipmap.ic_placeholder_small).into(cover);

        holder.setText(R.id.tv_order_title, item.getTitle());

        // create_time is in seconds. The 1000L factor turns it into milliseconds in long
        // arithmetic, so 1500000000 becomes 1500000000000, past the int range. The pattern is
        // fixed to Chinese year, month and day text, and the time zone is the device default.
        String createTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(item.getCreate_time() * 1000L);
        holder.setText(R.id.tv_order_create_time, context.getResources().getString(R.string.my_order_time, createTime));

        // Empty pay shows 0.00. A whole number takes ".00" and a single fraction digit is padded,
        // e.g. "10" becomes "10.00" and "9.9" becomes "9.90", while "9.99" stays as is.
        String pay = "0.00";
        if (!StringUtils.isEmpty(item.getPay())) {
            // The dot is escaped because split takes a regex, where a bare dot matches any
            // character. For "9.9" the part after the dot is "9", a single digit, so a "0" is
            // appended.
            pay = !item.getPay().contains(".") ? item.getPay() + ".00"
                    : item.getPay().split("\\.")[1].length() < 2 ? item.getPay() + "0" : item.getPay() ;
        }
        // The padded pay is wrapped in the yuan symbol string.
        holder.setText(R.id.tv_order_pay, context.getResources().getString(R.string.main_yuan_symbol, pay));

        // Price follows the same padding rule.
        String price = "0.00";
        if (!StringUtils.isEmpty(item.getPrice())) {
            price = !item.getPrice().contains(".") ? item.getPrice() + ".00"
                    : item.getPrice().split("\\.")[1].length() < 2 ? item.getPrice() + "0" : item.getPrice() ;
        }
        // The original price goes into the same yuan string and is struck through below.
        holder.setText(R.id.tv_order_price, context.getResources().getString(R.string.main_yuan_symbol, price));
        ((TextView) holder.getView(R.id.tv_order_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加上删除线

        // Both views are looked up once and shared by the reset and the status switch.
        TextView tvDesc = (TextView) holder.getView(R.id.tv_order_desc);
        TextView tvAction = (TextView) holder.getView(R.id.tv_action);

        // A reused row first takes the laid-out look back: no note, an empty red button.
        tvDesc.setVisibility(View.GONE);
        tvAction.setText(null);
        tvAction.setBackgroundResource(R.drawable.bg_rectangle_border_red_code);
        tvAction.setTextColor(context.getResources().getColor(R.color.dominantColor));
        // 按订单状态设置操作按钮
        switch (item.getOrder_status()) {
            // Statuses 0 and 4 render alike: the 15-day note is shown and a grayed "done" button
            // is set. Statuses 1 to 3 change only the button text. Statuses 5 and 7 gray the
            // button. Status 6 and any other value keep the laid-out look.
            case 0:
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.my_order_15);
                tvAction.setText(context.getResources().getString(R.string.my_order_done));
                tvAction.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
                tvAction.setTextColor(context.getResources().getColor(R.color.disableButtonColor));
                break;
            case 1:
                tvAction.setText(context.getResources().getString(R.string.my_order_pay_now));
                break;
            case 2:
                tvAction.setText(context.getResources().getString(R.string.my_order_confirm_delivery));
                break;
            case 3:
                tvAction.setText(context.getResources().getString(R.string.my_order_rebate));
                break;
            case 4:
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.my_order_15);
                tvAction.setText(context.getResources().getString(R.string.my_order_done));
                tvAction.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
                tvAction.setTextColor(context.getResources().getColor(R.color.disableButtonColor));
                break;
            case 5:
                tvAction.setText(context.getResources().getString(R.string.my_order_no_order));
                tvAction.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
                tvAction.setTextColor(context.getResources().getColor(R.color.disableButtonColor));
                break;
            // Status 7 sets its label from the resource id directly, while the other cases fetch
            // the string first; the result is the same.
            case 7: // 退款
                tvAction.setText(R.string.my_order_refund);
                tvAction.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
                tvAction.setTextColor(context.getResources().getColor(R.color.disableButtonColor));
                break;
            default:
                break;
        }

    }

    @Override
    protected int getItemViewLayoutId(int position, MyOrderItem myOrderItem) {
        // One layout serves every order status; only view state changes per row.
        return R.layout.listview_order;
    }
}
