/*
 * A purchase button built from an inflated layout. It shows a price title, a price, an optional
 * struck-through original price, an optional discount badge and a countdown to an end time.
 * setEndTime stores the deadline and starts a one-second CountDownTimer; each tick splits the
 * remaining milliseconds into hours, minutes and seconds for setCountDownText, and the countdown
 * row hides when the deadline has passed or the timer finishes. Touching the inner buy view plays
 * a sound and a press animation, and taps that pass the 200 ms debounce reach the caller's
 * listener after 100 ms. Within this class, cancelCountDown is called only from the timer's
 * onFinish.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.SoundPlayer;

public class CustomerButton extends RelativeLayout {
    private StrokeGradientTextView priceTitleView;
    private StrokeGradientTextView priceView;
    private LinearLayout countDownLayout;
    private TextView originalPriceView;
    private LinearLayout countDownViewLayout;
    private TextView countDownTextView;
    private RelativeLayout discountView;
    private StrokeGradientTextView discountNumView;
    private RelativeLayout buyButton;

    private Context context;
    private View rootView;
    private CountDownTimer countDownTimer;

    /**
     * Time in ms of the last tap accepted by isDoubleClick. Starting at 0 makes the first tap
     * always pass.
     */
    private long lastClickTime = 0;
    /**
     * Deadline in epoch milliseconds, compared against System.currentTimeMillis().
     */
    private long endTime;
    /**
     * May be null; taps are then still debounced but go nowhere.
     */
    private OnClickListener clickListener;

    public CustomerButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A tap 200 ms or less after the last accepted one is a repeat. A rejected tap does not move
     * lastClickTime, so a burst is measured from its first tap. With taps at 1000, 1150 and 1250
     * ms, the second is dropped (150) and the third passes (250).
     */
    private boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <= 200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root params are ignored; the view is added
        // below with wrap_content params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_customer_button,null);
        buyButton = rootView.findViewById(R.id.buy);
        priceTitleView = rootView.findViewById(R.id.price_title);
        priceView = rootView.findViewById(R.id.price);
        countDownLayout = rootView.findViewById(R.id.cnt_down_view);
        originalPriceView = rootView.findViewById(R.id.cnt_down);
        // The strike-through flag is added to the paint's existing flags.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        countDownViewLayout = rootView.findViewById(R.id.count_down_view);
        countDownTextView = rootView.findViewById(R.id.count_down);
        discountView = rootView.findViewById(R.id.discount_view);
        discountNumView = rootView.findViewById(R.id.discount_num);

        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    return;
                }
                if (null != clickListener) {
                    // The listener runs 100 ms after the tap, posted on the root view's message
                    // queue.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickListener.onClick(view);
                        }
                    }, 100);
                }
            }
        });

        // Returns false so the touch still reaches the click listener above; this listener only
        // adds sound and press feedback.
        buyButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    AnimUtils.pressDown(view);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                        motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(view);
                }
                return false;
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView,layoutParams);
    }

    /**
     * From 24 hours up, only days and the leftover hours are shown and minutes and seconds are
     * dropped. Hour 50 gives day 2 and hour 2; hour 48 leaves hour 0, so the hour part is omitted.
     * Under a day the text is HH:MM:SS.
     */
    private void setCountDownText(int hour, int minute, int sec) {
        if (hour >= 24) {
            int day = hour / 24;
            hour = hour - day * 24;
            countDownTextView.setText(day + "天 " +
                    (hour > 0 ? hour + "时" : ""));
        } else {
            countDownTextView.setText(String.format("%02d:%02d:%02d", hour, minute, sec));
        }
    }

    /**
     * Cancels any running timer first, so repeated setEndTime calls leave only one ticking. The
     * duration is measured from the systemTime passed in, not from a fresh clock read.
     */
    private void startCountDown(long systemTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long countDownTime = endTime - systemTime;
        if (countDownTime > 0) {
            countDownTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 3,723,000 ms left gives hour 1, a remainder of 123,000, minute 2, a
                    // remainder of 3,000 and sec 3, shown as 01:02:03.
                    long hour = millisUntilFinished / (1000 * 60 * 60);
                    long hourRemain = millisUntilFinished - hour * (1000 * 60 * 60);
                    long minute = hourRemain / (1000 * 60);
                    long minuteRemain = hourRemain - minute * (1000 * 60);
                    long sec = minuteRemain / 1000;

                    setCountDownText((int) hour, (int) minute, (int) sec);
                }

                @Override
                public void onFinish() {
                    countDownViewLayout.setVisibility(View.GONE);
                    cancelCountDown();
                }
            }.start();
        } else {
            // A span of zero or less hides the countdown row instead of starting a timer.
            countDownViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty originalPrice hides the whole row holding the struck-through price.
     */
    public void setPrice(String priceTitle, String price, String originalPrice) {
        priceTitleView.setContent(priceTitle);
        priceView.setContent(price);
        if (TextUtils.isEmpty(originalPrice)) {
            countDownLayout.setVisibility(View.GONE);
        } else {
            countDownLayout.setVisibility(View.VISIBLE);
            originalPriceView.setText(originalPrice);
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

    public void setDiscountNum(String discountNum) {
        // This is an exact string compare, so only "0%" itself counts as no discount.
        if (!TextUtils.isEmpty(discountNum) && !"0%".equals(discountNum)) {
            discountNumView.setContent(discountNum);
            discountView.setVisibility(VISIBLE);
        } else {
            discountView.setVisibility(GONE);
        }
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // The clock is read once and handed on, so the visibility check and the timer duration use
        // the same instant.
        long systemTime = System.currentTimeMillis();
        if (endTime > systemTime) {
            countDownViewLayout.setVisibility(VISIBLE);
            startCountDown(systemTime);
        } else {
            countDownViewLayout.setVisibility(GONE);
        }
    }
}
