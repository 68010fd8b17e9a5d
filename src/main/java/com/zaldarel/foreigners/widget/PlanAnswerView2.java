/*
 * Answer row with a text, a description and a seek bar rating. Three labels under the bar are
 * highlighted by the zone the progress falls in: left, center or right. setContent fills the texts
 * and puts the thumb at a random start, and getSeekProgress returns the current value as a string.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

import java.util.Random;

public class PlanAnswerView2 extends RelativeLayout {
    private Context context;
    private View rootView;

    private TextView answerText;
    private TextView descText;
    private SeekBar seekBar;
    private TextView seekLeftText;
    private TextView seekCenterText;
    private TextView seekRightText;
    /**
     * 0 means no highlighted label; 1, 2 and 3 mean left, center and right.
     */
    private int currentLevel = 0;

    public PlanAnswerView2(Context context) {
        super(context);
        initView(context);
    }

    public PlanAnswerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanAnswerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context2) {
        this.context = context2;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.item_plan_answer_2, null);
        this.answerText = (TextView) this.rootView.findViewById(R.id.answer);
        this.descText = (TextView) this.rootView.findViewById(R.id.desc);
        this.seekBar = (SeekBar) this.rootView.findViewById(R.id.seek);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls alike.
                updateLevelStyle(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekLeftText = (TextView) this.rootView.findViewById(R.id.seek_left);
        this.seekCenterText = (TextView) this.rootView.findViewById(R.id.seek_center);
        this.seekRightText = (TextView) this.rootView.findViewById(R.id.seek_right);
        addView(this.rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void randomizeSeek() {
        // nextInt(25) gives 0 to 24, so the start is 50 to 74. The direct call refreshes the
        // labels even when setProgress leaves the value unchanged and fires no callback.
        int rp = new Random().nextInt(25) + 50;
        this.seekBar.setProgress(rp);
        updateLevelStyle(rp);
    }

    private void updateLevelStyle(int progress) {
        int level;
        // Below 5 is left, 49 to 51 is center, above 95 is right, and anything else is no zone;
        // e.g. 50 gives 2, 70 gives 0, 97 gives 3.
        if (progress < 5) {
            level = 1;
        } else if (progress <= 48 || progress >= 52) {
            level = progress > 95 ? 3 : 0;
        } else {
            level = 2;
        }
        if (level != this.currentLevel) {
            // A move straight between two highlighted zones resets all labels first, so only the
            // new one stays highlighted; a move into zone 0 resets through the default branch.
            if (this.currentLevel != 0 && level != 0) {
                resetLabelStyles();
            }
            this.currentLevel = level;
            // Each case returns once it has styled its label; nothing follows the switch.
            switch (this.currentLevel) {
                case 1:
                    this.seekLeftText.setTextColor(Color.parseColor("#873FEB"));
                    this.seekLeftText.setTextSize(11.0f);
                    return;
                case 2:
                    this.seekCenterText.setTextColor(Color.parseColor("#873FEB"));
                    this.seekCenterText.setTextSize(11.0f);
                    return;
                case 3:
                    this.seekRightText.setTextColor(Color.parseColor("#873FEB"));
                    this.seekRightText.setTextSize(11.0f);
                    return;
                default:
                    resetLabelStyles();
                    return;
            }
        }
    }

    /**
     * Restores the color and the 9 sp size on all three labels.
     */
    private void resetLabelStyles() {
        this.seekLeftText.setTextColor(Color.parseColor("#999999"));
        this.seekLeftText.setTextSize(9.0f);
        this.seekCenterText.setTextColor(Color.parseColor("#999999"));
        this.seekCenterText.setTextSize(9.0f);
        this.seekRightText.setTextColor(Color.parseColor("#999999"));
        this.seekRightText.setTextSize(9.0f);
    }

    public void setContent(String answer, String desc) {
        this.answerText.setText(answer);
        this.descText.setText(desc);
        randomizeSeek();
    }

    /**
     * Returns the progress as a decimal string, e.g. "63".
     */
    public String getSeekProgress() {
        return this.seekBar.getProgress() + "";
    }
}
