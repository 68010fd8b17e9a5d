package event;

/**
 * Posted when the audio player fails to load or play a file.
 */
public class ErrorEvent {
}
