/*
 * Glide bitmap transformation that first center-crops the decoded image to the requested output
 * size and then redraws it onto an ARGB_8888 bitmap clipped to a rounded rectangle. Each of the
 * four corners can have its own radius. Radii are given in dp and converted to pixels once at
 * construction, so transform only reads the stored pixel values.
 */
package com.zaldarel.foreigners.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Corner radii in pixels, already multiplied by the system display density.
     */
    private float topLeftRadius;
    private float bottomLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;

    public GlideRoundTransform(Context context) {
        // Defaults to a 4 dp radius on every corner.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        this(context, dp, dp, dp, dp);
    }

    public GlideRoundTransform(Context context, int topLeftRadius, int bottomLeftRadius, int topRightRadius, int bottomRightRadius) {
        // Density comes from the system Resources, not the passed context; for example, density
        // 3.0 turns 4 dp into 12 px.
        this.topLeftRadius = Resources.getSystem().getDisplayMetrics().density * topLeftRadius;
        this.bottomLeftRadius = Resources.getSystem().getDisplayMetrics().density * bottomLeftRadius;
        this.topRightRadius = Resources.getSystem().getDisplayMetrics().density * topRightRadius;
        this.bottomRightRadius = Resources.getSystem().getDisplayMetrics().density * bottomRightRadius;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Reuses a pooled bitmap of the same size when one is available, otherwise allocates a new
        // one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // A CLAMP shader paints each source pixel at its own coordinates, so filling the path
        // copies only the pixels inside the rounded rectangle and leaves the corners undrawn.
        paint.setShader(new BitmapShader(bitmap,
                BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        Path path = new Path();
        // addRoundRect takes eight values as x/y radius pairs in clockwise order from top-left:
        // top-left, top-right, bottom-right, bottom-left, and each corner uses the same radius on
        // both axes.
        path.addRoundRect(rectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Center crop runs first so the rounding is applied to a bitmap of exactly outWidth by
        // outHeight.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, bitmap);
    }

    /**
     * Writes nothing into the digest, so the radii play no part in the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
