/*
 * Pull-to-refresh header that shows an animated GIF instead of the inherited arrow and drives
 * everything through the height of one inflated container. Dragging calls onMove, which grows or
 * shrinks that height within 0 to headerHeight. Releasing calls releaseAction, which may switch to
 * refreshing and animates to the open or closed height. refreshComplete marks the header done, and
 * reset animates it shut before returning the state to normal. The state field and the container's
 * layout height are the shared state, and initView must have built the container before any height
 * method runs.
 */
package com.ql.fawn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ql.fawn.R;
import com.superrecycleview.superlibrary.recycleview.ArrowRefreshHeader;

/**
 * Pull-to-refresh header whose state is STATE_NORMAL, STATE_REFRESHING or STATE_DONE. The visible
 * height is the container's layout height.
 */
public class FawnRefreshHeader extends ArrowRefreshHeader {
    private static final String TAG = FawnRefreshHeader.class.getSimpleName();

    public int headerHeight;
    private LinearLayout container;
    private ImageView loadingImage;
    private int state = STATE_NORMAL;

    public FawnRefreshHeader(Context context) {
        super(context);
    }

    public FawnRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.header_refresh, null);

        loadingImage = (ImageView) container.findViewById(R.id.iv_refresh);

        Glide.with(getContext())
                .load(R.mipmap.ic_loading_small)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadingImage);

        //init the view's layoutParams
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // The container starts at height 0, so the header is hidden until a pull enlarges it;
        // bottom gravity keeps the content at the lower edge while it grows.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // headerHeight is the full-open height: onMove caps at it, and releaseAction compares
        // against it and settles at it while refreshing.
        headerHeight = getMeasuredHeight();
    }

    @Override
    public void setState(int state) {
        // Only records the value; nothing visible changes with the state, and a repeated value is
        // ignored.
        if (state != this.state) {
            this.state = state;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onMove(float delta) {
        // Moves only if the header is already showing, or if a downward pull starts while below
        // full height. Example with headerHeight 120: visible 100 and delta 30 give 130, capped to
        // 120; visible 10 and delta -30 give -20, which setVisibleHeight clamps to 0; visible 0
        // and delta -10 changes nothing.
        if (getVisibleHeight() > 0 || delta > 0 && getVisibleHeight() < headerHeight) {
            setVisibleHeight((int) delta + getVisibleHeight() < headerHeight ? (int) delta + getVisibleHeight() : headerHeight);
        }
    }

    /**
     * On release, a pull that reaches headerHeight from below STATE_REFRESHING enters it and returns
     * true; that transition is the only true return. While refreshing the header settles at
     * headerHeight, otherwise back to 0.
     */
    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (getVisibleHeight() >= headerHeight && (state < STATE_REFRESHING)) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if ((state == STATE_REFRESHING) && (height <= headerHeight)) {
        }
        int destHeight = 0; // default: scroll back to dismiss header.
        if (state == STATE_REFRESHING) {
            destHeight = headerHeight;
        }
        // The animation starts from the current height, so a release at 80 with headerHeight 120
        // animates from 80 down to 0 over 500 ms.
        animateHeight(destHeight);
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the UI thread; the header stays in STATE_DONE for 200 ms before
        // reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    @Override
    public void reset() {
        animateHeight(0);
        // The 500 ms delay matches the closing animation's duration, so the state returns to
        // STATE_NORMAL about when the height reaches 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void animateHeight(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(500).start();
        // Each animated value is written through setVisibleHeight, which moves the container's
        // layout height step by step.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Negative heights clamp to 0. The container exists only after initView() has run.
     */
    @Override
    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        return lp.height;
    }

    @Override
    public void setArrowImageView(int resid) {
    }

    @Override
    public void setProgressStyle(int style) {
    }
}
