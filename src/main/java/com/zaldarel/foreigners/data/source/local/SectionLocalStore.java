package com.zaldarel.foreigners.data.source.local;

import com.zaldarel.foreigners.data.bean.table.SectionTable;

/**
 * Section progress writes for the section screens.
 */
public class SectionLocalStore {

    /**
     * Counts one more spelling round of the section number of the book bookId.
     */
    public static void saveSpelledSection(int number, String bookId) {
        SectionTable section = SectionDao.getSectionByNumber(bookId, number);
        if (section != null) {
            section.spell_count++;
            section.save();
        }
    }
}
