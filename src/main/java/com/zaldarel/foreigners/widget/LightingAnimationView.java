/*
 * Paints a diagonal band of light that sweeps repeatedly across the view, clipped to a rounded
 * rectangle. startLightingAnimation builds one ValueAnimator that moves the band's start x, and
 * each frame swaps the paint's LinearGradient and invalidates, so onDraw only clips and fills the
 * rectangle path. The sweep starts from onMeasure when animType is 1, and only after
 * setShowAnim(true). After each run it restarts after 30 s while the window stays visible,
 * counting down repeatCount unless it is -1. Hiding the window cancels the animator and drops it;
 * showing the window again restarts it only if the last visibility was GONE.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaldarel.foreigners.R;

import java.util.Random;

public class LightingAnimationView extends View {

    /**
     * These parallel arrays are always the same length. By default the colour is transparent white
     * at both ends and partly opaque white at the middle position 0.5.
     */
    private int[] gradientColors;
    private float[] gradientPositions;
    /**
     * The gradient axis runs from (v, slope·v) to (v+bandWidth, slope·(v+bandWidth)); with -0.45
     * it rises 0.45px for each px to the right, because canvas y points down.
     */
    private float slope;
    private int delay;
    private int duration;
    //-1无限次
    private int repeatCount;
    //1: 测量时自动开始动画
    private int animType;
    /**
     * -1 means use a quarter of the width, fixed at the first start.
     */
    private int bandWidth;

    private final Paint paint;
    private final Path path;
    private ValueAnimator animator;
    /**
     * -1 means use half the height, fixed at the first draw, which gives fully rounded ends.
     */
    private int radius;
    private final Path clipPath;
    private final RectF rectF;
    private boolean windowVisible;
    private int lastVisibility;
    /**
     * Defaults to false, so no animation runs until setShowAnim(true) is called.
     */
    private boolean showAnim;

    public LightingAnimationView(Context context) {
        this(context, null);
    }

    public LightingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        path = new Path();
        animator = null;
        radius = -1;
        clipPath = new Path();
        rectF = new RectF();
        gradientColors = new int[]{0x00ffffff, 0x66ffffff, 0x00ffffff};
        gradientPositions = new float[]{0f, 0.5f, 1f};
        animType = 1;
        delay = 0;
        duration = 1200;
        repeatCount = -1;
        slope = -0.45f;
        bandWidth = -1;
        windowVisible = false;
        lastVisibility = VISIBLE;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightingAnimationView);
            // Styleable indices 0 and 5 are read as comma-separated colour and position lists.
            // They replace the defaults only when both are present and have the same count.
            String colorsStr = typedArray.getString(0);
            String positionStr = typedArray.getString(5);
            if (colorsStr != null && positionStr != null) {
                String[] colors = colorsStr.split(",");
                String[] position = positionStr.split(",");
                int colorSize = colors.length;
                if (colorSize == position.length) {
                    gradientColors = new int[colorSize];
                    gradientPositions = new float[colorSize];
                    for (int index = 0; index < colorSize; index++) {
                        gradientColors[index] = Color.parseColor(colors[index]);
                        gradientPositions[index] = Float.parseFloat(position[index]);
                    }
                }
            }
            animType = typedArray.getInt(4, animType);
            repeatCount = typedArray.getInt(7, repeatCount);
            // Any negative count other than -1 becomes -1 (endless); for example, -3 becomes -1.
            if (repeatCount < 0 && repeatCount != -1) {
                repeatCount = -1;
            }
            duration = typedArray.getInt(2, duration);
            // Always overrides any delay attribute with a random 0–9900 ms in 100 ms steps. This
            // only happens when attrs is non-null.
            delay = new Random().nextInt(100) * 100;
            radius = typedArray.getDimensionPixelSize(6, radius);
            slope = typedArray.getFloat(3, slope);
            bandWidth = typedArray.getDimensionPixelSize(8, bandWidth);
            typedArray.recycle();
        }
    }

    /**
     * Stores the arrays themselves. Because the frame listener reads these fields, a running sweep
     * picks them up on its next frame.
     */
    public void setGradient(int[] colors, float[] positions) {
        if (colors.length != positions.length) {
            throw new RuntimeException("colors and positions 数组大小必须一致");
        }
        this.gradientColors = colors;
        this.gradientPositions = positions;
    }

    private void startLightingAnimation(int width, int height, long duration, long delay) {
        if (!showAnim) {
            return;
        }
        if(getVisibility() != VISIBLE){
            return;
        }
        // A repeatCount of 0 means no sweep is started.
        if (repeatCount == -1 || repeatCount > 0) {
            path.moveTo(0f, 0f);
            path.lineTo(width, 0f);
            path.lineTo(width, height);
            path.lineTo(0f, height);
            path.close();

            // This is a placeholder shader until the first frame sets a real gradient.
            paint.setShader(new LinearGradient(0f, 0f, 0f, 0f, gradientColors,
                    gradientPositions,
                    Shader.TileMode.CLAMP));
            float slope = this.slope;
            // For example, a width of 400 gives a stored bandWidth of 100, which later calls
            // reuse.
            if (this.bandWidth < 0) {
                this.bandWidth = width / 4;
            }
            float bandWidth = this.bandWidth;

            // onMeasure can run many times; this keeps a single animator alive.
            if (animator != null) {
                return;
            }
            // With width 400 and band 100 the value goes from -200 to 600, so the band starts and
            // ends fully outside the view.
            animator = ValueAnimator.ofFloat(-2 * bandWidth, width + 2 * bandWidth);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                LinearGradient linearGradient =
                        new LinearGradient(value, slope * value, value + bandWidth, slope * (value + bandWidth), gradientColors
                                , gradientPositions, Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
                invalidate();
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A finite count of 2 gives two more runs. Each one waits 30000 ms before it
                    // starts.
                    if (windowVisible) {
                        if(animator != null) {
                            if (repeatCount == -1) {
                                animator.setStartDelay(30000);
                                animator.start();
                            } else if (repeatCount > 0) {
                                repeatCount -= 1;
                                animator.setStartDelay(30000);
                                animator.start();
                            }
                        }
                    } else {
                        // Drops the animator once the window is hidden, so
                        // onWindowVisibilityChanged can build a new one later.
                        animator = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public float getSlope() {
        return slope;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * 设置图片边角，不设置即最大圆角
     * @param radius 半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 是否显示动画效果
     * @param showAnim 是否显示
     */
    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the measure-spec sizes, not the final laid-out size.
        if (animType == 1) {
            startLightingAnimation(widthSize, heightSize, duration, delay);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // lastVisibility starts as VISIBLE, so a first VISIBLE event does not start a sweep here.
        // Going from INVISIBLE back to VISIBLE does not start one either.
        windowVisible = visibility == VISIBLE;
        if (!windowVisible) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } else {
            if (animator == null && lastVisibility == GONE) {
                startLightingAnimation(getWidth(), getHeight(), duration, delay);
            }
        }
        lastVisibility = visibility;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clipPath.reset();
        // For example, a height of 60 gives radius 30, and the value is kept for later draws.
        if (radius < 0) {
            radius = getHeight() / 2;
        }
        rectF.set(0f, 0f, getWidth(), getHeight());
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // Fills the rectangle path with whatever gradient the last animation frame set.
        canvas.drawPath(path, paint);
    }
}
