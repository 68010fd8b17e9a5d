/*
 * Builds and refreshes a course's local study data, held in a single enum instance.
 * initUnitSection splits the remote unit list into numbered sections and names them.
 * initAndSyncMasterWords runs that step together with the review schedule, progress and word
 * sample requests; once all four answer, it rebuilds review records, marks study records, updates
 * the course and preloads upcoming words. When the sample request fails, it falls back to a book
 * archive on disk. That archive is read by the same routine that loads the bundled search and word
 * archives into the database. updateWordSampleList re-fetches samples and rewrites the course
 * records on the io scheduler.
 */
package com.zaldarel.foreigners.data.source;

import com.google.gson.reflect.TypeToken;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.busevent.DataInitAction;
import com.zaldarel.foreigners.busevent.SearchDataInitAction;
import com.zaldarel.foreigners.data.bean.DictionaryUnit;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.ExerciseWordDao;
import com.zaldarel.foreigners.data.source.local.LocalSearchWordDao;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryLessonNameRespData;
import com.zaldarel.foreigners.net.resp.DictionaryUnitListRespData;
import com.zaldarel.foreigners.net.resp.EbbinghausRespData;
import com.zaldarel.foreigners.net.resp.ProcessRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.WordSampleListRespData;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.ZipUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function;

public enum CourseResponsitory {
    INSTANCE;

    /**
     * Section numbers start at 1 and run across the whole book, and start is a running word
     * offset; both carry over between units. Each unit is cut into chunks of maxSectionWordCount,
     * and a leftover of 1 or 2 words is folded into the chunk before it. With a size of 20, a
     * 42-word unit gives 20 and 22 (starts 0 and 20), and a 43-word unit gives 20, 20 and 3. A
     * unit with zero or negative word count adds no section.
     */
    private  List<SectionTable>initSections(String book_id, List<DictionaryUnit> units) {
        List<SectionTable> sections = new ArrayList<>();
        int index = 0;
        int start = 0;
        //默认按照固定单词数分组，并计算出总共的section数及每个section的知识点编号段
        int maxSectionWordCount = AppInitializer.MAX_RETRY_COUNT;
        //如果用户自定义每个section的单词数，则使用用户自定义的值
        if(ForeignersApp.currentUser != null && ForeignersApp.currentUser.target > 0){
            maxSectionWordCount = ForeignersApp.currentUser.target;
        }
        for(int i = 0; i < units.size() ; i++ ){
            DictionaryUnit unit = units.get(i);
            int count = unit.unit_words_cnt;
            while (count > 0){
                index++;
                SectionTable section = new SectionTable();
                section.number = index;
                section.start = start;
                // 为了使每个section的单词数量不至于太少（比如1，2个），进行了合并处理，最后一个section的多余数量会叠加到当前的section中
                if(count>= maxSectionWordCount){
                    section.total = maxSectionWordCount;
                }else {
                    section.total = count;
                }
                count = count - section.total;
                if(count>0&&count<=2){
                    section.total +=count;
                    count = 0;
                }

                section.book_id = book_id;
                section.unit_id = unit.id;
                section.unit_name = unit.name;

                sections.add(section);
                start +=section.total;
            }
        }
        return sections;
    }

    private void reportChangeBookError(String course_id){

        // Fire-and-forget: the Disposable is not kept, the response is ignored and errors are only
        // printed, so a failure never reaches the caller.
        ForeignersApiService.INSTANCE.reportChangeBookError(course_id).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData resp) {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    private void reportLog(String msg){
        // Same fire-and-forget pattern as reportChangeBookError, sending the message text instead.
        ForeignersApiService.INSTANCE.reportLog(msg).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData resp) {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * 读取本地book文件和远程数据，并合并存储到本地数据库中
     */
    public Observable<Boolean> initAndSyncMasterWords(CourseTable course) {
        // Sentinel returned when neither the network nor the local archive yields samples; the
        // combiner tests for it by identity.
        final WordSampleListRespData noSampleList = new WordSampleListRespData();
        // zip emits only after all four sources have emitted once. An error from any of the first
        // three ends the whole stream, while the sample request is recovered below.
        return Observable.zip(initUnitSection(course),
                ForeignersApiService.INSTANCE.getEbbinghaus(course.course_id),
                ForeignersApiService.INSTANCE.userProcess(course.course_id),
                ForeignersApiService.INSTANCE.wordSampleList(course.course_id).onErrorReturn(new Function<Throwable, WordSampleListRespData>() {
                    @Override
                    public WordSampleListRespData apply(@NonNull Throwable throwable) throws Exception {
                        // On a failed sample request this records an analytics event, sends two
                        // background reports, then tries the book archive for this course.
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A23", throwable.getMessage());

                        reportChangeBookError(course.course_id);
                        reportLog(throwable.getMessage());
                        // Falls back to noSampleList when the local archive is missing or unreadable.
                        WordSampleListRespData localBook = unzipLocalBookZip(course.course_id);
                        return localBook != null ? localBook : noSampleList;
                    }
                }), new Function4<Boolean, EbbinghausRespData, ProcessRespData, WordSampleListRespData, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean, EbbinghausRespData ebbinghausRespData, ProcessRespData processRespData, WordSampleListRespData wordSampleListRespData) {
                // aBoolean from initUnitSection is not checked. The review schedule is rebuilt
                // whenever it arrived, even if the method later returns false.
                if(ebbinghausRespData !=null ){
                    //如果之前有记录，先清空复习单词记录
                    if(ExerciseWordDao.countExerciseWords()>0){
                        ExerciseWordDao.clearExerciseWords();
                    }

                    if(EbbinghausRecordDao.countRecords() > 0) {
                        EbbinghausRecordDao.clearRecords();
                    }
                    EbbinghausRecordDao.rebuildRecords(ebbinghausRespData.list);
                }
                // Comparing with noSampleList by reference separates the sentinel from a real
                // response; with no samples or no progress, the result is false.
                if (wordSampleListRespData != null && wordSampleListRespData != noSampleList && processRespData != null) {
                    //标记掌握的
                    StudyRecordLocalSource.markRecordsUnlearnedFrom(wordSampleListRespData.list, processRespData.word_id);
                    CourseTable currentCourse = course;
                    // Mutates the passed course and makes it the current user's last course; only
                    // times is persisted here, through CourseDao.
                    ForeignersApp.currentUser.last_course = currentCourse;
                    currentCourse.study_type = 0;
                    currentCourse.times = processRespData.frequency;
                    CourseDao.updateTimes(currentCourse.course_id, currentCourse.times);
                    // Fetches records after the progress word with a limit argument of 10; the
                    // cast requires getRecordsAfterWord to return an ArrayList.
                    ArrayList<BookStudyRecord> words = (ArrayList<BookStudyRecord> )StudyRecordLocalSource.getRecordsAfterWord(processRespData.word_id,10);
                    WordRepository.getInstance().preloadWords(words);
                    try {
                        // Blocks the emitting thread for one second before the true result goes
                        // out; an interrupt is printed and ignored.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 获取单元列表和课程名称，生成分组并存储到本地数据库中
     */
    public Observable<Boolean> initUnitSection(CourseTable course) {
        // Both requests run under zip, so the section build waits for both; an error in either
        // request ends the stream without saving anything.
        Observable<DictionaryUnitListRespData> observableUnit = ForeignersApiService.INSTANCE.dictionaryUnitSummaryList(course.course_id, 1);
        Observable<DictionaryLessonNameRespData> observableName = ForeignersApiService.INSTANCE.dictionaryLessonNameList(course.course_id);

        return Observable.zip(observableUnit, observableName, new BiFunction<DictionaryUnitListRespData, DictionaryLessonNameRespData, Boolean>() {
            @Override
            public Boolean apply(@NonNull DictionaryUnitListRespData dictionaryUnitListRespData, @NonNull DictionaryLessonNameRespData dictionaryLessonNameRespData) throws Exception {

                // A missing unit list yields false and saves nothing. Names are matched to
                // sections by position, so surplus sections stay unnamed and surplus names are
                // dropped.
                if (dictionaryUnitListRespData != null && dictionaryUnitListRespData.list != null) {
                    List<SectionTable> sections = initSections(course.course_id,dictionaryUnitListRespData.list);
                    if (dictionaryLessonNameRespData != null && dictionaryLessonNameRespData.list != null) {
                        for (int i = 0; i < sections.size(); i++) {
                            if (i < dictionaryLessonNameRespData.list.size()) {
                                sections.get(i).name = dictionaryLessonNameRespData.list.get(i);
                            }
                        }
                    }
                    // Saved only after naming, so each row is written with its name.
                    SectionDao.saveSections(sections);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 解压本地book
     */
    public WordSampleListRespData unzipLocalBookZip(String course_id) {
        // Reads <files dir>book/<course_id>.zip. For course_id c1 the inner name is c1.json, and
        // the key passed to unzip is the md5 of that name with a fixed suffix. Only the first
        // extracted file is parsed, then deleted. Returns null when nothing is extracted or any
        // step throws; the exception path also posts SearchDataInitAction.FAILED.
        AppLogger.verbose("startLearn", "unzipLocalBookZip start");
        String root = AppInitializer.getFilesDirPath(ForeignersApp.appContext);
        String zip_path = root+ "book/" + course_id+".zip";
        String filename = zip_path.substring(zip_path.lastIndexOf("/") + 1).replace(".zip", ".json");
        String md5 = HashUtils.md5(filename + "ZIP_SALT_PLACEHOLDER");
        WordSampleListRespData respData = null;
        try {
            File[] files = ZipUtils.unzipFileTo(zip_path, root, md5);
            if (files != null && files.length > 0) {
                String json = FileUtils.readFileToString(files[0].getAbsolutePath());
                Type type = new TypeToken<WordSampleListRespData>() {
                }.getType();
                respData= (WordSampleListRespData) JsonUtils.fromJsonWithType(json, type);
                //解压并读取文件后直接删除
                files[0].delete();
            }
        } catch (Exception e) {
            AppLogger.verbose("startLearn", "unzipLocalBookZip exception");
            EventBus.getDefault().post(SearchDataInitAction.FAILED);
            e.printStackTrace();
        }
        AppLogger.verbose("startLearn", "unzipLocalBookZip end");
        return respData;
    }


    /**
     * 解压本地搜索词库并存储到本地数据库中
     */
    public void unzipLocalSearchZip() {
        // Same unzip, parse and delete steps as unzipLocalBookZip. The archive has a fixed name at
        // the top of the files dir and holds a JSON list of search words, which is saved in bulk.
        AppLogger.verbose("startLearn", "unzipLocalSearchZip start");
        String root = AppInitializer.getFilesDirPath(ForeignersApp.appContext);
        String zip_path = root + "b962286c-4bf3-11f0-9b3d-00163e0545b4.zip";
        String filename = zip_path.substring(zip_path.lastIndexOf("/") + 1).replace(".zip", ".json");
        String md5 = HashUtils.md5(filename + "ZIP_SALT_PLACEHOLDER");
        try {
            File[] files = ZipUtils.unzipFileTo(zip_path, root, md5);
            if (files != null && files.length > 0) {
                String json = FileUtils.readFileToString(files[0].getAbsolutePath());
                Type type = new TypeToken<List<LocalSearchWordTable>>() {
                }.getType();
                // 将String转成列表
                ArrayList<LocalSearchWordTable> wordTables = (ArrayList<LocalSearchWordTable>) JsonUtils.fromJsonWithType(json, type);
                //解压并读取文件后直接删除
                files[0].delete();
                // Runs after the extracted JSON is already deleted, so a save failure leaves only
                // the archive behind; any exception posts SearchDataInitAction.FAILED.
                LocalSearchWordDao.saveSearchWords(wordTables);
            }
        } catch (Exception e) {
            AppLogger.verbose("startLearn", "unzipLocalSearchZip exception");
            EventBus.getDefault().post(SearchDataInitAction.FAILED);
            e.printStackTrace();
        }
        AppLogger.verbose("startLearn", "unzipLocalSearchZip end");
    }

    public void unzipLocalWordZip() {
        // Loads the bundled word archive into WordTable with the same steps; on failure it posts
        // DataInitAction.FAILED and logs an analytics event with the message.
        AppLogger.verbose("startLearn", "unzipLocalWordZip start");
        String root = AppInitializer.getFilesDirPath(ForeignersApp.appContext);
        String zip_path = root + "d29b718a-c994-11ef-935a-00163e158d86.zip";
        String filename = zip_path.substring(zip_path.lastIndexOf("/") + 1).replace(".zip", ".json");
        String md5 = HashUtils.md5(filename + "ZIP_SALT_PLACEHOLDER");
        try {
            File[] files = ZipUtils.unzipFileTo(zip_path, root, md5);
            if (files != null && files.length > 0) {
                String json = FileUtils.readFileToString(files[0].getAbsolutePath());
                Type type = new TypeToken<List<WordTable>>() {
                }.getType();
                // 将String转成列表
                ArrayList<WordTable> wordTables = (ArrayList<WordTable>) JsonUtils.fromJsonWithType(json, type);
                //解压并读取文件后直接删除
                files[0].delete();
                // As with the search archive, the JSON file is deleted before this save runs.
                WordTableDao.saveWords(wordTables);
            }
        } catch (Exception e) {
            AppLogger.verbose("startLearn", "unzipLocalWordZip exception");
            e.printStackTrace();
            EventBus.getDefault().post(DataInitAction.FAILED);
            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A19", e.getLocalizedMessage());
        }
        AppLogger.verbose("startLearn", "unzipLocalWordZip end");
    }


    public static void downloadPhonetic(List<WordTable> words, boolean usAudio) {
    }

    /**
     * 将学习记录更新到本地数据库
     */
    public Observable<Boolean> updateCourseRecord(List<BookStudyRecord> records) {
        // Runs on the io scheduler and emits a single value. A null list gives false without
        // touching the database; otherwise it emits true after replacing and renumbering.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                if (records == null) {
                    e.onNext(false);
                    return;
                }
                StudyRecordLocalSource.replaceCourseRecords(records);
                StudyRecordLocalSource.renumberRecords(records);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Boolean> updateWordSampleList(final CourseTable course) {
        // Unlike initAndSyncMasterWords, there is no fallback here: a failed sample request errors
        // the returned stream.
        return ForeignersApiService.INSTANCE.wordSampleList(course.course_id)
                .flatMap(new Function<WordSampleListRespData, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(WordSampleListRespData respData) {
                        // A response with a null list becomes a false result rather than an error.
                        return updateCourseRecord(respData.list);
                    }
                });


    }

}
