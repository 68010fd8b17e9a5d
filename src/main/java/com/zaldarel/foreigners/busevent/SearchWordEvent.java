/*
 * Event describing a search step: start, finish or cancel. The word, its source tag and the result
 * count are all optional setters. The strings stay null and resultCount stays 0 unless they are
 * set, so a finish event sent without setResultCount reports zero results.
 */
package com.zaldarel.foreigners.busevent;

public class SearchWordEvent {
    SearchWordAction action;
    String searchWord;
    String searchTag;   //搜索来源
    int resultCount;    //查到的结果数量

    public SearchWordEvent(SearchWordAction action) {
        this.action = action;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public SearchWordAction getAction() {
        return action;
    }

    public String getSearchTag() {
        return searchTag;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public enum SearchWordAction {
        SEARCH_START,   // 开始搜索
        SEARCH_FINISH,  // 搜索完成
        SEARCH_CANCEL,   // 取消搜索
    }
}
