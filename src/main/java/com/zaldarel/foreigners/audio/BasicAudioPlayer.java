/*
 * Lazily created singleton that prepares one path asynchronously and, once prepared, plays it and
 * restarts it on each completion while looping is true and it is not paused. It has no callbacks;
 * the prepared, stopped and paused flags decide what resume, pause and stop may do, and a playback
 * error replaces the MediaPlayer with a fresh one.
 */
package com.zaldarel.foreigners.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class BasicAudioPlayer {

    private static BasicAudioPlayer instance;
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean stopped;
    private boolean prepared;
    private boolean looping = true;
    private boolean paused;


    private BasicAudioPlayer() {
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // looping starts true and no method here changes it.
                if (looping && !paused) mediaPlayer.start();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Set before the stopped check, so a source stopped during preparation is still
                // marked prepared and a later resume() starts it.
                prepared = true;

                if (stopped) return;

                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                mp.release();
                createPlayer();
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion for the released player.
                return true;
            }
        });
    }

    public static BasicAudioPlayer getInstance() {

        if(instance == null){
            instance = new BasicAudioPlayer();
        }

        return instance;

    }

    public void resume(){

        try {

            // Starts only a prepared, idle player; a call before onPrepared does nothing, and
            // playback then begins by itself once preparation ends unless stopped.
            if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                paused = false;
            }

        } catch (Exception ignore){
            ignore.printStackTrace();
        }

    }

    public void stop(){
        stopped = true;
        prepared = false;
        path = "";
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    public void prepareSource(String path) {
        try {
            this.path = path;
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.path);
            stopped = false;
            paused = false;
            mediaPlayer.prepareAsync();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                paused = true;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
