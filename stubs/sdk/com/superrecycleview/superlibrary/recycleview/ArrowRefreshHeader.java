// Stand-in for SuperRecyclerView's ArrowRefreshHeader (not served by any registry): the
// pull-to-refresh header shown as row 0 of a SuperRecyclerView. Its visible height follows the
// pull; states are 0 idle, 1 release to refresh, 2 refreshing, 3 done. Subclasses (the app's
// FawnRefreshHeader) replace the view set up in initView() and the height/state methods.
package com.superrecycleview.superlibrary.recycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private LinearLayout container;
    private ImageView arrowView;
    private TextView statusView;
    private int state = STATE_NORMAL;
    private int refreshHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /** Builds the header: an arrow and a status line in a container that starts 0 px tall. */
    public void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER);
        arrowView = new ImageView(getContext());
        statusView = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        statusView.setPadding(pad, pad, pad, pad);
        container.addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        statusView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        refreshHeight = Math.max(statusView.getMeasuredHeight(), 4 * pad);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        this.state = state;
        if (statusView != null) {
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    statusView.setText("Release to refresh");
                    break;
                case STATE_REFRESHING:
                    statusView.setText("Refreshing...");
                    break;
                case STATE_DONE:
                    statusView.setText("Refresh done");
                    break;
                default:
                    statusView.setText("Pull to refresh");
                    break;
            }
        }
    }

    public int getState() {
        return state;
    }

    /** A pull (or push back) by delta px while the list is at its top. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** The finger is lifted: returns true when this release starts a refresh. */
    public boolean releaseAction() {
        boolean starts = false;
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            starts = true;
        }
        animateTo(state == STATE_REFRESHING ? refreshHeight : 0);
        return starts;
    }

    /** The refresh is over: shows "done" briefly, then collapses. */
    public void refreshComplete() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    /** Collapses the header and goes back to idle. */
    public void reset() {
        animateTo(0);
        setState(STATE_NORMAL);
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    public void setArrowImageView(int resid) {
        arrowView.setImageResource(resid);
    }

    /** No effect: this header has no progress indicator to restyle. */
    public void setProgressStyle(int style) {
    }

    private void animateTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
