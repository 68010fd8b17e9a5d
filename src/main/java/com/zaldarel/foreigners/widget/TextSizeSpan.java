/*
 * Draws a span of text at a fixed size, set in the constructor, instead of the surrounding paint's
 * size. getSize reports the width measured at that size, so the layout reserves the right room.
 * draw shifts the baseline so the resized glyphs sit centered between the line's top and bottom.
 */
package com.zaldarel.foreigners.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {
    private float textSize;

    public TextSizeSpan(float size) {
        super();
        textSize = size;
    }

    private TextPaint createTextPaint(Paint paint) {
        // A copy of the incoming paint, so color and typeface carry over while the shared paint's
        // size stays untouched.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        Paint cPaint = createTextPaint(paint);
        // Example: y=100, ascent=-30, descent=8, top=60, bottom=120. The text center is
        // (100+8+100-30)/2=89 and the line center is 90, so the shift is -1 and the baseline is
        // drawn at 101. Both halves use integer division.
        Paint.FontMetricsInt fm = cPaint.getFontMetricsInt();
        // vertically center the resized text within the line
        canvas.drawText(subText.toString(), x, y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2), cPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence subText = text.subSequence(start, end);
        Paint cPaint = createTextPaint(paint);
        // The width is truncated to int. fm is left unchanged, so the line height still comes from
        // the surrounding text, not from textSize.
        return (int) cPaint.measureText(subText.toString());
    }

}
