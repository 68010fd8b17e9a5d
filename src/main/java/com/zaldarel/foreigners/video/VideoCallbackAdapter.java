package com.zaldarel.foreigners.video;

/**
 * Player callback whose hooks (onPrepared, onComplete, onPlayerEvent ...) are those of NoOpLogger.
 */
public class VideoCallbackAdapter extends NoOpLogger {
}
