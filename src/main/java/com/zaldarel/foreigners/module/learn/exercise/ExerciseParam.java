/*
 * Carries every option for one exercise session as a Serializable object, which ExerciseActivity
 * reads back from the intent extra named by EXERCISE_PARAM_EXTRA_KEY. The constructor sets the
 * defaults. Each build method assigns one field and returns the same instance, so calls can be
 * chained, as in new ExerciseParam().buildExerciseWordList(words).buildSource(source). All fields
 * are also public, and any field left unset keeps its default: false for booleans and null for
 * references.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import com.zaldarel.foreigners.data.bean.ExerciseWord;

import java.io.Serializable;
import java.util.List;

public class ExerciseParam implements Serializable {

    /**
     * Starts at 0 and changes only through buildExerciseTimes or direct assignment.
     */
    public int mExerciseTimes;
    public ExercisePatternType mExercisePatternType;
    /**
     * When set, ExerciseActivity appends it after an underscore to its analytics label.
     */
    public String mSource;
    /**
     * Must be non-null and non-empty, or ExerciseActivity finishes instead of starting the
     * session.
     */
    public List<ExerciseWord> exerciseWordList;
    public String mTitleContent;
    public String reportCompleteType;
    public CompletePageType mCompletePageType;
    public ReportInfoType mReportInfoType;
    public boolean mShowRightCount;
    public boolean reportListExercise;
    public boolean reportSpellSection;
    public boolean reportSpell;
    public boolean reportSpellComplete;
    public boolean mAddSupperzzlePattern;
    public boolean isBuka;
    public ReportExerciseStarType mReportExerciseStarType;
    public ReportUnitExerciseStar mReportUnitExerciseStar;
    public String mExerciseStarDate;
    public boolean hideDeleteBtn;
    public boolean hideDetailBtn;

    /**
     * The enum defaults keep these four fields non-null for callers that never call their build
     * methods.
     */
    public ExerciseParam() {
        mExercisePatternType = ExercisePatternType.ALL;
        mCompletePageType = CompletePageType.NORMAL;
        mReportInfoType = ReportInfoType.NORMAL;
        mReportExerciseStarType = ReportExerciseStarType.NONE;
        mExerciseTimes = 0;
    }

    /**
     * Only ALL and AUDITION_SPELL_WORD make ExerciseActivity send its keyboard-mode event; the
     * other values skip it.
     */
    public enum ExercisePatternType {
        ALL,
        EXPLAIN_SELECT_WORD,
        WORD_SELECT_EXPLAIN,
        AUDITION_SELECT_WORD,
        AUDITION_SPELL_WORD,
    }

    public enum CompletePageType {
        NONE,//没有完成页
        NORMAL,//普通完成页
        EBBINGHAUS_LIST,//艾宾浩斯列表完成页
        REMOVE_FAVORITE_LIST,//移除收藏单词完成页
        REMOVE_ERROR_LIST,//移除错词完成页
    }

    public enum ReportInfoType {
        NORMAL, //默认情况
        SPECIAL_EXERCISE, //专项练习
        NONE, //无
    }

    public enum ReportExerciseStarType {
        NONE,//不显示
        CROWN,
        CROWN_AND_STAR,
    }

    /**
     * Each build method overwrites its field, so calling one twice keeps the last value.
     */
    public ExerciseParam buildExercisePatternType(ExercisePatternType exercisePatternType) {
        this.mExercisePatternType = exercisePatternType;
        return this;
    }

    public ExerciseParam buildTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public ExerciseParam buildSource(String source) {
        this.mSource = source;
        return this;
    }

    public ExerciseParam buildExerciseWordList(List<ExerciseWord> exerciseWordList) {
        this.exerciseWordList = exerciseWordList;
        return this;
    }

    public ExerciseParam buildReportCompleteType(String type) {
        this.reportCompleteType = type;
        return this;
    }

    public ExerciseParam buildCompletePageType(CompletePageType completePageType) {
        this.mCompletePageType = completePageType;
        return this;
    }

    public ExerciseParam buildReportInfoType(ReportInfoType reportInfoType) {
        this.mReportInfoType = reportInfoType;
        return this;
    }

    public ExerciseParam buildShowRightCount(boolean showRightCount) {
        this.mShowRightCount = showRightCount;
        return this;
    }

    public ExerciseParam buildReportSpellSection(boolean reportSpellSection) {
        this.reportSpellSection = reportSpellSection;
        return this;
    }

    public ExerciseParam buildReportSpell(boolean reportSpell) {
        this.reportSpell = reportSpell;
        return this;
    }

    public ExerciseParam buildAddSupperzzlePattern(boolean addSupperzzlePattern) {
        this.mAddSupperzzlePattern = addSupperzzlePattern;
        return this;
    }

    public ExerciseParam buildBuka(boolean isBuka) {
        this.isBuka = isBuka;
        return this;
    }

    public ExerciseParam buildReportListExercise(boolean reportListExercise) {
        this.reportListExercise = reportListExercise;
        return this;
    }

    public ExerciseParam buildReportSpellComplete(boolean reportSpellComplete) {
        this.reportSpellComplete = reportSpellComplete;
        return this;
    }

    public ExerciseParam buildReportExerciseStarType(ReportExerciseStarType reportExerciseStarType) {
        this.mReportExerciseStarType = reportExerciseStarType;
        return this;
    }

    public ExerciseParam buildReportUnitExerciseStar(ReportUnitExerciseStar reportUnitExerciseStar) {
        this.mReportUnitExerciseStar = reportUnitExerciseStar;
        return this;
    }

    public ExerciseParam buildExerciseStarDate(String exerciseStarDate) {
        this.mExerciseStarDate = exerciseStarDate;
        return this;
    }

    public ExerciseParam buildExerciseTimes(int exerciseTimes) {
        this.mExerciseTimes = exerciseTimes;
        return this;
    }

    /**
     * Stores its argument into hideDeleteBtn unchanged, so passing true sets the hide flag.
     */
    public ExerciseParam buildDeleteBtn(boolean hideDeleteBtn) {
        this.hideDeleteBtn = hideDeleteBtn;
        return this;
    }

    /**
     * Likewise writes its argument straight into hideDetailBtn.
     */
    public ExerciseParam buildDetailBtn(boolean hideDetailBtn) {
        this.hideDetailBtn = hideDetailBtn;
        return this;
    }
}
