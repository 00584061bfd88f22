// Stand-in for the Alibaba trade SDK's AlibcTrade (not served by any registry): opens no real
// page; it records the page asked for and answers the callback at once with an unpaid
// TradeResult (payResult null), or with the result a test set through setNextResult.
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
        TradeResult result = nextResult != null ? nextResult : new TradeResult();
        nextResult = null;
        if (callback != null) {
            callback.onTradeSuccess(result);
        }
    }

    /** Test hook: the result the next show call reports (once); null goes back to unpaid. */
    public static void setNextResult(TradeResult result) {
        nextResult = result;
    }

    /** Test hook: the page of the last show call, or null. */
    public static AlibcBasePage getLastPage() {
        return lastPage;
    }
}
