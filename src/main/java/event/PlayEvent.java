package event;

/**
 * Posted when the audio player starts or resumes playing; subscribers of PauseEvent2 get it too.
 */
public class PlayEvent extends PauseEvent2 {
}
