/*
 * Shows a dismissible promotion banner that counts down the time left in a fixed window. The view
 * starts hidden. A caller must invoke refresh, which hides it when a current user exists or a
 * stored close flag is set. Otherwise refresh starts a one-second timer that writes the formatted
 * remaining time into the inflated text view. Tapping the close icon stores that flag, stops the
 * timer and hides the banner, so later refresh calls keep it hidden.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.DateUtils;

/**
 * Promotion banner with a countdown of the remaining time.
 */
public class PromoteView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView remainingTimeView;
    private ImageView closeButton;
    /**
     * Kept so that cancelCountDown can stop a running countdown before a new one starts or when
     * the banner is closed.
     */
    private CountDownTimer countDownTimer;


    public PromoteView(Context context) {
        super(context);
        initView(context);
    }

    public PromoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_promote, null);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        remainingTimeView = (TextView) contentView.findViewById(R.id.remaining_time);
        closeButton.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(contentView, params);
        // Hidden until refresh decides whether the banner applies.
        setVisibility(View.GONE);
    }

    /**
     * refresh view visibility and data
     */
    public void refresh() {
        UserTable user = ForeignersApp.currentUser;
        if (user != null) {
            // a present user doesn't see this view
            setVisibility(View.GONE);
            return;
        }
        // onClick stores the flag as the string "true"; anything else stored lets the check pass
        // on to the countdown.
        if ("true".equals((String)PreferenceUtil.get(context,"PROMOTE_VIEW_CLOSE",""))){
            setVisibility(View.GONE);
            return;
        }
        // Cancelling first keeps repeated refresh calls from leaving several timers updating the
        // same text.
        cancelCountDown();
        long createTime = ForeignersApp.currentUser != null ? ForeignersApp.currentUser.ctime_ts : 0;
        // the promotion runs for three days from the creation time
        long remainingTime = 259200000L - (System.currentTimeMillis() - createTime);
        // For example, with createTime one day ago, remainingTime is 259200000 - 86400000 =
        // 172800000 ms, so a two-day countdown runs; an elapsed window gives zero or less and the
        // banner hides.
        if (remainingTime > 0) {
            // ticks once per second
            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millis) {
                    remainingTimeView.setText(DateUtils.formatRemainingTime(millis));
                }

                @Override
                public void onFinish() {
                    //view gone
                    setVisibility(View.GONE);
                }
            }.start();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference makes a second call do nothing.
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            //close
            PreferenceUtil.put(context,"PROMOTE_VIEW_CLOSE","true");
            // Stopping the timer ends the per-second text updates for a banner that is now hidden.
            cancelCountDown();
            setVisibility(View.GONE);
        }
    }


}
