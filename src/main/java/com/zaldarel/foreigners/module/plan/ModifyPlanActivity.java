/*
 * Shows a plan question in a fragment, collects the chosen answer and, on continue, reports it,
 * stores it and finishes. onPreCreate reads the previously stored answer from PLAN_PARAM_1.
 * afterInit builds the question data and shows step 1 through a PlanItemQAFragment. That fragment
 * calls answerListener, which fills answers and enables the continue button. Either the continue
 * button or the listener's onNext runs commitPlan. commitPlan reports the answer, writes all
 * answers to preferences, and sets RESULT_OK with a date stamp only when the answer differs from
 * the stored one. continueButton must already be bound by initView when afterInit runs, because
 * showPlanItem touches it.
 */
package com.zaldarel.foreigners.module.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.VideoUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ModifyPlanActivity extends NewBaseActivity {
    protected FragmentManager fragmentManager;
    /**
     * Set in initExtras: true for a fresh start, false when the activity is recreated from saved
     * state.
     */
    protected boolean firstLaunch = true;

    private ImageView closeButton;
    private FrameLayout fragmentContainer;
    private TextView continueButton;
    private Fragment currentFragment;

    /**
     * Keyed by 1-based step number; afterInit puts only step 1.
     */
    private Map<Integer, PlanItem> planItems;
    /**
     * Step number to the chosen answer's content string, filled by answerListener; empty until the
     * user taps an option.
     */
    private Map<Integer, String> answers;
    /**
     * Answer stored before this screen opened; it preselects the matching option and is the
     * baseline for deciding whether the plan changed.
     */
    private String savedAnswer;

    /**
     * Only set here, so every lookup in this class uses step 1.
     */
    private int currentStep = 1;

    private void closeScreen() {
        finish();
    }

    private void commitPlan() {
        // An unanswered step is reported as an empty string rather than null.
        String a = answers.get(currentStep);
        reportPlan(String.valueOf(currentStep), a != null ? a : "");
        // Written before the change check so the new answer is persisted even when it equals the
        // old one.
        storePlanParams();

        // 有变化
        if (!a.equals(savedAnswer)) {
            // Today's date as year-month-day in the default locale, saved so other code can see
            // when the plan was last modified.
            String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            PreferenceUtil.put(activity, "TASK_MODIFY_PLAN_DATE_KEY", dateNow);
            // Only a changed answer sets RESULT_OK; an unchanged one leaves the default result,
            // RESULT_CANCELED, for the caller.
            setResult(RESULT_OK);
        }
        closeScreen();
    }

    private void reportPlan(String key, String value) {
        // The request runs on the io scheduler and all callbacks are empty, so the screen closes
        // without waiting and any error goes unnoticed. The first argument is passed through
        // unchanged.
        ForeignersApiService.INSTANCE.reportMakePlan(2, key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RespData respData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void storePlanParams() {
        for (Map.Entry<Integer, String> entry : answers.entrySet()) {
            // Step 1 lands under PLAN_PARAM_1, the same key onPreCreate reads back on the next
            // launch.
            PreferenceUtil.put(activity, "PLAN_PARAM_" + entry.getKey(), entry.getValue());
        }
    }

    private void updateContinueEnabled(int currentStep) {
        String result = answers.get(currentStep);
        // TextUtils.isEmpty treats a missing entry (null) and an empty string alike, so the button
        // stays disabled until an answer is recorded.
        if (TextUtils.isEmpty(result)) {
            continueButton.setEnabled(false);
        } else {
            continueButton.setEnabled(true);
        }
    }

    /**
     * A positive direction slides the new page in from the right and a negative one from the left.
     * Zero uses no custom animation, as on the first display. Video players are released first so
     * the page being replaced leaves none playing.
     */
    protected void showPlanItem(int step, int direction) {
        VideoUtils.releaseAllPlayers();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (direction > 0) {
            transaction.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out);
        } else if (direction < 0) {
            transaction.setCustomAnimations(R.anim.left_to_right_in, R.anim.left_to_right_out);
        }
        // On first display answers is still empty, so continue starts disabled even if savedAnswer
        // preselects an option; the user must tap one.
        updateContinueEnabled(step);
        // The listener is handed over directly, and the item and saved answer go through the
        // fragment's arguments.
        currentFragment = PlanItemQAFragment.newInstance(planItems.get(step), savedAnswer, answerListener);
        transaction.replace(R.id.fragment_container, currentFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_plan;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Uses the application context because this runs before the activity's own setup; a
        // missing value yields an empty string, which matches no option.
        savedAnswer = (String) PreferenceUtil.get(ForeignersApp.appContext, "PLAN_PARAM_1", "");
    }

    @Override
    public void initExtras(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            firstLaunch = false;
        } else {
            firstLaunch = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves without reporting or storing anything, the same as the close button.
        closeScreen();
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        continueButton = (TextView) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The maps are created here, so the listener and commitPlan may only run after afterInit.
        answers = new HashMap<>();
        planItems = new HashMap<>();

        // Builds the single question with four options: 5, 10, 20 and 50 new words. Each option's
        // content is the value stored and compared with savedAnswer, and its encourage text
        // replaces the question once tapped.
        PlanItem item1 = new PlanItem();
        item1.q = "定个目标吧\n每天学习多少新单词？";
        item1.q_desc = "";
        item1.answerList = new ArrayList<>();
        PlanItemAnswer item1_answer1 = new PlanItemAnswer();
        item1_answer1.content = "5个新单词";
        item1_answer1.desc = "一个Lesson预计5个单词，10个实用句子";
        item1_answer1.encourage = "5个单词预计用时5分钟\n这是很不错的选择！";
        item1_answer1.encourageDes = "";
        item1_answer1.icon = R.mipmap.plan_4_1;
        item1.answerList.add(item1_answer1);
        PlanItemAnswer item1_answer2 = new PlanItemAnswer();
        item1_answer2.content = "10个新单词";
        item1_answer2.desc = "两个Lesson预计10个单词，20个实用句子";
        item1_answer2.encourage = "10个单词20个实用句子\n预计10分钟完成哦～";
        item1_answer2.encourageDes = "";
        item1_answer2.icon = R.mipmap.plan_4_2;
        item1.answerList.add(item1_answer2);
        PlanItemAnswer item1_answer3 = new PlanItemAnswer();
        item1_answer3.content = "20个新单词";
        item1_answer3.desc = "四个Lesson预计20个单词，40个实用句子";
        item1_answer3.encourage = "20个单词预计用时20分钟\n有我陪你肯定事半功倍！";
        item1_answer3.encourageDes = "";
        item1_answer3.icon = R.mipmap.plan_4_3;
        item1.answerList.add(item1_answer3);
        PlanItemAnswer item1_answer4 = new PlanItemAnswer();
        item1_answer4.content = "50个新单词";
        item1_answer4.desc = "十个Lesson预计50个单词，100个实用句子";
        item1_answer4.encourage = "太棒了！你超过了99%\n的学习者！包在我身上！";
        item1_answer4.encourageDes = "";
        item1_answer4.icon = R.mipmap.plan_4_4;
        item1.answerList.add(item1_answer4);
        planItems.put(1, item1);

        showPlanItem(currentStep, 0);
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    /**
     * onAnswerSelected overwrites any earlier choice for the current step, so only the last tap
     * counts. onNext commits exactly like the continue button.
     */
    private PlanItemFragment.OnPlanActionListener answerListener = new PlanItemFragment.OnPlanActionListener() {
        @Override
        public void onAnswerSelected(String answer) {
            answers.put(currentStep, answer);
            continueButton.setEnabled(true);
        }

        @Override
        public void onNext() {
            commitPlan();
        }
    };

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // Plays the click sound before committing, because commitPlan finishes the
                // activity.
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                commitPlan();
                break;
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                closeScreen();
                break;
        }
    }
}
