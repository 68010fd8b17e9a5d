/*
 * Records a word a user answered wrongly in a test, together with its question type, kept as an
 * enum name string.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.module.learn.newtest.data.QuestionType;

import java.io.Serializable;

public class TestErrorWordTable extends BaseModel implements Serializable {

    public long id;

    private String wordId;

    private String questionType;

    public TestErrorWordTable() {
    }

    public String getQuestionType() {
        return questionType;
    }

    /**
     * valueOf throws when questionType is null or is not a QuestionType constant name.
     */
    public QuestionType getQuestionTypeEnum() {
        return QuestionType.valueOf(questionType);
    }

    public String getWordId() {
        return wordId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setQuestionTypeEnum(QuestionType type) {
        questionType = type.name();
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    /**
     * Stores the enum's name(), so getQuestionTypeEnum turns it back into the same constant.
     */
    public TestErrorWordTable(String wordId, QuestionType
            questionType) {

        this.wordId = wordId;
        this.questionType = questionType.name();
    }
}
