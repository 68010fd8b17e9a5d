// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a manager owning one media engine and the
// listener (player view) it reports to. n() sets it up and l() supplies the engine, as the code calls them.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.b_2;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this manager sets up and releases the engine on the calling thread; the
 * library hands prepare, display and release to its own handler thread.
 */
public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected IPlayerManager playerManager;
    /**
     * Held as a strong reference here, while the library keeps the listener in a WeakReference, so
     * here the manager keeps a dropped player view alive until setListener(null).
     */
    protected GSYMediaPlayerListener listener;
    protected List<VideoOptionModel> optionModelList = new ArrayList<>();
    protected String playUrl;

    protected void n() {
        playerManager = l();
    }

    protected IPlayerManager l() {
        return new b_2();
    }

    public void v(List<VideoOptionModel> options) {
        optionModelList = options == null ? new ArrayList<VideoOptionModel>() : options;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void prepare(String url) {
        if (playerManager == null) {
            n();
        }
        playUrl = url;
        playerManager.initVideoPlayer(context, url, optionModelList, new GSYMediaPlayerListener() {
            @Override public void onPrepared() { if (listener != null) listener.onPrepared(); }
            @Override public void onAutoCompletion() { if (listener != null) listener.onAutoCompletion(); }
            @Override public void onCompletion() { if (listener != null) listener.onCompletion(); }
            @Override public void onBufferingUpdate(int percent) { if (listener != null) listener.onBufferingUpdate(percent); }
            @Override public void onSeekComplete() { if (listener != null) listener.onSeekComplete(); }
            @Override public void onError(int what, int extra) { if (listener != null) listener.onError(what, extra); }
            @Override public void onInfo(int what, int extra) { if (listener != null) listener.onInfo(what, extra); }
            @Override public void onVideoSizeChanged() { if (listener != null) listener.onVideoSizeChanged(); }
            @Override public void onVideoPause() { if (listener != null) listener.onVideoPause(); }
            @Override public void onVideoResume() { if (listener != null) listener.onVideoResume(); }
            @Override public void onVideoResume(boolean seek) { if (listener != null) listener.onVideoResume(seek); }
        });
    }

    @Override
    public void setDisplay(Surface surface) {
        if (playerManager != null) playerManager.showDisplay(surface);
    }

    @Override
    public void start() {
        if (playerManager != null) playerManager.start();
    }

    @Override
    public void pause() {
        if (playerManager != null) playerManager.pause();
    }

    @Override
    public void seekTo(long position) {
        if (playerManager != null) playerManager.seekTo(position);
    }

    @Override
    public void setSpeed(float speed) {
        if (playerManager != null) playerManager.setSpeed(speed);
    }

    @Override
    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    @Override
    public long getDuration() {
        return playerManager == null ? 0 : playerManager.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getCurrentPosition();
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) playerManager.release();
        playUrl = null;
    }
}
