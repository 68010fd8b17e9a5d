/*
 * Runs a learning-plan screen with two tabs, Today and All, each a fragment in one container, over
 * a six-slot progress strip drawn on a background image. Fragments drive the screen through the
 * public methods: showReport fills the strip and plays its animations, refresh updates the All
 * page and switches to it, and hideProgressViews clears the strip. showProgress must run before
 * the animations, because playProgressAnimation and playBounceAnimation only animate slots that
 * showProgress has made visible. Tab clicks send a fire-and-forget report to the server before
 * switching pages.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.ListProgressInfo;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PlanActivity extends NewBaseFragmentActivity {

    /**
     * Intent extra read in onPreCreate and handed unchanged to every Today fragment created by
     * createFragment.
     */
    public static final String EXTRA_REPORT_TYPE_KEY = "REPORT_COMPLETE_TYPE_KEY";

    /**
     * Tags that name both the tab buttons and the fragments; createFragment and the fragment
     * manager lookup in afterInit key on these same strings.
     */
    private static final String TAB_TODAY = "TODAY";
    private static final String TAB_ALL = "ALL";

    private ImageView backIcon;
    private TextView todayBtn;
    private TextView allBtn;
    private RelativeLayout titleCover;

    private ImageView bg;
    private View bgMask;
    private ImageView currentFlag;

    /**
     * Four parallel lists filled in initView in slot order 0 to 5, so one index selects the row,
     * dot, label and completion tick of the same slot. Slot 2 is the highlighted current slot.
     */
    private List<RelativeLayout> progressItems;
    private List<ImageView> progressDots;
    private List<TextView> progressTexts;
    private List<ImageView> progressCompletes;
    private RelativeLayout progressBar;

    /**
     * Kept by createFragment so that refresh can update the All page directly; it stays null until
     * the All fragment has been created.
     */
    private PlanAllFragment allFragment;

    private String reportType;

    /**
     * Called from the bounce animation's end listener, either at once or after an extra 700 ms, to
     * signal that the strip has finished animating.
     */
    public interface AnimationEndCallback {
        void onFinish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Without a signed-in user and a last course the plan has nothing to show, so the activity
        // is asked to finish; execution still continues and reads the extra below.
        UserTable user = ForeignersApp.currentUser;

        if (user == null || user.last_course == null) {
            finish();
        }
        reportType = getIntent().getStringExtra(EXTRA_REPORT_TYPE_KEY);
    }

    @Override
    protected void initView() {
        backIcon = findViewById(R.id.title_back);
        titleCover = findViewById(R.id.title_layout);
        todayBtn = findViewById(R.id.plan_today);
        allBtn = findViewById(R.id.plan_all);
        // The activity is the click listener for all three buttons, and clicks arrive in
        // widgetClick.
        backIcon.setOnClickListener(this);
        todayBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);

        bg = findViewById(R.id.bg);
        bgMask = findViewById(R.id.bg_mask);
        currentFlag = findViewById(R.id.current_flag);
        progressBar = findViewById(R.id.plan_progress_view);
        progressItems = new ArrayList<>();
        progressDots = new ArrayList<>();
        progressTexts = new ArrayList<>();
        progressCompletes = new ArrayList<>();

        // Six slots are wired in the same order in all four lists, and every later index from 0 to
        // 5 depends on this order.
        progressItems.add((RelativeLayout) findViewById(R.id.progress_1));
        progressDots.add((ImageView) findViewById(R.id.progress_1_dot));
        progressTexts.add((TextView) findViewById(R.id.progress_1_text));
        progressCompletes.add((ImageView) findViewById(R.id.progress_1_complete));

        progressItems.add((RelativeLayout) findViewById(R.id.progress_2));
        progressDots.add((ImageView) findViewById(R.id.progress_2_dot));
        progressTexts.add((TextView) findViewById(R.id.progress_2_text));
        progressCompletes.add((ImageView) findViewById(R.id.progress_2_complete));

        progressItems.add((RelativeLayout) findViewById(R.id.progress_3));
        progressDots.add((ImageView) findViewById(R.id.progress_3_dot));
        progressTexts.add((TextView) findViewById(R.id.progress_3_text));
        progressCompletes.add((ImageView) findViewById(R.id.progress_3_complete));

        progressItems.add((RelativeLayout) findViewById(R.id.progress_4));
        progressDots.add((ImageView) findViewById(R.id.progress_4_dot));
        progressTexts.add((TextView) findViewById(R.id.progress_4_text));
        progressCompletes.add((ImageView) findViewById(R.id.progress_4_complete));

        progressItems.add((RelativeLayout) findViewById(R.id.progress_5));
        progressDots.add((ImageView) findViewById(R.id.progress_5_dot));
        progressTexts.add((TextView) findViewById(R.id.progress_5_text));
        progressCompletes.add((ImageView) findViewById(R.id.progress_5_complete));

        progressItems.add((RelativeLayout) findViewById(R.id.progress_6));
        progressDots.add((ImageView) findViewById(R.id.progress_6_dot));
        progressTexts.add((TextView) findViewById(R.id.progress_6_text));
        progressCompletes.add((ImageView) findViewById(R.id.progress_6_complete));

    }

    @Override
    protected void afterInit() {
        // All is marked selected before the fragments exist, so the tab state matches the page
        // that ends up visible.
        selectTab(TAB_ALL);

        // 初始化fragment
        switchFragment(TAB_TODAY);
        // Today is created first and All second, so All is the page left on screen.
        switchFragment(TAB_ALL);
        // The Today page, whose list the All page's start button reviews, is hidden once laid out
        // (its add was still pending, so switchFragment could not hide it).
        findViewById(R.id.fragment_container).post(() -> {
            Fragment today = getSupportFragmentManager().findFragmentByTag(TAB_TODAY);
            if (today != null) {
                getSupportFragmentManager().beginTransaction().hide(today).commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // Both tab buttons send the same report type before changing the tab highlight and the
        // page.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.plan_today:
                reportAction("6");
                selectTab(TAB_TODAY);
                switchFragment(TAB_TODAY);
                break;
            case R.id.plan_all:
                reportAction("6");
                selectTab(TAB_ALL);
                switchFragment(TAB_ALL);
                break;
            default:
                break;
        }
    }

    private void selectTab(String tab) {
        // Any tag other than TAB_ALL selects Today.
        if (TAB_ALL.equals(tab)) {
            allBtn.setSelected(true);
            todayBtn.setSelected(false);
        } else {
            todayBtn.setSelected(true);
            allBtn.setSelected(false);
        }
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Each call for All makes a new instance and replaces the saved reference, so refresh
        // always targets the most recently created All page.
        if (TAB_ALL.equals(tag)) {
            allFragment = PlanAllFragment.newInstance();
            return allFragment;
        }
        else {
            return PlanTodayFragment.newInstance(reportType);
        }
    }

    /** 隐藏背景和进度条 */
    public void hideProgressViews() {
        // Only the background, its mask and the strip are hidden; the flag and the tabs are left
        // as they are.
        bg.setVisibility(View.GONE);
        bgMask.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /** 更新全部计划并切换到全部页 */
    public void refresh(String groupName, String testId, boolean activate) {
        // If the All page has not been created yet, the progress update is skipped, but the screen
        // still switches to All.
        if (allFragment != null) {
            allFragment.updateGroupProgress(groupName, testId, activate);
        }

        selectTab(TAB_ALL);
        switchFragment(TAB_ALL);
    }

    /** 显示进度并播放动画 */
    public void showReport(Bitmap bgBitmap, List<ListProgressInfo> progresses, boolean showProgressAnim, AnimationEndCallback callback) {
        // The strip is shown only when there is both a background image and at least one progress
        // entry; otherwise all three views are hidden and no animation or callback runs.
        if (bgBitmap != null && progresses != null && progresses.size() > 0) {
            // Slots are filled before the views become visible, so the first frame already shows
            // the new labels.
            showProgress(progresses, showProgressAnim);
            bg.setImageBitmap(bgBitmap);
            bg.setVisibility(View.VISIBLE);
            bgMask.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // With the shift animation, the bounce leaves the label alone because
            // playProgressAnimation already scales it; without the shift, the bounce also makes
            // the current label pulse.
            if (showProgressAnim) {
                playProgressAnimation();
                playBounceAnimation(false, callback);
            } else {
                playBounceAnimation(true, callback);
            }

        } else {
            bg.setVisibility(View.GONE);
            bgMask.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Places completed lists to the left and unfinished lists to the right. For example, completed
     * List1 to List4 with no animation give alphaPosition 2, so slot 1 shows List4 and slot 0
     * shows List3. Unfinished items, with a status 1 item X first, then fill slots 2, 3 and so on,
     * and X becomes the highlighted current slot.
     */
    private void showProgress(List<ListProgressInfo> progresses, boolean hasThreeAnim) {
        List<ListProgressInfo> complete = new ArrayList<>();
        List<ListProgressInfo> uncomplete = new ArrayList<>();

        for (ListProgressInfo progress : progresses) {
            // 已完成
            if (progress.status == 2) {
                complete.add(progress);
            }
            // 正在学习
            else if (progress.status == 1) {
                // 放在第一条未完成的位置
                uncomplete.add(0, progress);
            }
            else {
                uncomplete.add(progress);
            }
        }

        // 已完成项占据的位置数，播放进度动画时多占一项
        int alphaPosition = hasThreeAnim ? 3 : 2;

        // The loop runs right to left while the completed list is consumed from its end, so the
        // most recent completed lists sit next to the current slot and older ones drop off.
        for (int i = alphaPosition-1; i  >= 0; i --) {

            // 从后向前遍历，优先显示已完成的
            if (complete.size() > 0) {
                progressItems.get(i).setVisibility(View.VISIBLE);

                // Slot 0 is the one faded out by playProgressAnimation and the others are
                // translated, so each property is reset here before a new run.
                if (i == 0) {
                    progressItems.get(i).setAlpha(1f);
                }
                else {
                    progressItems.get(i).setTranslationX(0);
                }

                // 第三项为当前项，文字高亮并放大
                if (i == 2) {
                    progressTexts.get(i).setTextColor(Color.parseColor("#ffffff"));
                    progressTexts.get(i).setScaleX(1.3f);
                    progressTexts.get(i).setScaleY(1.3f);
                } else {
                    progressTexts.get(i).setTextColor(Color.parseColor("#6C84A8"));
                    progressTexts.get(i).setScaleX(1f);
                    progressTexts.get(i).setScaleY(1f);
                }

                progressCompletes.get(i).setVisibility(View.VISIBLE);
                progressDots.get(i).setSelected(true);
                progressTexts.get(i).setText("List" + complete.get(complete.size() - 1).list);
                complete.remove(complete.size() - 1);
            }
            else {
                progressItems.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // 其余位置显示未完成项
        for (int i = alphaPosition; i < 6; i ++) {
            // A slot is filled only while unfinished items remain for it; slots past the end
            // become invisible. They keep their layout space, so the other slots do not move.
            if (uncomplete.size() > i - alphaPosition) {
                int index = i - alphaPosition;
                // 最后一项alpha为0
                if (i == 5) {
                    // Slot 5 starts fully transparent so that the shift animation can fade it in;
                    // it is not translated, so its translation is left unchanged.
                    progressItems.get(i).setAlpha(0f);
                }
                else {
                    progressItems.get(i).setTranslationX(0);
                }
                // 第三项为当前项，文字高亮并放大
                if (i == 2) {
                    progressTexts.get(i).setTextColor(Color.parseColor("#ffffff"));
                    progressTexts.get(i).setScaleX(1.3f);
                    progressTexts.get(i).setScaleY(1.3f);
                } else {
                    progressTexts.get(i).setTextColor(Color.parseColor("#484B5A"));
                    progressTexts.get(i).setScaleX(1f);
                    progressTexts.get(i).setScaleY(1f);
                }
                progressItems.get(i).setVisibility(View.VISIBLE);
                progressCompletes.get(i).setVisibility(View.GONE);
                progressDots.get(i).setSelected(false);
                progressTexts.get(i).setText("List" + uncomplete.get(index).list);
            }
            else {
                progressItems.get(i).setVisibility(View.INVISIBLE);
            }
        }

    }

    private void playBounceAnimation(boolean hasBubbleAnim, AnimationEndCallback callback) {

        // Held in a one-element array so the anonymous listener can write the start time into a
        // captured final variable.
        final long[] startTime = new long[1];
        List<Animator> animators = new ArrayList<>();
        AnimatorSet set = new AnimatorSet();
        // The flag rises 45 px and grows by 20 % before returning, all in one 350 ms run.
        animators.add(ObjectAnimator.ofFloat(currentFlag, "translationY", 0, -45, 0));
        animators.add(ObjectAnimator.ofFloat(currentFlag, "scaleX", 1f, 1.2f, 1f));
        animators.add(ObjectAnimator.ofFloat(currentFlag, "scaleY", 1f, 1.2f, 1f));

        if (hasBubbleAnim) {
            int position = 2;
            // The label pulse is added only if slot 2 was filled, because scaling an invisible
            // label would have no visible effect.
            if (progressItems.get(position).getVisibility() == View.VISIBLE) {
                animators.add(ObjectAnimator.ofFloat(progressTexts.get(position), "scaleX", 1.3f, 1.5f, 1.3f));
                animators.add(ObjectAnimator.ofFloat(progressTexts.get(position), "scaleY",1.3f, 1.5f, 1.3f));
            }
        }

        set.playTogether(animators);
        set.setDuration(350);
        set.setInterpolator(new AccelerateInterpolator());
        // The 450 ms delay matches playProgressAnimation, so the flag bounces while the slots
        // shift.
        set.setStartDelay(450);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startTime[0] = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    // The start time is stamped after the start delay, so a normal run gives about
                    // 350 ms. That is under 500, and the callback waits another 700 ms. Only a run
                    // slowed to 500 ms or more calls back at once.
                    long interval = System.currentTimeMillis() - startTime[0];
                    if (interval < 500) {
                        currentFlag.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish();
                            }
                        }, 700);
                    } else {
                        callback.onFinish();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Each call creates its own set. Overlapping calls are not cancelled and can each invoke
        // their callback.
        set.start();
    }

    private void playProgressAnimation() {

        // Gives one slot's width as a negative shift. With a 1080 px title and 36 dp equal to 108
        // px, (1080 - 108) / 5 is 194 by integer division, so each slot moves 194 px to the left.
        int width = -(titleCover.getWidth() - DensityUtil.dp2px(activity, 36)) / 5;
        List<Animator> animators = new ArrayList<>();
        // Slot 0 fades out as it leaves, and slot 5, set to transparent in showProgress, fades in
        // as the next slot.
        if (progressItems.get(0).getVisibility() == View.VISIBLE) {
            animators.add(ObjectAnimator.ofFloat(progressItems.get(0), "alpha", 1f, 0f));
        }

        // The enlarged label moves from slot 2 to slot 3, so after the shift the new current label
        // stands at the centre position.
        if (progressItems.get(2).getVisibility() == View.VISIBLE) {
            animators.add(ObjectAnimator.ofFloat(progressTexts.get(2), "scaleX", 1.3f, 1f));
            animators.add(ObjectAnimator.ofFloat(progressTexts.get(2), "scaleY", 1.3f, 1f));
        }
        if (progressItems.get(3).getVisibility() == View.VISIBLE) {
            animators.add(ObjectAnimator.ofFloat(progressTexts.get(3), "scaleX", 1f, 1.3f));
            animators.add(ObjectAnimator.ofFloat(progressTexts.get(3), "scaleY", 1f, 1.3f));
        }

        if (progressItems.get(5).getVisibility() == View.VISIBLE) {
            animators.add(ObjectAnimator.ofFloat(progressItems.get(5), "alpha", 0f, 1f));
        }

        // Only slots 1 to 4 are translated. Slots 0 and 5 change only their alpha, which gives the
        // strip the look of scrolling by one slot.
        for (int i = 1; i < 5; i ++) {
            if (progressItems.get(i).getVisibility() == View.VISIBLE) {
                animators.add(ObjectAnimator.ofFloat(progressItems.get(i), "translationX", 0, width));
            }
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(350);
        set.setInterpolator(new AccelerateInterpolator());
        set.setStartDelay(450);
        set.start();

        int secondProgress = 2;
        int thirdProgress = 3;

        // The label colours change over 500 to 600 ms, inside the 450 to 800 ms shift. Slot 2 goes
        // from the current white to the completed colour, and slot 3 goes from the unfinished
        // colour to white.
        if (progressItems.get(secondProgress).getVisibility() == View.VISIBLE) {
            ValueAnimator colorAnim2 = ValueAnimator.ofArgb(Color.parseColor("#ffffff"), Color.parseColor("#6C84A8"));
            colorAnim2.setDuration(100);
            colorAnim2.setStartDelay(500);
            colorAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int  value = (int) animator.getAnimatedValue();
                    progressTexts.get(secondProgress).setTextColor(value);
                }
            });
            colorAnim2.start();
        }

        if (progressItems.get(thirdProgress).getVisibility() == View.VISIBLE) {
            ValueAnimator colorAnim3 = ValueAnimator.ofArgb(Color.parseColor("#484B5A"), Color.parseColor("#ffffff"));
            colorAnim3.setDuration(100);
            colorAnim3.setStartDelay(500);
            colorAnim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int  value = (int) animator.getAnimatedValue();
                    progressTexts.get(thirdProgress).setTextColor(value);
                }
            });
            colorAnim3.start();
        }
    }

    private void reportAction(String type) {
        // The request is subscribed without keeping the Disposable. The response is ignored and a
        // failure is only printed, so reporting never blocks or changes the tab switch.
        ForeignersApiService.INSTANCE.reportFx(type).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData result) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
