package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.util.DensityUtil;

/**
 * Read-along for scene dialogues: the user reads the current dialogue line after its example and
 * gets a 0–100 score. While the example plays the record button waits; "继续" resumes a paused
 * scene; when the user has nothing to read the controls are hidden.
 */
public class SceneReadingScoreView extends ScoreRecordView {

    public interface ReadScoreListener {
        void onRecordPrepare();

        void onScoringStart();

        void onScoreUpdate(int score);

        void onScoreResult(int totalPer, int starCount);

        void onContinueClicked();
    }

    private ReadScoreListener listener;
    private final TextView continueButton;

    public SceneReadingScoreView(Context context) {
        this(context, null);
    }

    public SceneReadingScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scene's page is white: the hint ("请听示范") reads grey on it.
        hintView.setTextColor(Color.parseColor("#FF666666"));
        int padding = DensityUtil.dpToPx(context, 10.0F);
        continueButton = new TextView(context);
        continueButton.setText("继续");
        continueButton.setTextColor(Color.WHITE);
        continueButton.setPadding(padding * 3, padding, padding * 3, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#236EE7"));
        background.setCornerRadius(padding * 2);
        continueButton.setBackground(background);
        continueButton.setVisibility(GONE);
        addView(continueButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueClicked();
                }
            }
        });
        sentenceMode = true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setReadScoreListener(ReadScoreListener listener) {
        this.listener = listener;
    }

    public void setChapterDialogue(ChapterDialogue dialogue) {
        referenceText = dialogue == null || dialogue.content_en == null ? "" : dialogue.content_en;
    }

    /** The example is playing: the button waits until it is over. */
    public void playExample() {
        cancelRecording();
        showControls(true);
        hintView.setText("请听示范");
        recordButton.setEnabled(false);
    }

    public void stopExample() {
        hintView.setText("");
        recordButton.setEnabled(state != STATE_SCORING);
    }

    /** Starts recording, as a tap on the record button does. */
    public void onStartClicked() {
        showControls(true);
        if (state == STATE_IDLE) {
            startRecording();
        }
    }

    /** The scene is paused: only "继续" is offered. */
    public void showContinue() {
        cancelRecording();
        hintView.setText("");
        recordButton.setVisibility(GONE);
        scoreView.setVisibility(GONE);
        continueButton.setVisibility(VISIBLE);
    }

    /** Nothing for the user to do now: the controls are hidden. */
    public void showComplete() {
        if (state == STATE_RECORDING) {
            cancelRecording();
        }
        continueButton.setVisibility(GONE);
        if (state == STATE_IDLE) {
            showControls(false);
        }
    }

    /** Ready for the next line: an idle record button and no score. */
    public void resetToStart() {
        cancelRecording();
        scoreView.setText("");
        hintView.setText("");
        showControls(true);
    }

    private void showControls(boolean show) {
        continueButton.setVisibility(GONE);
        recordButton.setVisibility(show ? VISIBLE : GONE);
        scoreView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onRecordStarted() {
        if (listener != null) {
            listener.onRecordPrepare();
        }
    }

    @Override
    protected void onScoringStarted() {
        if (listener != null) {
            listener.onScoringStart();
        }
    }

    @Override
    protected void onScored(String json, String audioPath, int score) {
        if (listener != null) {
            listener.onScoreUpdate(score);
        }
    }
}
