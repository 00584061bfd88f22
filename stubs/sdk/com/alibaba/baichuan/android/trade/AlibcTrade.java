// Stand-in for the Alibaba trade SDK's AlibcTrade (not served by any registry): opens no real
// page; it records the page asked for and answers as the SDK does for a user who leaves the page
// without paying: an order page (AlibcPage) reports an unpaid TradeResult (payResult null), the
// cart page (AlibcMyCartsPage) reports nothing, the detail and add-to-cart pages report their own
// success with no pay result. A result a test set through setNextResult goes once to the next
// order or cart page.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {

    private static TradeResult nextResult;
    private static AlibcBasePage lastPage;

    private AlibcTrade() {
    }

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        answer(page, callback);
    }

    /** The in-WebView form: the clients are installed and an AlibcPage's url is loaded. */
    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
            WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            if (page instanceof AlibcPage) {
                webView.loadUrl(((AlibcPage) page).getUrl());
            }
        }
        answer(page, callback);
    }

    private static void answer(AlibcBasePage page, AlibcTradeCallback callback) {
        lastPage = page;
        TradeResult result;
        if (page instanceof AlibcPage || page instanceof AlibcMyCartsPage) {
            result = nextResult;
            nextResult = null;
            if (result == null && page instanceof AlibcPage) {
                result = new TradeResult();
            }
        } else {
            result = new TradeResult();
        }
        if (result != null && callback != null) {
            callback.onTradeSuccess(result);
        }
    }

    /** Test hook: the result the next order or cart page reports (once); null takes it back. */
    public static void setNextResult(TradeResult result) {
        nextResult = result;
    }

    /** Test hook: the page of the last show call, or null. */
    public static AlibcBasePage getLastPage() {
        return lastPage;
    }
}
