/*
 * Spins an image continuously, one full turn every 5 seconds, with an ObjectAnimator on "rotation"
 * that repeats forever. The public state field tracks idle, running or paused: startRotation acts
 * only from IDLE and pauseRotation only from RUNNING. requestStop lets the current turn finish,
 * because the update listener that startRotation attaches calls stopRotation once the angle passes
 * 358 degrees.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends AppCompatImageView {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_IDLE = 3;

    private ObjectAnimator rotator;

    /**
     * This is one of the three STATE_ constants; it starts as STATE_IDLE.
     */
    public int state;
    /**
     * Read by the update listener on every frame; it is reset by startRotation and stopRotation.
     */
    public boolean stopRequested;

    public RotateImageView(Context context) {
        super(context);
        initRotator();
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRotator();
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRotator();
    }

    private void initRotator() {
        state = STATE_IDLE;
        rotator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotator.setDuration(5000);
        rotator.setInterpolator(new LinearInterpolator());
        rotator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void pauseRotation() {
        if (state == STATE_RUNNING) {
            rotator.pause();
            state = STATE_PAUSED;
        }
    }

    public void startRotation() {
        stopRequested = false;
        if (state == STATE_IDLE) {
            // A listener is added only when starting from IDLE, and stopRotation removes all of
            // them before returning to IDLE, so at most one listener is ever attached.
            rotator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float v = (float) animator.getAnimatedValue();
                    // 360 - 2 = 358. At 5000 ms per turn, 2 degrees take about 28 ms, which is
                    // usually longer than one frame, so a frame normally falls inside this window.
                    if (stopRequested && v > 360 - 2) {
                        stopRotation();
                    }
                }
            });
            rotator.start();
            state = STATE_RUNNING;
        }
    }

    public void requestStop() {
        stopRequested = true;
    }

    public void stopRotation() {
        stopRequested = false;
        // The flag is cleared and the listeners are removed before end(), so an update sent while
        // ending cannot call stopRotation again.
        rotator.removeAllUpdateListeners();
        rotator.end();
        state = STATE_IDLE;
    }
}
