/*
 * Records 16 kHz mono 16-bit PCM from the microphone on its own thread, hands each read buffer to
 * a RecordCallback, and encodes it to MP3 with LameUtil into a growing byte buffer. startRecording
 * and stopRecording flip volatile flags that encodeLoop checks on every pass. In split mode the
 * encoded data is cut into frameSize chunks, each written to the output file and passed to
 * onEncoded; on a waiting stop the encoder is flushed and the remainder emitted as the last piece.
 * File writes run in call order on one static executor shared by all recorders.
 */
package com.zaldarel.foreigners.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecorder {

    private final static int audioSource = MediaRecorder.AudioSource.MIC;
    private final static int sampleRate = 16000;
    private final static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int minBufferSize;
    private int frameSize = 1024;
    private String outputDirectory;
    private String fileName;
    private volatile boolean recording = false;
    private boolean splitFiles = false;
    private volatile boolean finishing = false;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private static final ExecutorService fileWriter = Executors.newSingleThreadExecutor();
    private int index = 1;

    public AudioRecorder() {
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize);
        LameUtil.init(sampleRate, 1, sampleRate, 32, 7);
    }

    // Approximate loudness of a PCM buffer
    private double calcDB(short[] data) {
        double sum = 0;
        double ave = 0;
        int length = 0;
        length = data.length;
        for (int i = 0; i < length; i++) {
            sum += Math.abs(data[i]);
        }
        ave = sum / length;
        // With a mean absolute sample of 999 this gives 5 * (10 * 3 - 10) = 100, and silence gives
        // 5 * (0 - 10) = -50; an empty array divides 0 by 0 and returns NaN.
        return 5.0 * (10.0 * Math.log10(ave + 1.0) - 10);
    }

    // Reads PCM samples, encodes them to MP3 and, when splitting, emits fixed-size chunks
    private void encodeLoop(RecordCallback callback) {

        try {

            short[] pcmBuffer = new short[minBufferSize];

            // Room for the worst-case MP3 output of one read, 7200 bytes plus 1.25 times the PCM
            // byte size: with 1280 samples that is 7200 + 1280 * 2 * 1.25 = 10400 bytes.
            byte[] mp3Buffer = new byte[(int) (7200 + (pcmBuffer.length * 2 * 1.25))];

            int size = 0;
            int defaultCapacity = 100 * frameSize;
            int mp3DataCapacity = defaultCapacity;
            byte[] mp3Data = new byte[mp3DataCapacity];

            while (recording) {

                int read = audioRecord.read(pcmBuffer, 0, minBufferSize);

                if (AudioRecord.ERROR_INVALID_OPERATION == read) continue;

                final int finalSize = size;

                // The callback gets the whole array, which is reused on the next read, so a
                // callback that keeps samples must copy them.
                callback.onSamples(pcmBuffer);

                int encodeSize = LameUtil.encode(pcmBuffer, pcmBuffer, read, mp3Buffer);

                if (encodeSize + finalSize >= mp3DataCapacity) {
                    mp3DataCapacity = mp3DataCapacity * 2;
                    byte[] temp = new byte[mp3DataCapacity];
                    System.arraycopy(mp3Data, 0, temp, 0, finalSize);
                    mp3Data = temp;
                }
                System.arraycopy(mp3Buffer, 0, mp3Data, finalSize, encodeSize);
                size += encodeSize;

                // Cuts at most one chunk per read: with frameSize 1024 and size 1500, bytes 0 to
                // 1023 are emitted and the remaining 476 shift to the front, leaving size 476.
                if (splitFiles && size >= frameSize) {

                    final int finalFrameSize = frameSize;

                    // A new array per chunk is needed because the write runs later on the executor
                    // and holds this reference.
                    final byte[] currentBuffer = new byte[finalFrameSize];

                    System.arraycopy(mp3Data, 0, currentBuffer, 0, finalFrameSize);

                    int currentIndex = index;

                    index++;

                    saveToFile(currentBuffer, outputDirectory, fileName, splitFiles && currentIndex != 1, false);

                    callback.onEncoded(currentBuffer, finalFrameSize, currentIndex, false);

                    System.arraycopy(mp3Data, finalFrameSize, mp3Data, 0, size - finalFrameSize);

                    size -= finalFrameSize;
                }
            }

            // Reached once recording is false; after stopRecording(false) the encoder is not
            // flushed and the data still in the accumulator is dropped with no file write or
            // callback.
            audioRecord.stop();

            if(finishing) {
                int flush = LameUtil.flush(mp3Buffer);
                int totalSize = size + flush;
                final byte[] totalBuffer = new byte[totalSize];
                System.arraycopy(mp3Data, 0, totalBuffer, 0, size);
                System.arraycopy(mp3Buffer, 0, totalBuffer, size, flush);
                // Without splitting, index is still 1 here, so the whole recording overwrites the
                // file in a single write.
                saveToFile(totalBuffer, outputDirectory, fileName, splitFiles && index != 1, false);
                callback.onEncoded(totalBuffer, totalSize, index++, true);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // On an exception the loop ends with no final piece, and the AudioRecord is stopped if
            // it is still capturing.
            recording = false;
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
        }
    }

    /**
     * The write is queued on a single background thread and runs in call order; synchronized
     * covers only queueing it. The file name
     * is path + name joined directly, so path needs a trailing separator. An empty name writes
     * app_log.txt.
     */
    public static synchronized void saveToFile(byte[] buffer, String path, String name, boolean append, boolean nl) {

        fileWriter.execute(new Runnable() {
            @Override
            public void run() {

                File folder = new File(path);

                if (!folder.exists()) {
                    if (!folder.mkdirs()) return;
                }

                File file;

                if (TextUtils.isEmpty(name)) {
                    file = new File(path + "app_log.txt");
                } else {
                    file = new File(path + name);
                }

                FileOutputStream outputStream = null;
                RandomAccessFile raf = null;
                try {
                    // Append mode seeks to the current end and may add a newline; otherwise the
                    // file is truncated and replaced by the buffer.
                    if (append) {
                        raf = new RandomAccessFile(file, "rw");
                        raf.seek(file.length());
                        raf.write(buffer);
                        if (nl) raf.write("\n".getBytes());
                    } else {
                        outputStream = new FileOutputStream(file);
                        outputStream.write(buffer);
                        outputStream.flush();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (raf != null) raf.close();
                        if (outputStream != null) outputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public boolean isRecording() {
        return recording;
    }

    public void setFrameSize(int size) {
        // Odd, zero or negative sizes are ignored; a change during recording alters the chunk size
        // at once, while the accumulator's starting capacity was fixed when the loop began.
        if (size > 0 && size % 2 == 0) {
            frameSize = size;
        }
    }

    public void startRecording(final boolean splitFiles, String path, String name, final RecordCallback callback) {

        if (!recording) {

            // Waits for the previous loop to end, including its final flush and callback, before
            // index and flags are reset for the new run.
            if (recordThread != null) {
                try {
                    recordThread.join();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }

            index = 1;

            this.splitFiles = splitFiles;

            finishing = false;

            recording = true;

            outputDirectory = path;

            fileName = name;

            audioRecord.startRecording();

            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    encodeLoop(callback);
                }
            });
            recordThread.start();
        }
    }

    public void stopRecording(boolean wait) {
        // finishing is written before recording, so the loop, which exits on the recording flag,
        // already sees it; the call returns at once and the loop stops after its current pass.
        finishing = wait;
        recording = false;
    }
}
