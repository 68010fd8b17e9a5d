/*
 * Draws a list of straight segments, each as a light-blue line with a thin black rim on both
 * sides. addLine and clearLines change the list and request a redraw, and onDraw passes each
 * Line's start and end points to drawLineWithBorder. That method offsets two black lines from the
 * segment along its unit normal by half the border width, then draws the coloured line over them.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.zaldarel.foreigners.data.bean.Line;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LineView extends View {
    private Paint strokePaint;
    private Paint borderPaint;
    private Context context;
    /**
     * Segments are drawn in the order they were added; adding the same one twice draws it twice.
     */
    private List<Line> lines = new ArrayList<>();

    public LineView(Context context) {
        super(context);
        initPaints(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * For a(0,0) to b(10,0) the normal is (0,1), so the borders sit one border-half above and
     * below. With a 2dp border centred at ±1dp under a 3dp inner line covering ±1.5dp, a 0.5dp
     * black rim shows on each side.
     */
    private void drawLineWithBorder(Canvas canvas, Point a, Point b) {
        float x1 = a.x, y1 = a.y;
        float x2 = b.x, y2 = b.y;

        // Calculate the direction vector
        float dx = x2 - x1;
        float dy = y2 - y1;

        // Calculate the length of the vector
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        // Calculate the normal vector (perpendicular to the direction vector)
        float normalX = -dy / length;
        float normalY = dx / length;

        float halfThickness = borderPaint.getStrokeWidth() / 2;

        // Calculate the offsets
        float offsetX = normalX * halfThickness;
        float offsetY = normalY * halfThickness;

        // Calculate the points for the top border
        float topAx = x1 + offsetX;
        float topAy = y1 + offsetY;
        float topBx = x2 + offsetX;
        float topBy = y2 + offsetY;

        // Calculate the points for the bottom border
        float bottomAx = x1 - offsetX;
        float bottomAy = y1 - offsetY;
        float bottomBx = x2 - offsetX;
        float bottomBy = y2 - offsetY;

        // Draw the top border
        canvas.drawLine(topAx, topAy, topBx, topBy, borderPaint);

        // Draw the bottom border
        canvas.drawLine(bottomAx, bottomAy, bottomBx, bottomBy, borderPaint);

        // Draw the inner line
        canvas.drawLine(x1, y1, x2, y2, strokePaint);
    }

    private void initPaints( Context context) {
        this.context = context;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#8EDAEF"));
        strokePaint.setStrokeWidth(DensityUtil.dp2px(this.context, 3));
        strokePaint.setStyle(Paint.Style.STROKE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Only the border widths and the inner line width together decide how thick the visible
        // rim is.
        borderPaint.setStrokeWidth(DensityUtil.dp2px(this.context, 2)); // Border thickness
        borderPaint.setColor(Color.parseColor("#000000"));
    }

    public void addLine(Line line) {
        lines.add(line);
        invalidate();
    }

    public void clearLines() {
        lines.clear();
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i = 0 ; i < this.lines.size(); i++) {
            drawLineWithBorder(canvas, this.lines.get(i).start, this.lines.get(i).end);
        }
    }
}
