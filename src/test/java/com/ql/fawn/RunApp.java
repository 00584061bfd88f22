/*
 * Launches the app under Robolectric as a smoke run and prints what its first screen shows. The
 * static block starts ApiServer, launch resolves and builds the launcher activity and polls its
 * text views until they settle, and collect gathers the visible texts, also from a dialog showing
 * on top.
 */
package com.ql.fawn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ql.fawn.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way its host would: the stand-in API server, then the manifest's launcher
 * activity under Robolectric on a phone-sized screen; prints the texts the main screen shows once its requests have
 * answered. Run by name only: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    static {
        // Runs once at class load, before launch builds the activity.
        ApiServer.start();
    }

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // The screen's requests answer from OkHttp's threads: idle until its texts stop changing.
        List<String> texts = new ArrayList<>();
        // Stops once 20 checks in a row, about 1 s, see the same texts, or after 200 checks, about
        // 10 s; any change sets the count back to 0.
        for (int i = 0, same = 0; i < 200 && same < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            List<String> now = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), now);
            same = now.equals(texts) ? same + 1 : 0;
            texts = now;
        }
        System.out.println("started " + cls.getName() + " in " + activity.getApplication().getClass().getName());
        System.out.println("main screen: " + String.join(" | ", texts));
        // Only the newest dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("dialog on top: " + String.join(" | ", dialogTexts));
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree; empty texts are skipped, and texts
        // come in depth-first order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
