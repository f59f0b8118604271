/*
 * Draws the source through a BitmapShader onto a pooled bitmap of its own size as a rounded
 * rectangle. Then, for each corner that should stay square, it paints a radius-sized square with
 * the same shader, filling the rounded-off area back in. The output always matches the source
 * size; outWidth and outHeight are ignored. equals, hashCode and updateDiskCacheKey all derive
 * from the radius and the four flags, so Glide's caches keep differently cornered results apart.
 */
package com.wellebex.hyjj.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds only the chosen corners (setNeedCorner) by a radius in pixels.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "com.wellebex.hyjj.framework.CornerTransform";
    /**
     * In pixels as given; no dp conversion happens here.
     */
    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** Which corners are rounded; the others stay square. */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the rounded-off corners come out transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // E.g. a 200x100 source with radius 20 gets 20-pixel arcs at all four corners.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // square corners are painted over again
        if (!leftTop)
            canvas.drawRect(0, 0, radius, radius, paint);
        // Each square spans radius by radius from the corner, e.g. 180,0 to 200,20 for width 200
        // and radius 20, covering that corner's whole arc.
        if (!rightTop)
            canvas.drawRect(width - radius, 0, width, radius, paint);
        if (!leftBottom)
            canvas.drawRect(0, height - radius, radius, height, paint);
        if (!rightBottom)
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform))
            return false;
        CornerTransform t = (CornerTransform) o;
        // The radius is compared as an exact float.
        return t.radius == radius && t.leftTop == leftTop && t.rightTop == rightTop && t.leftBottom == leftBottom && t.rightBottom == rightBottom;
    }

    @Override
    public int hashCode() {
        return (ID + key()).hashCode();
    }

    private String key() {
        // E.g. radius 12 with all corners rounded gives "12.0,truetruetruetrue"; each flag prints
        // as "true" or "false", so the 16 combinations stay distinct.
        return radius + "," + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same string as hashCode, so the disk key changes exactly when equals would.
        messageDigest.update((ID + key()).getBytes(StandardCharsets.UTF_8));
    }
}
