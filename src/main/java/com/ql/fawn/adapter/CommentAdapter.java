/*
 * Binds buyer review items from the product detail data to comment rows, one row per review. Each
 * row shows the reviewer's nick and feedback text in the listview_production_comment layout.
 */
package com.ql.fawn.adapter;

import android.content.Context;

import com.ql.fawn.R;
import com.ql.fawn.bean.ProductionDetailData;
import com.ql.fawn.utils.StringUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CommentAdapter extends SuperBaseAdapter<ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean> {

    private Context context;
    private final String tag = getClass().getSimpleName();

    public CommentAdapter(Context context, List<ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean> data) {
        super(context, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean item, int position) {
        // The nick is set on every bind, so a reused row always gets this review's name.
        holder.setText(R.id.tv_comment_user, item.getNick());

        // Empty feedback clears the info view, so a reused row shows no other comment's text.
        if (!StringUtils.isEmpty(item.getFeedback())) {
            holder.setText(R.id.tv_comment_info, item.getFeedback());
        } else {
            holder.setText(R.id.tv_comment_info, "");
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, ProductionDetailData.ShopDetailBean.TbDetailBean.RateInfoBean.RateListBean.RateItemBean rateItemBean) {
        // Every row uses the same layout, whatever its position or item.
        return R.layout.listview_production_comment;
    }

}
