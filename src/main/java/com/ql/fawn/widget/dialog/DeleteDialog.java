/*
 * Confirmation dialog with a title, a message and two buttons, whose text and handlers callers set
 * before showing it. The layout is set and the views are looked up in the constructor, so every
 * setter works right after construction. The cancel button dismisses through this class's onClick
 * until setCancelListener replaces that handler; the confirm button has no handler until
 * setConfirmListener is called.
 */
package com.ql.fawn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ql.fawn.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, contentView;
    private Button cancelButton, confirmButton;

    public DeleteDialog(Context context) {
        super(context, R.style.DialogFullscreen);
        setContentView(R.layout.dialog_delete);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);

        // Only cancel gets the default handler; a confirm listener must dismiss the dialog itself
        // if it should close.
        cancelButton.setOnClickListener(this);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The int overloads pass a string resource id to TextView.setText, not a number to display.
     */
    public void setContent(int content) {
        contentView.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setCancelText(int cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    public void setConfirmText(int confirmText) {
        confirmButton.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    // 隐藏取消按钮
    public void hideCancel() {
        cancelButton.setVisibility(View.GONE);
    }

    // 取消事件
    public void setCancelListener(View.OnClickListener listener) {
        // Replaces the default dismiss handler, so the given listener decides whether the dialog
        // closes.
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
