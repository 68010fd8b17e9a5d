package event;

/**
 * Posted when the audio player finishes the current file.
 */
public class CompletionEvent {
}
