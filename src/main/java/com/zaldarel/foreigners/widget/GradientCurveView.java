/*
 * Draws a cubic Bezier curve stroked with a two-colour diagonal gradient, and reveals it left to
 * right as an animated progress value goes from 0 to 1. setCurve and onSizeChanged rebuild the
 * path and its bounds, then the shader, which reads those bounds. startProgressWithDuration runs a
 * ValueAnimator whose updates store progress and invalidate. onDraw clips the canvas to a fraction
 * of the bounds equal to progress and strokes the path. cancelProgress stops the animation and
 * sets progress back to 0, which hides the curve.
 */
package com.zaldarel.foreigners.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class GradientCurveView extends View {

    /**
     * Endpoint coordinates are raw pixels in the view's own space; these defaults apply until
     * setCurve is called.
     */
    private float startX = 100;
    private float startY = 500;
    private float endX = 900;
    private float endY = 200;

    private int startColor = 0xFF8353D7;
    private int endColor = 0xFF8ED9E7;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path curvePath = new Path();
    /**
     * Exact bounds of the current curve, shared by the gradient endpoints and the reveal clip.
     */
    private final RectF curveBounds = new RectF();

    private ValueAnimator animator;
    /**
     * Fraction of the curve revealed, from 0 to 1.
     */
    private float progress = 0f;

    public GradientCurveView(Context context) {
        super(context);
        initPaint();
    }

    public GradientCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void updatePath() {
        curvePath.reset();
        // Both control points get the same x, the midpoint. With the defaults the offset is (900 -
        // 100) * 0.5 = 400, so both control x values are 500. Control y values are 510 and 190,
        // which gives a gentle S between the endpoints.
        float controlXOffset = (endX - startX) * 0.5f;
        float controlYOffset = 10.0f;
        float controlX1 = startX + controlXOffset;
        float controlY1 = startY + controlYOffset;
        float controlX2 = endX - controlXOffset;
        float controlY2 = endY - controlYOffset;

        curvePath.moveTo(startX, startY);
        curvePath.cubicTo(controlX1, controlY1, controlX2, controlY2, endX, endY);
        // Passing true asks for exact bounds of the curve rather than its control-point hull, so
        // the clip and gradient fit the drawn line.
        curvePath.computeBounds(curveBounds, true);
    }

    private void updateShader() {
        // The gradient runs from the top-left to the bottom-right corner of curveBounds, so
        // updatePath must run first. The null positions array spaces the two colours evenly, and
        // CLAMP holds the end colours beyond the corners.
        LinearGradient gradient = new LinearGradient(
                curveBounds.left, curveBounds.top, curveBounds.right, curveBounds.bottom,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        strokePaint.setShader(gradient);
    }

    private void initPaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(12f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Only the shader is rebuilt, over whatever bounds the last updatePath produced.
     */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        updateShader();
    }

    public void setCurve(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        updatePath();
        updateShader();
    }

    public void startProgress() {
        startProgressWithDuration(1500, null);
    }

    public void startProgressWithDuration(long duration, AnimatorListenerAdapter animatorListener) {
        // Cancelling first means a ValueAnimator passed to an earlier call gets its cancel and end
        // callbacks before the new run begins.
        cancelProgress();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // A linear interpolator makes the revealed width grow at a constant rate over the
        // duration.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> updateProgress(animation));
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    public void cancelProgress() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0 nothing is drawn, so the curve stays hidden before any start and after
        // cancelProgress.
        if (progress == 0f) {
            return;
        }

        // Save and restore keep the reveal clip from affecting anything drawn after this view.
        canvas.save();

        // The clip is widened by half the stroke so the caps and extremes are not cut; with the
        // default bounds about 800 px wide, progress 0.25 reveals about the left quarter.
        float halfStroke = strokePaint.getStrokeWidth() / 2f;
        float clipWidth = (curveBounds.width() + 2f * halfStroke) * progress;
        canvas.clipRect(
                curveBounds.left - halfStroke,
                curveBounds.top - halfStroke,
                curveBounds.left - halfStroke + clipWidth,
                curveBounds.bottom + halfStroke
        );
        canvas.drawPath(curvePath, strokePaint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
        updateShader();
    }
}
