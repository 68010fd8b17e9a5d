/*
 * Animates a ProgressBar from a minimum to a maximum progress value, optionally swapping in an
 * alternate progress drawable while it fills. Callers set the range, the drawables and optionally
 * a fixed duration before the animation starts. initialize then picks the duration, and
 * applyTransformation advances progress each frame without ever moving it back.
 */
package com.zaldarel.foreigners.util;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {

    private ProgressBar progressBar;

    private int maxProgress;

    private int minProgress;

    private long animationDuration;
    /**
     * Divides the computed duration. No setter exists in this class, so it stays 1.0.
     */
    private double speedFactor = 1.0D;

    private Drawable startDrawable;
    private Drawable endDrawable;

    public ProgressBarAnimation(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Progress as it stood before this frame; the drawable swaps depend on it sitting exactly
        // at min or max.
        int lastProgress = progressBar.getProgress();
        // 切换为endDrawable，500毫秒后恢复为startDrawable
        if (endDrawable != null && startDrawable != null && maxProgress>minProgress) {
            // While the bar is at min the end drawable is applied. Once the bar is at max, a task
            // restores the start drawable 500 ms later.
            if (lastProgress == minProgress) {
                progressBar.setProgressDrawable(endDrawable);
            } else if (lastProgress == maxProgress) {
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgressDrawable(startDrawable);
                    }
                }, 500);
            }
        }
        else if (endDrawable != null && startDrawable != null && maxProgress==minProgress && minProgress!=0) {
            if (progressBar.getProgressDrawable() != endDrawable) {
                progressBar.setProgressDrawable(endDrawable);
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgressDrawable(startDrawable);
                    }
                }, 500);
            }
        }

        // 计算动画执行到当前进度的值
        int progress = (int) (minProgress + (maxProgress - minProgress) * interpolatedTime);
        // 更新ProgressBar进度
        if(progress>lastProgress) {
            progressBar.setProgress(progress);
        }
    }

    public void setProgressRange(int minProgress, int maxProgress) {
        this.minProgress = minProgress;
        this.maxProgress = maxProgress;
    }

    public void setDrawables(Drawable startDrawable, Drawable endDrawable) {
        this.startDrawable = startDrawable;
        this.endDrawable = endDrawable;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        //根据progress进度范围来设置时长，最小100毫秒，最多800毫秒
        if (this.animationDuration > 0) {
            // An explicit duration also forces a linear interpolator; the computed branch keeps
            // whatever interpolator is already set.
            setDuration(animationDuration);
            setInterpolator(new LinearInterpolator());
        } else {
            // The duration scales with the view's width times the range. Width 400 with range 50
            // to 70 gives 400 * 20 / 100 = 80, raised to 100 ms. Width 300 with range 0 to 100
            // gives 300 ms, kept as is.
            double duration = width * ( this.maxProgress - this.minProgress) / (100 * this.speedFactor);
            if (duration > 800) {
                setDuration(800);
            } else if (duration < 100) {
                setDuration(100);
            } else {
                setDuration((long) duration);
            }
        }
    }
}
