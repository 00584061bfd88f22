/*
 * Full-screen customer service dialog with a fixed layout whose close icon cancels it. The views
 * are created in onCreate, so they exist only once the dialog is first shown.
 */
package com.ql.fawn.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;

import com.ql.fawn.R;
import com.ql.fawn.utils.Logger;

public class CustomerServiceDialog extends android.support.v7.app.AppCompatDialog {
    private final String TAG = getClass().getSimpleName();
    private ImageView closeView;

    public CustomerServiceDialog(@NonNull Context context) {
        super(context, R.style.DialogFullscreen);
    }

    public CustomerServiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.DialogFullscreen);
    }

    public CustomerServiceDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        // Unlike the other constructors this one does not apply DialogFullscreen; it passes the
        // caller's cancelable flag and cancel listener to the base dialog.
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setContentView(R.layout.dialog_customer_service);
        // initViews must run before setListeners, which attaches the click handler to the view
        // found there.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_cancel);
    }

    private void initData() {

    }

    private void setListeners() {

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so a cancel listener given to the constructor is
                // notified.
                cancel();
            }
        });
    }



}
