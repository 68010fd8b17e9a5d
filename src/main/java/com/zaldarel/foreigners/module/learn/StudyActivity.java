/*
 * Runs one study session as fragments in a single container, choosing a mode from intent extras:
 * error test, re-test for a study date, or learning a section followed by its test. In learning
 * mode it loads the study records of the current and next section. Worker threads then request
 * details for words whose local copy is missing or incomplete, and pre-cache pronunciation audio
 * for complete words. afterInit records the credits and start time, so the completion screens
 * receive credits gained and seconds spent. Public methods let the hosted fragments advance to the
 * test, open a completion screen, or report progress. All subscriptions go into
 * compositeDisposable, which onDestroy clears together with media caching and video scenes.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.module.learn.newlearn.NewLearnFragment;
import com.zaldarel.foreigners.module.learn.newtest.ErrorTestFragment;
import com.zaldarel.foreigners.module.learn.practice.PracticeCompleteActivity;
import com.zaldarel.foreigners.module.learn.newtest.NewTestFragment;
import com.zaldarel.foreigners.module.learn.test.ReTestFragment;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.video.VideoUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StudyActivity extends NewBaseFragmentActivity {
    /**
     * Set from a worker thread once audio caching starts; onDestroy cancels caching only when it
     * is set.
     */
    private boolean wordsCached;
    /**
     * Tracks window focus so onPause releases players only when the window had focus.
     */
    private boolean windowFocused;
    /**
     * Baselines captured in afterInit and subtracted when opening a completion screen.
     */
    private int initialCredits = 0;
    private long startTime = 0;
    /**
     * Section from the intent in learning mode; stays 0 in both test modes.
     */
    private int sectionNum = 0;
    private boolean sectionReLearn;
    private String studyDate;
    private boolean errorTest;

    /**
     * Fragment tags that createFragment maps to fragment types.
     */
    private static final String studyTestErrorKey = "STUDY_TEST_ERROR";
    public static final String studyLearnNewKey = "STUDY_LEARN_NEW";
    private static final String studyTestNewKey = "STUDY_TEST_NEW";
    private static final String studyTestReKey = "STUDY_TEST_RE";

    /**
     * Runs on a new thread and keeps words found locally with a real mtime (neither empty nor the
     * text "null") and had_vp_en of at least 1. They are cached only if at least one qualifies,
     * using the given pronounce type.
     */
    private void preloadWordAudio(final ArrayList<BookStudyRecord> records, final int pronounceType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<WordTable> cacheWords = new ArrayList<>();
                for (BookStudyRecord record : records){
                    WordTable word = WordTableDao.getWordById(record.word_id);
                    if (word != null && !TextUtils.isEmpty(word.mtime) && !"null".equals(word.mtime) && word.had_vp_en >= 1){
                        cacheWords.add(word);
                    }
                }
                if (cacheWords.size() > 0){
                    wordsCached = true;
                    MediaCacheManager.getInstance().cacheWords(cacheWords,true,pronounceType);
                }
            }
        }).start();
    }

    /**
     * Runs on a new thread. courseId stays empty without a current course, which skips
     * checkSecondQuestion.
     */
    private void prepareWords(final ArrayList<BookStudyRecord> records){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String courseId = "";
                if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null){
                    final CourseTable courseTable = ForeignersApp.currentUser.last_course;
                    courseId = courseTable.course_id;
                }
                for (BookStudyRecord record : records){
                    if (!TextUtils.isEmpty(courseId)){
                        saveStudyRecord(courseId,record.word_id);
                    }
                    // A detail fetch is requested when the word is absent, lacks a real mtime, has
                    // had_vp_en below 1, or has no newMoreSentences. Otherwise the local copy is
                    // used as is.
                    WordTable word = WordTableDao.getWordById(record.word_id);
                    if (word == null){
                        fetchWord(record.word_id);
                    }else if (TextUtils.isEmpty(word.mtime) || "null".equals(word.mtime) || word.had_vp_en < 1){
                        fetchWord(record.word_id);
                    }else if (word.newMoreSentences == null || (word.newMoreSentences != null && word.newMoreSentences.size() == 0)){
                        fetchWord(record.word_id);
                    }

                }
            }
        }).start();
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. The emitted word and any error
     * are ignored here, and the subscription is tracked for disposal.
     */
    private void fetchWord(String wordId){
        WordRepository.getInstance().fetchWordDetail(wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WordTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(WordTable wordTable) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls checkSecondQuestion for the course and word on the io scheduler; the Boolean result
     * and any error are discarded.
     */
    private void saveStudyRecord(String courseId,String wordId){
        WordRepository.getInstance().checkSecondQuestion(courseId,wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: section 3 with start 40 and total 20, and section 4 with total 20, gives the range
     * (40, 40). A missing current section gives (0, 0), and a missing next section adds nothing.
     */
    private void loadSectionRecords() {
        SectionTable sectionTable = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id,sectionNum);
        SectionTable sectionTable2 = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id,sectionNum + 1);
        int start = 0;
        int total = 0;
        if (sectionTable != null){
            start = sectionTable.start;
            total = sectionTable.total;
            if (sectionTable2 != null){
                total = total + sectionTable2.total;
            }
        }
        // The cast requires the source to return an ArrayList, otherwise ClassCastException is
        // thrown.
        ArrayList<BookStudyRecord> records = (ArrayList<BookStudyRecord>) StudyRecordLocalSource.getRecordsInNumberRange(start,total);
        if (records.size() > 0){
            prepareWords(records);
        }
        if (records.size() > 0){
            // The pronounce preference defaults to 0 and is unboxed from the stored value.
            preloadWordAudio(records,(Integer) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE",0));
        }
    }



    /**
     * Created in initView; it must exist before loadSectionRecords starts subscriptions.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        // An unknown tag falls through to the learning fragment, which is also what
        // studyLearnNewKey yields.
        if (studyTestErrorKey.equals(tag)){
            return ErrorTestFragment.newInstance();
        }else if (studyTestReKey.equals(tag)){
            return ReTestFragment.newInstance(studyDate);
        }else if (studyTestNewKey.equals(tag)){
            return NewTestFragment.newInstance(sectionNum,sectionReLearn);
        }else {
            return NewLearnFragment.newInstance(sectionNum);
        }
    }

    /**
     * Shows the section test, then removes the learning fragment by tag so it is not kept behind
     * it.
     */
    public void startTestPhase() {
        switchFragment(studyTestNewKey);
        removeFragment(studyLearnNewKey);
    }

    public void finishStudy(){
        finish();
    }

    public void openCreditsIncrease(int testNum, double right){
        // Credits earned during the session: current credits minus the afterInit snapshot.
        int creditsAdd = ForeignersApp.currentUser.Credits - initialCredits;
        int takesTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        Intent intent = new Intent(activity,PracticeCompleteActivity.class);
        intent.putExtra("PRACTICE_NUM",testNum);
        // right is a fraction turned into a truncated percent, e.g. 0.875 becomes 87.
        intent.putExtra("PRACTICE_RIGHT",(int)(right * 100));
        intent.putExtra("PRACTICE_TIME",takesTime);
        intent.putExtra("PRACTICE_ADD_CREDITS",creditsAdd);
        startActivity(intent);
        // Finishing after launch keeps this screen off the back stack.
        finish();
    }

    /**
     * Passes the section number and re-learn flag so the completion screen knows which section was
     * finished.
     */
    public void openSectionComplete(int score){
        int creditsAdd = ForeignersApp.currentUser.Credits - initialCredits;
        Intent intent = new Intent(activity,SectionCompleteActivity.class);
        int takesTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        intent.putExtra("STUDY_SECTION_NUM_KEY",sectionNum);
        intent.putExtra("STUDY_SECTION_RE_LEARN_KEY",sectionReLearn);
        intent.putExtra("CREDITS_ADD",creditsAdd);
        intent.putExtra("SCORE_KEY",score);
        intent.putExtra("STUDY_TIME",takesTime);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study;
    }


    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Later steps dereference last_course, so a missing user or course ends the screen at
        // once.
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null){
            finish();
            return;
        }
        studyDate = getIntent().getStringExtra("study_date_key");
        errorTest = getIntent().getBooleanExtra("STUDY_ERROR_TEST_KEY",false);

        // Section data is read only in learning mode, which requires no study date and no
        // error-test flag.
        if (TextUtils.isEmpty(studyDate) && !errorTest){
            sectionNum = getIntent().getIntExtra("STUDY_SECTION_NUM_KEY",0);
            sectionReLearn = getIntent().getBooleanExtra("STUDY_SECTION_RE_LEARN_KEY",false);
            final long sectionNumCount = SectionDao.countSections(ForeignersApp.currentUser.last_course.course_id);
            // Example: with 10 sections, section 11 finishes the screen while section 10 is
            // accepted.
            if (sectionNum > sectionNumCount){
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null){
            compositeDisposable.clear();
        }
        if (wordsCached){
            MediaCacheManager.getInstance().cancelAll();
        }
        VideoUtils.releaseAllScenes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (windowFocused){
            VideoUtils.releaseAllPlayers();
            if (AudioPlayer.getInstance() != null){
                AudioPlayer.getInstance().stop();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
    }

    @Override
    protected void initView() {
        // Loads study sounds, sets a preference flag, cancels any earlier media caching and marks
        // the app initialized before any fragment is shown.
        SoundPlayer.getInstance().loadStudy();
        PreferenceUtil.put(ForeignersApp.appContext, "UPDATE_MASTER_NUM_KEY",true);
        MediaCacheManager.getInstance().cancelAll();
        ForeignersApp.setInitialized(true);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        initialCredits = ForeignersApp.currentUser.Credits;
        startTime = System.currentTimeMillis();
        // The error-test flag takes precedence over a study date; with neither, the section is
        // learned.
        if (errorTest){
            switchFragment(studyTestErrorKey);
        }else if (!TextUtils.isEmpty(studyDate)){
            switchFragment(studyTestReKey);
        }else {
            int experienceStep = (Integer) PreferenceUtil.get(ForeignersApp.appContext,"EXPERIENCE_STEP_KEY",0);
            if (experienceStep == 3){
                StepReporter.reportStep(16);
            }
            // Starts background preparation before the learning fragment is shown; the two run
            // independently.
            loadSectionRecords();
            switchFragment(studyLearnNewKey);
        }

    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * The running count of the stage on screen ("学习" words learned, "测试" score, "强化记忆"
     * stage), shown as the screen's title.
     */
    public void setLearnCount(int count, String stage) {
        // Example: stage "测试" and count 12 give the title "测试 12".
        setTitle(stage + " " + count);
    }

    /** The answers a test stage hands up in order; recordTime is the seconds the answer took. */
    public final ArrayList<String> testAnswers = new ArrayList<>();

    /**
     * Appends the answer to testAnswers in call order.
     */
    public void submitAnswer(String answer, double recordTime) {
        testAnswers.add(answer);
    }
}
