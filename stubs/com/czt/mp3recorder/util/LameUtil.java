// Stand-in for mp3recorder's LameUtil (com.czt.mp3recorder.util), a native LAME MP3 encoder that
// no registry serves. There is no encoder behind it: init only keeps the settings, and encode and
// flush produce no MP3 bytes (they return 0), so recording runs but its files stay empty.
package com.czt.mp3recorder.util;

public class LameUtil {

    private static int inSampleRate;
    private static int outChannel;
    private static int outSampleRate;
    private static int outBitrate;
    private static int quality;

    public static void init(int inSamplerate, int outChannelCount, int outSamplerate, int outBitrateKbps, int lameQuality) {
        inSampleRate = inSamplerate;
        outChannel = outChannelCount;
        outSampleRate = outSamplerate;
        outBitrate = outBitrateKbps;
        quality = lameQuality;
    }

    /** Returns the number of MP3 bytes written to mp3buf: none. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    /** Returns the number of MP3 bytes written to mp3buf: none. */
    public static int flush(byte[] mp3buf) {
        return 0;
    }
}
