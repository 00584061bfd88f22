/*
 * Binds the main product list in one of two modes fixed at construction. With showRemain on, each
 * row shows stock left, a progress bar of units taken, a colour cue when most are gone, and a buy
 * or sold-out button. With it off, the bar is hidden, the total is shown, and the button becomes a
 * green wait label timed from the shared startTime. Both modes then load a 200x200 cover, set pay
 * and price by trade type, and set or clear the Taobao badge.
 */
package com.ql.fawn.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ql.fawn.R;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.utils.StringUtils;
import com.ql.fawn.utils.TimeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @description: 商品列表
 */
public class ProductionAdapter extends SuperBaseAdapter<ProductionItems>{

    private final  String tag = getClass().getSimpleName();
    private Context context;
    /**
     * A single start time serves every row. TimeUtils formats it only in the wait mode.
     */
    private long startTime;
    /**
     * Stays true unless the four-argument constructor passes false.
     */
    private boolean showRemain = true;

    public ProductionAdapter(Context context, List<ProductionItems> data, long startTime) {
        super(context, data);
        this.context = context;
        // The list is also put directly into the inherited mData field.
        this.mData = data;
        this.startTime = startTime;

    }

    public ProductionAdapter(Context context, List<ProductionItems> data, long startTime, boolean showRemain) {
        super(context, data);
        this.context = context;
        this.mData = data;
        this.startTime = startTime;
        this.showRemain = showRemain;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductionItems item, int position) {
        String pic = item.getPic();
        String title = item.getTitle();
        int tradeType = item.getTrade_type();
        String shopType = item.getShop_type();
        float pay = item.getPay();
        float price = item.getPrice();
        int amount = item.getTotal_amount();
        int robAmount = item.getRob_amount();


        holder.setText(R.id.tv_shop_name01, context.getResources().getString(R.string.main_production_title, title));
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加上删除线

        ProgressBar pb = (ProgressBar)holder.getView(R.id.pb_remain_amount);
        if (showRemain) {
            // Remaining stock is total minus robbed, so 50 - 46 gives 4.
            holder.setText(R.id.tv_remain_amount, context.getResources().getString(R.string.main_surplus, "" + (amount - robAmount)));
            // Sold out only when robbed equals total exactly. Other rows get the button as laid
            // out back, since a reused row may have shown sold out.
            TextView tv = (TextView) holder.getView(R.id.tv_buy);
            if (robAmount == amount) {
                tv.setText(R.string.main_sold_all);
                tv.setTextColor(context.getResources().getColor(R.color.disableButtonColor));
                tv.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
            } else {
                tv.setText(R.string.main_buy_now);
                tv.setTextColor(context.getResources().getColor(R.color.dominantColor));
                tv.setBackgroundResource(R.drawable.bg_rectangle_border_red_code);
            }

            // The threshold here is 0.8. For example, 41 of 50 is 0.82 and turns the count
            // dominant, while 40 of 50 is exactly 0.8 and does not. A total of 0 gives Infinity or
            // NaN without throwing.
            float percent = robAmount / (float) amount;
            if (percent > 0.8f) {
                TextView remainAmountTv = (TextView) holder.getView(R.id.tv_remain_amount);
                remainAmountTv.setTextColor(context.getResources().getColor(R.color.dominantColor));
            } else {
                TextView remainAmountTv = (TextView) holder.getView(R.id.tv_remain_amount);
                remainAmountTv.setTextColor(context.getResources().getColor(R.color.secondaryFontColor03));
            }

            // The bar's maximum is the total and its progress is the robbed count, so 46 of 50
            // fills it to 92 percent.
            pb.setMax(amount);
            pb.setProgress(robAmount);
        } else {
            pb.setVisibility(View.GONE);
            // In this mode the surplus text shows the full total rather than total minus robbed.
            holder.setText(R.id.tv_remain_amount, context.getResources().getString(R.string.main_surplus, String.valueOf(amount)));

            TextView tv = (TextView) holder.getView(R.id.tv_buy);
            tv.setBackgroundResource(R.drawable.bg_rectangle_border_green);
            tv.setTextColor(context.getResources().getColor(R.color.waitButtonColor));
            // getDimension returns pixels, so the size is applied in PX units to avoid scaling it
            // a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_11));

            // The start time as HH:mm:ss (China time), split on ':' with the hour first.
            String startTimeText = TimeUtils.formatTime(startTime + "");
            String[] startTimeFields = startTimeText.split(":");
            // Only the hour decides which label is used; the hour and minute strings form the
            // label's "HH:mm" argument.
            int hour = Integer.parseInt(startTimeFields[0]);

            // 24 - hour == 4 matches hour 20 only and gives the tonight label, such as "20:00". 24
            // - hour == 14 matches hour 10 only. Any other start hour leaves the button text as it
            // was.
            if (24 - hour == 4) { //预热 晚上20：00开售
                tv.setText(context.getResources().getString(R.string.main_tonight_will_buy, startTimeFields[0] + ":" + startTimeFields[1]));
            } else if (24 - hour == 14){ // 预热 上午10：00开抢
                // For start hour 10, the current hour decides the day. After 10 (11, for example)
                // the label says tomorrow; at 10 or earlier it says today.
                String currentTime = TimeUtils.formatTime(String.valueOf(System.currentTimeMillis()));
                hour = Integer.parseInt(currentTime.split(":")[0]);
                if (hour - 10 > 0) {
                    tv.setText(context.getResources().getString(R.string.main_tomorrow_will_buy, startTimeFields[0] + ":" + startTimeFields[1]));
                } else {
                    tv.setText(context.getResources().getString(R.string.main_today_will_buy, startTimeFields[0] + ":" + startTimeFields[1]));
                }
            }
        }

        ImageView coverIv = (ImageView) holder.getView(R.id.producation_cover);
        // The "_200x200" suffix is appended to the picture URL as is, and dontAnimate shows the
        // loaded cover without a fade.
        Glide.with(context).load(pic + "_200x200")
                .placeholder(R.mipmap.ic_placeholder_small)
                .dontAnimate()
                .into(coverIv);

        // Type 0 shows pay minus back. Type 1 shows pay minus discount, floored at 0. Type 2 shows
        // pay over the original price. For any other type, neither the pay text nor the badge is
        // set.
        switch (tradeType) {
            case 0: // 返利
                Glide.with(context)
                        .load(R.mipmap.ic_rebate)
                        .into((ImageView) holder.getView(R.id.iv_trade_type));

                holder.setText(R.id.tv_pay, StringUtils.formatTwoDecimals(pay - item.getBack()));

                holder.setText(R.id.tv_price, context.getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(pay)));
                break;
            case 1: // 优惠券
                Glide.with(context)
                        .load(R.mipmap.ic_voucher)
                        .into((ImageView) holder.getView(R.id.iv_trade_type));

                String discount = StringUtils.isEmpty(item.getDiscount()) ? "0.00" : item.getDiscount();
                float disPrice = pay - Float.parseFloat(discount);
                disPrice = disPrice < 0 ? 0 : disPrice;
                holder.setText(R.id.tv_pay, StringUtils.formatTwoDecimals(disPrice));

                holder.setText(R.id.tv_price, context.getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(pay)));
                break;
            case 2: // 推荐商品
                Glide.with(context)
                        .load(R.mipmap.ic_you_recommend)
                        .into((ImageView) holder.getView(R.id.iv_trade_type));

                holder.setText(R.id.tv_pay, StringUtils.formatTwoDecimals(pay));

                holder.setText(R.id.tv_price, context.getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(price)));
                break;
            default:
                break;
        }

        // Only "taobao" loads the badge; any other value clears the view.
        if ("taobao".equals(shopType)) {
            ImageView shopTypeIcon = (ImageView) holder.getView(R.id.iv_shop_type);
            Glide.with(context)
                    .load(R.mipmap.ic_taobao)
                    .into(shopTypeIcon);
        } else {
            Glide.clear(holder.getView(R.id.iv_shop_type));
        }
    }


    @Override
    protected int getItemViewLayoutId(int position, ProductionItems productionItems) {
        return R.layout.listview_production;
    }
}
