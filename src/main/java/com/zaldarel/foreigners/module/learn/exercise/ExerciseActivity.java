/*
 * Hosts one exercise session in a single fragment, driven by an ExerciseParam read from the
 * launching intent. If the parameter or its word list is missing or empty, the activity finishes
 * instead of launching. Otherwise two pattern types send an analytics event. During initView,
 * sounds are loaded and two app-wide flags are set; afterInit then shows the fragment built from
 * the same parameter.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ExerciseActivity extends NewBaseFragmentActivity {

    public static final String EXERCISE_PARAM_EXTRA_KEY = "EXERCISE_PARAM_KEY";

    private ExerciseParam exerciseParam;

    private static final String EXERCISE_PAGE_NAME = "exercise";

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        exerciseParam = (ExerciseParam) getIntent().getSerializableExtra(EXERCISE_PARAM_EXTRA_KEY);
        // A null list and an empty one both end the activity, so the fragment never receives a
        // session without words.
        if (exerciseParam == null || exerciseParam.exerciseWordList == null || exerciseParam.exerciseWordList.size() <= 0) {
            finish();
        } else {
            if (exerciseParam.mExercisePatternType == ExerciseParam.ExercisePatternType.ALL
                    || exerciseParam.mExercisePatternType == ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD) {
                // The stored keyboard mode picks the first part of the label; when mSource is set
                // it follows after an underscore. For example, the simple mode with source "plan"
                // gives the simple label followed by "_plan".
                boolean isInputKeyboardSimple = (Boolean) PreferenceUtil.get(activity, "INPUT_KEYBOARD_MODE_SIMPLE", false);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E12_A06", (isInputKeyboardSimple ? "简单" : "困难") + (exerciseParam.mSource == null ? "" : "_" + exerciseParam.mSource));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void initView() {
        SoundPlayer.getInstance().loadStudy();
        SoundPlayer.getInstance().loadSpell();
        // The stored flag and the initialized state are both set on every entry, before any answer
        // is given.
        PreferenceUtil.put(ForeignersApp.appContext, "UPDATE_MASTER_NUM_KEY", true);
        ForeignersApp.setInitialized(true);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        switchFragment(EXERCISE_PAGE_NAME);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        // The tag is ignored: every tag yields a fragment carrying this activity's exerciseParam.
        return NewExerciseFragment.newInstance(exerciseParam);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }
}
