/*
 * Base for a small floating icon that can be clicked and can count down to an end time. The
 * constructors build nothing: initView must be called first to inflate the subclass layout, hide
 * the tip image and attach touch and click handling. Callers set the time range, then
 * startCountDown ticks once a second into setCountDownText, and at the end onHangFinished hides
 * the view. Subclasses supply the layout, the enabled check, the trigger action and how the
 * countdown text is shown.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.SoundPlayer;

public abstract class BaseHangView extends RelativeLayout {
    protected Context context;

    protected int hangId;
    protected long startTime;
    protected long endTime;
    protected CountDownTimer countDownTimer;

    protected long lastClickTime = 0;
    protected OnClickListener clickListener;

    protected View rootView;
    protected ImageView tipView;
    protected ImageView iconView;

    protected int status = 1;

    public BaseHangView(Context context) {
        super(context);
    }

    public BaseHangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHangView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * On touch-down it plays a sound and a press animation, and on up or cancel it releases the
     * press. It returns false so the click listener still fires. Each accepted click reaches
     * clickListener 100 ms later, with this view, not rootView, as the argument.
     */
    private void bindListeners() {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRapidClick()) {
                    if (clickListener != null) {
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickListener.onClick(BaseHangView.this);
                            }
                        }, 100);
                    }
                }
            }
        });

        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    AnimUtils.pressDown(v);
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
    }

    /**
     * lastClickTime moves only on accepted clicks. Taps at 0, 150 and 300 ms give accept, reject
     * (150 ≤ 200), then accept (300 ms after the last accepted tap).
     */
    protected boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime <= 200) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutResource(), null);
        tipView = (ImageView) rootView.findViewById(R.id.tip);
        if (tipView != null) {
            tipView.setVisibility(GONE);
        }
        iconView = (ImageView) rootView.findViewById(R.id.hang_icon);
        bindListeners();

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    protected abstract boolean isHangEnabled();

    protected abstract int getLayoutResource();

    protected abstract void onHangTriggered();

    protected void onHangFinished() {
        setViewVisible(false);
        cancelCountDown();
    }

    public boolean isAvailable() {
        return isHangEnabled();
    }

    protected abstract void setCountDownText(String time);

    /**
     * From 24 hours up, minutes and seconds are dropped: 50 hours shows "2天 2时", and 48 hours
     * shows "2天 " with no hour part. Below 24 hours the time is zero-padded, so 5 h 3 min 9 s
     * shows "05:03:09".
     */
    protected void setCountDownTime(int hours, int minutes, int seconds) {
        if (hours >= 24) {
            int day = hours / 24;
            int hour = hours - day * 24;
            setCountDownText(day +"天 " + (hour > 0 ? (hour + "时") : ""));
        } else {
            String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            setCountDownText(time);
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHangId() {
        return hangId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected void setViewVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Reads endTime, which setTimeRange sets. Any running timer is cancelled first. When endTime
     * is not after curTime, no new timer starts and onHangFinished is not called, so the view
     * keeps its current visibility.
     */
    protected void startCountDown(long curTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long leftTime = endTime - curTime;
        if (leftTime > 0) {
            countDownTimer = new CountDownTimer(leftTime, 1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds: 3,723,500 gives hh 1, Rmm 123,500, mm 2,
                    // Rss 3,500 and ss 3, shown as "01:02:03".
                    long hh = millisUntilFinished / (60 * 60 * 1000);
                    long Rmm = millisUntilFinished - hh * (60 * 60 * 1000);
                    long mm = Rmm / (60 * 1000);
                    long Rss = Rmm - mm * (60 * 1000);
                    long ss = Rss / (1000);
                    setCountDownTime((int) hh, (int) mm, (int) ss);
                }

                @Override
                public void onFinish() {
                    onHangFinished();
                }
            }.start();
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the icon as the view's background, not its image source. Both icon setters need
     * initView to have run first.
     */
    public void setHangIcon(int iconId) {
        iconView.setBackgroundResource(iconId);
    }

    public void setHangIconUrl(String url) {
        ImageLoader.loadImageWithCache(context, url, iconView);
    }

    public void setHangId(int hangId) {
        this.hangId = hangId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Does nothing until initView has run. After that, the click passes through the same
     * rapid-click filter and 100 ms delay as a real tap.
     */
    public void triggerClick() {
        if (rootView != null) {
            rootView.performClick();
        }
    }
}
