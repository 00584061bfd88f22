/*
 * Image source picker laid out as a full-screen sheet: the camera and album buttons report to one
 * caller-supplied listener, while tapping the cancel text or the backdrop closes it. The
 * constructor sets the layout, wires the views and makes the window fill the screen with a bottom
 * animation, so setPickListener can be called straight away.
 */
package com.ql.fawn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.fawn.R;

public class SelectImageDialog extends Dialog {

    private Button cameraButton, albumButton;
    private TextView cancelView;
    private RelativeLayout rootLayout;

    public SelectImageDialog(Context context) {
        super(context, R.style.DialogFullscreen);
        setContentView(R.layout.dialog_select_image);
        initViews();
    }

    private void initViews() {
        cameraButton = (Button) findViewById(R.id.dialog_camera);
        albumButton = (Button) findViewById(R.id.dialog_album);
        cancelView = (TextView) findViewById(R.id.dialog_cancel);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Filling the screen lets the root layout cover the whole window, so a tap outside the
        // buttons lands on it and dismisses.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * Both buttons share the listener, which must tell them apart by view id; picking does not
     * dismiss the dialog by itself.
     */
    public void setPickListener(View.OnClickListener listener) {
        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
    }
}
