/*
 * Shows a focusable popup, two thirds of the screen tall, whose WebView is handed to
 * AlibcTradeHelper.openCoupon with a WebViewClient. That client watches each navigation; one to an
 * item page sets claimed and, if asked, dismisses the popup. Callers build it, place it with
 * showAt and read isClaimed afterwards; the close button and touches outside also dismiss it.
 */
package com.ql.fawn.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.ql.fawn.R;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.sdk.AlibcTradeHelper;

/**
 * 优惠券领取弹窗：在弹窗的 WebView 里通过阿里百川打开领券页面。
 * 领券页领取成功后会跳到商品详情页，看到这一跳转即记为已领取（不在弹窗里打开详情页）。
 */
public class WebPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Fixed at construction and read by the WebViewClient on each item-page navigation.
     */
    private boolean dismissOnClaimed;
    /**
     * Set once an item page is seen and never reset, so it stays true after the popup closes.
     */
    private boolean claimed;
    private int bottomMargin;

    /**
     * @param dismissOnClaimed 领取成功后是否自动关闭（领券后还要接着加购的流程用）
     */
    public WebPopupWindow(Activity activity, String url, boolean dismissOnClaimed) {
        this.dismissOnClaimed = dismissOnClaimed;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Used as the y offset in showAt, so the popup's bottom edge sits above the navigation
        // bar.
        bottomMargin = AppUtils.getNavigationBarHeight(activity);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Two thirds of the screen height by integer division: 1920 px gives 1280.
        setHeight(AppUtils.getScreenHeight(activity) * 2 / 3);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_web, null);
        setContentView(view);
        view.findViewById(R.id.iv_cancel_btn).setOnClickListener(this);

        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        AlibcTradeHelper.openCoupon(activity, url, webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                if (isItemPage(pageUrl)) {
                    claimed = true;
                    if (dismissOnClaimed) {
                        dismiss();
                    }
                    // Returning true keeps the item page out of the popup's WebView; returning
                    // false lets every other page load as usual.
                    return true;
                }
                return false;
            }
        }, new WebChromeClient());
    }

    /**
     * 商品详情页，如 detail.m.tmall.com/item.htm、h5.m.taobao.com/awp/core/detail.htm
     */
    private static boolean isItemPage(String url) {
        // Only the path is checked, so host and query do not matter: "/awp/core/detail.htm"
        // matches, "/item.html" does not, and a URL with no path gives null and then false.
        String path = Uri.parse(url).getPath();
        return path != null && (path.endsWith("/item.htm") || path.endsWith("/detail.htm"));
    }

    /**
     * 优惠券是否已领取
     */
    public boolean isClaimed() {
        return claimed;
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
