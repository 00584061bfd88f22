/*
 * Full-screen invitation dialog whose views are built in onCreate: the close icon dismisses it,
 * and the get-now text opens NewerActivity and then dismisses it. The constructor's context is
 * stored because the click handler needs it to start that activity.
 */
package com.ql.fawn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.fawn.R;
import com.ql.fawn.ui.NewerActivity;

public class InvitationDialog extends Dialog implements View.OnClickListener{
    private ImageView closeView;
    private TextView getNowView;
    private Context context;

    public InvitationDialog(@NonNull Context context) {
        super(context, R.style.DialogFullscreen);
        this.context = context;
    }

    public InvitationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.DialogFullscreen);
        this.context = context;
    }

    public InvitationDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invitation);
        initViews();

    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_cancel);
        // Both views share this class's onClick, which tells them apart by view id.
        closeView.setOnClickListener(this);
        getNowView = (TextView) findViewById(R.id.tv_get_now);
        getNowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_get_now:
                // The activity is started before dismiss, so both happen on one tap.
                Intent intent = new Intent(context, NewerActivity.class);
                context.startActivity(intent);
                // falls through to dismiss the dialog
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
