/*
 * Draws its text centred, filled with a horizontal two-tone orange gradient that spans the view's
 * measured width.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 渐变的TextView
 */

public class GradientColorTextView extends AppCompatTextView {

    private int viewWidth = 0;
    private Paint paint;
    LinearGradient gradient;
    private Rect textBounds;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBounds = new Rect();
    }

    /**
     * Replaces the normal drawing without calling super, so only this text is painted. The shader
     * is set on the TextView's own paint and rebuilt on each draw.
     */
    protected void onDraw(Canvas canvas) {
        viewWidth = this.getMeasuredWidth();

        paint = this.getPaint();
        String str = this.getText().toString();
        paint.getTextBounds(str,0,str.length(),textBounds);

        gradient = new LinearGradient(0, 0, viewWidth, 0, new int[] {
                0xFFFF8B00, 0xFFFF3600}, null, Shader.TileMode.REPEAT);

        paint.setShader(gradient);
        // Centring uses the measured text bounds and integer division: x is half the width minus
        // half the text width, and the baseline sits half the text height below the middle.
        canvas.drawText(str,getMeasuredWidth()/2-(textBounds.width()/2),getMeasuredHeight()/2+(textBounds.height()/2),paint);
    }

}
