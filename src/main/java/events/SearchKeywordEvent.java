package events;

/**
 * A search to run: the keyword, its type ("1" English, "2" Chinese) and whether an exact match
 * is opened at once.
 */
public class SearchKeywordEvent {

    public final String keyword;
    public final String searchType;
    public final boolean autoSelect;

    public SearchKeywordEvent(String keyword, String searchType, boolean autoSelect) {
        this.keyword = keyword;
        this.searchType = searchType;
        this.autoSelect = autoSelect;
    }
}
