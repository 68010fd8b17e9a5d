/*
 * Releases a note image every second from the bottom-right corner. Each note flies along a cubic
 * Bezier curve to a random point on the top edge over three seconds, fading, growing and tilting
 * on the way. startNoteFlow begins a self-re-posting handler loop and stopNoteFlow ends it. Each
 * tick adds an ImageView and builds a ValueAnimator whose BezierEvaluator yields NotePoint
 * positions; a RemoveViewListener drops the image when its animation ends. onSizeChanged supplies
 * the width and height that every path depends on.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlyNoteView extends FrameLayout {

    private List<Drawable> drawables;
    private FrameLayout.LayoutParams noteLayoutParams;

    private int noteWidth;
    private int noteHeight;
    private Random random;

    private int viewWidth;
    private int viewHeight;

    private boolean paused;

    /**
     * Each message adds one note and re-posts itself after 1000 ms. While the view is not wider
     * than one note, as before the first layout when viewWidth is 0, it only re-posts, because
     * random.nextInt(viewWidth - noteWidth) needs a positive bound. When paused it returns without
     * re-posting, which ends the loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (paused) {
                return;
            }
            if (viewWidth <= noteWidth) {
                handler.sendEmptyMessageDelayed(0, 1000);
                return;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(drawables.get(random.nextInt(drawables.size())));
            imageView.setLayoutParams(noteLayoutParams);
            addView(imageView);
            flyNote(imageView);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public FlyNoteView(Context context) {
        this(context, null);
    }

    public FlyNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNote();
    }

    /**
     * A position in view pixels, plus the tilt in degrees computed for that position.
     */
    class NotePoint {
        public float x;
        public float y;
        public float rotation;

        NotePoint() {

        }

        NotePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 获取控制点
     */
    private NotePoint getControlPoint(int offsetNum) {
        // Places the control point on the left edge at a fraction of the height, using integer
        // math: with viewHeight 500, offset 2 gives y 300 and offset 3 gives y 200.
        NotePoint point = new NotePoint();
        point.x = 0;
        point.y = viewHeight * (5 - offsetNum) / 5;
        return point;
    }

    /**
     * 创建飞行动画
     */
    private ValueAnimator createFlyAnimator(View target) {
        // The path starts at the bottom-right note slot and ends at a random x in [0, viewWidth -
        // noteWidth) on the top edge. Both control points sit at x 0, so the path bows toward the
        // left.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(getControlPoint(2), getControlPoint(3)),
                new NotePoint(viewWidth - noteWidth, viewHeight - noteHeight),
                new NotePoint(random.nextInt(viewWidth - noteWidth), 0)
        );
        valueAnimator.setDuration(3000);
        // With linear timing the fraction equals elapsed time over 3000 ms; the alpha, scale and
        // rotation steps in NoteUpdateListener are keyed to that fraction.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new NoteUpdateListener(target));
        valueAnimator.setTarget(target);
        return valueAnimator;
    }

    /**
     * 贝塞尔
     */
    private class BezierEvaluator implements TypeEvaluator<NotePoint> {

        /**
         * These two fields are the curve's control points; the start and end values passed to
         * evaluate are its end points.
         */
        private NotePoint startPoint;
        private NotePoint endPoint;

        public BezierEvaluator(NotePoint startPoint, NotePoint endPoint) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        @Override
        public NotePoint evaluate(float fraction, NotePoint startValue, NotePoint endValue) {
            float remainsValue = 1 - fraction;
            NotePoint point = new NotePoint();
            // These are the cubic Bezier weights. At fraction 0.5 they are 0.125, 0.375, 0.375 and
            // 0.125.
            point.x = (float) (Math.pow(remainsValue, 3) * startValue.x +
                    3 * remainsValue * remainsValue * fraction * startPoint.x +
                    3 * remainsValue * fraction * fraction * endPoint.x +
                    Math.pow(fraction, 3) * endValue.x);

            point.y = (float) (Math.pow(remainsValue, 3) * startValue.y +
                    3 * remainsValue * remainsValue * fraction * startPoint.y +
                    3 * remainsValue * fraction * fraction * endPoint.y +
                    Math.pow(fraction, 3) * endValue.y);

            // The tilt points the note from its current position toward the end point, as atan(dx
            // / dy) in degrees. Near fraction 1 both differences approach 0 and the result can be
            // NaN, but the listener applies rotation only up to fraction 0.6.
            float x = endValue.x - point.x;
            float y = endValue.y - point.y;

            double degree = (Math.atan(x / y) * 180 / Math.PI);

            point.rotation = (float) (degree % 360);
            return point;
        }
    }

    /**
     * 获取Drawable
     *
     * @param id
     */
    private Drawable getDrawableById(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }


    /**
     * 初始化笔记
     */
    private void initNote() {
        drawables = new ArrayList<>();
        // Only one drawable is loaded, so the random pick in the handler always returns it.
        drawables.add(getDrawableById(R.mipmap.sentence_audio_note));

        // Notes are 18 units square after dpToPx. The bottom-right gravity only places a new view
        // until the first update moves it with setX and setY.
        noteWidth = dpToPx(18);
        noteHeight = dpToPx(18);

        noteLayoutParams = new LayoutParams(noteWidth, noteHeight);
        noteLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        random = new Random();
    }

    /**
     * 设置动画
     */
    private class NoteUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public NoteUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            NotePoint point = (NotePoint) animation.getAnimatedValue();

            //设置位移动画
            view.setX(point.x);
            view.setY(point.y);

            //设置透明度动画
            //先显示，再到消失
            float fraction = animation.getAnimatedFraction();
            // Alpha is 0.5 for the first quarter of the flight. It then ramps as 1 - |f - 0.5| *
            // 2, from 0.5 at f 0.25 to 1 at f 0.5, stays unchanged from 0.5 to 0.9, and falls as 1
            // - (f - 0.9) * 10 to 0 at f 1.
            if (fraction <= 0.25f) {
                view.setAlpha(0.5f);
            } else if (fraction <= 0.5f) {
                view.setAlpha((float) (1 - (Math.abs(fraction - 0.5)) * 2));
            } else if (fraction > 0.9f) {
                view.setAlpha(1 - (fraction - 0.9f) * 10);
            }

            //设置音符大小
            float scale = (float) Math.min((animation.getAnimatedFraction() + 0.2f) * 1.5, 0.8f);
            // Scale is (f + 0.2) * 1.5 capped at 0.8: it is 0.3 at the start and reaches the cap
            // at about f 0.33.
            view.setScaleY(scale);
            view.setScaleX(scale);

            // Rotation is frozen after 60 percent of the flight, keeping the last tilt applied.
            if (fraction <= 0.6f) {
                view.setRotation(point.rotation);
            }
        }
    }

    /**
     * 删除View监听
     */
    private class RemoveViewListener extends AnimatorListenerAdapter {

        private View view;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing each note when its flight ends keeps the child count from growing with
            // every tick.
            removeView(view);
        }
    }

    /**
     * 飞行音符
     */
    private void flyNote(View target) {
        // The AnimatorSet wraps the single fly animator so the removal listener fires after that
        // animator ends.
        ValueAnimator valueAnimator = createFlyAnimator(target);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(target);
        animatorSet.playTogether(valueAnimator);

        animatorSet.addListener(new RemoveViewListener(target));

        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Uses scaledDensity, so the result follows the font scale as well as screen density. Adding
     * 0.5 rounds: 18 at scaledDensity 3 gives 54.
     */
    public int dpToPx(float dp) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scaledDensity + 0.5f);
    }

    /**
     * Removing pending messages first stops a repeated call from starting a second loop.
     */
    public void startNoteFlow() {
        paused = false;
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Clears every queued tick; the flag also makes the handler return early if a tick is still
     * delivered.
     */
    public void stopNoteFlow() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the final measured size, and the loop then measures each note child
        // against the parent's specs.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Caches the size used by the handler, the control points and the path ends. Until this first
     * runs both are 0, so the handler only waits.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
