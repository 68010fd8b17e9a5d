/*
 * Receives PCM reads and MP3 pieces from AudioRecorder; last flags the final piece.
 */
package com.zaldarel.foreigners.audio;

public interface RecordCallback {
    void onEncoded(byte[] buffer, int size, int index, boolean last);

    void onSamples(short[] samples);
}
