/*
 * Hosts one chapter exercise screen. onPreCreate reads the chapter id, name and exercise flag from
 * the launching intent. afterInit then has the base class show the fragment under a fixed tag, and
 * the base class calls createFragment to build a grammar or a standard exercise fragment from
 * those fields. The fields must be read before afterInit runs, because createFragment depends on
 * them.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;

public class ChapterExerciseActivity extends NewBaseFragmentActivity {


    public static final String CHAPTER_ID_KEY = "CHAPTER_ID_KEY";
    public static final String CHAPTER_EXERCISE_FLAG_KEY = "CHAPTER_EXERCISE_FLAG_KEY";
    private static final String COURSE_EXERCISE_TAG = "CourseExercise";
    public static final String CHAPTER_NAME_KEY = "CHAPTER_NAME_KEY";

    private String chapterId;
    private int exerciseFlag;
    private String chapterName;

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Flag 4 selects the grammar exercise.
        if (exerciseFlag == 4) {
            return ChapterGrammarExerciseFragment.newInstance(this.chapterId,this.chapterName);
        }
        // Any other flag, including the default 0 when the extra is absent, gets the standard
        // exercise fragment.
        return ChapterExerciseFragment.newInstance(this.chapterId, this.chapterName);
    }

    public void close() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_exercise;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        this.chapterId = getIntent().getStringExtra(CHAPTER_ID_KEY);
        this.chapterName = getIntent().getStringExtra(CHAPTER_NAME_KEY);
        this.exerciseFlag = getIntent().getIntExtra(CHAPTER_EXERCISE_FLAG_KEY, 0);
        // An empty or missing chapter id finishes the activity, since both fragment kinds are
        // built from that id.
        if (TextUtils.isEmpty(this.chapterId)) {
            finish();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        switchFragment(COURSE_EXERCISE_TAG);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

}
