/*
 * Draws a translucent dark overlay over the whole view with a transparent rounded-rectangle hole
 * at the highlight rectangle. setHighlight stores the rectangle and corner radius, and the next
 * onDraw uses them. A highlight must be set before the first draw.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GuideView extends View {

    private Paint paint;
    private RectF rect;
    private float cornerRadius;

    public GuideView(Context context) {
        super(context);
        initPaint();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setHighlight(RectF rectF, float cornerRadius) {
        // The rectangle is kept by reference and is in this view's coordinates.
        this.rect = rectF;
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An offscreen layer is needed so that CLEAR erases only the overlay's pixels, not what is
        // beneath the view. restoreToCount then composites the layer with its hole.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Black with partial alpha fills the layer.
        canvas.drawColor(Color.parseColor("#99000000"));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Resetting the xfermode stops the paint from clearing on later draws.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }
}
