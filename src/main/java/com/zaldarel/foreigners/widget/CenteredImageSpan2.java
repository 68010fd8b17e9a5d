/*
 * Draws an image span centered vertically on the text line's ascent-to-descent band rather than
 * sitting on the baseline as ImageSpan does by default.
 */
package com.zaldarel.foreigners.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan2 extends ImageSpan {

    public CenteredImageSpan2(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan2(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The midpoint of the text is ((y + ascent) + (y + descent)) / 2, and half the drawable's
        // bottom bound is taken off so the image's middle sits there; with y = 100, ascent = -40,
        // descent = 10 and bottom = 30 this gives 85 - 15 = 70.
        int height = (metrics.descent + y + y +  metrics.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, height);
        drawable.draw(canvas);
        canvas.restore();
    }
}
