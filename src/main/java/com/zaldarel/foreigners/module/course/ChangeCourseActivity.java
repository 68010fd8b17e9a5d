/*
 * Shows a confirmation page for switching the learner to the course passed in the intent, then
 * performs the switch. A power-rank request for that course fills up to 29 avatar slots, with slot
 * 0 for the current user. When more than five ranked users come back, a counter and a staggered
 * pop-in animation play, and their end reveals the bottom button. Tapping it waits for a current
 * user by retrying through a Handler, sends any pending profession answers, and asks the
 * study-record repository to change course. On success the plan is rebuilt and the app returns to
 * the main screen, closing the profile screens; the rank and change subscriptions are collected so
 * onDestroy can clear them.
 */
package com.zaldarel.foreigners.module.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.busevent.CloseMyCourseAction;
import com.zaldarel.foreigners.data.bean.RankUser;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryRecommendRespData;
import com.zaldarel.foreigners.net.resp.PowerRankData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 切换课程
 */
public class ChangeCourseActivity extends NewBaseActivity {

    /**
     * Intent extra holding the Serializable CourseTable to join; when it is missing, onPreCreate
     * finishes the activity.
     */
    public static final String EXTRA_COURSE_KEY = "COURSE_KEY";
    /**
     * Intent extra with the category name, used only in the analytics label sent when the change
     * starts; if it is absent the label starts with "null".
     */
    public static final String CATEGORY_NAME_KEY = "category_name_key";

    private CourseTable course; // 想要加入的课程
    private String categoryName; // 课程所属分类名
    private TitleView titleView;
    private ImageView courseCover;
    private TextView courseDays;
    private TextView rankTitle;
    private RelativeLayout headerContainer;
    /**
     * Avatar slots in id order from header_0 to header_28. Slot 0 is the current user, and each
     * slot's visibility (INVISIBLE means to animate, GONE means unused) is what playEntryAnimation
     * reads.
     */
    private List<ImageView> headerViews;
    private TextView bottomButton;
    /**
     * Collects the rank and course-change subscriptions so onDestroy can drop them; it is created
     * in initView.
     */
    private CompositeDisposable disposables;
    private final List<Integer> vipIcons = new ArrayList<>(Arrays.asList(
            R.mipmap.vip_1,
            R.mipmap.vip_2,
            R.mipmap.vip_3,
            R.mipmap.vip_4
    ));

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_course;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        course = (CourseTable) getIntent().getSerializableExtra(EXTRA_COURSE_KEY);
        categoryName = getIntent().getStringExtra(CATEGORY_NAME_KEY);

        // The rank request and the cover load both dereference course, so the screen is closed
        // rather than built without one.
        if (course == null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposables is only created in initView, so it can still be null here. clear disposes
        // every added subscription, so no rank or change callback reaches the views after destroy.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();
        titleView = findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        courseCover = findViewById(R.id.course_cover);
        courseDays = findViewById(R.id.course_days);
        rankTitle = findViewById(R.id.rank_title);
        headerContainer = findViewById(R.id.header_container);

        // Slots are added in id order, so a list index equals the number in the view id;
        // loadRankHeaders and playEntryAnimation both depend on that.
        headerViews = new ArrayList<>();
        headerViews.add((ImageView) findViewById(R.id.header_0));
        headerViews.add((ImageView) findViewById(R.id.header_1));
        headerViews.add((ImageView) findViewById(R.id.header_2));
        headerViews.add((ImageView) findViewById(R.id.header_3));
        headerViews.add((ImageView) findViewById(R.id.header_4));
        headerViews.add((ImageView) findViewById(R.id.header_5));
        headerViews.add((ImageView) findViewById(R.id.header_6));
        headerViews.add((ImageView) findViewById(R.id.header_7));
        headerViews.add((ImageView) findViewById(R.id.header_8));
        headerViews.add((ImageView) findViewById(R.id.header_9));
        headerViews.add((ImageView) findViewById(R.id.header_10));
        headerViews.add((ImageView) findViewById(R.id.header_11));
        headerViews.add((ImageView) findViewById(R.id.header_12));
        headerViews.add((ImageView) findViewById(R.id.header_13));
        headerViews.add((ImageView) findViewById(R.id.header_14));
        headerViews.add((ImageView) findViewById(R.id.header_15));
        headerViews.add((ImageView) findViewById(R.id.header_16));
        headerViews.add((ImageView) findViewById(R.id.header_17));
        headerViews.add((ImageView) findViewById(R.id.header_18));
        headerViews.add((ImageView) findViewById(R.id.header_19));
        headerViews.add((ImageView) findViewById(R.id.header_20));
        headerViews.add((ImageView) findViewById(R.id.header_21));
        headerViews.add((ImageView) findViewById(R.id.header_22));
        headerViews.add((ImageView) findViewById(R.id.header_23));
        headerViews.add((ImageView) findViewById(R.id.header_24));
        headerViews.add((ImageView) findViewById(R.id.header_25));
        headerViews.add((ImageView) findViewById(R.id.header_26));
        headerViews.add((ImageView) findViewById(R.id.header_27));
        headerViews.add((ImageView) findViewById(R.id.header_28));

        bottomButton = findViewById(R.id.bottom_btn);
        // INVISIBLE keeps the button's space in the layout. It stays hidden until the entry
        // animation ends, which is when it is shown and given its click listener.
        bottomButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        // The rank request reads currentUser.Credits and loadRankHeaders reads currentUser.header,
        // so without a user the screen closes instead.
        if (ForeignersApp.currentUser == null) {
            finish();
        } else {
            loadPowerRank();
            StepReporter.reportStep(3);
        }
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    /**
     * Ceiling of totalWordCount / target. For example, 1000 words at 30 a day gives 33 full days
     * plus 1 for the last 10 words, so 34, while 900 at 30 gives exactly 30. A target of 0 returns
     * 0, which updateCourseInfo treats as "hide the line".
     */
    private int calculateDays(int target, int totalWordCount) {
        int days = 0;
        if (target != 0) {
            days = totalWordCount / target + (totalWordCount % target == 0 ? 0 : 1);
        }
        return days;
    }

    /**
     * Finishes the activities that ProfessionConfig keeps in static fields, skipping any that are
     * null, so they close together with this screen.
     */
    private void finishProfileActivities() {
        if (ProfessionConfig.currentActivity != null) {
            ProfessionConfig.currentActivity.finish();
        }
        if (ProfessionConfig.pendingActivity != null) {
            ProfessionConfig.pendingActivity.finish();
        }
        if (ProfessionConfig.currentActivity != null) {
            ProfessionConfig.currentActivity.finish();
        }
        if (ProfessionConfig.hostActivity != null) {
            ProfessionConfig.hostActivity.finish();
        }
    }

    /**
     * Fills the cover and the estimated-days line, and is called only from showRank, so neither
     * appears when the rank is not shown. Days stay 0 and the line is hidden when there is no
     * user, the daily target is 0, or the course has no words.
     */
    private void updateCourseInfo() {
        ImageLoader.loadImageWithPlaceholderCached(activity, course.getImage(), courseCover, R.mipmap.default_course_cover);
        int days = 0;
        if (ForeignersApp.currentUser != null) {
            days = calculateDays(ForeignersApp.currentUser.target, course.total_words);
        }
        if (days == 0) {
            courseDays.setVisibility(View.GONE);
        } else {
            courseDays.setText("预计" + days + "天搞定这本书");
            courseDays.setVisibility(View.VISIBLE);
        }
    }

    private void loadRankHeaders(List<RankUser> rankUsers) {
        // Slot 0 always shows the current user's avatar; afterInit makes sure currentUser is set
        // before the rank request that leads here.
        ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header, headerViews.get(0), R.mipmap.mine_user_header_default, 6);
        // INVISIBLE rather than VISIBLE marks the slot for playEntryAnimation, which animates only
        // INVISIBLE slots and makes them visible itself.
        headerViews.get(0).setVisibility(View.INVISIBLE);
        // Slot index shows ranked user index - 1, but only while index is below the list size.
        // With 10 users, slots 1 to 9 show users 0 to 8 and slots 10 to 28 are set GONE; a list of
        // 40 fills all 28 slots with its first 28 users.
        for (int index = 1; index < 29; index++) {
            if (index < rankUsers.size()) {
                RankUser user = rankUsers.get(index - 1);
                ImageLoader.loadCircleImage(activity, user.header, headerViews.get(index), R.mipmap.mine_user_header_default, 6);
                headerViews.get(index).setVisibility(View.INVISIBLE);
            } else {
                // GONE takes the slot out of the layout and out of the animation, which skips
                // every slot that is not INVISIBLE.
                headerViews.get(index).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Number of delayed retries made while waiting for currentUser. It is never reset, so the
     * limit covers every tap during this activity's life.
     */
    private int retryCount = 0;

    /**
     * Built without a Looper during construction, this Handler is bound to the thread that creates
     * the activity, so retries run on the main thread. A message with what 1 carries the
     * CourseTable to retry with.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                retryCount++;
                // The first three messages retry. The fourth cancels the inherited loadingDialog
                // and shows a failure toast instead of scheduling another try.
                if (retryCount > 3) {
                    loadingDialog.cancel();
                    ToastUtils.showShort("数据加载失败");
                } else {
                    prepareCourseChange((CourseTable) msg.obj);
                }
            }
        }
    };

    /**
     * Sends an error text to the server and ignores the reply. The subscription is not kept, and a
     * failure is only printed.
     */
    private void reportLog(String message) {
        ForeignersApiService.INSTANCE.reportLog(message).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {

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

    /**
     * Asks for the power rank of this course using the user's Credits. The last observeOn decides
     * the thread, so the callbacks arrive on the main thread. Each terminal callback hides the
     * loading indicator.
     */
    private void loadPowerRank() {
        ForeignersApiService.INSTANCE.getPowerRank(ForeignersApp.currentUser.Credits, course.course_id, 0)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PowerRankData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets onDestroy cancel a rank request that is
                        // still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PowerRankData rankData) {
                        showLoading(false);
                        // The rank is drawn only when more than five users come back. Otherwise
                        // nothing is drawn, and since the bottom button is revealed only at the
                        // end of the animation, it stays invisible.
                        if (rankData != null && rankData.list != null && rankData.list.size() > 5) {
                            showRank(rankData.list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Sends the profession answers stored under NOT_REPORT_PROFESSION_INFO_TYPE to get a
     * recommended daily target. The value must be three comma-separated integers, in the order
     * profession, reason and level, such as "2,1,3". An empty value or any other number of parts
     * sends nothing.
     */
    private void sendDictionaryRecommend() {
        String data = (String) PreferenceUtil.get(ForeignersApp.appContext, "NOT_REPORT_PROFESSION_INFO_TYPE", "");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        final String[] datas = data.split(",");
        if (datas.length != 3) {
            return;
        }
        ForeignersApiService.INSTANCE.dictionaryRecommend(datas[0], datas[1], datas[2])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryRecommendRespData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // No callback of this chain hides the indicator again. It is hidden by the
                        // course-change chain, which prepareCourseChange starts right after this
                        // one.
                        showLoading(true);
                    }

                    @Override
                    public void onNext(DictionaryRecommendRespData respData) {

                        // The answers are saved on the user and through UserDao only once a
                        // response arrives. A failed request leaves them unsaved, because onError
                        // does nothing.
                        if (ForeignersApp.currentUser != null) {
                            ForeignersApp.currentUser.profession = Integer.parseInt(datas[0]);
                            ForeignersApp.currentUser.s_reason = Integer.parseInt(datas[1]);
                            ForeignersApp.currentUser.s_level = Integer.parseInt(datas[2]);
                            UserDao.updateProfession(ForeignersApp.currentUser);
                            if (respData != null) {
                                int recommendTarget = respData.target;
                                // A recommended target of 0 or less keeps the user's current daily
                                // target.
                                if (recommendTarget > 0) {
                                    ForeignersApp.currentUser.target = recommendTarget;
                                    UserDao.updateTarget(ForeignersApp.currentUser);
                                }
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
     * Counts the title up from 0 to userCount over 2 s after a 0.5 s delay, and pops in every
     * INVISIBLE avatar slot in slot order. All header animators play together in one set, so the
     * stagger comes only from each animator's own start delay.
     */
    private void playEntryAnimation(final int userCount) {
        ValueAnimator titleAnim = ValueAnimator.ofInt(0, userCount).setDuration(2000);
        titleAnim.setInterpolator(new AccelerateInterpolator());
        titleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int power = (int) valueAnimator.getAnimatedValue();
                rankTitle.setText(power + "/" + userCount);
            }
        });
        titleAnim.setStartDelay(500);
        titleAnim.start();

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        int totalDelay = 0;
        // Each animated slot adds its pause to totalDelay before it starts. So slot 0 starts at
        // 175 ms and slot 1 at 175 + 167 = 342 ms, later slots follow ever more closely, and GONE
        // slots add no delay.
        for (int index = 0; index < headerViews.size(); index++) {
            final ImageView imageView = headerViews.get(index);
            if (imageView.getVisibility() == View.INVISIBLE) {
                int duration;
                int pauseDuration;
                // Durations shrink with the index in three bands. Slot 3 lasts 350 - 45 = 305 ms
                // with a 152 ms pause, slot 10 lasts 275 - 80 = 195 ms with a 65 ms pause, and
                // slot 20 lasts 163 - 40 = 123 ms with a 30 ms pause.
                if (index < 6) {
                    duration = 350 - index * 15;
                    pauseDuration = duration / 2;
                } else if (index >= 15) {
                    duration = 163 - index * 2;
                    pauseDuration = duration / 4;
                } else {
                    duration = 275 - index * 8;
                    pauseDuration = duration / 3;
                }
                totalDelay += pauseDuration;
                // Scale is set to 0 before the slot becomes visible, so it does not flash at full
                // size while its delay runs.
                imageView.setScaleX(0);
                imageView.setScaleY(0);
                imageView.setVisibility(View.VISIBLE);
                // X grows to full size and holds, while Y overshoots to 1.1, squashes to 0.85 and
                // settles. At the same time the slot rises 20 dp, drops 5 dp below rest and
                // returns. All three animators share one duration, delay and interpolator.
                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 0, 1, 1, 1);
                ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 0, 1.1f, .85f, 1);
                ObjectAnimator objectAnimatorTrans = ObjectAnimator.ofFloat(imageView, "translationY", 0, -DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 5), 0);
                objectAnimatorX.setDuration(duration);
                objectAnimatorX.setStartDelay(totalDelay);
                objectAnimatorX.setInterpolator(new DecelerateInterpolator());
                objectAnimatorY.setDuration(duration);
                objectAnimatorY.setStartDelay(totalDelay);
                objectAnimatorY.setInterpolator(new DecelerateInterpolator());
                objectAnimatorTrans.setDuration(duration);
                objectAnimatorTrans.setStartDelay(totalDelay);
                objectAnimatorTrans.setInterpolator(new DecelerateInterpolator());
                animators.add(objectAnimatorX);
                animators.add(objectAnimatorY);
                animators.add(objectAnimatorTrans);
            }
        }
        // The set adds another 500 ms before every header's own delay, the same start delay as the
        // title counter.
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The button becomes visible and clickable only here, so a course change cannot
                // start before the animation is over.
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setOnClickListener(ChangeCourseActivity.this);
            }
        });
        animatorSet.start();
    }

    /**
     * Without a current user, the change is retried through messageHandler after 1 s, with the
     * course in the message. Otherwise the pending profession answers are sent and the change
     * starts at once, and both requests run side by side.
     */
    private void prepareCourseChange(CourseTable course) {
        if (ForeignersApp.currentUser == null) {
            // 用户信息未就绪，稍后重试
            Message message = new Message();
            message.what = 1;
            message.obj = course;
            messageHandler.sendMessageDelayed(message, 1000);
        } else {
            sendDictionaryRecommend();
            changeCourse(course);
        }
    }

    /**
     * Opens the main screen and posts CloseMyCourseAction.CLOSE on the default EventBus for any
     * subscribed screen. It then finishes this activity and the profile activities held by
     * ProfessionConfig.
     */
    private void goToMainAndFinish() {
        startActivity(new Intent(activity, MainActivity.class));
        EventBus.getDefault().post(CloseMyCourseAction.CLOSE);
        activity.finish();
        finishProfileActivities();
    }

    private void showRank(List<RankUser> rankUsers) {
        // The title reads 0/N straight away, because the counter animation waits 500 ms before it
        // starts.
        rankTitle.setText("0/" + rankUsers.size());
        updateCourseInfo();
        loadRankHeaders(rankUsers);
        playEntryAnimation(rankUsers.size());
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // Only the bottom button is handled here, and it uses the course read from the intent.
            case R.id.bottom_btn:
                prepareCourseChange(course);
                break;
        }
    }

    /**
     * Switches the study record to courseTable through StudyRecordRepository on an io thread and
     * handles the result on the main thread; null does nothing. The analytics label is the
     * category name and the course name joined by a dash.
     */
    public void changeCourse(CourseTable courseTable) {
        if (courseTable != null) {
            showLoading(true);
            MobclickAgent.onEvent(activity, "E01_A09", categoryName + "-" + courseTable.name);
            StudyRecordRepository.INSTANCE.changeCourse(courseTable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            showLoading(false);
                            // On true, the study plan is rebuilt and the app goes to the main
                            // screen. On false, this screen stays open with a failure toast.
                            if (aBoolean) {
                                StudyPlanManager.getInstance().rebuildPlan(true);
                                ToastUtils.showShort("数据加载成功");
                                goToMainAndFinish();
                            } else {
                                ToastUtils.showShort("数据加载失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error message goes both to analytics and to the server log
                            // through reportLog.
                            MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A23", e.getMessage());
                            reportLog(e.getMessage());
                            showLoading(false);
                            ToastUtils.showShort("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            showLoading(false);
                        }
                    });
        }
    }
}
