/*
 * Shows either a promotional image or a countdown, in hours, minutes, seconds and tenths of a
 * second, to an end time. setEndTime is the entry point: it gets the remaining milliseconds from
 * DateUtils and starts a CountDownTimer that redraws the digits every 100 ms. When the end time is
 * empty, already passed or reached, it switches back to the promotional image. Only one timer runs
 * at a time, because each new end time cancels the previous one first.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DateUtils;

import java.util.ArrayList;

public class BuyVipBottomCountDownView extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView promoteContent;
    private TextView hour1, hour2, hour3, minute1, minute2, second1, second2, millisecond1;
    private RelativeLayout countDownLayout;
    private CountDownTimer countDownTimer;
    private String endTime;

    public BuyVipBottomCountDownView(Context context) {
        super(context);
        initView(context);
    }


    public BuyVipBottomCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BuyVipBottomCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_buy_vip_bottom_count_down, null);
        promoteContent = rootView.findViewById(R.id.bottom_promote_content);
        countDownLayout = rootView.findViewById(R.id.bottom_promote_count_down_layout);
        hour1 = rootView.findViewById(R.id.hour_1);
        hour2 = rootView.findViewById(R.id.hour_2);
        hour3 = rootView.findViewById(R.id.hour_3);
        minute1 = rootView.findViewById(R.id.minute_1);
        minute2 = rootView.findViewById(R.id.minute_2);
        second1 = rootView.findViewById(R.id.second_1);
        second2 = rootView.findViewById(R.id.second_2);
        millisecond1 = rootView.findViewById(R.id.millisecond_1);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Expects hour, minute, second and millisecond at indices 0 to 3. A non-empty list with fewer
     * than four entries would fail on get.
     */
    private void updateDigits(ArrayList<Long> timeArr) {
        if (timeArr != null && timeArr.size() > 0) {
            long hour = timeArr.get(0);
            long minute = timeArr.get(1);
            long second = timeArr.get(2);
            long millisecond = timeArr.get(3);

            // Example: 123 hours shows 1, 2, 3; 5 hours hides the first digit and shows 0, 5.
            // Above 999 hours the first field holds more than one digit, for example 12 for 1234.
            if (hour > 99) {
                hour1.setVisibility(VISIBLE);
                hour1.setText((hour / 100) + "");
            } else {
                hour1.setVisibility(GONE);
            }
            hour2.setText((hour / 10) % 10 + "");
            hour3.setText(hour % 10 + "");

            minute1.setText((minute / 10) % 10 + "");
            minute2.setText(minute % 10 + "");

            second1.setText((second / 10) % 10 + "");
            second2.setText(second % 10 + "");

            // Shows tenths of a second: 750 ms gives 7.
            millisecond1.setText((millisecond / 100) + "");
        } else {
            // A null or empty split result hides the countdown and falls back to the promotional
            // image.
            promoteContent.setVisibility(VISIBLE);
            countDownLayout.setVisibility(GONE);
        }
    }

    public void cancelCountDown() {
        // The field is not cleared, so a later setEndTime call with the same non-null value still
        // returns early and does not restart the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setEndTime(String endTime) {
        // Skips work when the same non-null end time arrives again, so repeated calls do not
        // restart a running countdown; a null end time always goes on to reset the view.
        if (endTime != null && endTime.equals(this.endTime)) {
            return;
        }
        this.endTime = endTime;
        cancelCountDown();
        if (!TextUtils.isEmpty(endTime)) {
            promoteContent.setVisibility(GONE);
            countDownLayout.setVisibility(VISIBLE);
            // A zero or negative result means the end time has passed, so no timer is created.
            long startTimer = DateUtils.getMillisUntil(this.endTime);
            if (startTimer > 0) {
                // Ticks every 100 ms to match the tenths-of-a-second digit.
                countDownTimer = new CountDownTimer(startTimer, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateDigits(DateUtils.splitMillis(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        promoteContent.setVisibility(VISIBLE);
                        countDownLayout.setVisibility(GONE);
                    }
                }.start();
            } else {
                promoteContent.setVisibility(VISIBLE);
                countDownLayout.setVisibility(GONE);
            }
        } else {
            promoteContent.setVisibility(VISIBLE);
            countDownLayout.setVisibility(GONE);
        }
    }
}
