/*
 * Looks up, saves and clears stored second questions, each identified by a word id together with a
 * course id.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion;
import com.zaldarel.foreigners.data.bean.table.SecondQuestion_Table;

public class SecondQuestionDao {
    public static SecondQuestion getSecondQuestion(String courseId, String wordId) {
        // The courseId argument is matched against the tag_id column; null comes back when no row
        // matches.
        return SQLite.select().from(SecondQuestion.class).where(SecondQuestion_Table.word_id.eq(wordId)).and(SecondQuestion_Table.tag_id.eq(courseId)).querySingle();
    }

    public static void saveSecondQuestion(SecondQuestion secondQuestion) {
        secondQuestion.async().save();
    }

    public static void deleteAll() {
        SQLite.delete(SecondQuestion.class).async().execute();
    }
}
