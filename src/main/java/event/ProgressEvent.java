package event;

import com.zaldarel.foreigners.audio.mediaplayer.core.CustomMediaPlayer;

/**
 * Posted every 100 ms while the audio player plays or is paused: its status, position and
 * duration in ms.
 */
public class ProgressEvent {

    public final CustomMediaPlayer.Status status;
    public final long progress;
    public final long duration;

    public ProgressEvent(CustomMediaPlayer.Status status, long progress, long duration) {
        this.status = status;
        this.progress = progress;
        this.duration = duration;
    }
}
