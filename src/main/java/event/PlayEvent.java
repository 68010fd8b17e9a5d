package event;

/**
 * Posted when the audio player starts or resumes playing.
 */
public class PlayEvent {
}
