/*
 * Glide bitmap transformation that shrinks the source by a sampling factor and blurs the small
 * copy. transform draws the source scaled down into a pooled or new bitmap and blurs it with
 * RenderScript's intrinsic blur when available. It falls back to BlurUtils in software when the
 * API is older or RenderScript throws. Instances come from Builder, which supplies the context,
 * radius and sampling.
 */
package com.belvavex.music.pservices.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.belvavex.music.pservices.blur.BlurUtils;
import com.belvavex.music.pservices.utils.ImageUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private Context context;
    private float radius;
    /**
     * Zero asks transform to derive a factor from each source's size.
     */
    private int sampling;

    private void applyBuilder(Builder builder) {
        this.context = builder.context;
        this.radius = builder.radius;
        this.sampling = builder.sampling;
    }

    private BlurTransformation(Builder builder) {
        super(builder.context);
        applyBuilder(builder);
    }

    private BlurTransformation(Builder builder, BitmapPool pool) {
        super(pool);
        applyBuilder(builder);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A stored sampling of 0 lets ImageUtils.calculateSampling choose one from the source
        // dimensions and 100; any other value is used as is.
        int sampling;
        if (this.sampling == 0) {
            sampling = ImageUtils.calculateSampling(toTransform.getWidth(), toTransform.getHeight(), 100);
        } else {
            sampling = this.sampling;
        }
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();
        // Integer division: an 800x600 source with sampling 4 gives a 200x150 bitmap; the factor
        // must not exceed either side, because a zero dimension makes createBitmap throw.
        final int readyWidth = width / sampling;
        final int readyHeight = height / sampling;

        // Reuses a pooled ARGB_8888 bitmap of the reduced size when the pool has one.
        Bitmap bitmap = pool.get(readyWidth, readyHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(readyWidth, readyHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        float scaleFactor = 1f / sampling;
        // Scaling the canvas by 1/sampling draws the whole source into the small bitmap, and
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(scaleFactor, scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // ScriptIntrinsicBlur needs API 17; setRadius accepts values above 0 up to 25, and an
        // out-of-range radius throws an RSRuntimeException subclass, which the catch routes to the
        // software path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RenderScript script = null;
            try {
                script = RenderScript.create(context.getApplicationContext());
                Allocation input = Allocation.createFromBitmap(script, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(script, input.getType());
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                blur.setRadius(radius);
                blur.setInput(input);
                blur.forEach(output);
                // The blurred output is copied back into the same bitmap, so the pooled or newly
                // created bitmap is what gets returned.
                output.copyTo(bitmap);
                script.destroy();
                return bitmap;
            } catch (RSRuntimeException ignored) {
                if (script != null)
                    script.destroy();
            }
        }
        // RenderScript unavailable or failed: blur in software
        return BlurUtils.blur(bitmap, radius);
    }

    @Override
    public String getId() {
        // Glide uses this id as a cache key, so transformations with different radius or sampling
        // never share cached results.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    /**
     * Defaults are a radius of 5, a sampling of 0 (computed per image) and no pool.
     */
    public static class Builder {

        private float radius = 5.0f;
        private Context context;
        private int sampling;
        private BitmapPool pool;

        public Builder(Context context) {
            this.context = context;
        }

        public BlurTransformation build() {
            // With a pool set, the transformation uses it directly; otherwise the superclass
            // obtains Glide's pool from the context.
            if (pool != null) {
                return new BlurTransformation(this, pool);
            }
            return new BlurTransformation(this);
        }
    }
}
