/*
 * Shows either a "daily sign-in" label with its icon or, once signed in, a countdown in HH:MM:SS.
 * setSignInData records the state and shows or hides the icon. startCountDown does nothing unless
 * the view is signed in. Any running timer is replaced, and when it finishes the view returns to
 * the unsigned label. The timer keeps ticking until it finishes or stop cancels it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DateUtils;

public class CountDownView extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView icon;
    private StrokeGradientTextView timeText;
    /**
     * At most one timer is active, because startCountDown cancels the previous one before creating
     * another.
     */
    private CountDownTimer timer;
    /**
     * Starts false, so startCountDown is a no-op until setSignInData(true) is called.
     */
    private boolean signedIn;

    public CountDownView(Context context) {
        super(context);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_count_down, null);
        icon = (ImageView) rootView.findViewById(R.id.sign_in_top);
        timeText = (StrokeGradientTextView) rootView.findViewById(R.id.sign_in_text);
        // A single space keeps the text view non-empty until a real value is set.
        timeText.setContent(" ");
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    private void setTime(int hour, int minute, int second) {
        // Zero-pads each part to two digits; for example, 3, 5 and 7 become "03:05:07".
        timeText.setContent(String.format("%02d:%02d:%02d", hour, minute, second));
    }

    public void startCountDown() {
        if (!signedIn) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        String day = DateUtils.getDateString(1);
        // Milliseconds until 00:00:00 of the date DateUtils returns for 1. If this is not
        // positive, no timer starts and the text keeps its previous content.
        long futureTime = DateUtils.getMillisUntil(day + " 00:00:00");
        if (futureTime > 0) {
            timer = new CountDownTimer(futureTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into whole hours, minutes and seconds. For
                    // example, 3,725,000 gives 1 hour, 125,000 left, then 2 minutes and 5 seconds,
                    // shown as "01:02:05".
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    long tempSeconds = millisUntilFinished - (1000 * 60 * 60 * hours);
                    long minutes = tempSeconds / (1000 * 60);
                    long seconds = (tempSeconds - (1000 * 60 * minutes)) / 1000;
                    setTime((int)hours, (int)minutes, (int)seconds);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the view reverts to the unsigned label and icon.
                    setSignInData(false);
                }
            }.start();
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setSignInData(boolean signed) {
        this.signedIn = signed;
        // Signing in only hides the icon; the time text appears once startCountDown runs and its
        // timer ticks.
        if (signed) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            timeText.setContent("每日签到");
        }
    }
}
