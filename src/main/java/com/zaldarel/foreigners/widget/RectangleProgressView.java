/*
 * Draws a rounded horizontal bar whose length is the progress percentage of the padded width,
 * filled with a single color or a vertical gradient. The constructor reads the fill color, the two
 * gradient colors and the starting progress from styled attributes. The gradient is used only when
 * neither end color is white. onMeasure rebuilds the drawing bounds and, when at least two colors
 * are set, the gradient shader, which onDraw then uses. animateProgress moves progress from its
 * current value to the target and redraws on every frame.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

/**
 * 直线进度条
 */
public class RectangleProgressView extends View {
    private Context context;

    private RectF bounds;
    private Paint paint;

    private int[] colors;

    private float progress;
    /**
     * Replaced in every constructor by 6 dp converted to pixels.
     */
    private float cornerRadius = 18f;

    public RectangleProgressView(Context context) {
        this(context, null);
    }

    public RectangleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleProgressView);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Index 2 gives the solid fill color, green if missing; indexes 4 and 3 give the
        // gradient's start and end colors.
        paint.setColor(typedArray.getColor(2, Color.GREEN));

        int startColor = typedArray.getColor(4, Color.WHITE);
        int endColor = typedArray.getColor(3, Color.WHITE);
        // White counts as not set: if either end is white, for example because the attribute is
        // missing, the bar stays a single color.
        if (startColor != Color.WHITE && endColor != Color.WHITE) {
            colors = new int[] {startColor, endColor};
        } else {
            colors = null;
        }
        // The starting progress is read as an integer percentage.
        progress = typedArray.getInteger(6, 0);
        cornerRadius = DensityUtil.dp2px(context, 6);
        typedArray.recycle();
    }

    public void setProgColor(@ColorRes int colorId) {
        // A shader paints over this color, so the gradient is dropped for the color to show.
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        colors = null;
        paint.setShader(null);
    }

    /**
     * 设置渐变色
     * @param colorIds
     */
    public void setProgColor(@ColorRes int[] colorIds) {
        // Fewer than two ids leave the old colors in place; the new gradient reaches the paint
        // only when onMeasure next builds the shader.
        if (colorIds == null || colorIds.length < 2) {
            return;
        }
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i ++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
    }

    /**
     * 设置渐变色
     * @param startColor
     * @param endColor
     */
    public void setGradientColors(@ColorRes int startColor, @ColorRes int endColor) {
        // As with the array form, this takes effect at the next onMeasure; any shader set earlier
        // keeps painting until then.
        colors = new int[]{
                ContextCompat.getColor(getContext(), startColor),
                ContextCompat.getColor(getContext(), endColor)
        };
    }

    public void animateProgress(float progress, long duration) {
        // A zero or negative duration jumps straight to the target without an animator.
        if (duration <= 0) {
            setProgress(progress);
            return;
        }
        // Starts from the current progress, so the bar moves on from where it stands rather than
        // from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RectangleProgressView.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is a percentage of the bounds width, measured from bounds.left. For example, a
        // left edge of 0, a width of 400 and progress 25 draw up to x = 100. bounds is first set
        // in onMeasure, which runs before drawing.
        canvas.drawRoundRect(bounds.left, bounds.top, bounds.left + bounds.width() * progress / 100f, bounds.bottom, cornerRadius, cornerRadius ,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is removed on each side, so bounds covers only the content area.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        bounds = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        if (colors != null && colors.length > 1) {
            // The gradient runs from y 0 down to the bar's bottom and mirrors beyond it; with
            // fewer than two colors, no new shader is built here.
            paint.setShader(new LinearGradient(0f, 0f, 0f, bounds.bottom, colors, null, Shader.TileMode.MIRROR));
        }
    }
}
