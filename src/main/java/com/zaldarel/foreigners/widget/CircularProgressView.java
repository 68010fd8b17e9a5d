/*
 * Draws a circular progress ring: a full background circle and an arc for the current percentage,
 * starting at the top and sweeping clockwise. Stroke widths, colors, an optional two-color
 * gradient and the starting progress come from the CircularProgressView styleable attributes, read
 * by index. onMeasure works out the square drawing bounds and rebuilds the progress gradient for
 * the measured size, so onDraw depends on a measure pass having run. The setters change paints or
 * progress and then invalidate to redraw.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaldarel.foreigners.R;

public class CircularProgressView extends View {

    private Context context;
    private Paint backPaint;
    private Paint progPaint;
    private float progress = 0;
    private RectF bounds;
    private int[] backColors;
    private int[] progColors;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        this.context = context;
        this.backPaint = new Paint();
        this.backPaint.setStyle(Paint.Style.STROKE);
        this.backPaint.setStrokeCap(Paint.Cap.ROUND);
        this.backPaint.setAntiAlias(true);
        this.backPaint.setDither(true);
        this.backPaint.setStrokeWidth(ta.getDimension(1, 5));
        this.backPaint.setColor(ta.getColor(0, Color.LTGRAY));
        this.progPaint = new Paint();
        this.progPaint.setStyle(Paint.Style.STROKE);
        this.progPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progPaint.setAntiAlias(true);
        this.progPaint.setDither(true);
        this.progPaint.setStrokeWidth(ta.getDimension(5, 10));
        this.progPaint.setColor(ta.getColor(2, Color.BLUE));
        // A value of -1 is used as the marker for an unset color; both gradient colors must be
        // present, or the progress arc uses the single solid color.
        int color1 =ta.getColor(4, -1);
        int color2 = ta.getColor(3, -1);
        if(color1!=-1 && color2!=-1) {
            this.progColors = new int[] {color1, color2};
        } else {
            this.progColors = null;
        }
        this.progress = ta.getInteger(6, 0);
        ta.recycle();
    }

    /**
     * The radial gradient is centered at (radius, radius) in view coordinates, so it lines up with
     * the ring only when radius equals half the view's size.
     */
    public void setBackGradient(int radius, @ColorRes int innerColor, @ColorRes int outerColor) {
        this.backColors = new int[]{ContextCompat.getColor(getContext(), innerColor),
                ContextCompat.getColor(getContext(), outerColor)};
        Shader s = new RadialGradient(radius, radius, radius, this.backColors, null, Shader.TileMode.MIRROR);
        backPaint.setShader(s);
        this.invalidate();
    }

    public void setProgGradient(@ColorRes int startColor, @ColorRes int endColor) {
        this.progColors = new int[]{ContextCompat.getColor(getContext(), startColor),
                ContextCompat.getColor(getContext(), endColor)};
        // Uses the measured width as the vertical length of the gradient; called before measuring,
        // that width is 0, but onMeasure rebuilds the shader from progColors anyway.
        Shader s = new LinearGradient(0, 0, 0, getMeasuredWidth(), this.progColors, null, Shader.TileMode.MIRROR);
        progPaint.setShader(s);
        this.invalidate();
    }

    /**
     * Arrays with fewer than two colors are ignored, because a gradient needs at least two.
     */
    public void setProgColor(@ColorRes int[] colorRes) {
        if (colorRes != null && colorRes.length >= 2) {
            this.progColors = new int[colorRes.length];
            for (int i = 0; i < colorRes.length; i++) {
                this.progColors[i] = ContextCompat.getColor(getContext(), colorRes[i]);
            }
            Shader s = new LinearGradient(0, 0, 0, getMeasuredWidth(), this.progColors, null, Shader.TileMode.MIRROR);
            progPaint.setShader(s);
            this.invalidate();
        }
    }

    /**
     * Also clears progColors, so the next onMeasure does not bring the gradient back over the
     * solid color.
     */
    public void setProgColor(@ColorRes int colorRes) {
        this.progPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        this.progColors = null;
        this.progPaint.setShader(null);
        this.invalidate();
    }

    /**
     * Animates linearly from the current progress to the target; a duration of 0 or less sets the
     * value at once with no animation.
     */
    public void animateProgress(float progress, long duration) {
        if (duration > 0) {
            ValueAnimator progAnimator = ValueAnimator.ofFloat(this.progress, progress);
            progAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAnimatedProgress((Float) animation.getAnimatedValue());
                    invalidate();
                }
            });
            progAnimator.setInterpolator(new LinearInterpolator());
            progAnimator.setDuration(duration);
            progAnimator.start();
        } else {
            setProgress(progress);
        }
    }

    public void setBackColor(@ColorRes int colorRes) {
        this.backPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        this.invalidate();
    }

    public void setBackWidth(int width) {
        this.backPaint.setStrokeWidth(width);
        this.invalidate();
    }

    public void setProgWidth(int width) {
        this.progPaint.setStrokeWidth(width);
        this.invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Progress is a percentage: 25 gives a sweep of 25 * 360 / 100 = 90 degrees, drawn from 270
     * degrees, which is the top of the circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, backPaint);
        float sweepAngle = (progress * 360) / 100;
        canvas.drawArc(bounds, 270, sweepAngle, false, progPaint);
    }

    /**
     * The diameter is the smaller inner side minus the wider of the two strokes, so the full
     * stroke width stays inside the padding. For a 200 by 150 view with no padding and strokes of
     * 5 and 10, the diameter is 140, left is 30 and top is 5.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        int measureWidth = getMeasuredWidth() - pl - pr;
        int measureHeight = getMeasuredHeight() - pt - pb;
        int diameter = measureWidth > measureHeight ? measureHeight : measureWidth;
        Paint paint = backPaint;
        if (backPaint.getStrokeWidth() < progPaint.getStrokeWidth()) {
            paint = progPaint;
        }
        diameter = (int) (diameter - paint.getStrokeWidth());
        int left = pl + (measureWidth - diameter) / 2;
        int top = pt + (measureHeight - diameter) / 2;
        this.bounds = new RectF(left, top, left + diameter, top + diameter);
        if(this.progColors!=null && this.progColors.length>1) {
            Shader s = new LinearGradient(0, 0, 0, getMeasuredWidth(), this.progColors, null, Shader.TileMode.MIRROR);
            progPaint.setShader(s);
        }
    }

    /**
     * Sets the value without invalidating, because the animator's update listener invalidates
     * right after calling it.
     */
    private void setAnimatedProgress(float progress) {
        this.progress = progress;
    }
}
