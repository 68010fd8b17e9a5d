/*
 * An ImageSpan that draws its drawable centred vertically on the text line instead of sitting on
 * the baseline.
 */
package com.zaldarel.foreigners.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 图片居中对齐
 */
public class CenteredImageSpan  extends ImageSpan {

    public CenteredImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // The text centre is y plus the average of ascent (negative) and descent, and subtracting
        // half the drawable's bottom bound centres the image on it; e.g. y=100, ascent=-40,
        // descent=10 gives centre 85, and a drawable 30 high gives transY 70.
        int transY = ((y +y+ fmPaint.descent + fmPaint.ascent) / 2 - b.getBounds().bottom/2);
        // Save and restore keep the translation from affecting text drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

}
