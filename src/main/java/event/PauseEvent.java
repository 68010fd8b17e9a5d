package event;

/**
 * Posted when the audio player pauses.
 */
public class PauseEvent {
}
