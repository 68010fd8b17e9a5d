/*
 * Shows a speaker icon that plays one audio source when tapped. A tap releases video players,
 * swaps the icon for a loading spinner, hands mAudioPath and mLoopNum to AudioPlayer with
 * mAudioListener as callback, and posts a START WordAudioEvent carrying the path. The callback
 * turns the spinner back into the animated icon once a duration arrives, stops the animation on
 * completion or error, and stops playback once the view is no longer shown. Views registered on
 * EventBus stop their own animation on START events for other paths and stop playback on STOP
 * events, so the caller must pair registerEventBus with unregisterEventBus.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.busevent.WordAudioEvent;
import com.zaldarel.foreigners.video.VideoUtils;

import de.greenrobot.event.EventBus;

public class TrumpetAudioView extends RelativeLayout {

    private Context mContext;

    private View mPlayingContainer;
    private RelativeLayout mPlayingView;
    private TrumpetImageView2 mTrumpet;

    private ProgressBar mLoading;

    /**
     * Passed to prepareSource on each tap; setLoopNum keeps it at 1 or above.
     */
    private int mLoopNum = 1;

    /**
     * Set to an empty string when no playable path is given, in which case a tap does nothing.
     */
    private String mAudioPath;

    private PlayCompleteListener mPlayCompleteListener;

    public interface PlayCompleteListener {

        void onComplete();
    }

    /**
     * Single callback object handed to AudioPlayer.obtain on every tap; it drives the switch
     * between spinner and icon.
     */
    private AudioPlayer.PlayerCallback mAudioListener = new AudioPlayer.PlayerCallback() {

        @Override
        public void onComplete() {
            mTrumpet.stopAnimation();
            if (mPlayCompleteListener != null) {
                mPlayCompleteListener.onComplete();
            }
        }

        @Override
        public void onDuration(long duration) {
            // A reported duration is taken as the sign that loading finished, so the spinner hides
            // and the icon starts animating.
            mLoading.setVisibility(View.GONE);
            mTrumpet.setVisibility(View.VISIBLE);
            mTrumpet.startAnimation();
        }

        @Override
        public void onProgress(long progress) {
            // Stop playback once the view is no longer on screen
            if (mPlayingContainer == null || !mPlayingContainer.isShown()) {
                stopPlayback();
            }
        }

        @Override
        public void onRepeat(int count) {
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onError() {
            // Restores the static icon and hides the spinner, so the view can be tapped again
            // after a failure.
            mTrumpet.stopAnimation();
            mLoading.setVisibility(View.GONE);
            mTrumpet.setVisibility(View.VISIBLE);
        }
    };

    public TrumpetAudioView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TrumpetAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TrumpetAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and later attached with addView's default layout params.
        mPlayingContainer = LayoutInflater.from(mContext).inflate(R.layout.view_word_audio, null);

        mPlayingView = (RelativeLayout) mPlayingContainer.findViewById(R.id.word_audio_playing_view);
        mTrumpet = (TrumpetImageView2) mPlayingContainer.findViewById(R.id.word_audio_playing);
        mTrumpet.setType(TrumpetImageViewType.SMALL);
        mLoading = (ProgressBar) mPlayingContainer.findViewById(R.id.word_audio_loading);
        mLoading.setAlpha(0.6f);

        mPlayingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases video playback before the audio starts, so the two do not play
                // together.
                VideoUtils.releaseAllPlayers();
                if (!TextUtils.isEmpty(mAudioPath)) {
                    mLoading.setVisibility(View.VISIBLE);
                    mTrumpet.setVisibility(View.GONE);

                    // Prepares playback with the current path and loop count; the START event
                    // posted next tells other registered views to stop their animation.
                    AudioPlayer.obtain(mAudioListener).prepareSource(mAudioPath, mLoopNum);
                    WordAudioEvent event = new WordAudioEvent(WordAudioEvent.WordAudioAction.START);
                    // The audio path serves as the word id that other views compare with their own
                    // mAudioPath.
                    event.setWordId(mAudioPath);
                    EventBus.getDefault().post(event);
                }
            }
        });

        addView(mPlayingContainer);
    }


    /**
     * Registers with priority 0. Any exception, such as one for an already registered subscriber,
     * is swallowed, so repeated calls do not throw.
     */
    public void registerEventBus() {
        try {
            EventBus.getDefault().register(this, 0);

        } catch (Exception ex) {

        }
    }

    /**
     * Switches the icon to the HEADER style and sets its still background explicitly.
     */
    public void setHeaderStyle() {

        mTrumpet.setType(TrumpetImageViewType.HEADER);
        mTrumpet.setBackgroundResource(R.mipmap.my_record_trumpet_3);
    }

    /**
     * Simulates a tap, so it follows the same path as a user click, including posting START.
     */
    public void triggerPlay() {
        if (mPlayingView != null) {
            mPlayingView.performClick();
        }
    }

    /**
     * Used by the progress callback, STOP events and callers; the animation is stopped before the
     * player.
     */
    public void stopPlayback() {
        stopTrumpetAnimation();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    public void stopTrumpetAnimation() {
        if(mTrumpet != null) {
            mTrumpet.stopAnimation();
        }
    }

    /**
     * Pair with registerEventBus so the bus stops delivering WordAudioEvents to this view.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus on the main thread; views that are not shown ignore every event.
     */
    public void onEventMainThread(WordAudioEvent event) {
        if (!isShown()) {
            return;
        }

        if (WordAudioEvent.WordAudioAction.START == event.getAction()) {
            // A START for a different path only stops this view's animation and leaves the player
            // alone. A START for this view's own path, such as the one posted by its own tap,
            // changes nothing.
            if (!TextUtils.isEmpty(event.getWordId()) && !event.getWordId().equals(mAudioPath)) {
                stopTrumpetAnimation();
            }

        } else if (WordAudioEvent.WordAudioAction.STOP == event.getAction()) {
            stopPlayback();
        }
    }

    /**
     * Values of 0 or below are ignored, so the count keeps its previous value, which starts at 1.
     */
    public void setLoopNum(int mLoopNum) {
        if (mLoopNum > 0) {
            this.mLoopNum = mLoopNum;
        }
    }

    public void setTrumpetType(TrumpetImageViewType mType) {
        mTrumpet.setType(mType);
    }

    /**
     * Null, empty or the literal text "null" clears the path and hides the icon; after
     * setmAudioPath("null"), taps do nothing.
     */
    public void setmAudioPath(String mAudioPath) {
        if (!TextUtils.isEmpty(mAudioPath) && !"null".equals(mAudioPath)) {
            mTrumpet.setVisibility(View.VISIBLE);
            this.mAudioPath = mAudioPath;
        } else {
            this.mAudioPath = "";
            mTrumpet.setVisibility(View.GONE);
        }
    }

    public void setmPlayCompleteListener(PlayCompleteListener mPlayCompleteListener) {
        this.mPlayCompleteListener = mPlayCompleteListener;
    }

}
