package com.ql.fawn.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.callback.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The update dialog as the main screen uses it: its text, its states' labels, and its two buttons
 * reaching the screen's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDialogTest {

    @Test
    public void showsTextAndReportsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder taps = new StringBuilder();
        UpdateDialog dialog = new UpdateDialog(activity, "1. faster\\n2. fixes", false);
        dialog.setCallback(new LifecycleCallback() {
            @Override
            public void onUpdateConfirm() {
                taps.append("confirm ");
            }

            @Override
            public void onUpdateCancel() {
                taps.append("cancel ");
            }
        });
        dialog.show();

        assertEquals("1. faster\n2. fixes", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());
        TextView button = (TextView) dialog.findViewById(R.id.tv_update_now);
        dialog.setState(UpdateDialog.STATE_DOWNLOADING);
        assertEquals(activity.getString(R.string.dialog_update_downloading), button.getText().toString());

        button.performClick();
        dialog.findViewById(R.id.iv_update_cancel).performClick();
        assertEquals("confirm cancel ", taps.toString());
    }
}
