/*
 * Opens a page in a WebView with JavaScript on, taking the toolbar title and the URL from the
 * starting intent. It also exposes a JsBridge bound to this activity under the name "android". The
 * back arrow closes the top screen through ActivityStackManager.
 */
package com.ql.fawn.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.web.JsBridge;

/**
 * 网页：标题取 "web_view_activity_title"，打开 "web_view_activity_url"。页面通过 window.android.XLYXClickAction(json)
 * 调用 JsBridge 的动作（详情、分享、登录、客服、提现、返回）。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        initViews();
        // Called after initViews, so the client, the JavaScript setting and the bridge are already
        // attached when the first page starts loading.
        webView.loadUrl(getIntent().getStringExtra(AppConstants.EXTRA_WEB_URL));
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(AppConstants.EXTRA_WEB_TITLE));

        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript has to be on for the page's scripts to reach the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        // JsBridge 用本页面打开其他页面、分享和返回
        webView.addJavascriptInterface(new JsBridge(this), "android");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityStackManager.getInstance().finishCurrentActivity();
        }
    }
}
