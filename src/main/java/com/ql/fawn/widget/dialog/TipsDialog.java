/*
 * Two-button tip dialog whose title, message and confirm text come from string resources, with
 * both buttons reporting to one listener given at construction.
 */
package com.ql.fawn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ql.fawn.R;

public class TipsDialog extends Dialog {

    private Context context;
    private TextView titleView, contentView;
    private Button cancelButton, confirmButton;
    private View.OnClickListener listener;

    public TipsDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DialogFullscreen);
        setContentView(R.layout.dialog_tips);
        this.context = context;
        this.listener = listener;
        // initViews attaches the listener, so it must be stored first; it has to be passed here
        // because no setter exists.
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);

        cancelButton.setOnClickListener(listener);
        // Neither button dismisses the dialog itself; the listener must tell cancel from confirm
        // by view id and close it.
        confirmButton.setOnClickListener(listener);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setContent(int content) {
        contentView.setText(content);
    }

    public void setConfirmText(int confirmText) {
        confirmButton.setText(confirmText);
    }
}
