/*
 * Shows a text-only hang variant from view_hang_2: the inherited countdown writes into a plain
 * TextView. isHangEnabled shows the view and starts the countdown only while the current time is
 * within startTime..endTime (ends included), and hides the view otherwise.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class HangView2 extends BaseHangView {
    private TextView countDownText;

    public HangView2(Context context) {
        super(context);
        initView(context);
    }

    public HangView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HangView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_hang_2;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        countDownText = rootView.findViewById(R.id.hang_progress_text);
    }

    @Override
    protected void setCountDownText(String text) {
        if (countDownText != null) {
            countDownText.setText(text);
        }
    }

    /**
     * Does nothing here, so the call from isHangEnabled has no extra effect in this variant.
     */
    @Override
    protected void onHangTriggered() {

    }

    @Override
    public boolean isHangEnabled() {
        // The text is made visible on every check, even when the whole view is then hidden.
        if (countDownText != null) {
            countDownText.setVisibility(VISIBLE);
        }

        long now = System.currentTimeMillis();
        // 倒计时只在start和end之间
        if (now >= startTime && now <= endTime) {
            setViewVisible(true);
            startCountDown(now);
            onHangTriggered();

            return true;
        } else {
            setViewVisible(false);
        }

        return false;
    }
}
