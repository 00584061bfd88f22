/*
 * Share picker shown as a full-screen sheet: each platform button hands the stored ShareBean and
 * result listener to the matching ShareSdkHelper method and then dismisses, while the cancel text
 * or a tap on the backdrop just dismisses. The constructor stores its arguments before initViews,
 * so the views and click handling are ready as soon as it returns.
 */
package com.ql.fawn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.ql.fawn.R;
import com.ql.fawn.bean.ShareBean;
import com.ql.fawn.utils.sdk.ShareSdkHelper;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private View wechatFriendView, wechatMomentsView, sinaView, qqView, qzoneView;
    private TextView cancelView;
    private RelativeLayout rootView;
    /**
     * The empty ShareBean is replaced by the constructor argument, so shares use whatever bean the
     * caller passed.
     */
    private ShareBean shareBean = new ShareBean();
    /**
     * Passed unchanged to each ShareSdkHelper call.
     */
    private PlatformActionListener listener;

    public ShareDialog(Context context, ShareBean shareBean, PlatformActionListener listener) {
        super(context, R.style.DialogFullscreen);
        setContentView(R.layout.dialog_share);
        this.shareBean = shareBean;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        wechatFriendView = findViewById(R.id.wechat_friend);
        wechatMomentsView = findViewById(R.id.wechat_moments);
        sinaView = findViewById(R.id.sina);
        qqView = findViewById(R.id.qq);
        qzoneView = findViewById(R.id.qzon);
        cancelView = (TextView) findViewById(R.id.dialog_cancel);
        rootView = (RelativeLayout) findViewById(R.id.rl_root);

        wechatFriendView.setOnClickListener(this);
        wechatMomentsView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Every clickable view, the root included, routes to onClick below, which branches on view
        // id.
        rootView.setOnClickListener(this);

        // The window fills the screen so the root layout catches taps outside the sheet, and
        // AnimBottom sets the show and hide animation.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_root:
                dismiss();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.wechat_friend:
                // Each platform case calls ShareSdkHelper before dismissing, so the share starts
                // even though the dialog closes on the same tap.
                ShareSdkHelper.shareToWechat(shareBean, listener);
                dismiss();
                break;
            case R.id.wechat_moments:
                ShareSdkHelper.shareToWechatMoments(shareBean, listener);
                dismiss();
                break;
            case R.id.sina:
                ShareSdkHelper.shareToWeibo(shareBean, listener);
                dismiss();
                break;
            case R.id.qq:
                ShareSdkHelper.shareToQQ(shareBean, listener);
                dismiss();
                break;
            case R.id.qzon:
                ShareSdkHelper.shareToQZone(shareBean, listener);
                dismiss();
                break;
        }
    }
}
