/*
 * Inflates a word-card layout into this RelativeLayout and runs one display round per
 * startPlayback call. setWordTable fills the name, the translation and the optional sentence
 * video. startPlayback passes the translation to AudioPlayer.prepareSource and arms a one-shot
 * 5-second Timer. The video's completion callback and the timer task each set one volatile flag
 * and then call the synchronized dismissIfReady, which closes the dialog given through setDialog.
 * setWordTable must run before startPlayback, because startPlayback reads the word and the video
 * area's visibility that setWordTable decides.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.NoOpLogger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a word, its translation and, when the first sentence has one, a sentence video. The host
 * dialog closes only once both the video has finished and the 5-second timer has run, whichever
 * happens last; without a video, once the timer has run.
 */
public class PlayTransDialogView extends RelativeLayout {

    private Context context;

    private View contentView;
    private View topPlaceView;

    private RoundRectLayout imageContainer;
    private MultiSampleVideo videoView;
    private TextView explainView;
    private StrokeGradientTextView nameView;

    /**
     * Dialog to close. dismissDialog sets it back to null after any attempt, so each newly shown
     * dialog needs its own setDialog call.
     */
    private Dialog dialog;


    private WordTable wordTable;

    /**
     * Timer of the current round. Each startPlayback replaces it, and cancelTimer clears it.
     */
    private Timer hideTimer;

    /**
     * Written from the video callback and from the Timer thread, and read in dismissIfReady.
     * volatile lets each thread see the other's write.
     */
    private volatile boolean videoFinished;
    private volatile boolean timerElapsed;


    public PlayTransDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayTransDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayTransDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflated without a parent, so the layout root's own params are dropped; explicit
        // WRAP_CONTENT params are supplied when it is added below.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_play_trans, null);

        topPlaceView = contentView.findViewById(R.id.top_place_view);

        imageContainer = contentView.findViewById(R.id.ll_image_item);

        imageContainer.setCornerRadius(DensityUtil.dp2px(this.context,7));

        videoView = contentView.findViewById(R.id.sentence_image);

        // Attached once here, so the same callback serves every video that setWordTable loads
        // later.
        videoView.setVideoAllCallBack(new VideoCompletionCallback());

        explainView = contentView.findViewById(R.id.explain);
        nameView = contentView.findViewById(R.id.name);

        nameView.setContent("");


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(contentView, params);
    }

    /**
     * Overrides only completion; every other player callback keeps NoOpLogger's behaviour.
     */
    class VideoCompletionCallback extends NoOpLogger {
        //播放结束
        @Override
        public void onAutoComplete(String url, Object... objects) {
            videoFinished = true;
            // If the timer has already run, the round can end now. Otherwise the player is
            // stopped, and the timer task later finds videoFinished set.
            if (isTimerElapsed()) {
                dismissIfReady();
            } else {
                stopVideo();
            }
        }
    }

    public void cancelTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }


    public void stopVideo() {
        if (videoView != null) {
            videoView.stopPlay();
        }
    }

    public void startPlayback() {
        // Cancelling first stops a timer from an earlier round from firing into this one.
        cancelTimer();
        // Both flags are reset so an earlier round's state cannot count toward this one. A word
        // without a video (setWordTable hid its area) has nothing to wait for, so only the timer
        // closes the dialog.
        videoFinished = imageContainer.getVisibility() != VISIBLE;
        timerElapsed = false;

        // Stops any video still playing from before this round.
        stopVideo();

        // wordTable is null here unless setWordTable has been called.
        AudioPlayer.obtain(null).prepareSource(wordTable.getZhTrans(), 1);

        // The task cancels this final local rather than hideTimer, because a later startPlayback
        // may already have replaced hideTimer.
        final Timer timer = new Timer();
        hideTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ends the Timer's thread after this single run.
                timer.cancel();
                timerElapsed = true;
                dismissIfReady();
            }
        };
        // Runs once after 5000 ms on the Timer's own thread, so dismissIfReady can run off the
        // main thread.
        hideTimer.schedule(task, 5000);
    }

    public void setTopPlaceVisible(boolean visible) {
        if (visible) {
            topPlaceView.setVisibility(VISIBLE);
        } else {
            topPlaceView.setVisibility(GONE);
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setWordTable(WordTable wordTable) {
        this.wordTable = wordTable;

        nameView.setContent(wordTable.name + " ");
        explainView.setText(wordTable.getFirstTranslations(true, false));

        ArrayList<Sentence> sentences = wordTable.sentences;
        // Only the first sentence is checked. A null or empty list hides the video area, the same
        // as a sentence without a video.
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = sentences.get(0);

            if (!sentence.had_video) {
                imageContainer.setVisibility(GONE);
            } else {
                imageContainer.setVisibility(VISIBLE);
                videoView.setPlayPosition(50);
                videoView.setLooping(false);
                videoView.loadVideo(sentence.getSentenceVideo(), sentence.getSentenceVideoThumb());
            }
        } else {
            imageContainer.setVisibility(GONE);
        }
    }

    private boolean isTimerElapsed() {
        return timerElapsed;
    }

    /**
     * synchronized so the video callback and the timer task cannot both pass the check and dismiss
     * twice. Both flags are cleared first, so a repeated call finds nothing to do.
     */
    private synchronized void dismissIfReady() {
        if (videoFinished && timerElapsed) {
            videoFinished = false;
            timerElapsed = false;

            dismissDialog();
        }
    }


    private void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    // Expects a ContextWrapper. A failed cast, like any other exception here, ends
                    // in the empty catch.
                    Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                    // The dismiss is skipped while the owning Activity is finishing or destroyed,
                    // because its window may already be gone.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()
                                && !((Activity) context).isDestroyed()) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
                // Cleared even when the dialog was not showing or was not dismissed.
                dialog = null;
            }
        } catch (Exception e) {
        }
    }
}
