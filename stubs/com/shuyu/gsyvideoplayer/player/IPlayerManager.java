// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the media engine a manager drives.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

public interface IPlayerManager {
    /**
     * The library's version takes a Message, not a url and listener.
     */
    void initVideoPlayer(Context context, String url, List<VideoOptionModel> options, GSYMediaPlayerListener listener);

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long position);

    void setSpeed(float speed);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void release();
}
