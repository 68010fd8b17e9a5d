package event;

/**
 * Posted when the audio player is released, to close its notification and screens.
 */
public class ExitEvent {
}
