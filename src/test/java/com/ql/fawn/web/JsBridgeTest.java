/*
 * Builds a WebViewActivity with a title and URL and takes the object registered on its WebView as
 * "android". Tests feed it XLYXClickAction JSON strings, each naming an action in "type" with
 * arguments under "dic". Each test then checks what the activity did: an activity started, a
 * dialog shown, a toast, or finishing. call() runs the bridge on a thread of its own and then
 * idles the main looper, so anything the bridge posted to the main thread has run before the
 * assertions.
 */
package com.ql.fawn.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.ql.fawn.R;
import com.ql.fawn.server.ApiServer;
import com.ql.fawn.ui.LoginActivity;
import com.ql.fawn.ui.ProductionDetailsActivity;
import com.ql.fawn.ui.WebViewActivity;
import com.ql.fawn.ui.WithdrawActivity;
import com.ql.fawn.utils.ActivityStackManager;
import com.ql.fawn.utils.constants.AppConstants;
import com.ql.fawn.widget.dialog.CustomerServiceDialog;
import com.ql.fawn.widget.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The page's bridge ("android" in WebViewActivity), called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    static {
        ApiServer.start();
    }

    private WebViewActivity activity;

    @Before
    public void setUp() {
        ActivityStackManager.getInstance().exitApp(null, true);
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra(AppConstants.EXTRA_WEB_TITLE, "Page").putExtra(AppConstants.EXTRA_WEB_URL, "http://page.example/"))
                .setup().get();
    }

    @Test
    public void detailsActionOpensDetailsWithDid() {
        // did sits under dic.items and must arrive as the int extra EXTRA_DID; the default of 0
        // makes a missing extra fail.
        call("{\"type\":\"XLYXDetailsAction\",\"dic\":{\"items\":{\"did\":105}}}");
        // The details page is started for result, so it shows up in
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProductionDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(105, started.intent.getIntExtra(AppConstants.EXTRA_DID, 0));
    }

    @Test
    public void backActionGoesBack() {
        call("{\"type\":\"XLYXBackAction\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareActionSharesPageTitleTextAndUrl() {
        // Once the QQ target in the dialog is clicked, dic's title, desc and url become the
        // share's title, text and titleUrl. getLastShareParams returns what that share recorded.
        call("{\"type\":\"XLYXShareAction\",\"dic\":{\"title\":\"Invite\",\"desc\":\"Join us\",\"url\":\"http://page.example/i\"}}");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.qq).performClick();
        Map<String, Object> shared = ShareSDK.getLastShareParams().toMap();
        assertEquals("Invite", shared.get("title"));
        assertEquals("Join us", shared.get("text"));
        assertEquals("http://page.example/i", shared.get("titleUrl"));
    }

    @Test
    public void loginActionOpensLogin() {
        call("{\"type\":\"XLYXLoginAction\"}");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void customServiceActionOpensQqChatOrTheDialogWithoutQq() {
        call("{\"type\":\"XLYXCustomServiceAction\"}");
        // Robolectric does not check that an intent resolves unless told to, so the mqqwpa view
        // intent is started as if QQ were installed.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa", chat.getData().getScheme());

        // Without QQ nothing handles mqqwpa:
        shadowOf(activity.getApplication()).checkActivities(true);
        call("{\"type\":\"XLYXCustomServiceAction\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomerServiceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawActionOpensWithdraw() {
        call("{\"type\":\"XLYXWithdrawCashAction\"}");
        assertEquals(WithdrawActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorActionAndUnreadableJsonToastLoadError() {
        call("{\"type\":\"XLYXErrorAction\"}");
        assertEquals(activity.getString(R.string.web_view_load_error), ShadowToast.getTextOfLatestToast());
        // The reset keeps the second check from passing on the first toast. The unparsable JSON
        // must raise the same load-error toast on its own.
        ShadowToast.reset();
        call("{type:");
        assertEquals(activity.getString(R.string.web_view_load_error), ShadowToast.getTextOfLatestToast());
    }

    /** Calls the bridge as a WebView does, from a bridge thread with a looper of its own. */
    private void call(String json) {
        WebView webView = activity.findViewById(R.id.web_view);
        // The object the activity registered under the name "android", the name the page's script
        // calls.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("android");
        // A HandlerThread gives the call a thread with a looper, away from the main thread.
        HandlerThread bridgeThread = new HandlerThread("JavaBridge");
        bridgeThread.start();
        new Handler(bridgeThread.getLooper()).post(() -> bridge.XLYXClickAction(json));
        // quitSafely lets the already posted call run before the looper stops, and join waits for
        // that.
        bridgeThread.quitSafely();
        try {
            bridgeThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Runs whatever the bridge handed to the main thread, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
