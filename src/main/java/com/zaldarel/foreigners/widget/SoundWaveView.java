/*
 * Draws a row of vertical bars, symmetric about the view's mid-height, whose heights come from a
 * list of short amplitudes. generateRandomWaves and updateWithSamples each refill that list with
 * one value per bar slot across the width. Slots near the middle are boosted and every value is
 * clamped to [minValue, maxValue]; a value that falls is lowered by at most a fixed step per
 * update, so bars sink gradually. Both producers are synchronized and post the redraw to the UI
 * thread, at most about once per invalidateTime milliseconds; onDraw then moves the origin to
 * mid-height and draws each bar.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Random;

public class SoundWaveView extends View {

    /**
     * 波形处于中间位置时的增益放大系数，增益系数越大，波形的峰谷值跨度越大
     */
    private static final float WIDTH_SCALE_TERM = (float) 2.3;
    //绘制波形的画笔
    private Paint wavePaint;
    /**
     * One amplitude per bar slot, with index i drawn at x = i * space; the list grows on the first
     * update and shrinks only through reset.
     */
    private ArrayList<Short> waveValues = new ArrayList<>();
    private float viewWidth, viewHeight;
    /**
     * Clamp range for stored amplitudes; maxValue also sets the scale, so a value equal to
     * maxValue spans the full view height.
     */
    private short maxValue = 3000, minValue = 100;
    /**
     * Pixel gap between bars; init replaces this default with a 6dp value.
     */
    private float space = 18;
    /**
     * Time of the last quiet-frame check, so a small peak is injected at most every invalidateTime
     * * 20 ms (320 ms by default).
     */
    private long lastPeakTime;
    /**
     * Written inside the posted runnable, so it changes only once the redraw actually runs on the
     * UI thread.
     */
    private long lastInvalidateTime;
    //波形的颜色
    private int waveColor = Color.parseColor("#ffff34");
    //波形笔触的大小
    private float waveStrokeWidth = 6;
    private Context context;
    /**
     * Minimum gap in ms between posted redraws; it also scales the peak-injection interval.
     */
    private int invalidateTime = 16;
    //当前的最大值是否固定不变
    private boolean maxConstant = false;

    public SoundWaveView(Context context) {
        // Chains to the two-argument constructor, so init runs three times here; each run
        // recomputes the same sizes and replaces the paint.
        this(context, null);
        init(context);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 画所有波形线
     *
     * @param canvas
     */
    private void drawWaves(Canvas canvas) {
        for (int i = 0; i < waveValues.size(); i++) {
            float x = i * space;
            // Example: value 1500 with maxValue 3000 and height 200 gives y = 50, so the bar runs
            // from -50 to 50 about the centre set in onDraw.
            float y = (float) waveValues.get(i) / maxValue * viewHeight / 2;
            canvas.drawLine(x, -y, x, y, wavePaint);
        }
    }

    private void init(Context context) {
        this.context = context;
        space = DensityUtil.dp2px(context, 6);
        waveStrokeWidth = DensityUtil.dp2px(this.context, 2);
        initPaint();
    }

    private void initPaint() {
        wavePaint = new Paint();
        wavePaint.setColor(waveColor);
        wavePaint.setStrokeWidth(waveStrokeWidth);
        wavePaint.setAntiAlias(true);
        wavePaint.setFilterBitmap(true);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    private short[] copyRange(short[] original, int from, int to) {
        short[] range = new short[to];
        System.arraycopy(original, from, range, 0, to);
        return range;
    }

    /**
     * 产生随机的波形值
     *
     * @param wavePeakValue 最大波峰振幅值
     */
    public synchronized void generateRandomWaves(int wavePeakValue) {
        // Before the first layout viewWidth is 0, so the screen width is used to size the slot
        // count.
        if (viewWidth == 0) {
            viewWidth = ScreenUtil.getScreenWidth(context);
        }
        // Number of bars that fit, e.g. width 1080 px with space 18 px gives 60 slots.
        int legalWidth = (int) (viewWidth / space);
        int valueSum = 0;
        for (int i = 0; i < legalWidth; i++) {
            // The product is cast to short, so results above 32767 wrap, possibly to a negative
            // number that the minValue clamp then raises.
            short value = (short) (new Random().nextInt(120) * wavePeakValue);
            // Distance from the centre slot, forced to at least 1; gain is 2.3 / offset, so with
            // 60 slots, slots 29 to 31 get 2.3x, slot 28 gets 1.15x and far slots shrink.
            int offset = Math.abs(legalWidth / 2 - i);
            if (offset == 0) {
                offset = 1;
            }
            //当前波峰中点是最高点，其余点不断衰减
            value = (short) (int) ((double) value * (WIDTH_SCALE_TERM / offset));
            if (value > maxValue) {
                value = maxValue;
            }
            if (value < minValue) {
                value = minValue;
            }
            // The first call appends; later calls compare against the stored value.
            if (i >= waveValues.size()) {
                waveValues.add(value);
            } else {
                int preValue = 0;
                if (waveValues.get(i) != null) {
                    preValue = waveValues.get(i);
                }
                //如果当前值大于之前值，直接替换
                if (value > preValue) {
                    waveValues.set(i, value);
                } else {
                    //当前值小于之前最大值,减去衰减值
                    if (preValue - value > 350) {
                        value = (short) (preValue - 350);
                        if (value < minValue) {
                            value = minValue;
                        }
                        waveValues.set(i, value);
                    } else {
                        waveValues.set(i, value);
                    }
                }
            }
            // valueSum totals the values actually stored in this pass, including decayed ones.
            valueSum = valueSum + value;
        }
        if (System.currentTimeMillis() - lastPeakTime > invalidateTime * 20) {
            //如果平均值小于某个数，则某一帧增加一个高值
            if (valueSum < waveValues.size() * minValue + 200) {
                int center = new Random().nextInt(waveValues.size() - 10);
                waveValues.set(center + 4, (short) 300);
                waveValues.set(center + 5, (short) 500);
                waveValues.set(center + 6, (short) 400);
            }
            lastPeakTime = System.currentTimeMillis();
        }
        //按invalidateTime限制刷新频率
        if (System.currentTimeMillis() - lastInvalidateTime > invalidateTime) {
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                    lastInvalidateTime = System.currentTimeMillis();
                }
            });
        }
    }

    public synchronized void updateWithSamples(short[] samples) {
        if (viewWidth == 0) {
            viewWidth = ScreenUtil.getScreenWidth(context);
        }
        int legalWidth = (int) (viewWidth / space);
        // Spreads three quarters of the samples over the slots: 2048 samples and 60 slots give
        // step 25, reading indices 0, 25 and so on up to 1475; with fewer samples than slots, step
        // is 0 and every slot reads samples[0].
        int step = samples.length * 3 / 4 / legalWidth;
        int valueSum = 0;
        for (int i = 0; i < legalWidth; i++) {
            short value = i * step < samples.length ? samples[i * step] : 0;
            // Negatives are flipped to show magnitude; -32768 stays negative under short negation
            // and is then raised to minValue.
            if (value < 0) {
                value = (short) -value;
            }
            int offset = Math.abs(legalWidth / 2 - i);
            if (offset == 0) {
                offset = 1;
            }
            // Same centre gain as the random path, with maxValue applied before the cast so the
            // short cannot wrap.
            value = (short) Math.min((int) ((double) value * (WIDTH_SCALE_TERM / offset)), maxValue);
            if (value > maxValue) {
                value = maxValue;
            }
            if (value < minValue) {
                value = minValue;
            }
            if (i >= waveValues.size()) {
                waveValues.add(value);
            } else {
                int preValue = 0;
                if (waveValues.get(i) != null) {
                    preValue = waveValues.get(i);
                }
                //如果当前值大于之前值，直接替换
                if (value > preValue) {
                    waveValues.set(i, value);
                } else {
                    //当前值小于之前最大值,减去衰减值
                    if (preValue - value > 250) {
                        value = (short) (preValue - 250);
                        if (value < minValue) {
                            value = minValue;
                        }
                        waveValues.set(i, value);
                    } else {
                        waveValues.set(i, value);
                    }
                }
            }
            valueSum = valueSum + value;
        }
        if (System.currentTimeMillis() - lastPeakTime > invalidateTime * 20) {
            //如果平均值小于某个数，则某一帧增加一个高值
            if (valueSum < waveValues.size() * minValue + 200) {
                int center = new Random().nextInt(waveValues.size() - 10);
                waveValues.set(center + 4, (short) 300);
                waveValues.set(center + 5, (short) 500);
                waveValues.set(center + 6, (short) 400);
            }
            lastPeakTime = System.currentTimeMillis();
        }
        //按invalidateTime限制刷新频率
        if (System.currentTimeMillis() - lastInvalidateTime > invalidateTime) {
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                    lastInvalidateTime = System.currentTimeMillis();
                }
            });
        }
    }

    public synchronized void reset() {
        // Clearing the list and refreshing leaves the view empty until the next update.
        waveValues.clear();
        refresh();
    }

    public int getInvalidateTime() {
        return invalidateTime;
    }

    public short getMax() {
        return maxValue;
    }

    public float getSpace() {
        return space;
    }

    public float getWaveStrokeWidth() {
        return waveStrokeWidth;
    }

    public int getmWaveColor() {
        return waveColor;
    }

    /**
     * Rebuilds the paint so color and stroke changes take effect; the setters for those two call
     * it.
     */
    public void refresh() {
        initPaint();
        invalidate();
    }

    public boolean isMaxConstant() {
        return maxConstant;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the origin to mid-height lets drawWaves draw each bar from -y to y.
        canvas.translate(0, viewHeight / 2);
        drawWaves(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until this first runs, viewHeight is 0 and every bar has zero length.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setInvalidateTime(int invalidateTime) {
        this.invalidateTime = invalidateTime;
    }

    public void setMax(short max) {
        this.maxValue = max;
    }

    public void setMaxConstant(boolean maxConstant) {
        this.maxConstant = maxConstant;
    }

    public void setSpace(float space) {
        // The slot count changes at the next update; because the list does not shrink outside
        // reset, lowering it leaves earlier trailing values drawn.
        this.space = space;
    }

    public void setWaveStrokeWidth(float waveStrokeWidth) {
        this.waveStrokeWidth = waveStrokeWidth;
        refresh();
    }

    public void setmWaveColor(int mWaveColor) {
        this.waveColor = mWaveColor;
        refresh();
    }
}
