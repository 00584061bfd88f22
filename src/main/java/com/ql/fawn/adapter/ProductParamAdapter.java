/*
 * Lists a product's specification properties, one row per property, showing the name and value
 * taken from the detail data's item properties.
 */
package com.ql.fawn.adapter;

import android.content.Context;

import com.ql.fawn.R;
import com.ql.fawn.bean.ProductionDetailData;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class ProductParamAdapter extends SuperBaseAdapter<ProductionDetailData.ShopDetailBean.TbDetailBean.ItemInfoBean.ItemPropsBean.ItemPropertyBean> {

    private Context context;

    public ProductParamAdapter(Context context, List<ProductionDetailData.ShopDetailBean.TbDetailBean.ItemInfoBean.ItemPropsBean.ItemPropertyBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductionDetailData.ShopDetailBean.TbDetailBean.ItemInfoBean.ItemPropsBean.ItemPropertyBean item, int position) {
        // Name and value are set on every bind, so a reused row never keeps another property's
        // text.
        holder.setText(R.id.tv_param_title, item.getName());
        holder.setText(R.id.tv_param_value, item.getValue());
    }

    @Override
    protected int getItemViewLayoutId(int position, ProductionDetailData.ShopDetailBean.TbDetailBean.ItemInfoBean.ItemPropsBean.ItemPropertyBean itemPropertyBean) {
        // All rows share the listview_production_param layout.
        return R.layout.listview_production_param;
    }
}
