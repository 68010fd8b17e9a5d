/*
 * Wraps a speaker icon that plays one audio clip on tap. It shows a spinner until the player
 * reports a duration, then an animated icon until playback completes. setmAudioPath picks a local
 * cached file when one exists and otherwise keeps the remote path. Instances coordinate through
 * EventBus: a tap posts a START event tagged with this view's path and random id, other shown and
 * registered instances reset their icons, and a STOP event halts playback. registerEventBus and
 * unregisterEventBus must bracket the period in which events should be received.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.video.VideoPreloader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Random;

public class WordAudioView extends RelativeLayout {

    private RelativeLayout audioLayout;
    private String audioPath;
    private TrumpetImageView playingView;
    private ProgressBar loadingView;
    private PlayListener playListener;
    private Context context;
    private View containerView;
    /**
     * Random per instance and appended to audioPath in event ids, so two views holding the same
     * clip can still tell their own START event from another view's.
     */
    private int randomId;
    /**
     * Repeat count passed to the player; it starts at 1, and setLoopNum keeps it positive.
     */
    private int loopNum = 1;

    public WordAudioView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WordAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        randomId = new Random().nextInt();
        containerView = LayoutInflater.from(context).inflate(R.layout.view_sentence_audio, null);
        audioLayout = (RelativeLayout) containerView.findViewById(R.id.audio_layout);
        playingView = (TrumpetImageView) containerView.findViewById(R.id.sentence_audio_playing);
        loadingView = (ProgressBar) containerView.findViewById(R.id.sentence_audio_loading);

        audioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path, which setmAudioPath sets for blank or "null" input, makes taps do
                // nothing.
                if (!TextUtils.isEmpty(audioPath)) {
                    // The spinner shows first; the callback's onDuration or onError later swaps it
                    // back to the icon.
                    loadingView.setVisibility(View.VISIBLE);
                    playingView.setVisibility(View.GONE);

                    AudioPlayer.obtain(audioListener).prepareSource(audioPath, loopNum);
                    SentenceAudioEvent event = new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.START);
                    // The sender's own id matches here, so its own handler ignores this START
                    // while every other shown listener resets.
                    event.setSentenceId(audioPath + randomId);
                    EventBus.getDefault().post(event);
                }
            }
        });

        addView(containerView);
    }

    private void stopPlayingAnimation() {
        if (playingView != null) {
            playingView.stopAnimation();
        }
    }

    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {

        @Override
        public void onStop() {

        }

        @Override
        public void onRepeat(int leftRepeatNum) {

        }

        @Override
        public void onError() {
            playingView.stopAnimation();
            loadingView.setVisibility(View.GONE);
            playingView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onProgress(long cur) {
            // Progress ticks double as a visibility check: once the view is gone or hidden, the
            // shared player is stopped.
            if (containerView == null || !containerView.isShown()) {
                stopAudio();
            }
        }

        @Override
        public void onDuration(long duration) {
            // The first duration report is treated as the start of playback: the spinner goes
            // away, the animation starts and the listener is told.
            loadingView.setVisibility(View.GONE);
            playingView.setVisibility(View.VISIBLE);
            playingView.startAnimation();
            if (playListener != null) {
                playListener.onStart();
            }
        }

        @Override
        public void onComplete() {
            playingView.stopAnimation();
            if (playListener != null) {
                playListener.onComplete();
            }
        }
    };

    public void registerEventBus() {
        try {
            // Registers with priority 0. Any exception thrown by register is swallowed, so a
            // failed registration leaves the view silently without events.
            EventBus.getDefault().register(this, 0);
        } catch (Exception e) {
        }
    }

    public void triggerClick() {
        if (audioLayout != null) {
            // Sets the layout's tag to true and then runs the tap handler as if the user had
            // tapped.
            audioLayout.setTag(true);
            audioLayout.performClick();
        }
    }

    public void stopAudio() {
        // Stops this view's animation, then stops the shared player instance if one exists,
        // whichever view started it.
        stopPlayingAnimation();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SentenceAudioEvent sentenceAudioEvent) {
        // Hidden views ignore every event, STOP included, so a hidden instance keeps whatever
        // state it had.
        if (!this.isShown()) {
            return;
        }
        if (SentenceAudioEvent.SentenceAudioAction.START == sentenceAudioEvent.getAction()
                && !TextUtils.isEmpty(sentenceAudioEvent.getSentenceId())
                && !sentenceAudioEvent.getSentenceId().equals(audioPath + randomId)) {
            stopPlayingAnimation();
            // Only a view still waiting on its spinner needs the icon restored; a view that had
            // reached playback only loses its animation.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                playingView.setVisibility(View.VISIBLE);
            }
        } else if (SentenceAudioEvent.SentenceAudioAction.STOP == sentenceAudioEvent.getAction()) {
            stopAudio();
        }
    }

    public void setAnimationDrawable(int animId) {
        playingView.setAnimationDrawable(animId);
    }

    public void setLoopNum(int loopNum) {
        // Zero and negative counts are ignored, leaving the previous value.
        if (loopNum > 0) {
            this.loopNum = loopNum;
        }
    }

    public void setmAudioPath(String audioPath) {

        // The literal string null is treated like a missing path.
        if (TextUtils.isEmpty(audioPath) || "null".equals(audioPath)) {
            this.audioPath = "";
            playingView.setVisibility(View.GONE);
            return;
        } else {
            playingView.setVisibility(View.VISIBLE);
        }

        // Cache files are named by the MD5 of the source path under the external cache directory.
        // A URL whose file is already there plays from disk; otherwise preloading is requested and
        // the remote path is used for this play.
        String md5 = HashUtils.md5(audioPath);
        File atmFile = new File(AppInitializer.getExternalCachePath(
                ForeignersApp.appContext, "/cache/") + md5);
        if (atmFile.exists()) {
            this.audioPath = atmFile.getAbsolutePath();
        } else {
            VideoPreloader.getInstance().preloadUrls(audioPath);
            this.audioPath = audioPath;
        }
    }

    public void setmPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayListener {
        void onStart();
        void onComplete();
    }
}
