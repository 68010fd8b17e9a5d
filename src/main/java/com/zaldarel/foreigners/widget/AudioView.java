/*
 * A compound view that plays an audio clip when its trumpet icon is tapped, and animates the icon
 * during playback. setmAudioPath resolves the clip, preferring a file with the same name in the
 * app's external audio cache. The tap handler passes that path and the loop count to the shared
 * AudioPlayer, with this view's listener attached. That listener starts and stops the animation
 * and forwards completion to an optional PlayCompleteListener. play() goes through the same tap
 * path, and stop() halts both the animation and the player.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.video.VideoTracker;

import java.io.File;

public class AudioView extends RelativeLayout {
    private Context context;
    private String audioPath; // 语音路径
    /**
     * This count is passed to the player on each play. setLoopNum ignores zero or negative values,
     * so the count stays positive.
     */
    private int loopCount = 3;
    private PlayCompleteListener completeListener;
    private TrumpetImageView trumpetView; // 听音

    public AudioView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setmAudioPath(String mPath) {
        // A null or empty path returns early and leaves any previously set clip in place.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // Prefer a locally cached copy of the audio file when present
        String fileName = mPath.substring(mPath.lastIndexOf("/") + 1);
        File destFile = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/audio/") + fileName);
        if (destFile.exists()) {
            audioPath = destFile.getAbsolutePath();
        } else {
            audioPath = mPath;
        }
    }

    public void setLoopNum(int loopCount) {
        if (loopCount > 0) {
            this.loopCount = loopCount;
        }
    }

    public void setmPlayCompleteListener(PlayCompleteListener mPlayCompleteListener) {
        this.completeListener = mPlayCompleteListener;
    }

    private void initView() {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_audio, null);
        addView(mView);

        // The lookup succeeds because the inflated layout was just added as this view's child.
        trumpetView = (TrumpetImageView) findViewById(R.id.audio_play_trumpet_view);
        trumpetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoTracker.track();
                // A tap before any path is set only records the tracking call and plays nothing.
                if (!TextUtils.isEmpty(audioPath)) {
                    AudioPlayer.getInstance(playerListener).play(audioPath, loopCount);
                }
            }
        });
    }

    /**
     * Field initializers run right after super(...) and before initView in the constructor body,
     * so this listener is set before any tap can use it.
     */
    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {

        @Override
        public void onPlayStop() {
            trumpetView.stopAnimation();
        }

        @Override
        public void onPlayStart() {
            trumpetView.startAnimation();
        }

        @Override
        public void onPlayComplete() {
            trumpetView.stopAnimation();
            if (completeListener != null) {
                completeListener.onPlayComplete();
            }
        }
    };

    /** Plays the audio as a tap on the trumpet does. */
    public void play() {
        trumpetView.performClick();
    }

    public void stop() {
        trumpetView.stopAnimation();
        // The null check lets stop() run even when getInstance() returns no player.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    public interface PlayCompleteListener {
        void onPlayComplete();
    }

}
