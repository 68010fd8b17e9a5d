/*
 * Draws an eight-bar progress meter: bars of random heights are centred in the view and lit from
 * left to right as progress approaches total. Heights between the minimum and maximum sizes are
 * picked once per instance. The dp sizes are converted to pixels into static fields that all
 * instances share. onDraw computes how many whole bars are filled and blends the next bar between
 * the dim and bright colours by the leftover fraction. setProgress triggers a redraw, but setTotal
 * does not.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class WaveProgressBar extends View {

    private static final int barCount = 8;//横线条的数量
    private static final float minBarWidthDp = 2f;//每个线条的宽度
    private static final float barGapDp = 3f;//每个横着的线条之间的间隙
    private static final float minBarHeightDp = 4f;//最小横着的线条的高度
    private static final float maxBarHeightDp = 18f;//最大横着的线条的高度
    private static final float cornerRadiusDp = 1f;//线条的圆角
    /**
     * Compared against total on each draw; values at or beyond total light all eight bars.
     */
    private float progress;//进度
    private float total;//总数
    private static final String DIM_COLOR = "#66360354";
    private static final String BRIGHT_COLOR = "#ff360354";

    private Paint paint;
    private float[] barHeights;


    /**
     * Static, so each construction overwrites them with its own context's density for every
     * instance.
     */
    private static float barWidthPx;
    private static float barGapPx;
    private static float minBarHeightPx;
    private static float maxBarHeightPx;
    private static float cornerRadiusPx;

    public WaveProgressBar(Context context) {
        super(context);
        initPaintAndBars(context);
    }

    public WaveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndBars(context);
    }

    public WaveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndBars(context);
    }

    private void initPaintAndBars(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        float density = context.getResources().getDisplayMetrics().density;
        barWidthPx = minBarWidthDp * density;
        barGapPx = barGapDp * density;
        minBarHeightPx = minBarHeightDp * density;
        maxBarHeightPx = maxBarHeightDp * density;
        cornerRadiusPx = cornerRadiusDp * density;

        barHeights = new float[barCount];
        Random rand = new Random();
        for (int i = 0; i < barCount; i++) {
            // Each height is uniform between 4 dp and 18 dp and stays fixed for the life of the
            // view.
            barHeights[i] = minBarHeightPx + rand.nextFloat() * (maxBarHeightPx - minBarHeightPx);
        }
    }

    /**
     * Interpolates each ARGB channel linearly; ratio 0 returns color1 and ratio 1 returns color2.
     * The masks after the shifts strip sign bits from the alpha byte.
     */
    private int blendColor(int color1, int color2, float ratio) {
        int a1 = (color1 >> 24) & 0xff;
        int r1 = (color1 >> 16) & 0xff;
        int g1 = (color1 >> 8) & 0xff;
        int b1 = (color1) & 0xff;

        int a2 = (color2 >> 24) & 0xff;
        int r2 = (color2 >> 16) & 0xff;
        int g2 = (color2 >> 8) & 0xff;
        int b2 = (color2) & 0xff;

        int a = a1 + (int) (ratio * (a2 - a1));
        int r = r1 + (int) (ratio * (r2 - r1));
        int g = g1 + (int) (ratio * (g2 - g1));
        int b = b1 + (int) (ratio * (b2 - b1));

        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int totalBars = barHeights.length;
        // With density 1 the row is 8·(2 + 3) - 3 = 37 px wide, and startX centres it. A narrower
        // view gives a negative startX, and the row overflows both sides equally.
        float totalWidth = (barWidthPx + barGapPx) * totalBars - barGapPx;
        float startX = (width - totalWidth) / 2f;
        float centerY = height / 2f;

        // total needs to be positive for this ratio to mean a fraction; it is not clamped, so
        // progress above total gives more than 1.
        float progressRatio = progress / total; // 0.0 ~ 1.0
        float filledBars = progressRatio * barCount;

        int filledCount = (int) filledBars;
        // Example: progress 30 of 100 gives 2.4 bars, so bars 0 and 1 are bright and bar 2 is
        // blended at 0.4. Its alpha becomes 102 + (int)(0.4·153) = 163, and bars 3 to 7 stay dim.
        float partialFill = filledBars - filledCount; // 用于部分填充

        for (int i = 0; i < totalBars; i++) {
            float barHeight = barHeights[i];
            float top = centerY - barHeight / 2;
            float bottom = centerY + barHeight / 2;

            // 选择颜色
            if (i < filledCount) {
                paint.setColor(Color.parseColor(BRIGHT_COLOR)); // 完全填充
            } else if (i == filledCount) {
                int partialColor = blendColor(
                        Color.parseColor(DIM_COLOR),
                        Color.parseColor(BRIGHT_COLOR),
                        partialFill
                        );
                paint.setColor(partialColor); // 渐变填充
            } else {
                paint.setColor(Color.parseColor(DIM_COLOR)); // 暗色
            }

            // 绘制圆角矩形
            float left = startX + i * (barWidthPx + barGapPx);
            float right = left + barWidthPx;
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, paint);
        }

    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Posting invalidate lets this be called from any thread; the redraw happens on the view's
        // UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Only stores the value; the change shows on the next draw, such as the one setProgress
     * requests.
     */
    public void setTotal(float total) {
        this.total = total;
    }


}
