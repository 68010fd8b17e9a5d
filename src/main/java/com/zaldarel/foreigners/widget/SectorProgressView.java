/*
 * Draws a filled pie wedge that grows clockwise from the top as progress goes from 0 to 100, in a
 * solid paint color or a vertical linear gradient. onMeasure fits a centered square inside the
 * padding and re-applies the gradient shader whenever gradientColors holds at least two colors.
 * onDraw only draws the wedge into that square, so measure must have run first. The setters change
 * the paint or progress and invalidate, and animateProgress tweens progress linearly.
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

/**
 * <pre>
 *     desc   : 类圆形进度条（扇形）
 * </pre>
 */
public class SectorProgressView extends View {

    private Context context;
    private RectF arcBounds;//外圆半径坐标
    private Paint paint;//画笔
    private float progress;//设定进度
    private int[] gradientColors;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index within this styleable, and the array is recycled once
        // progress has been read.
        TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.attrIdsSeven);
        this.context = context;
        //创建画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(localTypedArray.getColor(2, Color.GREEN));

        int start = localTypedArray.getColor(4, -1);
        int end = localTypedArray.getColor(3, -1);
        // -1 marks an unset color. Opaque white is also -1, so a white endpoint leaves the view
        // solid-colored.
        if (start == -1 || end == -1) {
            gradientColors = null;
        } else {
            gradientColors = new int[2];
            gradientColors[0] = start;
            gradientColors[1] = end;
        }

        progress = localTypedArray.getInteger(6, 0);
        localTypedArray.recycle();
    }


    /**
     * 设置渐变色的两端颜色值
     */
    public void setGradientColors(@ColorRes int start, @ColorRes int end) {
        gradientColors = new int[2];
        gradientColors[0] = ContextCompat.getColor(getContext(), start);
        gradientColors[1] = ContextCompat.getColor(getContext(), end);
        // The gradient runs straight down from y 0 to y equal to the measured width and mirrors
        // past that. Before the first measure this length is 0, and onMeasure rebuilds the shader
        // from gradientColors.
        paint.setShader(new LinearGradient(0f, 0f, 0f, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    /**
     * 以动画方式设置进度，duration不大于0时直接设置
     */
    public void animateProgress(float target, long duration) {
        if (duration <= 0L) {
            setProgress(target);
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(progress, target);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the tweened value straight into progress and redraws, so
                    // getProgress reflects the animation while it runs.
                    progress = (Float) animation.getAnimatedValue();
                    SectorProgressView.this.invalidate();
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }

    /**
     * 设置进度条的颜色
     *
     * @param start
     */
    public void setProgColor(@ColorRes int start) {
        paint.setColor(ContextCompat.getColor(getContext(), start));
        // Clearing gradientColors also keeps onMeasure from putting a gradient shader back.
        gradientColors = null;
        paint.setShader(null);
        invalidate();
    }

    /**
     * 设置进度条的颜色
     * @param ids
     */
    public void setProgColor(@ColorRes int[] ids) {
        // LinearGradient needs at least two colors, so shorter or null arrays leave the current
        // colors unchanged.
        if(ids == null || ids.length < 2) {
            return;
        }
        gradientColors = new int[ids.length];
        for(int i=0; i<ids.length; i++) {
            gradientColors[i] = ContextCompat.getColor(getContext(), ids[i]);
        }

        paint.setShader(new LinearGradient(0f, 0f, 0f, getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    /**
     * 绑定进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 获取进度
     */
    public float getProgress() {
        return this.progress;
    }

    /**
     * 绘制圆弧
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 270° is the top of the square, because angles start at 3 o'clock and grow clockwise.
        // Progress 25 gives 25 * 360 / 100 = 90°, a quarter wedge from 12 to 3 o'clock. With
        // useCenter true the arc is closed to the center.
        super.onDraw(canvas);
        //作用：通过画弧（扇形）其中 rectF 用于约束弧的边界,270弧的起始位置,弧度数,是否表示扇形,画笔
        canvas.drawArc(arcBounds, 270f, progress * 360f / 100f, true, paint);
    }


    /**
     * 设置圆弧尺寸 width  height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getMeasuredWidth() 在measure()过程结束后就被赋值了
        int measuredWidth = this.getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
        int measuredHeight = this.getMeasuredHeight()-getPaddingTop()-getPaddingBottom();
        // radius holds the smaller content side and serves as the square's side. Content of 200 by
        // 100 gives 100, offsetX 50 and offsetY 0, so the square spans x 50 to 150 plus the left
        // padding.
        int radius = measuredWidth > measuredHeight ? measuredHeight : measuredWidth;

        int offsetX = (measuredWidth-radius)/2;
        int offsetY=(measuredHeight-radius)/2;
        arcBounds = new RectF(getPaddingLeft()+offsetX,getPaddingTop()+offsetY,getPaddingLeft()+offsetX+radius,getPaddingTop()+offsetY+radius);

        if(gradientColors != null && gradientColors.length>1) {
            paint.setShader(new LinearGradient(0, 0, 0, this.getMeasuredWidth(), gradientColors, null, Shader.TileMode.MIRROR));

        }
    }


}
