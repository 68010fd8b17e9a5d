/*
 * Draws a dashed line under each line that the span covers, using the line-background hook, while
 * the character-style hook leaves the text paint unchanged. The stroke paint is built on the first
 * draw from the constructor's colour, width and dash lengths, and is then reused.
 */
package com.zaldarel.foreigners.widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LineBackgroundSpan;

public class DashedUnderlineSpan extends CharacterStyle implements LineBackgroundSpan  {


        /**
         * Created on the first drawBackground call and then reused. The drawBackground parameter p
         * shadows this field, which is why the method uses this.p.
         */
        private transient Paint p;

        private final int color;
        private final float strokeWidth;
        private final float dashOn;
        private final float dashOff;
        public DashedUnderlineSpan(int color, float strokeWidth, float dashOn, float dashOff) {
            this.color = color;
            this.strokeWidth = strokeWidth;
            this.dashOn = dashOn;
            this.dashOff = dashOff;
        }
        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                                   CharSequence text, int start, int end, int lnum) {
            if (this.p == null) {
                this.p = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.p.setStyle(Paint.Style.STROKE);
                this.p.setColor(this.color);
                this.p.setStrokeWidth(this.strokeWidth);
                this.p.setPathEffect(new DashPathEffect(new float[] { this.dashOn, this.dashOff }, 0));
            }
            // Despite its name, x holds the vertical position: four stroke widths below the
            // baseline, e.g. stroke 2 and baseline 50 draw at y=58, from the line's left bound to
            // its right bound.
            float x = baseline + (this.strokeWidth * 4.0f);
            c.drawLine(left, x, right, x, this.p);
        }
        /**
         * Left empty so that the glyphs draw with the unchanged paint.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {

        }


}
