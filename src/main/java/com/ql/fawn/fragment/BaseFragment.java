/*
 * Reports each fragment's time on screen to MobclickAgent page analytics: onResume starts a page
 * and onPause ends it, both named by the runtime subclass's simple name.
 */
package com.ql.fawn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    protected View contentView;
    protected TextView titleView;
    /**
     * Evaluated per instance, so each subclass gets its own name as a log tag.
     */
    protected final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
         *统计使用时长
         */
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
