/*
 * Runs a three-page questionnaire that collects a profession (single choice), a set of reasons
 * (multiple choice) and a level (single choice), then opens the dictionary list. The fragments
 * report choices through listeners into the profession, reason and level fields and toggle the
 * continue button. The step field tracks the current page and changes only through changeStep.
 * Moving one past the last page triggers fetchRecommendation. For a signed-in user it asks the
 * server and saves the answers; for a guest it stores them in preferences. Returning from the list
 * steps back to the last page through pendingRefresh.
 */
package com.zaldarel.foreigners.module.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.GradeInfo;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.module.course.DictionaryListActivity;
import com.zaldarel.foreigners.module.main.FragmentAdapter;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryRecommendRespData;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.util.ActivityUtils;
import com.zaldarel.foreigners.util.BitUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.StepReporter;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfessionalActivity extends NewBaseActivity {
    private ImageView backButton;
    private FragmentAdapter fragmentAdapter;
    private TextView continueButton;
    private CustomViewPager viewPager;
    /**
     * Three step indicators; updatePageIndicators selects those whose index is below the current
     * step.
     */
    private List<View> pageViews;
    private List<Fragment> fragments = new ArrayList<>();

    private long lastBackPressTime; // 上次Back键被按下的时间
    private CompositeDisposable disposable;

    /**
     * Index of the current page, kept between 0 and fragments.size(); the upper value means the
     * user has moved past the last page while the recommendation is fetched or the list is open.
     */
    private int step = 0;
    /**
     * Chosen profession, 1 to 6 (option index plus one), or 0 until chosen; also handed to the
     * later pages for their header image and used as the category when the list opens.
     */
    private int profession;
    /**
     * Chosen reasons combined from their 0-based indexes through BitUtils; 0 means none chosen,
     * which keeps continue disabled.
     */
    private int reason;
    /**
     * Chosen level, 1 to 4, or 0 until chosen; showStep checks it to decide whether continue
     * starts enabled.
     */
    private int level;
    /**
     * Set when the list screen is opened, so that onResume moves step back to the last page once
     * that screen returns.
     */
    private boolean pendingRefresh;
    /**
     * First book of the first grade from the last recommendation response, or null; passed to the
     * list screen only when present.
     */
    private CourseTable recommendCourse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_professional;
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the on-screen arrow: previous page, or the double-press exit on
        // the first page.
        goBackStep();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable is only created in afterInit, hence the null check.
        if (disposable != null) {
            disposable.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing audio when the screen leaves the foreground.
        if (null != AudioPlayer.getInstance()) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the list, step is one past the last page but the pager never left that
        // page; stepping back realigns them, e.g. step 3 becomes 2, the first two indicators stay
        // selected, and continue is re-enabled so the list can be reopened.
        if (pendingRefresh) {
            pendingRefresh = false;
            changeStep(false);
            updatePageIndicators(step);
            continueButton.setEnabled(true);
        }
    }

    @Override
    protected void initView() {
        MobclickAgent.onEvent(activity, "E12_A15");
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        pageViews = new ArrayList<>();
        pageViews.add(findViewById(R.id.page_1));
        pageViews.add(findViewById(R.id.page_2));
        pageViews.add(findViewById(R.id.page_3));

        continueButton = (TextView) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
        // Stays disabled until the first page reports a profession.
        continueButton.setEnabled(false);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps all three pages created, so setLevel on the later pages can reach
        // their views before those pages are shown.
        viewPager.setOffscreenPageLimit(3);
        // Swiping is off; pages change only through continue and back, which keeps the pager in
        // step with the step field.
        viewPager.setScrollEnabled(false);

        Fragment fragment1 = ProfessionalFragment1.newInstance(new ProfessionalFragment1.ProfessionSelectListener() {
            @Override
            public void onProfessionSelected(int profession) {
                ProfessionalActivity.this.profession = profession;
                continueButton.setEnabled(true);
            }
        });
        fragments.add(fragment1);
        Fragment fragment2 = ProfessionalFragment2.newInstance(new ProfessionalFragment2.ReasonSelectListener() {
            @Override
            public void onReasonSelected(int reason) {
                // Adds the 0-based reason index to the set; several reasons can be held at once.
                ProfessionalActivity.this.reason = BitUtils.setBit(ProfessionalActivity.this.reason, reason);
                continueButton.setEnabled(true);
            }

            @Override
            public void onReasonDeselected(int reason) {
                ProfessionalActivity.this.reason = BitUtils.clearBit(ProfessionalActivity.this.reason, reason);
                // Continue is disabled again only when the last selected reason is removed.
                if (ProfessionalActivity.this.reason == 0) {
                    continueButton.setEnabled(false);
                }
            }
        });
        fragments.add(fragment2);
        Fragment fragment3 = ProfessionalFragment3.newInstance(new ProfessionalFragment3.LevelSelectListener() {
            @Override
            public void onLevelSelected(int level) {
                ProfessionalActivity.this.level = level;
                continueButton.setEnabled(true);
            }
        });
        fragments.add(fragment3);

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);

        step = 0;
        updatePageIndicators(0);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // 退出登录使用的标志信息
        PreferenceUtil.put(ForeignersApp.appContext, "USER_LOGOUT_KEY", Boolean.TRUE);
        // Must exist before fetchRecommendation subscribes, because onSubscribe adds to it.
        disposable = new CompositeDisposable();

        reportCourseBegin();
        StepReporter.reportStep(1);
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
                goBackStep();
                break;

            case R.id.btn_continue: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Disabled first; showStep re-enables it only if the new page already holds a
                // choice, so the user must pick before moving on.
                continueButton.setEnabled(false);
                changeStep(true);
                showStep(step);
            }
            break;
        }

    }

    private void changeStep(boolean stepNext) {
        if (stepNext) {
            // Clamped to the range 0 to fragments.size(); with three pages, the value 3 means past
            // the end and makes showStep fetch the recommendation instead of showing a page.
            if (++step > fragments.size()) {
                step = fragments.size();
            }
        } else {
            if (--step < 0) {
                step = 0;
            }
        }
    }

    private void goBackStep() {
        // Only the first page falls through to the exit handling.
        if (step > 0) {
            changeStep(false);
            continueButton.setEnabled(true);
            showStep(step);
        } else {
            handleExit();
        }
    }

    /**
     * Maps a profession value 1 to 6 to the category label sent to the list screen; any other
     * value yields an empty string.
     */
    private String getCategoryName(int stepToJump) {
        String categoryName = "";
        switch (stepToJump) {
            case 1:
                categoryName = "小学";
                break;
            case 2:
                categoryName = "初中";
                break;
            case 3:
                categoryName = "高中";
                break;
            case 4:
                categoryName = "大学";
                break;
            case 5:
                categoryName = "职场";
                break;
            case 6:
                categoryName = "热门";
                break;
        }

        return categoryName;
    }

    private void showStep(int step) {
        updatePageIndicators(step);
        // While step is below the pager's child count, the matching fragment is shown; at or past
        // it, the recommendation is requested and the pager stays on the last page.
        if (step < viewPager.getChildCount()) {
            Fragment fragment = fragments.get(step);
            if (fragment instanceof ProfessionalFragment2) {
                ((ProfessionalFragment2) fragment).setLevel(profession);
                // Returning to a page with earlier selections re-enables continue, since the
                // button was disabled before the step changed.
                if (reason > 0) continueButton.setEnabled(true);
            } else if (fragment instanceof ProfessionalFragment3) {
                ((ProfessionalFragment3) fragment).setLevel(profession);
                if (level > 0) continueButton.setEnabled(true);
            }
            viewPager.setCurrentItem(step, true);
        } else {
            fetchRecommendation();
        }

        // The final-action label is used on the last page and past it; with three pages, steps 2
        // and 3 get it and steps 0 and 1 get the plain continue label.
        if (step >= viewPager.getChildCount() - 1) {
            continueButton.setText("前往选书");
        } else {
            continueButton.setText("继续");
        }
    }

    /**
     * Example: step 0 selects no indicator, step 2 selects the first two, and step 3 selects all
     * three.
     */
    private void updatePageIndicators(int step) {
        for (int i = 0; i < pageViews.size(); i++) {
            if (i < step) {
                pageViews.get(i).setSelected(true);
            } else {
                pageViews.get(i).setSelected(false);
            }
        }
    }

    private void fetchRecommendation() {
        if (ForeignersApp.currentUser == null) {// 保存profession, reason and level. format: 1,2,3
            // Without a signed-in user no request is made, and the list opens with recommendCourse
            // left as it is.
            PreferenceUtil.put(ForeignersApp.appContext, "NOT_REPORT_PROFESSION_INFO_TYPE", profession + "," + reason + "," + level);
            openDictionaryList(profession);
            return;
        }
        // Values are sent as decimal strings; the request runs on the io scheduler and results
        // arrive on the main thread.
        ForeignersApiService.INSTANCE.dictionaryRecommend(profession + "", reason + "", level + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryRecommendRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading(true);
                        // Tracked so that onDestroy can cancel a request still in flight.
                        ProfessionalActivity.this.disposable.add(d);
                    }

                    @Override
                    public void onNext(DictionaryRecommendRespData respData) {
                        // Cleared first so that a course from an earlier response is not reused
                        // when this one has none.
                        recommendCourse = null;
                        if (ForeignersApp.currentUser != null) {
                            // Answers are stored on the user object and persisted before the list
                            // opens.
                            ForeignersApp.currentUser.profession = profession;
                            ForeignersApp.currentUser.s_reason = reason;
                            ForeignersApp.currentUser.s_level = level;
                            //保存用户更新的职业信息
                            UserDao.updateProfession(ForeignersApp.currentUser);

                            // Only the first book of the first grade is used; a null or empty
                            // response, list or book list leaves recommendCourse null.
                            if (respData != null && respData.list != null && respData.list.size() > 0) {
                                GradeInfo gradeInfo = respData.list.get(0);
                                if (gradeInfo != null && gradeInfo.book_list != null && gradeInfo.book_list.size() > 0) {
                                    recommendCourse = gradeInfo.book_list.get(0);
                                }
                            }
                        }
                        // The list opens even when no course was found, just without a
                        // recommendation.
                        openDictionaryList(profession);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On error the loading view is hidden and the flow steps back to the last
                        // page, so continue can be pressed again.
                        showLoading(false);
                        changeStep(false);
                        updatePageIndicators(step);
                        continueButton.setEnabled(true);
                        ToastUtils.showShort("网络请求失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        // onComplete is not called after onError, so each path hides the loading
                        // view itself.
                        showLoading(false);
                    }
                });
    }

    //职业
    private static final List<String> introductions = new ArrayList<>(Arrays.asList(new String[]{
            "适合英语入门的你",
            "适合初中打基础的你",
            "适合备战高考的你",
            "适合冲刺四六级的你",
            "适合提升职场英语的你",
            "适合随心学词汇的你"
    }));

    /**
     * stepToJump is the profession value, used for the category label and, minus one, as the index
     * into introductions; for example, profession 4 takes the fourth text. When a course is
     * present, the value must lie between 1 and 6.
     */
    private void openDictionaryList(int stepToJump) {
        // Set before the list starts, so that onResume steps back when this screen returns.
        pendingRefresh = true;
        ProfessionConfig.currentActivity = this;
        Intent intent = new Intent(activity, DictionaryListActivity.class);
        intent.putExtra("CATEGORY_NAME_KEY", getCategoryName(stepToJump));
        intent.putExtra("BOOK_SHOW_CATEGORY", false);

        if (recommendCourse != null) {
            // The course's introduce field is overwritten with the profession's intro text before
            // the course is put into the intent.
            recommendCourse.introduce = introductions.get(stepToJump - 1);
            intent.putExtra("RECOMMEND_COURSE_TABLE_KEY", recommendCourse);
        }

        startActivity(intent);

    }

    public void handleExit() {
        // A press more than 1500 ms after the last one shows the hint and restarts the window; a
        // press within 1500 ms minimizes the app instead of finishing it. For example, presses at
        // 0 and 900 ms minimize, while presses at 0 and 2000 ms only show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 1500L) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次退出傻瓜英语");
        } else {
            ActivityUtils.minimizeApp(activity);
        }
    }

    private void reportCourseBegin() {
        // Reports the start of this flow under the code "cp"; every callback is empty, so the
        // result and any error are ignored.
        ForeignersApiService.INSTANCE.reportBeginClick("cp")
                .observeOn(Schedulers.io())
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

}
