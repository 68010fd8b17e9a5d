/*
 * Extends MediaPlayer to track its own Status, set after each overridden call to start, pause,
 * stop, reset or setDataSource returns, so a call that throws leaves the old status. prepareAsync
 * and release are not overridden and leave status unchanged. Completion is intercepted: the player
 * listens to itself, marks COMPLETED, then forwards to the listener given through
 * setOnCompletionListener.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * @description: 用于扩展MediaPlayer，保存当前播放器的状态
 */
public class CustomMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    
    private MediaPlayer.OnCompletionListener completionListener;
    private Status status = Status.IDLE;
    
    public enum Status {
        IDLE,
        INITIALIZED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED
    }
    
    public CustomMediaPlayer() {
        // Calls super directly, since the overridden setter would only store this in
        // completionListener and the base player would get no listener.
        super.setOnCompletionListener(this);
    }
    
    public Status getStatus() {
        return status;
    }
    
    public boolean isCompleted() {
        return status == Status.COMPLETED;
    }
    
    public void setStatus(Status status) {
        this.status = status;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        status = Status.COMPLETED;
        if(completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }
    
    
    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        status = Status.PAUSED;
    }
    
    @Override
    public void reset() {
        super.reset();
        status = Status.IDLE;
    }
    
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        status = Status.INITIALIZED;
    }
    
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }
    
    @Override
    public void start() {
        super.start();
        status = Status.STARTED;
    }
    
    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        status = Status.STOPPED;
    }
}
