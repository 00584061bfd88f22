/*
 * Shows a product's detail images as full-width rows whose height follows each image's aspect
 * ratio. Each row starts square at screen width. When Glide decodes the bitmap, a custom
 * transformation records height over width and posts a resize to the main thread. It also scales
 * bitmaps taller than 4096 pixels down to that height, keeping the aspect ratio.
 */
package com.ql.fawn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ql.fawn.R;
import com.ql.fawn.utils.AppUtils;
import com.ql.fawn.utils.Logger;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class ProductDetailImageAdapter extends SuperBaseAdapter<String> {

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private final String tag = getClass().getSimpleName();

    public ProductDetailImageAdapter(Context context, List<String> data) {
        super(context, data);
        this.context = context;
        // Both casts throw ClassCastException unless the context is an Activity.
        screenWidth = AppUtils.getScreenWidth((Activity)context);
        screenHeight = AppUtils.getScreenHeight((Activity) context);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final String url, int position) {
        // 初始化高度为屏幕宽度
        setImageHeight(1.0f, holder);

        // SOURCE disk caching stores the original download rather than the transformed bitmap.
        Glide.with(context)
            .load(url)
            .asBitmap()
            .dontAnimate()
            .transform(new com.bumptech.glide.load.Transformation[]{
                    new com.bumptech.glide.load.resource.bitmap.BitmapTransformation(context) {
                @Override
                protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                    // This is the ratio of the decoded source: 800 x 1600 gives 2.0, so the row
                    // becomes twice the screen width tall. It is taken before any downscale, so a
                    // shrunken bitmap keeps its row height.
                    final float heightRatio = toTransform.getHeight() / (float) toTransform.getWidth();
                    Logger.debug(tag, "width = " + toTransform.getWidth() +" height = " + toTransform.getHeight());

                    // This runs on one of Glide's threads; the view is resized on the main thread.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageHeight(heightRatio, holder);
                        }
                    });
                    Bitmap result = toTransform;
                    // 高度超过 4096 时按比例缩小
                    if (toTransform.getHeight() > 4096) {
                        // Both axes scale by the same factor. For 1000 x 8192, width becomes 500
                        // and both scales are 0.5. The filter flag smooths the result.
                        int width = (int) (toTransform.getWidth() * (4096 / (float) toTransform.getHeight()));
                        float scaleWidth = (float) width / result.getWidth();
                        float scaleHeight = (float) 4096 / toTransform.getHeight();
                        Matrix m = new Matrix();
                        m.postScale(scaleWidth, scaleHeight);
                        result = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), m, true);
                    }
                    // Bitmaps 4096 pixels tall or shorter pass through unchanged.
                    return result;
                }

                @Override
                public String getId() {
                    // The URL identifies this transformation, so Glide keeps one transformed
                    // result per image URL in its caches.
                    return url;
                }
            }
            })
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.mipmap.ic_placeholder)
            .into((ImageView)holder.getView(R.id.iv_production_cover));
    }

    /**
     * Sets the view height to screen width times heightRatio, e.g. 1080 * 2.0 = 2160, and lays the view out
     * again. The screen width is read again on every call.
     */
    private void setImageHeight(float heightRatio, BaseViewHolder holder) {
        // The cast assumes the cover sits in a LinearLayout; layout params from any other parent
        // throw ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.getView(R.id.iv_production_cover).getLayoutParams();
        p.height = (int) (AppUtils.getScreenWidth((Activity)context) * heightRatio);
        holder.getView(R.id.iv_production_cover).setLayoutParams(p);
    }

    private void hideCover(final BaseViewHolder holder) {
        holder.getView(R.id.iv_production_cover).setVisibility(View.GONE);
    }

    @Override
    protected int getItemViewLayoutId(int position, String url) {
        return R.layout.listview_production_detail;
    }
}
