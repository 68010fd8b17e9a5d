/*
 * Drives a round record button through three states: idle, recording and scoring. showState is the
 * one place that sets the state, the button's colour and label, and whether it is enabled. A tap
 * while idle runs startRecording, which checks hasAuthority and then the RECORD_AUDIO permission
 * before handing referenceText and sentenceMode to a lazily created SpeechScorer. A tap while
 * recording moves to scoring and stops the scorer. The scorer's score or error callback returns
 * the view to idle. Subclasses fill in fragment or activity, referenceText, sentenceMode and
 * hasAuthority, and override the empty hooks.
 */
package com.zaldarel.foreigners.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.util.DensityUtil;

/**
 * The shared part of the reading score views: a hint line, a round record button and a score
 * line. A tap on the button starts recording the reference text (after the record-audio
 * permission and the reading authority are checked), a second tap ends it, and the score from
 * {@link SpeechScorer} is shown and handed to the subclass.
 */
abstract class ScoreRecordView extends LinearLayout {

    static final int STATE_IDLE = 0;
    static final int STATE_RECORDING = 1;
    static final int STATE_SCORING = 2;

    /**
     * Request code sent with the record-audio permission request.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x5C0;

    protected final TextView hintView;
    protected final TextView recordButton;
    protected final TextView scoreView;
    private SpeechScorer scorer;

    protected Fragment fragment;
    protected Activity activity;
    protected String referenceText = "";
    protected boolean sentenceMode;
    protected boolean hasAuthority = true;
    /**
     * Holds one of the three STATE_ constants; within this class only showState writes it.
     */
    protected int state = STATE_IDLE;

    ScoreRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dpToPx(context, 8.0F);

        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#99FFFFFF"));
        hintView.setTextSize(13);
        hintView.setGravity(Gravity.CENTER);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int size = DensityUtil.dpToPx(context, 64.0F);
        recordButton = new TextView(context);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setTextColor(Color.WHITE);
        recordButton.setTextSize(13);
        LayoutParams buttonParams = new LayoutParams(size, size);
        buttonParams.topMargin = padding;
        buttonParams.bottomMargin = padding;
        addView(recordButton, buttonParams);

        scoreView = new TextView(context);
        scoreView.setTextColor(Color.parseColor("#FFCF00"));
        scoreView.setTextSize(20);
        scoreView.setGravity(Gravity.CENTER);
        addView(scoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClicked();
            }
        });
        // Puts the button in its idle colour and label before the first tap.
        showState(STATE_IDLE);
    }

    /**
     * The scorer is created on first use; setStrict also creates it.
     */
    private SpeechScorer scorer() {
        if (scorer == null) {
            scorer = new SpeechScorer(getContext());
        }
        return scorer;
    }

    protected void setStrict(boolean strict) {
        scorer().setStrict(strict);
    }

    /** The tap on the record button: start, or end the recording under way. */
    protected void onRecordClicked() {
        // While scoring, a tap does nothing, and the button is disabled in that state anyway.
        if (state == STATE_RECORDING) {
            stopRecording();
        } else if (state == STATE_IDLE) {
            startRecording();
        }
    }

    protected void startRecording() {
        if (!hasAuthority) {
            // Without authority the subclass hook runs, no permission is asked for, and the state
            // stays idle.
            onNoAuthority();
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment is preferred over the activity. If neither is set, nothing is
            // requested. Either way recording does not start, so the user has to tap again once
            // permission is granted.
            if (fragment != null) {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            } else if (activity != null) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            return;
        }
        // The state becomes recording before the scorer starts, so the next tap reaches
        // stopRecording.
        showState(STATE_RECORDING);
        scorer().start(referenceText, sentenceMode, new SpeechScorer.Callback() {
            @Override
            public void onRecordStart() {
                onRecordStarted();
            }

            @Override
            public void onScore(String json, String audioPath, int score) {
                // A score or an error both bring the button back to idle, so the user can try
                // again.
                showState(STATE_IDLE);
                scoreView.setText(score + "分");
                onScored(json, audioPath, score);
            }

            @Override
            public void onError(String message) {
                showState(STATE_IDLE);
                scoreView.setText("评分失败，请重试");
            }
        });
    }

    protected void stopRecording() {
        // Stopping is only possible from recording, so a repeated call cannot send the scorer a
        // second stop.
        if (state != STATE_RECORDING) {
            return;
        }
        showState(STATE_SCORING);
        onScoringStarted();
        scorer().stop();
    }

    /** Drops a recording or a score still to come and goes back to the start. */
    protected void cancelRecording() {
        // Only a scorer that exists and is busy is cancelled. The view is always reset to idle,
        // even when nothing was running.
        if (scorer != null && state != STATE_IDLE) {
            scorer.cancel();
        }
        showState(STATE_IDLE);
    }

    protected void showState(int newState) {
        state = newState;
        // A fresh oval drawable is built on each change, in red for recording, grey for scoring
        // and blue for idle.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (newState == STATE_RECORDING) {
            circle.setColor(Color.parseColor("#FD2629"));
            recordButton.setText("结束");
        } else if (newState == STATE_SCORING) {
            circle.setColor(Color.parseColor("#999999"));
            recordButton.setText("评分中");
        } else {
            circle.setColor(Color.parseColor("#236EE7"));
            recordButton.setText("跟读");
        }
        recordButton.setBackground(circle);
        recordButton.setEnabled(newState != STATE_SCORING);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach also clears the scorer's callback, so a late result does not reach
        // a view that has left the window.
        cancelRecording();
    }

    /**
     * This hook and the two below are empty by default; subclasses override the ones they need.
     */
    protected void onRecordStarted() {
    }

    protected void onScoringStarted() {
    }

    protected void onNoAuthority() {
    }

    protected abstract void onScored(String json, String audioPath, int score);
}
