/*
 * Pairs each exercise kind with an integer flag and a string resource id, both fixed per constant
 * and read through the two getters.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import com.zaldarel.foreigners.R;

public enum ExerciseType {
    WORD_SELECT_EXPLAIN(45, R.string.exercise_category_2),
    EXPLAIN_SELECT_WORD(44, R.string.exercise_category_1),
    AUDITION_SELECT_WORD(41, R.string.exercise_category_3),
    AUDITION_SPELL_WORD(47, R.string.exercise_category_5),
    WORD_EXPLAIN_SUPPERZZLE(48, R.string.exercise_category_6);

    /**
     * The flags do not follow the declaration order of the constants, so ordinal() does not give
     * the flag.
     */
    private int flag;

    private int stringId;

    private ExerciseType(int flag, int stringId) {
        this.flag = flag;
        this.stringId = stringId;
    }

    public int getFlag() {
        return flag;
    }

    public int getStringId() {
        return stringId;
    }
}
