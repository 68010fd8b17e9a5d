package com.selrarel.speech_eval_sdk;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * WAV files of the SDK: 16 kHz, mono, 16-bit PCM behind a 44-byte header.
 */
class WavUtils {

    private static final int HEADER_SIZE = 44;
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    /**
     * Opens (truncates) the file and reserves the header, which fclose fills in.
     */
    static RandomAccessFile fopen(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "rw");
        file.setLength(0);
        file.write(new byte[HEADER_SIZE]);
        return file;
    }

    /**
     * Writes the header for the PCM bytes written after it, then closes the file.
     */
    static void fclose(RandomAccessFile file) throws IOException {
        int dataLen = (int) (file.length() - HEADER_SIZE);
        file.seek(0);
        file.write(header(dataLen));
        file.close();
    }

    /**
     * Drops a leading RIFF/WAVE header up to and including the "data" chunk header; other input
     * is returned as it is.
     */
    static byte[] removeWavHeader(byte[] data) {
        if (data == null || data.length < 12 || data[0] != 'R' || data[1] != 'I' || data[2] != 'F' || data[3] != 'F'
                || data[8] != 'W' || data[9] != 'A' || data[10] != 'V' || data[11] != 'E') {
            return data;
        }
        int pos = 12;
        while (pos + 8 <= data.length) {
            int size = (data[pos + 4] & 0xff) | (data[pos + 5] & 0xff) << 8 | (data[pos + 6] & 0xff) << 16 | (data[pos + 7] & 0xff) << 24;
            if (data[pos] == 'd' && data[pos + 1] == 'a' && data[pos + 2] == 't' && data[pos + 3] == 'a') {
                return Arrays.copyOfRange(data, pos + 8, data.length);
            }
            if (size < 0) {
                break;
            }
            pos += 8 + size;
        }
        return new byte[0];
    }

    private static byte[] header(int dataLen) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[HEADER_SIZE];
        put(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLen);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, CHANNELS * BITS / 8);
        putShort(h, 34, BITS);
        put(h, 36, "data");
        putInt(h, 40, dataLen);
        return h;
    }

    private static void put(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
