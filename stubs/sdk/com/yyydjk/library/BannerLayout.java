// Stand-in for the yyydjk BannerLayout (not served by any registry): an image carousel.
// setViewUrls puts one ImageView per url (loaded with Glide), shows one at a time and moves to the
// next every few seconds while attached; a tap on image i reports i to the OnBannerItemClickListener.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    /** Banner click listener: position is the index of the url in the list given to setViewUrls. */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The interval is fixed at 3 seconds. The constructors pass attrs only to RelativeLayout, so
     * the library's own XML settings for auto-play, its duration and the indicators are never
     * read, and no indicator is drawn.
     */
    private static final long INTERVAL_MS = 3000;

    private final List<ImageView> images = new ArrayList<>();
    private int current;
    private OnBannerItemClickListener clickListener;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                show((current + 1) % images.size());
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerLayout(Context context) {
        super(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewUrls(List<String> urls) {
        removeCallbacks(advance);
        for (ImageView image : images) {
            removeView(image);
        }
        images.clear();
        current = 0;
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
            addView(image, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            images.add(image);
            Glide.with(getContext()).load(urls.get(i)).into(image);
        }
        show(0);
        if (isAttachedToWindow()) {
            postDelayed(advance, INTERVAL_MS);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Images are switched by visibility only, so they change only on the timer and cannot be
     * swiped, unlike the library's banner, which pages by touch as well.
     */
    private void show(int index) {
        current = index;
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
