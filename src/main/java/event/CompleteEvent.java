package event;

/**
 * Posted when the playback controller has played the whole list.
 */
public class CompleteEvent {
}
