/*
 * Draws translucent white dots 3 dp thick along the top of this view. setMarks turns fractional
 * positions into a flat x,y array, and onDraw paints that array with one drawPoints call.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

import java.util.List;

public class ProgressMarkView extends View {
    private int screenWidth;
    private Paint paint;

    private float[] markPoints;

    private int strokeWidth;

    public ProgressMarkView(Context context) {
        super(context);
        initPaint(context);
    }

    public ProgressMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ProgressMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    private void initPaint(Context context) {
        screenWidth = ScreenUtil.getScreenWidth(context);

        strokeWidth = DensityUtil.dp2px(context,3);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#66ffffff"));
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markPoints != null) {
            canvas.drawPoints(markPoints, paint);
        }
    }

    public void setMarks(List<Double> marks) {
        // null keeps the earlier marks; an empty list clears them, because the array becomes
        // empty.
        if (marks == null) return;

        markPoints = new float[marks.size() * 2];

        for (int i = 0; i < marks.size(); i++) {
            // Positions are fractions of the screen width, not of this view's width. Example: 0.5
            // on a 1080 px screen with a 9 px stroke gives x = 540 − 9 = 531, and y = 9 / 2 = 4 in
            // integer division, which keeps the dot close to the top edge.
            markPoints[i * 2] = (float) (marks.get(i) * screenWidth) - strokeWidth;
            markPoints[i * 2 + 1] = strokeWidth / 2;
        }

        invalidate();
    }
}
