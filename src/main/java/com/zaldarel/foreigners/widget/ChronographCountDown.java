/*
 * Shows a countdown to a given end time inside an inflated child layout, updating once per second
 * through Android's CountDownTimer. setEndTime is the entry point: it shows or hides the child
 * view and starts the timer only when the end time is still in the future. Durations of a day or
 * more are shown as days plus leftover hours, and shorter ones as HH:MM:SS.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

/**
 * 秒表倒计时
 */
public class ChronographCountDown extends RelativeLayout {

    private Context context;
    private View view;
    private StrokeGradientTextView textView;
    private long endTime;
    private CountDownTimer timer;

    public ChronographCountDown(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.view_chronograph_countdown, null);
        this.textView = (StrokeGradientTextView) this.view.findViewById(R.id.watch_countdown);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(this.view, lp);
    }

    /**
     * From 24 hours up, only days and leftover hours are shown, and minutes and seconds are
     * dropped; for 50 hours, days is 2 and hours becomes 2. The hours part is omitted when the
     * leftover is 0.
     */
    private void setTime(int hours, int minute, int seconds) {
        if (hours >= 24) {
            int days = hours / 24;
            hours = hours - days * 24;
            this.textView.setContent(days + "天 " + (hours > 0 ? (hours + "时") : ""));
        } else {
            this.textView.setContent(String.format("%02d:%02d:%02d", hours, minute, seconds));
        }
    }

    /**
     * Any running timer is cancelled first, so repeated setEndTime calls never leave two timers
     * updating the same text.
     */
    private void startCountDown(long currentTime) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        long time = this.endTime - currentTime;
        if (time > 0) {
            this.timer = new CountDownTimer(time, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours are not capped at 24 here; setTime turns them into days. For 90061000
                    // ms this gives 25 hours, 1 minute and 1 second.
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    long minutes = (millisUntilFinished - (hours * (1000 * 60 * 60))) / (1000 * 60);
                    long seconds = ((millisUntilFinished - (hours * (1000 * 60 * 60))) - minutes * (1000 * 60)) / (1000);
                    setTime((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    view.setVisibility(GONE);
                    cancelCountDown();
                }
            };
            this.timer.start();
        } else {
            this.view.setVisibility(GONE);
        }
    }

    public void cancelCountDown() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        long currentTime = System.currentTimeMillis();
        if (this.endTime > currentTime) {
            this.view.setVisibility(VISIBLE);
            this.startCountDown(currentTime);
        } else {
            this.view.setVisibility(GONE);
        }
    }

    public ChronographCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChronographCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
