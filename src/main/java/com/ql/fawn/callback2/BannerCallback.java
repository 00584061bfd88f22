/*
 * Callback that returns a list of BannerItems once loaded, plus failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.BannerItems;

import java.util.List;

public interface BannerCallback extends BaseCallback{
    void onBannersLoaded(List<BannerItems> list);
}
