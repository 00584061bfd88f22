/*
 * Feeds a category list view. Each row shows one category's description. The row at the position
 * given at construction gets the dominant text colour and a red bordered background.
 */
package com.ql.fawn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.bean.CategoryResults;

import java.util.List;

/**
 * @description: 分类
 */
public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryResults> categories;
    /**
     * Set at construction, and no setter is shown, so the highlighted row cannot change later.
     */
    private int selectedPosition;

    public CategoryAdapter(Context context, List<CategoryResults> categories, int selectedPosition) {
        this.categories = categories;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; getView reads each row's data straight from the categories list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so an unselected row
        // never keeps an earlier highlight.
        View view = View.inflate(context, R.layout.listview_category_title, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_category_title);
        tv.setText(categories.get(position).getDescription());

        if (selectedPosition == position) {
            tv.setTextColor(context.getResources().getColor(R.color.dominantColor));
            tv.setBackgroundResource(R.drawable.bg_rectangle_border_menu_red);
        }

        return view;
    }
}
