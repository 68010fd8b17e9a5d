/*
 * Captures microphone audio: start builds a fresh AudioRecord and one reader thread, and stop or
 * release clear the volatile recording flag that the loop checks on each pass, so reading ends
 * after the current read. getData and onStop run on the reader thread, onStart on the caller's.
 */
package com.selrarel.speech_eval_sdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The SDK's microphone recorder: 16 kHz mono 16-bit PCM, read on its own thread and handed to the
 * listener in 60 ms frames (1920 bytes). stop() ends the loop; the listener then gets onStop.
 */
public class Recorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = 1920;

    private final Context context;
    private AudioRecord audioRecord;
    private volatile boolean recording;
    private Thread thread;

    public interface Listener {
        void getData(byte[] data, int length);

        void onStart();

        void onStop();
    }

    public Recorder(Context context) {
        this.context = context;
    }

    public void start(final Listener listener) {
        // A second start while the loop runs is ignored, so only one reader thread exists at a
        // time.
        if (recording) {
            return;
        }
        if (audioRecord != null) {
            audioRecord.release();
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least two frames, 3840 bytes, even if the platform minimum is smaller.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME * 2));
        audioRecord.startRecording();
        recording = true;
        listener.onStart();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[FRAME];
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // Each delivery gets its own array of exactly the bytes read, so the
                        // listener may keep it while the buffer is reused.
                        byte[] data = new byte[read];
                        System.arraycopy(buffer, 0, data, 0, read);
                        listener.getData(data, read);
                    } else if (read < 0) {
                        recording = false;
                    }
                }
                listener.onStop();
            }
        }, "soe-recorder");
        thread.start();
    }

    /**
     * Ends the read loop; throws IllegalStateException if the AudioRecord was never started.
     */
    public void stop() {
        recording = false;
        if (audioRecord != null) {
            audioRecord.stop();
        }
    }

    public void release() {
        recording = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
