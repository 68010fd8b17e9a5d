/*
 * Plays one audio source at a time through a shared MediaPlayer, repeating it a set number of
 * times and reporting to one PlayerCallback. play or prepareSource starts an asynchronous prepare;
 * onPrepared starts playback, launches a thread that posts the position every 100 ms and reports
 * the duration, and onCompletion either replays the source while repeats remain or reports
 * completion. The fields path, repeatCount, stopped and paused are shared by the public methods
 * and these callbacks, and resume, pause and stop steer the player through them.
 */
package com.zaldarel.foreigners.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer {

    private static AudioPlayer instance;
    private MediaPlayer mediaPlayer;
    private String path;
    private Thread progressThread;
    private int repeatCount;
    private PlayerCallback listener;
    private boolean stopped;
    private boolean paused;

    private AudioPlayer(PlayerCallback callback) {
        listener = callback;
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Counts down the remaining plays: with repeat 3 the first completion leaves 2 and
                // restarts, the second leaves 1 and restarts, and the third sees 1 - 1 = 0 and
                // reports onComplete, so the source plays 3 times; a repeat of 0 or 1 plays once.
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

                // stop() may run between prepareAsync and this callback; the flag keeps a stopped
                // player from starting once preparation ends.
                if (stopped) return;

                mediaPlayer.start();

                startProgressThread();

                if (listener != null) {
                    listener.onDuration(mediaPlayer.getDuration());
                }
            }
        });
        // Swaps in a fresh player with the same listeners, so later calls act on it; returning
        // false lets MediaPlayer also invoke the failed player's completion handler, where it is
        // released.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                createPlayer();
                if (listener != null) listener.onError();
                return false;
            }
        });
    }

    private void startProgressThread() {

        // Only one progress thread should poll: interrupting the old one breaks its sleep with an
        // InterruptedException, which its catch absorbs, ending it.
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

    /**
     * Returns null until obtain or getInstance(PlayerListener) has built the instance.
     */
    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Lazily builds the singleton; later calls replace its listener, so only the last caller's
     * callback receives events.
     */
    public static AudioPlayer obtain(PlayerCallback callback) {
        if (instance == null) {
            instance = new AudioPlayer(callback);
        } else {
            instance.setListener(callback);
        }
        return instance;
    }

    /**
     * obtain() for callers that only follow start, stop and completion; a null listener clears the callback.
     */
    public static AudioPlayer getInstance(final PlayerListener listener) {
        return obtain(listener == null ? null : new PlayerCallback() {
            @Override public void onProgress(long pos) { }
            @Override public void onComplete() { listener.onPlayComplete(); }
            // onDuration fires right after start in onPrepared, so it stands for the start of
            // playback; an error is reported as a stop.
            @Override public void onDuration(long dur) { listener.onPlayStart(); }
            @Override public void onRepeat(int count) { }
            @Override public void onStop() { listener.onPlayStop(); }
            @Override public void onError() { listener.onPlayStop(); }
        });
    }

    public void play(String path, int repeat) {
        prepareSource(path, repeat);
    }

    public void setListener(PlayerCallback callback) {
        listener = callback;
    }

    // Toggles playback: pauses if playing, resumes if paused, otherwise replays the last source
    public boolean resume() {

        try {

            if (mediaPlayer == null) return false;

            // The return value tells whether audio is now playing or being prepared: false after
            // this pause, true after the resume below.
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

            // Neither playing nor paused: re-prepares the last path with the current repeatCount;
            // prepareSource sets stopped when setDataSource fails, so the result below is false in
            // that case.
            prepareSource(path, repeatCount);

            return !stopped;

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return false;
    }

    public void stop() {
        repeatCount = 0;
        stopped = true;
        path = "";
        // reset runs only while playing or paused. The stopped flag still blocks a pending onPrepared.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || paused)) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        paused = false;
        if (listener != null) listener.onStop();
    }

    /**
     * Asynchronous: start and onDuration follow in onPrepared. A setDataSource failure marks the
     * player stopped and is reported through onError.
     */
    public void prepareSource(String path, int repeat) {
        try {
            this.path = path;
            repeatCount = repeat;
            // reset returns the player to the idle state, the only state in which MediaPlayer
            // accepts setDataSource, whatever state it was in before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.path);
            stopped = false;
            paused = false;
            mediaPlayer.prepareAsync();
        } catch (Exception ignore) {
            ignore.printStackTrace();
            stopped = true;
            if (listener != null) listener.onError();
        }
    }

    public void prepareFd(AssetFileDescriptor fileDescriptor) {

        try {
            // Plays the descriptor once; a failure is only printed, with no callback and stopped
            // unchanged. path keeps its old value, so a resume() that re-prepares uses the last
            // path from prepareSource.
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
                // Setting paused lets resume() restart from this position instead of re-preparing
                // the source.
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

    public interface PlayerListener {
        void onPlayStart();

        void onPlayStop();

        void onPlayComplete();
    }

    public interface PlayerCallback {
        void onProgress(long pos);

        void onComplete();

        void onDuration(long dur);

        void onRepeat(int count);

        void onStop();

        void onError();
    }
}
