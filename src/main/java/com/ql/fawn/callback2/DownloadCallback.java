/*
 * Callback that returns version DownloadData, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.DownloadData;

public interface DownloadCallback extends BaseCallback{
    void onVersionLoaded(DownloadData downloadData);
}
