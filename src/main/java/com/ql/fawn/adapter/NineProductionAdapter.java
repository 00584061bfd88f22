/*
 * Binds nine-section products to grid rows. convert first sets a default title, pay figure,
 * struck-through price and remaining count. It colours the count by how much stock is taken and
 * loads a 400x400 cover. The trade type then replaces the pay and price texts and sets a type
 * badge, and the shop type sets or clears the Taobao badge. Rows with an unknown trade type keep
 * the defaults.
 */
package com.ql.fawn.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ql.fawn.R;
import com.ql.fawn.bean.ProductionItems;
import com.ql.fawn.utils.StringUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class NineProductionAdapter extends SuperBaseAdapter<ProductionItems> {

    private Context context;

    public NineProductionAdapter(Context context, List<ProductionItems> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductionItems item, int position) {
        String pic = item.getPic();
        String title = item.getTitle();
        int tradeType = item.getTrade_type();
        String shopType = item.getShop_type();
        float pay = item.getPay();
        float price = item.getPrice();
        int remainAmount = item.getRemain_amount();
        int amount = item.getTotal_amount();
        int robAmount = item.getRob_amount();

        holder.setText(R.id.tv_shop_name01, context.getResources().getString(R.string.nine_production_title, title));

        // A missing discount counts as 0.00. A present one must parse as a float, or
        // Float.parseFloat throws NumberFormatException. For example, pay 29.9 and discount 10
        // give 19.9.
        String discount = StringUtils.isEmpty(item.getDiscount()) ? "0.00" : item.getDiscount();
        holder.setText(R.id.tv_pay, StringUtils.formatTwoDecimals(pay - Float.parseFloat(discount)));

        // The struck-through price defaults to pay; trade types 0 to 2 set it again below.
        holder.setText(R.id.tv_price, context.getResources().getString(R.string.main_yuan_symbol, StringUtils.formatTwoDecimals(pay)));
        ((TextView) holder.getView(R.id.tv_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加上删除线

        // The remaining count comes straight from remain_amount, not from total minus robbed.
        holder.setText(R.id.tv_remain_amount, context.getResources().getString(R.string.main_surplus, "" + remainAmount));

        // Share already taken, e.g. 46 of 50 gives 0.92, which is over 0.9 and turns the text
        // dominant; otherwise it takes the laid-out colour back. With a total of 0, float division
        // gives Infinity, or NaN when robbed is also 0, and throws nothing.
        float percent = robAmount / (float) amount;
        if (percent > 0.9) {
            ((TextView) holder.getView(R.id.tv_remain_amount)).setTextColor(context.getResources().getColor(R.color.dominantColor));
        } else {
            ((TextView) holder.getView(R.id.tv_remain_amount)).setTextColor(context.getResources().getColor(R.color.secondaryFontColor03));
        }

        ImageView coverIv = (ImageView) holder.getView(R.id.iv_item_cover);
        // The "_400x400" suffix is appended to the picture URL as is, and centerCrop fills the
        // cover view.
        Glide.with(context).load(pic + "_400x400")
                .placeholder(R.mipmap.ic_placeholder_small)
                .centerCrop()
                .into(coverIv);

        // Type 0 shows pay minus back (for example, 19.9 - 5 = 14.9) over a struck pay. Type 1
        // shows pay minus discount, floored at 0, so 10 - 15 gives 0. Type 2 shows pay over the
        // struck original price. Any other type keeps the defaults and leaves the badge view
        // untouched.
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

                String discountText = StringUtils.isEmpty(item.getDiscount()) ? "0.00" : item.getDiscount();
                float disPrice = pay - Float.parseFloat(discountText);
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

        // Only "taobao" loads the icon. Any other value, null included, clears the view.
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
        return R.layout.listview_nine_production;
    }
}
