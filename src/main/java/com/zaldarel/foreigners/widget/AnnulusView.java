/*
 * Draws one filled, semi-transparent circle in the centre of the view, and its radius pulses out
 * and back. The radius is a fixed base, set at layout time, plus a width computed from the time
 * elapsed since startAnimation. While the animating flag is set, each onDraw schedules the next
 * frame 10 ms later, so stopAnimation takes effect at the next frame.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zaldarel.foreigners.util.DensityUtil;

public class AnnulusView extends View {
    private Context context;
    private Interpolator interpolator;

    // 画外圈使用
    private Paint paint;
    // 清空内圈使用（用来“挖”内圆）
    private Paint clearPaint;
    // 大的基础圆圈半径(基础,固定)
    private float baseRadius;
    // 动画开始时间
    private long startTime;
    // 内外圈变化动画时间(单位: 毫秒), 外圈从最小长大到最大或者相反
    private long durationMs = 800;
    // 外圈半径的范围
    private float ringWidth = 9.0f;
    // Animation是否正在进行
    private boolean animating;

    public AnnulusView(Context context) {
        super(context);
        init(context);
    }

    public AnnulusView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.interpolator = new DecelerateInterpolator();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#99ffff34"));

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void startAnimation() {
        // The guard keeps a second call from resetting the pulse timing.
        if (!animating) {
            animating = true;
            startTime = System.currentTimeMillis();
            postInvalidate();
        }
    }

    public void stopAnimation() {
        animating = false;
    }

    /**
     * 在{@link #startTime}基础上当前距离圆心变化的大小
     */
    float getCurrentAnnulusWidth() {
        float elapse = System.currentTimeMillis() - startTime;
        float loopDuration = durationMs * 2;
        elapse %= loopDuration;

        // Progress runs from 0 up to 2 over each 1600 ms loop.
        float progress = elapse / durationMs;

        // With its default factor, DecelerateInterpolator returns 1 - (1 - x)^2, which rises to 1
        // at x = 1 and falls back to 0 at x = 2, so the ring grows and then shrinks.
        float k = interpolator.getInterpolation(progress);

        // The width spans 9 to 22.5 px: at 400 ms the progress is 0.5, k is 0.75 and w is 9 + 13.5
        // * 0.75 = 19.125.
        float w = ringWidth + ringWidth*3f/2 * k;

        return w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, baseRadius + getCurrentAnnulusWidth(), paint);

        if (animating) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // baseRadius is set only here and does not depend on the new size, so it stays zero until
        // the view is first laid out.
        baseRadius = DensityUtil.dp2px(context, 24);
    }

    public void setColor(int color) {
        // This replaces the colour set in init, including its alpha.
        paint.setColor(color);
        clearPaint.setColor(color);
    }
}
