/*
 * Draws seven rounded bars, centred in the view, whose heights pulse with an audio level passed to
 * setLevel. setLevel clamps the level to a fraction. updateLevel throttles that fraction and hands
 * it in turn to the odd-index or the even-index bar group. Each group's ValueAnimator raises that
 * group's level to the target and lets it fall back to zero, and its listener stores the value and
 * requests a redraw. onDraw reads oddLevel and evenLevel to size every bar.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AudioLevelView extends View {
    // 柱状条数量
    private static final int BAR_COUNT = 7;
    
    // 基础柱状条宽度 (dp)
    private static final float BASE_BAR_WIDTH_DP = 8;
    
    // 柱状条之间的间距 (dp)
    private static final float BAR_SPACING_DP = 3;
    
    // 柱状条的最小高度 (dp)
    private static final float MIN_BAR_HEIGHT_DP = 10;
    
    // 柱状条的最大高度 (dp)
    private static final float MAX_BAR_HEIGHT_DP = 20;
    
    // 柱状条的圆角半径 (dp)
    private static final float CORNER_RADIUS_DP = 4;
    
    // 柱状条的颜色
    private static final String BAR_COLOR = "#360354";
    
    // 实际使用的像素值
    private static float barWidth;
    /**
     * These pixel sizes are static, so every instance reads the values written by whichever
     * instance ran init most recently.
     */
    private static float barSpacing;
    private static float minBarHeight;
    private static float maxBarHeight;
    private static float cornerRadius;
    
    // 画笔，用于绘制柱状条
    private Paint paint;
    
    // 每个柱状条的基础高度
    private float[] barHeights;
    
    // 上次更新时间
    private long lastUpdateTime = 0;
    
    // 当前奇数和偶数槽位的高度和目标高度
    private float oddLevel = 0;
    private float oddTarget = 0;
    private float evenLevel = 0;
    private float evenTarget = 0;
    
    // 动画对象
    private ValueAnimator oddAnimator;
    private ValueAnimator evenAnimator;
    
    // 为 true 时下一次更新奇数槽位，否则更新偶数槽位
    private boolean useEvenNext = false;
    
    // 减速插值器
    private DecelerateInterpolator interpolator = new DecelerateInterpolator(1.2f);
    
    public AudioLevelView(Context context) {
        super(context);
        init(context);
    }
    
    public AudioLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public AudioLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Converts the dp constants to pixels with the screen density, so density 2 gives 16 px bars 6
     * px apart, and starts every base height at the minimum.
     */
    private void init(Context context) {
        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(BAR_COLOR));
        paint.setStyle(Paint.Style.FILL);
        
        // 设置实际像素值，根据设备密度转换
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = BASE_BAR_WIDTH_DP * density;
        barSpacing = BAR_SPACING_DP * density;
        minBarHeight = MIN_BAR_HEIGHT_DP * density;
        maxBarHeight = MAX_BAR_HEIGHT_DP * density;
        cornerRadius = CORNER_RADIUS_DP * density;
        
        // 初始化所有柱状条高度
        barHeights = new float[BAR_COUNT];
        for (int i = 0; i < BAR_COUNT; i++) {
            barHeights[i] = minBarHeight;
        }
    }
    
    /**
     * Cancels any running odd-group animation first so two animators never write oddLevel at once,
     * then starts from the current value so a new peak continues from where the bars are.
     */
    private void startOddAnimation() {
        if (oddAnimator != null) {
            oddAnimator.cancel();
        }
        
        // Three keyframes within 250 ms: rise from the current level to the target, then fall to
        // 0.
        oddAnimator = ValueAnimator.ofFloat(oddLevel, oddTarget, 0);
        oddAnimator.setDuration(250);
        oddAnimator.setInterpolator(interpolator);
        oddAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Skips identical frames to avoid needless redraws, and uses postInvalidate so the
                // call also works off the UI thread.
                if (oddLevel != value){
                    oddLevel = value;
                    postInvalidate();
                }

            }
        });
        oddAnimator.start();
    }
    
    /**
     * Mirrors the odd animation but drives evenLevel, which onDraw uses for bars 0, 2, 4 and 6.
     */
    private void startEvenAnimation() {
        if (evenAnimator != null) {
            evenAnimator.cancel();
        }
        
        evenAnimator = ValueAnimator.ofFloat(evenLevel, evenTarget, 0);
        evenAnimator.setDuration(250);
        evenAnimator.setInterpolator(interpolator);
        evenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (evenLevel != value){
                    evenLevel = value;
                    postInvalidate();
                }

            }
        });
        evenAnimator.start();
    }
    
    /**
     * Accepts at most one level every 100 ms; samples arriving sooner are dropped without touching
     * lastUpdateTime.
     */
    private void updateLevel(float newLevel) {
        long currentTime = System.currentTimeMillis();
        
        // 限制更新频率
        if (currentTime - lastUpdateTime < 100) {
            return;
        }
        
        // The selected group only takes a level higher than the one it shows now; otherwise
        // nothing animates and the same group stays selected, so a quieter sample never cuts a
        // rising peak short.
        if (useEvenNext) {
            if (newLevel > oddLevel) {
                oddTarget = newLevel;
                startOddAnimation();
                useEvenNext = !useEvenNext;
            }
        } else {
            if (newLevel > evenLevel) {
                evenTarget = newLevel;
                startEvenAnimation();
                useEvenNext = !useEvenNext;
            }
        }
        
        // Set even when no animation started, so the 100 ms window restarts after every accepted
        // sample.
        lastUpdateTime = currentTime;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators so their listeners no longer post redraws for a detached view.
        stopAnimations();
    }


    /**
     * Cancelling leaves oddLevel and evenLevel at their last animated values, and the final redraw
     * shows the bars at those heights.
     */
    public void stopAnimations() {
        try {
            if (oddAnimator != null) {
                oddAnimator.cancel();
            }
            if (evenAnimator != null) {
                evenAnimator.cancel();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        postInvalidate();
    }

    public void setLevel(int level) {
        if (getVisibility() != View.VISIBLE){ // 如果不显示,那么就不设音量
            return;
        }
        if (!isAttachedToWindow()){ // 如果没有附着在界面上,也不更新音量
            return;
        }
        // Levels below 15 become 15 and those above 100 become 100, so levelFloat lies in 0.15 to
        // 1.0; for example 7 becomes 0.15 and 250 becomes 1.0.
        if (level>=15){
            if (level>100){
                level = 100;
            }
        }else {
            level = 15;
        }
        float levelFloat = level*1f/100;
        updateLevel(levelFloat);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        int height = getHeight();
        
        // 计算总宽度，确保居中
        int totalBarCount = barHeights.length;
        // Seven bars and six gaps give 7 × 8 + 6 × 3 = 74 dp, centred by splitting the leftover
        // width equally; a narrower view gives a negative startX and clips both ends.
        float totalWidth = totalBarCount * barWidth + (totalBarCount - 1) * barSpacing;
        float startX = (width - totalWidth) / 2;
        float centerY = height / 2f;
        
        // 绘制所有柱状条
        for (int i = 0; i < totalBarCount; i++) {
            // 选择当前应该使用的音量级别
            float currentLevel;
            // Four even-index bars follow evenLevel and three odd-index bars follow oddLevel, so
            // the two groups peak in turn.
            if (i % 2 == 0){ // 对应修改 evenAnimator动画来实现音量回归
                currentLevel = evenLevel;
            }else { // 对应修改 oddAnimator动画来实现音量回归
                currentLevel = oddLevel;
            }

            // 动态计算高度
            float dynamicHeight = maxBarHeight * currentLevel;
            // Keeps a negative level from drawing a bar shorter than its base height.
            if (dynamicHeight < 0) dynamicHeight = 0;

            
            // 基础高度与动态高度之和的一半，作为柱状条的半高
            float currentHeight = barHeights[i];
            // The half-height averages base and dynamic height, so the drawn bar is base plus
            // dynamic tall; at density 2 a level of 1.0 gives (20 + 40) / 2 = 30 px each side of
            // centre, a 60 px bar, while level 0 leaves the 20 px minimum.
            float calculatedHeight = (currentHeight + dynamicHeight) / 2;


            RectF barRect = new RectF(
                    startX + (barWidth + barSpacing) * i,                                           // left
                    centerY - calculatedHeight,                                      // top
                    startX + (barWidth + barSpacing) * i + barWidth,                               // right
                    centerY + calculatedHeight                                 // bottom
            );
            
            // 绘制圆角矩形
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        }
    }
}
