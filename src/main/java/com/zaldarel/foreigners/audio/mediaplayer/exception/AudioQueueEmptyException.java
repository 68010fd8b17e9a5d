/*
 * Unchecked exception that PlaybackController throws for a null, empty or out-of-range playlist.
 */
package com.zaldarel.foreigners.audio.mediaplayer.exception;

public class AudioQueueEmptyException extends RuntimeException {
    public AudioQueueEmptyException(String detailMessage) {
        super(detailMessage);
    }
}
