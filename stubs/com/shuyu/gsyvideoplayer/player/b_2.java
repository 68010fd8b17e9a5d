// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the player manager the code calls b_2,
// here driving android.media.MediaPlayer (no IJK/Exo engine is rebuilt).
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.File;
import java.util.List;

public class b_2 implements IPlayerManager {
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private float speed = 1f;
    private float appliedSpeed = 1f;

    /**
     * The options list is never read here, whereas GSYVideoPlayer's IJK player manager sets each
     * of these options on its IjkMediaPlayer before preparing it.
     */
    @Override
    public void initVideoPlayer(Context context, String url, List<VideoOptionModel> options,
                                final GSYMediaPlayerListener listener) {
        release();
        mediaPlayer = new MediaPlayer();
        prepared = false;
        appliedSpeed = 1f;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) listener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) listener.onAutoCompletion();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onError(what, extra);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onInfo(what, extra);
                return false;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) listener.onSeekComplete();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) listener.onBufferingUpdate(percent);
            }
        });
        try {
            if (url.startsWith("/")) {
                mediaPlayer.setDataSource(context, Uri.fromFile(new File(url)));
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(url));
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void showDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            applySpeed();
        }
    }

    /** Kept for the next start; applied at once while playing (a new speed on a paused player would start it). */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) applySpeed();
    }

    private void applySpeed() {
        if (speed != appliedSpeed) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            appliedSpeed = speed;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) position);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
