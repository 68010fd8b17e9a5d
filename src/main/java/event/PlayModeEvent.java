package event;

import com.zaldarel.foreigners.audio.mediaplayer.core.LoopTimes;
import com.zaldarel.foreigners.audio.mediaplayer.core.SourceType;

/**
 * Posted after each load: the source played, the loop setting and the current 1-based repeat.
 */
public class PlayModeEvent {

    public final SourceType sourceType;
    public final LoopTimes loopTimes;
    public final int index;

    public PlayModeEvent(SourceType sourceType, LoopTimes loopTimes, int index) {
        this.sourceType = sourceType;
        this.loopTimes = loopTimes;
        this.index = index;
    }
}
