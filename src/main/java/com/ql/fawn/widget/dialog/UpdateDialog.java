/*
 * Version update dialog whose button label tracks a download state that the caller sets through
 * setState. It builds its views in onCreate, hides the close icon when the update is forced, and
 * turns the description's escaped line breaks into real ones. Taps are handed to a
 * LifecycleCallback, so the caller drives downloading, state changes and dismissal.
 */
package com.ql.fawn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.callback.LifecycleCallback;

/**
 * 版本更新弹出框
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {
    /**
     * The five STATE_ values from 4001 to 4005 are the states setState maps to button labels.
     */
    public static final int STATE_UPDATE_NOW = 4001;
    public static final int STATE_DOWNLOADING = 4002;
    public static final int STATE_DOWNLOAD_FAILED = 4003;
    public static final int STATE_INSTALL_FAILED = 4004;
    public static final int STATE_DOWNLOAD_COMPLETE = 4005;

    private final String TAG = getClass().getSimpleName();
    private ImageView closeView;
    private TextView descView, updateNowView;
    private String desc;
    private Context context;
    /**
     * When true the close icon is hidden, leaving no button that calls onUpdateCancel. The
     * cancelable constructor leaves it false.
     */
    private boolean forceUpdate;
    private LifecycleCallback callback;

    private int state;

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId, String desc, boolean force) {
        super(context, themeResId);
        this.desc = desc;
        this.context = context;
        this.forceUpdate = force;
    }

    public UpdateDialog(@NonNull Context context, String desc, boolean force) {
        super(context, R.style.DialogFullscreen);
        this.desc = desc;
        this.context = context;
        this.forceUpdate = force;
    }

    /**
     * Without a description the dialog shows none.
     */
    public UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.desc = "";
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initViews();
        setListeners();
    }

    private void initViews() {
        // Runs in onCreate and resets state, so a setState call made before the first show keeps
        // neither its value nor its label.
        state = STATE_UPDATE_NOW;

        closeView = (ImageView) findViewById(R.id.iv_update_cancel);
        if (forceUpdate) {
            closeView.setVisibility(View.GONE);
        }
        descView = (TextView) findViewById(R.id.tv_update_desc);
        // Turns literal backslash-n pairs into line breaks, so "a\\nb" shows on two lines. Every
        // constructor sets desc.
        desc = desc.replace("\\n", "\n");
        descView.setText(desc);
        updateNowView = (TextView) findViewById(R.id.tv_update_now);
    }

    private void setListeners() {

        closeView.setOnClickListener(this);
        updateNowView.setOnClickListener(this);

    }

    /**
     * Set it before the dialog is shown to handle taps; onClick reads the field on each tap, so it
     * may be replaced at any time.
     */
    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the context field, which every constructor sets. An unknown value is stored but leaves
     * the label unchanged.
     */
    public void setState(int state) {
        // The label comes from string resources; for example STATE_DOWNLOADING stores 4002 and
        // shows dialog_update_downloading.
        this.state = state;
        switch (state) {
            case STATE_UPDATE_NOW:
                setButtonText(context.getResources().getString(R.string.dialog_update_now));
                break;
            case STATE_DOWNLOADING:
                setButtonText(context.getString(R.string.dialog_update_downloading));
                break;
            case STATE_DOWNLOAD_FAILED:
                setButtonText(context.getString(R.string.dialog_update_download_failed));
                break;
            case STATE_INSTALL_FAILED:
                setButtonText(context.getString(R.string.dialog_install_failed));
                break;
            case STATE_DOWNLOAD_COMPLETE:
                setButtonText(context.getString(R.string.dialog_download_complete));
                break;
        }
    }

    /**
     * Returns the last value stored by setState, or STATE_UPDATE_NOW once onCreate has run without
     * a later setState; before onCreate it is 0 unless setState was called.
     */
    public int getState() {
        return this.state;
    }

    private void setButtonText(String text) {
        // The label view exists only after onCreate, so before the first show setState stores the
        // value but changes no text.
        if (updateNowView != null) {
            updateNowView.setText(text);
        }
    }

    /**
     * The dialog never dismisses itself. Close calls onUpdateCancel and update calls onUpdateConfirm; without a
     * callback a tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_update_cancel:
                if (callback != null) {
                    callback.onUpdateCancel();
                }
                break;
            case R.id.tv_update_now:
                if (callback != null) {
                    callback.onUpdateConfirm();
                }
                break;
        }
    }
}
