package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

/**
 * Speaking practice: the user reads a word or sentence aloud and gets a 0–100 pronunciation
 * score through {@link ReadingCallback#onResult}. Without reading authority a tap only reports
 * {@link ReadingCallback#onNoAuthority}. Hard mode scores strictly.
 */
public class TalkScoreView extends ScoreRecordView {

    public interface ReadingCallback {
        void onResult(String referenceText, int score);

        void onScoring();

        void onNoAuthority();

        void onRecordStart();
    }

    private ReadingCallback callback;

    public TalkScoreView(Context context) {
        this(context, null);
    }

    public TalkScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Shows the phonetic to read by; british only changes the label in front of it. */
    public void setDictionary(String phonetic, boolean british) {
        hintView.setText(TextUtils.isEmpty(phonetic) ? "" : (british ? "英 /" : "美 /") + phonetic + "/");
    }

    public void setHardMode(boolean hardMode) {
        setStrict(hardMode);
    }

    /** The text to read; a text with a space is scored as a sentence. */
    public void setReferenceText(String text, ReadingCallback callback) {
        this.referenceText = text == null ? "" : text.trim();
        this.sentenceMode = referenceText.contains(" ");
        this.callback = callback;
        scoreView.setText("");
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }

    /** Back to the start for a new try: any recording is dropped and the score cleared. */
    public void restart() {
        cancelRecording();
        scoreView.setText("");
    }

    public void cancelRecord() {
        cancelRecording();
    }

    @Override
    protected void onRecordStarted() {
        if (callback != null) {
            callback.onRecordStart();
        }
    }

    @Override
    protected void onScoringStarted() {
        if (callback != null) {
            callback.onScoring();
        }
    }

    @Override
    protected void onNoAuthority() {
        if (callback != null) {
            callback.onNoAuthority();
        }
    }

    @Override
    protected void onScored(String json, String audioPath, int score) {
        if (callback != null) {
            callback.onResult(referenceText, score);
        }
    }
}
