/*
 * Watches touches on a list and reports a downward drag that ends while the list is already at its
 * top, through a package-visible callback that the detail and comment fragments set.
 */
package com.ql.fawn.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.ql.fawn.callback.ActionCallback;

/**
 * 在列表顶部向下拉（抬起时比按下低 5 px 以上）时通知页面展开 AppBar。返回 false，列表照常处理触摸
 */
class PullAtTopListener implements View.OnTouchListener {
    /**
     * Y position of the last ACTION_DOWN.
     */
    private float downY;
    ActionCallback scrollListener;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // canScrollVertically(-1) is false when nothing lies above. A press at y=100
                // released at y=110 gives 10 > 5, so it fires when the list is at its top.
                if (event.getY() - downY > 5 && !v.canScrollVertically(-1) && scrollListener != null) {
                    scrollListener.onDone();
                }
                break;
        }
        return false;
    }
}
