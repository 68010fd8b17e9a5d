package events;

/**
 * Posted when a word is picked from the search results.
 */
public class WordSelectEvent {

    public final String wordId;

    public WordSelectEvent(String wordId) {
        this.wordId = wordId;
    }
}
