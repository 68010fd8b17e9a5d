/*
 * Draws a continuously animated voice level indicator in one of two modes chosen once from XML
 * attributes. Mode 1 scrolls a row of rounded bars whose height follows the target amplitude. Any
 * other mode draws five phase-shifted sine curves under a parabolic envelope whose height eases
 * toward that target. setVolume is the only input: it sets targetAmplitude and the rising flag,
 * and the per-frame update methods move amplitudeScale toward it. onDraw always ends by calling
 * refresh, so each frame schedules the next one while the view is drawn.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineView extends View {
    /**
     * 1 selects bars; any other value selects waves. Set only in readAttributes, so the
     * context-only constructor always draws waves.
     */
    private int mode = 0;//模式
    private List<Path> wavePaths;
    private Paint linePaint;
    private int lineColor = 0x00000000;//平滑线颜色
    private float lineHeight = 4;//平滑线粗细
    private Paint shapePaint;//波浪线画笔
    private int waveColor = 0xff000000;//波浪线颜色
    private int sensitivity = 4;//灵敏度
    private float maxVolume = 100;//最大音量
    /**
     * Advanced by 1.5 radians on each accepted wave frame, which shifts the sine curves sideways.
     */
    private float phase = 0;//相位差
    private boolean volumeRising = false;//音量是否在上涨

    private float amplitude = 1;//波浪高度
    /**
     * Peak height of the wave envelope in pixels; the update methods never let it settle below 10.
     */
    private float amplitudeScale = 10;
    private int waveStep = 1;//绘制步长，值越大线条越不平滑
    /**
     * Written by setVolume. Bars add it above and below their base height, and waves grow
     * amplitudeScale toward it.
     */
    private float targetAmplitude = 1;//目标振幅

    private List<RectF> barRects;
    /**
     * Total horizontal shift of the bar row. drawBars translates the canvas by it, and new bars
     * are placed at minus this value so they land at the screen edge.
     */
    private long scrollOffset = 0;//已滑动的距离
    private float barPeriod = 24;//间隔宽度
    private float barWidth = 9;//进距线条宽度
    private float barSpacing = 15;//横线距离
    private float barHeight = 12;//横线粗细
    private int barDirection = 1;//移动方向
    /**
     * 0 means no wave frame has been processed yet, so the first frame always advances the phase.
     */
    private long lastFrameTime = 0;//上次更新时间，控制帧频
    private int frameInterval = 90;//帧频控制

    private final int defaultMode = 0;
    private final int defaultLineCount = 1;
    private final int defaultBarWidth = 9;
    private final int defaultBarSpacing = 15;
    private final int defaultBarHeight = 12;
    private final int defaultSpeed = 1;
    private final int defaultWaveCount = 6;

    public VoiceLineView(Context context) {
        super(context);
        wavePaths = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            wavePaths.add(new Path());
        }
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 画平滑线
     */
    private void drawLine(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
        }
        canvas.save();
        // A filled strip of thickness lineHeight centred on the view's vertical middle, spanning
        // the full width.
        canvas.drawRect(0, getHeight() / 2 - lineHeight / 2, getWidth(), getHeight() / 2 + lineHeight / 2, linePaint);
        canvas.restore();
    }

    /**
     * 画波浪线
     */
    private void drawWave(Canvas canvas) {
        // Runs first so the phase and amplitudeScale are current; when fewer than frameInterval ms
        // have passed it changes nothing and the same shape is redrawn.
        updateWave();
        if (shapePaint == null) {
            // shapePaint is shared with drawBars and configured by whichever runs first; with the
            // mode fixed, only one of them ever runs.
            shapePaint = new Paint();
            shapePaint.setColor(waveColor);
            shapePaint.setAntiAlias(true);//锯齿不显示
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(6);
        }


        canvas.save();
        //第一段波形
        int centerY = getHeight() / 2;
        //重置所有path
        for (int i = 0; i < wavePaths.size(); i++) {
            wavePaths.get(i).reset();
            // Each path starts at the right edge on the centre line and is extended leftward by
            // the loop below.
            wavePaths.get(i).moveTo(getWidth(), getHeight() / 2);
        }
        for (float x = getWidth() - 1; x >= 0; x -= waveStep) {
            // Envelope 4S(x/W)(1 - x/W): zero at both edges and S at the centre. With W 400 and S
            // 10, x 200 gives 10 and x 100 gives 7.5.
            amplitude = (4 * amplitudeScale * x) / getWidth() - 4 * amplitudeScale * x * x / getWidth() / getWidth();
            for (int i = 1; i <= wavePaths.size(); i++) {
                // Path i lags by 1.22^i degrees, so the five curves sit slightly apart.
                float y = amplitude * (float) Math.sin((x - Math.pow(1.22, i)) * Math.PI / 180 - phase);

                // The offset equals y(2i - 15)/5 with five paths, so path 1 swings 2.6 times y and
                // path 5 swings 1 times y, both inverted.
                wavePaths.get(i - 1).lineTo(x, (((i * 2 * y / wavePaths.size()) - 15 * y / wavePaths.size() + centerY)));//画波形
            }
        }

        for (int i = 0; i < wavePaths.size(); i++) {
            // With five paths the alphas are 0, 26, 52 and 78, and 255 for the last; alpha 0 skips
            // path 0 entirely.
            shapePaint.setAlpha(i == wavePaths.size() - 1 ? 255 : (i * 130 / wavePaths.size()));
            if (shapePaint.getAlpha() > 0) {
                canvas.drawPath(wavePaths.get(i), shapePaint);
            }
        }
        canvas.restore();

    }

    /**
     * 画横线
     */
    private void drawBars(Canvas canvas) {
        if (shapePaint == null) {
            shapePaint = new Paint();
            shapePaint.setColor(waveColor);
            shapePaint.setAntiAlias(true);
            shapePaint.setStyle(Paint.Style.FILL);
        }
        addBar();
        canvas.translate(scrollOffset, 0);
        // Drawn newest first; the list holds at most seven rectangles because the oldest is
        // removed before an eighth is added.
        for (int i = barRects.size() - 1; i >= 0; i--) {
            RectF rectF = barRects.get(i);
            canvas.drawRoundRect(rectF, barWidth / 2, barWidth / 2, shapePaint);
        }
        advanceBars();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.attrIdsTwelve);
        mode = typedArray.getInt(10, defaultMode);
        waveColor = typedArray.getColor(11, 0xff000000);
        maxVolume = typedArray.getFloat(2, 100);
        sensitivity = typedArray.getInt(9, 4);
        if (mode == 1) {
            barWidth = typedArray.getDimension(8, defaultBarWidth);
            barSpacing = typedArray.getDimension(7, defaultBarSpacing);
            barHeight = typedArray.getDimension(5, defaultBarHeight);
            barDirection = typedArray.getInt(6, 1);
            // One advance moves exactly one bar plus its gap.
            barPeriod = barWidth + barSpacing;
        } else {
            lineColor = typedArray.getColor(3, 0xff000000);
            lineHeight = typedArray.getDimension(4, 4);
            frameInterval = typedArray.getInt(1, 90);
            waveStep = typedArray.getInt(0, 1);
            // wavePaths is created here when mode is not 1, or in the context-only constructor,
            // so wave drawing depends on one of them having run.
            wavePaths = new ArrayList<>(5);
            for (int i = 0; i < 5; i++) {
                wavePaths.add(new Path());
            }
        }
        typedArray.recycle();
    }

    /**
     * 画线
     */
    private void addBar() {
        // On first use it seeds ten bars by calling addBar and advanceBars in turn; those inner
        // calls see a non-null list and skip this block.
        if (barRects == null) {
            barRects = new LinkedList<>();
            for (int i = 0; i < 10; i++) {
                addBar();
                advanceBars();
            }
        }
        float widthWithSpacing = barSpacing + barWidth;
        // A bar is added only when the offset's remainder within one bar-plus-gap step is below
        // barPeriod.
        if (this.scrollOffset % ((int) widthWithSpacing) < barPeriod) {
            int left = 0;
            int right = 0;

            if (barDirection == 2) {
                left = (int) (-barWidth - this.scrollOffset + this.scrollOffset % ((int) widthWithSpacing) + getWidth());
                right = (int) (-this.scrollOffset + this.scrollOffset % ((int) widthWithSpacing) + getWidth());
            } else {
                // After the canvas shift by scrollOffset, left lands at the remainder, near x 0.
                // For example, with step 24 and offset 48 the bar spans 0 to 9 on screen.
                // Direction 2 places it at the right edge instead.
                left = (int) (-this.scrollOffset + this.scrollOffset % ((int) widthWithSpacing));
                right = (int) (barWidth - this.scrollOffset + this.scrollOffset % ((int) widthWithSpacing));
            }

            // Base height barHeight centred vertically, grown by targetAmplitude on each side.
            RectF rectF = new RectF(left, (int) (getHeight() / 2 - barHeight / 2 - targetAmplitude), right, (int) (getHeight() / 2 + barHeight / 2 + targetAmplitude));
            if (barRects.size() > 6) {
                barRects.remove(0);
            }
            barRects.add(rectF);
        }
    }

    /**
     * 波浪线移动
     */
    private void updateWave() {
        if (lastFrameTime == 0) {
            lastFrameTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            // Throttles the animation: the phase and envelope change at most once per
            // frameInterval ms, however often onDraw runs.
            if (System.currentTimeMillis() - lastFrameTime > frameInterval) {
                lastFrameTime = System.currentTimeMillis();
                phase += 1.5;
            } else {
                return;
            }
        }

        // Grows by a thirtieth of the view height per frame while rising and below target.
        // Otherwise it shrinks, and a value at or under 10 is pinned to 10.
        if (amplitudeScale < targetAmplitude && volumeRising) {
            amplitudeScale += getHeight() / 30;
        } else {
            volumeRising = false;
            if (amplitudeScale <= 10) {
                amplitudeScale = 10;
            } else if (amplitudeScale < getHeight() / 30) {
                amplitudeScale -= getHeight() / 60;
            } else {
                amplitudeScale -= getHeight() / 30;
            }

        }


    }

    /**
     * 横线移动
     */
    private void advanceBars() {
        // Direction 2 moves bars leftward and any other value rightward; each step equals
        // barPeriod, so the row slides one slot per frame.
        if (barDirection == 2) {
            scrollOffset -= barPeriod;
        } else {
            scrollOffset += barPeriod;
        }

        if (amplitudeScale < targetAmplitude && volumeRising) {
            amplitudeScale += getHeight() / 30;
        } else {
            volumeRising = false;
            if (amplitudeScale <= 10) {
                amplitudeScale = 10;
            } else if (amplitudeScale < getHeight() / 30) {
                amplitudeScale -= getHeight() / 60;
            } else {
                amplitudeScale -= getHeight() / 30;
            }

        }

    }

    public void refresh() {
        if (mode == 1) {
            // Bar frames are paced by a 50 ms delay, while wave frames are requested right away
            // and paced by the frameInterval check in updateWave.
            postInvalidateDelayed(50);
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 1) {
            drawBars(canvas);
        } else {
            drawWave(canvas);
        }
        refresh();
    }

    /**
     * 设置音量值
     */
    public void setVolume(int volume) {
        // Volumes at or below maxVolume·sensitivity/25 (16 with defaults) set the target to 0.
        // Above it, with height 200 and barHeight 12, volume 50 gives (100 - 6)·50/100 = 47.
        if (volume > maxVolume * sensitivity / 25) {
            volumeRising = true;
            targetAmplitude = (getHeight() / 2 - barHeight / 2) * volume / maxVolume;
        } else {
            targetAmplitude = 0;
        }
    }
}
