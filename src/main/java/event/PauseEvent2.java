package event;

/**
 * The listening playback is playing (the screens show their pause button); PlayEvent is one.
 */
public class PauseEvent2 {
}
