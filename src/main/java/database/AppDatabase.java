/*
 * Declares the app's DBFlow database: the constructor registers one model adapter per table and
 * then the upgrade steps. The three overrides give DBFlow the file name, the current version and
 * the class under which this definition is found. DBFlow uses the adapters to create and address
 * tables. When an opened file reports a lower version than getDatabaseVersion, DBFlow runs the
 * steps registered for each version above the file's, up to the current one. The overrides and
 * every step key read the same AppConstants fields, so the name, the version and the steps stay
 * tied to that class.
 */
package database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.zaldarel.foreigners.data.bean.table.*;

import app.db.columns.*;

/**
 * The app's database, "Foreigners.db" at version DB_VERSION: the tables of data.bean.table and
 * the column steps of app.db.columns, which run when an older file is upgraded. The code names it
 * AppDatabase or AppConstants.
 */
public class AppDatabase extends DatabaseDefinition {

    /**
     * Only registers objects and runs no SQL. Both lists must be complete before DBFlow first
     * opens the file, since it reads them then.
     */
    public AppDatabase() {
        // There are 27 adapters, each built with this definition and keyed by DBFlow under its
        // model class, so a model left out here has no adapter, and no table, in this database.
        // Ten of them, such as PlanTask and WordCacheTable, get no step in the list below.
        addModelAdapter(new BookStudyRecord_Table(this));
        addModelAdapter(new CourseTable_Table(this));
        addModelAdapter(new EbbinghausRecordTable_Table(this));
        addModelAdapter(new ErrorWordTable_Table(this));
        addModelAdapter(new ExerciseWordTable_Table(this));
        addModelAdapter(new HangTable_Table(this));
        addModelAdapter(new LearnRecordTable_Table(this));
        addModelAdapter(new LearnResultTable_Table(this));
        addModelAdapter(new LocalSearchWordTable_Table(this));
        addModelAdapter(new MasterWordReportTable_Table(this));
        addModelAdapter(new PlanTask_Table(this));
        addModelAdapter(new PropertyTable_Table(this));
        addModelAdapter(new RemindTable_Table(this));
        addModelAdapter(new SearchWordTable_Table(this));
        addModelAdapter(new SeasonLevelTable_Table(this));
        addModelAdapter(new SeasonTable_Table(this));
        addModelAdapter(new SeasonTaskTable_Table(this));
        addModelAdapter(new SecondQuestion_Table(this));
        addModelAdapter(new SectionTable_Table(this));
        addModelAdapter(new StatDetail_Table(this));
        addModelAdapter(new StudyInfoTable_Table(this));
        addModelAdapter(new TestErrorWordTable_Table(this));
        addModelAdapter(new UserTable_Table(this));
        addModelAdapter(new VocabTable_Table(this));
        addModelAdapter(new WordCacheTable_Table(this));
        addModelAdapter(new WordRightTable_Table(this));
        addModelAdapter(new WordTable_Table(this));
        // 132 steps follow, all at DB_VERSION and in alphabetical order of step name. DBFlow runs
        // one version's steps in the order they were added, so this is also their run order, and
        // this one runs first. A file at DB_VERSION minus 3 passes the two versions in between
        // with nothing registered, then runs the whole list. A step that needs another step's
        // column must come after it here.
        addMigration(AppConstants.DB_VERSION, new BookStudyNumberColumn(BookStudyRecord.class));
        // These 11 CourseTable steps run right after the single BookStudyRecord step.
        addMigration(AppConstants.DB_VERSION, new CourseAdColumns(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseCompleteColumn(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseCountColumns(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseFileKeyColumns(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseHad2tColumns(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseMasterNumColumns(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CoursePxFlagColumn(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseSchemaStub(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseStudyColumns(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseTimesColumn(CourseTable.class));
        addMigration(AppConstants.DB_VERSION, new CourseTransCateColumn(CourseTable.class));
        // There are 23 ErrorWordTable steps, and the alphabetical order decides their run order
        // too: ErrorWordSimilarColumn runs before ErrorWordSimilarColumns, and
        // ErrorWordSVideoColumns runs before ErrorWordSaThumbnailColumns because an upper-case V
        // sorts before a lower-case a.
        addMigration(AppConstants.DB_VERSION, new ErrorWordDifficultyColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordEmptyUpgrade(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordEtymaJsonColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordHeadUrlColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordImageColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordJsonColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordNewSaColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordPhraseColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordRightNumColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSVideoColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSaThumbnailColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSimilarColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSimilarColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSpecialExerciseColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSpellAudioColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordStatusColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordSyllablesColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordTextColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordThumbnailColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordTransJsonColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordTranslationJsonColumns(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordVpColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ErrorWordYjhfkColumn(ErrorWordTable.class));
        addMigration(AppConstants.DB_VERSION, new ExerciseWordErrorColumn(ExerciseWordTable.class));
        addMigration(AppConstants.DB_VERSION, new HangAutoOpenColumns(HangTable.class));
        // There are five LearnRecordTable steps.
        addMigration(AppConstants.DB_VERSION, new LearnRecordBukaColumn(LearnRecordTable.class));
        addMigration(AppConstants.DB_VERSION, new LearnRecordExerciseColumns(LearnRecordTable.class));
        addMigration(AppConstants.DB_VERSION, new LearnRecordExerciseDataColumn(LearnRecordTable.class));
        addMigration(AppConstants.DB_VERSION, new LearnRecordStarColumn(LearnRecordTable.class));
        addMigration(AppConstants.DB_VERSION, new LearnRecordStubColumns(LearnRecordTable.class));
        addMigration(AppConstants.DB_VERSION, new LocalSearchWordColumns(LocalSearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new MasterWordReportActionTypeColumn(MasterWordReportTable.class));
        addMigration(AppConstants.DB_VERSION, new PropertyFloatCountColumn(PropertyTable.class));
        addMigration(AppConstants.DB_VERSION, new RemindNoticeColumns(RemindTable.class));
        // These 18 SearchWordTable steps run after every ErrorWordTable step of the same upgrade.
        addMigration(AppConstants.DB_VERSION, new SearchWordDifficultyColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordEmptyUpgrade(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordImageColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordJsonColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordNewSaColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordPhraseColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordSimilarColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordSimilarColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordSpecialExerciseColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordSpellAudioColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordStatusColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordSyllablesColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordTextColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordTransJsonColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordTranslationJsonColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordVideoColumns(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordVpColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SearchWordYjhfkColumn(SearchWordTable.class));
        addMigration(AppConstants.DB_VERSION, new SectionNameColumns(SectionTable.class));
        // There are four StatDetail steps, followed by the single StudyInfoTable step.
        addMigration(AppConstants.DB_VERSION, new StatDetailSybdColumn(StatDetail.class));
        addMigration(AppConstants.DB_VERSION, new StatDetailTodayStudyColumn(StatDetail.class));
        addMigration(AppConstants.DB_VERSION, new StatNewLearntWordsCountColumn(StatDetail.class));
        addMigration(AppConstants.DB_VERSION, new StatPointsColumn(StatDetail.class));
        addMigration(AppConstants.DB_VERSION, new StudyDurationColumn(StudyInfoTable.class));
        // There are 11 UserTable steps.
        addMigration(AppConstants.DB_VERSION, new UserAdsColumn(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserBirthdateColumn(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserDailyGoalsColumns(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserInviteColumns(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserProfessionColumn(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserReasonLevelColumns(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserSetimeColumn(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserSubscriptionColumns(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserTargetColumns(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserVipEndDateColumn(UserTable.class));
        addMigration(AppConstants.DB_VERSION, new UserVipTypeColumn(UserTable.class));
        // These 23 VocabTable steps run after all the UserTable steps.
        addMigration(AppConstants.DB_VERSION, new VocabDifficultyColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabEmptyUpgrade(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabEtymaJsonColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabExerciseColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabHadVpEnColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabHeadUrlColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabImageColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabJsonColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabNewSaColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabPhraseJsonColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabRightNumColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabSaThumbnailColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabSimilarColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabSimilarWordJsonColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabSpellAudioColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabStatusColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabSyllablesColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabTextColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabThumbnailColumn(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabTransJsonColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabTranslationJsonColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabVideoColumns(VocabTable.class));
        addMigration(AppConstants.DB_VERSION, new VocabYjhfkColumn(VocabTable.class));
        // The last 28 steps, all for WordTable, run after every other table's steps, and
        // WordImageColumn runs before WordImageColumns.
        addMigration(AppConstants.DB_VERSION, new WordDifficultyColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordEmptyUpgrade(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordEtymaJsonColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordExerciseColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordHadVpEnColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordHeadUrlColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordImageColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordImageColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordJsonColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordLearnTypeColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordMediaColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordPhraseColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordReviewFlagColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordRightNumColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordSaThumbnailColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordSetupColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordSimilarJsonColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordSimilarWordJsonColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordSpellAudioColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordStatusColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordSyllablesColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordTextColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordThumbnailColumn(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordTransJsonColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordTranslationColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordVideoColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordVideoThumbColumns(WordTable.class));
        addMigration(AppConstants.DB_VERSION, new WordYjhfkColumn(WordTable.class));
    }

    /**
     * DBFlow opens the file under this name. Changing the constant makes the app open a different
     * file and leaves the data in the old one unread.
     */
    @Override
    public String getDatabaseName() {
        return AppConstants.APP_NAME;
    }

    /**
     * DBFlow compares this with the version stored in the file. Raising it also moves every step
     * above, since they are keyed by the same constant: a file at the old value N, opened at N+1,
     * runs all 132 steps again, so each step meets tables that may already hold what it adds.
     */
    @Override
    public int getDatabaseVersion() {
        return AppConstants.DB_VERSION;
    }

    /**
     * FlowManager finds this definition by the class returned here, so code that asks for the
     * database of AppConstants.class reaches this one.
     */
    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return AppConstants.class;
    }
}
