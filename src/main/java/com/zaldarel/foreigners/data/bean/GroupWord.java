/*
 * Holds one named group of WordTable entries with an expanded flag, for a grouped list that can
 * collapse. Entries are added one by one through addWordTables, which creates the list on first
 * use, or replaced all at once with setWordTables. isSelectAll checks the isSelected flag of every
 * entry.
 */
package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.ArrayList;

public class GroupWord {

    private int groupId;

    private String groupName;

    /**
     * Stays null until addWordTables or setWordTables supplies a list, or the four-argument
     * constructor passes one in, so getWordTables can return null.
     */
    private ArrayList<WordTable> wordTables;

    private boolean isExpand;

    public GroupWord(int groupId, String groupName, boolean isExpand) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.isExpand = isExpand;
    }

    /**
     * Creates the list only when needed, so a group built with the three-argument constructor
     * holds no list until its first entry arrives.
     */
    public void addWordTables(WordTable wordTable) {
        if (wordTables == null) {
            wordTables = new ArrayList<>();
        }
        wordTables.add(wordTable);
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<WordTable> getWordTables() {
        return wordTables;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Returns false at the first entry that is null or has isSelected false, and a null or empty
     * list gives true. For example, entries selected, unselected, selected stop at index 1 and
     * return false.
     */
    public boolean isSelectAll(){
        if (wordTables != null && wordTables.size() > 0) {
            for (int i = 0; i < wordTables.size(); i++) {
                WordTable wordTable = wordTables.get(i);
                if(wordTable == null || !wordTable.isSelected){
                    return false;
                }
            }
        }
        return true;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setWordTables(ArrayList<WordTable> wordTables) {
        this.wordTables = wordTables;
    }

    public GroupWord(int groupId, String groupName, boolean isExpand, ArrayList<WordTable> wordTables) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.wordTables = wordTables;
        this.isExpand = isExpand;
    }


}
