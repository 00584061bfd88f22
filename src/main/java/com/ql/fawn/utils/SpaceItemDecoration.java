/*
 * Adds a fixed vertical gap above every RecyclerView item except the first, using the spacing
 * given at construction.
 */
package com.ql.fawn.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能描述:
 * 设置RecyclerView 的item 间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

		private int spacing;
		public SpaceItemDecoration(int spacing){
			this.spacing = spacing;
		}

		@Override public void getItemOffsets(Rect rect, View view, RecyclerView parent,
											 RecyclerView.State state) {
			// Uses layout position, so with spacing 16 the first item gets 0 and items 1, 2 and
			// onward get 16 px above them; the other sides of rect are left unchanged.
			int pos = parent.getChildLayoutPosition(view);
			if (pos != 0) {
				rect.top = spacing;
			}else{
				rect.top = 0;
			}

		}
}
