/*
 * Coordinates the current user's word-study data: it combines a server call with the local DAOs
 * and returns results as RxJava Observables. Changing course first reports the plan to the server.
 * On success it wipes the local study tables and counters, then hands re-sync to the course
 * repository. The read methods turn section numbers into word-number ranges through SectionDao and
 * query StudyRecordLocalSource with them. The unit lookups fill a UnitSection with a unit's
 * sections and the ids of its neighbouring units. Several methods read
 * ForeignersApp.currentUser.last_course directly, so a current user with a last course must exist
 * before they are called.
 */
package com.zaldarel.foreigners.data.source;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.UnitSection;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.TestErrorWordTable;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.TestErrorWordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Enum singleton whose one constant holds no state of its own; all state used here lives in
 * ForeignersApp, the preferences and the local tables.
 */
public enum StudyRecordRepository {

    INSTANCE;

    /**
     * 切换课程：上报学习计划成功后清空本地学习数据并重新同步
     */
    public Observable<Boolean> changeCourse(final CourseTable course) {
        // Nothing local is cleared until the server has answered the plan report; the flatMap
        // turns that answer into a short-circuit result, or into the local reset followed by a
        // sync.
        return ForeignersApiService.INSTANCE.reportStudyPlan(course.course_id)
                .flatMap(new Function<RespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(RespData respData) {
                        // Only code 1 counts as success; a null response or any other code emits
                        // false and leaves local data untouched.
                        if (respData != null && respData.code == 1) {
                            //切换到相同课程不必删数据
                            if (ForeignersApp.currentUser.last_course != null && course.course_id.equals(ForeignersApp.currentUser.last_course.course_id)
                                    && StudyRecordLocalSource.countAllRecords() != 0) {
                                // Reached only when the chosen course is already the last course
                                // and at least one study record exists; an empty record table
                                // still forces the full reset below, even for the same course.
                                return Observable.just(true);
                            }
                            //清空本地数据
                            ForeignersApp.currentUser.target = AppInitializer.MAX_RETRY_COUNT;
                            UserDao.updateTarget(ForeignersApp.currentUser);
                            SectionDao.deleteAll();
                            // Courses are cleared before the new course is saved, so after these
                            // two steps the course table holds only the course being switched to.
                            CourseDao.clearCourses();
                            ForeignersApp.currentUser.last_course = course;
                            CourseDao.saveCourse(ForeignersApp.currentUser.last_course);
                            CourseDao.resetTodayProgress();
                            // deleteAllRecords goes through DBFlow's async(), so the delete is
                            // queued rather than run on this thread.
                            StudyRecordLocalSource.deleteAllRecords();
                            ExerciseWordDao.clearExerciseWords();
                            EbbinghausRecordDao.clearRecords();
                            SecondQuestionDao.deleteAll();
                            //清除本地背诵计数
                            PreferenceUtil.putInt(
                                    ForeignersApp.appContext,
                                    "learn_current_group_num", 0);
                            // Together with the counter above, the learning and review group
                            // positions and the review error count all restart from 0 for the new
                            // course.
                            PreferenceUtil.putInt(
                                    ForeignersApp.appContext,
                                    "review_current_group_num", 0);
                            PreferenceUtil.putInt(ForeignersApp.appContext,
                                    "review_current_group_error_num", 0);
                            // The two prefixed practice keys are removed outright rather than set
                            // to zero.
                            PreferenceUtil.remove(ForeignersApp.appContext,
                                    "PRACTICE_SECTION_KEY_");
                            PreferenceUtil.remove(ForeignersApp.appContext,
                                    "PRACTICE_PROGRESS_KEY_");

                            // The Boolean the caller finally receives is whatever the course
                            // repository's initial sync emits, not just the outcome of the report.
                            return CourseResponsitory.INSTANCE.initAndSyncMasterWords(course);
                        } else {
                            return Observable.just(false);
                        }
                    }
                });
    }

    /**
     * 导入已掌握的单词：把这些单词的本地背诵状态设为已掌握（10）
     */
    public Observable<Boolean> saveMasterWords(final List<String> wordIds) {
        // The body runs on subscription, on the subscriber's thread since no scheduler is set;
        // every id is set to state 10 and true is emitted once all updates are queued, or at once
        // for an empty list.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                for (String wordId : wordIds) {
                    // updateWordState uses DBFlow's async(), so each update is queued and this
                    // loop does not wait for it to finish.
                    StudyRecordLocalSource.updateWordState(wordId, 10);
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * 清除单词背诵记录
     */
    public void clearAllRecords() {
        // Delegates to deleteAllRecords, which queues the delete asynchronously and returns at
        // once.
        StudyRecordLocalSource.deleteAllRecords();
    }

    /**
     * 清除单词背诵状态
     */
    public void clearAllStudyRecords() {
        // Sets every record whose state is not 1 to 1 in an async transaction; numbers and row
        // order stay as they are.
        StudyRecordLocalSource.setWordStatesNotOneToOne();
    }

    public Observable<List<TestErrorWordTable>> getErrorTestWords() {
        // Reads the error words at subscription time; a null list from the DAO becomes onError
        // rather than a null emission.
        return Observable.create(new ObservableOnSubscribe<List<TestErrorWordTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TestErrorWordTable>> subscriber) {
                List<TestErrorWordTable> testErrorWordTables = TestErrorWordDao.getTestErrorWords();
                if (testErrorWordTables == null) {
                    subscriber.onError(new RuntimeException(" testErrorWordTables is null"));
                    return;
                }
                subscriber.onNext(testErrorWordTables);
                subscriber.onComplete();
            }
        });
    }

    /**
     * 获取学习过的单词列表
     */
    public Observable<List<BookStudyRecord>> getLearnWordRecordsForSection(final int sectionNumber) {
        // The section is looked up when this method is called, not on subscription, inside the
        // current user's last course.
        final SectionTable section = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, sectionNumber);
        return Observable.create(new ObservableOnSubscribe<List<BookStudyRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookStudyRecord>> subscriber) {
                // The range is (start, start + total], so section.start is the number just before
                // the section's first word; e.g. start 20 and total 10 give numbers 21 to 30.
                List<BookStudyRecord> bookStudyRecords = StudyRecordLocalSource.getRecordsInRange(section.start, section.total);
                if (bookStudyRecords == null) {
                    subscriber.onError(new RuntimeException("learn bookStudyRecords is null"));
                    return;
                }
                subscriber.onNext(bookStudyRecords);
                subscriber.onComplete();
            }
        });
    }

    /**
     * 获取学习过的单词列表
     * 从指定课程开始累加后续课程，直到单词数不少于 temCount
     */
    public Observable<List<BookStudyRecord>> getLearnWordRecordsForSectionAndCount(int sectionNumber, int temCount) {
        // pageCount sums section word totals, starting with the requested section when it exists
        // and at 0 when it does not.
        int pageCount = 0;
        final SectionTable section = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, sectionNumber);
        if (null != section) {
            pageCount += section.total;
        }
        // Adds following sections one by one until the sum reaches temCount or a number has no
        // section; e.g. totals 10, 15 and 20 with temCount 30 give 10, then 25, then 45, and the
        // loop stops at 45.
        while (pageCount < temCount) {
            sectionNumber++;
            // Each step is a separate query by section number within the current user's last
            // course.
            SectionTable temSection = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, sectionNumber);
            if (null == temSection) {
                break;
            } else {
                pageCount = pageCount + temSection.total;
            }

        }
        // Copied into a final local so the anonymous subscriber can capture it.
        final int totalCount = pageCount;
        return Observable.create(new ObservableOnSubscribe<List<BookStudyRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookStudyRecord>> subscriber) {
                List<BookStudyRecord> bookStudyRecords = null;
                // The range starts at the requested section's start and runs totalCount numbers;
                // e.g. start 20 with a total of 45 reads numbers 21 to 65.
                if (null != section) {
                    bookStudyRecords = StudyRecordLocalSource.getRecordsInRange(section.start, totalCount);
                }

                // When the requested section does not exist the list stays null, so the subscriber
                // gets onError even if later sections were counted.
                if (bookStudyRecords == null) {
                    subscriber.onError(new RuntimeException("learn bookStudyRecords is null"));
                    return;
                }
                subscriber.onNext(bookStudyRecords);
                subscriber.onComplete();
            }
        });
    }

    /**
     * Package-level entry to initUnitSections used by the three unit lookups below; it fills the
     * passed UnitSection in place instead of returning one.
     */
    static void loadUnitSections(String unitId, UnitSection unitSections, String currentCourseId) {
        //装载到一个单元的课程
        initUnitSections(unitId, unitSections, currentCourseId);
    }

    public Observable<UnitSection> getUnitSectionBySectionNum(final String courseId, final int sectionNumber) {
        // Subscribed on the io scheduler; looks the section up by number and emits one UnitSection
        // for its unit.
        return Observable.create(new ObservableOnSubscribe<UnitSection>() {
            @Override
            public void subscribe(ObservableEmitter<UnitSection> subscriber) {
                SectionTable section = SectionDao.getSectionByNumber(courseId, sectionNumber);
                // An unknown section number falls back to an empty unit id, which is still passed
                // on to the section query.
                String unitId = section != null ? section.unit_id : "";
                UnitSection unitSections = new UnitSection();
                StudyRecordRepository.loadUnitSections(unitId, unitSections, courseId);
                subscriber.onNext(unitSections);
            }
        }).subscribeOn(Schedulers.io());
    }


    public Observable<UnitSection> getUnitSectionByUnitId(String currentCourseId, final String unitId) {
        return Observable.create(new ObservableOnSubscribe<UnitSection>() {
            @Override
            public void subscribe(ObservableEmitter<UnitSection> subscriber) {
                UnitSection unitSections = new UnitSection();
                // The unit id is used as given, with no section lookup first.
                StudyRecordRepository.loadUnitSections(unitId, unitSections, currentCourseId);
                subscriber.onNext(unitSections);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<UnitSection> getUnitSectionByWordNum(final String courseId, final int wordNum) {
        return Observable.create(new ObservableOnSubscribe<UnitSection>() {
            @Override
            public void subscribe(ObservableEmitter<UnitSection> e) {
                // Finds the section by word number through getSectionContaining rather than by
                // section number, then loads that section's whole unit.
                SectionTable section = SectionDao.getSectionContaining(courseId, wordNum);
                String unitId = section != null ? section.unit_id : "";
                UnitSection unitSections = new UnitSection();
                StudyRecordRepository.loadUnitSections(unitId, unitSections, courseId);
                e.onNext(unitSections);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static void initUnitSections(String unitId, UnitSection unitSections, String courseId) {
        // sections is replaced with whatever the DAO returns; when that is null or empty,
        // minUnitId and maxUnitId are left as they were.
        unitSections.sections = SectionDao.getSectionsByUnit(courseId, unitId);
        if (unitSections.sections != null && unitSections.sections.size() > 0) {
            // Treats the first list entry as the unit's start and the last as its end; e.g.
            // sections numbered 5 to 8 lead to lookups of 4 and 9, whose unit ids become minUnitId
            // and maxUnitId.
            SectionTable section = SectionDao.getSectionByNumber(
                    courseId,
                    unitSections.sections.get(0).number - 1);  //获取上个单元的最后一个课程
            if (section != null) {
                unitSections.minUnitId = section.unit_id;
            } else {
                // No section before the first one means this unit starts the course, so the
                // previous-unit id is empty.
                unitSections.minUnitId = "";
            }
            section = SectionDao.getSectionByNumber(
                    courseId,
                    unitSections.sections.get(unitSections.sections.size() - 1).number + 1);  //获取下个单元的第一个课程
            if (section != null) {
                unitSections.maxUnitId = section.unit_id;
            } else {
                // Likewise an empty id marks that no section follows the unit.
                unitSections.maxUnitId = "";
            }
        }
    }

    /**
     * 重置为未学习状态
     */
    public void resetLearnStatus() {
        // Synchronous update that sets every record to state 1 whatever its state was, state 10
        // included.
        StudyRecordLocalSource.setAllWordStatesToOne();
    }

    public Observable<List<BookStudyRecord>> getLearnWordRecordsForSection(final int fromSectionNumber,
                                                                           final int toSectionNumber) {
        // Both ends are looked up in the current user's last course when the method is called.
        final SectionTable fromSection = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, fromSectionNumber);
        final SectionTable toSection = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, toSectionNumber);
        // Counts from just after fromSection.start to the end of toSection; e.g. from.start 20,
        // to.start 50 and to.total 10 give 50 - 20 + 10 = 40 words, numbers 21 to 60. If the to
        // section is missing, only the from section's words are read.
        final int wordCount = toSection != null ?
                toSection.start - fromSection.start + toSection.total
                : fromSection.total;
        return Observable.create(new ObservableOnSubscribe<List<BookStudyRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookStudyRecord>> subscriber) {
                List<BookStudyRecord> bookStudyRecords = StudyRecordLocalSource.getRecordsInRange(fromSection.start, wordCount);
                // A null list becomes onError, as in the single-section version.
                if (bookStudyRecords == null) {
                    subscriber.onError(new RuntimeException("learn bookStudyRecords is null"));
                    return;
                }
                subscriber.onNext(bookStudyRecords);
                subscriber.onComplete();
            }
        });
    }

}
