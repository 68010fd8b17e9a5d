/*
 * Runs a study-plan onboarding wizard as a series of fragments swapped into one container, driven
 * by currentStep: step 0 is an intro page, steps 1 to 5 are the questions built in afterInit, step
 * 6 shows the resulting plan and step 7 is a locked purchase page. Each selection comes in through
 * answerListener, is stored in answers under the current step number, and gates the continue
 * button. Advancing reports that step and its answer to the server before showStep builds the next
 * page. A special product list is fetched in the background so that leaving from step 7 can offer
 * a timed product dialog; otherwise a close-confirm dialog is shown. When request 1 returns result
 * code 1, every answer is written to preferences and the activity finishes.
 */
package com.zaldarel.foreigners.module.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.main.PlanCloseDialog;
import com.zaldarel.foreigners.module.main.PlanProductDialog;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.VipProductRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.video.VideoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习计划引导
 */
public class MakePlanActivity extends NewBaseActivity {

    /**
     * Intent extra key read in onPreCreate; the value is sent with every plan report and handed to
     * the unlock page.
     */
    public static final String PAY_SOURCE_TYPE_KEY = "PAY_SOURCE_TYPE_KEY";

    private ImageView closeButton;
    private ImageView backButton;
    private LinearLayout progressLayout;
    /**
     * Holds the five progress-bar segments in order, page_1 to page_5, one per question step 1 to
     * 5.
     */
    private List<View> pageViews;
    private FrameLayout fragmentContainer;
    private TextView continueButton;

    private PlanCloseDialog closeDialog;
    private PlanProductDialog productDialog;

    protected FragmentManager fragmentManager;
    private Fragment currentFragment;

    /**
     * True when the activity starts without a saved state bundle, false when it is being recreated
     * from one.
     */
    protected boolean freshStart = true;
    /**
     * Defaults to 1 when the launching intent carries no PAY_SOURCE_TYPE_KEY extra.
     */
    private int paySourceType;

    //引导初始化数据
    private Map<Integer, String> answers;
    /**
     * Question definitions keyed by the step that shows them, 1 to 5; steps 0, 6 and 7 have no
     * entry here.
     */
    private Map<Integer, PlanItem> planItems;
    /**
     * Drives every page decision: showStep, handleExit, the listener and the close dialog all read
     * it, so it must change only through advanceStep and goPreviousStep.
     */
    private int currentStep = 0;

    /**
     * Stays null until loadSpecialProducts finds a matching product; while null, no product dialog
     * is offered on exit.
     */
    private VipProduct vipProduct;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_plan;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        Intent intent = getIntent();

        // A missing extra yields the default 1.
        paySourceType = intent.getIntExtra(PAY_SOURCE_TYPE_KEY, 1);
    }

    @Override
    public void initExtras(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // A non-null bundle means Android is recreating the activity, so it is not a fresh start.
        if (savedInstanceState != null) {
            freshStart = false;
        } else {
            freshStart = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal 1; any other result leaves the
        // wizard open and saves nothing. Step "9" is reported before the answers are saved.
        if (requestCode == 1 && resultCode == 1) {
            reportPlanChoice("9", "");
            savePlanParams();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void handleExit() {
        // Only on the locked purchase page is the product offer tried first; if it cannot be shown
        // (no product, or the offer time has run out), the close-confirm dialog is used instead.
        if (currentStep == 7) {
            if (showProductDialog(vipProduct)) {
                return;
            }
        }

        // A dialog that is already open counts as handled, so repeated back presses do not stack
        // dialogs.
        if (showCloseDialog()) {
            return;
        }

        finish();
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.GONE);

        pageViews = new ArrayList<>();
        pageViews.add(findViewById(R.id.page_1));
        pageViews.add(findViewById(R.id.page_2));
        pageViews.add(findViewById(R.id.page_3));
        pageViews.add(findViewById(R.id.page_4));
        pageViews.add(findViewById(R.id.page_5));

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        continueButton = (TextView) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // Only the stored values 3 and -1 trigger a step report; any other value, including the
        // default 0, reports nothing.
        int step = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (step == 3) {
            StepReporter.reportStep(15);
        } else if (step == -1) {
            StepReporter.reportStep(26);
        }

        //初始化数据
        /**
         * 目的：* 存用户的选择
         */
        answers = new HashMap<>();

        // The keys must match the step numbers, since showStep looks up planItems.get(step) and
        // answers are saved under the same numbers: 1 daily new words, 2 pronunciation accent, 3
        // word-learning mode, 4 sentence-learning mode, 5 days to keep going.
        planItems = new HashMap<>();
        PlanItem itemData1 = new PlanItem();
        itemData1.q = "定个目标吧\n每天学习多少新单词？";
        itemData1.q_desc = "";
        itemData1.answerList = new ArrayList<>();
        PlanItemAnswer planItemAnswer1 = new PlanItemAnswer();
        planItemAnswer1.content = "5个新单词";
        planItemAnswer1.desc = "一个Lesson预计5个单词，10个实用句子";
        planItemAnswer1.encourage = "5个单词预计用时5分钟\n这是很不错的选择！";
        planItemAnswer1.encourageDes = "";
        planItemAnswer1.icon = R.mipmap.plan_4_1;
        itemData1.answerList.add(planItemAnswer1);
        PlanItemAnswer planItemAnswer2 = new PlanItemAnswer();
        planItemAnswer2.content = "10个新单词";
        planItemAnswer2.desc = "两个Lesson预计10个单词，20个实用句子";
        planItemAnswer2.encourage = "10个单词20个实用句子\n预计10分钟完成哦～";
        planItemAnswer2.encourageDes = "";
        planItemAnswer2.icon = R.mipmap.plan_4_2;
        itemData1.answerList.add(planItemAnswer2);
        PlanItemAnswer planItemAnswer3 = new PlanItemAnswer();
        planItemAnswer3.content = "20个新单词";
        planItemAnswer3.desc = "四个Lesson预计20个单词，40个实用句子";
        planItemAnswer3.encourage = "20个单词预计用时20分钟\n有我陪你肯定事半功倍！";
        planItemAnswer3.encourageDes = "";
        planItemAnswer3.icon = R.mipmap.plan_4_3;
        itemData1.answerList.add(planItemAnswer3);
        PlanItemAnswer planItemAnswer4 = new PlanItemAnswer();
        planItemAnswer4.content = "50个新单词";
        planItemAnswer4.desc = "十个Lesson预计50个单词，100个实用句子";
        planItemAnswer4.encourage = "太棒了！你超过了99%\n的学习者！包在我身上！";
        planItemAnswer4.encourageDes = "";
        planItemAnswer4.icon = R.mipmap.plan_4_4;
        itemData1.answerList.add(planItemAnswer4);
        planItems.put(1, itemData1);

        // The accent question is shown at step 2. Its answers set icon to a plain number rather
        // than a mipmap resource.
        PlanItem itemDataPronounce = new PlanItem();
        itemDataPronounce.q = "选择你喜欢的发音助教！";
        itemDataPronounce.q_desc = "助教口型教发音，帮助你提升表达";
        // Marks this question as one whose answers are presented as video.
        itemDataPronounce.isVideoAnswer = true;
        itemDataPronounce.answerList = new ArrayList<>();

        PlanItemAnswer planAnswerPronounce1 = new PlanItemAnswer();
        planAnswerPronounce1.icon = 5782;
        planAnswerPronounce1.content = "美音";
        planAnswerPronounce1.desc = "";
        planAnswerPronounce1.encourage = "美音使用范围广\n适配现代高频场景哦～";
        planAnswerPronounce1.encourageDes = "美国、加拿大、澳大利亚、菲律宾等国家";
        itemDataPronounce.answerList.add(planAnswerPronounce1);

        PlanItemAnswer planAnswerPronounce2 = new PlanItemAnswer();
        planAnswerPronounce2.icon = 5782;
        planAnswerPronounce2.content = "英音";
        planAnswerPronounce2.desc = "";
        planAnswerPronounce2.encourage = "英音有一定的文化底蕴\n很有正式感哦～";
        planAnswerPronounce2.encourageDes = "英国、爱尔兰、新西兰、新加坡等国家";
        itemDataPronounce.answerList.add(planAnswerPronounce2);
        planItems.put(2, itemDataPronounce);

        // Despite the variable name, this question is stored under key 3, so its answer is saved
        // as PLAN_PARAM_3 and decides LEARN_TAKE_MODE_KEY in savePlanParams.
        PlanItem itemData2 = new PlanItem();
        itemData2.q = "习惯用哪种方式记单词？";
        itemData2.q_desc = "我们会根据你的习惯匹配学习模式";
        itemData2.answerList = new ArrayList<>();
        PlanItemAnswer planItemAnswer5 = new PlanItemAnswer();
        planItemAnswer5.content = "拼写";
        planItemAnswer5.desc = "用触屏的方式学习单词";
        planItemAnswer5.encourage = "这是个不错的选择！\n这样就不用在纸上抄写了";
        planItemAnswer5.encourageDes = "";
        planItemAnswer5.icon = R.mipmap.plan_2_1;
        itemData2.answerList.add(planItemAnswer5);
        PlanItemAnswer planItemAnswer6 = new PlanItemAnswer();
        planItemAnswer6.content = "口语";
        planItemAnswer6.desc = "用语音的方式学习单词";
        planItemAnswer6.encourage = "这个选择太棒啦！\n母语者标准的学习方式～";
        planItemAnswer6.encourageDes = "";
        planItemAnswer6.icon = R.mipmap.plan_2_2;
        itemData2.answerList.add(planItemAnswer6);
        planItems.put(3, itemData2);

        PlanItem itemData3 = new PlanItem();
        itemData3.q = "用哪种方式学实用句子？";
        itemData3.q_desc = "我们会根据你的习惯匹配学习模式";
        itemData3.answerList = new ArrayList<>();
        PlanItemAnswer planItemAnswer7 = new PlanItemAnswer();
        planItemAnswer7.content = "填空";
        planItemAnswer7.desc = "用触屏的方式学习句子";
        planItemAnswer7.encourage = "这是个不错选择！\n这样就不用在纸上抄写了";
        planItemAnswer7.encourageDes = "";
        planItemAnswer7.icon = R.mipmap.plan_3_1;
        itemData3.answerList.add(planItemAnswer7);
        PlanItemAnswer planItemAnswer8 = new PlanItemAnswer();
        planItemAnswer8.content = "口语";
        planItemAnswer8.desc = "用语音的方式学习句子";
        planItemAnswer8.encourage = "这个选择太棒啦！\n母语者标准的学习方式～";
        planItemAnswer8.encourageDes = "";
        planItemAnswer8.icon = R.mipmap.plan_3_2;
        itemData3.answerList.add(planItemAnswer8);
        planItems.put(4, itemData3);

        PlanItem itemData4 = new PlanItem();
        itemData4.q = "你能坚持多少天？";
        itemData4.q_desc = "";
        itemData4.answerList = new ArrayList<>();
        PlanItemAnswer planItemAnswer9 = new PlanItemAnswer();
        planItemAnswer9.content = "7天";
        planItemAnswer9.desc = "7 天是学习习惯养成的起点";
        planItemAnswer9.encourage = "太棒啦～学习7天\n是学习习惯养成的起点";
        planItemAnswer9.encourageDes = "";
        planItemAnswer9.icon = R.mipmap.plan_5_1;
        itemData4.answerList.add(planItemAnswer9);
        PlanItemAnswer planItemAnswer10 = new PlanItemAnswer();
        planItemAnswer10.content = "15天";
        planItemAnswer10.desc = "知识积累需要过程先定个短期目标";
        planItemAnswer10.encourage = "学习15天，特别有毅力！\n能达到一定的知识积累";
        planItemAnswer10.encourageDes = "";
        planItemAnswer10.icon = R.mipmap.plan_5_2;
        itemData4.answerList.add(planItemAnswer10);
        PlanItemAnswer planItemAnswer11 = new PlanItemAnswer();
        planItemAnswer11.content = "30天";
        planItemAnswer11.desc = "30 天学习能带来的初步成长";
        planItemAnswer11.encourage = "学习30天真的很了不起！\n英语水平会有很大提升！";
        planItemAnswer11.encourageDes = "";
        planItemAnswer11.icon = R.mipmap.plan_5_3;
        itemData4.answerList.add(planItemAnswer11);
        PlanItemAnswer planItemAnswer12 = new PlanItemAnswer();
        planItemAnswer12.content = "90天";
        planItemAnswer12.desc = "90 天学习可以形成稳固基础";
        planItemAnswer12.encourage = "这可太有决心了！\n你将会有稳固的英语基础";
        planItemAnswer12.encourageDes = "";
        planItemAnswer12.icon = R.mipmap.plan_5_4;
        itemData4.answerList.add(planItemAnswer12);
        PlanItemAnswer planItemAnswer13 = new PlanItemAnswer();
        planItemAnswer13.content = "365天";
        planItemAnswer13.desc = "坚持的力量，长期积累的深度";
        planItemAnswer13.encourage = "你真的太有魄力啦！\n英语水平将会有质的飞跃！";
        planItemAnswer13.encourageDes = "";
        planItemAnswer13.icon = R.mipmap.plan_5_5;
        itemData4.answerList.add(planItemAnswer13);
        planItems.put(5, itemData4);

        // Starts at the intro page with direction 0, so no slide animation is applied to the first
        // fragment.
        currentStep = 0;
        showStep(currentStep, 0);  //开始填充
        // Runs in the background after the first page is shown; the wizard does not wait for it.
        loadSpecialProducts();
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                goPreviousStep();
                break;
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                handleExit();
                break;
            case R.id.btn_continue:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                advanceStep();
                break;
        }
    }

    /**
     * The loop never breaks, so if several products match, the last one in the list wins; if none
     * match, vipProduct keeps its previous value.
     */
    private void findVipProduct(List<VipProduct> vipProducts) {
        for (int i = 0; i < vipProducts.size(); i++) {
            VipProduct product = vipProducts.get(i);
            // A product qualifies only when both level is 4 and vip_days is 30.
            if (product.level == 4 && product.vip_days == 30) {
                vipProduct = product;
            }
        }
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread, so vipProduct is only assigned
     * on the UI thread. A failed request is ignored and simply leaves vipProduct null.
     */
    private void loadSpecialProducts() {
        ForeignersApiService.INSTANCE.getSpecialProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipProductRespData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VipProductRespData vipProductRespData) {
                        // A null response or an empty list leaves vipProduct unchanged.
                        if (vipProductRespData != null) {
                            if (null != vipProductRespData.product_list
                                    && vipProductRespData.product_list.size() > 0) {
                                findVipProduct(vipProductRespData.product_list);
                            }
                        }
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
     * Reports the step being left, not the one being entered, sending an empty string when no
     * answer was recorded. For example, leaving step 2 with "英音" reports ("2", "英音") and then
     * shows step 3 sliding in from the right.
     */
    private void advanceStep() {
        String answer = answers.get(currentStep);
        reportPlanChoice("" + currentStep, answer == null ? "" : answer);

        // The pre-increment means currentStep already holds the new step when showStep and the
        // listener run.
        showStep(++currentStep, 1);
    }

    private void goPreviousStep() {
        // Back is visible only on question pages 1 to 5, so the lowest step reached this way is 0,
        // the intro page.
        showStep(--currentStep, -1);
    }

    //切换到指定步骤的页面
    protected void showStep(int step, int direction) {
        // Players from the outgoing page, such as the accent videos at step 2, are released before
        // that page is replaced.
        VideoUtils.releaseAllPlayers();

        FragmentTransaction fragmentUpdate = fragmentManager.beginTransaction();

        //动画
        if (direction > 0) {
            // A positive direction slides pages right to left, a negative one left to right, and 0
            // applies no custom animation.
            fragmentUpdate.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out);
        } else if (direction < 0) {
            fragmentUpdate.setCustomAnimations(R.anim.left_to_right_in, R.anim.left_to_right_out);
        }

        // Step 0 hides the whole navigation: no back, no progress bar and no continue button, so
        // leaving the intro relies on the fragment calling onNext through answerListener.
        if (step == 0) {
            //第一页
            backButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            // Any answer chosen here is stored under step 0, so it is also reported by advanceStep
            // and saved as PLAN_PARAM_0.
            currentFragment = PlanItemInitFragment.newInstance(answerListener);
        } else if (step == 6) {
            //第七页
            backButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            updateContinueText(step);
            updateContinueEnabled(step);
            continueButton.setVisibility(View.VISIBLE);
            // The result page receives the step 1 answer, the daily new-word choice, which may be
            // null if step 1 was never answered.
            currentFragment = PlanResultFragment.newInstance(answers.get(1), answerListener);
        } else if (step == 7) {
            //第八页锁
            backButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            // The unlock page gets no answerListener, and the continue and back buttons are
            // hidden, so from here the user leaves through handleExit or the activity result.
            currentFragment = PlanUnlockFragment.newInstance(paySourceType);
        } else {
            //问题
            backButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            updateContinueText(step);
            updateContinueEnabled(step);
            continueButton.setVisibility(View.VISIBLE);
            updateProgressIndicator(step);
            // Passing the earlier answer lets a revisited question show its previous selection,
            // and updateContinueEnabled has already enabled continue for it.
            String answer = answers.get(step); //拿到对应的答案内容
            //填充fragment 的内容
            currentFragment = PlanItemQAFragment.newInstance(planItems.get(step), answer, answerListener);
        }
        // Replace removes the previous page fragment, so only one wizard page exists in the
        // container at a time.
        fragmentUpdate.replace(R.id.fragment_container, currentFragment);
        fragmentUpdate.commit();
    }

    /**
     * Shared by the intro, question and result fragments; it always writes to whatever step is
     * current when the callback fires.
     */
    private PlanItemFragment.OnPlanActionListener answerListener = new PlanItemFragment.OnPlanActionListener() {

        @Override
        public void onAnswerSelected(String answer) {
            // A new selection overwrites any earlier answer for the same step.
            answers.put(currentStep, answer);

            // The daily word choice is persisted immediately, before savePlanParams runs at the
            // end.
            if (currentStep == 1) {
                PreferenceUtil.put(activity, "PLAN_PARAM_1", answer);
            }

            // Selecting an answer enables continue even when updateContinueEnabled disabled it on
            // entering the step.
            continueButton.setEnabled(true);
        }

        @Override
        public void onNext() {
            advanceStep();
        }
    };

    private void updateContinueText(int step) {
        if (step == 6) {
            continueButton.setText("获取计划");
        } else {
            continueButton.setText("继续");
        }
    }

    private void updateContinueEnabled(int step) {
        // Both a missing answer and an empty string count as unanswered and keep continue
        // disabled.
        if (TextUtils.isEmpty(answers.get(step))) {
            continueButton.setEnabled(false);
        } else {
            continueButton.setEnabled(true);
        }
    }

    private void updateProgressIndicator(int step) {
        // Segments before the current step number are marked selected. For example, at step 3 the
        // segments j = 0, 1, 2 (page_1 to page_3) are selected and page_4 and page_5 are not.
        for (int j = 0; j < pageViews.size(); j++) {
            if (j < step) {
                pageViews.get(j).setSelected(true);
            } else {
                pageViews.get(j).setSelected(false);
            }
        }
    }

    /**
     * Fire-and-forget: the result and any error are ignored, and nothing waits on it. Step values
     * 0 to 6 come from advanceStep, "8" from the product dialog and "9" from the activity result.
     */
    private void reportPlanChoice(String step, String target) {
        ForeignersApiService.INSTANCE.reportMakePlan(paySourceType, step, target)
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

    private void savePlanParams() {
        // Every recorded answer is stored as PLAN_PARAM_ plus its step number, for example step 5
        // with "30天" becomes PLAN_PARAM_5 = "30天".
        for (Map.Entry<Integer, String> entry : answers.entrySet()) {
            PreferenceUtil.put(activity, "PLAN_PARAM_" + entry.getKey(),
                    entry.getValue());
            // Only the British-accent answer writes WORD_PRONOUNCE_TYPE (as 1); choosing "美音"
            // writes nothing, so any earlier stored value stays.
            if (entry.getKey() == 2 && "英音".equals(entry.getValue())) {
                PreferenceUtil.put(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 1);
            }
            // Only step 3 (word learning) sets LEARN_TAKE_MODE_KEY: true for "口语", false for any
            // other answer; step 4 also offers "口语" but does not affect this key.
            if (entry.getKey() == 3) {
                if ("口语".equals(entry.getValue())) {
                    PreferenceUtil.put(activity, "LEARN_TAKE_MODE_KEY", true);
                } else {
                    PreferenceUtil.put(activity, "LEARN_TAKE_MODE_KEY", false);
                }
            }
        }
    }

    /**
     * Returns true when the offer dialog is showing or was just shown, and false when there is no
     * product or the offer has expired, which lets handleExit fall back to the close dialog.
     */
    private boolean showProductDialog(VipProduct product) {
        if (product == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // With no stored end time (0), the deadline is taken as now plus 72 hours: 72 × 3600 ×
        // 1000 = 259,200,000 ms. This computed value is not written back here.
        long productEndTime = (Long) PreferenceUtil.get(activity, "PLAN_PRODUCT_END_TIME", 0L);
        if (productEndTime == 0) {
            productEndTime = currentTime + 72 * 3600 * 1000L;
        }

        // One second or less remaining counts as expired. For example, a stored end time 800 ms in
        // the future gives 800 ≤ 1000, so no dialog is shown.
        if (productEndTime - currentTime <= 1000) {
            return false;
        } else {
            // An already visible product dialog is left as it is and still reported as shown.
            if (productDialog != null && productDialog.isShowing()) {
                return true;
            }

            // Closing or declining the offer reports step "8" with that choice and finishes the
            // activity.
            productDialog = PlanProductDialog.showDialog(activity, product,
                    new PlanProductDialog.ProductCallback() {
                        @Override
                        public void onClose() {
                            reportPlanChoice("8", "关闭");
                            activity.finish();
                        }

                        // Buying only reports the choice; the activity is not finished here.
                        @Override
                        public void onBuy() {
                            reportPlanChoice("8", "购买");
                        }

                        @Override
                        public void onCancel() {
                            reportPlanChoice("8", "放弃优惠");
                            activity.finish();
                        }
                    });
        }

        return true;
    }

    private boolean showCloseDialog() {
        // A second request while the dialog is open is absorbed rather than opening another
        // dialog.
        if (closeDialog != null && closeDialog.isShowing()) {
            return true;
        }

        // The dialog receives the current step; only its onClose callback finishes the activity.
        closeDialog = PlanCloseDialog.showDialog(activity, currentStep,
                new PlanCloseDialog.PlanCloseCallback() {

                    @Override
                    public void onClose() {
                        activity.finish();
                    }
                });

        // Returns true whether the dialog was reused or newly shown.
        return true;
    }

}
