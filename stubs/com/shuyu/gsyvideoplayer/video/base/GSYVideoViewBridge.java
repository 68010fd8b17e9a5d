// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): what a player view asks of its manager.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void initContext(Context context);

    void prepare(String url);

    void setDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long position);

    void setSpeed(float speed);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void releaseMediaPlayer();
}
