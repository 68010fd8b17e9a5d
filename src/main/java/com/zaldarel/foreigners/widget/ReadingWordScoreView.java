package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.DensityUtil;

/**
 * Read-aloud scoring of a word, phrase or sentence. Read type 0 is a word, 1 a phrase and 2 the
 * word's first example sentence. In automatic mode recording starts by itself once the model
 * video or audio has finished; with setNonautomatic(true) the user taps to start. After a score
 * the "重听" and "下一个"/"完成" buttons appear.
 */
public class ReadingWordScoreView extends ScoreRecordView {

    /** Every callback has an empty default, so a screen implements only the ones it needs. */
    public interface ReadingScoreListener {
        default void onReadStart() {
        }

        default void onRecordStart() {
        }

        default void onRecordStop() {
        }

        /** examResult is the engine's result JSON. */
        default void onScore(String examResult, int score) {
        }

        /** file is the saved recording ("" when none). */
        default void onScored(String file, int score) {
        }

        default void onReset() {
        }

        default void onInsufficientGems() {
        }

        default void onReplay() {
        }

        default void next() {
        }
    }

    private ReadingScoreListener listener;
    private WordTable wordTable;
    private int readType;
    private boolean automatic = true;
    private boolean britishPron;
    private boolean last;
    private boolean pending;
    private boolean playing;
    private boolean paused;
    private final LinearLayout actionLayout;
    private final TextView nextButton;

    public ReadingWordScoreView(Context context) {
        this(context, null);
    }

    public ReadingWordScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DensityUtil.dpToPx(context, 10.0F);
        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(HORIZONTAL);
        TextView replayButton = new TextView(context);
        replayButton.setText("重听");
        replayButton.setTextColor(Color.WHITE);
        replayButton.setPadding(padding, padding, padding, padding);
        nextButton = new TextView(context);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setPadding(padding, padding, padding, padding);
        actionLayout.addView(replayButton);
        actionLayout.addView(nextButton);
        actionLayout.setVisibility(GONE);
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplay();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.next();
                }
            }
        });
        setLast(false);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReadScoreListener(ReadingScoreListener listener) {
        this.listener = listener;
    }

    /** 0 word, 1 phrase, 2 sentence. */
    public void setReadType(int readType) {
        this.readType = readType;
        updateReference();
    }

    public void setNonautomatic(boolean nonautomatic) {
        this.automatic = !nonautomatic;
    }

    public void setBritishPron(boolean britishPron) {
        this.britishPron = britishPron;
        updateReference();
    }

    public void setWordTable(WordTable wordTable) {
        this.wordTable = wordTable;
        updateReference();
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }

    /** Whether this is the last item, which changes "下一个" to "完成". */
    public void setLast(boolean last) {
        this.last = last;
        nextButton.setText(last ? "完成" : "下一个");
    }

    private void updateReference() {
        if (wordTable == null) {
            return;
        }
        if (readType == 2 && wordTable.sentences != null && !wordTable.sentences.isEmpty()) {
            referenceText = wordTable.sentences.get(0).getBody();
            hintView.setText("");
        } else {
            referenceText = wordTable.name;
            String phonetic = britishPron ? wordTable.phonetic_en : wordTable.phonetic_am;
            hintView.setText(TextUtils.isEmpty(phonetic) ? "" : "/" + phonetic + "/");
        }
        sentenceMode = readType != 0;
    }

    /** Begins a round for the current item; in automatic mode it records once nothing plays. */
    public void startScoring() {
        cancelRecording();
        scoreView.setText("");
        actionLayout.setVisibility(GONE);
        pending = true;
        paused = false;
        if (listener != null) {
            listener.onReadStart();
        }
        if (automatic && !playing) {
            startRecording();
        }
    }

    /** Back to the start for the current item, without recording. */
    public void reset() {
        cancelRecording();
        scoreView.setText("");
        actionLayout.setVisibility(GONE);
        pending = !automatic;
        if (listener != null) {
            listener.onReset();
        }
    }

    /** The model audio or video started: a recording under way would pick it up, so it stops. */
    public void onPlaybackStart() {
        playing = true;
        if (state != STATE_IDLE) {
            cancelRecording();
            pending = true;
        }
    }

    public void onPlaybackEnd() {
        playing = false;
        if (automatic && pending && !paused && state == STATE_IDLE) {
            startRecording();
        }
    }

    public void pauseVideo() {
        paused = true;
        if (state == STATE_RECORDING) {
            cancelRecording();
            pending = true;
        }
    }

    public void resumeVideo() {
        paused = false;
        if (automatic && pending && !playing && state == STATE_IDLE) {
            startRecording();
        }
    }

    public void pause() {
        pauseVideo();
    }

    public void stop() {
        cancelRecording();
        pending = false;
    }

    @Override
    protected void startRecording() {
        if (!hasAuthority) {
            if (listener != null) {
                listener.onInsufficientGems();
            }
            return;
        }
        super.startRecording();
    }

    @Override
    protected void onRecordStarted() {
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    @Override
    protected void onScoringStarted() {
        if (listener != null) {
            listener.onRecordStop();
        }
    }

    @Override
    protected void onScored(String json, String audioPath, int score) {
        pending = false;
        actionLayout.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onScore(json, score);
            listener.onScored(audioPath, score);
        }
    }
}
