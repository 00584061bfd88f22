/*
 * Receives action messages from web page script and turns them into native app behaviour.
 * XLYXClickAction is the single entry point: it moves to the main thread, parses the JSON once to
 * read its type, then passes the raw JSON to a handler for that action, which may parse it again
 * into its own bean. The handlers open the detail, login or withdraw screens, show a share dialog
 * or a customer-service dialog, show an error toast, or go back. Several handlers cast the stored
 * context to Activity, so the bridge must be built with an Activity.
 */
package com.ql.fawn.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ql.fawn.R;
import com.ql.fawn.bean.ShareBean;
import com.ql.fawn.bean.XLYXClickActionDetailBean;
import com.ql.fawn.bean.XLYXClickActionShareBean;
import com.ql.fawn.config.WebUrls;
import com.ql.fawn.ui.LoginActivity;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.ui.WithdrawActivity;
import com.ql.fawn.utils.JsonUtils;
import com.ql.fawn.utils.Logger;
import com.ql.fawn.utils.ToastUtils;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.dialog.CustomerServiceDialog;
import com.ql.fawn.widget.dialog.ShareDialog;

import java.util.HashMap;

import org.json.JSONException;

public class JsBridge {
    private final String logTag = getClass().getSimpleName();

    /**
     * Used for toasts, resources and starting activities; showDetail, goBack and login cast it to
     * Activity and would throw ClassCastException for any other Context.
     */
    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * Script calls arrive on a WebView background thread, not the main thread, so all work is
     * posted to the main looper, where activities, dialogs and toasts must be handled.
     */
    @JavascriptInterface
    public void XLYXClickAction(final String json) {
        Logger.debug(logTag, json);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsed only to read the action type; handlers that need more fields parse
                    // the same JSON again with their own bean.
                    XLYXClickActionShareBean action = JsonUtils.fromJson(XLYXClickActionShareBean.class, json);
                    if (action != null)
                        switch (action.getType()) {
                            case AppConstants.ACTION_DETAILS:
                                showDetail(json);
                                break;
                            case AppConstants.ACTION_STOP_LOADING:
                                stopLoading();
                                break;
                            case AppConstants.ACTION_ERROR:
                                showError();
                                break;
                            case AppConstants.ACTION_BACK:
                                goBack();
                                break;
                            case AppConstants.ACTION_SHARE:
                                share(json);
                                break;
                            case AppConstants.ACTION_LOGIN:
                                login(json);
                                break;
                            case AppConstants.ACTION_CUSTOM_SERVICE:
                                contactService();
                                break;
                            case AppConstants.ACTION_WITHDRAW_CASH:
                                withdrawCash(json);
                                break;
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.web_view_load_error));
                }
            }
        });
    }

    private void showDetail(String json) {
        try {
            XLYXClickActionDetailBean detailAction = JsonUtils.fromJson(XLYXClickActionDetailBean.class, json);
            // Navigation happens only when items is present; otherwise the call does nothing.
            if (detailAction != null && detailAction.getDic().getItems() != null) {
                Intent intent = new Intent(context, ProductionDetailsActivity.class);
                intent.putExtra(AppConstants.EXTRA_DID, detailAction.getDic().getItems().getDid());
                // The flag marks the launch as coming from the web page, and the result returns
                // through the host Activity's onActivityResult with REQUEST_CODE_DETAIL.
                intent.putExtra(AppConstants.EXTRA_WEB_TO_DETAIL, true);
                ((Activity) context).startActivityForResult(intent, AppConstants.REQUEST_CODE_DETAIL);
            }
        } catch (JSONException e) {
            ToastUtils.showShortToast(context, context.getString(R.string.web_view_load_error));
            e.printStackTrace();
        }
    }

    private void stopLoading() {
    }

    private void showError() {
        ToastUtils.showShortToast(context, context.getString(R.string.web_view_load_error));
    }

    private void goBack() {
        ((Activity) context).onBackPressed();
    }

    private void share(String json) {
        try {
            XLYXClickActionShareBean action = JsonUtils.fromJson(XLYXClickActionShareBean.class, json);
            if (action != null) {
                // Title, description and link come from the page's dic object, while the image is
                // always the app icon from WebUrls.
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle(action.getDic().getTitle());
                shareBean.setContent(action.getDic().getDesc());
                shareBean.setImageurl(WebUrls.appIconUrl);
                shareBean.setUrl(action.getDic().getUrl());
                // The listener only logs completion and cancellation, so the user sees feedback
                // only when sharing fails.
                new ShareDialog(context, shareBean, new PlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Logger.debug(logTag, "onComplete");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        String platformName = platform.getName();
                        Logger.error(logTag, platformName);
                        // Known platform names get a toast asking the user to install the app; a
                        // failure on any other platform is only logged.
                        switch (platformName) {
                            case "QQ":
                            case "QZone":
                                ToastUtils.showShortToast(context, context.getResources().getString(R.string.detail_install_qq_toast));
                                break;
                            case "Wechat":
                            case "WechatMoments":
                                ToastUtils.showShortToast(context, context.getResources().getString(R.string.detail_install_wechat_toast));
                                break;
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Logger.debug(logTag, platform.getName());
                    }
                }).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON argument is not read, and the login result returns to the host Activity under
     * REQUEST_CODE_LOGIN.
     */
    private void login(String json) {
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivityForResult(intent, AppConstants.REQUEST_CODE_LOGIN);
    }

    private void contactService() {
        try {
            // Opens the chat link from WebUrls in whatever app handles it; if startActivity
            // throws, for example when no app can handle the link, the fallback dialog is shown
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebUrls.qqChatUrl)));
        } catch (Exception e) {
            Logger.debug(logTag, "用户没有安装QQ");
            CustomerServiceDialog customerService = new CustomerServiceDialog(context);
            Window win = customerService.getWindow();
            // getWindow can return null, so the AnimBottom animation is applied only when a window
            // exists.
            if (win != null)
                win.setWindowAnimations(R.style.AnimBottom);
            customerService.show();
        }
    }

    /**
     * Started without asking for a result, unlike login and detail, and the JSON argument is not
     * read.
     */
    private void withdrawCash(String json) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }
}
