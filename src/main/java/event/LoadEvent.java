package event;

import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * Posted when the audio player loads the file of a word.
 */
public class LoadEvent {

    public final WordTable word;

    public LoadEvent(WordTable word) {
        this.word = word;
    }
}
