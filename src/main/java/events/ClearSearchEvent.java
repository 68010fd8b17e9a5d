package events;

/**
 * Asks the search result pages to clear their results.
 */
public class ClearSearchEvent {
}
