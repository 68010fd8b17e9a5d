/*
 * Draws a small label bitmap for a tag string: grey text on a faint dark rounded rectangle.
 * Bitmaps are cached in AppInitializer keyed by the tag text, so later calls with the same text
 * reuse the drawn bitmap.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaldarel.foreigners.AppInitializer;

public class TagBitmapFactory {

    public static Bitmap createTagBitmap(Context context, String tag) {
        // A cached bitmap is reused only if it has not been recycled; otherwise a fresh one is
        // drawn and handed to the cache.
        Bitmap cache = AppInitializer.getBitmap(tag);
        if (cache!=null && !cache.isRecycled()) {
            return cache;
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ff555555"));
        paint.setTextSize(DensityUtil.dpToPx(context, DensityUtil.dpToPx(context, 11.0F)));
        paint.setAntiAlias(true);
        // The measured text width drives the bitmap width: the background is the text width plus
        // fixed padding, so longer tags give wider bitmaps.
        float textWH = paint.measureText(tag);

        float bgHeight = DensityUtil.dpToPx(context,DensityUtil.dpToPx(context,17.0F));
        float bgWidth = textWH+ DensityUtil.dpToPx( context,DensityUtil.dpToPx(context,12.0F));
        // The float width and height are truncated to int, so the bitmap can be up to one pixel
        // narrower or shorter than the rectangle drawn into it.
        Bitmap bitmap = Bitmap.createBitmap((int) (bgWidth), (int) (bgHeight), config);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint();
        // A low alpha on black gives a faint grey fill over whatever sits behind the bitmap.
        bgPaint.setColor(Color.parseColor("#1a000000"));
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0,0, bgWidth, bgHeight), DensityUtil.dpToPx(context, DensityUtil.dpToPx(context,3.0F)), DensityUtil.dpToPx(context, DensityUtil.dpToPx(context,3.0F)),bgPaint);
        // The y argument of drawText is the text baseline, not its top.
        canvas.drawText(tag, DensityUtil.dpToPx(context,DensityUtil.dpToPx(context,6.0F)), DensityUtil.dpToPx(context,DensityUtil.dpToPx(context,12.0F)), paint);
        // The key is the tag text alone, so a later call with a different context still gets this
        // bitmap.
        AppInitializer.cacheBitmap(tag, bitmap);
        return bitmap;
    }
}
