/*
 * Plays one source at a time through a shared MediaPlayer at 0.6 times normal speed, repeating it
 * a set number of times and reporting to one SpeedPlayerCallback. prepareSource or prepareFd
 * starts an asynchronous prepare; onPrepared sets the speed, starts playback, launches a thread
 * that posts the position every 100 ms and reports the duration. onCompletion replays while
 * repeats remain, otherwise reports completion. path, repeatCount, stopped and paused are shared
 * between the public methods and these callbacks.
 */
package com.zaldarel.foreigners.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

public class SpeedAudioPlayer {

    private static SpeedAudioPlayer instance;
    private MediaPlayer mediaPlayer;
    private String path;
    private Thread progressThread;
    private int repeatCount;
    private SpeedPlayerCallback listener;
    private boolean stopped;
    private boolean paused;

    private SpeedAudioPlayer(SpeedPlayerCallback callback) {
        listener = callback;
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With repeat 2 the first completion drops the count to 1 and replays, and the
                // second sees 1 - 1 = 0 and calls onComplete, so the source plays twice; 0 or 1
                // plays once.
                if (repeatCount - 1 > 0) {
                    repeatCount--;
                    if (listener != null) {
                        listener.onRepeat(repeatCount);
                    }
                    if (!paused) {
                        mediaPlayer.start();
                        startProgressThread();
                    }
                } else {
                    stopProgressThread();
                    if (listener != null) listener.onComplete();
                }
                // After an error onError has put a new player in its place; the failed one is
                // released once its completion callback has run.
                if (mp != mediaPlayer) mp.release();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // stop() may land between prepareAsync and this callback; the flag keeps the
                // stopped source from starting.
                if (stopped) return;

                // The speed is set before start so playback begins slowed; a failure is only
                // printed and playback goes on at the player's current speed.
                applyPlaybackSpeed();
                mediaPlayer.start();

                startProgressThread();

                if (listener != null) {
                    listener.onDuration(mediaPlayer.getDuration());
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The replacement player gets the same listeners; returning false lets MediaPlayer
                // also call the failed player's completion handler, which releases it.
                createPlayer();
                if (listener != null) listener.onError();
                return false;
            }
        });
    }

    // Slows playback down to 0.6x
    private boolean applyPlaybackSpeed() {
        try {
            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            // 0.6f is the playback rate multiplier, so one second of audio takes about 1.67
            // seconds.
            playbackParams.setSpeed(0.6f);
            mediaPlayer.setPlaybackParams(playbackParams);
            return true;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

    private void startProgressThread() {

        // Interrupting the old poller ends its sleep with an exception that its catch absorbs, so
        // one thread polls at a time.
        if (progressThread != null && progressThread.isAlive()) {
            try {
                progressThread.interrupt();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Reports the playback position every 100 ms while playing
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ends by itself when playback stops, pauses or completes, or when the
                    // listener is cleared.
                    while (mediaPlayer.isPlaying() && listener != null) {
                        listener.onProgress(getPosition());
                        Thread.sleep(100);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        progressThread.start();
    }

    private void stopProgressThread() {
        if (progressThread != null && progressThread.isAlive()) {
            try {
                progressThread.interrupt();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static SpeedAudioPlayer getInstance() {
        return instance;
    }

    /**
     * Later calls replace the listener, so only the latest caller's callback gets events.
     */
    public static SpeedAudioPlayer obtain(SpeedPlayerCallback callback) {
        if (instance == null) {
            instance = new SpeedAudioPlayer(callback);
        } else {
            instance.setListener(callback);
        }
        return instance;
    }

    public void setListener(SpeedPlayerCallback callback) {
        listener = callback;
    }

    // Toggles playback: pauses if playing, resumes if paused, otherwise replays the last source
    public boolean resume() {

        try {

            if (mediaPlayer == null) return false;

            // Returns false after this pause and true after resuming or starting a new prepare.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                paused = true;
                return false;
            }

            if (paused) {
                paused = false;
                mediaPlayer.start();
                startProgressThread();
                return true;
            }

            // Neither playing nor paused: re-prepares the last path with the remaining
            // repeatCount; true is returned even if setDataSource fails, since that failure is
            // only printed.
            prepareSource(path, repeatCount);

            return true;

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return false;
    }

    public void stop() {
        // With repeatCount 0 any later completion reports onComplete rather than replaying.
        repeatCount = 0;
        stopped = true;
        path = "";
        // reset only runs while playing or paused. stopped still prevents a pending preparation
        // from starting.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || paused)) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        paused = false;
        if (listener != null) listener.onStop();
    }

    public void prepareSource(String path, int repeat) {
        try {
            this.path = path;
            repeatCount = repeat;
            // reset brings the player back to idle, the only state that accepts setDataSource. A
            // rejected source is only printed: stopped and paused keep their earlier values and no
            // callback fires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.path);
            stopped = false;
            paused = false;
            mediaPlayer.prepareAsync();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void prepareFd(AssetFileDescriptor fileDescriptor) {

        try {
            // Plays once; path is left unchanged, so a later resume() that re-prepares uses the
            // last path from prepareSource instead of this descriptor.
            repeatCount = 1;
            mediaPlayer.reset();

            mediaPlayer.setDataSource(
                    fileDescriptor.getFileDescriptor()
                    , fileDescriptor.getStartOffset()
                    , fileDescriptor.getDeclaredLength()
            );
            stopped = false;
            mediaPlayer.prepareAsync();

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The flag lets resume() continue from this position instead of re-preparing the
                // source.
                paused = true;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public String getPath() {
        return path;
    }

    private long getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public interface SpeedPlayerCallback {
        void onProgress(long pos);

        void onComplete();

        void onDuration(long dur);

        void onRepeat(int count);

        void onStop();

        void onError();
    }
}
