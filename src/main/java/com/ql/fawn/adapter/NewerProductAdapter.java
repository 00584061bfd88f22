/*
 * Binds newcomer-offer products to rows: a cover image, a Taobao badge, a title wrapped in a
 * string resource, a buy button and a struck-through price. The buy button turns gray once every
 * unit is taken. Each branch sets both of its states, so rows reused by the recycler show only
 * their own item.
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

/**
 * @description: 新人专享
 */
public class NewerProductAdapter extends SuperBaseAdapter<ProductionItems> {

    private Context context;

    public NewerProductAdapter(Context context, List<ProductionItems> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductionItems item, int position) {
        // The small placeholder shows while the cover URL loads.
        ImageView productionCover = (ImageView) holder.getView(R.id.iv_cover);
        Glide.with(context)
            .load(item.getPic())
            .placeholder(R.mipmap.ic_placeholder_small)
            .into(productionCover);

        String shopType = item.getShop_type();
        // The badge is set only for "taobao"; other shop types clear it to the view as laid out.
        if ("taobao".equals(shopType)) {
            ImageView shopTypeIcon = (ImageView) holder.getView(R.id.iv_shop_type);
            Glide.with(context)
                .load(R.mipmap.ic_taobao)
                .into(shopTypeIcon);
        } else {
            // Clearing cancels any pending load for the badge view and releases its image.
            Glide.clear(holder.getView(R.id.iv_shop_type));
        }

        String title = item.getTitle();
        // The title is passed into the zero_production_title string as its format argument.
        holder.setText(R.id.tv_shop_name01, context.getResources().getString(R.string.zero_production_title, title));

        // Sold out when robbed equals total, e.g. 50 of 50. Otherwise the buy button gets its
        // layout styling back, since a reused row may have shown sold out.
        TextView tvBuy = (TextView) holder.getView(R.id.tv_buy);
        if (item.getRob_amount() == item.getTotal_amount()) {
            tvBuy.setText(R.string.main_sold_all);
            tvBuy.setTextColor(context.getResources().getColor(R.color.disableButtonColor));
            tvBuy.setBackgroundResource(R.drawable.bg_rectangle_border_gray_code);
        } else {
            tvBuy.setText(R.string.newer_buy_now);
            tvBuy.setTextColor(context.getResources().getColor(R.color.dominantColor));
            tvBuy.setBackgroundResource(R.drawable.bg_rectangle_border_red_code);
        }

        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        // setFlags replaces the paint's flags with strike-through alone, rather than adding it to
        // the flags already set.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The price shown is the item's pay value, run through formatTwoDecimals and placed in the
        // struck-through yuan string.
        tvPrice.setText(context.getResources().getString(R.string.main_yuan_symbol_deleted, StringUtils.formatTwoDecimals(item.getPay())));
    }

    @Override
    protected int getItemViewLayoutId(int position, ProductionItems productionItems) {
        return R.layout.listview_newer;
    }
}
