package event;

/**
 * Asks the playback controller and its screens to pause the listening playback.
 */
public class PauseEvent2 {
}
