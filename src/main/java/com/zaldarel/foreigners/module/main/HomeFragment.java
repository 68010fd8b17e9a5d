/*
 * Runs the home screen: a header with credits, gems, HP and a streak fire, a learn button, two
 * columns of hang views built from HangTable rows, and a child CourseProgressFragment that lists
 * course sections. Each time the screen becomes visible or resumes, refreshHomeData reads one-shot
 * preference flags and manager state, asks the presenter to reload, redraws the counters, and
 * queues staged animations as numbered handler messages. A learning run can start from the learn
 * button, a section click or a TaskJumpAction event. It passes through an optional plan page, an
 * HP check, a start dialog and an HP charge before presenter.showPayDialog, and showContent later
 * opens StudyActivity with the chosen section. Clicks made while the background data-init threads
 * are running are parked in pendingClickView and replayed once the EventBus reports that both
 * inits have finished.
 */
package com.zaldarel.foreigners.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.plattysoft.leonids.ParticleSystem;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.LoadingTips;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.DataInitAction;
import com.zaldarel.foreigners.busevent.SearchDataInitAction;
import com.zaldarel.foreigners.busevent.TaskJumpAction;
import com.zaldarel.foreigners.busevent.VideoTabAction;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.data.bean.Section;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.HangTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipLevel;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.course.ClearStudyRecordsDialogManager;
import com.zaldarel.foreigners.module.course.ClearStudyRecordsDialogView;
import com.zaldarel.foreigners.module.course.CourseModifyDialogManager;
import com.zaldarel.foreigners.module.course.CourseModifyDialogView;
import com.zaldarel.foreigners.module.course.CourseProgressFragment;
import com.zaldarel.foreigners.module.course.DictionaryListActivity;
import com.zaldarel.foreigners.module.guide.GuideActivity;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.SynonymActivity;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.zaldarel.foreigners.module.learn.exercise.SpecialExercisesActivity;
import com.zaldarel.foreigners.module.learn.practice.PracticeListActivity;
import com.zaldarel.foreigners.module.pay.GemListActivity;
import com.zaldarel.foreigners.module.pay.HpGiftActivity;
import com.zaldarel.foreigners.module.pay.PassActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.plan.MakePlanActivity;
import com.zaldarel.foreigners.module.profile.ModifyUserInfoActivity;
import com.zaldarel.foreigners.module.profile.ProfessionalActivity;
import com.zaldarel.foreigners.module.recommendcourse.GrammarActivity;
import com.zaldarel.foreigners.module.recommendcourse.KidsCourseActivity;
import com.zaldarel.foreigners.module.task.PlanTaskActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.module.task.TaskActivity;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.ApkInstaller;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.OrdinalTexts;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.BaseHangView;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.CountDownView;
import com.zaldarel.foreigners.widget.CourseProgressViewSmall;
import com.zaldarel.foreigners.widget.HangFireView;
import com.zaldarel.foreigners.widget.HangUnlockAnimView;
import com.zaldarel.foreigners.widget.HangView;
import com.zaldarel.foreigners.widget.HangView2;
import com.zaldarel.foreigners.widget.LoginDialog;
import com.zaldarel.foreigners.widget.PromotionDialogHelper;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.UpdateDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements MainCourseView for HomePresenter, but several callbacks do home-screen work that
 * their names do not suggest. For example, showNetworkError redraws the sign-in view, showEmpty
 * updates the streak fire, and hideLoading resets the credits counter.
 */
public class HomeFragment extends NewBaseFragment<HomePresenter> implements MainCourseContract.MainCourseView {
    private ImageView userHeader;
    private ImageView vipLevelIcon;
    private View memberTip;
    private RelativeLayout headerCredits;
    private ImageView headerCreditsIcon;
    private TextView headerCreditsNum;
    private HangFireView hangFire;
    private RelativeLayout headerHp;
    private ImageView headerHpIcon;
    private TextView headerHpNum;
    private TextView headerHpInfinite;
    private TextView headerHpCountdown;
    private LinearLayout hpConsumeView;
    /**
     * Counts down either the remaining unlimited-HP period or the time until the next regenerated
     * HP point. refreshHpDisplay cancels it before every redraw, so only one timer drives
     * headerHpCountdown at a time.
     */
    private CountDownTimer hpCountDownTimer;
    private View bgMask1;
    private View bgMask2;
    private View bgMask3;
    private View bgMask4;
    private RelativeLayout headerGem;
    private ImageView headerGemIcon;
    private TextView headerGemNum;
    private View gemTip;
    private CourseProgressViewSmall courseProgressSmall;
    private RelativeLayout tabLearnLayout;
    private LinearLayout learnHpView;
    private StrokeGradientTextView tabLearn;
    private View tabLearnTip;
    private RelativeLayout tabExerciseLayout;
    private RelativeLayout passView;
    private ImageView passBg;
    private ProgressBar passLevelProgress;
    private StrokeGradientTextView passLevel;
    private StrokeGradientTextView passTitle;
    private TextView passCountDown;
    /**
     * Counts down to the start of the day 30 days after the current season's begin_date, and
     * writes into passCountDown each second.
     */
    private CountDownTimer reviewCountDownTimer;
    private View passLevelTip;
    /**
     * Holds the view that was clicked while local data was still initialising. Each init-finished
     * event handler replays it with performClick once both init flags are false.
     */
    private View pendingClickView;
    private RelativeLayout bottomTask;
    private View taskNum;
    private LinearLayout hangLayoutLeft;
    private LinearLayout hangLayoutRight;
    private CountDownView signInCountDownView;
    private HangUnlockAnimView hangUnlockAnimView;

    private View placeView;
    private RelativeLayout animLayout;
    private ImageView animStar;
    private CourseProgressFragment courseProgressFragment;

    private String courseId;
    private ClearStudyRecordsDialogManager courseHelper;
    private CourseModifyDialogManager courseDialogPresenter;
    private ReviewStartDialog reviewStartDialog;
    private LearnStartDialog learnStartDialog;
    private ReplenishHpDialog replenishHpDialog;
    private RecoverHpDialog recoverHpDialog;
    /**
     * Section number handed to StudyActivity in showContent. The learn button, section clicks and
     * STUDY jumps set it before the HP check runs.
     */
    private int studySectionNum;
    /**
     * True only when a section with a negative state was clicked; showContent passes it to
     * StudyActivity as the relearn extra.
     */
    private boolean relearnFlag;
    /**
     * Records that HP ran out, either because the replenish dialog opened or because fewer than 1
     * HP is shown. refreshHpDisplay clears it and then recomputes it, and
     * showRecoverHpDialogIfNeeded reads it to decide whether HP has since refilled.
     */
    private boolean hpDepleted;
    /**
     * EventBus background-thread handlers write these two flags, and widgetClick and handler
     * message 1 read them on the main thread. A click is replayed only when both are false.
     */
    private boolean dataInitRunning;
    private boolean searchInitRunning;
    /**
     * True for 1.5 s after jumpToTaskIfNeeded opens TaskActivity. During that time popAutoOpenHang
     * does nothing and scheduleRewardAnimations skips the download message.
     */
    private boolean taskJumpPending;
    private File upgradeFile;
    /**
     * Set just before CalendarActivity opens, so that the next showEmpty sets the fire count
     * directly instead of playing the star flight.
     */
    private boolean calendarReturn;
    /**
     * One-shot flags. When set, the next refreshUserInfo or refreshGemCount writes the new total
     * at once instead of storing a delta for the fly-in animation, and then clears the flag.
     */
    private boolean creditsAnimSuppressed;
    private boolean gemAnimSuppressed;
    /**
     * Request code for the unknown-sources settings page; onActivityResult retries showFile when
     * this code comes back.
     */
    private final int requestInstallCode = 10000;
    /**
     * Request code for MakePlanActivity; when it returns, onActivityResult continues into the HP
     * check.
     */
    private final int requestPlanCode = 100;

    private FrameLayout fragmentContainer;
    /**
     * Hang views currently attached to the left or right column. showHangs detaches and rebuilds
     * the whole list on every call.
     */
    private List<BaseHangView> hangViews = new ArrayList<>();
    /**
     * Queue of available hang ids whose rows have auto_open set. showHangs appends to it, and each
     * popAutoOpenHang call removes the front id and clicks the matching view.
     */
    ArrayList<Integer> autoOpenHangIds = new ArrayList<>();

    /**
     * Main-thread handler for delayed steps, keyed on msg.what. 1 cycles loading tips, 4 shows the
     * login dialog, 5 resumes playback and clears cache through the presenter, 6 plays the
     * star-to-fire flight, 7 loads downloads, 8 plays the reward fly-in, 9 relabels the learn
     * button and 10 checks login. onDestroy removes every pending message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // cycle the loading tips while local data is still being prepared
                    if ((dataInitRunning || searchInitRunning)) {
                        if (isLoadingShowing()) {
                            // arg1 is the index of the next tip. widgetClick hands tip 0 to
                            // onResult itself and starts the chain at 1, with each message queuing
                            // the next 1.5 s later. The chain ends after the last tip, when
                            // loading is no longer showing, or when both inits have finished.
                            int index = msg.arg1;
                            if (index < LoadingTips.loadingTips.size()) {
                                showToast(LoadingTips.loadingTips.get(index));
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = index + 1;
                                handler.sendMessageDelayed(message, 1500);
                            }
                        }
                    }
                    break;
                case 4:
                    LoginDialog.showLogin(activity, "为了保证账号安全，建议您先登录，保存好您的学习记录");
                    break;
                case 5:
                    if (null != presenter && null != ForeignersApp.currentUser) {
                        presenter.resumePlayback();
                        presenter.clearCache();
                    }
                    break;
                case 6:
                    playStarFlyToFire();
                    break;
                case 7:
                    presenter.loadDownloads();
                    break;
                case 8:
                    playRewardCollectAnim();
                    break;
                case 9:
                    UserTable userTable = ForeignersApp.currentUser;
                    // Runs after the delay chosen in scheduleRewardAnimations, so the label
                    // reflects the progress list after any section reward has been applied. It
                    // does nothing without a user or a current course.
                    if (userTable != null && userTable.last_course != null) {
                        updateLearnButtonByCourse(userTable.last_course);
                    }
                    break;
                case 10:
                    presenter.isLoggedIn();
                    break;
            }
        }
    };
    /**
     * Runs after the user confirms clearing study records. It closes the course-modify dialog if
     * one exists and asks the presenter to reload the hangs.
     */
    private ClearStudyRecordsDialogView.ClearStudyRecordsListener clearRecordsListener = new ClearStudyRecordsDialogView.ClearStudyRecordsListener() {
        @Override
        public void onClearConfirmed() {
            if (courseDialogPresenter != null) {
                courseDialogPresenter.cancelDialog();
            }
            presenter.loadHangs();
        }
    };
    private CourseModifyDialogView.CourseModifyListener courseModifyListener = new CourseModifyDialogView.CourseModifyListener() {
        @Override
        public void onMyCourseClick() {
        }

        @Override
        public void onChangeCourseClick() {
        }

        // Reuses a single ClearStudyRecordsDialogManager, dismissing any dialog it already shows
        // before opening a new one for the current user's last course. It reads
        // ForeignersApp.currentUser without a null check.
        @Override
        public void onReselectCourse() {
            if (courseHelper == null) {
                courseHelper = new ClearStudyRecordsDialogManager();
            } else {
                courseHelper.dismissDialog();
            }
            courseHelper.showDialog(activity, ForeignersApp.currentUser.last_course, clearRecordsListener);
        }

        @Override
        public void onVocabularyClick() {
            // Index 0 opens the vocabulary page without INIT_INDEX, so that page falls back to its
            // own default.
            openVocabularyPage(0);
        }
    };

    /**
     * Returns at once if the start dialog is already showing, so repeated taps cannot stack
     * dialogs. Otherwise it dims the screen and shows the dialog for studySectionNum. Confirming
     * calls presenter.searchWord("8") and then startLearn, and any dismissal removes the dimming.
     */
    private void showLearnStartDialog() {
        if (learnStartDialog != null && learnStartDialog.isShowing()) return;
        switchLight(true);
        learnStartDialog = LearnStartDialog.createAndShow(activity, studySectionNum,
                new LearnStartDialog.StartListener() {
                    @Override
                    public void onStart() {
                        if (presenter != null) {
                            presenter.searchWord("8");
                        }
                        startLearn();
                    }
                });
        learnStartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switchLight(false);
            }
        });
    }

    /**
     * Plays the tab sound and dims the screen while the review dialog is up, and ignores the call
     * if the dialog is already showing. Both choices set UNLOCK_REVIEW_SECTION. Skipping then
     * re-checks the progress list, while starting opens PlanActivity.
     */
    private void showReviewStartDialog() {
        if (reviewStartDialog != null && reviewStartDialog.isShowing()) return;
        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
        switchLight(true);
        reviewStartDialog = ReviewStartDialog.showReviewDialog(activity, new ReviewStartDialog.ReviewActionListener() {
            @Override
            public void onSkip() {
                PreferenceUtil.put(ForeignersApp.appContext, "UNLOCK_REVIEW_SECTION", true);
                if (courseProgressFragment != null)
                    courseProgressFragment.checkAndRefresh();
            }

            @Override
            public void onStartExercise() {
                PreferenceUtil.put(ForeignersApp.appContext, "UNLOCK_REVIEW_SECTION", true);
                openPlanPage();
            }
        });
        reviewStartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switchLight(false);
            }
        });
    }

    /**
     * Logs an analytics event and updates the time-slot study days before opening PlanActivity.
     */
    private void openPlanPage() {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E04_A03");
        ForeignersApp.updateTimeSlotStudyDays();
        startActivity(new Intent(activity, PlanActivity.class));
    }

    /**
     * Squashes the target over 100 ms, with x going up to 1.3 and y down to 0.7 before both return
     * to 1. It also fires a one-shot burst of 10 star particles from the target into animLayout;
     * the ParticleSystem is created with room for 1000 particles that each live 250 ms.
     */
    private void playBounceWithParticles(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 1.3f, 1f);
        scaleX.setDuration(100);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.7f, 1f);
        scaleY.setDuration(100);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();

        ParticleSystem ps = new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 250);

        ps.setParentViewGroup(animLayout)
                .setSpeedModuleAndAngleRange(0.01f, 0.06f, 0, 360)
                .setRotationSpeed(30)
                .setFadeOut(100, new LinearInterpolator())
                .setAcceleration(0, 90)
                .oneShot(targetView, 10, new DecelerateInterpolator());
    }

    /**
     * Single entry point used by the learn button, section clicks, task jumps and the plan result
     * before the start dialog opens.
     */
    private void checkHpAndStartLearn() {
        checkHpBeforeLearn();
    }

    /**
     * Turns pending increases stored in the header TextView tags into flying icons and counters.
     * tag_init_num holds the total shown and tag_increase_num the rise still to animate; a missing
     * tag counts as 0. For example, gems at init 50 with increase 3 spawn three gem icons and
     * count 50 up to 53. At most 20 icons of each kind are created, but the counters still run to
     * the full total.
     */
    private void playRewardCollectAnim() {
        int headerGemTag = 0;
        if (headerGemNum.getTag(R.id.tag_init_num) != null) {
            headerGemTag = (int) headerGemNum.getTag(R.id.tag_init_num);
        }
        int headerCreditsTag = 0;
        if (headerCreditsNum.getTag(R.id.tag_init_num) != null) {
            headerCreditsTag = (int) headerCreditsNum.getTag(R.id.tag_init_num);
        }
        int gemAnimateTime = 0;
        if (headerGemNum.getTag(R.id.tag_increase_num) != null) {
            gemAnimateTime = (int) headerGemNum.getTag(R.id.tag_increase_num);
        }
        int creditsAnimateTime = 0;
        if (headerCreditsNum.getTag(R.id.tag_increase_num) != null) {
            creditsAnimateTime = (int) headerCreditsNum.getTag(R.id.tag_increase_num);
        }

        // When both deltas are 0, nothing is animated and the tags are left unchanged.
        if (gemAnimateTime > 0 || creditsAnimateTime > 0) {
            List<Animator> aniList = new ArrayList<>();
            for (int i = 0; i < gemAnimateTime && i < 20; i++) {
                playRewardFlyAnim(aniList, animLayout, R.mipmap.header_gem, 1);
            }
            for (int i = 0; i < creditsAnimateTime && i < 20; i++) {
                playRewardFlyAnim(aniList, animLayout, R.mipmap.credits_icon, 2);
            }
            AnimatorSet set = new AnimatorSet();
            int finalHeaderGemTag = headerGemTag;
            int finalGemAnimateTime = gemAnimateTime;
            int finalHeaderCreditsTag = headerCreditsTag;
            int finalCreditsAnimateTime = creditsAnimateTime;
            // When every animator has finished, this removes the flown icons, hides the overlay
            // and settles both counters. Text becomes init+delta, tag_init_num is set to that sum
            // and tag_increase_num back to 0, so the next refresh compares against the new total.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animLayout.removeAllViews();
                    animLayout.setVisibility(View.GONE);
                    setGemText(finalHeaderGemTag + finalGemAnimateTime);
                    headerGemNum.setTag(R.id.tag_init_num, finalHeaderGemTag + finalGemAnimateTime);
                    headerGemNum.setTag(R.id.tag_increase_num, 0);
                    headerCreditsNum.setText(finalHeaderCreditsTag + finalCreditsAnimateTime + "");
                    headerCreditsNum.setTag(R.id.tag_init_num, finalHeaderCreditsTag + finalCreditsAnimateTime);
                    headerCreditsNum.setTag(R.id.tag_increase_num, 0);
                }
            });
            // aniList can stay empty even with positive deltas if every icon was skipped because
            // its header icon reported no window position. In that case the set is not started,
            // the end listener does not run, and the tags keep their pending deltas.
            if (aniList.size() > 0) {
                SoundPlayer.getInstance().play(SoundPlayer.CREDITS_1);
                // Counters are added only after the icons, so both appear in the same AnimatorSet
                // and start together with the flights.
                addCounterAnim(aniList, headerGemNum, headerGemTag, headerGemTag + gemAnimateTime);
                addCounterAnim(aniList, headerCreditsNum, headerCreditsTag, headerCreditsTag + finalCreditsAnimateTime);
                animLayout.setVisibility(View.VISIBLE);
                set.playTogether(aniList);
                set.start();
            }
        }
    }

    /**
     * Adds one icon's animators to aniList. The icon starts centred in layout at scale 0.3, grows
     * to 1.5 and scatters by -200..199 px on each axis over 250 ms. After a random 400–899 ms
     * delay it flies to its header icon over 300 ms while shrinking to 1.0. iconRes picks the
     * target icon and size (21 dp for credits, 27 dp for gems); type picks only the sound.
     */
    private void playRewardFlyAnim(List<Animator> aniList, RelativeLayout layout, int iconRes, int type) {
        int[] targetLocation = new int[2];
        int iconSize;
        if (iconRes == R.mipmap.credits_icon) {
            headerCreditsIcon.getLocationInWindow(targetLocation);
            iconSize = DensityUtil.dpToPx(activity, 21);
        } else {
            headerGemIcon.getLocationInWindow(targetLocation);
            iconSize = DensityUtil.dpToPx(activity, 27);
        }
        // the header icon has not been laid out yet
        if (targetLocation[0] == 0 && targetLocation[1] == 0) {
            return;
        }
        ImageView flyView = new ImageView(activity);
        flyView.setImageResource(iconRes);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        flyView.setLayoutParams(params);
        flyView.setScaleX(0.3f);
        flyView.setScaleY(0.3f);
        // Each icon goes in at a random child index once the layout holds at least two children,
        // so gem and credit icons interleave in drawing order instead of stacking by kind.
        layout.addView(flyView, layout.getChildCount() > 1 ? new Random().nextInt(layout.getChildCount()) : 0);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(flyView, "scaleX", 0.3f, 1.5f);
        scaleUpX.setDuration(250);
        aniList.add(scaleUpX);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(flyView, "scaleY", 0.3f, 1.5f);
        scaleUpY.setDuration(250);
        aniList.add(scaleUpY);
        float scatterX = new Random().nextInt(400) - 200;
        float scatterY = new Random().nextInt(400) - 200;
        ObjectAnimator scatterAnimX = ObjectAnimator.ofFloat(flyView, "translationX", 0f, scatterX);
        scatterAnimX.setDuration(250);
        aniList.add(scatterAnimX);
        ObjectAnimator scatterAnimY = ObjectAnimator.ofFloat(flyView, "translationY", 0f, scatterY);
        scatterAnimY.setDuration(250);
        aniList.add(scatterAnimY);
        // Flight targets are offsets from placeView's window position. For gems the origin moves
        // back by half the difference between the icon size and placeView's size; for example,
        // with a 27 px icon and a 21 px placeView it shifts by 3 px on each axis. Credits use
        // placeView's position unchanged.
        int[] originLocation = new int[2];
        placeView.getLocationInWindow(originLocation);
        if (iconRes != R.mipmap.credits_icon) {
            originLocation[0] -= (iconSize - placeView.getWidth()) / 2;
            originLocation[1] -= (iconSize - placeView.getHeight()) / 2;
        }
        int randomDelay = new Random().nextInt(500);
        long flyDelay = randomDelay + 400;
        // The flight starts from the scatter offset so the icon continues from where it stopped.
        // Its end value is the header icon's window position minus the origin.
        ObjectAnimator flyX = ObjectAnimator.ofFloat(flyView, "translationX", scatterX, targetLocation[0] - originLocation[0]);
        flyX.setDuration(300);
        flyX.setStartDelay(flyDelay);
        aniList.add(flyX);
        ObjectAnimator flyY = ObjectAnimator.ofFloat(flyView, "translationY", scatterY, targetLocation[1] - originLocation[1]);
        flyY.setDuration(300);
        flyY.setStartDelay(flyDelay);
        aniList.add(flyY);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(flyView, "scaleX", 1.5f, 1.0f);
        scaleDownX.setDuration(300);
        scaleDownX.setStartDelay(flyDelay);
        aniList.add(scaleDownX);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(flyView, "scaleY", 1.5f, 1.0f);
        scaleDownY.setDuration(300);
        scaleDownY.setStartDelay(flyDelay);
        aniList.add(scaleDownY);
        // Only flyY carries this listener, so each icon plays one sound when its flight starts and
        // triggers one header bounce when it lands.
        flyY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flyView.setVisibility(View.GONE);
                if (iconRes == R.mipmap.credits_icon) {
                    playBounceWithParticles(headerCreditsIcon);
                } else {
                    playBounceWithParticles(headerGemIcon);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (type == 2) {
                    SoundPlayer.getInstance().play(SoundPlayer.CREDITS_2);
                } else {
                    SoundPlayer.getInstance().play(SoundPlayer.GOLD);
                }
            }
        });
    }

    /**
     * The counter starts after 700 ms, inside the 400–899 ms window in which the flights begin,
     * and runs for 500 ms. It writes each integer into textView; when from equals to it just
     * rewrites the same value.
     */
    private void addCounterAnim(List<Animator> aniList, TextView textView, int from, int to) {
        ValueAnimator counter = ValueAnimator.ofInt(from, to);
        counter.setDuration(500);
        counter.setStartDelay(700);
        counter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                textView.setText("" + value);
            }
        });
        aniList.add(counter);
    }

    private void setGemText(int num) {
        headerGemNum.setText(num + "");
    }

    /**
     * Also reveals the learn button layout the first time a label is set.
     */
    private void setLearnButtonText(String text) {
        tabLearn.setContent(text);
        if (tabLearnLayout.getVisibility() != View.VISIBLE) {
            tabLearnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the learn button label. If every word is studied, it offers the next round using the
     * ordinal of times+1. If the progress list's current section is the 复习 section, it hides the
     * HP cost and offers review. Otherwise it shows the lesson number, with the round ordinal in
     * front from the second round on. For example, times 2 and section 5 give ordinal(2) + "刷
     * Lesson 5". With no current section the label is left as it was.
     */
    private void updateLearnButtonByCourse(CourseTable courseTable) {
        tabLearnTip.setVisibility(View.GONE);
        learnHpView.setVisibility(View.VISIBLE);
        if (courseTable.studied_total == courseTable.total_words) {
            setLearnButtonText("开始" + getTimesText(courseTable.getTimes() + 1) + "刷");
            return;
        }
        Section section = courseProgressFragment.getReviewSection();
        if (section != null) {
            if ("复习".equals(section.name)) {
                learnHpView.setVisibility(View.GONE);
                setLearnButtonText("开始复习");
                return;
            }
            String lesson;
            // Sections numbered 0 or below get no lesson suffix.
            if (section.number > 0) {
                lesson = " Lesson " + section.number;
            } else {
                lesson = "";
            }
            if (courseTable.getTimes() > 1) {
                setLearnButtonText(getTimesText(courseTable.getTimes()) + "刷 " + lesson);
                return;
            }
            setLearnButtonText("学习" + lesson);
        }
    }

    /**
     * Maps a 1-based round count to an entry of OrdinalTexts.ORDINALS. A count equal to the table
     * size uses the last entry; anything larger falls back to plain digits, so with a table of 10,
     * a count of 12 gives "12".
     */
    private String getTimesText(int times) {
        List ordinals = OrdinalTexts.ORDINALS;
        return times <= ordinals.size() ? (String) ordinals.get(times - 1) : "" + times;
    }

    /**
     * Uses integer division, so for a positive target it is true exactly when count is below the
     * target. For example, 19/20 is 0, which is true, and 20/20 is 1, which is false.
     */
    private boolean isBelowTarget(int count) {
        return count / ForeignersApp.currentUser.target < 1;
    }

    private void openSpecialExercisePage() {
        startActivity(new Intent(activity, SpecialExercisesActivity.class));
    }

    /**
     * The type is passed as PRACTICE_TYPE_KEY; hang clicks 13–16 pass their own id here.
     */
    private void openPracticeListPage(int type) {
        Intent intent = new Intent(activity, PracticeListActivity.class);
        intent.putExtra("PRACTICE_TYPE_KEY", type);
        startActivity(intent);
    }

    /**
     * Only a positive index is sent as INIT_INDEX.
     */
    private void openVocabularyPage(int index) {
        Intent intent = new Intent(activity, MyVocabulary.class);
        if (index > 0) {
            intent.putExtra("INIT_INDEX", index);
        }
        startActivity(intent);
    }

    /**
     * Passes the hang id and its end time to the gift page, and swaps the default transition for a
     * fade-in.
     */
    private void openHpGiftPage(int hangId, long endTime) {
        Intent intent = new Intent(activity, HpGiftActivity.class);
        intent.putExtra("HANG_ID_KEY", hangId);
        intent.putExtra("END_TIME_KEY", endTime);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    /**
     * Cancels any earlier review timer and then ticks once per second until endDate. If the
     * deadline has already passed, it writes 00:00:00 and starts no timer.
     */
    private void startReviewCountdown(String endDate) {
        cancelReviewCountdown();
        long remainMilliseconds = DateUtils.getRemainingMillis(endDate);
        if (remainMilliseconds > 0) {
            reviewCountDownTimer = new CountDownTimer(remainMilliseconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into whole hours, minutes and seconds. For
                    // example, 90,061,000 ms gives 25 h 1 m 1 s, which setReviewCountdownText
                    // shows as "1d 1h".
                    long hour = millisUntilFinished / (60 * 60 * 1000);
                    long minute = (millisUntilFinished - hour * (60 * 60 * 1000)) / (60 * 1000);
                    long second = (millisUntilFinished - hour * (60 * 60 * 1000) - minute * 60 * 1000) / 1000;
                    setReviewCountdownText((int) hour, (int) minute, (int) second);
                }

                @Override
                public void onFinish() {
                    cancelReviewCountdown();
                }
            };
            reviewCountDownTimer.start();
        } else {
            setReviewCountdownText(0, 0, 0);
        }
    }

    /**
     * Uses three formats. From 24 h it shows days plus remaining hours, from 6 h whole hours, and
     * below that zero-padded hh:mm:ss; for example, 5 h 3 m 9 s becomes 05:03:09.
     */
    private void setReviewCountdownText(int hour, int minute, int second) {
        if (hour >= 24) {
            int day = hour / 24;
            hour = hour % 24;
            passCountDown.setText("" + day + "d " + hour + "h");
        } else if (hour >= 6) {
            passCountDown.setText("" + hour + "h");
        } else {
            String hourStr = String.format("%02d", hour);
            String minuteStr = String.format("%02d", minute);
            String secondStr = String.format("%02d", second);
            passCountDown.setText(hourStr + ":" + minuteStr + ":" + secondStr);
        }
    }

    public void cancelReviewCountdown() {
        if (reviewCountDownTimer != null)
            reviewCountDownTimer.cancel();
    }

    /**
     * Works out progress only for hangs 4 and 11; any other id shows 0 of 100. Both results are
     * capped at their total before HangView.updateProgress is called.
     */
    private void updateHangProgress(int hangId, HangView hangView) {
        int progress = 0;
        int totalProgress = 100;
        switch (hangId) {
            case 4:
                LearnRecordTable buka = LearnRecordDao.getRecordByDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                int bukaStar = 0;
                // Hang 4 uses today's learn record, and only when its goal is complete and buka is
                // false. It earns one point for at least 85% right answers, or, when no answers
                // were recorded, for a positive exercise_star, and one more point when
                // exercise_type is set. For example, 17 right of 20 with exercise_type gives 2 of
                // 2.
                if (buka != null && buka.is_complete_goal && !buka.buka) {
                    if (buka.getTotalNum() > 0) {
                        if ((double) buka.getTotalRightNum() / (double) buka.getTotalNum() >= 0.85) {
                            bukaStar = 1;
                        }
                    } else {
                        if (buka.exercise_star > 0) {
                            bukaStar = 1;
                        }
                    }
                    if (buka.exercise_type) {
                        bukaStar++;
                    }
                }
                progress = bukaStar;
                totalProgress = 2;
                if (progress > totalProgress) {
                    progress = totalProgress;
                }
                break;
            case 11:
                // Hang 11 reads a "done,total" string from preferences. Any other shape keeps 0 of
                // 100, and a non-numeric part throws NumberFormatException.
                String progressStr = (String) PreferenceUtil.get(ForeignersApp.appContext, "USER_SYNONYM_PROGRESS_KEY", "");
                if (progressStr.contains(",")) {
                    String[] strArr = progressStr.split(",");
                    if (strArr.length == 2) {
                        progress = Integer.parseInt(strArr[0]);
                        totalProgress = Integer.parseInt(strArr[1]);
                    }
                }
                if (progress > totalProgress) {
                    progress = totalProgress;
                }
                break;
        }
        hangView.updateProgress(progress, totalProgress);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Every time the fragment becomes visible to the user again, the whole home state is
     * refreshed.
     */
    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (visible) {
            refreshHomeData();
        }
    }

    /**
     * Returns false, showing nothing, when there is no user or course or when nothing was learned
     * or reviewed today. Otherwise it shows a stay-or-exit dialog and returns true. The count
     * shown is target minus test_today modulo target; for example, target 20 with 45 tested gives
     * 20 − 5 = 15, and an exact multiple such as 40 shows the full 20.
     */
    public boolean showExitAppDialog() {
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            return false;
        }
        CourseTable course = ForeignersApp.currentUser.last_course;
        if (course.learn_today > 0 || course.review_today > 0) {
            UserTable user = ForeignersApp.currentUser;
            int todaySt = user.target;
            int todayRemainedNum = todaySt - (course.test_today % user.target);
            CommonDialog studyDialog = new CommonDialog(activity, R.style.common_dialog_style);
            studyDialog.setContent("您当前学习仅剩" + todayRemainedNum + "个单词，" + "\n" + "建议您完成后再退出青禾课堂").
                    setLeftButton("退出应用", new View.OnClickListener() {
                        // Exits through the host activity, which must be a MainActivity for this
                        // cast to succeed.
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) activity).exitApp();
                        }
                    })
                    .setRightButton("留下学完", null)
                    .show();
            return true;
        }
        return false;
    }

    @Override
    public void onDataLoaded() {
        // Opens ProfessionalActivity whenever the presenter reports its data as loaded.
        startActivity(new Intent(activity, ProfessionalActivity.class));
    }

    @Override
    public void showLoading() {
        // Reloads the section list in the child fragment.
        courseProgressFragment.reloadData();
    }

    @Override
    public void hideLoading() {
        // Resets the credits text and both tags to the user's current Credits, which discards any
        // pending credit fly-in.
        if (ForeignersApp.currentUser != null) {
            headerCreditsNum.setText(ForeignersApp.currentUser.Credits + "");
            headerCreditsNum.setTag(R.id.tag_init_num, ForeignersApp.currentUser.Credits);
            headerCreditsNum.setTag(R.id.tag_increase_num, 0);
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Shows or cancels the base class's loadingDialog; cancel is only called while the dialog
        // is showing.
        if (refreshing) {
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    @Override
    public void showNetworkError() {
        // Redraws the sign-in countdown view with today's sign-in state.
        if (isSignedInToday()) {
            signInCountDownView.setSignInData(true);
        } else {
            signInCountDownView.setSignInData(false);
        }
    }

    /**
     * Brings the streak fire up to stat_detail.max_days. When the new value is exactly one higher
     * and the screen is not returning from the calendar, it hides animStar and plays the star
     * flight 650 ms later through message 6; the flight sets the count when it lands. Otherwise it
     * sets the count at once and clears calendarReturn. For example, 4 to 5 animates, while 4 to 7
     * jumps.
     */
    @Override
    public void showEmpty() {
        long duration = 0;
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.stat_detail != null) {
            duration = ForeignersApp.currentUser.stat_detail.max_days;
        }
        int originFire = hangFire.getFireCount();
        int gap = (int) duration - originFire;
        if (!calendarReturn && gap == 1) {
            animStar.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessageDelayed(6, 650);
        } else {
            calendarReturn = false;
            hangFire.setFireCount((int) duration);
        }
    }

    @Override
    public void showGuide() {
        startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    public void showFile(File file) {
        // From Android O the app needs permission to request package installs. Without it, a
        // dialog sends the user to settings and keeps the file in upgradeFile so onActivityResult
        // can retry. UPGRADE_CHANNEL_KEY is written before each install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                PreferenceUtil.put(ForeignersApp.appContext, "UPGRADE_CHANNEL_KEY", "taobao");
                ApkInstaller.installApk(activity, file);
            } else {
                new CommonDialog(activity, R.style.common_dialog_style)
                        .setTitleText("提示")
                        .setContent("安装应用需要打开未知来源权限，\n请去设置中开启权限")
                        .setRightButton("设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upgradeFile = file;
                                requestUnknownSourcesPermission();
                            }
                        })
                        .show();
            }
        } else {
            PreferenceUtil.put(ForeignersApp.appContext, "UPGRADE_CHANNEL_KEY", "taobao");
            ApkInstaller.installApk(activity, file);
        }
    }

    /**
     * Opens the system page where the user grants this package install permission; the result
     * comes back with requestInstallCode.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestUnknownSourcesPermission() {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri), requestInstallCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Registers this fragment with EventBus at priority 0, binds every header, tab, pass, task,
     * sign-in and animation view, and hides the views that later code reveals. Views registered
     * with setOnClickListener(this) are the ids that widgetClick switches on.
     */
    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this, 0);
        userHeader = (ImageView) view.findViewById(R.id.user_header);
        userHeader.setOnClickListener(this);
        vipLevelIcon = (ImageView) view.findViewById(R.id.vip_level_icon);
        vipLevelIcon.setOnClickListener(this);
        memberTip = view.findViewById(R.id.header_member_tip);
        memberTip.setVisibility(View.GONE);
        headerCredits = (RelativeLayout) view.findViewById(R.id.header_credits);
        headerCreditsIcon = (ImageView) view.findViewById(R.id.header_credits_icon);
        headerCreditsNum = (TextView) view.findViewById(R.id.header_credits_num);
        hangFire = (HangFireView) view.findViewById(R.id.hang_fire);
        // Plays the click sound and the press animation. It returns false so the view still
        // receives the click.
        hangFire.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        hangFire.setOnClickListener(this);

        headerHp = (RelativeLayout) view.findViewById(R.id.header_hp);
        headerHpIcon = (ImageView) view.findViewById(R.id.header_hp_icon);
        headerHpNum = (TextView) view.findViewById(R.id.header_hp_num);
        headerHpInfinite = (TextView) view.findViewById(R.id.header_hp_infinit);
        headerHpCountdown = (TextView) view.findViewById(R.id.header_hp_countdown);
        // The HP countdown and the HP cost float stay hidden until refreshHpDisplay and
        // consumeHpForLearn show them.
        headerHpCountdown.setVisibility(View.GONE);
        hpConsumeView = (LinearLayout) view.findViewById(R.id.hp_consume_view);
        hpConsumeView.setVisibility(View.GONE);

        // The four masks stay hidden until switchLight dims the screen behind a dialog.
        bgMask1 = view.findViewById(R.id.bg_mask_1);
        bgMask2 = view.findViewById(R.id.bg_mask_2);
        bgMask3 = view.findViewById(R.id.bg_mask_3);
        bgMask4 = view.findViewById(R.id.bg_mask_4);
        bgMask1.setVisibility(View.GONE);
        bgMask2.setVisibility(View.GONE);
        bgMask3.setVisibility(View.GONE);
        bgMask4.setVisibility(View.GONE);

        headerGem = (RelativeLayout) view.findViewById(R.id.header_gem);
        headerGem.setOnClickListener(this);
        headerGemIcon = (ImageView) view.findViewById(R.id.header_gem_icon);
        headerGemNum = (TextView) view.findViewById(R.id.header_gem_num);
        gemTip = view.findViewById(R.id.gem_tip);

        courseProgressSmall = (CourseProgressViewSmall) view.findViewById(R.id.course_progress_view);
        // Ignores rapid repeat taps. Otherwise, after 100 ms, it opens the course-modify dialog
        // for the current course, reusing a single dialog manager.
        courseProgressSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRepeatClick()) {
                    courseProgressSmall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (courseDialogPresenter == null) {
                                courseDialogPresenter = new CourseModifyDialogManager();
                            }
                            courseDialogPresenter.showDialog(activity,
                                    ForeignersApp.currentUser.last_course, courseModifyListener);
                        }
                    }, 100);
                }
            }
        });
        courseProgressSmall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        tabLearnLayout = (RelativeLayout) view.findViewById(R.id.tab_learn_layout);
        learnHpView = (LinearLayout) view.findViewById(R.id.learn_hp_view);
        tabLearnLayout.setOnClickListener(this);
        // The learn button's touch listener plays no sound; widgetClick plays it for this button.
        tabLearnLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        tabLearn = (StrokeGradientTextView) view.findViewById(R.id.tab_learn);
        tabLearnTip = view.findViewById(R.id.tab_learn_tip);
        tabExerciseLayout = (RelativeLayout) view.findViewById(R.id.tab_exercise_layout);
        // Stays hidden until initNewUserHangs finds hangUnlockType1 equal to 2.
        tabExerciseLayout.setVisibility(View.GONE);
        tabExerciseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        tabExerciseLayout.setOnClickListener(this);
        tabExerciseLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        passView = (RelativeLayout) view.findViewById(R.id.pass_view);
        passBg = (ImageView) view.findViewById(R.id.pass_view_bg);
        passLevelProgress = (ProgressBar) view.findViewById(R.id.pass_level_progress);
        passLevel = (StrokeGradientTextView) view.findViewById(R.id.pass_level);
        passTitle = (StrokeGradientTextView) view.findViewById(R.id.pass_title);
        passCountDown = (TextView) view.findViewById(R.id.pass_count_down);
        passLevelTip = view.findViewById(R.id.pass_level_tip);
        passLevelTip.setVisibility(View.GONE);
        // Stays hidden until showSeason receives a season.
        passView.setVisibility(View.GONE);
        passView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        passView.setOnClickListener(this);
        bottomTask = (RelativeLayout) view.findViewById(R.id.bottom_task);
        taskNum = view.findViewById(R.id.task_num);
        bottomTask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        bottomTask.setOnClickListener(this);
        hangLayoutLeft = (LinearLayout) view.findViewById(R.id.hang_layout_left);
        hangLayoutRight = (LinearLayout) view.findViewById(R.id.hang_layout_right);

        signInCountDownView = (CountDownView) view.findViewById(R.id.sign_in_count_down_view);
        signInCountDownView.setOnClickListener(this);
        signInCountDownView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });

        hangUnlockAnimView = (HangUnlockAnimView) view.findViewById(R.id.hang_unlock_anim_view);
        hangUnlockAnimView.setVisibility(View.GONE);

        placeView = view.findViewById(R.id.place_view);

        animLayout = (RelativeLayout) view.findViewById(R.id.anim_layout);
        // Consumes every touch while visible, so taps cannot reach the views underneath during the
        // reward fly-in.
        animLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animLayout.setVisibility(View.GONE);
        animStar = (ImageView) view.findViewById(R.id.anim_star);
        animStar.setVisibility(View.GONE);

        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container_1);
    }

    /**
     * Ignores clicks when there is no current user. While either init is running, the click is
     * parked and replayed later, so handlers below may run twice for one tap only if the user taps
     * again in between. Otherwise it dispatches by view id, and most branches post their
     * navigation 100 ms later.
     */
    @Override
    protected void widgetClick(View view) {
        AppLogger.verbose("startLearn", "widgetClick");
        if (ForeignersApp.currentUser == null) {
            return;
        }
        if (dataInitRunning || searchInitRunning) {
            // local data is still initialising: show loading and replay this click when it is done
            AppLogger.verbose("startLearn", "showOrHideLoading");
            onResult(true, LoadingTips.loadingTips.get(0));
            // Only the most recent parked view is kept; tapping another view during loading
            // replaces it.
            pendingClickView = view;
            Message message = new Message();
            message.what = 1;
            message.arg1 = 1;
            handler.sendMessageDelayed(message, 1500);
            return;
        }
        switch (view.getId()) {
            case R.id.user_header:
                startActivity(new Intent(activity, ModifyUserInfoActivity.class));
                break;
            case R.id.hang_fire:
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the delayed runnable, so showEmpty on return sets the fire
                        // count directly.
                        calendarReturn = true;
                        Intent intent = new Intent(activity, CalendarActivity.class);
                        startActivity(intent);
                    }
                }, 100);
                break;
            case R.id.header_gem:
                startActivity(new Intent(activity, GemListActivity.class));
                break;
            case R.id.vip_level_icon:
                Intent intent = new Intent(activity, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "首页");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                break;
            case R.id.tab_learn_layout:
                MobclickAgent.onEvent(activity, "E01_A01", tabLearn.getContent());
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);

                // The progress list's current section decides the path. The review dialog opens
                // only for the 复习 section with pro below pro_total. Otherwise learning starts at
                // that section's number, with 1 used when the list reports 0 or when the whole
                // course is already studied, so a fresh round begins at the first section.
                Section section = courseProgressFragment.getReviewSection();
                if (section == null || !"复习".equals(section.name) || section.pro >= section.pro_total) {
                    studySectionNum = courseProgressFragment.getReviewSectionNumber();
                    relearnFlag = false;
                    if (studySectionNum == 0) {
                        studySectionNum = 1;
                    }
                    if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null
                            && ForeignersApp.currentUser.last_course.studied_total == ForeignersApp.currentUser.last_course.total_words) {
                        studySectionNum = 1;
                    }
                    // tryShowMakePlan opens the plan page at most once ever. When it does,
                    // learning continues from onActivityResult with requestPlanCode instead of
                    // here.
                    if (!tryShowMakePlan()) {
                        checkHpAndStartLearn();
                    }
                } else {
                    showReviewStartDialog();
                }
                break;
            case R.id.tab_exercise_layout:
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSpecialExercisePage();
                    }
                }, 100);
                break;
            case R.id.pass_view:
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                        Intent intent = new Intent(activity, PassActivity.class);
                        startActivity(intent);
                    }
                }, 100);
                break;
            case R.id.bottom_task:
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                        Intent intent = new Intent(activity, PlanTaskActivity.class);
                        startActivity(intent);
                    }
                }, 100);
                break;
            case R.id.sign_in_count_down_view:
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A14");
                        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                        if (presenter != null) {
                            // Reports the sign-in view as hang 3, using the same second argument
                            // that hang clicks use.
                            presenter.loginWith("3", "2");
                        }
                        Intent intent = new Intent(activity, TaskActivity.class);
                        startActivity(intent);
                    }
                }, 100);
                break;
        }
    }

    /**
     * Opens MakePlanActivity for a result only once, tracked by MAKE_PLAN_SHOWED. It does so only
     * for a user with a course, an experience step of 3 or -1, no active membership, and a
     * membership level type of 1 or below. It returns true when it opened the page, so the caller
     * skips the HP check.
     */
    public boolean tryShowMakePlan() {
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            return false;
        }
        int exp = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (!(exp == 3 || exp == -1)) {
            return false;
        }
        boolean isPlanShowed = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", false);
        if (isPlanShowed) {
            return false;
        }
        if (MembershipManager.getInstance().isMember()) {
            return false;
        }
        int points = PropertyManager.getInstance().getMemberPoints();
        MembershipLevel membershipLevel = MembershipManager.getInstance().findLevelByPoints(points);
        if (membershipLevel.getType() > 1) {
            return false;
        }
        Intent planIntent = new Intent(activity, MakePlanActivity.class);
        planIntent.putExtra("PAY_SOURCE_TYPE_KEY", 1);
        startActivityForResult(planIntent, requestPlanCode);
        PreferenceUtil.put(ForeignersApp.appContext, "MAKE_PLAN_SHOWED", true);
        return true;
    }

    /**
     * With limited HP (the limit is not -1) and no unlimited period running, learning needs at
     * least 2 HP. Below that, the replenish dialog opens instead of the start dialog; for example,
     * 1.5 HP opens the replenish dialog. Without a user nothing happens.
     */
    private void checkHpBeforeLearn() {
        if (ForeignersApp.currentUser != null) {
            int hpMax = MembershipManager.getInstance().getDailyVideoLimit();
            if (hpMax != -1 && MembershipManager.getInstance().getSetimeMillis() <= 0
                    && PropertyManager.getInstance().getHpCount(hpMax) < 2.0f) {
                showReplenishHpDialog();
                return;
            }
            showLearnStartDialog();
        }
    }

    /**
     * Charges HP first. The delay returned is 500 ms when HP was spent, which covers the 300 ms
     * cost float, and 100 ms otherwise. After it, the start dialog closes, study days are updated
     * and the presenter continues with showPayDialog.
     */
    private void startLearn() {
        AppLogger.verbose("startLearn", "startLearn()");
        long delayTime = consumeHpForLearn();
        tabLearnTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (learnStartDialog != null) {
                    learnStartDialog.cancel();
                }
                ForeignersApp.updateTimeSlotStudyDays();
                presenter.showPayDialog();
                tabLearnTip.setVisibility(View.GONE);
            }
        }, delayTime);
    }

    /**
     * Skips the charge during experience steps 1 and 2, with unlimited HP (-1), or while an
     * unlimited period runs. Otherwise it removes 2 HP, stores and reports the new value, and
     * redraws the header; for example, 5 becomes 3. When a charge happened, the cost view floats
     * down 45 dp while fading to half over 300 ms and then hides.
     */
    private long consumeHpForLearn() {
        boolean consumed = false;
        int experienceStep = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (experienceStep != 1 && experienceStep != 2) {
            int dailyVideoLimit = MembershipManager.getInstance().getDailyVideoLimit();
            if (dailyVideoLimit != -1 && MembershipManager.getInstance().getSetimeMillis() <= 0) {
                float currentHp = PropertyManager.getInstance().getHpCount(dailyVideoLimit);
                currentHp -= 2;
                PropertyManager.getInstance().setHpCount(currentHp);
                PropertyManager.getInstance().reportPropHp(currentHp);
                int hpRecoverStart = PropertyManager.getInstance().getHpRecoverStart();
                // The regen clock starts in epoch seconds only if none is running. A recovery
                // already in progress keeps its start, so time already earned is not lost.
                if (hpRecoverStart == 0) {
                    int timeStart = (int) (System.currentTimeMillis() / 1000);
                    PropertyManager.getInstance().setHpRecoverStart(timeStart);
                }
                refreshHpDisplay();
                consumed = true;
            }
        }
        if (consumed) {
            hpConsumeView.setTranslationY(0);
            hpConsumeView.setAlpha(1.0f);
            hpConsumeView.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(hpConsumeView, "alpha", 1.0f, 0.5f);
            ObjectAnimator objectAnimatorTranslation = ObjectAnimator.ofFloat(hpConsumeView, "translationY", 0, DensityUtil.dpToPx(activity, 45));
            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.playTogether(objectAnimatorAlpha, objectAnimatorTranslation);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hpConsumeView.setVisibility(View.GONE);
                }
            });
            set.start();
        }
        return consumed ? 500L : 100L;
    }

    /**
     * After a depletion, this shows the recovered dialog once HP is back at the maximum or HP has
     * become unlimited. It returns true when the dialog is shown or already showing, so callers
     * skip their own HP redraw, which then happens on dismiss. It returns false with no user or no
     * depletion.
     */
    public boolean showRecoverHpDialogIfNeeded() {
        if (ForeignersApp.currentUser == null) {
            return false;
        }
        int hpMax = MembershipManager.getInstance().getDailyVideoLimit();
        float hp = PropertyManager.getInstance().getHpCount(hpMax);
        if (hpDepleted && (hp == hpMax || hpMax == -1)) {
            if (recoverHpDialog != null && recoverHpDialog.isShowing()) {
                return true;
            }
            recoverHpDialog = RecoverHpDialog.showDialog(activity, hpMax);
            recoverHpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    refreshHpDisplay();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Marks HP as depleted so the recovered dialog can follow later, and passes 900 and the HP
     * maximum to the dialog. On dismiss, the gem count is written at once without a fly-in, and
     * the HP display is redrawn unless the recovered dialog takes over.
     */
    public void showReplenishHpDialog() {
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            return;
        }
        hpDepleted = true;
        int hpMax = MembershipManager.getInstance().getDailyVideoLimit();
        replenishHpDialog = ReplenishHpDialog.showDialog(activity, 900, hpMax, null);
        replenishHpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gemAnimSuppressed = true;
                refreshGemCount();
                if (!showRecoverHpDialogIfNeeded()) {
                    refreshHpDisplay();
                }
            }
        });
    }

    /**
     * Keeps the gem count inside an open replenish dialog in step with the store.
     */
    private void refreshReplenishHpDialog() {
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            replenishHpDialog.refreshGemCount();
        }
    }

    /**
     * Shows the pass level and sets the bar to currentExperience out of need_experience; a null
     * level leaves the card unchanged.
     */
    @Override
    public void showLevel(SeasonLevelTable seasonLevelTable) {
        if (seasonLevelTable != null) {
            passLevel.setContent(seasonLevelTable.level + "");
            passLevelProgress.setMax(seasonLevelTable.need_experience);
            passLevelProgress.setProgress(seasonLevelTable.currentExperience);
        }
    }

    @Override
    public void setDownloadEnabled(boolean enabled) {
        // Toggles only the pass level tip badge.
        passLevelTip.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSeasonPlan(String title, String content, int passType, int passState) {
        new PromotionDialogHelper().showPromotionDialog(activity, title, content, passType, passState);
    }

    /**
     * For a season, loads the background, shows the name padded with spaces, and counts down to
     * 00:00:00 thirty days after begin_date. Null hides the pass card and stops the countdown.
     */
    @Override
    public void showSeason(SeasonTable seasonTable) {
        if (seasonTable != null) {
            ImageLoader.loadImageWithCache(activity, seasonTable.a_url, passBg);
            passTitle.setContent(" " + seasonTable.name + " ");
            String expiredDate = DateUtils.addDaysToDate(seasonTable.begin_date, 30);
            startReviewCountdown(expiredDate + " " + "00:00:00");
            passView.setVisibility(View.VISIBLE);
        } else {
            cancelReviewCountdown();
            passView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both hang columns from the given rows. Every earlier hang view is detached first,
     * then one view is created per row and added to the right column when position is 2 and to the
     * left otherwise. Available views report a display through loginWith(id, "1"), add auto_open
     * ids to the queue, and refresh their progress when they are status-2 HangViews.
     */
    @Override
    public void showHangs(List<HangTable> hangTables) {
        if (hangViews != null && hangViews.size() > 0) {
            for (int i = 0; i < hangViews.size(); i++) {
                View view = hangViews.get(i);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            hangViews.clear();
        }
        if (hangTables != null && hangTables.size() > 0) {
            for (int i = 0; i < hangTables.size(); i++) {
                HangTable hangTable = hangTables.get(i);
                long timeStart = 0;
                long timeEnd = 0;
                // getShowTime is "start,end". An empty value leaves both at 0, while a value
                // without a comma throws when times[1] is read.
                String time = hangTable.getShowTime();
                if (!TextUtils.isEmpty(time)) {
                    String[] times = time.split(",");
                    timeStart = Long.parseLong(times[0]);
                    timeEnd = Long.parseLong(times[1]);
                }
                BaseHangView view;
                // Ids 17 to 22 use the HangView2 layout. Only HangView instances receive progress
                // updates, so these never show progress.
                if (hangTable.id >= 17 && hangTable.id <= 22) {
                    view = new HangView2(activity);
                } else {
                    view = new HangView(activity);
                }
                view.setHangId(hangTable.id);
                // A local image resource takes precedence over the row's URL.
                if (hangTable.imageResId != 0) {
                    view.setHangIcon(hangTable.imageResId);
                } else {
                    view.setHangIconUrl(hangTable.imageurl);
                }
                view.setStatus(hangTable.status);
                view.setTimeRange(timeStart, timeEnd);
                view.setClickListener(hangClickListener);
                if (view.isAvailable()) {
                    if (hangTable.auto_open) {
                        autoOpenHangIds.add(hangTable.id);
                    }
                    presenter.loginWith("" + view.getHangId(), "1");
                    if (view.getStatus() == 2 && view instanceof HangView) {
                        updateHangProgress(view.getHangId(), (HangView) view);
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                if (hangTable.position == 2) {
                    hangLayoutRight.addView(view, params);
                } else {
                    hangLayoutLeft.addView(view, params);
                }
                hangViews.add(view);
            }
        }
        // The queue is popped before hangsLoaded is set, and the flag is what later lets
        // scheduleRewardAnimations send the download message.
        popAutoOpenHang(autoOpenHangIds);
        hangsLoaded = true;
    }

    private boolean hangsLoaded;

    /**
     * Removes the first queued id and clicks the first hang view with that id. It returns true
     * even when no view matches, which still blocks the download message in
     * scheduleRewardAnimations. When the queue is empty or a task jump is pending, it leaves the
     * queue alone and returns false.
     */
    private boolean popAutoOpenHang(ArrayList<Integer> autoOpenHangIds) {
        if (autoOpenHangIds.size() > 0 && !taskJumpPending) {
            int openHangId = autoOpenHangIds.remove(0);
            for (int i = 0; i < hangViews.size(); i++) {
                BaseHangView view = hangViews.get(i);
                if (view.getHangId() == openHangId) {
                    view.triggerClick();
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing without a user, for a null course, or when the fragment is detached. The
     * section list reloads only when the course id changes.
     */
    @Override
    public void showCourse(CourseTable courseTable) {
        if (null == ForeignersApp.currentUser) return;
        if (courseTable != null && isAdded()) {
            if (TextUtils.isEmpty(courseId) || !courseTable.course_id.equals(courseId)) {
                courseId = courseTable.course_id;
                courseProgressFragment.reloadData();
            }
            // Brings studied_total in line with StudyRecordLocalSource.countUnlearned, updating
            // the passed course, the user's last course and CourseDao whenever they differ.
            int studiedWords = (int) StudyRecordLocalSource.countUnlearned();
            if (courseTable.studied_total != studiedWords) {
                courseTable.studied_total = studiedWords;
                ForeignersApp.currentUser.last_course.studied_total = studiedWords;
                CourseDao.updateStudyProgress(courseTable.study_type, courseTable.studied_total);
            }
            courseProgressSmall.setCover(ForeignersApp.currentUser.last_course.getImage());
            // Whole-number percentage through integer division; for example, 37 of 120 words gives
            // 3700/120 = 30.
            int progress = (courseTable.studied_total * 100) / courseTable.total_words;
            courseProgressSmall.setProgress(progress);
            if (presenter != null) {
                presenter.logout();
            }
        }
    }

    @Override
    public void showProgress(int position) {
    }

    /**
     * When true, re-reports every available hang and refreshes progress for status-2 HangViews.
     * When false, as onPause passes, it stops every hang's countdown.
     */
    @Override
    public void setFavorite(boolean favorite) {
        for (int i = 0; i < hangViews.size(); i++) {
            BaseHangView hangView = hangViews.get(i);
            if (favorite) {
                if (hangView.isAvailable()) {
                    presenter.loginWith("" + hangView.getHangId(), "1");
                    if (hangView.getStatus() == 2 && hangView instanceof HangView) {
                        updateHangProgress(hangView.getHangId(), (HangView) hangView);
                    }
                }
            } else {
                hangViews.get(i).cancelCountDown();
            }
        }
    }


    @Override
    public void showMessage(String categoryName) {
        // An empty category name opens the list without CATEGORY_NAME_KEY.
        Intent intent = new Intent(activity, DictionaryListActivity.class);
        if (!TextUtils.isEmpty(categoryName)) {
            intent.putExtra("CATEGORY_NAME_KEY", categoryName);
        }
        startActivity(intent);
    }

    /**
     * Shows the upgrade dialog. Starting stores the version under UPGRADE_VERSION_KEY and passes
     * the URL to presenter.shareCourse; closing stores the version under IGNORE_UPGRADE_VERSION.
     */
    @Override
    public void showCourseInfo(final String version, String content, final String url) {
        UpdateDialog updateDialog = new UpdateDialog(activity, R.style.common_dialog_style);
        updateDialog.setVersion(version).setContent(content).setStartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("开始升级");
                PreferenceUtil.put(ForeignersApp.appContext, "UPGRADE_VERSION_KEY", version);
                presenter.shareCourse(url);
            }
        }).setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.put(ForeignersApp.appContext, "IGNORE_UPGRADE_VERSION", version);
            }
        }).show();
    }

    @Override
    public void showContent() {
        // Scrolls the list to the current section before StudyActivity opens with the section and
        // relearn flag chosen earlier.
        courseProgressFragment.scrollToCurrentSection();
        Intent intent = new Intent(activity, StudyActivity.class);
        intent.putExtra("STUDY_SECTION_NUM_KEY", studySectionNum);
        intent.putExtra("STUDY_SECTION_RE_LEARN_KEY", relearnFlag);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install retry runs only if permission is now granted, and it reuses the file kept in
        // upgradeFile.
        if (requestCode == requestInstallCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (activity.getPackageManager().canRequestPackageInstalls()) {
                    showFile(upgradeFile);
                }
            }
        } else if (requestCode == requestPlanCode) {
            StudyPlanManager.getInstance().refreshTodayPlan();
            checkHpAndStartLearn();
        }
    }

    /**
     * Unregisters from EventBus, stops both timers and drops every queued handler message, so no
     * delayed step touches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelHpCountdown();
        cancelReviewCountdown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on an EventBus background thread. Any value other than START marks data init as
     * finished. If a click was parked and search init is also done, it calls showLoading(false)
     * and replays the click 50 ms later through View.postDelayed, which runs on the main thread.
     */
    public void onEventBackgroundThread(DataInitAction event) {
        if (event == DataInitAction.START) {
            dataInitRunning = true;
        } else {
            dataInitRunning = false;
            if (pendingClickView != null && !searchInitRunning) {
                showLoading(false);
                pendingClickView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingClickView.performClick();
                    }
                }, 50);
            }
        }
    }

    /**
     * Mirror of the DataInitAction handler for search data. Whichever init finishes second replays
     * the parked click.
     */
    public void onEventBackgroundThread(SearchDataInitAction event) {
        if (event == SearchDataInitAction.START) {
            searchInitRunning = true;
        } else {
            searchInitRunning = false;
            if (pendingClickView != null && !dataInitRunning) {
                showLoading(false);
                pendingClickView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingClickView.performClick();
                    }
                }, 50);
            }
        }
    }

    /**
     * Routes jump requests on the main thread. STUDY follows the learn button path without the
     * plan check or the fully-studied reset, and here a 复习 section always opens the review dialog
     * even when pro has reached pro_total. Hang cases click the matching visible hang in the right
     * or left column.
     */
    public void onEventMainThread(TaskJumpAction event) {
        switch (event) {
            case STUDY:
                Section section = courseProgressFragment.getReviewSection();
                if (section == null || !"复习".equals(section.name)) {
                    studySectionNum = courseProgressFragment.getReviewSectionNumber();
                    relearnFlag = false;
                    if (studySectionNum == 0) {
                        studySectionNum = 1;
                    }
                    checkHpAndStartLearn();
                } else {
                    showReviewStartDialog();
                }
                break;
            case EXERCISE:
                showReviewStartDialog();
                break;
            case ERROR_TEST:
                Intent intent = new Intent(activity, StudyActivity.class);
                intent.putExtra("STUDY_ERROR_TEST_KEY", true);
                startActivity(intent);
                break;
            case CALENDAR:
                calendarReturn = true;
                startActivity(new Intent(activity, CalendarActivity.class));
                break;
            case HANG_LISTEN:
                triggerHangClick(hangLayoutRight, 13);
                break;
            case HANG_TALK:
                triggerHangClick(hangLayoutRight, 14);
                break;
            case HANG_READ:
                triggerHangClick(hangLayoutRight, 15);
                break;
            case HANG_WRITE:
                triggerHangClick(hangLayoutRight, 16);
                break;
            case HANG_GRAMMAR_1:
                openGrammarFromLayout(hangLayoutLeft, 0);
                break;
            case HANG_GRAMMAR_2:
                openGrammarFromLayout(hangLayoutLeft, 1);
                break;
            case HANG_SYNONYM:
                triggerHangClick(hangLayoutLeft, 11);
                break;
        }
    }

    /**
     * Finds the first visible HangView with id 5 in the layout and opens GrammarActivity like a
     * hang-5 click, adding INIT_TAG_KEY so the given tab opens. It calls loadCourseList first when
     * the status is not 2, and does nothing if no such view exists.
     */
    private void openGrammarFromLayout(LinearLayout layout, int initTabPosition) {
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view instanceof HangView) {
                    HangView hangView = (HangView) view;
                    if (hangView.getHangId() == 5 && hangView.getVisibility() == View.VISIBLE) {
                        if (hangView.getStatus() != 2) {
                            presenter.loadCourseList();
                        }
                        Intent intent = new Intent(activity, GrammarActivity.class);
                        intent.putExtra("HANGVIEW_ID_KEY", hangView.getHangId() + "");
                        intent.putExtra("END_TIME_KEY", hangView.getEndTime());
                        intent.putExtra("INIT_TAG_KEY", initTabPosition);
                        startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clicks the first visible HangView with the given id, so the normal hangClickListener path
     * runs; without a match nothing happens.
     */
    private void triggerHangClick(LinearLayout layout, int hangId) {
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view instanceof HangView) {
                    HangView hangView = (HangView) view;
                    if (hangView.getHangId() == hangId && hangView.getVisibility() == View.VISIBLE) {
                        hangView.triggerClick();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Releases video players, stops audio, calls presenter.resumePlayback, stops the sign-in
     * countdown if it is visible, and stops every hang countdown through setFavorite(false).
     */
    @Override
    public void onPause() {
        super.onPause();
        VideoUtils.releaseAllPlayers();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        if (presenter != null) {
            presenter.resumePlayback();
        }
        if (signInCountDownView != null && signInCountDownView.getVisibility() == View.VISIBLE) {
            signInCountDownView.stop();
        }
        setFavorite(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when isVisibleLoaded is true; onUserVisibleChanged covers the
        // other case.
        if (isVisibleLoaded()) {
            refreshHomeData();
        }
    }

    /**
     * Step order matters here. The suppression flags must be set before refreshGemCount and
     * refreshUserInfo consume them, the unlock states must be loaded before initNewUserHangs reads
     * them, and the tags those refreshes write are what scheduleRewardAnimations reads at the end.
     */
    private void refreshHomeData() {
        // After a logout both counters jump straight to their new values; each preference flag is
        // reset as soon as it is read.
        if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "USER_LOGOUT_KEY", false)) {
            PreferenceUtil.put(ForeignersApp.appContext, "USER_LOGOUT_KEY", false);
            creditsAnimSuppressed = true;
            gemAnimSuppressed = true;
        }
        if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", false)) {
            PreferenceUtil.put(ForeignersApp.appContext, "GEM_INCREASE_NOT_ANIM_KEY", false);
            gemAnimSuppressed = true;
        }
        if ((boolean) PreferenceUtil.get(ForeignersApp.appContext, "CREDITS_INCREASE_NOT_ANIM_KEY", false)) {
            PreferenceUtil.put(ForeignersApp.appContext, "CREDITS_INCREASE_NOT_ANIM_KEY", false);
            creditsAnimSuppressed = true;
        }

        hangUnlockType1 = (int) PreferenceUtil.get(ForeignersApp.appContext, "HOME_HANG_UNLOCK_TYPE_1", 0);
        hangUnlockType3 = (int) PreferenceUtil.get(ForeignersApp.appContext, "HOME_HANG_UNLOCK_TYPE_3", 0);
        presenter.isLoggedIn();
        refreshReplenishHpDialog();
        refreshGemCount();
        boolean isNewUser = false;
        // When the recovered dialog opens, its dismiss listener redraws HP instead.
        if (!showRecoverHpDialogIfNeeded()) {
            refreshHpDisplay();
        }
        refreshTaskBadge();

        presenter.loadCourses();
        if (null != presenter && null != ForeignersApp.currentUser) {
            presenter.loadHomeData();
            presenter.openCourse();
        }
        if (ForeignersApp.currentUser != null) {
            showCourse(ForeignersApp.currentUser.last_course);

            // UPDATE_MASTER_NUM_KEY defaults to true, so presenter.buyCourse runs unless the flag
            // has been stored as false.
            boolean needUpdate = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "UPDATE_MASTER_NUM_KEY", true);
            if (null != presenter && needUpdate) {
                presenter.buyCourse(ForeignersApp.currentUser.last_course);
            }
            ForeignersApp.reportStudyTime(0L);
        }
        refreshUserInfo();
        showNetworkError();
        reportFirstCompleteTest();
        presenter.stopPlayback();
        // Experience steps of 4 or above collapse to -1 and are stored, so later runs see -1
        // directly.
        int experienceStep = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (experienceStep >= 4) {
            PreferenceUtil.put(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", -1);
            experienceStep = -1;
        }
        // At step -1 the hang unlock states are applied and the task button is shown; at other
        // steps the task button stays hidden.
        if (experienceStep == -1) {
            isNewUser = initNewUserHangs();
            bottomTask.setVisibility(View.VISIBLE);
        } else {
            bottomTask.setVisibility(View.GONE);
        }
        // When initNewUserHangs starts the sign-in unlock animation, the reward animations wait,
        // because the unlock listener calls scheduleRewardAnimations when it finishes.
        if (!isNewUser) {
            scheduleRewardAnimations();
        }
        if (experienceStep == -1) {
            presenter.pauseDownload();
            presenter.startDownload();
        }
        if (experienceStep == 3) {
            StepReporter.reportStep(14);
        }
        if (null != ForeignersApp.currentUser) {
            // Message 5 runs one second later to resume playback and clear cache, and only when
            // there is a user.
            handler.sendEmptyMessageDelayed(5, 1000);
        }
    }

    /**
     * Staggers the effects after a refresh. Message 9 relabels the learn button after 300 ms, or
     * 2300 ms when the progress list reports a section reward. Message 8 plays the fly-in at the
     * same time if a delta is pending. Message 7 loads downloads 1200 ms after the fly-in, or
     * together with message 9 when there is none. For example, a reward plus a gem delta sends 9
     * and 8 at 2300 ms and 7 at 3500 ms.
     */
    private void scheduleRewardAnimations() {
        boolean hasSectionReward = courseProgressFragment.checkAndRefresh();
        long hpAnimDelay = hasSectionReward ? 2300L : 300L;
        handler.sendEmptyMessageDelayed(9, hpAnimDelay);
        int gemDelta = headerGemNum.getTag(R.id.tag_increase_num) != null
                ? (int) headerGemNum.getTag(R.id.tag_increase_num) : 0;
        int creditsDelta = headerCreditsNum.getTag(R.id.tag_increase_num) != null
                ? (int) headerCreditsNum.getTag(R.id.tag_increase_num) : 0;
        long gemAnimDelay = hpAnimDelay;
        if (gemDelta > 0 || creditsDelta > 0) {
            handler.sendEmptyMessageDelayed(8, hpAnimDelay);
            gemAnimDelay = hpAnimDelay + 1200L;
        }
        // popAutoOpenHang runs first in this condition, so it may open a queued hang as a side
        // effect. Downloads load only when it opened nothing, the hangs have loaded and no task
        // jump is pending.
        if (!popAutoOpenHang(autoOpenHangIds)
                && hangsLoaded
                && !taskJumpPending) {
            handler.sendEmptyMessageDelayed(7, gemAnimDelay);
        }
    }

    /**
     * Shows the gem tip unless today's date is stored under STORE_GET_GEM_DATE_KEY.
     */
    private void refreshGemCount() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String gemTime = (String) PreferenceUtil.get(ForeignersApp.appContext, "STORE_GET_GEM_DATE_KEY", "");
        if (today.equals(gemTime)) {
            gemTip.setVisibility(View.GONE);
        } else {
            gemTip.setVisibility(View.VISIBLE);
        }
        int gemNum = PropertyManager.getInstance().getGemCount();
        // When suppressed, shown for the first time, or not increased, the text and tags jump to
        // the store count. Otherwise the text keeps the old value and tag_increase_num receives
        // the rise for playRewardCollectAnim; for example, 40 shown and 45 stored gives a delta of
        // 5 while the text stays at 40.
        if (gemAnimSuppressed || headerGemNum.getTag(R.id.tag_init_num) == null
                || gemNum <= (int) headerGemNum.getTag(R.id.tag_init_num)) {
            gemAnimSuppressed = false;
            setGemText(gemNum);
            headerGemNum.setTag(R.id.tag_init_num, gemNum);
            headerGemNum.setTag(R.id.tag_increase_num, 0);
        } else {
            headerGemNum.setTag(R.id.tag_increase_num, gemNum - (int) headerGemNum.getTag(R.id.tag_init_num));
        }

    }

    /**
     * Adds one HP for each full period of getDailyTaskLimit() minutes since the recovery start,
     * stored in epoch seconds. On reaching the maximum, HP is capped and the clock stops at 0.
     * Otherwise the start moves forward by the periods used, so a partial period carries over. For
     * example, a 30-minute period, a start 4000 s ago and 2 of 5 HP give 2 HP, with the start
     * advancing 3600 s.
     */
    private float applyHpRegen(float hpCount, int hpMax) {
        int recoverStart = PropertyManager.getInstance().getHpRecoverStart();
        if (recoverStart > 0) {
            int taskTime = MembershipManager.getInstance().getDailyTaskLimit() * 60;
            int curTimeStart = (int) (System.currentTimeMillis() / 1000);
            int recoverTime = curTimeStart - recoverStart;
            int recoverHp = recoverTime / taskTime;
            if (recoverHp > 0) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A04", "等待");
                hpCount += recoverHp;
                if (hpCount >= hpMax) {
                    PropertyManager.getInstance().setHpRecoverStart(0);
                    hpCount = hpMax;
                } else {
                    PropertyManager.getInstance().setHpRecoverStart(recoverStart + recoverHp * taskTime);
                }
                PropertyManager.getInstance().setHpCount(hpCount);
                PropertyManager.getInstance().reportPropHp(hpCount);
            }
        }
        return hpCount;
    }

    /**
     * Cancels the running countdown and redraws the HP header in one of four states. These are: no
     * user (0/0), an unlimited limit of -1 (infinite icon, no countdown), an active unlimited
     * period (infinite icon with its countdown), or "hp/max" after clamping negatives to 0 and
     * applying regen.
     */
    private void refreshHpDisplay() {
        if (hpCountDownTimer != null) {
            hpCountDownTimer.cancel();
        }
        if (ForeignersApp.currentUser != null) {
            hpDepleted = false;
            int hpMax = MembershipManager.getInstance().getDailyVideoLimit();
            if (hpMax != -1) {
                long timeMills = MembershipManager.getInstance().getSetimeMillis();
                if (timeMills > 0) {
                    headerHpInfinite.setVisibility(View.VISIBLE);
                    headerHpCountdown.setVisibility(View.VISIBLE);
                    headerHpIcon.setBackgroundResource(R.mipmap.hp_icon_infinite_1);
                    headerHpNum.setText("");
                    startHpCountdown(timeMills);
                } else {
                    float hpCount = PropertyManager.getInstance().getHpCount(hpMax);
                    if (hpCount < 0) {
                        hpCount = 0;
                    }
                    if (hpCount < hpMax) {
                        hpCount = applyHpRegen(hpCount, hpMax);
                    }
                    headerHpInfinite.setVisibility(View.GONE);
                    headerHpIcon.setBackgroundResource(R.mipmap.hp_icon);
                    headerHpNum.setText(DecimalFormatUtil.formatDecimal(hpCount) + "/" + hpMax);
                    // Below the maximum the countdown shows the time to the next point, and under
                    // 1 HP depletion is flagged; for example, 0.5 of 5 sets hpDepleted.
                    if (hpCount >= hpMax) {
                        headerHpCountdown.setVisibility(View.GONE);
                    } else {
                        if (hpCount < 1) {
                            hpDepleted = true;
                        }
                        headerHpCountdown.setVisibility(View.VISIBLE);
                        long curTime = System.currentTimeMillis() / 1000;
                        int hpRecoverStart = PropertyManager.getInstance().getHpRecoverStart();
                        if (hpRecoverStart > 0) {
                            // Seconds until the next point are start + period − now. When that is
                            // 0 or less, no timer starts and the countdown keeps its previous
                            // text.
                            long finishedTime = hpRecoverStart + MembershipManager.getInstance().getDailyTaskLimit() * 60 - curTime;
                            if (finishedTime > 0) {
                                long countTimes = finishedTime * 1000;
                                startHpCountdown(countTimes);
                            }
                        }
                    }
                }
            } else {
                headerHpInfinite.setVisibility(View.VISIBLE);
                headerHpCountdown.setVisibility(View.GONE);
                headerHpIcon.setBackgroundResource(R.mipmap.hp_icon_infinite_1);
                headerHpNum.setText("");
            }
        } else {
            headerHpInfinite.setVisibility(View.GONE);
            headerHpCountdown.setVisibility(View.GONE);
            headerHpIcon.setBackgroundResource(R.mipmap.hp_icon);
            headerHpNum.setText("0/0");
        }
    }

    private void refreshUserInfo() {
        if (ForeignersApp.currentUser != null) {
            ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header, userHeader, R.mipmap.mine_user_header_default, 6);
            // Credits follow the same rule as gems. They jump when suppressed, untagged or not
            // increased; otherwise the rise is stored in tag_increase_num and the text keeps the
            // old value until the fly-in plays.
            if (creditsAnimSuppressed || headerCreditsNum.getTag(R.id.tag_init_num) == null
                    || ForeignersApp.currentUser.Credits <= (int) headerCreditsNum.getTag(R.id.tag_init_num)) {
                creditsAnimSuppressed = false;
                headerCreditsNum.setText(ForeignersApp.currentUser.Credits + "");
                headerCreditsNum.setTag(R.id.tag_init_num, ForeignersApp.currentUser.Credits);
                headerCreditsNum.setTag(R.id.tag_increase_num, 0);
            } else {
                headerCreditsNum.setTag(R.id.tag_increase_num, ForeignersApp.currentUser.Credits - (int) headerCreditsNum.getTag(R.id.tag_init_num));
            }

            int points = PropertyManager.getInstance().getMemberPoints();
            MembershipLevel membershipLevel = MembershipManager.getInstance().findLevelByPoints(points);
            boolean isMember = MembershipManager.getInstance().isMember();
            // The icon comes from the level for the user's member points, lit or greyed depending
            // on whether membership is active.
            vipLevelIcon.setImageResource(getVipIconRes(membershipLevel.getType(), isMember));

            boolean needTip = false;
            // Level type 4 never shows the member tip. Lower levels show it unless
            // getGetPointsData starts with today's date followed by a comma.
            if (membershipLevel.getType() != 4) {
                String pointsData = PropertyManager.getInstance().getGetPointsData();
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // show the tip unless points were already collected today
                if (TextUtils.isEmpty(pointsData) || !pointsData.contains(",")
                        || !today.equals(pointsData.split(",")[0])) {
                    needTip = true;
                }
            }
            memberTip.setVisibility(needTip ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Types 2 to 4 have their own icons, and any other type, including 1, uses the level-1 icon.
     */
    private int getVipIconRes(int level, boolean isMember) {
        int resId;
        switch (level) {
            case 2:
                resId = isMember ? R.mipmap.home_vip_2 : R.mipmap.home_vip_dis_2;
                break;
            case 3:
                resId = isMember ? R.mipmap.home_vip_3 : R.mipmap.home_vip_dis_3;
                break;
            case 4:
                resId = isMember ? R.mipmap.home_vip_4 : R.mipmap.home_vip_dis_4;
                break;
            default:
                resId = isMember ? R.mipmap.home_vip_1 : R.mipmap.home_vip_dis_1;
                break;
        }
        return resId;
    }

    /**
     * Skips when there is no user. After 200 ms it updates the plan manager's tip and completion
     * counts, then shows the badge only when getCompletedTodayCount is positive.
     */
    private void refreshTaskBadge() {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        taskNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                StudyPlanManager.getInstance().updateTip();
                StudyPlanManager.getInstance().refreshCompletionCounts();
                StudyPlanManager.getInstance().getTip();
                int comCount = StudyPlanManager.getInstance().getCompletedTodayCount();
                if (comCount > 0) {
                    taskNum.setVisibility(View.VISIBLE);
                } else {
                    taskNum.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    /**
     * Status 1 triggers a single presenter.openLesson("11") and moves the preference to 2 so it
     * does not repeat; 0 and 2 do nothing.
     */
    public void reportFirstCompleteTest() {
        int status = (int) PreferenceUtil.get(ForeignersApp.appContext, "FIRST_COMPLETE_TEST_REPORT", 0);
        if (status == 1) {
            PreferenceUtil.put(ForeignersApp.appContext, "FIRST_COMPLETE_TEST_REPORT", 2);
            presenter.openLesson("11");
        }
    }

    /**
     * SING_IN_INFO_KEY holds comma-separated values whose second field is compared with
     * DateUtils.getDateByOffset(0). A non-empty value without a comma throws when that field is
     * read.
     */
    private boolean isSignedInToday() {
        if (ForeignersApp.currentUser != null) {
            String signInData = (String) PreferenceUtil.get(ForeignersApp.appContext, "SING_IN_INFO_KEY", "");
            if (TextUtils.isEmpty(signInData)) {
                return false;
            }
            String signDate = signInData.split(",")[1];
            if (DateUtils.getDateByOffset(0).equals(signDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only hang id 3 maps to a view, the sign-in countdown; every other id returns null, and
     * updateHangVisibility then does nothing.
     */
    private View findSignInView(int hangId) {
        if (hangId == 3) {
            return signInCountDownView;
        }
        return null;
    }

    /**
     * Applies an unlock state to the sign-in view. 0 hides it, 1 plays the unlock animation, and
     * any other value simply shows it. Every state above 0 also reports the hang with
     * loginWith(id, "1").
     */
    private void updateHangVisibility(int hangId, int unlockType) {
        View signView = findSignInView(hangId);
        if (signView == null) {
            return;
        }
        if (unlockType > 0) {
            if (presenter != null) {
                presenter.loginWith("" + hangId, "1");
            }
        }
        if (unlockType == 0) {
            signView.setVisibility(View.GONE);
        } else if (unlockType == 1) {
            // State 2 is stored before the animation starts, so the animation plays at most once
            // even if the screen is left midway.
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_HANG_UNLOCK_TYPE_" + hangId, 2);
            signView.setVisibility(View.INVISIBLE);
            setParentFrontLayer(true);
            hangUnlockAnimView.setVisibility(View.VISIBLE);
            // The view stays invisible but keeps its space while the dimmed front layer and unlock
            // animation run. When the animation finishes, the view is shown and the deferred
            // reward animations are scheduled.
            hangUnlockAnimView.show(signView, hangId, new HangUnlockAnimView.OnUnlockListener() {
                @Override
                public void onUnlocked() {
                    signView.setVisibility(View.VISIBLE);
                    hangUnlockAnimView.setVisibility(View.GONE);
                    setParentFrontLayer(false);
                    scheduleRewardAnimations();
                }
            });
        } else {
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_HANG_UNLOCK_TYPE_" + hangId, 2);
            signView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the unlock states behind the exercise tab (type 1) and the sign-in view (type 3).
     * The first run, when HOME_HANG_UPDATE_KEY is false, unlocks and stores both for a user with
     * more than one study day. It returns true only when the sign-in view is about to play its
     * unlock animation.
     */
    private boolean initNewUserHangs() {
        if (ForeignersApp.currentUser != null) {
            boolean hangUpdate = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "HOME_HANG_UPDATE_KEY", false);
            PreferenceUtil.put(ForeignersApp.appContext, "HOME_HANG_UPDATE_KEY", true);
            if (!hangUpdate && ForeignersApp.currentUser.stat_detail != null
                    && ForeignersApp.currentUser.stat_detail.total_study_days > 1) {
                hangUnlockType1 = 2;
                PreferenceUtil.put(ForeignersApp.appContext, "HOME_HANG_UNLOCK_TYPE_1", 2);
                hangUnlockType3 = 2;
                PreferenceUtil.put(ForeignersApp.appContext, "HOME_HANG_UNLOCK_TYPE_3", 2);
            }
            // Existing Ebbinghaus records unlock the exercise tab for this run only; this value is
            // not written to preferences.
            if (hangUnlockType1 == 0 && EbbinghausRecordDao.countRecords() > 0) {
                hangUnlockType1 = 2;
            }

            // A locked sign-in view moves to state 1, which makes updateHangVisibility play the
            // unlock animation once and then store 2.
            if (hangUnlockType3 == 0) {
                hangUnlockType3 = 1;
            }
        }
        if (hangUnlockType1 == 2) {
            tabExerciseLayout.setVisibility(View.VISIBLE);
        } else {
            tabExerciseLayout.setVisibility(View.GONE);
        }
        updateHangVisibility(3, hangUnlockType3);
        return hangUnlockType3 == 1;
    }

    /**
     * Unlock states loaded from HOME_HANG_UNLOCK_TYPE_1 and _3 on each refresh. 0 hides, 1
     * animates and then stores 2, and 2 shows.
     */
    private int hangUnlockType1;
    private int hangUnlockType3;

    /**
     * Dimming brings the parent's front layer forward and fades the four masks in over 100 ms.
     * Undimming fades them out over 100 ms, and only when that ends does it hide the masks and
     * drop the front layer.
     */
    private void switchLight(boolean isLightOff) {
        if (isLightOff) {
            setParentFrontLayer(true);
            bgMask1.setVisibility(View.VISIBLE);
            bgMask2.setVisibility(View.VISIBLE);
            bgMask3.setVisibility(View.VISIBLE);
            bgMask4.setVisibility(View.VISIBLE);
            bgMask1.setAlpha(0.0f);
            bgMask2.setAlpha(0.0f);
            bgMask3.setAlpha(0.0f);
            bgMask4.setAlpha(0.0f);
            AnimatorSet aniSet = new AnimatorSet();
            aniSet.playTogether(ObjectAnimator.ofFloat(bgMask1, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(bgMask2, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(bgMask3, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(bgMask4, "alpha", 0f, 1f));
            aniSet.setDuration(100);
            aniSet.start();
        } else {
            bgMask1.setAlpha(1.0f);
            bgMask2.setAlpha(1.0f);
            bgMask3.setAlpha(1.0f);
            bgMask4.setAlpha(1.0f);
            AnimatorSet aniSet = new AnimatorSet();
            aniSet.playTogether(ObjectAnimator.ofFloat(bgMask1, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(bgMask2, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(bgMask3, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(bgMask4, "alpha", 1f, 0f));
            aniSet.setDuration(100);
            aniSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setParentFrontLayer(false);
                    bgMask1.setVisibility(View.GONE);
                    bgMask2.setVisibility(View.GONE);
                    bgMask3.setVisibility(View.GONE);
                    bgMask4.setVisibility(View.GONE);
                }
            });
            aniSet.start();
        }
    }

    /**
     * Has no effect unless the parent fragment is a MainFragment.
     */
    private void setParentFrontLayer(boolean front) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof MainFragment) {
            ((MainFragment) parentFragment).setFrontLayer(front);
        }
    }

    /**
     * Ticks once per second. On finish it redraws HP, which applies the regen just earned and
     * starts the next countdown if HP is still below the maximum. A non-positive value shows
     * 00:00:00 with no timer.
     */
    private void startHpCountdown(long millis) {
        if (millis > 0) {
            hpCountDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long hour = millisUntilFinished / (60 * 60 * 1000);
                    long minute = (millisUntilFinished - hour * (60 * 60 * 1000)) / (60 * 1000);
                    long second = (millisUntilFinished - hour * (60 * 60 * 1000) - minute * 60 * 1000) / 1000;
                    setHpCountdownText((int) hour, (int) minute, (int) second);
                }

                @Override
                public void onFinish() {
                    cancelHpCountdown();
                    refreshHpDisplay();
                }
            }.start();
        } else {
            setHpCountdownText(0, 0, 0);
        }
    }

    public void cancelHpCountdown() {
        if (hpCountDownTimer != null)
            hpCountDownTimer.cancel();
    }

    /**
     * From 24 h it shows whole days only, dropping the leftover hours, so 50 h shows 2 followed by
     * 天. From 6 h it shows whole hours, and below that zero-padded hh:mm:ss.
     */
    private void setHpCountdownText(int hour, int minute, int second) {
        if (hour >= 24) {
            headerHpCountdown.setText((hour / 24) + "天");
        } else if (hour >= 6) {
            headerHpCountdown.setText(hour + "小时");
        } else {
            String hourStr = String.format("%02d", hour);
            String minuteStr = String.format("%02d", minute);
            String secondStr = String.format("%02d", second);
            headerHpCountdown.setText(hourStr + ":" + minuteStr + ":" + secondStr);
        }
    }

    /**
     * Resets animStar and measures both window positions. After a 200 ms delay the star travels to
     * the fire over 300 ms, accelerating on x and anticipating on y, and shrinks to 0.7 from 100
     * ms in. On landing it hides, the fire squashes, and as that squash starts 40 particles burst
     * and the fire count is set to max_days.
     */
    private void playStarFlyToFire() {
        animStar.setVisibility(View.VISIBLE);
        animStar.setScaleX(1.0f);
        animStar.setScaleY(1.0f);
        animStar.setTranslationX(0f);
        animStar.setTranslationY(0f);

        int[] location = new int[2];
        hangFire.getLocationInWindow(location);
        int toX = location[0];
        int toY = location[1];

        int[] starLocation = new int[2];
        animStar.getLocationInWindow(starLocation);
        int fromX = starLocation[0];
        int fromY = starLocation[1];

        ObjectAnimator translationX = ObjectAnimator.ofFloat(animStar, "translationX", 0f, toX - fromX);
        translationX.setDuration(300);
        translationX.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator translationY = ObjectAnimator.ofFloat(animStar, "translationY", 0f, toY - fromY);
        translationY.setDuration(300);
        translationY.setInterpolator(new AnticipateInterpolator(1.5f));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animStar, "scaleX", 1.0f, 0.7f);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleX.setStartDelay(100);
        scaleX.setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animStar, "scaleY", 1.0f, 0.7f);
        scaleY.setInterpolator(new AccelerateInterpolator());
        scaleY.setStartDelay(100);
        scaleY.setDuration(200);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX, translationY, scaleX, scaleY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animStar.setVisibility(View.GONE);

                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(hangFire, "scaleX", 1f, 1.5f, 1f);
                scaleX.setDuration(100);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(hangFire, "scaleY", 1f, 0.5f, 1f);
                scaleY.setDuration(100);
                set.playTogether(scaleX, scaleY);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        ParticleSystem ps = new ParticleSystem(activity, 1000, R.mipmap.test_target_anim_star_1, 500);

                        ps.setSpeedModuleAndAngleRange(0.05f, 0.06f, 0, 360)
                                .setRotationSpeed(30)
                                .setFadeOut(100, new LinearInterpolator())
                                .setAcceleration(0, 90)
                                .oneShot(hangFire, 40, new DecelerateInterpolator());

                        long maxDays = ForeignersApp.currentUser.stat_detail.max_days;
                        hangFire.setFireCount((int) maxDays);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setStartDelay(200);
        set.start();
    }

    @Override
    public void showFireCount(long duration) {
        // Ignored until initView has bound the fire view.
        if (hangFire != null) {
            hangFire.setFireCount((int) duration);
        }
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
    }

    /**
     * On the first lazy load, it reads the user from UserDao if none is in memory and shows the
     * streak. It remembers the course id so showCourse does not reload the list for the same
     * course, builds the section list, asks the presenter to check for updates and refresh, and
     * starts the four cache and data initialisations on a new thread.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (ForeignersApp.currentUser == null) {
            UserTable userTable = UserDao.getUser();
            ForeignersApp.applyUserData(userTable);
        }
        if (ForeignersApp.currentUser != null) {
            long duration = ForeignersApp.currentUser.stat_detail.max_days;
            showFireCount(duration);
            if (ForeignersApp.currentUser.last_course != null) {
                courseId = ForeignersApp.currentUser.last_course.course_id;
            }
        }
        // Several methods call courseProgressFragment without a null check, so they depend on this
        // having run.
        setupCourseProgressFragment();
        presenter.checkUpdate();
        presenter.refresh();
        // Touches the SoundPlayer singleton so its instance exists before the first click sound.
        SoundPlayer.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppInitializer.initCache(activity);
                AppInitializer.initBookCache(activity);
                AppInitializer.initLocalSearchData(activity);
                AppInitializer.initLocalWordData(activity);
            }
        }).start();
        jumpToTaskIfNeeded();
    }

    /**
     * In one transaction, replaces any child fragment tagged "list" with a new section list. A 复习
     * section with pro above 0 opens the review dialog. Other sections learn normally at state 0
     * and relearn at a negative state, and a positive state is ignored.
     */
    private void setupCourseProgressFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment fragment = childFragmentManager.findFragmentByTag("list");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        courseProgressFragment = CourseProgressFragment.newInstance(new CourseProgressFragment.SectionClickListener() {
            @Override
            public void onSectionClick(Section section, int state) {
                if ("复习".equals(section.name)) {
                    if (section.pro > 0) {
                        showReviewStartDialog();
                    }
                } else if (state <= 0) {
                    studySectionNum = section.number;
                    if (state < 0) {
                        relearnFlag = true;
                    } else {
                        relearnFlag = false;
                    }
                    checkHpAndStartLearn();
                }
            }
        });
        transaction.add(R.id.fragment_container_1, courseProgressFragment, "list");
        transaction.commit();
    }

    /**
     * Opens TaskActivity automatically only for a user with more than 300 credits, for whom
     * canShowAds is false and who has not signed in today; exactly 300 credits does not jump.
     */
    private void jumpToTaskIfNeeded() {
        if (ForeignersApp.currentUser == null
                || ForeignersApp.currentUser.Credits <= 300
                || MembershipManager.getInstance().canShowAds(ForeignersApp.currentUser)
                || isSignedInToday()) {
            return;
        }
        // Set before the activity starts and cleared 1.5 s later, so auto-opened hangs and
        // downloads are held back until then.
        taskJumpPending = true;
        startActivity(new Intent(activity, TaskActivity.class));
        signInCountDownView.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskJumpPending = false;
            }
        }, 1500);
    }

    /**
     * Every hang click calls selectLevel and reports loginWith(id, "2"), then opens a page by id.
     * 4 opens the member activity list, 5 grammar, 6 the kids course with recommended id 21, 11
     * synonyms, and 12 posts VideoTabAction.SUCCESS. 13 to 16 open the practice list typed by id,
     * and 17 to 23 the HP gift page.
     */
    private View.OnClickListener hangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof BaseHangView) {
                BaseHangView hangView = (BaseHangView) v;
                final int hangId = hangView.getHangId();
                if (null != presenter) {
                    presenter.selectLevel(hangId);
                    presenter.loginWith("" + hangId, "2");
                }
                switch (hangId) {
                    case 4:
                        // For hangs 4, 5, 6 and 11, a status other than 2 first calls
                        // loadCourseList.
                        if (hangView.getStatus() != 2) {
                            presenter.loadCourseList();
                        }
                        Intent intent = new Intent(activity, MemberActivityListActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        if (hangView.getStatus() != 2) {
                            presenter.loadCourseList();
                        }
                        Intent intent3 = new Intent(activity, GrammarActivity.class);
                        intent3.putExtra("HANGVIEW_ID_KEY", hangView.getHangId() + "");
                        intent3.putExtra("END_TIME_KEY", hangView.getEndTime());
                        startActivity(intent3);
                        break;
                    case 6:
                        if (hangView.getStatus() != 2) {
                            presenter.loadCourseList();
                        }
                        Intent intent2 = new Intent(activity, KidsCourseActivity.class);
                        RecommendCourse recommendCourse = new RecommendCourse();
                        recommendCourse.id = 21;
                        intent2.putExtra("RECOMMEND_COURSE_KEY", recommendCourse);
                        intent2.putExtra("END_TIME_KEY", hangView.getEndTime());
                        startActivity(intent2);
                        break;
                    case 11:
                        // The synonym page gets the hang's end time only when the status is not 2;
                        // status 2 passes 0.
                        long endTime1 = 0;
                        if (hangView.getStatus() != 2) {
                            endTime1 = hangView.getEndTime();
                            presenter.loadCourseList();
                        }
                        Intent intent1 = new Intent(activity, SynonymActivity.class);
                        intent1.putExtra("END_TIME_KEY", endTime1);
                        startActivity(intent1);
                        break;
                    case 12:
                        EventBus.getDefault().post(VideoTabAction.SUCCESS);
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        openPracticeListPage(hangId);
                        break;
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        openHpGiftPage(hangId, hangView.getEndTime());
                        break;
                }
            }
        }
    };
}
