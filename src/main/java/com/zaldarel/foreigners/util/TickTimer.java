package com.zaldarel.foreigners.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new TickTimer(30000, 1000) {
 *
 *     public void onTick(long millisUntilFinished) {
 *         mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 *     }
 *
 *     public void onFinish() {
 *         mTextField.setText("done!");
 *     }
 *  }.start();
 * </pre>
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class TickTimer {

    /**
     * Countdown duration in millis.
     */
    private long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * elapsedRealtime when the countdown should stop.
     */
    private long stopTimeMillis;

    /**
     * Updated on every tick. Resume restarts the countdown from this value.
     */
    private long remainingMillis;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * While set, incoming ticks are dropped and no new ones are scheduled.
     */
    private boolean paused = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remainingMillis = millisInFuture;
    }


    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Get the remaining millis
     */
    public final synchronized long getRemainingMillis() {
        return remainingMillis;
    }

    /**
     * Pause the countdown.
     */
    public final synchronized void pause() {
        // Resume counts from the value at the last tick, so time between that tick and the pause
        // is counted again.
        paused = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Resume the countdown.
     */
    public final synchronized TickTimer resume() {
        // Has no effect unless paused. If time had already run out, onFinish fires at once unless
        // the timer was cancelled.
        if (paused) {
            paused = false;
            if (remainingMillis <= 0) {
                if (!cancelled) {
                    onFinish();
                }
                return this;
            }
            stopTimeMillis = SystemClock.elapsedRealtime() + remainingMillis;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }
        return this;
    }

    /**
     * Start the countdown.
     */
    public final synchronized TickTimer start() {
        // Clears a cancel but not a pause. Starting a paused timer queues a tick that is dropped
        // until resume.
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // Pending ticks are not removed here, so starting a running timer adds a second chain of
        // ticks.
        remainingMillis = millisInFuture;
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * Start the countdown.
     */
    public final synchronized TickTimer startWithMillis(long millis) {
        // Works like start but replaces millisInFuture, which later start calls reuse.
        this.millisInFuture = millis;
        this.remainingMillis = millis;
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG_TICK = 1;

    // handles counting down
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Takes the same lock as the public methods, so cancel or pause cannot interleave with
            // a tick, and callbacks never overlap.
            synchronized (TickTimer.this) {
                if (cancelled|| paused) {
                    return;
                }

                // Recomputed from the fixed elapsed-realtime deadline, so late delivery does not
                // add up to drift.
                remainingMillis = stopTimeMillis - SystemClock.elapsedRealtime();

                // already reached end
                if (remainingMillis <= 0) {
                    onFinish();
                } else {
                    // get the start time of the ticks
                    final long startTimeTick = SystemClock.elapsedRealtime();
                    onTick(remainingMillis);

                    // take the time used for the callback into account
                    long delay;
                    long timeOccupy = SystemClock.elapsedRealtime() - startTimeTick;
                    // In the last interval, wait only for the time left so that onFinish fires on
                    // schedule.
                    if (remainingMillis < countDownInterval) {
                        // this is required to adjust the display
                        // when we are in
                        // within one countDownTime of being finished
                        delay = remainingMillis - timeOccupy;
                        if (delay < 0)
                            delay = 0;
                    } else {
                        // Subtracts the callback time and skips whole intervals when onTick ran
                        // long: interval 1000 with a 2300 ms callback gives 700.
                        long interval = countDownInterval - timeOccupy;
                        while (interval < 0) {
                            interval += countDownInterval;
                        }
                        delay = interval;
                    }

                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
