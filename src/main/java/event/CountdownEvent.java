package event;

/**
 * Posted when the playback controller waits between words; seconds holds the wait in ms.
 */
public class CountdownEvent {

    public final int seconds;

    public CountdownEvent(int seconds) {
        this.seconds = seconds;
    }
}
